// Stand-in for the IntelliJ Platform's UIUtil.
package com.intellij.util.ui;

import javax.swing.SwingUtilities;

public class UIUtil {
  public static void invokeAndWaitIfNeeded(Runnable runnable) {
    if (SwingUtilities.isEventDispatchThread()) {
      runnable.run();
      return;
    }
    try {
      SwingUtilities.invokeAndWait(runnable);
    }
    catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
