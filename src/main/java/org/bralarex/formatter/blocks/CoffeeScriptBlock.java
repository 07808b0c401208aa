/*
 * Builds IntelliJ formatting blocks for CoffeeScript on top of the JavaScript formatter's JSBlock.
 * Each block reads the common and CoffeeScript-specific code style settings. It decides where a
 * line typed after a child goes, handing that choice to the previous child when a nested construct
 * should take the Enter. It computes spacing between children through CoffeeScriptSpacingProcessor
 * and marks doc-string blocks read-only. Child blocks come from an inner SubBlockVisitor, which
 * overrides the JavaScript visitor's indent, wrap and alignment for CoffeeScript node types.
 * Heredoc children share this block's childAlignment so that their lines stay in one column.
 */
package org.bralarex.formatter.blocks;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.ChildAttributes;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Spacing;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.blocks.JSBlock;
import com.intellij.lang.javascript.formatter.blocks.SubBlockVisitor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.formatter.ReadOnlyBlockInformationProvider;
import com.intellij.psi.formatter.WrappingUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.Arrays;

import org.bralarex.CoffeeScriptDocStringUtil;
import org.bralarex.CoffeeScriptLanguage;
import org.bralarex.CoffeeScriptLiterateLanguage;
import org.bralarex.CoffeeScriptUtil;
import org.bralarex.formatter.CoffeeScriptCodeStyleSettings;
import org.bralarex.lang.lexer.CoffeeScriptTokenSets;
import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;
import org.bralarex.lang.parser.CoffeeScriptElementTypes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoffeeScriptBlock extends JSBlock implements ReadOnlyBlockInformationProvider {
  /**
   * Left-anchored alignment with backward shift allowed, owned by this block. Its heredoc children
   * share it. When multiline call arguments are aligned, argument lists built by this block's
   * visitor share it too.
   */
  protected Alignment childAlignment = Alignment.createAlignment(true, Alignment.Anchor.LEFT);

  private CommonCodeStyleSettings myCommonCodeStyleSettings;
  private CoffeeScriptCodeStyleSettings myCustomCodeStyleSettings;

  public CoffeeScriptBlock(@NotNull ASTNode node, @Nullable Alignment alignment, @Nullable Indent indent, @Nullable Wrap wrap, @NotNull CodeStyleSettings settings) {
    super(node, alignment, indent, wrap, settings);
    // Common settings are looked up for the CoffeeScript language, so that CoffeeScript overrides
    // take effect instead of the JavaScript ones.
    myCommonCodeStyleSettings = settings.getCommonSettings(CoffeeScriptLanguage.INSTANCE);
    myCustomCodeStyleSettings = settings.getCustomSettings(CoffeeScriptCodeStyleSettings.class);
  }

  @Nullable
  private ASTNode getNodeBefore(int newChildIndex) {
    // Index 0 means the new child would come first, so nothing precedes it.
    if (newChildIndex == 0) return null;
    // Casts the preceding sub block to JSBlock to reach its AST node.
    return ((JSBlock)getSubBlocksAsIs().get(newChildIndex - 1)).getNode();
  }

  @NotNull
  private static ASTNode findLastLeaf(@NotNull ASTNode container) {
    // Follows last children down to a leaf; a node without children is returned as is.
    ASTNode result = container;
    while (result.getLastChildNode() != null) result = result.getLastChildNode();
    return result;
  }

  /**
   * Chooses the node that decides indentation for a line inserted after afterNode. The search
   * starts at afterNode's deepest last leaf and climbs toward container until containerAcceptEnter
   * accepts a node.
   */
  private static ASTNode findElementToHandleEnter(@NotNull final ASTNode container, @NotNull ASTNode afterNode) {
    ASTNode result = findLastLeaf(afterNode);
    // For a call, the test below looks at the call's last child, normally its argument list.
    if (afterNode.getElementType() == CoffeeScriptElementTypes.CALL_EXPRESSION) {
      afterNode = afterNode.getLastChildNode();
    }
    // If that child ends in a closing parenthesis, the search starts from its parent, the call,
    // instead of the leaf. A finished call such as `foo(a)` then does not pull the new line into
    // its arguments.
    if (afterNode.getLastChildNode() == result && result.getElementType() == CoffeeScriptTokenTypes.PARENTHESIS_END) {
      result = afterNode.getTreeParent();
    }
    while (!containerAcceptEnter(result) && result != container) result = result.getTreeParent();
    return result;
  }

  /**
   * Tells whether a new line after this node's content belongs inside the node. Some types depend
   * on their first or last child; the rest are accepted by membership in the list below.
   */
  private static boolean containerAcceptEnter(@NotNull ASTNode node) {
    final IElementType type = node.getElementType();
    final IElementType firstChildType = node.getFirstChildNode() != null? node.getFirstChildNode().getElementType() : null;
    final IElementType lastChildType = node.getLastChildNode() != null? node.getLastChildNode().getElementType() : null;

    // Will be like that if Leaf
    if (node instanceof LeafPsiElement) return false;

    // Argument lists take the Enter while they end in a comma, since more arguments follow, or
    // when they are parenthesized.
    if (type == CoffeeScriptElementTypes.ARGUMENT_LIST) return lastChildType == CoffeeScriptTokenTypes.COMMA || firstChildType == CoffeeScriptTokenTypes.PARENTHESIS_START;
    // An object takes the Enter until a closing brace ends it.
    if (type == CoffeeScriptElementTypes.OBJECT) return lastChildType != CoffeeScriptTokenTypes.BRACE_END;
    // Loops and conditionals take the Enter only in their keyword-first form. Postfix forms such
    // as `x for x in y` or `a if b` fall through to the parent.
    if (type == CoffeeScriptElementTypes.FOR_STATEMENT) return node.getFirstChildNode().getElementType() == CoffeeScriptTokenTypes.FOR;
    if (type == CoffeeScriptElementTypes.WHILE_STATEMENT) return firstChildType == CoffeeScriptTokenTypes.WHILE || firstChildType == CoffeeScriptTokenTypes.UNTIL;
    if (type == CoffeeScriptElementTypes.IF_STATEMENT) return firstChildType == CoffeeScriptTokenTypes.IF || firstChildType == CoffeeScriptTokenTypes.UNLESS;

    IElementType[] acceptedTypes = { CoffeeScriptElementTypes.INDENT_BLOCK,
                                     CoffeeScriptElementTypes.SWITCH_STATEMENT,
                                     CoffeeScriptTokenTypes.EQ, CoffeeScriptElementTypes.TRY_STATEMENT,
                                     CoffeeScriptElementTypes.ASSIGN_EXPRESSION,
                                     CoffeeScriptElementTypes.VARIABLE, CoffeeScriptElementTypes.LOCAL_VARIABLE,
                                     CoffeeScriptElementTypes.PROPERTY, CoffeeScriptElementTypes.CLASS,
                                     CoffeeScriptElementTypes.FUNCTION_EXPRESSION,
                                     CoffeeScriptElementTypes.CATCH_BLOCK, CoffeeScriptElementTypes.CASE_CLAUSE };
    return Arrays.asList(acceptedTypes).contains(type);
  }

  /**
   * True when some descendant of node should handle the Enter. The public getChildAttributes then
   * delegates to the previous child.
   */
  private static boolean shouldDelegateToChild(@NotNull ASTNode node, @NotNull ASTNode afterNode) {
    return findElementToHandleEnter(node, afterNode) != node;
  }

  /**
   * Computes the indent and alignment for a new child of node typed after afterNode. afterNode is
   * null when the child would be first.
   */
  private ChildAttributes getChildAttributes(@NotNull ASTNode node, @Nullable ASTNode afterNode) {
    final IElementType nodeType = node.getElementType();
    final IElementType afterNodeType = afterNode != null? afterNode.getElementType() : null;

    Indent indent;
    Alignment alignment = null;
    if (nodeType == CoffeeScriptElementTypes.IF_STATEMENT) {
      ASTNode firstChild = node.getFirstChildNode();
      // Skips a leading error element so that an if still being typed is recognised as
      // keyword-led.
      if (firstChild instanceof PsiErrorElement) firstChild = firstChild.getTreeNext();

      boolean directIf = firstChild != null && (firstChild.getElementType() == CoffeeScriptTokenTypes.IF || firstChild.getElementType() == CoffeeScriptTokenTypes.UNLESS);
      if (directIf) {
        // After the condition of `if x` the next line is indented. Right after `then`, or with no
        // preceding child, it is not.
        indent = afterNode != null && afterNode.getElementType() != CoffeeScriptTokenTypes.THEN? Indent.getNormalIndent() : Indent.getNoneIndent();
      }
      else {
        // The postfix form `a if b` gets no indent for new children.
        indent = Indent.getNoneIndent();
      }
    } else if (nodeType == CoffeeScriptElementTypes.OBJECT) {
      final ASTNode firstChild = node.getFirstChildNode();
      // A braced object indents new entries. An implicit object without braces keeps its column.
      indent = firstChild != null && firstChild.getElementType() == CoffeeScriptTokenTypes.BRACE_START? Indent.getNormalIndent() : Indent.getNoneIndent();
    } else if (nodeType == JSElementTypes.ARGUMENT_LIST) {
      // Inside an argument list, a line after the opening parenthesis or after a comma is
      // indented.
      indent = afterNode != null && (afterNode.getElementType() == JSTokenTypes.LPAR || afterNode.getElementType() == JSTokenTypes.COMMA)? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    else if (nodeType == CoffeeScriptElementTypes.VARIABLE || nodeType == CoffeeScriptElementTypes.LOCAL_VARIABLE || nodeType == CoffeeScriptElementTypes.ASSIGN_EXPRESSION) {
      // After an assignment operator, as in `x =` followed by Enter, the value on the next line is
      // indented.
      indent = afterNode != null && CoffeeScriptTokenTypes.ASSIGNMENT_OPERATIONS.contains(afterNode.getElementType()) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    } else if (nodeType == CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION) {
      // Array elements are indented until the closing bracket; a line after `]`, or in an empty
      // array, is not.
      indent = afterNode != null && afterNode.getElementType() != CoffeeScriptTokenTypes.BRACKET_END ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }
    else if (nodeType == CoffeeScriptElementTypes.FUNCTION_EXPRESSION) {
      // Normal indent, made relative to the direct parent only when ALIGN_FUNCTION_BODY is set.
      indent = Indent.getIndent(Indent.Type.NORMAL, myCustomCodeStyleSettings.ALIGN_FUNCTION_BODY, false);
    } else {
      // Fallback: these container types indent new children, and any other node type gets no
      // indent.
      final TokenSet containersThatShouldIndent = TokenSet.create(
               CoffeeScriptElementTypes.INDENT_BLOCK,
               CoffeeScriptElementTypes.WHILE_STATEMENT,
               CoffeeScriptElementTypes.FOR_STATEMENT, JSElementTypes.SWITCH_STATEMENT,
               CoffeeScriptElementTypes.CATCH_BLOCK, CoffeeScriptElementTypes.CLASS,
               CoffeeScriptElementTypes.TRY_STATEMENT, CoffeeScriptTokenTypes.ELSE, CoffeeScriptTokenTypes.CATCH,
               CoffeeScriptTokenTypes.EQ, CoffeeScriptElementTypes.CASE_CLAUSE, CoffeeScriptElementTypes.PARENTHESIZED_EXPRESSION,
               JSStubElementTypes.PARAMETER_LIST);
      indent = containersThatShouldIndent.contains(nodeType) ? Indent.getNormalIndent() : Indent.getNoneIndent();
    }

    // A line typed after a heredoc start or its content gets no indent and shares childAlignment,
    // so it lines up with the heredoc text instead of the code level.
    if (afterNodeType == CoffeeScriptTokenTypes.HEREDOC_START || afterNodeType == CoffeeScriptTokenTypes.HEREDOC) {
      indent = Indent.getIndent(Indent.Type.NONE, true, true);
      alignment = childAlignment;
    }
    return new ChildAttributes(indent, alignment);
  }

  @NotNull
  @Override
  public ChildAttributes getChildAttributes(int newChildIndex) {
    // afterNode stays null for the first position, and the delegation check is skipped.
    final ASTNode afterNode = newChildIndex > 0? getNodeBefore(newChildIndex) : null;

    // A nested construct that accepts the Enter decides instead of this block.
    if (afterNode != null && shouldDelegateToChild(myNode, afterNode)) {
      return ChildAttributes.DELEGATE_TO_PREV_CHILD;
    }
    return getChildAttributes(myNode, afterNode);
  }


  @Override
  protected MyJSSubBlockVisitor createSubBlockVisitor() {
    // Passes this block to the visitor, so alignmentProjection can reach this block's
    // childAlignment through myBlock.
    return new MyJSSubBlockVisitor(this, getSettings(), CoffeeScriptLanguage.INSTANCE);
  }

  @Nullable
  public Spacing getSpacing(@Nullable Block child1, @NotNull Block child2) {
    // Only pairs of JSBlock children get a computed spacing; any other pair returns null and
    // leaves spacing unspecified.
    if (!(child1 instanceof JSBlock && child2 instanceof JSBlock)) {
      return null;
    }
    return new CoffeeScriptSpacingProcessor(this.getNode(), ((JSBlock)child1).getNode(), ((JSBlock)child2).getNode(), this.mySettings, CoffeeScriptLanguage.INSTANCE).calcSpacing();
  }

  /**
   * Only CoffeeScriptBlock instances are checked; a block whose node is a doc string is reported
   * read-only, so the formatter leaves its content as it is.
   */
  public boolean isReadOnly(Block block) {
    if (block instanceof CoffeeScriptBlock) {
      final ASTNode node = ((CoffeeScriptBlock)block).getNode();
      if (CoffeeScriptDocStringUtil.isDocString(node)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Builds child blocks for CoffeeScript, adjusting the indent, wrap and alignment that the
   * JavaScript SubBlockVisitor chooses.
   */
  class MyJSSubBlockVisitor extends SubBlockVisitor {
    /**
     * The block whose children are being built; alignmentProjection uses it to reach the shared
     * childAlignment.
     */
    JSBlock myBlock;

    public MyJSSubBlockVisitor(@Nullable JSBlock block, @NotNull CodeStyleSettings settings, @NotNull Language dialect) {
      super(block, settings, dialect);
      myBlock = block;
    }

    /**
     * Checks only the immediately preceding sibling, normally whitespace, for a line break.
     */
    private boolean isPrecededByNewLine(final ASTNode node) {
      final ASTNode prev = node.getTreePrev();
      if (prev != null) {
        return prev.getText().contains("\n");
      }
      return false;
    }

    @Override
    protected Indent getIndent(final ASTNode node, final ASTNode child) {
      // Starts from the JavaScript indent. Some branches below return at once, while others only
      // change result for the later checks.
      Indent result = super.getIndent(node, child);
      final IElementType nodeElementType = node.getElementType();
      final IElementType childElementType = child.getElementType();

      // Heredoc parts get no indent relative to the direct parent, enforced on their children, so
      // heredoc content keeps its own layout.
      if (isHeredocElement(childElementType)) {
        return Indent.getIndent(Indent.Type.NONE, true, true);
      }

      if (childElementType == JSTokenTypes.COMMA) {
        if (nodeElementType == CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION) {
          return Indent.getNoneIndent();
        }
      } else if (childElementType == JSElementTypes.ARGUMENT_LIST) {
        // Skips whitespace back to the callee, the sibling before the argument list.
        ASTNode reference = child.getTreePrev();
        while (reference != null && reference.getElementType() == JSTokenTypes.WHITE_SPACE) {
          reference = reference.getTreePrev();
        }
        if (reference != null) {
          ASTNode referenceChild = reference.getLastChildNode();
          // Scans the callee's children backwards for the last whitespace that contains a line
          // break.
          while (referenceChild != null && (referenceChild.getElementType() != JSTokenTypes.WHITE_SPACE
                                            || !referenceChild.getText().contains("\n"))) {
            referenceChild = referenceChild.getTreePrev();
          }
          // If the token after that break is a dot, as in a chain continued with `.map(...)` on a
          // new line, the arguments get a normal indent not relative to the parent. In every other
          // case they get no indent.
          if (referenceChild != null && referenceChild.getTreeNext().getElementType() == JSTokenTypes.DOT) {
            return Indent.getIndent(Indent.Type.NORMAL, false, false);
          }
        }
        return Indent.getNoneIndent();
      }
      else if (childElementType == CoffeeScriptElementTypes.OBJECT) {
        // A braced object written directly as an array element is indented like the other
        // elements.
        if (nodeElementType == CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION && child.getFirstChildNode().getElementType() == CoffeeScriptTokenTypes.BRACE_START) {
          return Indent.getNormalIndent();
        }

        // Other braced objects keep the JavaScript indent; implicit objects get none.
        if (CoffeeScriptUtil.isObjectWithBrace(child)) return result;
        return Indent.getNoneIndent();
      }
      else if (childElementType == CoffeeScriptElementTypes.RETURN_STATEMENT) {
        // A return statement directly inside an if or while, as in postfix `return x if y`, is not
        // indented.
        if (TokenSet.create(CoffeeScriptElementTypes.IF_STATEMENT, CoffeeScriptElementTypes.WHILE_STATEMENT).contains(nodeElementType)) {
          return Indent.getNoneIndent();
        }
      }
      else if (childElementType == CoffeeScriptElementTypes.PROPERTY) {
        // Looks at the parent of myNode, not at the child's parent. Properties are indented only
        // when that parent is one of the value-holding types listed below; under any other parent
        // they keep the column.
        final ASTNode parent = myNode.getTreeParent();
        final IElementType parentType = parent.getElementType();

        if (parentType != CoffeeScriptElementTypes.ASSIGN_EXPRESSION && parentType != CoffeeScriptElementTypes.VARIABLE &&
            parentType != CoffeeScriptElementTypes.LOCAL_VARIABLE &&
            parentType != CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION && parentType != CoffeeScriptElementTypes.PROPERTY &&
            parentType != CoffeeScriptElementTypes.PARENTHESIZED_EXPRESSION && parentType != CoffeeScriptElementTypes.ARGUMENT_LIST) {
          return Indent.getNoneIndent();
        }

        return Indent.getNormalIndent();
      }
      else if (childElementType == CoffeeScriptTokenTypes.LINE_COMMENT || childElementType == CoffeeScriptTokenTypes.BLOCK_COMMENT) {
        final PsiElement childPsi = child.getPsi();
        // In Literate CoffeeScript, a comment at the file start or right after a line break is
        // pinned to absolute column zero.
        if (childPsi != null && childPsi.getContainingFile().getLanguage() == CoffeeScriptLiterateLanguage.INSTANCE) {
          String fileText = childPsi.getContainingFile().getText();
          int offset = child.getStartOffset();
          if (offset == 0 || fileText.charAt(offset - 1) == '\n') return Indent.getAbsoluteNoneIndent();
        }

        // Make comments indented for class members
        if (nodeElementType == CoffeeScriptElementTypes.CLASS) {
          return Indent.getNormalIndent();
        }
      }

      // In parentheses, and for functions or commas in an argument list, parentheses, commas and
      // children on the same line as their previous sibling get no indent. A child that starts
      // after a line break, or that has no previous sibling, gets a normal indent.
      if ((nodeElementType == CoffeeScriptElementTypes.PARENTHESIZED_EXPRESSION) ||
          (nodeElementType == CoffeeScriptElementTypes.ARGUMENT_LIST && (childElementType == CoffeeScriptElementTypes.FUNCTION_EXPRESSION || childElementType == CoffeeScriptTokenTypes.COMMA))) {
        final ASTNode prevChild = child.getTreePrev();

        if (childElementType == JSTokenTypes.LPAR || childElementType == JSTokenTypes.RPAR || childElementType == JSTokenTypes.COMMA
            || prevChild != null && !prevChild.getText().contains("\n")) {
          result = Indent.getNoneIndent();
        } else {
          result = Indent.getNormalIndent();
        }
      }
      else if (nodeElementType == JSStubElementTypes.PARAMETER_LIST) {
        // Parameters are indented, while the parentheses and commas around them are not.
        if (childElementType == JSTokenTypes.LPAR || childElementType == JSTokenTypes.RPAR || childElementType == JSTokenTypes.COMMA) {
          result = Indent.getNoneIndent();
        }
        else {
          result = Indent.getNormalIndent();
        }
      }
      else if (nodeElementType == CoffeeScriptElementTypes.VAR_STATEMENT) {
        // Children of a var statement are never indented.
        return Indent.getNoneIndent();
      }
      else if (nodeElementType == CoffeeScriptElementTypes.FUNCTION_EXPRESSION) {
        // A single-expression function body is indented. An indent-block body gets no indent
        // relative to the direct parent when ALIGN_FUNCTION_BODY is set, and otherwise enforces
        // the indent on its children.
        if (childElementType == CoffeeScriptElementTypes.EXPRESSION_STATEMENT) {
          return Indent.getNormalIndent();
        }
        else if (childElementType == CoffeeScriptElementTypes.INDENT_BLOCK) {
          return Indent.getIndent(Indent.Type.NONE, myCustomCodeStyleSettings.ALIGN_FUNCTION_BODY, !myCustomCodeStyleSettings.ALIGN_FUNCTION_BODY);
        }
      }
      else if (nodeElementType == CoffeeScriptElementTypes.BINARY_EXPRESSION) {
        // Operands after the first get a continuation indent, for example `b` in `a +` followed by
        // `b` on the next line.
        if (node.getFirstChildNode() != child) return Indent.getContinuationIndent();
      }

      // Any child of an indent block that reaches this point is indented one level.
      if (nodeElementType == CoffeeScriptElementTypes.INDENT_BLOCK) {
        return Indent.getNormalIndent();
      }

      final TokenSet containerElements = TokenSet.create(CoffeeScriptElementTypes.FOR_STATEMENT,
                                                         CoffeeScriptElementTypes.WHILE_STATEMENT, CoffeeScriptElementTypes.IF_STATEMENT,
                                                         CoffeeScriptElementTypes.FUNCTION_EXPRESSION);

      if (childElementType ==  CoffeeScriptTokenTypes.LINE_COMMENT) {
        final ASTNode prevNode = child.getTreePrev();
        // With KEEP_FIRST_COLUMN_COMMENT on, a line comment right after whitespace that ends with
        // a line break sits in the first column and stays there.
        if (prevNode != null && prevNode.getPsi() instanceof PsiWhiteSpace && prevNode.getText().endsWith("\n") && myCommonCodeStyleSettings.KEEP_FIRST_COLUMN_COMMENT) 
          return Indent.getAbsoluteNoneIndent();
      }
      // Comments inside for, while, if and function expressions are indented one level.
      if (CoffeeScriptTokenSets.COMMENTS_TOKEN_SET.contains(child.getElementType()) &&
        containerElements.contains(nodeElementType)) {
        return Indent.getNormalIndent();
      }

    if (child.getElementType() == CoffeeScriptTokenTypes.SEMICOLON) {
      // Semicolons are never indented
      return Indent.getNoneIndent();
    }

    // A normal indent is dropped for children of classes and object literals, and for children of
    // an if statement written on one line.
    if (result == Indent.getNormalIndent() &&
          (nodeElementType == CoffeeScriptElementTypes.CLASS || nodeElementType == JSElementTypes.OBJECT_LITERAL_EXPRESSION ||
           nodeElementType == JSElementTypes.IF_STATEMENT && !node.getText().contains("\n")) ) {
        result = Indent.getNoneIndent();
      }

      if (result == null || result == Indent.getNoneIndent()) {
        if (nodeElementType == CoffeeScriptElementTypes.VARIABLE || nodeElementType == CoffeeScriptElementTypes.LOCAL_VARIABLE || nodeElementType == CoffeeScriptElementTypes.ASSIGN_EXPRESSION) {
          // The value of an assignment or variable that starts on a new line, as in `x =` then the
          // value below, is indented one level.
          if (node.getLastChildNode() == child && isPrecededByNewLine(child)) {
            result = Indent.getNormalIndent();
          }
        } else if (nodeElementType == CoffeeScriptElementTypes.PROPERTY && child.getElementType() == CoffeeScriptElementTypes.OBJECT) {
          result = Indent.getNormalIndent();
        }
      }

      // A null indent becomes no indent, except for array literal children, which keep null.
      if (result == null && childElementType != CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION) {
        return Indent.getNoneIndent();
      }

      return result;
    }

    @Override
    protected Wrap getWrap(ASTNode node, ASTNode child) {
      // Starts from the JavaScript wrap and overrides it for properties, arrays, argument lists
      // and parameter lists.
      Wrap result = super.getWrap(node, child);
      final IElementType nodeType = node.getElementType();
      final IElementType childType = child.getElementType();

      if (nodeType == CoffeeScriptElementTypes.PROPERTY) {
        // A property whose value is an implicit object spanning several lines (text not starting
        // with `{`) always wraps, so the object begins on its own line.
        if (child.getText().trim().contains("\n") &&
            childType == CoffeeScriptElementTypes.OBJECT && !child.getText().startsWith("{")) {
          result = Wrap.createWrap(WrapType.ALWAYS, true);
        }
      } else if (nodeType == CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION) {
        ASTNode prev = child.getTreePrev();
        // The first array element after `[` wraps only when ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE
        // is set, and the closing `]` only when ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE is set. When
        // the setting is off, result is null and no wrap applies.
        if (prev != null && prev.getElementType() == CoffeeScriptTokenTypes.BRACKET_START) {
          if (CoffeeScriptBlock.this.mySettings.ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE) {
            result = Wrap.createWrap(WrapType.ALWAYS, true);
          } else {
            result = null;
          }
        } else if (childType == CoffeeScriptTokenTypes.BRACKET_END) {
          if (CoffeeScriptBlock.this.mySettings.ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE) {
            result = Wrap.createWrap(WrapType.ALWAYS, true);
          } else {
            result = null;
          }
        }
      }
      else if (nodeType == CoffeeScriptElementTypes.ARGUMENT_LIST) {
        final ASTNode firstChildOfArgumentList = node.getFirstChildNode();
        // Argument lists without a leading parenthesis, such as `foo a, b`, get a NONE wrap.
        if (firstChildOfArgumentList == null || firstChildOfArgumentList.getElementType() != CoffeeScriptTokenTypes.PARENTHESIS_START) {
          result = Wrap.createWrap(WrapType.NONE, true);
        }
        else {
          if (firstChildOfArgumentList.getElementType() == CoffeeScriptTokenTypes.PARENTHESIS_START) {
            final ASTNode second = firstChildOfArgumentList.getTreeNext();
            // An empty `()` list, or a list with nothing after `(`, returns a NONE wrap at once.
            if (second == null || second.getElementType() == CoffeeScriptTokenTypes.PARENTHESIS_END) {
              return Wrap.createWrap(WrapType.NONE, true);
            }
          }
        }
      }
      else if (nodeType == JSStubElementTypes.PARAMETER_LIST) {
        if (childType == JSTokenTypes.RPAR) {
          // The closing parenthesis of a parameter list always wraps when
          // METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE is set, and otherwise never wraps.
          return Wrap.createWrap(CoffeeScriptBlock.this.mySettings.METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE ? WrapType.ALWAYS : WrapType.NONE, true);
        }
        else if (FormatterUtil.isPrecededBy(child, JSTokenTypes.LPAR) && WrappingUtil.shouldWrap(myCommonCodeStyleSettings.METHOD_PARAMETERS_WRAP)) {
          return Wrap.createWrap(CoffeeScriptBlock.this.myCommonCodeStyleSettings.METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE ? WrapType.ALWAYS : WrapType.NONE, true);
        }
      }

      return result;
    }

    @Override
    protected Alignment alignmentProjection(final Alignment defaultAlignment, final ASTNode parent, final ASTNode child) {
      // Starts from the JavaScript alignment, then switches heredocs and argument lists to the
      // shared childAlignment and clears or keeps it for functions and objects.
      Alignment result = super.alignmentProjection(defaultAlignment, parent, child);
      final IElementType parentType = parent.getElementType();
      final IElementType childType = child.getElementType();

      // All heredoc parts under one block share that block's childAlignment, so they line up in
      // one column.
      if (isHeredocElement(childType)) {
        if (myBlock instanceof CoffeeScriptBlock) {
          result = ((CoffeeScriptBlock)myBlock).childAlignment;
        }
      } else if (childType == CoffeeScriptElementTypes.ARGUMENT_LIST && myCommonCodeStyleSettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS) {
        final ASTNode firstArgument = child.getFirstChildNode();
        // With ALIGN_MULTILINE_PARAMETERS_IN_CALLS, argument lists align to the shared alignment.
        // A list whose only child is a function expression, like a callback in `foo ->`, keeps the
        // JavaScript alignment.
        if (firstArgument == null || child.getLastChildNode() != firstArgument ||
            firstArgument.getElementType() != CoffeeScriptElementTypes.FUNCTION_EXPRESSION) {
          result = ((CoffeeScriptBlock)myBlock).childAlignment;
        }
      }

      // Function expressions get no alignment unless ALIGN_FUNCTION_BODY is set; objects inside
      // arrays are never aligned.
      if (childType == CoffeeScriptElementTypes.FUNCTION_EXPRESSION && !myCustomCodeStyleSettings.ALIGN_FUNCTION_BODY) {
        result = null;
      } else if (childType == CoffeeScriptElementTypes.OBJECT) {
        if (parentType == CoffeeScriptElementTypes.ARRAY_LITERAL_EXPRESSION) return null;
      }
      else if (parentType == CoffeeScriptElementTypes.ARGUMENT_LIST && myCommonCodeStyleSettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS) {
        // var statements inside call arguments keep the default alignment
        if (childType == CoffeeScriptElementTypes.VAR_STATEMENT) {
          return defaultAlignment;
        }
      }

      return result;
    }
  }

  /**
   * Matches the three heredoc token types, so that getIndent and alignmentProjection treat a
   * heredoc's start, content and end alike.
   */
  private static boolean isHeredocElement(final IElementType elementType) {
    return elementType == CoffeeScriptTokenTypes.HEREDOC ||
           elementType == CoffeeScriptTokenTypes.HEREDOC_START ||
           elementType == CoffeeScriptTokenTypes.HEREDOC_END;
  }
}
