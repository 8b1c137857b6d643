/*
 * Module marker type that declares no operations of its own.
 */
package app.sdk.bridge;

import module.Module;

public interface ExtraService extends Module {}
