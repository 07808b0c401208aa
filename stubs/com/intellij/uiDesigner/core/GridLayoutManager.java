// Stand-in for the GUI designer's GridLayoutManager: hands on to GridBagLayout.
package com.intellij.uiDesigner.core;

import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  /**
   * Every argument is ignored here, unlike the designer's class.
   */
  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap) {
  }
}
