/*
 * Failed outcome of Result, carrying the throwable that caused it.
 */
package com.dorvitro.windflow.core.net.base

data class Failure<T>(
   val error: Throwable,
): Result<T>()
