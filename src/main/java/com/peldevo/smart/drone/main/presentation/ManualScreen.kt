/*
 * Static pairing help: a heading and three numbered steps, split by newlines inside one Text,
 * padded 24 dp.
 */
package com.peldevo.smart.drone.main.presentation

import androidx.compose.foundation.layout.*
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun ManualScreen() {
    Column(Modifier.padding(24.dp)) {
        Text("How to pair")
        Text("1. Turn Bluetooth on.\n2. Pick your phone.\n3. Tap Pair and choose the drone.")
    }
}
