// Stand-in for the IntelliJ Platform's LabeledComponent: a label beside its component.
package com.intellij.openapi.ui;

import java.awt.BorderLayout;

import javax.swing.*;

/**
 * Puts the label to the west of the component in a border layout.
 */
public class LabeledComponent<Comp extends JComponent> extends JPanel {
  private final JLabel myLabel = new JLabel();
  private Comp myComponent;

  public LabeledComponent() {
    super(new BorderLayout(5, 0));
    add(myLabel, BorderLayout.WEST);
  }

  public void setText(String text) {
    myLabel.setText(text);
  }

  public void setComponent(Comp component) {
    myComponent = component;
    add(component, BorderLayout.CENTER);
  }

  public Comp getComponent() {
    return myComponent;
  }
}
