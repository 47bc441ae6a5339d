// Stand-in for the Audience Network SDK (com.facebook.ads), whose real build loads Dalvik code
// at run time and needs the ad network's servers. It holds only the members the screens call: ads
// load at once, the banner is a plain placeholder and the interstitial shows nothing.
package com.facebook.ads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.view.View

interface Ad

class AdError(val errorMessage: String)

interface AdListener {
    fun onError(ad: Ad, adError: AdError)
    fun onAdLoaded(ad: Ad)
    fun onAdClicked(ad: Ad)
    fun onLoggingImpression(ad: Ad)
}

interface InterstitialAdListener : AdListener {
    fun onInterstitialDisplayed(ad: Ad)
    fun onInterstitialDismissed(ad: Ad)
}

enum class AdSize(val height: Int) {
    BANNER_HEIGHT_50(50)
}

/** A full-width placeholder banner as high as its size. */
class AdView(context: Context, placementId: String, private val size: AdSize) : View(context), Ad {
    private var listener: AdListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 16 * resources.displayMetrics.density
        textAlign = Paint.Align.CENTER
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    fun loadAd() {
        Handler(Looper.getMainLooper()).post { listener?.onAdLoaded(this) }
    }

    /** Drops the listener, so a load still pending reports to no one. */
    fun destroy() {
        listener = null
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = (size.height * resources.displayMetrics.density).toInt()
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(Color.rgb(0x42, 0x42, 0x42))
        paint.color = Color.WHITE
        canvas.drawText("Ad", width / 2f, (height - paint.ascent() - paint.descent()) / 2f, paint)
    }
}

class InterstitialAd(context: Context, placementId: String) : Ad {
    private var listener: InterstitialAdListener? = null
    var isAdLoaded = false
        private set
    var isAdInvalidated = false
        private set

    fun setAdListener(listener: InterstitialAdListener) {
        this.listener = listener
    }

    /** Reports the load on the main looper after this call returns, unless destroyed by then. */
    fun loadAd() {
        Handler(Looper.getMainLooper()).post {
            if (!isAdInvalidated) {
                isAdLoaded = true
                listener?.onAdLoaded(this)
            }
        }
    }

    /**
     * This stub only calls onInterstitialDisplayed and opens nothing, unlike the SDK, which opens
     * a full-screen ad.
     */
    fun show() {
        listener?.onInterstitialDisplayed(this)
    }

    fun destroy() {
        isAdInvalidated = true
        isAdLoaded = false
    }
}
