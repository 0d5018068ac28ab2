/*
 * Default pause callback for lifecycleEventEffect that does nothing.
 */
package com.dorvitro.windflow.activities.lot

internal val noOpLifecycleAction: suspend () -> Unit = {

}
