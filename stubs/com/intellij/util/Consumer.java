// Stand-in for the IntelliJ Platform's Consumer.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
