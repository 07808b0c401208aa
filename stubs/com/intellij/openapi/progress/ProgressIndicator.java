// Stand-in for the IntelliJ Platform's ProgressIndicator: shows its texts on the standard output.
package com.intellij.openapi.progress;

public class ProgressIndicator {
  public void setText(String text) {
    System.out.println("  " + text);
  }

  /**
   * Always false here, so a task never sees a cancellation.
   */
  public boolean isCanceled() {
    return false;
  }
}
