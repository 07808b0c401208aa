/*
 * Reuses the plain parser definition, changing only the lexer mode to literate and the root to
 * LITERATE_FILE, which the parser checks to wrap each run of code lines.
 */
package org.bralarex.lang.parser;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;

import org.bralarex.lang.lexer.CoffeeScriptLexer;

public class CoffeeScriptLiterateParserDefinition extends CoffeeScriptParserDefinition {
  @Override
  public Lexer createLexer(Project project) {
    return new CoffeeScriptLexer(true);
  }

  @Override
  public IElementType getFileNodeType() {
    return CoffeeScriptElementTypes.LITERATE_FILE;
  }
}
