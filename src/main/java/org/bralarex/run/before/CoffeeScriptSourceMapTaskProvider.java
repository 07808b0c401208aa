/*
 * Provides a before-run step that compiles a chosen directory with CoffeeScriptCompiler before a
 * run configuration starts. createTask makes a task with an empty path, and configureTask fills
 * that path in from the settings dialog. canExecuteTask lets the step run only when the path names
 * an existing directory. executeTask then resolves that path to a PsiDirectory and compiles it
 * inside a modal, cancellable progress task on the UI thread.
 */
package org.bralarex.run.before;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.util.ui.UIUtil;

import icons.CoffeescriptIcons;

import java.io.File;

import javax.swing.Icon;

import org.bralarex.CsBundle;
import org.bralarex.compiler.CoffeeScriptCompiler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CoffeeScriptSourceMapTaskProvider extends BeforeRunTaskProvider<CoffeeScriptSourceMapsTask> {

  /**
   * The task's constructor passes this same key, which is what ties stored tasks back to this
   * provider.
   */
  public static final Key<CoffeeScriptSourceMapsTask> ID = Key.create("CoffeeScriptSourceMapTask");

  @Override
  public Key<CoffeeScriptSourceMapsTask> getId() {
    return ID;
  }

  @Override
  public String getName() {
    return CsBundle.message("source.maps.task.name");
  }

  @Override
  public String getDescription(final CoffeeScriptSourceMapsTask task) {
    return CsBundle.message("source.maps.task.description", task.getPathToGenerateSourceMaps());
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return CoffeescriptIcons.Coffeescript;
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  @Nullable
  @Override
  public CoffeeScriptSourceMapsTask createTask(final RunConfiguration runConfiguration) {
    return new CoffeeScriptSourceMapsTask();
  }

  @Override
  public boolean configureTask(final RunConfiguration runConfiguration, final CoffeeScriptSourceMapsTask task) {
    // showDialog returns null when the dialog is cancelled or has no UI (unit-test or headless
    // mode), and isEmpty treats null the same as an empty string.
    final String directoryPath = CoffeeScriptSourceMapsBeforeRunSettingsDialog.showDialog(runConfiguration.getProject(), task.getPathToGenerateSourceMaps());
    if (StringUtil.isEmpty(directoryPath)) {
      // Cancelling clears the path, and returning false reports the task as not configured.
      task.setPathToGenerateSourceMaps("");
      return false;
    } else {
      task.setPathToGenerateSourceMaps(directoryPath);
      return true;
    }
  }

  @Override
  public boolean canExecuteTask(final RunConfiguration configuration, final CoffeeScriptSourceMapsTask task) {
    // The check happens at run time, so a folder deleted after configuration blocks the step
    // instead of failing inside executeTask.
    final File directoryToGenerateSourceMaps = new File(task.getPathToGenerateSourceMaps());
    return directoryToGenerateSourceMaps.exists() && directoryToGenerateSourceMaps.isDirectory();
  }

  @Override
  public boolean executeTask(DataContext context, final RunConfiguration configuration, ExecutionEnvironment env, final CoffeeScriptSourceMapsTask task) {
    final PsiManager psiManager = PsiManager.getInstance(configuration.getProject());
    final File directoryToGenerateSourceMaps = new File(task.getPathToGenerateSourceMaps());
    // These asserts restate what canExecuteTask checked and only fire when assertions are enabled.
    assert directoryToGenerateSourceMaps.exists() && directoryToGenerateSourceMaps.isDirectory();

    // Passing refresh as true lets the VFS pick up a directory that was created outside the IDE
    // since its last scan.
    final VirtualFile vFile = VfsUtil.findFileByIoFile(directoryToGenerateSourceMaps, true);
    assert vFile != null;

    final Ref<PsiDirectory> refPsiDirectory = new Ref<PsiDirectory>();
    // The PSI lookup needs read access, because executeTask may be called on a thread that does
    // not already hold it.
    ApplicationManager.getApplication().runReadAction(new Runnable() {
      @Override
      public void run() {
        refPsiDirectory.set(psiManager.findDirectory(vFile));
      }
    });
    assert refPsiDirectory.get() != null;

    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        // Passing true makes the modal progress cancellable, and the indicator is handed to the
        // compiler so it can report progress and see cancellation.
        ProgressManager.getInstance().run(new Task.Modal(configuration.getProject(), CsBundle.message("source.maps.task.execution.description", vFile.getPath()), true) {
          @Override
          public void run(@NotNull final ProgressIndicator indicator) {
            CoffeeScriptCompiler.compileDirectory(refPsiDirectory.get(), indicator);
          }
        });
      }
    };

    // This runs the modal task on the event dispatch thread and blocks the caller until it
    // returns, so compilation finishes before the run configuration starts.
    UIUtil.invokeAndWaitIfNeeded(runnable);
    return true;
  }
}
