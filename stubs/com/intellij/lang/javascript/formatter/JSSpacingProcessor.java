// Stand-in for the JavaScript plug-in's JSSpacingProcessor: plain JavaScript defaults; null keeps what is written.
package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.Spacing;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import static com.intellij.lang.javascript.JSElementTypes.*;
import static com.intellij.lang.javascript.JSTokenTypes.*;

/**
 * Picks the spacing between two adjacent children of a node. calcSpacing checks for a comma on
 * either side first, then for a parentless root node, and then dispatches on the parent's element
 * type to a visitor that stores a Spacing in myResult. Parents with no rule leave the result null.
 * Each rule reads its options from the settings given to the constructor, and the dialect argument
 * is not kept.
 */
public class JSSpacingProcessor {
  protected final ASTNode myParent;
  protected final ASTNode myChild1;
  protected final ASTNode myChild2;
  protected final IElementType type1;
  protected final IElementType type2;
  protected final CodeStyleSettings mySettings;
  protected Spacing myResult;

  public JSSpacingProcessor(ASTNode parent, ASTNode child1, ASTNode child2, CodeStyleSettings settings, Language dialect) {
    myParent = parent;
    myChild1 = child1;
    myChild2 = child2;
    type1 = child1.getElementType();
    type2 = child2.getElementType();
    mySettings = settings;
  }

  public Spacing calcSpacing() {
    IElementType type = myParent.getElementType();
    if (type1 == COMMA || type2 == COMMA) createCommaSpacing(type1, type2, mySettings.KEEP_BLANK_LINES_IN_CODE, false);
    else if (myParent.getTreeParent() == null) visitFile(myParent);
    else if (type == BLOCK_STATEMENT) processBlock(myParent);
    else if (type == ARRAY_LITERAL_EXPRESSION) visitArrayLiteralExpression(myParent);
    else if (type == INDEXED_PROPERTY_ACCESS_EXPRESSION) visitIndexedPropertyAccessExpression(myParent);
    else if (type == OBJECT_LITERAL_EXPRESSION) visitObjectLiteralExpression(myParent);
    else if (type == CALL_EXPRESSION) visitCallExpression(myParent);
    else if (type == PROPERTY) visitProperty(myParent);
    else if (type == FUNCTION_EXPRESSION) visitFunctionDeclaration(myParent);
    else if (type == IF_STATEMENT) visitIfStatement(myParent);
    else if (type == CASE_CLAUSE) visitCaseClause(myParent);
    else if (type == VARIABLE) visitVariable(myParent);
    else if (type == LOCAL_VARIABLE) visitLocalVariable(myParent);
    else if (type == ASSIGNMENT_EXPRESSION) visitAssignmentExpression(myParent);
    else if (type == BINARY_EXPRESSION) setOperatorSpacing();
    else if (type == PREFIX_EXPRESSION) setUnaryOperatorSpacing(type1);
    else visitElement(myParent);
    return myResult;
  }

  public void visitElement(ASTNode node) {
  }

  public void visitFile(ASTNode node) {
    processBlock(node);
  }

  protected void processBlock(ASTNode parent) {
    setLineBreakSpace(true, false);
  }

  public void visitArrayLiteralExpression(ASTNode node) {
    setSpaceWithin(LBRACKET, RBRACKET, mySettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES);
  }

  public void visitIndexedPropertyAccessExpression(ASTNode node) {
    setSpaceWithin(LBRACKET, RBRACKET, false);
  }

  public void visitObjectLiteralExpression(ASTNode node) {
    setSpaceWithin(LBRACE, RBRACE, false);
  }

  private void setSpaceWithin(IElementType open, IElementType close, boolean space) {
    if (type1 == open || type2 == close) setSingleSpace(space);
  }

  public void visitCallExpression(ASTNode node) {
  }

  public void visitProperty(ASTNode node) {
  }

  public void visitCaseClause(ASTNode node) {
  }

  public void visitFunctionDeclaration(ASTNode node) {
    if (type2 == BLOCK_STATEMENT) setBraceSpace(mySettings.SPACE_BEFORE_METHOD_LBRACE, mySettings.METHOD_BRACE_STYLE, myParent.getTextRange());
    else if (type1 == EQGT || type2 == EQGT) setSingleSpace(true);
  }

  public void visitIfStatement(ASTNode node) {
    if (type2 == BLOCK_STATEMENT) setBraceSpace(mySettings.SPACE_BEFORE_IF_LBRACE, mySettings.BRACE_STYLE, null);
    else if (type2 == ELSE_KEYWORD) setLineBreakSpace(type1 != BLOCK_STATEMENT, mySettings.SPACE_BEFORE_ELSE_KEYWORD);
  }

  public void visitVariable(ASTNode variable) {
    setOperatorSpacing();
  }

  public void visitLocalVariable(ASTNode variable) {
    setOperatorSpacing();
  }

  public void visitAssignmentExpression(ASTNode node) {
    setOperatorSpacing();
  }

  private void setOperatorSpacing() {
    ASTNode operator = myParent.getFirstChildNode().getTreeNext();
    while (operator != null && operator.getPsi() instanceof PsiWhiteSpace) operator = operator.getTreeNext();
    if (operator == myChild1 || operator == myChild2) setSingleSpace(getSpaceAroundOption(operator.getElementType()));
  }

  protected boolean getSpaceAroundOption(IElementType opSign) {
    return opSign == EQ ? mySettings.SPACE_AROUND_ASSIGNMENT_OPERATORS : opSign != EXCL || mySettings.SPACE_AROUND_UNARY_OPERATOR;
  }

  protected void setUnaryOperatorSpacing(IElementType opType) {
    setSingleSpace(mySettings.SPACE_AROUND_UNARY_OPERATOR);
  }

  protected void createCommaSpacing(IElementType leftType, IElementType rightType, int blankLinesToKeep, boolean forceNewLine) {
    int spaces = leftType == COMMA && mySettings.SPACE_AFTER_COMMA ? 1 : 0;
    myResult = Spacing.createSpacing(spaces, spaces, forceNewLine ? 1 : 0, mySettings.KEEP_LINE_BREAKS, blankLinesToKeep);
  }

  protected void setBraceSpace(boolean needSpaceSetting, int braceStyleSetting, TextRange braceOwnerRange) {
    setLineBreakSpace(braceStyleSetting != CodeStyleSettings.END_OF_LINE, needSpaceSetting);
  }

  protected void setSingleSpace(boolean needSpace) {
    setLineBreakSpace(false, needSpace);
  }

  protected void setLineBreakSpace(boolean needLineBreak, boolean needSpace) {
    int spaces = needSpace ? 1 : 0;
    myResult = Spacing.createSpacing(spaces, spaces, needLineBreak ? 1 : 0, mySettings.KEEP_LINE_BREAKS, mySettings.KEEP_BLANK_LINES_IN_CODE);
  }
}
