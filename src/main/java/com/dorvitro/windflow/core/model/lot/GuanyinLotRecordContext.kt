/*
 * Packs a lot subject, the GuanyinLot, a NumerologyContext, two interpretations with their LotPart
 * lists and a card image URL into one Parcelable. writeToParcel flattens the nested objects and
 * lists into a single stream, and CREATOR.createFromParcel reads them back in exactly that order,
 * so a change to either side must be mirrored in the other.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable
import com.dorvitro.windflow.core.model.user.NumerologyContext

data class GuanyinLotRecordContext(
    val lotSubject: String,
    val guanyinLot: GuanyinLot,
    val numerologyContext: NumerologyContext,
    val lotInterpretation: String,
    val lotInterpretationParts: List<LotPart>,
    val lotPlainInterpretation: String,
    val lotPlainInterpretationParts: List<LotPart>,
    val cardImgUrl: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lotSubject)
        // Nested objects are written inline without a class name, so the reader must call each
        // type's CREATOR directly at the same position.
        guanyinLot.writeToParcel(dest, flags)
        numerologyContext.writeToParcel(dest, flags)
        dest.writeString(lotInterpretation)
        // Each list is prefixed with its size so the reader knows how many LotPart records follow;
        // an empty list writes only 0.
        dest.writeInt(lotInterpretationParts.size)
        lotInterpretationParts.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(lotPlainInterpretation)
        dest.writeInt(lotPlainInterpretationParts.size)
        lotPlainInterpretationParts.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(cardImgUrl)
    }

    companion object CREATOR : Parcelable.Creator<GuanyinLotRecordContext> {
        override fun createFromParcel(parcel: Parcel): GuanyinLotRecordContext {
            return GuanyinLotRecordContext(
                parcel.readString()!!,
                GuanyinLot.CREATOR.createFromParcel(parcel),
                NumerologyContext.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<LotPart>(count).apply {
                        // Runs count times, so a count of 3 reads three consecutive LotPart
                        // records and a count of 0 leaves the list empty.
                        for (i in 0..<count) {
                            add(LotPart.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<LotPart>(count).apply {
                        for (i in 0..<count) {
                            add(LotPart.CREATOR.createFromParcel(parcel))
                        }
                    }
                },
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<GuanyinLotRecordContext?> {
            return arrayOfNulls(size)
        }
    }
}
