// Stand-in for the IntelliJ Platform's WrapType.
package com.intellij.formatting;

/**
 * The platform also has NORMAL and CHOP_DOWN_IF_LONG.
 */
public enum WrapType { ALWAYS, NONE }
