package org.bralarex.run.before;

import com.intellij.execution.BeforeRunTask;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

/**
 * Before-run task that holds the directory path and saves it as an attribute of the task's XML
 * element.
 */
public class CoffeeScriptSourceMapsTask  extends BeforeRunTask<CoffeeScriptSourceMapsTask> {

  /**
   * Attribute name in saved run configurations. Changing it stops existing settings from being
   * read back.
   */
  public final static String PATH_FOR_SOURCE_MAPS = "DIRECTORY_WITH_COFFEE_FILES_PATH";
  private String relativePathToGenerateSourceMaps = "";

  protected CoffeeScriptSourceMapsTask() {
    super(CoffeeScriptSourceMapTaskProvider.ID);
  }

  @Override
  public void writeExternal(final Element element) {
    super.writeExternal(element);
    if (relativePathToGenerateSourceMaps != null) {
      element.setAttribute(PATH_FOR_SOURCE_MAPS, relativePathToGenerateSourceMaps);
    }
  }

  public void readExternal(final Element element) {
    super.readExternal(element);
    // A missing attribute becomes "", so the path is never null after reading.
    relativePathToGenerateSourceMaps = element.getAttributeValue(PATH_FOR_SOURCE_MAPS);
    if (relativePathToGenerateSourceMaps == null) {
      relativePathToGenerateSourceMaps = "";
    }
  }

  public String getPathToGenerateSourceMaps() {
    return relativePathToGenerateSourceMaps;
  }

  public void setRelativePathToGenerateSourceMaps(@NotNull String relativePathToGenerateSourceMaps) {
    this.relativePathToGenerateSourceMaps = relativePathToGenerateSourceMaps;
  }

}
