/*
 * Converts the decoded app configuration and its four nested sections into domain models.
 * convertToAppConfig is the entry point: it passes each nested network model to its own converter
 * and assembles the results. Data moves only from network types to domain types. Only the app
 * version needs more than a field copy.
 */
@file:JvmName("NetSystemConfigModelKt")

package com.dorvitro.windflow.core.net.resp.system

import com.dorvitro.windflow.core.model.system.AppConfig
import com.dorvitro.windflow.core.model.system.AppVersion
import com.dorvitro.windflow.core.model.system.EastPageConfig
import com.dorvitro.windflow.core.model.system.FlowFunctionOpenConfig
import com.dorvitro.windflow.core.model.system.WebUrlConfig
import com.dorvitro.windflow.utils.DateUtil

/**
 * Copies every field one to one except createdAt, whose string DateUtil.convertStringToDate turns
 * into a date.
 */
fun convertToAppVersion(n: NetAppVersionModel): AppVersion = AppVersion(
    id = n.id,
    platform = n.platform,
    versionNumber = n.versionNumber,
    downloadUrl = n.downloadUrl,
    isForce = n.isForce,
    updateText = n.updateText,
    createdAt = DateUtil.convertStringToDate(n.createdAt)
)


/**
 * A plain field copy, but the source field eastFlowDownGrade feeds eastFlowDowngrade, so a rename
 * on either side must keep this pairing.
 */
fun convertToFlowFunctionOpenConfig(n: NetFlowFunctionOpenConfigModel): FlowFunctionOpenConfig =
    FlowFunctionOpenConfig(
        eastOpen = n.eastOpen,
        southOpen = n.southOpen,
        westOpen = n.westOpen,
        northOpen = n.northOpen,
        eastWindCardHint = n.eastWindCardHint,
        southWindCardHint = n.southWindCardHint,
        westWindCardHint = n.westWindCardHint,
        northWindCardHint = n.northWindCardHint,
        eastFlowDowngrade = n.eastFlowDownGrade,
        northWindPageHideBrands = n.northWindPageHideBrands
    )

/**
 * Copies the sentence fields unchanged, with no filtering or defaults.
 */
fun convertToEastPageConfig(n: NetEastPageConfigModel): EastPageConfig =
    EastPageConfig(
        frontSentences = n.frontSentences,
        chatHintSentences = n.chatHintSentences,
        feifeiIntroSentences = n.feifeiIntroSentences,
        feipengIntroSentences = n.feipengIntroSentences,
        feilianIntroSentences = n.feilianIntroSentences
    )

/**
 * Copies the four page URLs as given, without validation.
 */
fun convertToWebUrlConfig(n: NetWebUrlConfigModel): WebUrlConfig =
    WebUrlConfig(
        userAgreementPageUrl = n.userAgreementPageUrl,
        privacyPolicyPageUrl = n.privacyPolicyPageUrl,
        membershipAgreementPageUrl = n.membershipAgreementPageUrl,
        licensePageUrl = n.licensePageUrl,
    )

/**
 * Any exception thrown by a nested converter, such as date parsing in convertToAppVersion,
 * propagates out of this call, and no partial AppConfig is returned.
 */
fun convertToAppConfig(n: NetAppConfigModel): AppConfig = AppConfig(
    appVersion = convertToAppVersion(n.appVersion),
    flowFunctionOpenConfig = convertToFlowFunctionOpenConfig(n.flowFunctionOpenConfig),
    eastPageConfig = convertToEastPageConfig(n.eastPageConfig),
    webUrlConfig = convertToWebUrlConfig(n.webUrlConfig),
)
