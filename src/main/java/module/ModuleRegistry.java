/*
 * Keeps a static map from each module class to its registered instance. registerModule replaces
 * any earlier entry for the same class. getModule looks the class up, and when it is missing or
 * has the wrong type it logs the error and throws a RuntimeException.
 */
package module;

import app.logging.AppLogger;

import java.util.HashMap;
import java.util.Map;

public abstract class ModuleRegistry {
  private static final Map modules = new HashMap();

  public static <T extends Module> T getModule(Class<T> clazz) {
    try {
      T module = clazz.cast(ModuleRegistry.modules.get(clazz));
      if (module == null) {
        throw new RuntimeException("Module not found: " + clazz.getName());
      }
      return module;
    } catch (Throwable e) {
      final String message = "JoliBizModuleManager";
      AppLogger.error(message,
          "getModule " + clazz + " NonNull error:" + e + "," + android.util.Log.getStackTraceString(e));
      throw new RuntimeException("Failed to get module: " + clazz.getName(), e);
    }
  }

  public static void registerModule(Class clazz, Module module) {
    ModuleRegistry.modules.put(clazz, module);
  }
}
