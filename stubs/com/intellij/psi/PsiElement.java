// Stand-in for the IntelliJ Platform's PsiElement.
package com.intellij.psi;

import com.intellij.lang.ASTNode;

public interface PsiElement {
  PsiFile getContainingFile();

  ASTNode getNode();

  String getText();
}
