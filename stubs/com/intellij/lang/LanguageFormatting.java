// Stand-in for the IntelliJ Platform's LanguageFormatting: the formatters that plugin.xml registers.
package com.intellij.lang;

import com.intellij.formatting.FormattingModelBuilder;

import java.util.HashMap;
import java.util.Map;

public class LanguageFormatting {
  public static final LanguageFormatting INSTANCE = new LanguageFormatting();

  private final Map<String, FormattingModelBuilder> myBuilders = new HashMap<String, FormattingModelBuilder>();

  public void register(String languageId, FormattingModelBuilder builder) {
    myBuilders.put(languageId, builder);
  }

  /**
   * Only the exact ID matches here; IntelliJ also tries base languages.
   */
  public FormattingModelBuilder forLanguage(Language language) {
    return myBuilders.get(language.getID());
  }
}
