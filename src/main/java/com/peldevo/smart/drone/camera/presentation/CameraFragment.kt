/*
 * Shows a live preview from the deprecated Camera API in a bare SurfaceView. Preview needs both a
 * surface and the CAMERA permission. Whichever comes second calls startPreview: the permission
 * result or surfaceCreated. If the permission comes first, startPreview returns at the null holder
 * and surfaceCreated starts it later. Destroying the surface releases the camera and clears both
 * fields.
 */
package com.peldevo.smart.drone.camera.presentation

import android.Manifest.permission.CAMERA
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.hardware.Camera
import android.os.Bundle
import android.view.*
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.fragment.app.Fragment

@Suppress("DEPRECATION")
class CameraFragment : Fragment(), SurfaceHolder.Callback {

    var camera: Camera? = null
        private set
    private var holder: SurfaceHolder? = null
    /**
     * Registered as a property initializer so registration happens before the fragment is created;
     * a denial does nothing.
     */
    private val askPermission = registerForActivityResult(RequestPermission()) { if (it) startPreview() }

    private fun hasPermission() = requireContext().checkSelfPermission(CAMERA) == PERMISSION_GRANTED

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        SurfaceView(requireContext()).also {
            it.holder.addCallback(this)
            if (!hasPermission()) askPermission.launch(CAMERA)
        }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
        if (hasPermission()) startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.release()
        camera = null
        this.holder = null
    }

    private fun startPreview() {
        val surface = holder ?: return
        // The null check keeps a second call from opening the camera twice; Camera.open() gives
        // null when there is no back camera, leaving camera null.
        if (camera == null) camera = Camera.open()?.apply {
            setPreviewDisplay(surface)
            startPreview()
        }
    }
}
