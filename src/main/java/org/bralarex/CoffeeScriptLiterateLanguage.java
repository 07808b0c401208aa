/*
 * Defines the literate variant as its own language whose base language is the CoffeeScript
 * instance, held as one shared instance.
 */
package org.bralarex;

import com.intellij.lang.Language;

public class CoffeeScriptLiterateLanguage extends Language {
  public static final CoffeeScriptLiterateLanguage INSTANCE = new CoffeeScriptLiterateLanguage();

  private CoffeeScriptLiterateLanguage() {
    super(CoffeeScriptLanguage.INSTANCE, "LiterateCoffeeScript");
  }
}
