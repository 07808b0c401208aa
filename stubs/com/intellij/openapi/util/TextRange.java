// Stand-in for the IntelliJ Platform's TextRange.
package com.intellij.openapi.util;

/**
 * Stores the start and end offsets without checking their order.
 */
public class TextRange {
  private final int myStartOffset;
  private final int myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public int getStartOffset() {
    return myStartOffset;
  }

  public int getEndOffset() {
    return myEndOffset;
  }
}
