/*
 * Turns off long-press, text selection and the text action bar on an EditText, so those menus can
 * neither copy its text nor paste into it.
 */
package com.quaralia.app.util;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

/**
 * View helpers shared by the login screens.
 */
public class UIViewUtil {

    //禁止粘贴复制
    public static void disableCopyAndPaste(final EditText editText)
    {
        // A null field makes the call a no-op.
        if (editText == null)
            return;
        // A setting applied before an exception stays in place, since the catch only prints the
        // trace.
        try {
            //禁止长按
            editText.setOnLongClickListener(v -> true);
            //禁止ContextMenu
            editText.setLongClickable(false);
            //禁止选择
            editText.setTextIsSelectable(false);

            //禁止显示EditText上下文中的Action MOde
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu)
                {
                    // Returning false aborts the action mode, so the cut, copy and paste bar never
                    // opens, and the prepare and click callbacks are not reached.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu)
                {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item)
                {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode)
                {
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
