/*
 * Builds a GridCardView directly in a bare activity, gives it ten apps laid out four to a row and
 * two rows to a page, and checks how it pages them and reports taps. The private findText helper
 * walks the view tree depth first to find a TextView with a given text, which is how app labels
 * are found for tapping and for checking the second page.
 */
package com.quaralia.app.v820;

import com.quaralia.workplatform.AppApplication;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.quaralia.app.bean.ApplicationBean;
import com.quaralia.app.widget.card.gridcard.GridCardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The home's card views: the app grid card pages its apps (4 x 2 a page) and reports the tapped
 * one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppApplication.class)
public class HomeCardsTest {

    /**
     * Returns the first TextView in pre-order whose text equals the given string, or null if there
     * is none; each view is tested before its children.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void gridCardPagesTheAppsAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // as the home's getGridCard makes it
        GridCardView card = new GridCardView(activity);
        List<ApplicationBean> apps = new ArrayList<>();
        // Ten apps at four per row and two rows per page make pages of eight, so the first page is
        // full and two apps spill onto a second: ceil(10 / 8) = 2 pages.
        for (int i = 0; i < 10; i++) {
            ApplicationBean app = new ApplicationBean();
            app.setApplicationname("应用" + i);
            app.setApplicationguid("app-" + i);
            apps.add(app);
        }
        card.setAppBeans(apps);
        card.setSpanCount(4);
        card.setMaxLineCount(2);
        List<ApplicationBean> tapped = new ArrayList<>();
        card.setOnClickGridItem(tapped::add);
        card.showGrid();
        // The fixed width of 1080 gives the grid a concrete size, and idling the main looper then
        // runs any layout work that was posted.
        activity.setContentView(card, new ViewGroup.LayoutParams(1080, ViewGroup.LayoutParams.WRAP_CONTENT));
        shadowOf(Looper.getMainLooper()).idle();

        // Both the card's page count and the pager adapter's count must be 2, and with more than
        // one page the indicators are visible.
        assertEquals(2, card.getPageCount());
        ViewPager pager = card.getGb().getViewPager();
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, card.getGb().getIndicators().getVisibility());
        RecyclerView firstPage = (RecyclerView) pager.getChildAt(0);
        // The first page is a RecyclerView holding the first eight apps.
        assertEquals(8, firstPage.getAdapter().getItemCount());

        TextView third = findText(card, "应用2");
        assertNotNull(third);
        ((View) third.getParent()).performClick();
        // The click goes to the label's parent, the item view; one tap must report exactly the
        // third app, app-2.
        assertEquals(1, tapped.size());
        assertEquals("app-2", tapped.get(0).getApplicationguid());

        // Smooth scrolling is off and the looper is idled, so the second page's views exist before
        // 应用9 is looked for.
        pager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(card, "应用9"));
    }
}
