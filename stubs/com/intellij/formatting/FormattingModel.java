// Stand-in for the IntelliJ Platform's FormattingModel.
package com.intellij.formatting;

public class FormattingModel {
  private final Block myRootBlock;

  public FormattingModel(Block rootBlock) {
    myRootBlock = rootBlock;
  }

  public Block getRootBlock() {
    return myRootBlock;
  }
}
