/*
 * Exposes a module-internal suspending action that completes immediately, doing no work.
 */
package com.dorvitro.windflow.activities.firstenteredit

internal val EditEnterScreenAction2: suspend () -> Unit = {}
