/*
 * Binds a popup menu layout whose LinearLayout root holds five LinearLayout entries, menu1 to
 * menu5. inflate builds the tree and passes the root to bind. bind looks up the five entries in
 * numeric order and builds the binding only once all are found. Otherwise it throws a
 * NullPointerException naming the first missing ID.
 */
package com.quaralia.ec.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.quaralia.ec.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EcPopMenuBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final LinearLayout menu1;

    public final LinearLayout menu2;

    public final LinearLayout menu3;

    public final LinearLayout menu4;

    public final LinearLayout menu5;

    private EcPopMenuBinding(LinearLayout rootView, LinearLayout menu1, LinearLayout menu2, LinearLayout menu3,
                             LinearLayout menu4, LinearLayout menu5) {
        this.rootView = rootView;
        this.menu1 = menu1;
        this.menu2 = menu2;
        this.menu3 = menu3;
        this.menu4 = menu4;
        this.menu5 = menu5;
    }

    @Override
    @NotNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NotNull
    public static EcPopMenuBinding inflate(@NotNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NotNull
    public static EcPopMenuBinding inflate(@NotNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout params. attachToParent true
        // requires a non-null parent for addView.
        View root = inflater.inflate(R.layout.ec_pop_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NotNull
    public static EcPopMenuBinding bind(@NotNull View rootView) {
        int id;
        missingId:
        {
            // id is set before each findViewById, so a break leaves it pointing at the failed
            // lookup.
            id = R.id.menu1;
            LinearLayout menu1 = rootView.findViewById(id);
            if (menu1 == null) {
                break missingId;
            }

            id = R.id.menu2;
            LinearLayout menu2 = rootView.findViewById(id);
            if (menu2 == null) {
                break missingId;
            }

            id = R.id.menu3;
            LinearLayout menu3 = rootView.findViewById(id);
            if (menu3 == null) {
                break missingId;
            }

            id = R.id.menu4;
            LinearLayout menu4 = rootView.findViewById(id);
            if (menu4 == null) {
                break missingId;
            }

            id = R.id.menu5;
            LinearLayout menu5 = rootView.findViewById(id);
            if (menu5 == null) {
                break missingId;
            }

            // Every entry is non-null here. The cast throws ClassCastException if the root is not
            // a LinearLayout.
            return new EcPopMenuBinding((LinearLayout) rootView, menu1, menu2, menu3, menu4, menu5);
        }
        // For example, if menu3 and menu5 are both absent, the break at menu3 happens first, so
        // the message names menu3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
