/*
 * Suspend function with an empty body; calling it returns immediately and changes nothing.
 */
package com.dorvitro.windflow.activities.main

internal suspend fun AvatarUpdateDone() {

}
