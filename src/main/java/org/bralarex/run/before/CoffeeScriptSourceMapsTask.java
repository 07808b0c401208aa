/*
 * Holds the directory path for one before-run task and saves it as an XML attribute, next to
 * whatever the base task stores. The path is never left null after a read, so callers can build a
 * File from it directly.
 */
package org.bralarex.run.before;

import com.intellij.execution.BeforeRunTask;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class CoffeeScriptSourceMapsTask  extends BeforeRunTask<CoffeeScriptSourceMapsTask> {

  /**
   * The attribute name is the key in the saved configuration XML, so renaming it would make
   * existing saved paths unreadable.
   */
  public final static String PATH_FOR_SOURCE_MAPS = "DIRECTORY_WITH_COFFEE_FILES_PATH";
  private String pathToGenerateSourceMaps = "";

  protected CoffeeScriptSourceMapsTask() {
    super(CoffeeScriptSourceMapTaskProvider.ID);
  }

  @Override
  public void writeExternal(final Element element) {
    super.writeExternal(element);
    if (pathToGenerateSourceMaps != null) {
      element.setAttribute(PATH_FOR_SOURCE_MAPS, pathToGenerateSourceMaps);
    }
  }

  public void readExternal(final Element element) {
    super.readExternal(element);
    // A missing attribute, for example from a task saved without a path, becomes an empty string,
    // which canExecuteTask then rejects as a directory.
    pathToGenerateSourceMaps = element.getAttributeValue(PATH_FOR_SOURCE_MAPS);
    if (pathToGenerateSourceMaps == null) {
      pathToGenerateSourceMaps = "";
    }
  }

  public String getPathToGenerateSourceMaps() {
    return pathToGenerateSourceMaps;
  }

  public void setPathToGenerateSourceMaps(@NotNull String pathToGenerateSourceMaps) {
    this.pathToGenerateSourceMaps = pathToGenerateSourceMaps;
  }

}
