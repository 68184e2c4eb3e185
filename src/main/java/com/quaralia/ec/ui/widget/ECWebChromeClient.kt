/*
 * Connects a WebView to an ECWebFragment, which it holds only weakly, so every step does nothing
 * once the fragment is gone. It does four jobs: it sets the toolbar title from page titles, and it
 * sends file-chooser requests through the host activity, getting the answer back from the
 * fragment's activity-result live data. It also animates a loading progress bar and hosts
 * full-screen video. onProgressChanged shares currentProgress and isAnimStart with the two
 * animation methods. onShowCustomView saves the toolbar visibility and the callback, and
 * onHideCustomView restores and fires them, so the two calls must come in pairs.
 */
package com.quaralia.ec.ui.widget

import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.quaralia.ec.view.ECWebFragment
import com.quaralia.platform.log.LogCreator

import java.lang.ref.WeakReference

import timber.log.Timber

open class ECWebChromeClient(private val fragmentRef: WeakReference<ECWebFragment>) :
    WebChromeClient() {

    /**
     * Read from pgContainer before each update and used as the start value of the next progress
     * animation.
     */
    private var currentProgress = 0
    private var anim: ObjectAnimator? = null
    private var animator: ObjectAnimator? = null
    /**
     * Set when a completion dismiss starts and cleared when it ends, so repeated reports of 100 do
     * not start a second dismiss. It is also cleared when the toolbar bar takes over from a
     * visible pgContainer.
     */
    private var isAnimStart = false

    /**
     * True from onShowCustomView until onHideCustomView.
     */
    var isShowingCustomView = false
    private var mCustomViewCallback: CustomViewCallback? = null

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)

        fragmentRef.get()?.provideAppId()
        val allowLoadTitleFromHtmlTag = fragmentRef.get()?.allowLoadTitleFromHtmlTag ?: false
        val titleFromUrl = fragmentRef.get()?.viewModel?.forceUrlConfig?.title

        val url = view?.url
        if (url != null) {
            val uri: Uri = Uri.parse(url)
            val host: String? = uri.host
            val scheme: String = uri.scheme ?: ""
            if (!host.isNullOrEmpty() && title != null && title.startsWith(host)) {
                return
            }
            if (scheme.isNotEmpty() && title != null && title.startsWith("$scheme://$host")) {
                return
            }
        }

        // The HTML title is used only when the fragment allows it and forceUrlConfig supplies no
        // title. It must also not look like a URL, an .html name or about:blank.
        if (allowLoadTitleFromHtmlTag) {
            if (titleFromUrl.isNullOrEmpty() && title != null && !title.startsWith("http:") && !title.startsWith(
                    "https:"
                ) && !title.startsWith("h5:") && !title.contains(".html") && !title.contains("about:blank")
            ) {
                fragmentRef.get()?.toolbarHelper?.setTitle(title)
            }
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type =
            if (fileChooserParams?.acceptTypes.isNullOrEmpty() || fileChooserParams == null) "*/*"
            else (fileChooserParams.acceptTypes[0].takeUnless { it.isNullOrEmpty() } ?: "*/*")

        Timber.tag("EC_FileChooser").i(LogCreator.create("showFileChooser: ${intent.type}"))

        // The result is matched on this code, a random value from 85 to 102 inclusive.
        val requestCode = (85..102).random()
        fragmentRef.get()?.activity?.startActivityForResult(intent, requestCode)

        val owner = fragmentRef.get()
        // A collected fragment is null and fails this check, so the call falls to the default
        // implementation.
        if (owner is LifecycleOwner) {
            var observer: Observer<ECWebFragment.ActivityResultEventBean>? = null
            // The observer is a nullable var so the lambda can remove itself. Events with other
            // request codes are ignored and the observer stays registered.
            observer = Observer<ECWebFragment.ActivityResultEventBean> {
                if (it.requestCode == requestCode) {
                    // 若 result code 为[Activity.RESULT_OK]，则回传 uri，否则回传空数组
                    if (it.resultCode == Activity.RESULT_OK) {
                        val uri = it.data?.data
                        Timber.tag("EC_FileChooser")
                            .i(LogCreator.create("on receive fileChooser: $uri"))
                        // A successful result with no data URI still answers, with an empty array.
                        filePathCallback?.onReceiveValue(if (uri == null) arrayOf() else arrayOf(uri))
                    } else {
                        Timber.tag("EC_FileChooser").i(LogCreator.create("on fileChooser cancel"))
                        filePathCallback?.onReceiveValue(arrayOf())
                    }
                    // 及时移除 observer
                    if (observer != null) {
                        fragmentRef.get()?.apply {
                            activityResultEventLiveData?.removeObserver(observer!!)
                        }
                        // After removal the observer is set to null, so filePathCallback is
                        // answered at most once per chooser.
                        observer = null
                    }
                }
            }
            fragmentRef.get()?.activityResultEventLiveData?.observe(owner, observer!!)
            // Returning true tells the WebView that filePathCallback will be called later.
            return true
        }

        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // No progress is shown for an empty pageUrl, an h5 scheme or a URL without a host.
        if (fragmentRef.get()?.pageUrl.isNullOrEmpty()) return
        var uri = Uri.parse(fragmentRef.get()?.pageUrl)
        if (uri.scheme == "h5" || uri.host.isNullOrEmpty()) return

        currentProgress = fragmentRef.get()?.binding?.pgContainer!!.progress
        // This is the completion branch. The preferred bar is set to the final value and the
        // dismiss animation runs. Its end handler resets and hides both bars.
        if (newProgress >= 100 && !isAnimStart) {
            isAnimStart = true
            // When a toolbar bar exists, the in-page pgContainer is hidden so that only one bar
            // shows.
            if (fragmentRef.get()?.toolbarProgress != null && fragmentRef.get()?.binding?.pgContainer?.visibility == View.VISIBLE) {
                isAnimStart = false
                fragmentRef.get()?.binding?.pgContainer?.animation?.cancel()
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.GONE
            }
            val proBar =
                fragmentRef.get()?.toolbarProgress ?: fragmentRef.get()?.binding?.pgContainer
            proBar?.progress = newProgress
            startDismissAnimation(newProgress)
        } else {
            if (fragmentRef.get()?.toolbarProgress != null && fragmentRef.get()?.binding?.pgContainer?.visibility == View.VISIBLE) {
                isAnimStart = false
                fragmentRef.get()?.binding?.pgContainer?.animation?.cancel()
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.GONE
            }
            // A hidden toolbar bar is made visible. Otherwise, when there is no toolbar bar or it
            // is already visible, pgContainer is shown.
            if (fragmentRef.get()?.toolbarProgress != null && fragmentRef.get()?.toolbarProgress?.visibility != View.VISIBLE) {
                fragmentRef.get()?.toolbarProgress?.animation?.cancel()
                fragmentRef.get()?.toolbarProgress?.visibility = View.VISIBLE
            } else {
                fragmentRef.get()?.toolbarProgress?.animation?.cancel()
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.VISIBLE
            }
            startProgressAnimation(newProgress)
        }
    }


    /**
     * 原生样式的progress的动画
     * @param newProgress
     */
    fun startProgressAnimation(newProgress: Int) {
        // The toolbar bar is preferred, and pgContainer is used only when there is no toolbar bar.
        val proBar =
            fragmentRef.get()?.toolbarProgress ?: fragmentRef.get()?.binding!!.pgContainer
        // Eases from currentProgress to the new value over 300 ms, for example from 40 to 70. The
        // animator is kept so that cleanAnimation can cancel it.
        val animation = ObjectAnimator.ofInt(proBar, "progress", currentProgress, newProgress)
        animator = animation
        animation.duration = 300
        animation.interpolator = DecelerateInterpolator()
        animation.start()
    }

    /**
     * 原生样式的progress的消失动画
     * @param progress
     */
    fun startDismissAnimation(progress: Int) {
        // Fades pgContainer from full to zero alpha over 100 ms while pushing its progress toward
        // 100.
        anim = ObjectAnimator.ofFloat(fragmentRef.get()?.binding!!.pgContainer, "alpha", 1.0f, 0.0f)
        anim!!.duration = 100
        anim!!.addUpdateListener { valueAnimator ->
            val fraction = valueAnimator.animatedFraction
            // With progress 80 and fraction 0.5 the offset is 20, so the bar shows 90. With
            // progress 100 the offset is 0 and the bar stays at 100.
            val offset = 100 - progress
            fragmentRef.get()?.apply {
                binding?.pgContainer?.progress = (progress + offset * fraction).toInt()
            }
        }
        anim!!.addListener(object : AnimatorListenerAdapter() {
            // Also runs after cancel. It puts both bars back at 0, hidden, with alpha 1, ready for
            // the next load, and releases isAnimStart.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                fragmentRef.get()?.toolbarProgress?.progress = 0
                fragmentRef.get()?.toolbarProgress?.visibility = View.GONE
                fragmentRef.get()?.binding?.pgContainer?.progress = 0
                fragmentRef.get()?.binding?.pgContainer?.visibility = View.GONE
                fragmentRef.get()?.binding?.pgContainer?.alpha = 1.0f
                isAnimStart = false
            }
        })
        anim!!.start()
    }


    /**
     * Cancels only the last dismiss and the last progress animator, because earlier ones were
     * replaced in these fields.
     */
    fun cleanAnimation() {
        if (anim != null) {
            anim!!.cancel()
        }
        if (animator != null) {
            animator!!.cancel()
        }
    }


    // 自定义视频播放所需view和params
    protected var videoView: View? = null
    /**
     * Holds the full-screen video above the activity content. After onHideCustomView it stays
     * attached to the decor view, hidden.
     */
    private var flVideo: FrameLayout? = null
    /**
     * The toolbar visibility saved on entering full screen and restored on exit.
     */
    private var originToolbarVisibility = View.VISIBLE

    // 全屏播放时，进入自定义View
    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        isShowingCustomView = true

        var decorView = fragmentRef.get()?.activity?.window?.decorView
        // The full-screen container is created once, added to the decor view at MATCH_PARENT in
        // both dimensions, and reused.
        if (flVideo == null && decorView is ViewGroup) {
            flVideo = FrameLayout(decorView.context)
            decorView.addView(flVideo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // While one video view is already shown, a new request is refused at once through its own
        // callback.
        if (videoView != null) {
            callback!!.onCustomViewHidden()
            return
        }
        videoView = view
        view?.visibility = View.VISIBLE
        mCustomViewCallback = callback
        flVideo?.addView(videoView)
        flVideo?.visibility = View.VISIBLE
        flVideo?.bringToFront()

        // Saved before the toolbar is hidden, so that onHideCustomView can put back the earlier
        // state.
        originToolbarVisibility =
            fragmentRef.get()?.toolbarBinding?.root?.visibility ?: View.VISIBLE
        fragmentRef.get()?.toolbarBinding?.root?.visibility = View.GONE

        // 设置宿主 Activity 屏幕方向
        fragmentRef.get()?.activity?.requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    /**
     * Removes the video view and hides its container. It then fires the saved callback, restores
     * the toolbar and refreshes it with toolbarHelper.update. The orientation is set to portrait
     * whatever it was before full screen.
     */
    override fun onHideCustomView() {
        isShowingCustomView = false
        super.onHideCustomView()
        videoView?.visibility = android.view.View.GONE
        flVideo?.removeView(videoView)
        videoView = null
        flVideo?.visibility = android.view.View.GONE
        if (mCustomViewCallback != null) mCustomViewCallback!!.onCustomViewHidden()

        // 恢复原本的 toolbar 可见性
        fragmentRef.get()?.toolbarBinding?.root?.visibility = originToolbarVisibility

        // 恢复原本的屏幕方向
        fragmentRef.get()?.activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        fragmentRef.get()?.toolbarHelper?.update()
    }
}
