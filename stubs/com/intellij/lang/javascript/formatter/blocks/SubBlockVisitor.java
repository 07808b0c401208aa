// Stand-in for the JavaScript plug-in's SubBlockVisitor: one sub-block per child that is not whitespace or empty.
package com.intellij.lang.javascript.formatter.blocks;

import com.intellij.formatting.*;
import com.intellij.lang.*;
import com.intellij.lang.javascript.formatter.JavascriptFormattingModelBuilder;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.List;

import static com.intellij.lang.javascript.JSElementTypes.*;
import static com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Makes one sub-block for each child that is neither whitespace nor empty, using the registered
 * JavaScript model builder. A normal indent goes to a dot inside a reference, to switch cases and
 * what follows them, and to non-bracket contents of literals and argument lists.
 */
public class SubBlockVisitor {
  private static final TokenSet BRACKETED = TokenSet.create(OBJECT_LITERAL_EXPRESSION, ARRAY_LITERAL_EXPRESSION, ARGUMENT_LIST);
  private static final TokenSet BRACKETS = TokenSet.create(LPAR, RPAR, LBRACE, RBRACE, LBRACKET, RBRACKET);

  private final JSBlock myBlock;
  private final Language myDialect;

  public SubBlockVisitor(JSBlock block, CodeStyleSettings settings, Language dialect) {
    myBlock = block;
    myDialect = dialect;
  }

  public List<Block> getBlocks() {
    JavascriptFormattingModelBuilder builder = (JavascriptFormattingModelBuilder)LanguageFormatting.INSTANCE.forLanguage(myDialect);
    List<Block> blocks = new ArrayList<Block>();
    ASTNode node = myBlock.getNode();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getPsi() instanceof PsiWhiteSpace || child.getTextLength() == 0) continue;
      blocks.add(builder.createSubBlock(child, alignmentProjection(null, node, child), getIndent(node, child), getWrap(node, child), myBlock.getSettings()));
    }
    return blocks;
  }

  protected Indent getIndent(ASTNode node, ASTNode child) {
    IElementType type = node.getElementType();
    boolean indented = type == REFERENCE_EXPRESSION ? child.getElementType() == DOT
                       : type == SWITCH_STATEMENT ? child.getElementType() == CASE_CLAUSE || TreeUtil.findSiblingBackward(child, CASE_CLAUSE) != null
                       : BRACKETED.contains(type) && !BRACKETS.contains(child.getElementType());
    return indented ? Indent.getNormalIndent() : null;
  }

  protected Wrap getWrap(ASTNode node, ASTNode child) {
    return null;
  }

  protected Alignment alignmentProjection(Alignment defaultAlignment, ASTNode parent, ASTNode child) {
    return defaultAlignment;
  }
}
