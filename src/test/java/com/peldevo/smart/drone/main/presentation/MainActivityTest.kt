/*
 * Drives MainActivity under Robolectric, finding and clicking on-screen text through Compose
 * semantics. The activity is built lazily on first use, so a test can change the environment
 * first. Frames advance only through idle, and every test ends by destroying the activity and
 * draining frames.
 */
package com.peldevo.smart.drone.main.presentation

import android.Manifest.permission.CAMERA
import android.graphics.*
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.view.*
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.*
import com.peldevo.smart.drone.camera.presentation.CameraFragment
import com.peldevo.smart.drone.util.Shared
import com.peldevo.smart.drone.util.ads.InterManager
import java.io.File
import java.time.Duration
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val controller by lazy {
        // With the Choreographer paused, frames fire only as idle moves the fake clock: 100 × 16
        // ms = 1.6 s, enough for the first screen.
        ShadowChoreographer.setPaused(true)
        Robolectric.buildActivity(MainActivity::class.java).setup().also { idle() }
    }
    private val activity get() = controller.get()

    /** A frame a step, as the searching animation never ends. */
    private fun idle() = repeat(100) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }

    /** Compose keeps its first Choreographer: a frame left pending stalls the next test. */
    @After
    fun destroy() {
        controller.destroy()
        idle()
    }

    /**
     * Takes the content view's first child, then its first child as the Compose root. Returns the
     * first merged semantics node whose text list matches exactly, or null.
     */
    private fun node(text: String) = activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
        .let { (it as ViewGroup).getChildAt(0) as RootForTest }.semanticsOwner.getAllSemanticsNodes(true)
        .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

    private fun click(text: String) {
        // Throws when nothing matches; merging puts a Button's label on the Button node, which
        // carries OnClick.
        node(text)!!.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    @Test
    fun startsWithAdsAndWalksEveryScreen() {
        // With a network, the test expects a light-background status bar, consent stored as true
        // and both ads created.
        assertEquals(lightColorScheme().background.toArgb(), activity.window.statusBarColor)
        assertTrue(Shared.getBoolean(activity, "can_show_ads"))
        assertNotNull(activity.admobAppOpenManager)
        assertNotNull(InterManager.interstitial)

        click("Start")
        click("Next")
        click("Google Pixel")
        click("Manual")
        assertNotNull(node("How to pair"))
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        click("Pair")
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun failedConsentUpdateStoresFalseAndStillReachesHome() {
        // Runs before activity is touched, so MainActivity starts without a default network and
        // consent is expected to be false.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java))
            .setDefaultNetworkActive(false)
        assertFalse(Shared.getBoolean(activity, "can_show_ads"))
        assertNull(activity.admobAppOpenManager)
        assertNull(InterManager.interstitial)
        click("Start")
        click("Manual")
        assertNotNull(node("How to pair"))
    }

    @Test
    fun cameraAsksForPermissionThenShowsPreview() {
        val fragment = CameraFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // onCreateView asked for CAMERA because it was not yet granted.
        assertEquals(CAMERA, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])

        shadowOf(activity.application).grantPermissions(CAMERA)
        val holder = shadowOf(fragment.view as SurfaceView).fakeSurfaceHolder
        // Surface creation now finds the permission and starts the preview; destruction releases
        // the camera and clears it.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        assertTrue(shadowOf(fragment.camera).isPreviewing)
        holder.callbacks.forEach { it.surfaceDestroyed(holder) }
        assertNull(fragment.camera)
    }
}

/** The start command (README): saves the screen to target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val view = Robolectric.buildActivity(MainActivity::class.java).setup().get().window.decorView
        shadowOf(Looper.getMainLooper()).idle()
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // PNG ignores the quality 100; the target directory must already exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
