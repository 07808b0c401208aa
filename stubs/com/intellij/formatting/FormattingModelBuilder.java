// Stand-in for the IntelliJ Platform's FormattingModelBuilder.
package com.intellij.formatting;

import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public interface FormattingModelBuilder {
  FormattingModel createModel(PsiElement element, CodeStyleSettings settings);
}
