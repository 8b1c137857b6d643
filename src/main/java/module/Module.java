package module;

/**
 * Marker type of the SDK's modules: every module interface extends it, and ModuleRegistry maps
 * each interface to the one implementation registered for it.
 */
public interface Module {
}
