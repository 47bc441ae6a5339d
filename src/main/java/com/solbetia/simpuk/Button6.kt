/*
 * Activity screen with a back-arrow toolbar, a banner ad and a full-screen interstitial ad.
 * onCreate loads the banner and then the interstitial. When the interstitial finishes loading, its
 * listener calls showAdWithDelay, which shows the ad six seconds later. The two nullable ad fields
 * are written in onCreate, read by the delayed check and released in onDestroy.
 */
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

class Button6 : AppCompatActivity() {
    /**
     * Assigned in onCreate; both the delayed show and onDestroy read it.
     */
    private var interstitialAd: InterstitialAd? = null
    private var adView: AdView? = null
    private val tag = "Peace_facebook_ads"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.button_a6)

        val myToolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(myToolbar)
        // The !! holds because setSupportActionBar ran just above; these two calls turn on the
        // toolbar's back arrow.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        adView = AdView(this, getString(R.string.Peace_Facebook_bannera), AdSize.BANNER_HEIGHT_50)
        val adContainer = findViewById<LinearLayout>(R.id.Peace_Facebook_bannera)
        // The banner goes into the layout's container before loading so it has a place to render.
        adContainer.addView(adView)

        adView!!.setAdListener(object : AdListener {
            // Every banner callback is empty, so banner load failures and clicks are ignored.
            override fun onError(ad: Ad, adError: AdError) {}
            override fun onAdLoaded(ad: Ad) {}
            override fun onAdClicked(ad: Ad) {}
            override fun onLoggingImpression(ad: Ad) {}
        })
        adView!!.loadAd()

        interstitialAd = InterstitialAd(this, getString(R.string.Peace_facebook_intertial))

        interstitialAd!!.setAdListener(object : InterstitialAdListener {
            override fun onInterstitialDisplayed(ad: Ad) {
                Log.e(tag, "Interstitial ad displayed.")
            }

            override fun onInterstitialDismissed(ad: Ad) {
                Log.e(tag, "Interstitial ad dismissed.")
            }

            override fun onError(ad: Ad, adError: AdError) {
                Log.e(tag, "Interstitial ad failed to load: " + adError.errorMessage)
            }

            override fun onAdLoaded(ad: Ad) {
                Log.d(tag, "Interstitial ad is loaded and ready to be displayed!")
                // A successful load is the only trigger for showing the interstitial; onError
                // schedules nothing and no reload follows.
                showAdWithDelay()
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

    // Shows the loaded interstitial after a six second delay, unless it has been invalidated
    private fun showAdWithDelay() {
        Handler().postDelayed({
            // Rechecked when the post runs, since the state can change in the 6 × 1000 = 6000 ms
            // wait; an ad the SDK has invalidated by then is not shown.
            if (interstitialAd != null && interstitialAd!!.isAdLoaded && !interstitialAd!!.isAdInvalidated) {
                interstitialAd!!.show()
            }
        }, 6 * 1000L)
    }

    override fun onDestroy() {
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
        }
        adView?.destroy()
        super.onDestroy()
    }
}
