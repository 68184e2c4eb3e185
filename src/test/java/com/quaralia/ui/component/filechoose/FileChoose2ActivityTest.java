/*
 * Drives the file chooser under Robolectric against a fake phone storage that holds docs/plan.txt.
 * setUp calls storage(), which grants storage access and points external storage at a fresh sdcard
 * folder, and then writes the folder and file there. Each test selects tab 0, idles the main
 * looper so the listing can load, and taps rows by their title text through tapRow. The static
 * pick and tapRow need no test state, so other tests can reuse them: pick finds the chooser an
 * opener started, ticks rows, submits and hands the result back to the opener.
 */
package com.quaralia.ui.component.filechoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.common.EJSUtil;
import com.quaralia.ui.R;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;

/**
 * File chooser on the phone storage tab: open a folder, tick a file, submit; back goes up a folder.
 * Runs on a plain Application until com.quaralia.workplatform.AppApplication compiles.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FileChoose2ActivityTest {

    /**
     * Written fresh in each setUp; the first test compares the returned path with its absolute
     * path, and the folder test adds files beside it.
     */
    private File plan;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric gives each test a new Application, so the util and MMKV are set up again
        // here before any activity is built.
        EpointUtil.inject(app, false);
        MMKV.initialize(app);
        // storage() must run first so the chooser's top level is this sdcard folder and shows a
        // single "docs" row.
        File docs = new File(storage(), "docs");
        docs.mkdirs();
        plan = new File(docs, "plan.txt");
        // Closing the writer flushes the text before any chooser lists the file.
        try (FileWriter writer = new FileWriter(plan)) {
            writer.write("week plan");
        }
    }

    /** the phone's storage, which the chooser's phone tab lists, with the program's access to it granted */
    public static File storage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionUtil.PERMISSION_STORAGE);
        // Maps the app's uid to its package so the app-op check below can find the package.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        // Allows the manage-external-storage op; backBeforeTheStorageAnswerClosesTheChooser sets
        // it back to ignored to keep the chooser waiting.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        File sdcard = ShadowEnvironment.addExternalDir("sdcard");
        // After this, Environment's external storage directory returns the folder added above.
        ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());
        return sdcard;
    }

    /**
     * The user ticks the named files at the top of the phone's storage in the chooser that the
     * opener started and submits; the chooser's result goes back to the opener, and a layout pass
     * follows on the closed chooser.
     */
    public static void pick(Activity opener, String... names) {
        ShadowActivity.IntentForResult opened;
        // Skips any other activities the opener started until the chooser's intent appears; if
        // none is left, opened becomes null and reading its intent throws.
        do {
            opened = shadowOf(opener).getNextStartedActivityForResult();
        } while (!String.valueOf(opened.intent.getComponent()).contains(FileChoose2Activity.class.getName()));
        // The chooser is rebuilt from the recorded intent so it gets the opener's extras.
        FileChoose2Activity chooser = Robolectric.buildActivity(FileChoose2Activity.class, opened.intent).setup().get();
        chooser.onClick(0);
        // Runs the work the tab switch posted so the listing is loaded before rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = chooser.subFragments.get(0).getView().findViewById(R.id.choose_file_rv);
        for (String name : names) {
            tapRow(rv, name);
        }
        chooser.dtSubmit.performClick();
        // The layout pass runs on the closed chooser after submit, once the result has been set.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        // Passing the recorded intent lets the shadow match the request code the opener used, so
        // its onActivityResult sees the chooser's code and data.
        shadowOf(opener).receiveResult(opened.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    /**
     * Measure and layout make the RecyclerView bind rows; only rows laid out inside 1000x2000 can
     * be found. A name with no row fails with an AssertionError.
     */
    private static void tapRow(RecyclerView rv, String name) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView title = rv.getChildAt(i).findViewById(R.id.tv_title);
            if (name.equals(title.getText().toString())) {
                // The click goes to the row's rl_root, not to the title view.
                rv.getChildAt(i).findViewById(R.id.rl_root).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void aFileTickedInAFolderIsReturnedToThePage() throws Exception {
        // With FROM_EJS set, the result carries the picked paths as a JSON array under
        // EJSUtil.RESULT_DATA, as read below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileChoose2Activity.class)
                .putExtra(FileChoose2Activity.MULTI, 1).putExtra(FileChoose2Activity.FROM_EJS, true);
        FileChoose2Activity activity = Robolectric.buildActivity(FileChoose2Activity.class, intent).setup().get();
        activity.onClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.subFragments.get(0).getView().findViewById(R.id.choose_file_rv);

        tapRow(rv, "docs");
        tapRow(rv, "plan.txt");
        assertTrue(activity.dtSubmit.isEnabled());

        // Back from inside docs goes up to the top level and does not finish the chooser.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Going back into docs does not clear the tick: the submit below still returns plan.txt.
        tapRow(rv, "docs");

        activity.dtSubmit.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JSONArray paths = new JSONArray(shadowOf(activity).getResultIntent().getStringExtra(EJSUtil.RESULT_DATA));
        assertEquals(plan.getAbsolutePath(), paths.getString(0));
        // Exactly one path comes back, though docs was opened twice.
        assertEquals(1, paths.length());
    }

    /** Back while the chooser still waits for the storage answer closes it */
    @Test
    public void backBeforeTheStorageAnswerClosesTheChooser() {
        Application app = RuntimeEnvironment.getApplication();
        // With the op ignored, the chooser has no storage answer yet when back is pressed.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_IGNORED);
        FileChoose2Activity activity = Robolectric.buildActivity(FileChoose2Activity.class).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** a folder's listing shows each of its files, an .xlsx beside a .pdf included */
    @Test
    public void aFolderListsEachOfItsFiles() throws Exception {
        File docs = plan.getParentFile();
        // Empty files; only the names must appear in the listing.
        new FileWriter(new File(docs, "report.pdf")).close();
        new FileWriter(new File(docs, "budget.xlsx")).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileChoose2Activity.class)
                .putExtra(FileChoose2Activity.MULTI, 1).putExtra(FileChoose2Activity.FROM_EJS, true);
        FileChoose2Activity activity = Robolectric.buildActivity(FileChoose2Activity.class, intent).setup().get();
        activity.onClick(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = activity.subFragments.get(0).getView().findViewById(R.id.choose_file_rv);
        // tapRow throws when a name has no row, so these taps show each file is listed.
        tapRow(rv, "docs");
        tapRow(rv, "budget.xlsx");
        tapRow(rv, "plan.txt");
        tapRow(rv, "report.pdf");
        // docs holds exactly these three files, so the count also shows no other rows.
        assertEquals(3, rv.getAdapter().getItemCount());
    }
}
