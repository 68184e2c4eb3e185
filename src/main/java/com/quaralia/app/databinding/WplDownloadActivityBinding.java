/*
 * Binds the wpl_download_activity layout: a LinearLayout root with a file-type image, a status
 * row, a stop image, three buttons, a progress bar and four text views. inflate produces the view
 * tree, and bind resolves all eleven children in turn, throwing on the first absent one. Code
 * using the instance can therefore touch any field without null checks. The binding holds no state
 * beyond these references.
 */
package com.quaralia.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.quaralia.app.R;
import com.quaralia.ui.widget.NbImageView;

public final class WplDownloadActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivDownloadFiletype;

    @NonNull
    public final LinearLayout llDownloadStatus;

    @NonNull
    public final NbImageView nivDownloadStop;

    /**
     * The three action buttons must be Button or a subclass in the layout; otherwise the
     * assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button ntvDownloadOpen;

    @NonNull
    public final Button ntvDownloadStart;

    @NonNull
    public final Button ntvDownloadTranspond;

    @NonNull
    public final ProgressBar pbDownloadProgress;

    @NonNull
    public final TextView tvDownloadFilename;

    @NonNull
    public final TextView tvDownloadFilesize;

    @NonNull
    public final TextView tvDownloadPercent;

    @NonNull
    public final TextView tvDownloadStatus;

    /**
     * Takes twelve parameters in the order bind passes them. Swapping two arguments of the same
     * type, such as two of the four TextViews, would still compile but bind the wrong views.
     */
    private WplDownloadActivityBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivDownloadFiletype,
            @NonNull LinearLayout llDownloadStatus, @NonNull NbImageView nivDownloadStop,
            @NonNull Button ntvDownloadOpen, @NonNull Button ntvDownloadStart, @NonNull Button ntvDownloadTranspond,
            @NonNull ProgressBar pbDownloadProgress, @NonNull TextView tvDownloadFilename,
            @NonNull TextView tvDownloadFilesize, @NonNull TextView tvDownloadPercent,
            @NonNull TextView tvDownloadStatus) {
        this.rootView = rootView;
        this.ivDownloadFiletype = ivDownloadFiletype;
        this.llDownloadStatus = llDownloadStatus;
        this.nivDownloadStop = nivDownloadStop;
        this.ntvDownloadOpen = ntvDownloadOpen;
        this.ntvDownloadStart = ntvDownloadStart;
        this.ntvDownloadTranspond = ntvDownloadTranspond;
        this.pbDownloadProgress = pbDownloadProgress;
        this.tvDownloadFilename = tvDownloadFilename;
        this.tvDownloadFilesize = tvDownloadFilesize;
        this.tvDownloadPercent = tvDownloadPercent;
        this.tvDownloadStatus = tvDownloadStatus;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static WplDownloadActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is created detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static WplDownloadActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false on purpose. With true, inflate returns the parent, and bind would
        // then search the parent and cast it to LinearLayout.
        View root = inflater.inflate(R.layout.wpl_download_activity, parent, false);
        // Needs a non-null parent; a null parent throws here, on addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WplDownloadActivityBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to the error below with its id.
        int id;
        // Eleven lookups run in the order below. For example, if the first six are found and
        // pb_download_progress is absent, id holds R.id.pb_download_progress at the break, and the
        // four TextViews are not searched.
        missingId: {
            id = R.id.iv_download_filetype;
            ImageView ivDownloadFiletype = rootView.findViewById(id);
            if (ivDownloadFiletype == null) {
                break missingId;
            }

            id = R.id.ll_download_status;
            LinearLayout llDownloadStatus = rootView.findViewById(id);
            if (llDownloadStatus == null) {
                break missingId;
            }

            id = R.id.niv_download_stop;
            // Typed as NbImageView, so a plain ImageView with this id in the layout fails the cast
            // instead of returning null.
            NbImageView nivDownloadStop = rootView.findViewById(id);
            if (nivDownloadStop == null) {
                break missingId;
            }

            id = R.id.ntv_download_open;
            Button ntvDownloadOpen = rootView.findViewById(id);
            if (ntvDownloadOpen == null) {
                break missingId;
            }

            id = R.id.ntv_download_start;
            Button ntvDownloadStart = rootView.findViewById(id);
            if (ntvDownloadStart == null) {
                break missingId;
            }

            id = R.id.ntv_download_transpond;
            Button ntvDownloadTranspond = rootView.findViewById(id);
            if (ntvDownloadTranspond == null) {
                break missingId;
            }

            id = R.id.pb_download_progress;
            ProgressBar pbDownloadProgress = rootView.findViewById(id);
            if (pbDownloadProgress == null) {
                break missingId;
            }

            id = R.id.tv_download_filename;
            TextView tvDownloadFilename = rootView.findViewById(id);
            if (tvDownloadFilename == null) {
                break missingId;
            }

            id = R.id.tv_download_filesize;
            TextView tvDownloadFilesize = rootView.findViewById(id);
            if (tvDownloadFilesize == null) {
                break missingId;
            }

            id = R.id.tv_download_percent;
            TextView tvDownloadPercent = rootView.findViewById(id);
            if (tvDownloadPercent == null) {
                break missingId;
            }

            id = R.id.tv_download_status;
            TextView tvDownloadStatus = rootView.findViewById(id);
            if (tvDownloadStatus == null) {
                break missingId;
            }

            // The argument order must match the constructor. The cast on the root throws
            // ClassCastException if the layout's top view is not a LinearLayout.
            return new WplDownloadActivityBinding((LinearLayout) rootView, ivDownloadFiletype, llDownloadStatus,
                    nivDownloadStop, ntvDownloadOpen, ntvDownloadStart, ntvDownloadTranspond, pbDownloadProgress,
                    tvDownloadFilename, tvDownloadFilesize, tvDownloadPercent, tvDownloadStatus);
        }
        // Only reached through a break, when id holds the first lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
