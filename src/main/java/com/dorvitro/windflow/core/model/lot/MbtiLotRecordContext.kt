/*
 * Packs one MBTI lot reading (subject, lot, numerology context, interpretation with its parts,
 * conclusion summary and card image URL) into an Android Parcel and rebuilds it from one. A Parcel
 * is read in sequence with no field tags, so writeToParcel and CREATOR.createFromParcel must keep
 * the same field order. MbtiLot, NumerologyContext and LotPart write themselves inline into the
 * same parcel.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable
import com.dorvitro.windflow.core.model.user.NumerologyContext

data class MbtiLotRecordContext(
    val lotSubject: String,
    val mbtiLot: MbtiLot,
    val numerologyContext: NumerologyContext,
    val lotInterpretation: String,
    val lotInterpretationParts: List<LotPart>,
    val lotConclusionSummary: String,
    val cardImgUrl: String,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        dest.writeString(lotSubject)
        mbtiLot.writeToParcel(dest, flags)
        numerologyContext.writeToParcel(dest, flags)
        dest.writeString(lotInterpretation)
        // The parts go out as a count followed by each LotPart, so the reader knows how many to
        // decode; an empty list writes only 0.
        dest.writeInt(lotInterpretationParts.size)
        lotInterpretationParts.forEach { it.writeToParcel(dest, flags) }
        dest.writeString(lotConclusionSummary)
        dest.writeString(cardImgUrl)
    }

    companion object CREATOR : Parcelable.Creator<MbtiLotRecordContext> {
        /**
         * Any readString that returns null fails on !!, so this field order must match
         * writeToParcel exactly.
         */
        override fun createFromParcel(parcel: Parcel) = MbtiLotRecordContext(
            lotSubject = parcel.readString()!!,
            mbtiLot = MbtiLot.CREATOR.createFromParcel(parcel),
            numerologyContext = NumerologyContext.CREATOR.createFromParcel(parcel),
            lotInterpretation = parcel.readString()!!,
            lotInterpretationParts = buildList {
                // Uses the stored count to decode exactly that many parts; a stored 3 means three
                // LotPart reads before the summary string.
                repeat(parcel.readInt()) {
                    add(LotPart.CREATOR.createFromParcel(parcel))
                }
            },
            lotConclusionSummary = parcel.readString()!!,
            cardImgUrl = parcel.readString()!!,
        )

        override fun newArray(size: Int) = arrayOfNulls<MbtiLotRecordContext>(size)
    }
}
