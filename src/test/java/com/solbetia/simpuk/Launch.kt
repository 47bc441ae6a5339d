/*
 * Starts at whatever activity the manifest marks as launcher, then follows the intent the splash
 * itself started, so neither screen is named in the test. Each activity is set up to resume, drawn
 * through native graphics into a bitmap and written out as a PNG.
 */
package com.solbetia.simpuk

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The app's start under Robolectric: opens the launcher's activity, lets the splash's 2 s pass,
 * opens the activity it asked for, and saves a picture of each screen under target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launch {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Fails here if the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = open(launcher, "splash")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        open(shadowOf(splash).nextStartedActivity, "main")
    }

    private fun open(intent: Intent, name: String): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // Passing the intent keeps its extras; setup() lays the window out, which createBitmap
        // needs, as it rejects a zero width or height.
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory, and outputStream throws if target/ is
        // missing.
        val file = File("target/$name.png")
        // PNG is lossless, so the quality value has no effect.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("${type.simpleName}: ${file.absolutePath}")
        return activity
    }
}
