// Stand-in for the JavaScript plug-in's JSBlock.
package com.intellij.lang.javascript.formatter.blocks;

import com.intellij.formatting.*;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.List;

/**
 * Wraps one tree node as a formatter block. On the first getSubBlocks call it builds the children
 * through a SubBlockVisitor, then returns that cached list on later calls.
 */
public class JSBlock implements Block {
  protected final ASTNode myNode;
  protected final CodeStyleSettings mySettings;
  private final Alignment myBlockAlignment;
  private final Indent myBlockIndent;
  private final Wrap myBlockWrap;
  private List<Block> mySubBlocks;

  public JSBlock(ASTNode node, Alignment alignment, Indent indent, Wrap wrap, CodeStyleSettings settings) {
    myNode = node;
    myBlockAlignment = alignment;
    myBlockIndent = indent;
    myBlockWrap = wrap;
    mySettings = settings;
  }

  public List<Block> getSubBlocks() {
    if (mySubBlocks == null) mySubBlocks = createSubBlockVisitor().getBlocks();
    return mySubBlocks;
  }

  protected SubBlockVisitor createSubBlockVisitor() {
    return new SubBlockVisitor(this, mySettings, null);
  }

  protected List<Block> getSubBlocksAsIs() {
    return mySubBlocks;
  }

  protected void setSubBlocks(List<Block> subBlocks) {
    mySubBlocks = subBlocks;
  }

  public ASTNode getNode() {
    return myNode;
  }

  public CodeStyleSettings getSettings() {
    return mySettings;
  }

  public TextRange getTextRange() {
    return myNode.getTextRange();
  }

  public Wrap getWrap() {
    return myBlockWrap;
  }

  public Indent getIndent() {
    return myBlockIndent;
  }

  public Alignment getAlignment() {
    return myBlockAlignment;
  }

  public Spacing getSpacing(Block child1, Block child2) {
    return null;
  }

  public ChildAttributes getChildAttributes(int newChildIndex) {
    return new ChildAttributes(Indent.getNoneIndent(), null);
  }

  public boolean isLeaf() {
    return myNode.getFirstChildNode() == null;
  }
}
