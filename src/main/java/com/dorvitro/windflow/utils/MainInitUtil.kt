/*
 * Singleton object offering a single parameterless mainInit entry point.
 */
package com.dorvitro.windflow.utils

object MainInitUtil {

    fun mainInit() {
    }
}
