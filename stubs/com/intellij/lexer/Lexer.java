// Stand-in for the IntelliJ Platform's Lexer.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;

public interface Lexer {
  void start(CharSequence buffer);

  IElementType getTokenType();

  int getTokenStart();

  void advance();
}
