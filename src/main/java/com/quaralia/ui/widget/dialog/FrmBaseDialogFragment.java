/*
 * Base dialog fragment that inflates a layout chosen by the subclass, gives the window a
 * transparent background and sizes it from the width and height fields. Subclasses fill those
 * fields in initParams, which the constructor calls, and bind views in initView. onViewCreated
 * calls initView before an optional external OnInitView hook. The size is applied in onStart, and
 * show refuses to add a second copy.
 */
package com.quaralia.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public abstract class FrmBaseDialogFragment extends AppCompatDialogFragment {

    /**
     * -1 and -2 equal WindowManager.LayoutParams MATCH_PARENT and WRAP_CONTENT, so by default the
     * window fills the width and wraps its content height.
     */
    protected float width = -1;
    protected float height = -2;
    /**
     * Must be replaced in initParams, because onCreateView inflates whatever id is stored here.
     */
    protected int layoutId = -1;
    protected OnInitView onInitView;

    public FrmBaseDialogFragment() {
        super();
        // This abstract call runs before the subclass's own field initializers, so an
        // implementation should only assign base fields such as width, height and layoutId.
        initParams();
    }

    /**
     * 布置组件
     * @param view
     */
    protected abstract void initView(View view);

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    public void setOnInitView(OnInitView onInitView){
        this.onInitView = onInitView;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Window window = getDialog().getWindow();
        if(window != null){
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        initView(view);

        if (onInitView != null) {
            onInitView.initView(this, view);
        }
    }

    public void setDialogSize() {
        Context context = getContext();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 设置Dialog的大小
            Window window = dialog.getWindow();
            if (window != null && context != null) {
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = (int) width;
                layoutParams.height = (int) height;
                window.setAttributes(layoutParams);
            }
        }
    }

    @Deprecated
    @Override
    public int show(@NonNull FragmentTransaction transaction, @Nullable String tag) {
        return super.show(transaction, tag);
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Skips showing when this instance is already added or the manager already holds a
        // fragment under the same tag, so repeated calls do not stack dialogs.
        if (!this.isAdded() && manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        setDialogSize();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismisses with state loss allowed, so this does not throw if the host's state has
        // already been saved.
        dismissAllowingStateLoss();
    }

    public interface OnInitView<T extends FrmBaseDialogFragment> {
        void initView(T dialogFragment, View view);
    }
}
