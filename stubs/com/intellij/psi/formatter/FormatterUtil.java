// Stand-in for the IntelliJ Platform's FormatterUtil.
package com.intellij.psi.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

/**
 * Checks the type of the nearest earlier sibling that is not whitespace.
 */
public class FormatterUtil {
  public static boolean isPrecededBy(ASTNode node, IElementType type) {
    ASTNode prev = node.getTreePrev();
    while (prev != null && prev.getPsi() instanceof PsiWhiteSpace) prev = prev.getTreePrev();
    return prev != null && prev.getElementType() == type;
  }
}
