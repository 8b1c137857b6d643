/*
 * Declares one method returning a raw List with no stated element type.
 */
package app.events2;

import java.util.List;

public interface ModuleInfoSource {

    List getModuleInfo();
}
