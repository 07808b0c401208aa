// Stand-in for the IntelliJ Platform's FileChooser: a Swing folder chooser.
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;

import java.awt.Component;

import javax.swing.JFileChooser;

/**
 * Shows a Swing folder dialog at the project base folder and ignores toSelect; cancelling skips
 * the callback.
 */
public class FileChooser {
  public static void chooseFile(FileChooserDescriptor descriptor, Project project, Component parent, VirtualFile toSelect,
                                Consumer<VirtualFile> callback) {
    JFileChooser chooser = new JFileChooser(project.getBaseDir().getPath());
    chooser.setDialogTitle(descriptor.getTitle());
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION) {
      callback.consume(new VirtualFile(chooser.getSelectedFile()));
    }
  }
}
