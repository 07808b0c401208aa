/*
 * Hooks CoffeeScript into the JavaScript formatter by overriding how a block is made for each
 * node: inline JavaScript in backticks gets its own block type, and every other node a
 * CoffeeScript block. Everything else in building the formatting model is inherited from the
 * JavaScript builder.
 */
package org.bralarex.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.formatter.JavascriptFormattingModelBuilder;
import com.intellij.lang.javascript.formatter.blocks.JSBlock;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.bralarex.formatter.blocks.CoffeeScriptBlock;
import org.bralarex.formatter.blocks.CoffeeScriptInjectedJSBlock;
import org.bralarex.lang.lexer.CoffeeScriptTokenTypes;

public class CoffeeScriptFormattingModelBuilder extends JavascriptFormattingModelBuilder {
  @Override
  public JSBlock createSubBlock(ASTNode node, Alignment alignment, Indent indent, Wrap wrap, CodeStyleSettings settings) {
    if (node.getElementType() == CoffeeScriptTokenTypes.JAVASCRIPT) {
      return new CoffeeScriptInjectedJSBlock(node, alignment, indent, wrap, settings);
    }
    return new CoffeeScriptBlock(node, alignment, indent, wrap, settings);
  }
}
