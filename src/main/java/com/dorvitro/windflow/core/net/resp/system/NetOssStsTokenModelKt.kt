/*
 * Maps the decoded credential response onto the domain OssStsToken model.
 */
@file:JvmName("NetOssStsTokenModelKt")

package com.dorvitro.windflow.core.net.resp.system

import com.dorvitro.windflow.core.model.system.OssStsToken
import com.dorvitro.windflow.utils.DateUtil

/**
 * Every field is copied unchanged except expiration; DateUtil.convertStringToDate decides how that
 * string is parsed and what a malformed value does.
 */
fun convertToOssStsToken(n: NetOssStsTokenModel): OssStsToken = OssStsToken(
    code = n.code,
    statusCode = n.statusCode,
    accessKeyId = n.accessKeyId,
    accessKeySecret = n.accessKeySecret,
    securityToken = n.securityToken,
    expiration = DateUtil.convertStringToDate(n.expiration)
)
