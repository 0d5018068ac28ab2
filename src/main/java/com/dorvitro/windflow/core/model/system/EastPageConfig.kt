/*
 * Carries five string lists and lets them pass through an Android Parcel. writeToParcel writes the
 * lists in declaration order, and the Parcel constructor reads them back in that same order. The
 * two must therefore change together, or each list lands in the wrong field. CREATOR rebuilds
 * instances by handing the Parcel to that constructor.
 */
package com.dorvitro.windflow.core.model.system

import android.os.Parcel
import android.os.Parcelable

data class EastPageConfig(
    val frontSentences: List<String>,
    val chatHintSentences: List<String>,
    val feifeiIntroSentences: List<String>,
    val feipengIntroSentences: List<String>,
    val feilianIntroSentences: List<String>
) : Parcelable {
    /**
     * Each !! throws if a slot holds a null list. writeToParcel never writes one, because every
     * field is non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!,
        parcel.createStringArrayList()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(frontSentences)
        parcel.writeStringList(chatHintSentences)
        parcel.writeStringList(feifeiIntroSentences)
        parcel.writeStringList(feipengIntroSentences)
        parcel.writeStringList(feilianIntroSentences)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<EastPageConfig> {
        override fun createFromParcel(parcel: Parcel): EastPageConfig {
            return EastPageConfig(parcel)
        }

        override fun newArray(size: Int): Array<EastPageConfig?> {
            return arrayOfNulls(size)
        }
    }
}
