/*
 * Serializable holder pairing an integer total with a list of items.
 */
package com.dorvitro.windflow.core.net.resp

import kotlinx.serialization.Serializable

@Serializable
class PageResponse<T>(
    val total : Int,
    val list : List<T>
)
