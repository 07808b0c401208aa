// Stand-in for the IntelliJ Platform's ParserDefinition.
package com.intellij.lang;

import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Lacks createFile, createElement and other IntelliJ ParserDefinition methods.
 */
public interface ParserDefinition {
  Lexer createLexer(Project project);

  PsiParser createParser(Project project);

  IElementType getFileNodeType();

  TokenSet getWhitespaceTokens();

  TokenSet getCommentTokens();
}
