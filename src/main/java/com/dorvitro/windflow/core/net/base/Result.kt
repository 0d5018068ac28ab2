/*
 * Two-case outcome type with Success and Failure as its subclasses; the unwrap helpers cast
 * directly, so calling the wrong one throws ClassCastException.
 */
package com.dorvitro.windflow.core.net.base

sealed class Result<out T> {
    companion object {
        fun <T> success(data: T): Success<T> {
            return Success(data)
        }

        fun <T> failure(error: Throwable): Failure<T> {
            return Failure(error)
        }
    }

    /**
     * 不安全的解包，如果是失败则抛出异常
     */
    fun unsafeUnwrap(): T {
        return (this as Success<T>).data
    }
    /**
     * 不安全的解包，如果是成功则抛出异常
     */
    fun unsafeUnwrapErr(): Throwable {
        return (this as Failure<T>).error
    }

}
