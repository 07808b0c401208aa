/*
 * Shows a modal dialog that wraps the directory form and returns the chosen path. When the dialog
 * is cancelled, or when there is no UI, it returns null instead.
 */
package org.bralarex.run.before;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;

import javax.swing.JComponent;

import org.bralarex.CsBundle;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoffeeScriptSourceMapsBeforeRunSettingsDialog extends DialogWrapper {
  private Project myProject;
  private CoffeeScriptSourceMapDirectoryForm myContentPane;

  protected CoffeeScriptSourceMapsBeforeRunSettingsDialog(@Nullable Project project, @NotNull String directoryPath) {
    super(project);
    setTitle(CsBundle.message("source.maps.directory.title"));
    myProject = project;
    // init() calls createCenterPanel, so myContentPane exists only after this line;
    // setDirectoryPath must therefore come after it.
    init();
    // An empty stored path falls back to the project's base directory, which gives new tasks a
    // starting folder.
    if (StringUtil.isEmpty(directoryPath) && project != null) {
      directoryPath = project.getBaseDir().getPath();
    }
    myContentPane.setDirectoryPath(directoryPath);
  }

  @Nullable
  protected JComponent createCenterPanel() {
    myContentPane = new CoffeeScriptSourceMapDirectoryForm(myProject);
    return myContentPane.getContentPane();
  }

  @Nullable
  public static String showDialog(@NotNull Project project, @NotNull String directoryPath) {
    Application application = ApplicationManager.getApplication();
    // Without a UI there is nothing to show, and returning null makes configureTask treat the case
    // as cancelled.
    if (application.isUnitTestMode() || application.isHeadlessEnvironment()) {
      return null;
    }
    CoffeeScriptSourceMapsBeforeRunSettingsDialog dialog = new CoffeeScriptSourceMapsBeforeRunSettingsDialog(project, directoryPath);
    dialog.show();
    // The path is read only on OK, so an edited but cancelled path is discarded.
    return dialog.getExitCode() == OK_EXIT_CODE ? dialog.myContentPane.getDirectoryPath() : null;
  }
}
