package com.solbetia.simpuk

import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener

/**
 * Screen for layout button_b12 with a banner and an interstitial. The interstitial opens by itself
 * 6 seconds after it finishes loading.
 */
class Button12 : AppCompatActivity() {

    /**
     * Set only in onCreate and never cleared, so the !! reads after onCreate cannot fail.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    /**
     * Every screen logs under this tag. AppTest counts lines with this tag whose message is
     * "Interstitial ad displayed.", so renaming either breaks it.
     */
    private val tag = "Peace_facebook_ads"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.button_b12)

        // Set up the toolbar (App Bar)
        val toolbar: Toolbar = findViewById(R.id.toolbar)  // Make sure you have the ID `toolbar` in your XML
        // Must come before supportActionBar is read, or the !! calls below throw.
        setSupportActionBar(toolbar)

        // Enable the back button
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)  // Shows the back arrow
        supportActionBar!!.setDisplayShowHomeEnabled(true)  // Enables the Home/Up button

        // Initialize and load the banner ad
        adView = AdView(this, getString(R.string.Peace_Facebook_bannera), AdSize.BANNER_HEIGHT_50)
        // Throws ClassCastException if this view is not a LinearLayout.
        val adContainer = findViewById<LinearLayout>(R.id.Peace_Facebook_bannera) // Ensure this ID exists in your XML
        adContainer.addView(adView)

        // Every banner event is ignored, so a failed load leaves the container empty.
        adView!!.setAdListener(object : AdListener {
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        })
        adView!!.loadAd()

        // Initialize and load the interstitial ad
        interstitialAd = InterstitialAd(this, getString(R.string.Peace_facebook_intertial))
        // The listener is attached before loadAd below, so a load that finishes quickly still
        // reaches onAdLoaded.
        interstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onAdLoaded(ad: Ad) {
                Log.d(tag, "Interstitial ad is loaded and ready to be displayed!")
                // The 6 s wait starts when loading ends, not when the screen opens.
                showAdWithDelay() // Automatically show the ad
            }

            override fun onInterstitialDisplayed(ad: Ad) {
                // AppTest counts this exact message to tell whether the interstitial was shown.
                Log.e(tag, "Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e(tag, "Interstitial ad dismissed.")
            }

            // After a load error showAdWithDelay is never called, so no interstitial appears.
            override fun onError(ad: Ad, adError: AdError) {
                Log.e(tag, "Interstitial ad failed to load: ${adError.errorMessage}")
            }

            override fun onAdClicked(ad: Ad) {
                Log.d(tag, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d(tag, "Interstitial ad impression logged!")
            }
        })
        interstitialAd!!.loadAd()
    }

    /**
     * The ad is checked again when the delay ends, not when the task is posted. During the 6000 ms
     * it can become invalidated, and show() runs only if it is still loaded and valid.
     */
    private fun showAdWithDelay() {
        // Handler() binds to the looper of the calling thread and throws if that thread has none.
        // The task is not removed in onDestroy, so it still runs after the screen closes, and the
        // check inside decides whether show() is called.
        Handler().postDelayed({
            if (interstitialAd != null && interstitialAd!!.isAdLoaded && !interstitialAd!!.isAdInvalidated) {
                interstitialAd!!.show()
            }
        }, 6000) // 6000ms = 6 seconds
    }

    override fun onDestroy() {
        // Releases the interstitial before the activity is torn down.
        interstitialAd?.destroy()
        adView?.destroy()
        super.onDestroy()
    }
}
