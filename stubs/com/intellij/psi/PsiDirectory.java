// Stand-in for the IntelliJ Platform's PsiDirectory.
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public class PsiDirectory {
  private final VirtualFile myFile;

  public PsiDirectory(VirtualFile file) {
    myFile = file;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }
}
