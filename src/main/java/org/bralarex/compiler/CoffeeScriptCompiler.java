/*
 * Compiles each .coffee and .litcoffee file anywhere under a directory, one at a time, by running
 * the external coffee command with source maps. The tree is listed and sorted up front, so files
 * go in path order. Problems are only logged: a failed listing ends the call, while a failed file
 * moves on to the next.
 */
package org.bralarex.compiler;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.PsiDirectory;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CoffeeScriptCompiler {
  private static final Logger LOG = Logger.getInstance(CoffeeScriptCompiler.class);

  // "coffee" writes each file's .js and .js.map beside it.
  public static void compileDirectory(@NotNull PsiDirectory directory, @NotNull ProgressIndicator indicator) {
    List<Path> files;
    try {
      files = Files.walk(Paths.get(directory.getVirtualFile().getPath())).sorted().collect(Collectors.<Path>toList());
    }
    catch (IOException e) {
      LOG.warn(e.toString());
      return;
    }
    for (Path file : files) {
      String path = file.toString();
      // Checked before each file, so cancelling stops before the next compile starts.
      if (indicator.isCanceled()) return;
      if (!path.endsWith(".coffee") && !path.endsWith(".litcoffee")) continue;
      indicator.setText(path);
      try {
        Process process = new ProcessBuilder("coffee", "--compile", "--map", path).redirectErrorStream(true).start();
        // The \A delimiter makes next() return all merged output at once; it is read before
        // waitFor, so a long output cannot stall the process on a full pipe.
        Scanner output = new Scanner(process.getInputStream(), "UTF-8").useDelimiter("\\A");
        String message = output.hasNext() ? output.next().trim() : "";
        if (process.waitFor() != 0) LOG.warn(path + ": " + message);
      }
      catch (Exception e) {
        LOG.warn(path + ": " + e);
      }
    }
  }
}
