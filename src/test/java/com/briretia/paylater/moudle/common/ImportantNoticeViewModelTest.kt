package com.briretia.paylater.moudle.common

import org.junit.Assert.assertSame
import org.junit.Test

/** The notice screen's model ignores its actions: the state stays the one it started with. */
class ImportantNoticeViewModelTest {
    @Test
    fun actionsLeaveTheInitialState() {
        val vm = ImportantNoticeViewModel()
        val initial = vm.uiState.value
        vm.dispatch(object : ImportantNoticeAction {})
        assertSame(initial, vm.uiState.value)
    }
}
