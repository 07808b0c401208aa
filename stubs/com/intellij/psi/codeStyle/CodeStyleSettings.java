// Stand-in for the IntelliJ Platform's CodeStyleSettings.
package com.intellij.psi.codeStyle;

import com.intellij.lang.Language;

import java.util.HashMap;
import java.util.Map;

/**
 * Returns itself as the common settings for any language and caches one custom settings object per
 * class.
 */
public class CodeStyleSettings extends CommonCodeStyleSettings {
  private final Map<Class<?>, CustomCodeStyleSettings> myCustomSettings = new HashMap<Class<?>, CustomCodeStyleSettings>();

  public CommonCodeStyleSettings getCommonSettings(Language language) {
    return this;
  }

  public <T extends CustomCodeStyleSettings> T getCustomSettings(Class<T> settingsClass) {
    CustomCodeStyleSettings settings = myCustomSettings.get(settingsClass);
    if (settings == null) {
      try {
        settings = settingsClass.getConstructor(CodeStyleSettings.class).newInstance(this);
      }
      catch (Exception e) {
        throw new RuntimeException(e);
      }
      myCustomSettings.put(settingsClass, settings);
    }
    return settingsClass.cast(settings);
  }
}
