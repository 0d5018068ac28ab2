package com.dorvitro.windflow.core.net.resp.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 页面文案配置模型
 *
 * @property frontSentences 首页句子
 * @property chatHintSentences 聊天提示句子
 * @property feifeiIntroSentences feifei 介绍句子
 * @property feipengIntroSentences feipeng 介绍句子
 * @property feilianIntroSentences feilian 介绍句子
 */
@Serializable
data class NetEastPageConfigModel(
    @SerialName("front_sentences") val frontSentences: List<String>,
    @SerialName("chat_hint_sentences") val chatHintSentences: List<String>,
    @SerialName("feifei_intro_sentences") val feifeiIntroSentences: List<String>,
    @SerialName("feipeng_intro_sentences") val feipengIntroSentences: List<String>,
    @SerialName("feilian_intro_sentences") val feilianIntroSentences: List<String>,
)
