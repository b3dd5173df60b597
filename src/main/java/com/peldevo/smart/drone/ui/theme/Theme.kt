/*
 * Applies Material 3 with the default dark or light scheme, following the system dark-mode
 * setting.
 */
package com.peldevo.smart.drone.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.*
import androidx.compose.runtime.Composable

@Composable
fun DualCameraAdamTheme(content: @Composable () -> Unit) {
    MaterialTheme(if (isSystemInDarkTheme()) darkColorScheme() else lightColorScheme(), content = content)
}
