// Stand-in for the IntelliJ Platform's VfsUtil.
package com.intellij.openapi.vfs;

import java.io.File;

public class VfsUtil {
  public static VirtualFile findFileByIoFile(File file, boolean refreshIfNeeded) {
    return file.exists() ? new VirtualFile(file) : null;
  }
}
