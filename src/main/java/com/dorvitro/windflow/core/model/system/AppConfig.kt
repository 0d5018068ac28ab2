/*
 * Bundles version, function-switch, page and web URL settings into one Parcelable by writing the
 * four parts back to back with no separators or tags. createFromParcel must therefore read them in
 * exactly the order that writeToParcel wrote them.
 */
package com.dorvitro.windflow.core.model.system

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

// AppConfig implements Parcelable
data class AppConfig(
    val appVersion: AppVersion,
    val flowFunctionOpenConfig: FlowFunctionOpenConfig,
    val eastPageConfig: EastPageConfig,
    val webUrlConfig:WebUrlConfig
) : Parcelable {

    // Parcelable implementation
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        // Each part writes into the same parcel in turn, so reordering these calls without
        // reordering createFromParcel would misread every later field.
        appVersion.writeToParcel(dest, flags)
        flowFunctionOpenConfig.writeToParcel(dest, flags)
        eastPageConfig.writeToParcel(dest, flags)
        webUrlConfig.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppConfig> {
        override fun createFromParcel(parcel: android.os.Parcel): AppConfig {
            // WebUrlConfig is read through the CREATOR that parcelableCreator looks up, while the
            // other three parts call their own createFromParcel.
            return AppConfig(
                AppVersion.createFromParcel(parcel),
                FlowFunctionOpenConfig.createFromParcel(parcel),
                EastPageConfig.createFromParcel(parcel),
                parcelableCreator<WebUrlConfig>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<AppConfig?> {
            return arrayOfNulls(size)
        }
    }
}
