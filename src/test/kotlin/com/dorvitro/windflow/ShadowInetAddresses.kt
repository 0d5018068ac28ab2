package com.dorvitro.windflow

import android.net.InetAddresses
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric answers InetAddresses.isNumericAddress true for host names, so the OSS SDK refuses
 * the object store's host as an IP; this answers as a device does. For tests that upload.
 */
@Implements(InetAddresses::class)
class ShadowInetAddresses {
    companion object {
        @JvmStatic
        @Implementation
        fun isNumericAddress(address: String): Boolean =
            Regex("\\d{1,3}(\\.\\d{1,3}){3}").matches(address) || address.contains(':')
    }
}
