/*
 * Lists the node types the parser builds: a root for plain files and one for literate files, four
 * aliases of JavaScript node types, and six new types. Every other node the parser makes, such as
 * CALL_EXPRESSION or IF_STATEMENT, comes from the inherited JavaScript element types.
 */
package org.bralarex.lang.parser;

import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.psi.tree.IElementType;

import org.bralarex.CoffeeScriptLanguage;
import org.bralarex.CoffeeScriptLiterateLanguage;

// A node that the formatter compares with a JavaScript node, or that JavaScript's spacing dispatches on, is that node.
public interface CoffeeScriptElementTypes extends JSElementTypes {
  IElementType FILE = new IElementType("FILE", CoffeeScriptLanguage.INSTANCE);
  IElementType LITERATE_FILE = new IElementType("LITERATE_FILE", CoffeeScriptLiterateLanguage.INSTANCE);

  /**
   * An indented block is built as the JavaScript block statement.
   */
  IElementType INDENT_BLOCK = BLOCK_STATEMENT;
  IElementType ASSIGN_EXPRESSION = ASSIGNMENT_EXPRESSION;
  IElementType PARAMETER_LIST = JSStubElementTypes.PARAMETER_LIST;
  IElementType OBJECT = OBJECT_LITERAL_EXPRESSION;

  IElementType RANGE = new IElementType("RANGE", CoffeeScriptLanguage.INSTANCE);
  /**
   * Same name as the CLASS token, so the parser writes both out with their interface names.
   */
  IElementType CLASS = new IElementType("CLASS", CoffeeScriptLanguage.INSTANCE);
  /**
   * FOR_STATEMENT, WHILE_STATEMENT and TRY_STATEMENT hide the JavaScript types of the same names.
   */
  IElementType FOR_STATEMENT = new IElementType("FOR_STATEMENT", CoffeeScriptLanguage.INSTANCE);
  IElementType WHILE_STATEMENT = new IElementType("WHILE_STATEMENT", CoffeeScriptLanguage.INSTANCE);
  IElementType TRY_STATEMENT = new IElementType("TRY_STATEMENT", CoffeeScriptLanguage.INSTANCE);
  IElementType CATCH_BLOCK = new IElementType("CATCH_BLOCK", CoffeeScriptLanguage.INSTANCE);
}
