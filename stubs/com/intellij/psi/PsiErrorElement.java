// Stand-in for the IntelliJ Platform's PsiErrorElement.
package com.intellij.psi;

public interface PsiErrorElement extends PsiElement {
}
