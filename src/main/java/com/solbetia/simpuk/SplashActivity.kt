package com.solbetia.simpuk

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Deprecation warnings are silenced for the no-argument Handler and the fullscreen window flag.
 */
@Suppress("DEPRECATION")
class SplashActivity : AppCompatActivity() {
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //show the activity in full screen
        this.window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        // The fullscreen flag is set before the layout is inflated, so the splash never draws with
        // a status bar.
        setContentView(R.layout.activity_splash)
        //load animation
        val fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.fade)
        val transAnimation = AnimationUtils.loadAnimation(this, R.anim.trans)
        //start animation
        val myLogo: ImageView = findViewById(R.id.myLogo)
        myLogo.animation = fadeAnimation
        val myCompany: TextView = findViewById(R.id.myCompany)
        myCompany.animation = transAnimation
        //show splash screen for some times
        handler.postDelayed({
            //open main activity
            startActivity(Intent(this@SplashActivity, MainActivity::class.java))
            //close splash activity
            finish()
        }, 2000)

    }

    override fun onDestroy() {
        // A splash closed before the delay ends does not open the main activity.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
