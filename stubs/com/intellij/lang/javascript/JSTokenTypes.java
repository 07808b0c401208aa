// Stand-in for the JavaScript plug-in's JSTokenTypes.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/**
 * Declares the JavaScript token types that the formatter stubs compare against, as plain named
 * element types.
 */
public interface JSTokenTypes {
  IElementType WHITE_SPACE = new IElementType("WHITE_SPACE");
  IElementType END_OF_LINE_COMMENT = new IElementType("END_OF_LINE_COMMENT");
  IElementType ELSE_KEYWORD = new IElementType("ELSE_KEYWORD");
  IElementType LPAR = new IElementType("LPAR");
  IElementType RPAR = new IElementType("RPAR");
  IElementType LBRACE = new IElementType("LBRACE");
  IElementType RBRACE = new IElementType("RBRACE");
  IElementType LBRACKET = new IElementType("LBRACKET");
  IElementType RBRACKET = new IElementType("RBRACKET");
  IElementType COMMA = new IElementType("COMMA");
  IElementType DOT = new IElementType("DOT");
  IElementType COLON = new IElementType("COLON");
  IElementType SEMICOLON = new IElementType("SEMICOLON");
  IElementType EQ = new IElementType("EQ");
  IElementType EQGT = new IElementType("EQGT");
  IElementType EXCL = new IElementType("EXCL");
}
