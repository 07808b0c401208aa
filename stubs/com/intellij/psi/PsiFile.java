// Stand-in for the IntelliJ Platform's PsiFile.
package com.intellij.psi;

import com.intellij.lang.Language;

public interface PsiFile extends PsiElement {
  Language getLanguage();
}
