/*
 * Defines a suspending action; calling it returns Unit without suspending or side effects.
 */
package com.dorvitro.windflow.activities.firstenteredit

internal val EditEnterScreenAction3: suspend () -> Unit = {}
