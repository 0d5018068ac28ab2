/*
 * Throwable carrying an integer code and message, both reassignable after creation.
 */
package com.dorvitro.windflow.core.net.resp

class ResponseServerError(var code: Int, var msg: String) : Throwable()
