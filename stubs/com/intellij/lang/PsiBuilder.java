// Stand-in for the IntelliJ Platform's PsiBuilder.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;

/**
 * Lacks lookAhead and many other IntelliJ PsiBuilder methods.
 */
public interface PsiBuilder {
  IElementType getTokenType();

  String getTokenText();

  void advanceLexer();

  boolean eof();

  int getCurrentOffset();

  CharSequence getOriginalText();

  Marker mark();

  void error(String message);

  ASTNode getTreeBuilt();

  interface Marker {
    void done(IElementType type);

    void drop();

    Marker precede();

    void rollbackTo();

    void error(String message);
  }
}
