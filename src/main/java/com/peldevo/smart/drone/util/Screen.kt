/*
 * Lists the app's screens; each route is the name, e.g. Camera gives "Camera".
 */
package com.peldevo.smart.drone.util

enum class Screen {
    Onboarding, Home, Manual, PhonesList, Animation, Camera;

    val route get() = name
}
