/*
 * Tests the source-map before-run task and its provider: saving its path to JDOM, running it from
 * a configuration file via Main.run over a temporary tree, and refusing bad paths or a missing
 * display.
 */
package org.bralarex.run.before;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.idea.Main;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.nio.file.Files;

import org.jdom.Element;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CoffeeScriptSourceMapsTaskTest {
  @Rule
  public TemporaryFolder myFolder = new TemporaryFolder();

  /**
   * JUnit creates a new instance for each test, so every test gets its own provider and task.
   */
  private final CoffeeScriptSourceMapTaskProvider myProvider = new CoffeeScriptSourceMapTaskProvider();
  private final CoffeeScriptSourceMapsTask myTask = myProvider.createTask(null);

  private String write(String path, String text) throws Exception {
    File file = new File(myFolder.getRoot(), path);
    file.getParentFile().mkdirs();
    // Returns the written file's path under the temporary root, ready to use as a setting.
    return Files.write(file.toPath(), text.getBytes("UTF-8")).toString();
  }

  @Test
  public void settingsAreWrittenAndReadBack() {
    Element element = new Element("option");
    myTask.setPathToGenerateSourceMaps("/some/dir");
    myTask.writeExternal(element);
    CoffeeScriptSourceMapsTask read = myProvider.createTask(null);
    read.readExternal(element);
    assertEquals("/some/dir", read.getPathToGenerateSourceMaps());
    // An element without the attribute resets the path to an empty string instead of keeping
    // "/some/dir".
    read.readExternal(new Element("option"));
    assertEquals("", read.getPathToGenerateSourceMaps());
  }

  @Test
  public void runCompilesTheDirectoryWithSourceMapsPastAFailingFile() throws Exception {
    write("src/a.coffee", "square = (x) -> x * x\n");
    write("src/sub/b.litcoffee", "Prose.\n\n    cube = (x) -> x * x * x\n");
    write("src/sub/c.coffee", "x = (\n");
    // Main.run finds the provider by the option's name, reads the task from the option, skips it
    // if it is not enabled, and returns false only when a task cannot execute or fails.
    assertTrue(Main.run(new File(write("app.xml", "<configuration><method><option name=\"CoffeeScriptSourceMapTask\" enabled=\"true\" " +
                                                  "DIRECTORY_WITH_COFFEE_FILES_PATH=\"" + myFolder.getRoot() + "/src\"/></method></configuration>"))));
    for (String compiled : new String[] {"a.js", "a.js.map", "sub/b.js", "sub/b.js.map"}) {
      assertTrue(compiled, new File(myFolder.getRoot(), "src/" + compiled).isFile());
    }
    // c.coffee has an unclosed parenthesis and gets no output, yet the run above still returned
    // true.
    assertFalse(new File(myFolder.getRoot(), "src/sub/c.js").exists());
  }

  @Test
  public void cannotExecuteWithoutADirectory() throws Exception {
    myTask.setPathToGenerateSourceMaps(myFolder.getRoot() + "/missing");
    assertFalse(myProvider.canExecuteTask(null, myTask));
    myTask.setPathToGenerateSourceMaps(write("plain.coffee", ""));
    assertFalse(myProvider.canExecuteTask(null, myTask));
  }

  @Test
  public void withoutADisplayTheTaskIsNotConfigured() {
    // The property is not reset, so later tests in the same JVM also run headless.
    System.setProperty("java.awt.headless", "true");
    myTask.setPathToGenerateSourceMaps("/some/dir");
    assertFalse(myProvider.configureTask(new RunConfiguration(new Project(myFolder.getRoot())), myTask));
    assertEquals("", myTask.getPathToGenerateSourceMaps());
  }
}
