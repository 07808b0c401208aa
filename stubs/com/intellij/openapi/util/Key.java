// Stand-in for the IntelliJ Platform's Key.
package com.intellij.openapi.util;

public class Key<T> {
  private final String myName;

  private Key(String name) {
    myName = name;
  }

  public static <T> Key<T> create(String name) {
    return new Key<T>(name);
  }

  public String toString() {
    return myName;
  }
}
