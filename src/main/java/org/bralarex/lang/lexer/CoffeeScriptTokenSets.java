/*
 * Groups the line and block comment types; the parser definition reports this set as its comments.
 */
package org.bralarex.lang.lexer;

import com.intellij.psi.tree.TokenSet;

public interface CoffeeScriptTokenSets {
  TokenSet COMMENTS_TOKEN_SET = TokenSet.create(CoffeeScriptTokenTypes.LINE_COMMENT, CoffeeScriptTokenTypes.BLOCK_COMMENT);
}
