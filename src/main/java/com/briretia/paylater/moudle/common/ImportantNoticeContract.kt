package com.briretia.paylater.moudle.common

import com.briretia.commonbiz.mvi.base.MviAction
import com.briretia.commonbiz.mvi.base.MviEvent
import com.briretia.commonbiz.mvi.base.MviState

/** The important-notice screen's state, actions and one-off effects (no member is read by the built code yet). */
class ImportantNoticeState : MviState

interface ImportantNoticeAction : MviAction

interface ImportantNoticeEffect : MviEvent
