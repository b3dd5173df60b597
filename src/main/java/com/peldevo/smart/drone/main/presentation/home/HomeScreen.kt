/*
 * Two buttons: Next calls navigateNext and Manual calls openManual; where each leads is left to
 * the caller.
 */
package com.peldevo.smart.drone.main.presentation.home

import android.app.Activity
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun HomeScreen(activity: Activity, navigateNext: () -> Unit, openManual: () -> Unit) {
    Column(Modifier.padding(24.dp)) {
        Button(onClick = navigateNext) { Text("Next") }
        Button(onClick = openManual) { Text("Manual") }
    }
}
