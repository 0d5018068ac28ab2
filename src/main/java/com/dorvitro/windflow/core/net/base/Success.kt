/*
 * Successful outcome of Result, holding the returned data.
 */
package com.dorvitro.windflow.core.net.base

data class Success<T>(
    val data: T,
): Result<T>()
