// Stand-in for the IntelliJ Platform's ProgressManager: runs a task to its end.
package com.intellij.openapi.progress;

public class ProgressManager {
  private static final ProgressManager ourInstance = new ProgressManager();

  public static ProgressManager getInstance() {
    return ourInstance;
  }

  public void run(Task task) {
    task.run(new ProgressIndicator());
  }
}
