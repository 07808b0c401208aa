// Stand-in for the IntelliJ Platform's PsiManager.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

/**
 * Returns a new manager on each call.
 */
public class PsiManager {
  public static PsiManager getInstance(Project project) {
    return new PsiManager();
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    return file.isDirectory() ? new PsiDirectory(file) : null;
  }
}
