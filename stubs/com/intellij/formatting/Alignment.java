// Stand-in for the IntelliJ Platform's Alignment: blocks that share one start on the same column.
package com.intellij.formatting;

public class Alignment {
  public enum Anchor { LEFT }

  /**
   * Both arguments are ignored, unlike the platform.
   */
  public static Alignment createAlignment(boolean allowBackwardShift, Anchor anchor) {
    return new Alignment();
  }
}
