// Stand-in for the IntelliJ Platform's Logger: writes to standard error.
package com.intellij.openapi.diagnostic;

public class Logger {
  private final String myCategory;

  private Logger(String category) {
    myCategory = category;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public void warn(String message) {
    System.err.println("WARN " + myCategory + ": " + message);
  }
}
