/*
 * Loads one icon image from a classpath resource, once, when the interface is initialized.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public interface CoffeescriptIcons {
  Icon Coffeescript = IconLoader.getIcon("/icons/coffeescript.png");
}
