package com.quaralia.ec.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.quaralia.ec.ECHelper
import com.quaralia.ec.R
import com.quaralia.ec.constants.ECAppletConstants
import com.quaralia.ec.view.debug.ECInnerDebugFragment
import com.quaralia.ec.view.home.ECWebHomeFragment
import com.quaralia.ec.view.swipe.ECSlideHelper
import com.quaralia.ec.view.weex.ECWeexFragment
import com.quaralia.ec.weex.ECWeexDebugFragment
import com.google.gson.JsonObject

/**
 * Host of applet and H5 pages. It keeps a stack of page fragments tagged "1", "2", ... (the tag
 * of the top one is currentFragmentNum). The first page comes from the intent extras (pageUrl,
 * appId, assetPath, isECHome, homeList, ...); page.open pushes more, page.close pops them and
 * hands resultData to the page that opened them, under the request code that it opened with.
 */
open class ECWebActivity : AppCompatActivity() {

    var currentFragmentNum = 0

    /** Left-edge swipe closes the top page (or the activity). */
    private var slideHelper: ECSlideHelper? = null

    /**
     * The request code of each pushed page, by tag; its result goes back under that code.
     */
    private val requestCodes = hashMapOf<Int, Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FrameLayout(this).apply { id = R.id.ec_web_container })
        slideHelper = ECSlideHelper(this)
        if (savedInstanceState == null) {
            push(intent.extras)
        } else {
            currentFragmentNum = supportFragmentManager.fragments.size
            val tags = savedInstanceState.getIntArray("requestCodeTags")
            val codes = savedInstanceState.getIntArray("requestCodeValues")
            if (tags != null && codes != null && tags.size == codes.size) {
                tags.forEachIndexed { i, tag -> requestCodes[tag] = codes[i] }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tags = requestCodes.keys.toIntArray()
        outState.putIntArray("requestCodeTags", tags)
        outState.putIntArray("requestCodeValues", tags.map { requestCodes[it] ?: -1 }.toIntArray())
    }

    /**
     * Pushes the given fragment, or the page fragment that the bundle's pageUrl asks for.
     */
    fun push(bundle: Bundle? = null, requestCode: Int = -1, fragment: Fragment? = null) {
        pushWithCustomAnim(0, 0, bundle, requestCode, fragment)
    }

    fun pushWithCustomAnim(enterAnim: Int, exitAnim: Int, bundle: Bundle?, requestCode: Int = -1, fragment: Fragment? = null) {
        val page = fragment ?: createPage(bundle)
        val transaction = supportFragmentManager.beginTransaction()
        if (enterAnim != 0 || exitAnim != 0) {
            transaction.setCustomAnimations(enterAnim, exitAnim)
        }
        topFragment()?.let { transaction.hide(it) }
        currentFragmentNum++
        requestCodes[currentFragmentNum] = requestCode
        transaction.add(R.id.ec_web_container, page, currentFragmentNum.toString()).commitNowAllowingStateLoss()
    }

    /**
     * Pops n pages. When resultData is given and isCallback is true, the page below gets it
     * through onActivityResult under the request code the popped page was pushed with. Popping
     * every page finishes the activity with the result.
     */
    fun pop(n: Int = 1, resultData: JsonObject? = null, isCallback: Boolean = true) {
        var requestCode = -1
        val transaction = supportFragmentManager.beginTransaction()
        repeat(n.coerceAtLeast(1)) {
            if (currentFragmentNum > 0) {
                supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())?.let { transaction.remove(it) }
                requestCode = requestCodes.remove(currentFragmentNum) ?: -1
                currentFragmentNum--
            }
        }
        val data = resultData?.takeIf { isCallback && it.size() > 0 }?.let { Intent().putExtra("resultData", it.toString()) }
        if (currentFragmentNum == 0) {
            transaction.commitNowAllowingStateLoss()
            if (data != null) setResult(Activity.RESULT_OK, data)
            finish()
            return
        }
        topFragment()?.let { transaction.show(it) }
        transaction.commitNowAllowingStateLoss()
        if (isCallback && requestCode >= 0) {
            topFragment()?.onActivityResult(requestCode, Activity.RESULT_OK, data ?: Intent())
        }
    }

    /**
     * The page of a bundle: the home with tabs, a Weex dev-server page (its bundle in _wx_tpl, its
     * hot-reload socket port in wsport), a Weex page, the inner debug page or a web page.
     */
    open fun createPage(bundle: Bundle?): Fragment {
        val pageUrl = bundle?.getString("pageUrl")
        return when {
            bundle?.getString("isECHome") == "1" -> ECWebHomeFragment.newInstance(bundle)
            pageUrl?.contains(ECAppletConstants.Weex.TPL_KEY) == true -> ECWeexDebugFragment.newInstance(bundle!!.apply {
                putString("originPageUrl", pageUrl)
                putString("pageUrl", Uri.parse(pageUrl).getQueryParameter(ECAppletConstants.Weex.TPL_KEY))
                putString("socketPort", Uri.parse(pageUrl).getQueryParameter(ECAppletConstants.Weex.SOCKET_PORT))
            })
            ECHelper.isWeex(pageUrl) -> ECWeexFragment.newInstance(bundle)
            pageUrl?.contains("ecdebug:inner") == true -> ECInnerDebugFragment.newInstance(bundle)
            else -> ECWebFragment.newInstance(bundle)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean =
        slideHelper?.dispatchTouchEvent(ev) == true || super.dispatchTouchEvent(ev)

    private fun topFragment(): Fragment? = supportFragmentManager.findFragmentByTag(currentFragmentNum.toString())

    /**
     * Results of activities that a page started go to the page on top.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        topFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        when (val fragment = topFragment()) {
            is ECWebFragment -> fragment.onFragmentBackPressed()
            else -> if (currentFragmentNum > 1) pop() else finish()
        }
    }
}
