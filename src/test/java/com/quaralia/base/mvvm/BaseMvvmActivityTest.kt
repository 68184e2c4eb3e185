/*
 * Drives a small ListScreen subclass of BaseMvvmActivity through Robolectric and checks what the
 * base class builds around it. ListScreen gets its view model from generateViewModel and its
 * content binding from viewBindingProperty. In initView it sets the toolbar title, fills the
 * content text and registers its own loading view for ViewState.LOADING. Each test feeds an
 * Observable to ListViewModel.load and idles the main looper before asserting, so that work posted
 * to the main thread has run. The assertions then read the multi-state view, the container's
 * visibility, the requested orientation and the finish transition.
 */
package com.quaralia.base.mvvm

import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.quaralia.base.mvvm.domain.ActivitySettingsBean
import com.quaralia.base.mvvm.view.BaseMvvmActivity
import com.quaralia.base.mvvm.viewmodel.BaseViewModel
import com.quaralia.base.mvvm.viewstate.ViewState
import com.quaralia.core.util.EpointUtil
import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.net.SocketTimeoutException

/**
 * MVVM base screen: base_control root with toolbar, page content added to its container, view
 * states switched by the view model, orientation and page animations from the settings.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BaseMvvmActivityTest {

    class ListViewModel : BaseViewModel() {
        fun load(source: Observable<List<String>>) {
            // bindViewState ties the stream to the screen's view state. Both subscribe callbacks
            // are empty, so results and errors show up only through that state. The empty error
            // callback also keeps an error from reaching RxJava's global error handler.
            source.bindViewState().subscribe({}, {})
        }
    }

    /**
     * Minimal ViewBinding whose root is the one TextView, so the content placed into flContainer
     * is that TextView itself, which the first test checks with assertSame.
     */
    class TextBinding(val text: TextView) : ViewBinding {
        override fun getRoot(): View = text
    }

    class ListScreen : BaseMvvmActivity() {
        val viewModel: ListViewModel by generateViewModel { ListViewModel::class.java }
        /**
         * The factory builds the TextView from the context it is handed; the first test expects
         * the binding's root to end up as the first child of flContainer.
         */
        val contentBinding: TextBinding by viewBindingProperty({ TextBinding(TextView(it.context)) })

        /**
         * Created lazily, on first use in initView; the tests read its visibility to see when the
         * LOADING state is showing.
         */
        val loading by lazy { View(this) }

        /**
         * Turns the toolbar on and the status bar height off and sets no orientation. The first
         * test still expects portrait, and an intent extra can override it, as the last test
         * shows.
         */
        override fun providePageSettings() = ActivitySettingsBean(enableToolbar = true, enableStatusHeightInToolbar = false)

        override fun initView() {
            toolbarHelper.setTitle("清单")
            contentBinding.text.text = "items"
            // Registers the plain view as the LOADING layout, so switching to LOADING shows it and
            // hides flContainer.
            rootBinding.multiStateView.addViewByState(ViewState.LOADING, loading)
        }

        override fun initData() {}

        override fun observeData() {}
    }

    @Before
    fun setUp() {
        // Runs before every test so the library utilities hold the Robolectric application before
        // any screen is built.
        EpointUtil.inject(RuntimeEnvironment.getApplication(), false)
    }

    @Test
    fun screenShowsToolbarContentAndViewStates() {
        // setup() takes the activity through create, start and resume, so initView has already run
        // when the assertions start.
        val screen = Robolectric.buildActivity(ListScreen::class.java).setup().get()
        assertSame(screen.toolbarBinding.root, screen.rootBinding.flToolbar.getChildAt(0))
        assertEquals("清单", screen.toolbarBinding.toolbarTitle.text.toString())
        assertSame(screen.contentBinding.text, screen.rootBinding.flContainer.getChildAt(0))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.requestedOrientation)

        // Observable.never() neither emits nor ends, so the screen stays in LOADING: the loading
        // view is visible and the container is gone.
        screen.viewModel.load(Observable.never())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, screen.loading.visibility)
        assertEquals(View.GONE, screen.rootBinding.flContainer.visibility)

        // A one-item list moves the screen from LOADING to content: the loading view is gone and
        // the container is visible again.
        screen.viewModel.load(Observable.just(listOf("a")))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, screen.loading.visibility)
        assertEquals(View.VISIBLE, screen.rootBinding.flContainer.visibility)

        // On finish the base class sets a slide-in-from-left enter animation, which is read back
        // from the shadow activity.
        screen.finish()
        assertEquals(R.anim.base_slide_in_from_left, shadowOf(screen).pendingTransitionEnterAnimationResourceId)
    }

    @Test
    fun viewStateFollowsEmptyListsAndNetworkErrors() {
        val screen = Robolectric.buildActivity(ListScreen::class.java).setup().get()
        // An empty list counts as EMPTY rather than content, unlike the one-item list in the first
        // test.
        screen.viewModel.load(Observable.just(emptyList()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewState.EMPTY, screen.rootBinding.multiStateView.currentViewState)

        // A SocketTimeoutException maps to NETWORK_ERROR, while the IllegalStateException below
        // ends in UNKNOWN_ERROR.
        screen.viewModel.load(Observable.error(SocketTimeoutException()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewState.NETWORK_ERROR, screen.rootBinding.multiStateView.currentViewState)

        screen.viewModel.load(Observable.error(IllegalStateException()))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ViewState.UNKNOWN_ERROR, screen.rootBinding.multiStateView.currentViewState)
    }

    @Test
    fun orientationExtraOverridesPageSettings() {
        // The "orientation" extra, landscape here, wins over the page settings, which otherwise
        // give portrait.
        val intent = Intent(RuntimeEnvironment.getApplication(), ListScreen::class.java)
            .putExtra("orientation", ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
        val screen = Robolectric.buildActivity(ListScreen::class.java, intent).setup().get()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.requestedOrientation)
    }
}
