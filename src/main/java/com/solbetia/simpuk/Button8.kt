/*
 * Shows the button_a8 layout with a back-enabled toolbar, adds a 50-high banner ad to its
 * LinearLayout container and requests an interstitial. The banner and interstitial are kept in
 * fields so that onDestroy can destroy them. The interstitial's onAdLoaded calls showAdWithDelay,
 * which posts a task that shows the ad six seconds later. The task only shows it if the ad is then
 * still loaded and not invalidated. A failed load is logged and nothing more happens.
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

class Button8 : AppCompatActivity() {
    private var adView: AdView? = null
    /**
     * Read by onCreate, the posted show task and onDestroy.
     */
    private var interstitialAd: InterstitialAd? = null
    private val tag = "Peace_facebook_ads"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.button_a8)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // The !! assumes the toolbar was installed as the action bar by the call just above.
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setDisplayShowHomeEnabled(true)

        // Initialize AdView
        adView = AdView(this, getString(R.string.Peace_Facebook_bannera), AdSize.BANNER_HEIGHT_50)
        // Find the Ad Container
        val adContainer = findViewById<LinearLayout>(R.id.Peace_Facebook_bannera)
        // Add the ad view to your view hierarchy
        adContainer.addView(adView)
        // Set the listener
        adView!!.setAdListener(object : AdListener {
            // The banner listener does nothing in any callback, so banner failures are silent.
            override fun onError(ad: Ad, adError: AdError) {
            }

            override fun onAdLoaded(ad: Ad) {
            }

            override fun onAdClicked(ad: Ad) {
            }

            override fun onLoggingImpression(ad: Ad) {
            }
        })
        // Request an ad
        adView!!.loadAd()

        interstitialAd = InterstitialAd(this, getString(R.string.Peace_facebook_intertial))

        // Implementing InterstitialAdListener to handle ad events
        val interstitialAdListener: InterstitialAdListener = object : InterstitialAdListener {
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
                showAdWithDelay()
            }

            override fun onAdClicked(ad: Ad) {
                Log.d(tag, "Interstitial ad clicked!")
            }

            override fun onLoggingImpression(ad: Ad) {
                Log.d(tag, "Interstitial ad impression logged!")
            }
        }
        // Attached before loadAd so the load result reaches onAdLoaded and can schedule the show.
        interstitialAd!!.setAdListener(interstitialAdListener)

        // Load the Interstitial ad
        interstitialAd!!.loadAd()
    }

    private fun showAdWithDelay() {
        val handler = Handler()
        // The wait is 1000L * 6 = 6000 ms; the checks inside use the ad's state at that moment.
        handler.postDelayed({
            // Check if interstitialAd has been loaded successfully
            if (interstitialAd == null || !interstitialAd!!.isAdLoaded) {
                return@postDelayed
            }
            // Check if ad is already expired or invalidated, and do not show ad if that is the case.
            if (interstitialAd!!.isAdInvalidated) {
                return@postDelayed
            }
            // Show the ad
            interstitialAd!!.show()
        }, 1000L * 6) // Show the ad after 6 seconds
    }

    override fun onDestroy() {
        // Releases the interstitial, then the banner, before super.onDestroy; either may be null
        // if onCreate stopped early.
        if (interstitialAd != null) {
            interstitialAd!!.destroy()
        }
        adView?.destroy()
        super.onDestroy()
    }
}
