/*
 * Starts from a default ImportantNoticeState, and its action handler does nothing with any
 * ImportantNoticeAction it receives.
 */
package com.briretia.paylater.moudle.common

import com.briretia.commonbiz.mvi.base.AbstractMviViewModel

class ImportantNoticeViewModel : AbstractMviViewModel<ImportantNoticeState, ImportantNoticeAction, ImportantNoticeEffect>(ImportantNoticeState()) {

    override fun handleAction(action: ImportantNoticeAction) {
        // No actions are handled here.
    }
}
