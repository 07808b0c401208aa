// Stand-in for the IntelliJ Platform's Project.
package com.intellij.openapi.project;

import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

/**
 * Holds only a base folder given at construction.
 */
public class Project {
  private final VirtualFile myBaseDir;

  public Project(File baseDir) {
    myBaseDir = new VirtualFile(baseDir);
  }

  public VirtualFile getBaseDir() {
    return myBaseDir;
  }
}
