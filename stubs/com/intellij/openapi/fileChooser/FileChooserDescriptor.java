// Stand-in for the IntelliJ Platform's FileChooserDescriptor.
package com.intellij.openapi.fileChooser;

public class FileChooserDescriptor {
  private String myTitle;

  public String getTitle() {
    return myTitle;
  }

  public void setTitle(String title) {
    myTitle = title;
  }
}
