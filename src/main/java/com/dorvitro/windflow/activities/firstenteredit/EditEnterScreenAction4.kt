/*
 * Holds a suspending lambda with an empty body that finishes on invocation.
 */
package com.dorvitro.windflow.activities.firstenteredit

internal val EditEnterScreenAction4: suspend () -> Unit = {}
