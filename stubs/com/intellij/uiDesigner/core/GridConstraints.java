// Stand-in for the GUI designer's GridConstraints: hands on to GridBagConstraints.
package com.intellij.uiDesigner.core;

import java.awt.Dimension;
import java.awt.GridBagConstraints;

public class GridConstraints extends GridBagConstraints {
  public static final int ANCHOR_NORTH = NORTH;
  public static final int FILL_HORIZONTAL = HORIZONTAL;
  public static final int SIZEPOLICY_CAN_GROW = 1;

  /**
   * Ignores the three Dimension arguments, which the designer's GridConstraints keeps as the
   * cell's size limits.
   */
  public GridConstraints(int row, int column, int rowSpan, int colSpan, int anchor, int fill, int hSizePolicy, int vSizePolicy,
                         Dimension minimumSize, Dimension preferredSize, Dimension maximumSize) {
    gridy = row;
    gridx = column;
    gridheight = rowSpan;
    gridwidth = colSpan;
    this.anchor = anchor;
    this.fill = fill;
    weightx = hSizePolicy;
    weighty = vSizePolicy;
  }
}
