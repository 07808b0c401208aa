/*
 * Computes the Spacing between two adjacent children (myChild1/type1 and myChild2/type2) of a node
 * in CoffeeScript sources by extending the JavaScript spacing processor. Most visit methods let
 * the superclass set myResult first and then override it for CoffeeScript cases. These cover
 * array, range and index brackets, object braces, property colons, the word form of negation,
 * function bodies, 'then ... else', semicolons and line comments. Common options come from
 * mySettings, and CoffeeScript-only options from the custom settings read in the constructor.
 */
package org.bralarex.formatter.blocks;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSSpacingProcessor;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.tree.IElementType;

import org.bralarex.formatter.CoffeeScriptCodeStyleSettings;
import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;
import org.bralarex.lang.parser.CoffeeScriptElementTypes;
import org.jetbrains.annotations.NotNull;

public class CoffeeScriptSpacingProcessor extends JSSpacingProcessor
{
  /**
   * Word form of negation; it shares the EXCL token type with '!'.
   */
  private static final String EXCL_WORD = "not";
  private CoffeeScriptCodeStyleSettings myCoffeeScriptCodeStyleSettings;

  public CoffeeScriptSpacingProcessor(ASTNode parent, ASTNode child1, ASTNode child2, CodeStyleSettings settings, Language language)
  {
    super(parent, child1, child2, settings, language);
    this.myCoffeeScriptCodeStyleSettings = settings.getCustomSettings(CoffeeScriptCodeStyleSettings.class);
  }

