/*
 * Hilt application class; on creation it plants a Timber debug tree so log calls print.
 */
package com.peldevo.smart.drone

import android.app.Application
import dagger.hilt.android.HiltAndroidApp
import timber.log.Timber

@HiltAndroidApp(Application::class)
class App : Hilt_App() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
