/*
 * Builds the formatting children of a JavaScript block from the fragments injected into its node,
 * not from the node's own AST children. On the first getSubBlocks call the injected-language
 * builder adds those blocks, giving them this block's wrap and alignment and a normal indent. The
 * list is then stored with setSubBlocks and reused.
 */
package org.bralarex.formatter.blocks;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.formatting.Wrap;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.formatter.blocks.JSBlock;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.common.DefaultInjectedLanguageBlockBuilder;
import com.intellij.psi.formatter.common.InjectedLanguageBlockBuilder;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoffeeScriptInjectedJSBlock extends JSBlock
{
  /**
   * Builder created from the same settings as this block, so injected fragments follow the same
   * code style.
   */
  private final InjectedLanguageBlockBuilder myInjectedBlockBuilder;
  @Nullable
  private Alignment myAlignment;
  @Nullable
  private Wrap myWrap;

  public CoffeeScriptInjectedJSBlock(@NotNull ASTNode node, @Nullable Alignment alignment, @Nullable Indent indent, @Nullable Wrap wrap, @NotNull CodeStyleSettings settings)
  {
    super(node, alignment, indent, wrap, settings);
    this.myAlignment = alignment;
    this.myWrap = wrap;
    this.myInjectedBlockBuilder = new DefaultInjectedLanguageBlockBuilder(settings);
  }

  @NotNull
  public List<Block> getSubBlocks()
  {
    // getSubBlocksAsIs stays null until the first build, so the builder runs only once per block.
    if (this.getSubBlocksAsIs() == null) {
      List<Block> result = new ArrayList<Block>();
      this.myInjectedBlockBuilder.addInjectedBlocks(result, this.myNode, this.myWrap, this.myAlignment, Indent.getNormalIndent());
      this.setSubBlocks(result);
    }

    return this.getSubBlocksAsIs();
  }

  /**
   * Reports non-leaf even when no injected blocks get added, so the formatter asks for sub-blocks.
   */
  public boolean isLeaf()
  {
    return false;
  }
}
