/*
 * Runs the callback whose list index equals each emitted Int.
 */
package com.dorvitro.windflow.activities.record

import kotlinx.coroutines.flow.FlowCollector

class SwitchPageCollector(
    private val switchToPageTrigger: List<() -> Unit>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // Out-of-range values throw IndexOutOfBoundsException.
        switchToPageTrigger[value]()
    }
}
