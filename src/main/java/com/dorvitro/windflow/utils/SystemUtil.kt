package com.dorvitro.windflow.utils

import android.os.Parcelable
import com.dorvitro.windflow.core.model.chat.ChatQueryHintCard
import com.dorvitro.windflow.core.model.lunar.LunarMood
import com.dorvitro.windflow.core.model.system.AppConfig
import com.dorvitro.windflow.core.model.system.AppVersion
import com.dorvitro.windflow.core.model.system.FirstEnterCard
import java.util.Calendar
import kotlinx.parcelize.Parcelize

/**
 * App-wide cache: the app config, the lunar mood, the chat topic cards and the first-run flag in a
 * store of their own, which log out leaves in place; the home chat draft in SpMMKV.
 */
object SystemUtil {
    private val store = MMKVStore("SYSTEM")

    // Matches android:versionName in the manifest.
    private const val APP_VERSION_NAME = "1.0.0"

    private const val APP_CONFIG = "APP_CONFIG"
    private const val LUNAR_MOOD = "LUNAR_MOOD"
    private const val LUNAR_MOOD_PERIOD = "LUNAR_MOOD_PERIOD"
    private const val CHAT_QUERY_HINT_CARDS = "CHAT_QUERY_HINT_CARDS"
    private const val HOME_CHAT_INPUT = "HOME_CHAT_INPUT"
    private const val FIRST_ENTER = "FIRST_ENTER"

    /**
     * Read only after the landing screen has loaded and saved it.
     */
    val appConfig: AppConfig
        get() = store.mmkv!!.decodeParcelable(APP_CONFIG, AppConfig::class.java)!!

    /**
     * True once a config, fetched at this start or an earlier one, is stored.
     */
    val hasAppConfig: Boolean
        get() = store.mmkv?.decodeParcelable(APP_CONFIG, AppConfig::class.java) != null

    fun saveAppConfig(appConfig: AppConfig) {
        store.put(APP_CONFIG, appConfig)
    }

    val lunarMood: LunarMood?
        get() = store.mmkv?.decodeParcelable(LUNAR_MOOD, LunarMood::class.java)

    fun saveLunarMood(lunarMood: LunarMood) {
        store.put(LUNAR_MOOD, lunarMood)
        store.put(LUNAR_MOOD_PERIOD, currentLunarHourPeriod())
    }

    /**
     * The mood names the day and its 时辰, so it is stale once the two-hour period it was saved in
     * has passed.
     */
    fun shouldRefreshLunarMood(): Boolean {
        return lunarMood == null || store.getString(LUNAR_MOOD_PERIOD) != currentLunarHourPeriod()
    }

    // "yyyy-D-n": the day of the year and the index of the 时辰 (子时 starts at 23:00).
    private fun currentLunarHourPeriod(): String {
        val now = Calendar.getInstance()
        val period = (now.get(Calendar.HOUR_OF_DAY) + 1) / 2 % 12
        return "${now.get(Calendar.YEAR)}-${now.get(Calendar.DAY_OF_YEAR)}-$period"
    }

    val chatQueryHintCards: List<ChatQueryHintCard>?
        get() {
            val cards = store.mmkv?.decodeParcelable(CHAT_QUERY_HINT_CARDS, ChatQueryHintCardList::class.java)
            return cards?.cards
        }

    fun saveChatQueryHintCards(chatQueryHintCards: List<ChatQueryHintCard>) {
        store.put(CHAT_QUERY_HINT_CARDS, ChatQueryHintCardList(chatQueryHintCards))
    }

    val homeChatInput: String
        get() = SpMMKV.getString(HOME_CHAT_INPUT) ?: ""

    fun saveHomeChatInput(input: String) {
        SpMMKV.put(HOME_CHAT_INPUT, input)
    }

    /**
     * True until the first-run intro has been seen.
     */
    val firstEnter: Boolean
        get() = store.getBoolean(FIRST_ENTER, true)

    fun saveFirstEnter() {
        store.put(FIRST_ENTER, false)
    }

    // The four intro pages, in the order of the images first_enter_card_main1..4.
    val firstEnterCards: List<FirstEnterCard> = listOf(
        FirstEnterCard("东风", "与飞飞、飞蓬、飞廉对话，聊聊心中所想"),
        FirstEnterCard("北风", "观音灵签、浅草寺御神签、塔罗牌、MBTI福缘签"),
        FirstEnterCard("拾忆", "每一次对话与抽签都会留存，随时回看"),
        FirstEnterCard("风翎", "完善个人信息，开启属于你的风之旅"),
    )

    /**
     * The config's version when it is newer than this app's, else null.
     */
    fun needDisplayNewAppVersion(): AppVersion? {
        val appVersion = store.mmkv?.decodeParcelable(APP_CONFIG, AppConfig::class.java)?.appVersion ?: return null
        return if (appVersion.isVersionEqualOrSmaller(APP_VERSION_NAME)) null else appVersion
    }

    // Holds the card list as one Parcelable value in the store.
    @Parcelize
    class ChatQueryHintCardList(val cards: List<ChatQueryHintCard>) : Parcelable
}
