/*
 * Holds one interstitial for the whole process, created only while the stored "can_show_ads" flag
 * is true. Showing calls the listener at once when no ad is ready. After a close it calls the
 * listener and then loads a fresh ad.
 */
package com.peldevo.smart.drone.util.ads

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.*
import com.peldevo.smart.drone.util.Shared

object InterManager {

    interface OnAdClosedListener {
        fun onAdClosed()
    }

    var interstitial: InterstitialAd? = null
        private set

    fun loadInterstitial(context: Context) {
        // A false flag replaces any earlier ad with null, so showInterstitial falls straight
        // through.
        interstitial = if (!Shared.getBoolean(context, "can_show_ads")) null else InterstitialAd(context).apply {
            adUnitId = "ca-app-pub-3940256099942544/1033173712" // Google's public test unit.
            loadAd(AdRequest.Builder().build())
        }
    }

    fun showInterstitial(activity: Activity, listener: OnAdClosedListener) {
        val ad = interstitial
        if (ad?.isLoaded != true) return listener.onAdClosed()
        ad.adListener = object : AdListener() {
            override fun onAdClosed() {
                listener.onAdClosed()
                loadInterstitial(activity)
            }
        }
        ad.show()
    }
}
