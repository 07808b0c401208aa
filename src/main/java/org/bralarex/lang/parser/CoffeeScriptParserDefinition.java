/*
 * Wires plain CoffeeScript files to a new non-literate lexer and a new parser on each request,
 * with FILE as the root type; the literate definition overrides two of these. Whitespace and both
 * comment types are declared here, so the builder skips them and the parser reads indents and
 * prose from the raw text.
 */
package org.bralarex.lang.parser;

import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiParser;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.bralarex.lang.lexer.CoffeeScriptLexer;
import org.bralarex.lang.lexer.CoffeeScriptTokenSets;
import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;

public class CoffeeScriptParserDefinition implements ParserDefinition {
  public Lexer createLexer(Project project) {
    return new CoffeeScriptLexer(false);
  }

  public PsiParser createParser(Project project) {
    return new CoffeeScriptParser();
  }

  public IElementType getFileNodeType() {
    return CoffeeScriptElementTypes.FILE;
  }

  public TokenSet getWhitespaceTokens() {
    return TokenSet.create(CoffeeScriptTokenTypes.WHITE_SPACE);
  }

  public TokenSet getCommentTokens() {
    return CoffeeScriptTokenSets.COMMENTS_TOKEN_SET;
  }
}
