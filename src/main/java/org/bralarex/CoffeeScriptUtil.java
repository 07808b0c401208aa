/*
 * Tells whether a node is an object literal written with braces: the node must be an object and
 * its first child an opening brace, so bare objects fail.
 */
package org.bralarex;

import com.intellij.lang.ASTNode;

import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;
import org.bralarex.lang.parser.CoffeeScriptElementTypes;
import org.jetbrains.annotations.NotNull;

public class CoffeeScriptUtil {
  public static boolean isObjectWithBrace(@NotNull ASTNode node) {
    // A node without children gives null here, which the check below turns into false.
    final ASTNode firstChild = node.getFirstChildNode();
    return node.getElementType() == CoffeeScriptElementTypes.OBJECT && firstChild != null && firstChild.getElementType() == CoffeeScriptTokenTypes.BRACE_START;
  }
}
