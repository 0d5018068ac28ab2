/*
 * Carries thirteen Int values (per-model input and output counts, a balance cost, and before and
 * after balances) and moves them across Android Parcel boundaries by hand. writeToParcel writes
 * the values in declaration order, and CREATOR.createFromParcel reads them back by position in the
 * same order, so the two lists must stay in step.
 */
package com.dorvitro.windflow.core.model.chat

import android.os.Parcel
import android.os.Parcelable

data class LLMTokenUsageData(
    val qwenTurboInput: Int,
    val qwenTurboOutput: Int,
    val qwenPlusInput: Int,
    val qwenPlusOutput: Int,
    val qwenMaxInput: Int,
    val qwenMaxOutput: Int,
    val qwenQwqInput: Int,
    val qwenQwqOutput: Int,
    val deepseekR1Input: Int,
    val deepseekR1Output: Int,
    val fenglingBalanceCost: Int,
    val userBeforeFenglingBalance: Int,
    val userAfterFenglingBalance: Int,
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * No field names or count are written, so adding, removing or reordering a property needs the
     * same change in createFromParcel; otherwise values silently shift into the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(qwenTurboInput)
        dest.writeInt(qwenTurboOutput)
        dest.writeInt(qwenPlusInput)
        dest.writeInt(qwenPlusOutput)
        dest.writeInt(qwenMaxInput)
        dest.writeInt(qwenMaxOutput)
        dest.writeInt(qwenQwqInput)
        dest.writeInt(qwenQwqOutput)
        dest.writeInt(deepseekR1Input)
        dest.writeInt(deepseekR1Output)
        dest.writeInt(fenglingBalanceCost)
        dest.writeInt(userBeforeFenglingBalance)
        dest.writeInt(userAfterFenglingBalance)
    }

    companion object CREATOR : Parcelable.Creator<LLMTokenUsageData> {
        override fun createFromParcel(parcel: Parcel): LLMTokenUsageData {
            // The constructor arguments are positional, so the Nth readInt fills the Nth property.
            return LLMTokenUsageData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<LLMTokenUsageData?> = arrayOfNulls(size)
    }
}
