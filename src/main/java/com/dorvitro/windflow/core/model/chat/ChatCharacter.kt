/*
 * Describes three chat characters and maps each to an index, drawable resources, thinking phrases,
 * display name and input placeholder, using exhaustive when blocks so a new constant fails to
 * compile until every mapping covers it. The companion turns a stored index or string back into a
 * constant, falling back to FEIFEI for anything unknown.
 */
package com.dorvitro.windflow.core.model.chat

import com.dorvitro.windflow.R

/**
 * value is the string form that fromValue turns back into a constant.
 */
enum class ChatCharacter(val value: String) {
    FEIFEI("feifei"),
    FEIPENG("feipeng"),
    FEILIAN("feilian");

    /**
     * These indices follow declaration order and are reversed by fromIndex, whose when has an else
     * branch and so is not checked for completeness, so a new constant must be added there by
     * hand.
     */
    val chatCharacterIndex: Int get() {
        return when (this) {
            FEIFEI -> 0
            FEIPENG -> 1
            FEILIAN -> 2
        }
    }

    val chatCharacterAvatar: Int get() {
        return when (this) {
            FEIFEI -> R.drawable.avatar_feifei
            FEIPENG -> R.drawable.avatar_feipeng
            FEILIAN -> R.drawable.avatar_feilian
        }
    }

    val chatCharacterMain: Int get() {
        return when (this) {
            FEIFEI -> R.drawable.chatpage_character1_empty_main
            FEIPENG -> R.drawable.chatpage_character2_empty_main
            FEILIAN -> R.drawable.chatpage_character3_empty_main
        }
    }
    
    fun getChatCharacterEnterMain(): Int {
        return when (this) {
            FEIFEI -> R.drawable.chat_character1_main
            FEIPENG -> R.drawable.chat_character2_main
            FEILIAN -> R.drawable.chat_character3_main
        }
    }
    
    fun getChatCharacterEnterAvatar(): Int {
        return when (this) {
            FEIFEI -> R.drawable.chat_character1_enter_avatar
            FEIPENG -> R.drawable.chat_character2_enter_avatar
            FEILIAN -> R.drawable.chat_character3_enter_avatar
        }
    }
    
    fun getChatCharacterEnterHint(): Int {
        return when (this) {
            FEIFEI -> R.drawable.chat_character1_enter_hint
            FEIPENG -> R.drawable.chat_character2_enter_hint
            FEILIAN -> R.drawable.chat_character3_enter_hint
        }
    }

    val chatCharacterEmptyAvatar: Int get() {
        return when (this) {
            FEIFEI -> R.drawable.chatpage_character1_empty
            FEIPENG -> R.drawable.chatpage_character2_empty
            FEILIAN -> R.drawable.chatpage_character3_empty
        }
    }

    /**
     * Each character has three phrases, and the getter builds a new list on every call.
     */
    val chatCharacterThinkingText: List<String> get() {
        return when (this) {
            FEIFEI -> listOf("情绪的涟漪轻轻荡漾", "温暖的微光悄然汇聚", "心间的絮语静静流淌")
            FEIPENG -> listOf("命轨的节点逐渐浮现", "抉择的通路随之清晰", "天机的轮廓澄明如镜")
            FEILIAN -> listOf("天地的气运隐然流转", "格局的脉络暗自交织", "命理的经纬自有其序")
        }
    }
    
    val chatCharacterChatName: String get() {
        return when (this) {
            FEIFEI -> "飞飞"
            FEIPENG -> "飞蓬"
            FEILIAN -> "飞廉"
        }
    }

    val chatCharacterInputPlaceholder: String get() {
        return when (this) {
            FEIFEI -> "有什么想问的？飞飞为你解答..."
            FEIPENG -> "今日可有疑惑？飞蓬为你分析..."
            FEILIAN -> "且将疑惑道来，飞廉为你指点迷津..."
        }
    }

    companion object {
        /**
         * For example, fromIndex(1) gives FEIPENG, while 3 or -1 gives FEIFEI.
         */
        fun fromIndex(index: Int): ChatCharacter {
            return when (index) {
                0 -> FEIFEI
                1 -> FEIPENG
                2 -> FEILIAN
                else -> FEIFEI // Default to FEIFEI if index is out of bounds
            }
        }

        /**
         * Matching is exact and case-sensitive: "feipeng" gives FEIPENG, but "Feipeng" gives
         * FEIFEI. The strings repeat each constant's value, so renaming one means changing both.
         */
        fun fromValue(value: String): ChatCharacter {
            return when (value) {
                "feifei" -> FEIFEI
                "feipeng" -> FEIPENG
                "feilian" -> FEILIAN
                else -> FEIFEI // Default to FEIFEI if value not recognized
            }
        }
    }
}
