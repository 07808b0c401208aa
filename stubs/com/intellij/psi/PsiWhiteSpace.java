// Stand-in for the IntelliJ Platform's PsiWhiteSpace.
package com.intellij.psi;

public interface PsiWhiteSpace extends PsiElement {
}
