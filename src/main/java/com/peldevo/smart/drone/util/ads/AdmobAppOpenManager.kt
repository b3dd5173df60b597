/*
 * Loads one app-open ad when constructed and keeps it until shown. showSplashAd adds it as a
 * full-screen view over the activity content. It calls onShowAdComplete once the ad closes, or at
 * once if no ad has loaded yet.
 */
package com.peldevo.smart.drone.util.ads

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.*

class AdmobAppOpenManager(application: Application) {

    private var appOpenAd: AppOpenAd? = null

    init {
        // Google's public test unit.
        AppOpenAd.load(
            application, "ca-app-pub-3940256099942544/3419835294", AdRequest.Builder().build(),
            AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAppOpenAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }
            }
        )
    }

    fun showSplashAd(activity: Activity, onShowAdComplete: () -> Unit) {
        val ad = appOpenAd ?: return onShowAdComplete()
        // Cleared before showing, so each ad appears once; nothing reloads it, so later calls
        // complete immediately.
        appOpenAd = null
        val view = AppOpenAdView(activity)
        view.setAppOpenAd(ad)
        view.setAppOpenAdPresentationCallback(object : AppOpenAdPresentationCallback() {
            override fun onAppOpenAdClosed() {
                (view.parent as ViewGroup).removeView(view)
                onShowAdComplete()
            }
        })
        activity.addContentView(view, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }
}
