/*
 * Holds one interstitial ad in shared companion state and places adaptive banner ads.
 * loadInterstitial starts an asynchronous load, and AdLoadCallback stores the ad on success or
 * clears it on failure. showInterstitialOrRun shows the stored ad if one is ready; otherwise it
 * starts a load and calls the caller's callback at once. After a shown ad is dismissed or fails to
 * show, FullScreenCallback starts the next load and then calls the caller's callback, so the
 * caller continues either way. loadBannerAd first checks for a Wi-Fi, cellular or Ethernet
 * transport, then adds an AdView sized to the screen width in dp.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.obterex.autobackgroundchanger.R

import logging.Logger

abstract class AdManager {

    /**
     * Lets a caller run its next step once the ad flow ends, whether or not an ad was shown.
     */
    interface AdCallback {
        fun onFinished()
    }

    companion object {
        /**
         * Shared by every caller, and null means no ad is ready. Only AdLoadCallback sets it. It
         * is cleared on load failure, when the ad appears and on show failure, so a loaded ad is
         * handed to show at most once.
         */
        private var interstitialAd: InterstitialAd? = null
        //      Interstitial Ad -------------------------------------------------------------------
        fun loadInterstitial(context : Context){
            // Returns at once, and the result arrives later in AdLoadCallback. If it is called
            // again while a load is running, a second load starts, and whichever callback runs
            // last decides interstitialAd.
            val adRequest = AdRequest.Builder().build()

            InterstitialAd.load(context, context.resources.getString(R.string.inters_ad_id), adRequest, AdLoadCallback())
        }

        private fun showInterstitial(activity: Activity, callback: AdCallback?){

            // The content callback is attached before show so that dismissal and failure events
            // reach FullScreenCallback. Both calls do nothing if interstitialAd is null.
            interstitialAd?.setFullScreenContentCallback(FullScreenCallback(activity, callback))
            interstitialAd?.show(activity)

        }

        fun preloadInterstitial(context: Context) {
            loadInterstitial(context)
        }

        private class AdLoadCallback : InterstitialAdLoadCallback() {
            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger.log("InterstitialAdCommon : Error : " + loadAdError.message)
                interstitialAd = null
            }

            override fun onAdLoaded(ad: InterstitialAd) {
                interstitialAd = ad
                Logger.log("InterstitialAdCommon : Ad was loaded.")
            }
        }

        private class FullScreenCallback(private val activity: Activity, private val callback: AdCallback?) : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                // Loading again before handing control back gives the next showInterstitialOrRun
                // call a chance to find an ad ready. The activity also serves as the load context.
                loadInterstitial(activity)
                callback?.onFinished()
                Logger.log("InterstitialAdCommon : Ad was dismissed.")
            }

            /**
             * The caller still continues. The failed ad is dropped and a fresh load starts.
             */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                // The failed ad is dropped before reloading so that showInterstitialOrRun cannot
                // pick it up again.
                interstitialAd = null
                loadInterstitial(activity)
                callback?.onFinished()
                Logger.log("InterstitialAdCommon : Ad failed to show.")
            }

            override fun onAdShowedFullScreenContent() {
                Logger.log("InterstitialAdCommon : Ad showed fullscreen content.")
                // Cleared as soon as the ad appears, so a call to showInterstitialOrRun during
                // display loads a new ad instead of reusing this one.
                interstitialAd = null
            }
        }

        fun showInterstitialOrRun(context: Activity, runnable: AdCallback?){
            try{
                // Example: the first call after launch, with nothing preloaded, finds null, starts
                // a load and runs the callback immediately. A later call after onAdLoaded shows
                // the ad, and the callback then runs only on dismissal or show failure.
                if (interstitialAd != null) {
                    showInterstitial(context, runnable)
                } else {
                    loadInterstitial(context)
                    //        Don't run with the ad
                    runnable?.onFinished()
                }
            }
            catch (e : Exception){
                // Any exception here is only printed, and the callback is not called from this
                // path.
                e.printStackTrace()
            }
        }

//        Banner Ad -------------------------------------------------------------------------------
        fun loadBannerAd(context: Context, adViewContainer: LinearLayout, adListener : AdListener?) {

            // Without a usable transport, the container's visibility is left as it was and no view
            // is added.
            if (isNetworkAvailable(context)) {
                adViewContainer.visibility = View.VISIBLE

                val adView = AdView(context)

                adView.adUnitId = context.resources.getString(R.string.banner_adid)

                val adSize = getAdaptiveBannerSize(context)
                // The height comes from the adaptive size in pixels, so the container reserves the
                // banner's height before the ad arrives.
                adViewContainer.addView(adView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adSize.getHeightInPixels(context)))

                val adRequest = AdRequest.Builder().build()

                // The size must be set before loadAd, because AdView needs a size to request an
                // ad.
                adView.setAdSize(adSize)

                // With a null listener, the view keeps its default listener.
                adListener?.let {
                    adView.adListener = it
                }

                adView.loadAd(adRequest)
            }
        }

        private fun getAdaptiveBannerSize(context: Context): AdSize {
            // The context must be an Activity, or this cast throws ClassCastException.
            val display = (context as Activity).windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            val adWidthPixels = outMetrics.widthPixels.toFloat()

            // Converts the width from pixels to dp. For example, 1080 px at density 2.75 gives
            // 392.7, which truncates to 392.
            val adWidth = (adWidthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        }

        private fun isNetworkAvailable(context: Context): Boolean {
            var result = false
            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetwork and getNetworkCapabilities exist from API 23. Older devices fall back
            // to the type in activeNetworkInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = connectivityManager.activeNetwork ?: return false
                val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
                // Only Wi-Fi, cellular and Ethernet count. A network with none of these transports
                // yields false.
                result = when {
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                    else -> false
                }
            } else {
                @Suppress("DEPRECATION")
                //Deprecated
                connectivityManager.activeNetworkInfo?.run {
                    // A null activeNetworkInfo, or any other type, leaves result false.
                    when(type){
                        ConnectivityManager.TYPE_WIFI -> {
                            result = true
                        }
                        ConnectivityManager.TYPE_MOBILE -> {
                            result = true
                        }
                        ConnectivityManager.TYPE_ETHERNET -> {
                            result = true
                        }
                    }

                }

            }
            return result
        }
    }
}
