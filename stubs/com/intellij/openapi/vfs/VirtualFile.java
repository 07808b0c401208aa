// Stand-in for the IntelliJ Platform's VirtualFile: a local file.
package com.intellij.openapi.vfs;

import java.io.File;

public class VirtualFile {
  private final File myFile;

  public VirtualFile(File file) {
    myFile = file.getAbsoluteFile();
  }

  public String getPath() {
    return myFile.getPath();
  }

  public String getPresentableUrl() {
    return myFile.getPath();
  }

  public boolean isDirectory() {
    return myFile.isDirectory();
  }
}
