/*
 * Stand-in for QMUI Android 1.x (com.qmuiteam:qmui, not served by the registry): only the members
 * this project calls, written from its callers.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the check-box message dialog on a platform AlertDialog, not QMUI's own dialog class, so
 * show and the listener get a plain Dialog. With one or two actions the last is the positive
 * button, and AlertDialog closes after a button's listener runs, whereas QMUI leaves closing to
 * the listener.
 */
public class QMUIDialog {

    public interface ActionListener {
        void onClick(Dialog dialog, int index);
    }

    /**
     * A message dialog whose message is the label of a check box.
     */
    public static class CheckBoxMessageDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private boolean checked;
        private CheckBox checkBox;
        private final List<String> actionNames = new ArrayList<>();
        private final List<ActionListener> actions = new ArrayList<>();

        public CheckBoxMessageDialogBuilder(Context context) {
            this.context = context;
        }

        public CheckBoxMessageDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CheckBoxMessageDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CheckBoxMessageDialogBuilder setChecked(boolean checked) {
            this.checked = checked;
            if (checkBox != null) {
                checkBox.setChecked(checked);
            }
            return this;
        }

        public boolean isChecked() {
            return checkBox != null ? checkBox.isChecked() : checked;
        }

        public CheckBoxMessageDialogBuilder addAction(String name, ActionListener listener) {
            actionNames.add(name);
            actions.add(listener);
            return this;
        }

        public Dialog show() {
            LinearLayout box = new LinearLayout(context);
            int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
            box.setPadding(pad, pad / 2, pad, 0);
            checkBox = new CheckBox(context);
            checkBox.setText(message);
            checkBox.setChecked(checked);
            box.addView(checkBox);
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setView(box);
            final AlertDialog[] holder = new AlertDialog[1];
            // Up to two actions: the last one is the positive button.
            for (int i = 0; i < actionNames.size() && i < 2; i++) {
                final int index = i;
                if (i == actionNames.size() - 1) {
                    builder.setPositiveButton(actionNames.get(i), (d, w) -> actions.get(index).onClick(holder[0], index));
                } else {
                    builder.setNegativeButton(actionNames.get(i), (d, w) -> actions.get(index).onClick(holder[0], index));
                }
            }
            holder[0] = builder.create();
            holder[0].show();
            return holder[0];
        }
    }
}
