// Stand-in for the IntelliJ Platform's TokenSet.
package com.intellij.psi.tree;

import java.util.*;

public class TokenSet {
  private final Set<IElementType> myTypes;

  private TokenSet(IElementType... types) {
    myTypes = new HashSet<IElementType>(Arrays.asList(types));
  }

  public static TokenSet create(IElementType... types) {
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return myTypes.contains(type);
  }
}
