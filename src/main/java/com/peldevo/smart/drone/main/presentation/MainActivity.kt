/*
 * Runs the app's whole Compose UI from one activity and sets up the ad SDKs according to the
 * user's consent state. onCreate first starts a consent update, then builds a NavHost that begins
 * at onboarding and moves through the home, phones list and animation screens. Interstitials sit
 * between some steps, and the last step opens the system Bluetooth settings. Consent handling can
 * reach loadAds along more than one path, so two atomic flags carry state between the calls.
 * canShowAds holds the latest consent verdict, and areAdsInit lets only the first loadAds call do
 * any work.
 */
package com.peldevo.smart.drone.main.presentation

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.facebook.ads.AudienceNetworkAds
import com.peldevo.smart.drone.camera.presentation.CameraFragment
import com.peldevo.smart.drone.main.presentation.animation.AnimationScreen
import com.peldevo.smart.drone.main.presentation.home.HomeScreen
import com.peldevo.smart.drone.onboarding.presentation.OnboardingScreen
import com.peldevo.smart.drone.phones_list.presentation.PhonesScreen
import com.peldevo.smart.drone.ui.theme.DualCameraAdamTheme
import com.peldevo.smart.drone.util.Screen
import com.peldevo.smart.drone.util.Shared
import com.peldevo.smart.drone.util.ads.AdmobAppOpenManager
import com.peldevo.smart.drone.util.ads.InterManager
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.android.gms.ads.MobileAds
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

