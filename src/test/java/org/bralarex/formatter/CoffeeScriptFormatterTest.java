/*
 * Checks the formatter end to end: each test reformats or presses Enter in a source string and
 * compares the full resulting text. JUnit makes a fresh instance for each test, so options set in
 * one test don't reach another. Tests cover default spacing and four-space indents, doc comments,
 * backtick code and heredocs, literate prose, the custom bracket and colon options, and Enter
 * indentation.
 */
package org.bralarex.formatter;

import com.intellij.idea.Main;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoffeeScriptFormatterTest {
  private final CodeStyleSettings mySettings = new CodeStyleSettings();
  /**
   * Taken from mySettings, so setting its fields changes what later reformat calls in the same
   * test produce.
   */
  private final CoffeeScriptCodeStyleSettings myCustomSettings = mySettings.getCustomSettings(CoffeeScriptCodeStyleSettings.class);

  private String reformat(String fileName, String text) {
    return Main.reformat(fileName, text, mySettings);
  }

  // The indent of the line that Enter opens at the offset, or at the end.
  private String enter(String text, int offset) {
    String result = Main.enter("a.coffee", text, mySettings, offset < 0 ? text.length() : offset);
    // Skips the inserted line break and keeps only leading spaces, deleting from the first
    // non-space on; e.g. for "if a" with offset -1, substring(5) of "if a\n    " is "    ".
    return result.substring(offset < 0 ? text.length() + 1 : offset + 1).replaceAll("(?s)[^ ].*", "");
  }

  @Test
  public void reformatsSpacesAndIndents() {
    // Two-space blocks become four; spaces are added around operators and arrows and after commas,
    // and removed inside brackets and braces.
    assertEquals("square = (x) -> x * x\nlist = [1, 2]\nobj = {a: 1}\nf(a, b)\ncube = (x) ->\n    x\nif a\n    f 1\nelse\n    f 2\n",
                 reformat("a.coffee", "square = (x)->x*x\nlist = [ 1,2 ]\nobj = {a:1}\nf(a ,b)\ncube = (x) ->\n  x\nif a\n  f 1\nelse\n  f 2\n"));
  }

  @Test
  public void docCommentStaysAsWritten() {
    // The doc comment's lines keep their odd indents while the statement after it moves to four
    // spaces.
    assertEquals("f = ->\n ###*\n     doc\n  ###\n    x\n", reformat("a.coffee", "f = ->\n ###*\n     doc\n  ###\n  x\n"));
  }

  @Test
  public void javaScriptInBackticksIsPlacedLikeAStatement() {
    // The backtick line is indented like its sibling statement while its inner text, trailing
    // spaces included, stays as written.
    assertEquals("f = ->\n    a = 1\n    `var b = 2;  `\n", reformat("a.coffee", "f = ->\n  a = 1\n  `var b = 2;  `\n"));
  }

  @Test
  public void literateProseStaysAtColumnZero() {
    // Prose lines stay at column zero with their double space kept; only the indented code is
    // re-indented.
    assertEquals("Prose  here.\n\n    f = ->\n        x * 2\nMore.\n", reformat("a.litcoffee", "Prose  here.\n\n    f = ->\n      x*2\nMore.\n"));
  }

  @Test
  public void bracketAndColonOptions() {
    // A range, an index and an empty array each follow their own option.
    String text = "x = [1..3]\ny = a[ 0 ]\nz = { a:1 }\nw = [ ]\nv = {}\n";
    assertEquals("x = [1..3]\ny = a[0]\nz = {a: 1}\nw = []\nv = {}\n", reformat("a.coffee", text));
    myCustomSettings.SPACE_WITHIN_RANGE_BRACKETS = true;
    myCustomSettings.SPACE_WITHIN_INDEX_BRACKETS = true;
    myCustomSettings.SPACE_WITHIN_OBJECT_BRACES = true;
    myCustomSettings.SPACE_BEFORE_PROPERTY_COLON = true;
    myCustomSettings.SPACE_AFTER_PROPERTY_COLON = false;
    // This shared JavaScript option adds inner spaces to arrays, yet the empty [] and {} stay
    // without them.
    mySettings.SPACE_WITHIN_ARRAY_INITIALIZER_BRACES = true;
    assertEquals("x = [ 1..3 ]\ny = a[ 0 ]\nz = { a :1 }\nw = []\nv = {}\n", reformat("a.coffee", text));
  }

  @Test
  public void operatorsCallsAndComments() {
    // not and ! lose their extra spaces, "f (a)" and "g(a)" each keep their spacing, and the gap
    // before a trailing comment shrinks to one.
    assertEquals("x = not a\ny = !b\nf (a)\ng(a)\nz = 1 # c\n", reformat("a.coffee", "x = not  a\ny = ! b\nf (a)\ng(a)\nz = 1    # c\n"));
  }

  @Test
  public void blockStringEndAlignsWithItsStart() {
    // The closing quotes move to column 4, the opening quotes' column, while the heredoc text is
    // untouched.
    assertEquals("s = \"\"\"\n  h\n    \"\"\"\n", reformat("a.coffee", "s = \"\"\"\n  h\n\"\"\"\n"));
  }

  @Test
  public void functionBodyAlignedWithTheFunction() {
    String text = "foo 1, (x) ->\n  x\n";
    assertEquals("foo 1, (x) ->\n    x\n", reformat("a.coffee", text));
    myCustomSettings.ALIGN_FUNCTION_BODY = true;
    // The body moves from column 4 to column 11.
    assertEquals("foo 1, (x) ->\n           x\n", reformat("a.coffee", text));
  }

  @Test
  public void enterIndentsAfterAFunctionArrow() {
    assertEquals("    ", enter("square = (x) ->", -1));
  }

  @Test
  public void enterIndentsInsideOpenConstructs() {
    // A trailing for completes the line, so no indent; an open if, an unclosed call and a dangling
    // = each indent one level.
    assertEquals("", enter("x for y in z", -1));
    assertEquals("    ", enter("if a", -1));
    assertEquals("    ", enter("f(a,", -1));
    assertEquals("", enter("f(x)", -1));
    assertEquals("    ", enter("x =", -1));
    // Offset 7 lies right after the opening quotes, inside the heredoc.
    assertEquals("    ", enter("x = \"\"\"\n  a\n  \"\"\"", 7));
  }
}
