// Stand-in for the JavaScript plug-in's JavascriptFormattingModelBuilder.
package com.intellij.lang.javascript.formatter;

import com.intellij.formatting.*;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.formatter.blocks.JSBlock;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

/**
 * Roots the formatting model at the containing file's node and leaves subclasses to create each
 * block.
 */
public abstract class JavascriptFormattingModelBuilder implements FormattingModelBuilder {
  public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
    return new FormattingModel(createSubBlock(element.getContainingFile().getNode(), null, Indent.getNoneIndent(), null, settings));
  }

  public abstract JSBlock createSubBlock(ASTNode node, Alignment alignment, Indent indent, Wrap wrap, CodeStyleSettings settings);
}
