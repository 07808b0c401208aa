/*
 * Tells whether a syntax-tree node is a doc comment: a block comment whose text opens with three
 * hashes and an asterisk.
 */
package org.bralarex;

import com.intellij.lang.ASTNode;

import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;
import org.jetbrains.annotations.NotNull;

public class CoffeeScriptDocStringUtil {
  public static boolean isDocString(@NotNull ASTNode node) {
    return node.getElementType() == CoffeeScriptTokenTypes.BLOCK_COMMENT && node.getText().startsWith("###*");
  }
}
