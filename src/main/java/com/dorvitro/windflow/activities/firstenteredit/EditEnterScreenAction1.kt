/*
 * Provides a suspending action whose empty body returns Unit at once, never suspending.
 */
package com.dorvitro.windflow.activities.firstenteredit

internal val EditEnterScreenAction1: suspend () -> Unit = {}
