// Stand-in for the IntelliJ Platform's DataContext.
package com.intellij.openapi.actionSystem;

public interface DataContext {
}
