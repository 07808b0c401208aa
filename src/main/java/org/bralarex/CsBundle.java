/*
 * Looks up a message by key in the bundle and fills its numbered placeholders from the arguments
 * through MessageFormat.
 */
package org.bralarex;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import org.jetbrains.annotations.NotNull;

public class CsBundle {
  private static final String BUNDLE = "org.bralarex.CsBundle";

  public static String message(@NotNull String key, Object... params) {
    return MessageFormat.format(ResourceBundle.getBundle(BUNDLE).getString(key), params);
  }
}
