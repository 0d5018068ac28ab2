/*
 * Moves a lot reading, its numerology context, two interpretations each split into LotPart
 * sections, and a card image URL through an Android Parcel. writeToParcel appends fields one after
 * another, and createFromParcel reads them back in the same order. A Parcel carries no field
 * names, so reordering either side shifts every later read. Nested values are written by their own
 * writeToParcel and read back by their own CREATOR at the same position.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable
import com.dorvitro.windflow.core.model.user.NumerologyContext

data class JpLotRecordContext(
    val lotSubject: String,
    val jpLot: JpLot,
    val numerologyContext: NumerologyContext,
    val lotInterpretation: String,
    val lotInterpretationParts: List<LotPart>,
    val lotPlainInterpretation: String,
    val lotPlainInterpretationParts: List<LotPart>,
    val cardImgUrl: String,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lotSubject)
        // Written inline with no null flag, so the reader must call JpLot.CREATOR directly at this
        // position.
        jpLot.writeToParcel(dest, flags)
        numerologyContext.writeToParcel(dest, flags)
        dest.writeString(lotInterpretation)
        // Lists are written as their size followed by each part's own parcel data.
        dest.writeInt(lotInterpretationParts.size)
        for (part in lotInterpretationParts) {
            part.writeToParcel(dest, flags)
        }
        dest.writeString(lotPlainInterpretation)
        dest.writeInt(lotPlainInterpretationParts.size)
        for (part in lotPlainInterpretationParts) {
            part.writeToParcel(dest, flags)
        }
        dest.writeString(cardImgUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<JpLotRecordContext> {
        override fun createFromParcel(parcel: Parcel): JpLotRecordContext {
            // Each !! throws if a string slot reads back as null, as happens when the write and
            // read orders drift apart.
            return JpLotRecordContext(
                lotSubject = parcel.readString()!!,
                jpLot = JpLot.CREATOR.createFromParcel(parcel),
                numerologyContext = NumerologyContext.CREATOR.createFromParcel(parcel),
                lotInterpretation = parcel.readString()!!,
                lotInterpretationParts = run {
                    // With a count of 2, exactly two LotPart records are read next; a corrupt
                    // negative count makes the ArrayList constructor throw.
                    val count = parcel.readInt()
                    ArrayList<LotPart>(count).apply {
                        repeat(count) { add(LotPart.CREATOR.createFromParcel(parcel)) }
                    }
                },
                lotPlainInterpretation = parcel.readString()!!,
                lotPlainInterpretationParts = run {
                    val count = parcel.readInt()
                    ArrayList<LotPart>(count).apply {
                        repeat(count) { add(LotPart.CREATOR.createFromParcel(parcel)) }
                    }
                },
                cardImgUrl = parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<JpLotRecordContext?> = arrayOfNulls(size)
    }
}
