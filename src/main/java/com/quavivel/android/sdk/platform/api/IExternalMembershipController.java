/*
 * Receives the membership view's outcome as a JoliResult of Boolean through a single exit call.
 */
package com.quavivel.android.sdk.platform.api;

import com.quavivel.android.sdk.platform.api.core.JoliResult;

public interface IExternalMembershipController {

    void exit(JoliResult<Boolean> memberShipExitResult);
}
