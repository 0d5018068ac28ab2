/*
 * Holds one lot reading (subject, drawn lots, numerology context, interpretation text and parts,
 * card image URL) and flattens it into a Parcel and back. The write and read sides must walk the
 * fields in the same order, since a Parcel stores values by position, not by name.
 */
package com.dorvitro.windflow.core.model.lot

import android.os.Parcel
import android.os.Parcelable
import com.dorvitro.windflow.core.model.user.NumerologyContext

data class TaroLotRecordContext(
    val lotSubject:String,
    val taroLots:List<TaroLot>,
    val numerologyContext: NumerologyContext,
    val lotInterpretation:String,
    val lotInterpretationParts:List<LotPart>,
    val cardImgUrl:String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(lotSubject)
        // Each list is written as its size followed by its elements. For example, two lots write 2
        // and then the two lot records.
        dest.writeInt(taroLots.size)
        taroLots.forEach {
            it.writeToParcel(dest,flags)
        }
        numerologyContext.writeToParcel(dest,flags)
        dest.writeString(lotInterpretation)
        dest.writeInt(lotInterpretationParts.size)
        lotInterpretationParts.forEach {
            it.writeToParcel(dest,flags)
        }
        dest.writeString(cardImgUrl)
    }
    companion object CREATOR : Parcelable.Creator<TaroLotRecordContext> {
        /**
         * Mirrors writeToParcel field by field. If one side changes without the other, later
         * fields are read from the wrong offsets.
         */
        override fun createFromParcel(parcel: Parcel): TaroLotRecordContext {
            return TaroLotRecordContext(
                lotSubject = parcel.readString()!!,
                taroLots = (0 until parcel.readInt()).map {
                    TaroLot.createFromParcel(parcel)
                },
                numerologyContext = NumerologyContext.CREATOR.createFromParcel(parcel),
                lotInterpretation = parcel.readString()!!,
                lotInterpretationParts = (0 until parcel.readInt()).map{
                    LotPart.createFromParcel(parcel)
                },
                cardImgUrl = parcel.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<TaroLotRecordContext?> {
            return arrayOfNulls(size)
        }

    }
}
