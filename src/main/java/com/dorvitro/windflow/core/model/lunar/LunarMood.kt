/*
 * Bundles a day's lunar calendar details with its hour poem and good and bad lists for passing
 * through a Parcel. writeToParcel emits the five strings, then the poem's own fields, then the two
 * string lists. createFromParcel reads them back in that same sequence.
 */
package com.dorvitro.windflow.core.model.lunar

import android.os.Parcel
import android.os.Parcelable

data class LunarMood(
        val dayPeriod: String,
        val weekDayCn: String,
        val dateDay: String,
        val lunarDay: String,
        val lunarHour: String,
        val lunarHourPoem: LunarHourPoem,
        var good: List<String> ,
        var bad: List<String>
) : Parcelable{
        override fun describeContents(): Int {
                return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(dayPeriod)
                dest.writeString(weekDayCn)
                dest.writeString(dateDay)
                dest.writeString(lunarDay)
                dest.writeString(lunarHour)
                // The poem is written inline rather than through writeParcelable, so no class name
                // precedes it. The reader must call LunarHourPoem.createFromParcel at exactly this
                // position.
                lunarHourPoem.writeToParcel(dest,flags)
                dest.writeStringList(good)
                dest.writeStringList(bad)
        }

        companion object CREATOR:Parcelable.Creator<LunarMood>{
                override fun createFromParcel(parcel: Parcel): LunarMood {
                        return LunarMood(
                                dayPeriod = parcel.readString()!!,
                                weekDayCn = parcel.readString()!!,
                                dateDay = parcel.readString()!!,
                                lunarDay = parcel.readString()!!,
                                lunarHour = parcel.readString()!!,
                                lunarHourPoem = LunarHourPoem.createFromParcel(parcel),
                                good = parcel.createStringArrayList()!!,
                                bad = parcel.createStringArrayList()!!
                        )
                }

                override fun newArray(size: Int): Array<LunarMood?> {
                       return arrayOfNulls<LunarMood>(size)
                }

        }


}
