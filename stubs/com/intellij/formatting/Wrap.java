// Stand-in for the IntelliJ Platform's Wrap.
package com.intellij.formatting;

public class Wrap {
  final WrapType myType;

  private Wrap(WrapType type) {
    myType = type;
  }

  /**
   * wrapFirstElement is ignored here; the platform honours it.
   */
  public static Wrap createWrap(WrapType type, boolean wrapFirstElement) {
    return new Wrap(type);
  }
}
