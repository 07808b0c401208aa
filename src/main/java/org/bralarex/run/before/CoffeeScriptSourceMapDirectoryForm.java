/*
 * Builds a padded panel that holds one labeled text field with a browse button, for entering or
 * picking a single directory path. The constructor builds the layout first, then wires the browse
 * button to a single-folder chooser. The chooser writes the picked folder back through
 * setDirectoryPath, so a typed path and a picked one end up in the same text field.
 * getDirectoryPath returns that text as it stands, without any check.
 */
package org.bralarex.run.before;

import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.Consumer;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JPanel;

import org.bralarex.CsBundle;
import org.jetbrains.annotations.NotNull;

public class CoffeeScriptSourceMapDirectoryForm {
  private JPanel contentPane;
  private LabeledComponent<TextFieldWithBrowseButton> myDirectoryTextBox;

  public CoffeeScriptSourceMapDirectoryForm(@NotNull final Project project) {
    // This must run first: myDirectoryTextBox stays null until the layout is built, and the
    // listener and focus call below use it.
    $$$setupUI$$$();
    ActionListener actionListener = new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        FileChooserDescriptor fileChooserDescriptor = FileChooserDescriptorFactory.createSingleFolderDescriptor();
        fileChooserDescriptor.setTitle(CsBundle.message("source.maps.directory.title"));
        // The text field is the chooser's parent component, and null leaves no folder preselected.
        // The consumer only runs when a folder is actually picked, so cancelling leaves the
        // current text unchanged.
        FileChooser.chooseFile(fileChooserDescriptor, project, myDirectoryTextBox.getComponent(), null, new Consumer<VirtualFile>() {
          @Override
          public void consume(VirtualFile file) {
            // getPresentableUrl gives a plain file-system path rather than a VFS URL, so the field
            // holds the same kind of text a user would type.
            setDirectoryPath(file.getPresentableUrl());
          }
        });
      }
    };
    myDirectoryTextBox.getComponent().addActionListener(actionListener);
    myDirectoryTextBox.getComponent().getTextField().requestFocus();
  }

  /**
   * Builds the components that the constructor uses, as the GUI designer would.
   */
  private void $$$setupUI$$$() {
    contentPane = new JPanel();
    // This is a 1x1 grid with a 10-pixel inset on every side; -1 for both gaps keeps the layout
    // manager's defaults.
    contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(10, 10, 10, 10), -1, -1));
    myDirectoryTextBox = new LabeledComponent<TextFieldWithBrowseButton>();
    myDirectoryTextBox.setComponent(new TextFieldWithBrowseButton());
    myDirectoryTextBox.setText(ResourceBundle.getBundle("org/bralarex/CsBundle").getString("source.maps.directory.label"));
    // The preferred size of 400 by -1 sets only the width and leaves the height to the component;
    // CAN_GROW lets the row stretch horizontally.
    contentPane.add(myDirectoryTextBox, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_GROW,
                                                            null, new Dimension(400, -1), null));
  }

  public JPanel getContentPane() {
    return contentPane;
  }

  /**
   * This is the raw field text, which may be empty or name a folder that does not exist.
   */
  public String getDirectoryPath() {
    return myDirectoryTextBox.getComponent().getText();
  }

  public void setDirectoryPath(@NotNull String directoryPath) {
    myDirectoryTextBox.getComponent().setText(directoryPath);
  }
}
