/*
 * Holds MVI state for the captcha challenge screen and passes a default ChallengeCaptchaState to
 * the base view model.
 */
package com.briretia.paylater.challenge.captch

import com.briretia.commonbiz.mvi.base.AbstractMviViewModel

class ChallengeCaptchaViewModel :
    AbstractMviViewModel<ChallengeCaptchaState, ChallengeCaptchaAction, CaptchaEvent>(
        ChallengeCaptchaState()
    ) {

    override fun handleAction(action: ChallengeCaptchaAction) {

    }

}
