// Stand-in for the IntelliJ Platform's Indent.
package com.intellij.formatting;

public class Indent {
  public enum Type { NONE, NORMAL, CONTINUATION }

  private static final Indent NORMAL = new Indent(Type.NORMAL, false, false);
  private static final Indent NONE = new Indent(Type.NONE, false, false);

  final Type myType;
  final boolean myRelativeToDirectParent;
  final boolean myAbsolute;

  private Indent(Type type, boolean relativeToDirectParent, boolean absolute) {
    myType = type;
    myRelativeToDirectParent = relativeToDirectParent;
    myAbsolute = absolute;
  }

  /**
   * enforceIndentToChildren is ignored in this stub, while IntelliJ keeps it in the indent.
   */
  public static Indent getIndent(Type type, boolean relativeToDirectParent, boolean enforceIndentToChildren) {
    return new Indent(type, relativeToDirectParent, false);
  }

  public static Indent getNormalIndent() {
    return NORMAL;
  }

  public static Indent getNoneIndent() {
    return NONE;
  }

  public static Indent getContinuationIndent() {
    return new Indent(Type.CONTINUATION, false, false);
  }

  public static Indent getAbsoluteNoneIndent() {
    return new Indent(Type.NONE, false, true);
  }
}
