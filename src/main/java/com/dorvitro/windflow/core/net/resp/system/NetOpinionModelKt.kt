/*
 * Converts a decoded NetOpinionModel into the app's Opinion model, passing most fields through as
 * they are and turning the two timestamp strings into dates via DateUtil.
 */
@file:JvmName("NetOpinionModelKt")

package com.dorvitro.windflow.core.net.resp.system

import com.dorvitro.windflow.core.model.system.Opinion
import com.dorvitro.windflow.utils.DateUtil

fun convertToOpinion(n: NetOpinionModel): Opinion {
    return Opinion(
        id = n.id,
        userId = n.userId,
        content = n.content,
        imageArray = n.imageArray,
        contact = n.contact,
        dealt = n.dealt,
        handler = n.handler,
        handleResult = n.handleResult,
        createdAt = DateUtil.convertStringToDate(n.createdAt),
        updatedAt = DateUtil.convertStringToDate(n.updatedAt),
    )
}
