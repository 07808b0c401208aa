// Stand-in for the JavaScript plug-in's JSElementTypes.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/**
 * Declares the JavaScript tree node types as plain named element types, so the formatter stubs
 * tell nodes apart by comparing these constants with ==.
 */
public interface JSElementTypes {
  IElementType ARGUMENT_LIST = new IElementType("ARGUMENT_LIST");
  IElementType OBJECT_LITERAL_EXPRESSION = new IElementType("OBJECT_LITERAL_EXPRESSION");
  IElementType ARRAY_LITERAL_EXPRESSION = new IElementType("ARRAY_LITERAL_EXPRESSION");
  IElementType CALL_EXPRESSION = new IElementType("CALL_EXPRESSION");
  IElementType PROPERTY = new IElementType("PROPERTY");
  IElementType FUNCTION_EXPRESSION = new IElementType("FUNCTION_EXPRESSION");
  IElementType IF_STATEMENT = new IElementType("IF_STATEMENT");
  IElementType SWITCH_STATEMENT = new IElementType("SWITCH_STATEMENT");
  IElementType CASE_CLAUSE = new IElementType("CASE_CLAUSE");
  IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT");
  IElementType VARIABLE = new IElementType("VARIABLE");
  IElementType LOCAL_VARIABLE = new IElementType("LOCAL_VARIABLE");
  IElementType ASSIGNMENT_EXPRESSION = new IElementType("ASSIGNMENT_EXPRESSION");
  IElementType BINARY_EXPRESSION = new IElementType("BINARY_EXPRESSION");
  IElementType PREFIX_EXPRESSION = new IElementType("PREFIX_EXPRESSION");
  IElementType BLOCK_STATEMENT = new IElementType("BLOCK_STATEMENT");
  IElementType EXPRESSION_STATEMENT = new IElementType("EXPRESSION_STATEMENT");
  IElementType RETURN_STATEMENT = new IElementType("RETURN_STATEMENT");
  IElementType PARENTHESIZED_EXPRESSION = new IElementType("PARENTHESIZED_EXPRESSION");
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION");
  IElementType INDEXED_PROPERTY_ACCESS_EXPRESSION = new IElementType("INDEXED_PROPERTY_ACCESS_EXPRESSION");
}
