/*
 * Parses CoffeeScript and literate CoffeeScript snippets through Main.openFile and compares a
 * one-line printout of each tree with an expected string. print walks the tree depth first,
 * writing leaves as their text and composites with their non-whitespace children in parentheses,
 * and tree strips the file node around that printout.
 */
package org.bralarex.lang.parser;

import com.intellij.idea.Main;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.LeafPsiElement;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoffeeScriptParserTest {
  /** The file's nodes as TYPE(children), without "_EXPRESSION", "_STATEMENT", "_LITERAL" and "_LIST", and tokens as their text. */
  private static String tree(String fileName, String text) {
    // The extension of fileName picks the parser, so "a.litcoffee" is parsed as literate code.
    String tree = print(Main.openFile(fileName, text).getNode());
    // Drops the file node's own "TYPE(" prefix and its final ")": a printout "F(A B)" becomes "A
    // B", and an empty file "F()" gives an empty string.
    return tree.substring(tree.indexOf('(') + 1, tree.length() - 1);
  }

  private static String print(ASTNode node) {
    if (node instanceof LeafPsiElement) return node.getText();
    StringBuilder children = new StringBuilder();
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      // Whitespace children are skipped and the rest are joined by single spaces, so the layout of
      // the input does not show in the printout.
      if (!(child.getPsi() instanceof PsiWhiteSpace)) children.append(children.length() > 0 ? " " : "").append(print(child));
    }
    // replaceAll removes these suffixes anywhere in the name, not only at its end.
    return node.getElementType().toString().replaceAll("_EXPRESSION|_STATEMENT|_LITERAL|_LIST", "") + "(" + children + ")";
  }

  @Test
  public void assignmentsDeclareInTheirScope() {
    // The first assignments at top level and in the function become VAR declarations, while "x =
    // y" inside the function reassigns the outer x and stays an ASSIGNMENT.
    assertEquals("VAR(VARIABLE(x = OBJECT(PROPERTY(a : 1)))) VAR(VARIABLE(f = FUNCTION(PARAMETER(( a )) -> " +
                 "BLOCK(VAR(LOCAL_VARIABLE(y = a)) EXPRESSION(ASSIGNMENT(x = y))))))",
                 tree("a.coffee", "x =\n  a: 1\nf = (a) ->\n  y = a\n  x = y"));
  }

  @Test
  public void controlFlowAndTrailingForms() {
    assertEquals("IF(if a then EXPRESSION(b) else IF(unless c BLOCK(EXPRESSION(d)))) IF(RETURN(return x) if y) " +
                 "FOR(EXPRESSION(x) for x in l when x) WHILE(EXPRESSION(x) until a) " +
                 "SWITCH(switch d CASE_CLAUSE(when 1 , 2 then EXPRESSION(a)) CASE_CLAUSE(when 3 BLOCK(EXPRESSION(b))) else EXPRESSION(c)) " +
                 "TRY(try BLOCK(EXPRESSION(a)) CATCH_BLOCK(catch e BLOCK(EXPRESSION(b))) finally EXPRESSION(c))",
                 tree("a.coffee", "if a then b else unless c\n  d\nreturn x if y\nx for x in l when x\nx until a\n" +
                                  "switch d\n  when 1, 2 then a\n  when 3\n    b\n  else c\ntry\n  a\ncatch e\n  b\nfinally c"));
  }

  @Test
  public void classesCallsAndImplicitObjects() {
    assertEquals("CLASS(class A extends B BLOCK(EXPRESSION(OBJECT(PROPERTY(m : FUNCTION(-> EXPRESSION(x))) PROPERTY(n : 1))))) " +
                 "EXPRESSION(CALL(f ARGUMENT(( a )))) EXPRESSION(CALL(f ARGUMENT(a , OBJECT(PROPERTY(b : 1) PROPERTY(c : 2))))) " +
                 "EXPRESSION(CALL(REFERENCE(CALL(REFERENCE($ . b) ARGUMENT(( ))) . c) ARGUMENT(x)))",
                 tree("a.coffee", "class A extends B\n  m: -> x\n  n: 1\nf (a)\nf a,\n  b: 1\n  c: 2\n$.b()\n  .c x"));
  }

  @Test
  public void literalsAndOperators() {
    assertEquals("EXPRESSION(ARRAY([ RANGE([ 1 .. 2 ]) , OBJECT({ PROPERTY(a : 1) }) ])) " +
                 "EXPRESSION(BINARY(BINARY(PARENTHESIZED(( BINARY(a + b) )) * c) or BINARY(PREFIX(not d) and PREFIX(- e)))) " +
                 "EXPRESSION(ASSIGNMENT(INDEXED_PROPERTY_ACCESS(a [ 0 ]) += `js`)) VAR(VARIABLE(s = \"\"\" \n  h \"\"\"))",
                 tree("a.coffee", "[[1..2], {a: 1}]\n(a + b) * c or not d and -e\na[0] += `js`\ns = \"\"\"\n  h\n  \"\"\""));
  }

  @Test
  public void literateProseSeparatesCodeBlocks() {
    // Only the indented lines are code; each run of them becomes a BLOCK, and the prose between
    // the runs appears as plain tokens.
    assertEquals("Prose. BLOCK(VAR(VARIABLE(x = 1)) VAR(VARIABLE(y = 2))) More. BLOCK(VAR(VARIABLE(z = 3)))",
                 tree("a.litcoffee", "Prose.\n\n    x = 1\n    y = 2\n\nMore.\n\n    z = 3\n"));
  }

  @Test
  public void errorEndsAtTheLine() {
    // Parsing recovers at the line break: the missing value becomes an empty error element, and "y
    // = 2" still parses.
    assertEquals("VAR(VARIABLE(x = ERROR_ELEMENT())) ERROR_ELEMENT(] ]) VAR(VARIABLE(y = 2))", tree("a.coffee", "x = ] ]\ny = 2"));
  }
}
