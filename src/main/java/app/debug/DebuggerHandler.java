/*
 * Marker type for an optional debugger module, adding nothing beyond module info.
 */
package app.debug;

import app.events2.ModuleInfoSource;

public interface DebuggerHandler extends ModuleInfoSource {}
