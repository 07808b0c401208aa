// Stand-in for the IntelliJ Platform's TextFieldWithBrowseButton.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.*;

/**
 * A thirty-column text field with a browse button to its east; listeners attach to the button.
 */
public class TextFieldWithBrowseButton extends JPanel {
  private final JTextField myTextField = new JTextField(30);
  private final JButton myBrowseButton = new JButton("...");

  public TextFieldWithBrowseButton() {
    super(new BorderLayout());
    add(myTextField, BorderLayout.CENTER);
    add(myBrowseButton, BorderLayout.EAST);
  }

  public JTextField getTextField() {
    return myTextField;
  }

  public String getText() {
    return myTextField.getText();
  }

  public void setText(String text) {
    myTextField.setText(text);
  }

  public void addActionListener(ActionListener listener) {
    myBrowseButton.addActionListener(listener);
  }
}
