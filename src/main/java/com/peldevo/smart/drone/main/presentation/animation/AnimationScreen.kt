/*
 * Shows a pulsing "Searching" label above Pair and Manual buttons, which call goToPair and
 * navigateToManual unchanged.
 */
package com.peldevo.smart.drone.main.presentation.animation

import androidx.compose.animation.core.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

@Composable
fun AnimationScreen(goToPair: () -> Unit, navigateToManual: () -> Unit) {
    // Alpha tweens from 0.2 to 1 over 900 ms, then restarts from 0.2 forever, so the screen never
    // settles.
    val alpha = rememberInfiniteTransition().animateFloat(0.2f, 1f, infiniteRepeatable(tween(900)))
    Column(Modifier.padding(24.dp)) {
        Text("Searching for the drone…", Modifier.alpha(alpha.value))
        Button(onClick = goToPair) { Text("Pair") }
        Button(onClick = navigateToManual) { Text("Manual") }
    }
}
