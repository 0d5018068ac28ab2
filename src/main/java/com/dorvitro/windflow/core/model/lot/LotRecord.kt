/*
 * Models one stored lot-drawing record that carries a context object for each of the four
 * categories, plus static lookups that turn subject and category keys into display text, drawables
 * and selection-card data. The lotCategory value picks which single context canDisplay and
 * needQuery inspect, while all four contexts are still stored and parcelled. Records move between
 * Android components through Parcelable, so writeToParcel and CREATOR must handle fields in
 * exactly the same order.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.dorvitro.windflow.R
import java.util.Date

/**
 * All four context objects are non-null constructor arguments, but only the one matching
 * lotCategory is consulted by the instance methods.
 */
data class LotRecord(
    val id: String,
    val userId: String,
    val lotSubject: String,
    val lotCategory: String, // 枚举: Guanyin, Taro, Jp, Mbti
    val lotContext: String,
    val recordText: String,
    val guanyinLotRecordContext: GuanyinLotRecordContext,
    val taroLotRecordContext: TaroLotRecordContext,
    val jpLotRecordContext: JpLotRecordContext,
    val mbtiLotRecordContext: MbtiLotRecordContext,
    val createdAt: Date,
    val updatedAt: Date
) : Parcelable {
    /**
     * Card content for choosing a category; getLotCategoryCardData builds it, with empty strings
     * and cardBg 0 for an unrecognised key.
     */
    data class LotCategoryCardData(
        val lotCategory: String,
        val name: String,
        val desc: String,
        @DrawableRes val cardBg: Int
    ) : Parcelable {
        /**
         * Writes three strings and then the int, the order createFromParcel reads them back in, so
         * changing one side scrambles fields.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(lotCategory)
            parcel.writeString(name)
            parcel.writeString(desc)
            parcel.writeInt(cardBg)
        }

        override fun describeContents(): Int = 0

        /**
         * Naming the companion CREATOR produces the static field that Parcelable unmarshalling
         * looks up on this nested class.
         */
        companion object CREATOR : Parcelable.Creator<LotCategoryCardData> {
            override fun createFromParcel(parcel: Parcel): LotCategoryCardData =
                LotCategoryCardData(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )

            override fun newArray(size: Int): Array<LotCategoryCardData?> = arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, so "job" or any unknown key gives an empty string
         * rather than an error.
         */
        fun getLotSubjectDesc(lotSubject: String): String {
            return when (lotSubject) {
                "Academics" -> "学业"
                "Job" -> "事业"
                "Fate" -> "感情"
                "Sickness" -> "健康"
                "Fortune" -> "运势"
                "Family" -> "家庭"
                else -> ""
            }
        }

        /**
         * Uses the same six keys as getLotSubjectDesc, and likewise returns an empty string for
         * anything else.
         */
        fun getLotSubjectPoem(lotSubject: String): String {
            return when (lotSubject) {
                "Academics" -> "春风得意马蹄疾，一日看尽长安花"
                "Job" -> "长风破浪会有时，直挂云帆济沧海"
                "Fate" -> "金风玉露一相逢，便胜却人间无数"
                "Sickness" -> "从今把定春风笑，且作人间长寿仙"
                "Fortune" -> "大鹏一日同风起，扶摇直上九万里"
                "Family" -> "好是秋晴风日美，饭香云子炊如玉"
                else -> ""
            }
        }

        @DrawableRes
        fun getLotCategoryBg(lotCategory: String): Int {
            return when (lotCategory) {
                "Jp" -> R.drawable.lot_jp_page_bg
                "Mbti" -> R.drawable.lot_mbti_page_bg
                "Taro" -> R.drawable.lot_taro_page_bg
                "Guanyin" -> R.drawable.lot_guanyin_page_bg
                else -> 0
            }
        }

        /**
         * An unknown category still yields a card object, never null, with empty text and a 0
         * background.
         */
        fun getLotCategoryCardData(lotCategory: String): LotCategoryCardData {
            return when (lotCategory) {
                "Jp" -> LotCategoryCardData(
                    "Jp",
                    "浅草寺御神签",
                    "日本浅草寺百年古签，100签分六吉凶等级。签文引和歌俳句，吉签可祈福留存，凶签缚架化劫。常用于解读旅行出行、短期运势等课题。",
                    R.drawable.lot_select_jp_card_bg
                )

                "Mbti" -> LotCategoryCardData(
                    "Mbti",
                    "MBTI福缘签",
                    "基于MBTI的16型人格，解析当日福缘人格特质，提示潜在贵人类型及互动策略，助你借势提升人际机缘。适配社交往来、机遇捕捉等场景。",
                    R.drawable.lot_select_mbti_card_bg
                )

                "Taro" -> LotCategoryCardData(
                    "Taro",
                    "塔罗牌",
                    "78张牌含大/小阿卡那，源自西方神秘学。卡牌正逆位及不同排列组合构成隐喻叙事。常用于解读情感迷局、创意灵感等潜意识探索场景。",
                    R.drawable.lot_select_taro_card_bg
                )

                "Guanyin" -> LotCategoryCardData(
                    "Guanyin",
                    "观音灵签",
                    "中国传统签系，共100签。签文含诗偈、吉凶与解语，依托观世音慈悲渡世之念，一般需要结合生辰方位解读。常用于解读感情抉择、家宅安宁等传统人生课题。",
                    R.drawable.lot_select_guanyin_card_bg
                )

                else -> LotCategoryCardData("", "", "", 0)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<LotRecord> = object : Parcelable.Creator<LotRecord> {
            override fun createFromParcel(parcel: Parcel): LotRecord {
                // The single-argument readParcelable and readSerializable are deprecated on newer
                // API levels, hence the suppression.
                @Suppress("DEPRECATION")
                return LotRecord(
                    id = parcel.readString()!!,
                    userId = parcel.readString()!!,
                    lotSubject = parcel.readString()!!,
                    lotCategory = parcel.readString()!!,
                    lotContext = parcel.readString()!!,
                    recordText = parcel.readString()!!,
                    guanyinLotRecordContext = parcel.readParcelable(LotRecord::class.java.classLoader)!!,
                    taroLotRecordContext = parcel.readParcelable(LotRecord::class.java.classLoader)!!,
                    jpLotRecordContext = parcel.readParcelable(LotRecord::class.java.classLoader)!!,
                    mbtiLotRecordContext = parcel.readParcelable(LotRecord::class.java.classLoader)!!,
                    createdAt = parcel.readSerializable() as Date,
                    updatedAt = parcel.readSerializable() as Date
                )
            }

            override fun newArray(size: Int): Array<LotRecord?> = arrayOfNulls(size)
        }
    }

    /**
     * Looks only at the current category's context: a "Taro" record with empty taro parts returns
     * false even when guanyin parts are filled, and unknown categories return false.
     */
    fun canDisplay(): Boolean {
        return when (lotCategory) {
            "Guanyin" -> guanyinLotRecordContext.lotInterpretationParts.isNotEmpty()
            "Taro" -> taroLotRecordContext.lotInterpretationParts.isNotEmpty()
            "Jp" -> jpLotRecordContext.lotInterpretationParts.isNotEmpty()
            "Mbti" -> mbtiLotRecordContext.lotInterpretationParts.isNotEmpty()
            else -> false
        }
    }

    /**
     * Guanyin and Jp also require plain interpretation parts, so a Guanyin record with
     * interpretation parts but no plain ones is both displayable and still needing a query.
     */
    fun needQuery(): Boolean {
        return when (lotCategory) {
            "Guanyin" -> guanyinLotRecordContext.lotInterpretationParts.isEmpty() ||
                    guanyinLotRecordContext.lotPlainInterpretationParts.isEmpty()

            "Taro" -> taroLotRecordContext.lotInterpretationParts.isEmpty()
            "Jp" -> jpLotRecordContext.lotInterpretationParts.isEmpty() ||
                    jpLotRecordContext.lotPlainInterpretationParts.isEmpty()

            "Mbti" -> mbtiLotRecordContext.lotInterpretationParts.isEmpty()
            else -> false
        }
    }

    // Parcelable 接口实现
    override fun describeContents(): Int = 0

    /**
     * Order is six strings, four nested contexts, then two dates; flags are passed through to each
     * nested writeParcelable.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(userId)
        dest.writeString(lotSubject)
        dest.writeString(lotCategory)
        dest.writeString(lotContext)
        dest.writeString(recordText)
        dest.writeParcelable(guanyinLotRecordContext, flags)
        dest.writeParcelable(taroLotRecordContext, flags)
        dest.writeParcelable(jpLotRecordContext, flags)
        dest.writeParcelable(mbtiLotRecordContext, flags)
        dest.writeSerializable(createdAt)
        dest.writeSerializable(updatedAt)
    }
}
