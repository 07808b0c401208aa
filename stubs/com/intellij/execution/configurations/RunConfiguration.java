// Stand-in for the IntelliJ Platform's RunConfiguration.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

/**
 * A class here; IntelliJ's RunConfiguration is an interface.
 */
public class RunConfiguration {
  private final Project myProject;

  public RunConfiguration(Project project) {
    myProject = project;
  }

  public Project getProject() {
    return myProject;
  }
}
