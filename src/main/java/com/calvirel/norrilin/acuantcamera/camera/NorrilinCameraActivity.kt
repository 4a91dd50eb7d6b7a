/*
 * Passes the launching intent's camera options unchanged to a new document camera fragment that
 * fills the content view.
 */
package com.calvirel.norrilin.acuantcamera.camera

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calvirel.extras.ExtraKeys
import com.calvirel.norrilin.acuantcamera.camera.capture.NorrilinDocFragment

/**
 * Hosts the document camera (NorrilinDocFragment) with the CameraConfig of its intent. The
 * fragment finishes it with RESULT_OK once a picture is in ScanState; Back finishes it with
 * RESULT_CANCELED.
 */
class NorrilinCameraActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the fragment, so adding it again would stack
        // a second camera.
        if (savedInstanceState == null) {
            val fragment = NorrilinDocFragment.newInstance()
            val arguments = Bundle()
            // A missing extra is stored as null in the arguments.
            arguments.putSerializable(ExtraKeys.cameraOptionsKey, intent.getSerializableExtra(ExtraKeys.cameraOptionsKey))
            fragment.arguments = arguments
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commit()
        }
    }
}
