// Stand-in for the IntelliJ Platform's InjectedLanguageBlockBuilder: no JavaScript formatter here, so the
// injected code is one leaf over the whole host token, kept as written.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.*;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.formatter.blocks.JSBlock;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

public abstract class InjectedLanguageBlockBuilder {
  private final CodeStyleSettings mySettings;

  protected InjectedLanguageBlockBuilder(CodeStyleSettings settings) {
    mySettings = settings;
  }

  public void addInjectedBlocks(List<Block> result, ASTNode injectionHost, Wrap wrap, Alignment alignment, Indent indent) {
    // The indent argument is ignored; the block always gets no indent.
    result.add(new JSBlock(injectionHost, alignment, Indent.getNoneIndent(), wrap, mySettings));
  }
}
