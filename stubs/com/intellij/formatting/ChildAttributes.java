// Stand-in for the IntelliJ Platform's ChildAttributes.
package com.intellij.formatting;

/**
 * No getters here, unlike IntelliJ's ChildAttributes.
 */
public class ChildAttributes {
  public static final ChildAttributes DELEGATE_TO_PREV_CHILD = new ChildAttributes(null, null);

  final Indent myChildIndent;
  final Alignment myAlignment;

  public ChildAttributes(Indent childIndent, Alignment alignment) {
    myChildIndent = childIndent;
    myAlignment = alignment;
  }
}
