/*
 * Bundles four on/off flags, four hint strings, a downgrade flag and a list of brand names, and
 * sends them through a Parcel. isCurrentBrandNeedDowngradeNorthWind checks the device brand
 * against that list. writeToParcel and createFromParcel share a fixed field order: four ints, four
 * strings, one int, then the list.
 */
package com.dorvitro.windflow.core.model.system

import android.os.Parcel
import android.os.Parcelable

data class FlowFunctionOpenConfig(
    val eastOpen: Boolean,
    val southOpen: Boolean,
    val westOpen: Boolean,
    val northOpen: Boolean,
    val eastWindCardHint: String,
    val southWindCardHint: String,
    val westWindCardHint: String,
    val northWindCardHint: String,
    val eastFlowDowngrade: Boolean,
    val northWindPageHideBrands: List<String>
) : Parcelable {
    // 检查当前品牌是否包含北风页面隐藏品牌列表中的任一品牌（忽略大小写）
    fun isCurrentBrandNeedDowngradeNorthWind(): Boolean {
        // If Build.BRAND is null, an empty brand is used. Lowercasing with Locale.ROOT keeps the
        // comparison independent of the device language.
        val currentBrand = android.os.Build.BRAND?.lowercase(java.util.Locale.ROOT) ?: ""
        // The match is on substrings, so the entry "FO" becomes "fo", and brand "foo" contains it,
        // giving true. An empty list gives false, while an empty entry matches every brand.
        return northWindPageHideBrands.any { hideBrand ->
            val hideBrandLower = hideBrand.lowercase(java.util.Locale.ROOT)
            currentBrand.contains(hideBrandLower)
        }
    }

    // 实现 Parcelable 接口
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Each Boolean is stored as the int 1 or 0, and createFromParcel turns it back with != 0.
        dest.writeInt(if (eastOpen) 1 else 0)
        dest.writeInt(if (southOpen) 1 else 0)
        dest.writeInt(if (westOpen) 1 else 0)
        dest.writeInt(if (northOpen) 1 else 0)
        dest.writeString(eastWindCardHint)
        dest.writeString(southWindCardHint)
        dest.writeString(westWindCardHint)
        dest.writeString(northWindCardHint)
        dest.writeInt(if (eastFlowDowngrade) 1 else 0)
        // The list must stay last to match the read order below.
        dest.writeStringList(northWindPageHideBrands)
    }

    override fun describeContents(): Int {
        return 0
    }

    // 实现 CREATOR
    companion object CREATOR : Parcelable.Creator<FlowFunctionOpenConfig> {
        /**
         * Reads in exactly the order of writeToParcel. The !! calls throw on null strings or
         * lists, which that writer never produces.
         */
        override fun createFromParcel(source: Parcel): FlowFunctionOpenConfig {
            return FlowFunctionOpenConfig(
                eastOpen = source.readInt() != 0,
                southOpen = source.readInt() != 0,
                westOpen = source.readInt() != 0,
                northOpen = source.readInt() != 0,
                eastWindCardHint = source.readString()!!,
                southWindCardHint = source.readString()!!,
                westWindCardHint = source.readString()!!,
                northWindCardHint = source.readString()!!,
                eastFlowDowngrade = source.readInt() != 0,
                northWindPageHideBrands = source.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<FlowFunctionOpenConfig?> {
            return arrayOfNulls(size)
        }
    }
}
