/*
 * Combines a notification and its device transaction info into one Parcelable. Both parts are
 * written back to back with no separator or length, notification first, and read back in the same
 * order through each type's CREATOR. For that reason, each nested reader must consume exactly what
 * its writer produced.
 */
package com.dorvitro.windflow.core.model.order

import android.os.Parcel
import android.os.Parcelable

data class ApplePayAppPayContext(
    val appleNotify: AppleNotify,
    val appleDeviceTransactionInfo: AppleDeviceTransactionInfo
) : Parcelable {

    class Creator : Parcelable.Creator<ApplePayAppPayContext> {
        override fun createFromParcel(parcel: Parcel): ApplePayAppPayContext {
            // The read order must match writeToParcel: AppleNotify first, then
            // AppleDeviceTransactionInfo.
            return ApplePayAppPayContext(
                AppleNotify.CREATOR.createFromParcel(parcel),
                AppleDeviceTransactionInfo.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<ApplePayAppPayContext?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApplePayAppPayContext> = Creator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Calling writeToParcel directly, instead of writeParcelable, writes no class name or null
        // marker. Both parts are therefore required to be non-null on either side.
        appleNotify.writeToParcel(dest, flags)
        appleDeviceTransactionInfo.writeToParcel(dest, flags)
    }
}
