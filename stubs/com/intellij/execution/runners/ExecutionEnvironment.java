// Stand-in for the IntelliJ Platform's ExecutionEnvironment.
package com.intellij.execution.runners;

public class ExecutionEnvironment {
}
