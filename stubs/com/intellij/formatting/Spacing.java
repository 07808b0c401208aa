// Stand-in for the IntelliJ Platform's Spacing.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;

public class Spacing {
  final int myMinSpaces;
  final int myMaxSpaces;
  final int myMinLineFeeds;
  final boolean myKeepLineBreaks;
  final int myKeepBlankLines;
  final TextRange myDependentRange;

  private Spacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines, TextRange dependentRange) {
    myMinSpaces = minSpaces;
    myMaxSpaces = maxSpaces;
    myMinLineFeeds = minLineFeeds;
    myKeepLineBreaks = keepLineBreaks;
    myKeepBlankLines = keepBlankLines;
    myDependentRange = dependentRange;
  }

  public static Spacing createSpacing(int minSpaces, int maxSpaces, int minLineFeeds, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, minLineFeeds, keepLineBreaks, keepBlankLines, null);
  }

  public static Spacing createDependentLFSpacing(int minSpaces, int maxSpaces, TextRange dependentRange, boolean keepLineBreaks, int keepBlankLines) {
    return new Spacing(minSpaces, maxSpaces, 0, keepLineBreaks, keepBlankLines, dependentRange);
  }
}
