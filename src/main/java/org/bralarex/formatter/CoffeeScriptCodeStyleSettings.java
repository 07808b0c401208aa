/*
 * Holds the CoffeeScript-specific spacing and alignment options as public boolean fields that the
 * test sets directly; each starts false except the space after a property colon.
 */
package org.bralarex.formatter;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

public class CoffeeScriptCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean SPACE_WITHIN_RANGE_BRACKETS;
  public boolean SPACE_WITHIN_INDEX_BRACKETS;
  public boolean SPACE_WITHIN_OBJECT_BRACES;
  public boolean SPACE_BEFORE_PROPERTY_COLON;
  public boolean SPACE_AFTER_PROPERTY_COLON = true;
  public boolean ALIGN_FUNCTION_BODY;

  public CoffeeScriptCodeStyleSettings(CodeStyleSettings container) {
  }
}
