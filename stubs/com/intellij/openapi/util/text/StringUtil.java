// Stand-in for the IntelliJ Platform's StringUtil.
package com.intellij.openapi.util.text;

public class StringUtil {
  public static boolean isEmpty(String s) {
    return s == null || s.isEmpty();
  }
}
