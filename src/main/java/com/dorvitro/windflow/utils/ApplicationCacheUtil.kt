package com.dorvitro.windflow.utils

import android.content.Context
import com.dorvitro.windflow.core.model.user.PersonInfoEditCardData

/**
 * The profile wizard's draft, kept in SpMMKV while it passes from one wizard screen to the next.
 */
object ApplicationCacheUtil {
    private const val PERSON_INFO_EDIT_CARD_DATA = "PERSON_INFO_EDIT_CARD_DATA"

    /**
     * An empty draft when nothing is stored.
     */
    fun getCachedPersonInfoEditCardData(context: Context): PersonInfoEditCardData {
        return SpMMKV.mmkv?.decodeParcelable(PERSON_INFO_EDIT_CARD_DATA, PersonInfoEditCardData::class.java)
            ?: PersonInfoEditCardData("", "", "", "", "")
    }

    fun saveCachedPersonInfoEditCardData(context: Context, data: PersonInfoEditCardData) {
        SpMMKV.put(PERSON_INFO_EDIT_CARD_DATA, data)
    }
}
