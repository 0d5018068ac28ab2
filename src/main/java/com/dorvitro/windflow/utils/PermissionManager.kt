/*
 * Finds which of the given permissions the activity has not been granted and requests only those,
 * in one system request tagged with requestCode, so the activity's permission-result callback sees
 * just the missing ones.
 */
package com.dorvitro.windflow.utils

import android.app.Activity
import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionManager {

    fun checkPermission(permissions: List<String>, requestCode: Int, activity: Activity) {
        var requestPermissions = listOf<String>()
        permissions.forEach {
            if (
                ContextCompat.checkSelfPermission(activity, it) ==
                PackageManager.PERMISSION_DENIED
            ) {
                requestPermissions += listOf(it)
            }
        }

        // When every permission is already granted, no request is made and only a debug log is
        // written, so the activity gets no permission-result callback.
        if (requestPermissions.isNotEmpty()) {
            Log.d("PermissionManager", "$requestPermissions request")
            ActivityCompat.requestPermissions(
                activity,
                requestPermissions.toTypedArray(),
                requestCode
            )
        } else {
            Log.d("PermissionManager", "$permissions got")
        }
    }

}
