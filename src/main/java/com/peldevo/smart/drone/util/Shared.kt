/*
 * Reads and writes booleans in the private preferences file "shared"; apply saves asynchronously,
 * and missing keys read as false.
 */
package com.peldevo.smart.drone.util

import android.content.Context

object Shared {

    private fun preferences(context: Context) = context.getSharedPreferences("shared", Context.MODE_PRIVATE)

    fun setBoolean(context: Context, key: String, value: Boolean) =
        preferences(context).edit().putBoolean(key, value).apply()

    fun getBoolean(context: Context, key: String) = preferences(context).getBoolean(key, false)
}