  @Override
  public void visitArrayLiteralExpression(ASTNode node)
  {
    super.visitArrayLiteralExpression (node);

    // An empty '[]' stays tight even when spaces within braces are enabled.
    if (type1 == JSTokenTypes.LBRACKET && type2 == JSTokenTypes.RBRACKET) {
      myResult = Spacing.createSpacing(0, 0, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    else if (mySettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES && (type1 == JSTokenTypes.LBRACKET ||  type2 == JSTokenTypes.RBRACKET)) {
      // Only the gap after '[' and before ']' changes; with the option on, '[1, 2]' becomes '[ 1,
      // 2 ]'.
      myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }

  @Override
  public void visitElement(ASTNode node) {
    super.visitElement (node);

    // Same bracket padding for range literals, controlled by the CoffeeScript range option; unlike
    // arrays, empty brackets get no special case.
    if (node.getElementType() == CoffeeScriptElementTypes.RANGE &&
        myCoffeeScriptCodeStyleSettings.SPACE_WITHIN_RANGE_BRACKETS &&
        (type1 == JSTokenTypes.LBRACKET ||  type2 == JSTokenTypes.RBRACKET)) {
      myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }

  @Override
  public void visitIndexedPropertyAccessExpression(ASTNode node) {
    super.visitIndexedPropertyAccessExpression(node);

    // Pads index brackets: 'a[i]' becomes 'a[ i ]' when the option is on.
    if (myCoffeeScriptCodeStyleSettings.SPACE_WITHIN_INDEX_BRACKETS &&
        (type1 == JSTokenTypes.LBRACKET ||  type2 == JSTokenTypes.RBRACKET)) {
      myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }

  @Override
  public void visitObjectLiteralExpression(ASTNode node)
  {
    super.visitObjectLiteralExpression(node);
    // An empty '{}' stays tight, as for arrays.
    if (type1 == JSTokenTypes.LBRACE && type2 == JSTokenTypes.RBRACE) {
      myResult = Spacing.createSpacing(0, 0, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    else if(myCoffeeScriptCodeStyleSettings.SPACE_WITHIN_OBJECT_BRACES &&
            (type1 == JSTokenTypes.LBRACE ||  type2 == JSTokenTypes.RBRACE)) {
      myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }

  @Override
  protected boolean getSpaceAroundOption(IElementType opSign)
  {
    // Returning true forces spaces around 'not' whatever the operator option says, so 'not x'
    // never collapses into one word.
    if (opSign == JSTokenTypes.EXCL &&
          (myChild1.getText().equals(EXCL_WORD) ||
           myChild2.getText().equals(EXCL_WORD))) {
      return true;
    }
    return super.getSpaceAroundOption(opSign);
  }

  @Override
  protected void setUnaryOperatorSpacing(IElementType opType)
  {
    // An EXCL token longer than one character, such as 'not', gets one space after it; '!' (length
    // 1) falls through to the normal unary rule.
    if (myChild1.getElementType() == JSTokenTypes.EXCL) {
      if (myChild1.getTextLength() > 1) {
        setSingleSpace(true);
        return;
      }
    }
    super.setUnaryOperatorSpacing (opType);
  }

  protected void setBraceSpace(boolean needSpaceSetting, int braceStyleSetting, TextRange braceOwnerRange)
  {
    // After a line comment the brace must go on a new line (one line feed minimum), otherwise it
    // would land inside the comment.
    if (type1 == JSTokenTypes.END_OF_LINE_COMMENT) {
      myResult = Spacing.createSpacing(0, 0, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
      return;
    }

    int spaceAmount = (needSpaceSetting) ? 1 : 0;
    // With this style and a known owner range, the line break depends on whether that range spans
    // several lines.
    if (braceStyleSetting == CodeStyleSettings.NEXT_LINE_IF_WRAPPED && braceOwnerRange != null) {
      myResult = Spacing.createDependentLFSpacing(spaceAmount, spaceAmount, braceOwnerRange, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
    else {
      // END_OF_LINE, and NEXT_LINE_IF_WRAPPED without a range, keep the brace on the line; other
      // styles force a line feed. Line breaks are kept, and no blank lines are allowed.
      boolean lfMandatory =
        (braceStyleSetting != CodeStyleSettings.END_OF_LINE) &&
          (braceStyleSetting != CodeStyleSettings.NEXT_LINE_IF_WRAPPED);
      myResult = Spacing.createSpacing(spaceAmount, spaceAmount, lfMandatory ? 1 : 0, true, 0);
    }
  }

  public void visitCallExpression(ASTNode node)
  {
    // The superclass rule is not called here; a parenthesised argument list keeps one space only
    // if whitespace already separates it from the callee, so 'f (x)' and 'f(x)' both stay as
    // written.
    if (myChild2 != null && myChild2.getText().startsWith("(")) {
      if (type2 == JSElementTypes.ARGUMENT_LIST) {
        ASTNode nodeBetween = myChild1.getTreeNext();
        setSingleSpace( nodeBetween != null &&  nodeBetween.getElementType() == JSTokenTypes.WHITE_SPACE);
      }
    }
    else {
      // Calls without parentheses need exactly one space, as in 'f x'.
      setSingleSpace(true);
    }
  }

  public void visitProperty(ASTNode node)
  {
    // Property colons use only the CoffeeScript options and keep no blank lines.
    if (type2 == JSTokenTypes.COLON) {
      int spaces = myCoffeeScriptCodeStyleSettings.SPACE_BEFORE_PROPERTY_COLON ? 1 : 0;
      myResult = Spacing.createSpacing(spaces, spaces, 0, mySettings.KEEP_LINE_BREAKS, 0);
    }
    else if (type1 == JSTokenTypes.COLON) {
      int spaces = myCoffeeScriptCodeStyleSettings.SPACE_AFTER_PROPERTY_COLON ? 1 : 0;
      // An object value without an opening brace must start on the next line (one line feed
      // minimum), while a braced one may stay on the colon's line.
      boolean withBraces = myChild2.getFirstChildNode() != null && myChild2.getFirstChildNode().getElementType() == CoffeeScriptTokenTypes.BRACE_START;
      if (myChild2.getElementType() == JSElementTypes.OBJECT_LITERAL_EXPRESSION &&  !withBraces) {
        myResult = Spacing.createSpacing(spaces, spaces, 1, mySettings.KEEP_LINE_BREAKS, 0);
      }
      else {
        myResult = Spacing.createSpacing(spaces, spaces, 0, mySettings.KEEP_LINE_BREAKS, 0);
      }
    }
  }

  @Override
  public void visitFunctionDeclaration(ASTNode node) {
    super.visitFunctionDeclaration(node);
    // For an indented body with one-line methods kept, a line break is needed only when the whole
    // function spans lines.
    if (type2 == CoffeeScriptElementTypes.INDENT_BLOCK) {
      if (mySettings.KEEP_SIMPLE_METHODS_IN_ONE_LINE) {
        myResult = Spacing.createDependentLFSpacing(0, 1, myParent.getTextRange(), mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
      }
    }
    else if (type2 == CoffeeScriptElementTypes.EXPRESSION_STATEMENT) {
      // A single-line expression body gets exactly one space when one-line methods are off.
      if (!mySettings.KEEP_SIMPLE_METHODS_IN_ONE_LINE && !myChild2.getText().contains("\n")) {
        myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
      }
    }
  }

  @Override
  public void visitIfStatement(ASTNode node) {
    super.visitIfStatement (node);
    if (type2 == JSTokenTypes.ELSE_KEYWORD) {
      // 'else' after a 'then' one-liner is not forced onto a new line; block ifs keep the
      // superclass result.
      ASTNode thenToken = TreeUtil.findSiblingBackward(myChild2, CoffeeScriptTokenTypes.THEN);
      if (thenToken != null) {
        setLineBreakSpace(false, mySettings.SPACE_BEFORE_ELSE_KEYWORD);
      }
    }
  }

  @Override
  public void visitCaseClause(ASTNode node) {
    // One space after 'then' in a case clause; the JavaScript case-clause rules are skipped.
    if (type1 == CoffeeScriptTokenTypes.THEN) {
      setSingleSpace(true);
      return;
    }
    super.visitCaseClause(node);
  }

  @Override
  public void visitFile(ASTNode node) {
    // File-level semicolons and line comments are settled before the JavaScript rules.
    if (processSemicolonOrComment(node)) {
      return;
    }

    super.visitFile(node);
  }

  @Override
  public void visitVariable(ASTNode variable) {
    super.visitVariable(variable);
    // Runs after super, so an implicit object on the right of '=' overrides the superclass result.
    processAssignment();
  }

  @Override
  public void visitLocalVariable(ASTNode variable) {
    super.visitLocalVariable(variable);
    processAssignment();
  }

  @Override
  public void visitAssignmentExpression(ASTNode node) {
    super.visitAssignmentExpression (node);
    processAssignment();
  }

  @Override
  protected void processBlock(ASTNode parent) {
    if (processSemicolonOrComment(parent)) {
      return;
    }

    super.processBlock(parent);
  }

  private void processAssignment() {
    // The first child being a property rather than a brace marks a brace-less object, which must
    // begin on a new line after '='.
    if (type1 == JSTokenTypes.EQ && type2 == JSElementTypes.OBJECT_LITERAL_EXPRESSION) {
      ASTNode probableBrace = myChild2.getFirstChildNode();
      if (probableBrace != null && probableBrace.getElementType() == CoffeeScriptElementTypes.PROPERTY) {
        int spaceAmount = mySettings.SPACE_AROUND_ASSIGNMENT_OPERATORS ? 1 : 0;
        myResult = Spacing.createSpacing(spaceAmount, spaceAmount, 1, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
      }
    }
  }

  private boolean processSemicolonOrComment(ASTNode parent) {
    // No space before ';' and one before a trailing line comment; true tells callers to skip the
    // superclass.
    if (type2 == CoffeeScriptTokenTypes.SEMICOLON) {
      setSingleSpace(false);
    } else if (type2 == CoffeeScriptTokenTypes.LINE_COMMENT) {
      myResult = Spacing.createSpacing(1, 1, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    } else {
      return false;
    }

    return true;
  }

  @Override
  protected void createCommaSpacing(@NotNull IElementType leftType, @NotNull IElementType rightType,
                                          int blankLinesToKeep,
                                          boolean forceNewLine) {
    super.createCommaSpacing(leftType, rightType, blankLinesToKeep, forceNewLine);
    // Removes any space before a comma in every context the superclass handles.
    if (rightType == JSTokenTypes.COMMA) {
      myResult = Spacing.createSpacing(0, 0, 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
    }
  }
}
