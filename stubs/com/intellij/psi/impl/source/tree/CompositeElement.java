// Stand-in for the IntelliJ Platform's CompositeElement.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

/**
 * Keeps each node's start offset as the number passed to addChild, whereas the platform's
 * CompositeElement works out a node's offset from its place in the tree; getTextRange and
 * getTextLength here rest on those stored numbers.
 */
public class CompositeElement implements ASTNode, PsiElement {
  private final IElementType myType;
  private int myStartOffset;
  private CompositeElement myParent;
  private CompositeElement myPrev;
  private CompositeElement myNext;
  private CompositeElement myFirstChild;
  private CompositeElement myLastChild;

  public CompositeElement(IElementType type) {
    myType = type;
  }

  public void addChild(CompositeElement child, int startOffset) {
    child.myParent = this;
    child.myStartOffset = startOffset;
    child.myPrev = myLastChild;
    if (myLastChild == null) myFirstChild = child; else myLastChild.myNext = child;
    myLastChild = child;
  }

  public IElementType getElementType() {
    return myType;
  }

  public String getText() {
    StringBuilder text = new StringBuilder();
    for (CompositeElement child = myFirstChild; child != null; child = child.myNext) text.append(child.getText());
    return text.toString();
  }

  public TextRange getTextRange() {
    return new TextRange(myStartOffset, myStartOffset + getTextLength());
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getTextLength() {
    return myLastChild == null ? getText().length() : myLastChild.myStartOffset + myLastChild.getTextLength() - myStartOffset;
  }

  public ASTNode getTreeParent() {
    return myParent;
  }

  public ASTNode getTreePrev() {
    return myPrev;
  }

  public ASTNode getTreeNext() {
    return myNext;
  }

  public ASTNode getFirstChildNode() {
    return myFirstChild;
  }

  public ASTNode getLastChildNode() {
    return myLastChild;
  }

  public PsiElement getPsi() {
    return this;
  }

  public ASTNode getNode() {
    return this;
  }

  public PsiFile getContainingFile() {
    CompositeElement root = this;
    while (root.myParent != null) root = root.myParent;
    return (PsiFile)root;
  }
}
