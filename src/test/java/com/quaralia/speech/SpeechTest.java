/*
 * Boots to the login screen in @Before, then places the frm_searchbar layout in a bare activity
 * and wraps it in FrmSearchBar. speak clicks the bar's ivClear view, which opens the recognition
 * dialog. It then types the heard text into the dialog and confirms, running the looper so the
 * result reaches the bar.
 */
package com.quaralia.speech;

import org.robolectric.RuntimeEnvironment;
import org.junit.Before;
import com.quaralia.workplatform.WplHost;
import com.quaralia.workplatform.ProgramStartTest;
import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quaralia.ui.baseactivity.control.FrmSearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Speech input as the search bar of the program's pages joins it: its voice button routes
 * speech.provider.recognize and the words heard become the search text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class SpeechTest {

    /**
     * The dialog's content has a text field at index 0 and a confirm button at index 1. The typed
     * text is treated as what the user said.
     */
    private static void speak(FrmSearchBar bar, String heard) {
        bar.ivClear.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) root.getChildAt(0)).setText(heard);
        root.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the program's start up to its login screen: its launcher starts the plugins */
    @Before
    public void startTheProgram() throws Exception {
        WplHost.startServer(RuntimeEnvironment.getApplication());
        ProgramStartTest.bootToLogin((AppApplication) RuntimeEnvironment.getApplication(), "speech");
    }

    @Test
    public void theSearchBarsVoiceButtonTypesTheWholeSentence_silenceIsToldToTheUser() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granting RECORD_AUDIO lets the click open the dialog without a permission request.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        View page = LayoutInflater.from(activity).inflate(com.quaralia.core.structure.R.layout.frm_searchbar, null);
        activity.setContentView(page);
        FrmSearchBar bar = new FrmSearchBar(activity, page, null);
        // The voice button must be shown for the bar to offer speech input.
        assertEquals(View.VISIBLE, bar.ivClear.getVisibility());

        // Empty speech shows a toast saying the user seems not to have spoken, and does not change
        // the search text.
        speak(bar, "");
        assertEquals("您好像没有说话哦", ShadowToast.getTextOfLatestToast());
        // The spaces are removed, so "明天 九点 开会" becomes "明天九点开会".
        speak(bar, "明天 九点 开会");
        assertEquals("明天九点开会", bar.etKeyWord.getText().toString());
    }
}
