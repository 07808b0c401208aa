// Stand-in for the IntelliJ Platform's Nullable annotation.
package org.jetbrains.annotations;

public @interface Nullable {
}
