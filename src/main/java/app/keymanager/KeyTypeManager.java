package app.keymanager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A non-generic KeyTypeManager. */
public abstract class KeyTypeManager {

  /** Holds the primitive type that a factory is registered for. */
  public abstract static class PrimitiveFactory {
    /**
     * Key for the factories map in KeyTypeManager, so two factories with the same primitive type
     * cannot both be registered.
     */
    private final Class primitiveType;

    public PrimitiveFactory(Class primitiveType) {
      this.primitiveType = primitiveType;
    }

    final Class getPrimitiveType() {
      return primitiveType;
    }
  }

  private final Class keyType;
  private final Class primitiveType;
  private final Map factories;

  /**
   * @param keyProtoClazz the key class of this manager.
   * @param factories factories for the primitives; each primitive type may appear only once. The
   *     first factory's primitive type becomes the primary one.
   */
  protected KeyTypeManager(Class keyProtoClazz, PrimitiveFactory... factories) {
    this.keyType = keyProtoClazz;
    Map factoryMap = new HashMap<>();
    for (PrimitiveFactory factory : factories) {
      // Rejects the whole construction on the first repeated primitive type instead of letting a
      // later factory replace an earlier one.
      if (factoryMap.containsKey(factory.getPrimitiveType())) {
        throw new IllegalArgumentException(
            "KeyTypeManager constructed with duplicate factories for primitive "
                + factory.getPrimitiveType().getCanonicalName());
      }
      factoryMap.put(factory.getPrimitiveType(), factory);
    }
    // Order matters: only factories[0] decides the primary type. With no factories it falls back
    // to Void.class.
    if (factories.length > 0) {
      primitiveType = factories[0].getPrimitiveType();
    } else {
      primitiveType = Void.class;
    }
    // Read-only view, so the registered set is fixed after construction.
    this.factories = Collections.unmodifiableMap(factoryMap);
  }
}
