// Stand-in for the IntelliJ Platform's NotNull annotation.
package org.jetbrains.annotations;

public @interface NotNull {
}
