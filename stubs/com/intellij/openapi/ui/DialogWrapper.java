// Stand-in for the IntelliJ Platform's DialogWrapper: a modal dialog around the center panel, with OK and Cancel.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * Shows the center panel in an OK/Cancel option pane, and closing the pane counts as cancel.
 */
public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private String myTitle;
  private JComponent myCenterPanel;
  private int myExitCode = CANCEL_EXIT_CODE;

  protected DialogWrapper(Project project) {
  }

  protected abstract JComponent createCenterPanel();

  public void setTitle(String title) {
    myTitle = title;
  }

  protected void init() {
    myCenterPanel = createCenterPanel();
  }

  public void show() {
    int option = JOptionPane.showConfirmDialog(null, myCenterPanel, myTitle, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
    myExitCode = option == JOptionPane.OK_OPTION ? OK_EXIT_CODE : CANCEL_EXIT_CODE;
  }

  public int getExitCode() {
    return myExitCode;
  }
}
