/*
 * Defines the CoffeeScript language as one shared instance; the private constructor allows no
 * other.
 */
package org.bralarex;

import com.intellij.lang.Language;

public class CoffeeScriptLanguage extends Language {
  public static final CoffeeScriptLanguage INSTANCE = new CoffeeScriptLanguage();

  private CoffeeScriptLanguage() {
    super("CoffeeScript");
  }
}
