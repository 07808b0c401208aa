/*
 * Declares the token types the lexer emits. Most are new types bound to the CoffeeScript language,
 * while some are aliases of JavaScript token types, so either name gives the same object. Tokens
 * the lexer uses but this interface does not declare, such as WHITE_SPACE, COMMA, DOT, COLON,
 * SEMICOLON, EQ and EXCL, come straight from the inherited JavaScript token types.
 */
package org.bralarex.lang.lexer;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import org.bralarex.CoffeeScriptLanguage;

// A token that the formatter compares with a JavaScript token is that token.
public interface CoffeeScriptTokenTypes extends JSTokenTypes {
  IElementType BAD_CHARACTER = new CoffeeScriptTokenType("BAD_CHARACTER");
  /**
   * Line comments and literate prose lines both take the JavaScript end-of-line comment type.
   */
  IElementType LINE_COMMENT = END_OF_LINE_COMMENT;
  IElementType BLOCK_COMMENT = new CoffeeScriptTokenType("BLOCK_COMMENT");

  IElementType IDENTIFIER = new CoffeeScriptTokenType("IDENTIFIER");
  IElementType NUMBER = new CoffeeScriptTokenType("NUMBER");
  IElementType STRING = new CoffeeScriptTokenType("STRING");
  IElementType HEREDOC_START = new CoffeeScriptTokenType("HEREDOC_START");
  IElementType HEREDOC = new CoffeeScriptTokenType("HEREDOC");
  IElementType HEREDOC_END = new CoffeeScriptTokenType("HEREDOC_END");
  IElementType JAVASCRIPT = new CoffeeScriptTokenType("JAVASCRIPT");

  IElementType IF = new CoffeeScriptTokenType("IF");
  IElementType UNLESS = new CoffeeScriptTokenType("UNLESS");
  IElementType THEN = new CoffeeScriptTokenType("THEN");
  /**
   * The JavaScript else keyword itself; the parser checks for it after if, unless, while, until
   * and switch.
   */
  IElementType ELSE = ELSE_KEYWORD;
  IElementType FOR = new CoffeeScriptTokenType("FOR");
  IElementType IN = new CoffeeScriptTokenType("IN");
  IElementType OF = new CoffeeScriptTokenType("OF");
  IElementType WHEN = new CoffeeScriptTokenType("WHEN");
  IElementType WHILE = new CoffeeScriptTokenType("WHILE");
  IElementType UNTIL = new CoffeeScriptTokenType("UNTIL");
  IElementType SWITCH = new CoffeeScriptTokenType("SWITCH");
  IElementType TRY = new CoffeeScriptTokenType("TRY");
  IElementType CATCH = new CoffeeScriptTokenType("CATCH");
  IElementType FINALLY = new CoffeeScriptTokenType("FINALLY");
  IElementType CLASS = new CoffeeScriptTokenType("CLASS");
  IElementType EXTENDS = new CoffeeScriptTokenType("EXTENDS");
  IElementType RETURN = new CoffeeScriptTokenType("RETURN");

  IElementType PARENTHESIS_START = LPAR;
  IElementType PARENTHESIS_END = RPAR;
  /**
   * CoffeeScriptUtil's brace check compares against BRACE_START, which is LBRACE itself.
   */
  IElementType BRACE_START = LBRACE;
  IElementType BRACE_END = RBRACE;
  IElementType BRACKET_START = LBRACKET;
  IElementType BRACKET_END = RBRACKET;
  /**
   * Covers ||=, &&= and the one-character forms such as += or ?=; a plain = lexes as EQ.
   */
  IElementType COMPOUND_ASSIGN = new CoffeeScriptTokenType("COMPOUND_ASSIGN");
  /**
   * Both -> and => map here, so the two arrows share one type.
   */
  IElementType FUNCTION_ARROW = EQGT;
  /**
   * Both .. and ...; the parser makes a range instead of an array when this follows the first
   * element in brackets.
   */
  IElementType RANGE_DOTS = new CoffeeScriptTokenType("RANGE_DOTS");
  // Binary operators, one type for each level of precedence.
  IElementType OR = new CoffeeScriptTokenType("OR");
  IElementType AND = new CoffeeScriptTokenType("AND");
  /**
   * is, isnt, == and != all lex as this one type.
   */
  IElementType EQUALITY = new CoffeeScriptTokenType("EQUALITY");
  /**
   * < > <= >=; the parser also places in and of at this level.
   */
  IElementType RELATION = new CoffeeScriptTokenType("RELATION");
  /**
   * + and -, which the parser also takes as prefix operators.
   */
  IElementType ADDITIVE = new CoffeeScriptTokenType("ADDITIVE");
  /**
   * * / and %.
   */
  IElementType MULTIPLICATIVE = new CoffeeScriptTokenType("MULTIPLICATIVE");

  /**
   * Tested by the parser to find an assignment after a binary expression.
   */
  TokenSet ASSIGNMENT_OPERATIONS = TokenSet.create(EQ, COMPOUND_ASSIGN);

  /**
   * Gives each new token a debug name and the CoffeeScript language.
   */
  class CoffeeScriptTokenType extends IElementType {
    CoffeeScriptTokenType(String debugName) {
      super(debugName, CoffeeScriptLanguage.INSTANCE);
    }
  }
}
