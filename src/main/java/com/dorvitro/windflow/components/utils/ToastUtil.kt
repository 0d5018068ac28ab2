/*
 * Shows a short toast on the UI thread; a context that is not an Activity makes the cast throw.
 */
package com.dorvitro.windflow.components.utils

import android.app.Activity
import android.content.Context
import android.widget.Toast

fun toastCenter(context: Context, text: String) {
    (context as Activity).runOnUiThread {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
