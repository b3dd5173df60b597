/*
 * Title, a one-line pairing blurb and a Start button whose tap calls onFinish; the caller decides
 * what follows.
 */
package com.peldevo.smart.drone.onboarding.presentation

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun OnboardingScreen(onFinish: () -> Unit) {
    Column(Modifier.padding(24.dp)) {
        Text("Smart Drone")
        Text("Pair your phone with your drone over Bluetooth.")
        Button(onClick = onFinish) { Text("Start") }
    }
}
