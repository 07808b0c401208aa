// Stand-in for the IDE: joins the plug-in through plugin.xml and runs its formatter and before-run tasks.
package com.intellij.idea;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.formatting.*;
import com.intellij.lang.LanguageFormatting;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.io.*;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * IntelliJ's Main starts the IDE; this stub instead reads plugin.xml and serves the parsers,
 * formatters and before-run tasks to tests and to four commands.
 */
public class Main {
  private static final Map<String, String> ourLanguageIds = new HashMap<String, String>();
  private static final Map<String, ParserDefinition> ourParserDefinitions = new HashMap<String, ParserDefinition>();
  private static final Map<String, BeforeRunTaskProvider> ourProviders = new HashMap<String, BeforeRunTaskProvider>();
  private static final RunConfiguration ourConfiguration = new RunConfiguration(new Project(new File("").getAbsoluteFile()));

  static {
    try {
      for (Object child : new SAXBuilder().build(Main.class.getResource("/META-INF/plugin.xml")).getRootElement().getChild("extensions").getChildren()) {
        Element extension = (Element)child;
        String language = extension.getAttributeValue("language");
        String name = extension.getName();
        if (name.equals("fileType")) {
          for (String fileExtension : extension.getAttributeValue("extensions").split(";")) ourLanguageIds.put(fileExtension, language);
        }
        else if (name.equals("stepsBeforeRunProvider")) {
          BeforeRunTaskProvider provider = (BeforeRunTaskProvider)Class.forName(extension.getAttributeValue("implementation")).newInstance();
          ourProviders.put(provider.getId().toString(), provider);
        }
        else {
          Object implementation = Class.forName(extension.getAttributeValue("implementationClass")).newInstance();
          if (name.equals("lang.formatter")) LanguageFormatting.INSTANCE.register(language, (FormattingModelBuilder)implementation);
          else ourParserDefinitions.put(language, (ParserDefinition)implementation);
        }
      }
    }
    catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  public static void main(String[] args) throws Exception {
    String command = args.length > 1 ? args[0] : "";
    File file = new File(args.length > 1 ? args[1] : "");
    if (command.equals("reformat") || command.equals("enter") && args.length > 2) {
      String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
      CodeStyleSettings settings = new CodeStyleSettings();
      System.out.print(command.equals("enter") ? enter(file.getName(), text, settings, Integer.parseInt(args[2])) : reformat(file.getName(), text, settings));
    }
    else if (command.equals("configure")) {
      configure(file);
    }
    else if (command.equals("run")) {
      System.out.println(run(file) ? "The run goes ahead." : "The run is stopped.");
    }
  }

  public static PsiFile openFile(String fileName, String text) {
    ParserDefinition definition = ourParserDefinitions.get(ourLanguageIds.get(fileName.substring(fileName.lastIndexOf('.') + 1)));
    return (PsiFile)definition.createParser(ourConfiguration.getProject()).parse(definition.getFileNodeType(), new PsiBuilderImpl(definition, text));
  }

  private static FormattingModel createModel(String fileName, String text, CodeStyleSettings settings) {
    PsiFile file = openFile(fileName, text);
    return LanguageFormatting.INSTANCE.forLanguage(file.getLanguage()).createModel(file, settings);
  }

  public static String reformat(String fileName, String text, CodeStyleSettings settings) {
    return FormatterEngine.format(createModel(fileName, text, settings), text, settings);
  }

  public static String enter(String fileName, String text, CodeStyleSettings settings, int offset) {
    return FormatterEngine.enter(createModel(fileName, text, settings), text, settings, offset);
  }

  public static void configure(File configurationFile) throws Exception {
    Document document = configurationFile.exists() ? new SAXBuilder().build(configurationFile) : new Document(new Element("configuration"));
    Element method = document.getRootElement().getChild("method");
    if (method == null) document.getRootElement().addContent(method = new Element("method"));
    for (BeforeRunTaskProvider provider : ourProviders.values()) {
      BeforeRunTask task = provider.createTask(ourConfiguration);
      if (!provider.configureTask(ourConfiguration, task)) {
        System.out.println(provider.getName() + ": not configured");
        continue;
      }
      for (Object option : method.getChildren("option").toArray()) {
        if (provider.getId().toString().equals(((Element)option).getAttributeValue("name"))) method.removeContent((Element)option);
      }
      Element option = new Element("option").setAttribute("name", provider.getId().toString());
      task.writeExternal(option);
      method.addContent(option);
      Writer writer = new FileWriter(configurationFile);
      new XMLOutputter(Format.getPrettyFormat()).output(document, writer);
      writer.close();
      System.out.println(provider.getDescription(task));
    }
  }

  public static boolean run(File configurationFile) throws Exception {
    for (Object child : new SAXBuilder().build(configurationFile).getRootElement().getChild("method").getChildren("option")) {
      Element option = (Element)child;
      BeforeRunTaskProvider provider = ourProviders.get(option.getAttributeValue("name"));
      if (provider == null) continue;
      BeforeRunTask task = provider.createTask(ourConfiguration);
      task.readExternal(option);
      if (!task.isEnabled()) continue;
      System.out.println(provider.getDescription(task));
      // executeTask gets a null DataContext here, where the IDE passes a data context for the
      // project.
      if (!provider.canExecuteTask(ourConfiguration, task) || !provider.executeTask(null, ourConfiguration, new ExecutionEnvironment(), task)) {
        return false;
      }
    }
    return true;
  }
}
