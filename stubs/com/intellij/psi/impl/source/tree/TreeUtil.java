// Stand-in for the IntelliJ Platform's TreeUtil.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;

public class TreeUtil {
  public static ASTNode findSiblingBackward(ASTNode node, IElementType type) {
    for (ASTNode sibling = node.getTreePrev(); sibling != null; sibling = sibling.getTreePrev()) {
      if (sibling.getElementType() == type) return sibling;
    }
    return null;
  }
}
