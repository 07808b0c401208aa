// Stand-in for the IntelliJ Platform's DefaultInjectedLanguageBlockBuilder.
package com.intellij.psi.formatter.common;

import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * Adds nothing to its base.
 */
public class DefaultInjectedLanguageBlockBuilder extends InjectedLanguageBlockBuilder {
  public DefaultInjectedLanguageBlockBuilder(CodeStyleSettings settings) {
    super(settings);
  }
}
