// Stand-in for the IntelliJ Platform's LeafPsiElement: a token of the tree.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;

public class LeafPsiElement extends CompositeElement {
  private final String myText;

  public LeafPsiElement(IElementType type, String text) {
    super(type);
    myText = text;
  }

  public String getText() {
    return myText;
  }
}
