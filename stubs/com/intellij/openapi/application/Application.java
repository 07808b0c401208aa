// Stand-in for the IntelliJ Platform's Application.
package com.intellij.openapi.application;

import java.awt.GraphicsEnvironment;

/**
 * Read actions run directly, and unit-test mode is always false.
 */
public class Application {
  public void runReadAction(Runnable action) {
    action.run();
  }

  public boolean isUnitTestMode() {
    return false;
  }

  public boolean isHeadlessEnvironment() {
    return GraphicsEnvironment.isHeadless();
  }
}
