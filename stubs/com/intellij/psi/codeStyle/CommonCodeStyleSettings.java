// Stand-in for the IntelliJ Platform's CommonCodeStyleSettings: the options that lines read, with the usual defaults.
package com.intellij.psi.codeStyle;

/**
 * Public mutable fields with preset defaults, shared by every language because CodeStyleSettings
 * returns itself.
 */
public class CommonCodeStyleSettings {
  public static final int DO_NOT_WRAP = 0;
  public static final int END_OF_LINE = 1;
  public static final int NEXT_LINE_IF_WRAPPED = 5;

  public int INDENT_SIZE = 4;
  public int CONTINUATION_INDENT_SIZE = 8;
  public boolean KEEP_LINE_BREAKS = true;
  public int KEEP_BLANK_LINES_IN_CODE = 2;
  public boolean KEEP_FIRST_COLUMN_COMMENT = true;
  public boolean KEEP_SIMPLE_METHODS_IN_ONE_LINE;

  public boolean SPACE_AROUND_ASSIGNMENT_OPERATORS = true;
  public boolean SPACE_AROUND_UNARY_OPERATOR;
  public boolean SPACE_AFTER_COMMA = true;
  public boolean SPACE_WITHIN_ARRAY_INITIALIZER_BRACES;
  public boolean SPACE_BEFORE_METHOD_LBRACE = true;
  public boolean SPACE_BEFORE_IF_LBRACE = true;
  public boolean SPACE_BEFORE_ELSE_KEYWORD = true;

  public int BRACE_STYLE = END_OF_LINE;
  public int METHOD_BRACE_STYLE = END_OF_LINE;
  public int METHOD_PARAMETERS_WRAP = DO_NOT_WRAP;
  public boolean METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE;
  public boolean METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE;
  public boolean ALIGN_MULTILINE_PARAMETERS_IN_CALLS;
  public boolean ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE;
  public boolean ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE;
}
