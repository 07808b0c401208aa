// Stand-in for the IntelliJ Platform's ASTNode.
package com.intellij.lang;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

/**
 * Lacks getChildren, findChildByType and other IntelliJ ASTNode methods.
 */
public interface ASTNode {
  IElementType getElementType();

  String getText();

  TextRange getTextRange();

  int getStartOffset();

  int getTextLength();

  ASTNode getTreeParent();

  ASTNode getTreePrev();

  ASTNode getTreeNext();

  ASTNode getFirstChildNode();

  ASTNode getLastChildNode();

  PsiElement getPsi();
}
