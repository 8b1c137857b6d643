/*
 * Provides an implementation of ExtraService that adds no members of its own.
 */
package app.callbacks;

import app.sdk.bridge.ExtraService;

public class DefaultHandler implements ExtraService {

}
