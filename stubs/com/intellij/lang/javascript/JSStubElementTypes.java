// Stand-in for the JavaScript plug-in's JSStubElementTypes.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSStubElementTypes {
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST");
}
