// Stand-in for the IntelliJ Platform's BeforeRunTask.
package com.intellij.execution;

import com.intellij.openapi.util.Key;

import org.jdom.Element;

public abstract class BeforeRunTask<T extends BeforeRunTask> {
  private boolean myIsEnabled = true;

  /**
   * The key is ignored here, unlike IntelliJ, which stores it.
   */
  protected BeforeRunTask(Key<T> providerId) {
  }

  public boolean isEnabled() {
    return myIsEnabled;
  }

  public void writeExternal(Element element) {
    element.setAttribute("enabled", String.valueOf(myIsEnabled));
  }

  public void readExternal(Element element) {
    myIsEnabled = Boolean.parseBoolean(element.getAttributeValue("enabled"));
  }
}
