package marker;

import app.sdk.bridge.MarkerService;

/**
 * The registered MarkerService. The interface declares no members; the registration marks the
 * module as present for lookups through ModuleRegistry.
 */
public class MarkerServiceImpl implements MarkerService {
}
