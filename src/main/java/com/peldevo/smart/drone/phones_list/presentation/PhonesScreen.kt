/*
 * Shows a fixed list of five phone makers as tappable rows; any row calls the same navigateNext,
 * so the pick is not passed on.
 */
package com.peldevo.smart.drone.phones_list.presentation

import android.app.Activity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private val phones = listOf("Samsung", "Google Pixel", "Xiaomi", "OnePlus", "Other")

@Composable
fun PhonesScreen(activity: Activity, navigateNext: () -> Unit) {
    Column {
        phones.forEach { Text(it, Modifier.clickable(onClick = navigateNext).padding(16.dp)) }
    }
}
