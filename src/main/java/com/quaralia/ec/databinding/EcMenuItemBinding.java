/*
 * Gives typed access to a menu-item layout whose root is a LinearLayoutCompat holding a text view
 * and a line view. Both inflate overloads build the view tree and pass it to bind, which can also
 * be called on an existing view. bind looks up each child by ID and returns a binding only when
 * every lookup succeeds.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcMenuItemBinding implements ViewBinding {
    private final LinearLayoutCompat rootView;

    public final AppCompatTextView tvMenuText;

    public final View vMenuLine;

    private EcMenuItemBinding(LinearLayoutCompat rootView, AppCompatTextView tvMenuText, View vMenuLine) {
        this.rootView = rootView;
        this.tvMenuText = tvMenuText;
        this.vMenuLine = vMenuLine;
    }

    @Override
    @NotNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NotNull
    public static EcMenuItemBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcMenuItemBinding inflate(@NotNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so a non-null parent only supplies layout params and addView does
        // the attaching. Passing attachToParent true therefore requires a non-null parent.
        View root = inflater.inflate(R.layout.ec_menu_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcMenuItemBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each lookup, so after a break it holds the first ID that was not
            // found and the error names that view.
            id = R.id.tv_menu_text;
            AppCompatTextView tvMenuText = rootView.findViewById(id);
            if (tvMenuText == null) {
                break missingId;
            }

            id = R.id.v_menu_line;
            View vMenuLine = rootView.findViewById(id);
            if (vMenuLine == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a LinearLayoutCompat.
            return new EcMenuItemBinding((LinearLayoutCompat) rootView, tvMenuText, vMenuLine);
        }
        // Reached only by a break. getResourceName turns the int ID into its full resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
