// Stand-in for the IntelliJ Platform's Language.
package com.intellij.lang;

public class Language {
  private final String myID;

  protected Language(String id) {
    this(null, id);
  }

  /**
   * baseLanguage is dropped; the platform keeps it.
   */
  protected Language(Language baseLanguage, String id) {
    myID = id;
  }

  public String getID() {
    return myID;
  }
}
