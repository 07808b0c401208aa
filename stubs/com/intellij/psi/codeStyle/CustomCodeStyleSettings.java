// Stand-in for the IntelliJ Platform's CustomCodeStyleSettings.
package com.intellij.psi.codeStyle;

public abstract class CustomCodeStyleSettings {
}
