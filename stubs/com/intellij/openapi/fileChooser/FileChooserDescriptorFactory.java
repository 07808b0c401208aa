// Stand-in for the IntelliJ Platform's FileChooserDescriptorFactory: every descriptor chooses one folder.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptorFactory {
  public static FileChooserDescriptor createSingleFolderDescriptor() {
    return new FileChooserDescriptor();
  }
}