@AndroidEntryPoint(FragmentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Assigned in onCreate before getConsent runs, because getConsent reads it at once. Reading it
     * earlier would throw, since the field is lateinit.
     */
    private lateinit var consentInformation: ConsentInformation
    /**
     * Stays null unless consent allowed ads at the moment loadAds first ran. The onboarding
     * handler treats null as "no splash ad".
     */
    var admobAppOpenManager: AdmobAppOpenManager? = null
    /**
     * Written by every consent outcome and read by loadAds to decide whether an app-open manager
     * is created and what is stored under can_show_ads.
     */
    private val canShowAds = AtomicBoolean(false)
    /**
     * Becomes true on the first loadAds call, so any later call returns without initializing
     * anything again.
     */
    private val areAdsInit = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        consentInformation = UserMessagingPlatform.getConsentInformation(this)
        // Must come after the assignment above, because getConsent reads consentInformation
        // synchronously at its end.
        getConsent()

        setContent {
            DualCameraAdamTheme {

                SetBarColor(MaterialTheme.colorScheme.background)

                val navController = rememberNavController()
                NavHost(
                    navController = navController,
                    startDestination = Screen.Onboarding.route
                ) {
                    composable(route = Screen.Onboarding.route) {
                        // If consent was granted on the first loadAds call, the splash ad runs
                        // first. Otherwise showSplashAd is never reached and the `?:` branch opens
                        // Home directly.
                        OnboardingScreen(
                            onFinish = {
                                admobAppOpenManager?.showSplashAd(this@MainActivity) {
                                    // Home is reached from the splash-ad completion callback, or
                                    // at once when there is no app-open manager.
                                    navController.navigate(Screen.Home.route)
                                } ?: navController.navigate(Screen.Home.route)
                            }
                        )
                    }
                    composable(route = Screen.Home.route) {
                        HomeScreen(
                            activity = this@MainActivity,
                            navigateNext = {
                                InterManager.showInterstitial(
                                    this@MainActivity,
                                    object : InterManager.OnAdClosedListener {
                                        // The phones list is opened only from this close callback.
                                        // Whether and when that happens depends on InterManager.
                                        override fun onAdClosed() {
                                            navController.navigate(Screen.PhonesList.route)
                                        }
                                    }
                                )
                            },
                            openManual = {
                                navController.navigate(Screen.Manual.route)
                            }
                        )
                    }
                    composable(route = Screen.Manual.route) {
                        ManualScreen()
                    }
                    composable(route = Screen.PhonesList.route) {
                        PhonesScreen(
                            activity = this@MainActivity,
                            navigateNext = {
                                navController.navigate(Screen.Animation.route)
                            }
                        )
                    }
                    composable(route = Screen.Animation.route) {
                        AnimationScreen(
                            goToPair = {
                                InterManager.showInterstitial(
                                    this@MainActivity,
                                    object : InterManager.OnAdClosedListener {
                                        override fun onAdClosed() {
                                            // Leaves the app for the platform Bluetooth settings
                                            // screen once the interstitial reports that it closed.
                                            this@MainActivity.startActivity(Intent(Settings.ACTION_BLUETOOTH_SETTINGS))
                                        }
                                    }
                                )
                            },
                            navigateToManual = {
                                navController.navigate(Screen.Manual.route)
                            }
                        )
                    }
                    // Embeds a fragment-based camera view in Compose by giving it a host
                    // FrameLayout inside an AndroidView.
                    composable(route = Screen.Camera.route) {
                        // Remember the FragmentManager.
                        val manager = remember { supportFragmentManager }

                        // Remember the fragment to be embedded in the Activity.
                        val fragment = remember { CameraFragment() }

                        // Use AndroidView composable to embed the fragment inside the composable hierarchy.
                        AndroidView(
                            factory = {
                                FrameLayout(it).apply {

                                    // The fragment transaction below needs a container id to find
                                    // the view. A generated id keeps it from clashing with other
                                    // views.
                                    id = ViewCompat.generateViewId()
                                    layoutParams = ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                    )
                                }
                            },
                            update = {
                                manager.beginTransaction()
                                    .replace(it.id, fragment)
                                    .commit()
                            }
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun SetBarColor(color: Color) {
        val systemUiController = rememberSystemUiController()
        // Keyed on color, so the system bars are repainted only when the theme background changes,
        // not on every recomposition.
        LaunchedEffect(color) {
            systemUiController.setSystemBarsColor(
                color = color
            )
        }
    }

    /**
     * Starts an asynchronous consent update and can show the consent form. Every outcome, whether
     * granted, not granted or a failed request, ends in loadAds, so the SDKs are set up even
     * without consent.
     */
    private fun getConsent() {
        val params = ConsentRequestParameters.Builder()
            .build()

        consentInformation.requestConsentInfoUpdate(
            this,
            params,
            {
                // The consent information state was updated.
                // You are now ready to check if a form is available.
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(this) { loadAndShowError ->
                    loadAndShowError?.let {
                        Timber.tag("tag_admob").d(loadAndShowError.message)
                    }

                    // Checked again after the form step, because the user's answer may have
                    // changed whether ads may be requested.
                    if (consentInformation.canRequestAds()) {
                        Timber.tag("tag_admob").d("canRequestAds 2")

                        canShowAds.set(true)
                        loadAds()

                    } else {

                        // Ads are not allowed here, yet loadAds still runs. The SDKs initialize
                        // and an interstitial is requested, but no app-open manager is created.
                        canShowAds.set(false)
                        Timber.tag("tag_admob").d("navigate 1")

                        loadAds()
                    }
                }
            },
            { requestConsentError ->
                Timber.tag("tag_admob").d(requestConsentError.message)
                // A failed consent request is handled like a refusal: canShowAds becomes false
                // before loadAds.
                canShowAds.set(false)
                Timber.tag("tag_admob").d("navigate 2")

                loadAds()
            }
        )

        // Runs right after the update is requested and uses the consent status already on the
        // device. For example, on a later launch with stored consent, this line starts the ads at
        // once. The callback's later loadAds call then returns early. On a first launch this check
        // is false, and the callback does the work.
        if (consentInformation.canRequestAds()) {
            canShowAds.set(true)
            Timber.tag("tag_admob").d("canRequestAds 1")

            loadAds()
        }
    }


    /**
     * Whichever call arrives first fixes the stored flag and whether the app-open manager exists.
     * Later changes to canShowAds are not reflected here.
     */
    private fun loadAds() {
        // Initialize the ad SDKs only once.
        if (areAdsInit.get()) {
            return
        }
        areAdsInit.set(true)

        // Passes the verdict to Shared under can_show_ads, so other code can read the same consent
        // result.
        Shared.setBoolean(
            this,
            "can_show_ads",
            canShowAds.get()
        )

        // Both SDKs are initialized before the first interstitial load is requested.
        MobileAds.initialize(this)

        AudienceNetworkAds.initialize(this)

        InterManager.loadInterstitial(this)

        // The app-open manager is bound to the application rather than this activity. It is
        // created only when consent allows ads.
        if (canShowAds.get()) {
            admobAppOpenManager = AdmobAppOpenManager(application)
        }
    }
}
