// Stand-in for the IntelliJ Platform's WrappingUtil.
package com.intellij.psi.formatter;

import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

public class WrappingUtil {
  public static boolean shouldWrap(int setting) {
    return setting != CommonCodeStyleSettings.DO_NOT_WRAP;
  }
}
