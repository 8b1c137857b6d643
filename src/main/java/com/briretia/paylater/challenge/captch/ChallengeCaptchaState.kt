package com.briretia.paylater.challenge.captch

import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState

/** The captcha challenge's state, actions and one-off events (the screen's view model takes no action yet). */
class ChallengeCaptchaState : MviState

interface ChallengeCaptchaAction : MviAction

interface CaptchaEvent : MviEvent
