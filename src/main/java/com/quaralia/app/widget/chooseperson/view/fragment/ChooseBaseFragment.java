/*
 * Serves as the abstract base for the chooser's tab fragments. initView finds the host activity
 * that implements IChoosePerson.IChoosePersonActivity, and the getters forward the builder flags
 * and shared selection sets to it. When there is no host they return null or false. The class also
 * tracks whether the view has reached onResume, so that later un-hiding can call
 * onFragmentVisible, and it clears its Handler when the view is destroyed.
 */
package com.quaralia.app.widget.chooseperson.view.fragment;

import android.os.Handler;
import android.view.View;

import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.widget.BaseChooseBottomActionBar;
import com.quaralia.app.widget.chooseperson.widget.ChooseBottomActionBar;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class ChooseBaseFragment extends FrmBaseFragment implements BaseChooseBottomActionBar.ISelectAll
{
    /**
     * Set on the first resume that has a view, and never reset here.
     */
    private boolean viewInited = false;
    protected Handler handler = new Handler();
    protected IChoosePerson.IChoosePersonActivity choosePersonActivity;

    public Handler getHandler()
    {
        return handler;
    }

    public boolean isViewInited()
    {
        return viewInited;
    }

    public IChoosePerson.IChoosePersonActivity getChoosePersonActivity()
    {
        return choosePersonActivity;
    }

    public boolean showCheckAll()
    {
        return false;
    }

    /**
     * Subclasses must call this before using the getters; until then choosePersonActivity is null
     * and each getter returns null or false. It also hides this fragment's own nav bar.
     */
    public void initView()
    {
        if (getActivity() instanceof IChoosePerson.IChoosePersonActivity)
        {
            choosePersonActivity = (IChoosePerson.IChoosePersonActivity) getActivity();
        }
        getNbViewHolder().nbRoot.setVisibility(View.GONE);
    }

    public IChoosePerson.IBuilder getBuilder()
    {
        return choosePersonActivity == null ? null : choosePersonActivity.getBuilder();
    }

    public boolean isSingle()
    {
        IChoosePerson.IBuilder builder = getBuilder();
        // With no builder the tab acts as multi-select with visible checkboxes.
        return builder == null ? false : builder.isSingle();
    }

    public boolean hideCheckBox()
    {
        IChoosePerson.IBuilder builder = getBuilder();
        return builder == null ? false : builder.isHideCheckBox();
    }

    public boolean isMsgOnly()
    {
        IChoosePerson.IBuilder builder = getBuilder();
        return builder == null ? false : builder.isMsgOnly();
    }

    public ChooseBottomActionBar getChooseBottomActionBar()
    {
        return choosePersonActivity == null ? null : choosePersonActivity.getBottomActionBar();
    }

    /**
     * These return the host's own sets, so adding to or removing from them changes the selection
     * for every tab.
     */
    public LinkedHashSet<OUBean> getChoosedOuBean()
    {
        return choosePersonActivity == null ? null : choosePersonActivity.getChoosedOuBean();
    }

    public LinkedHashSet<UserBean> getChoosedUser()
    {
        return choosePersonActivity == null ? null : choosePersonActivity.getChoosedUser();
    }

    public List<String> getUnableUserGuids()
    {
        return choosePersonActivity == null ? null : choosePersonActivity.getUnableUserGuids();
    }

    public LinkedHashSet<ChatGroupBean> getChoosedChatGroup()
    {
        return choosePersonActivity == null ? null : choosePersonActivity.getChoosedChatGroup();
    }

    public void onFragmentVisible()
    {
    }

    /** Shows the title on the chooser's bar. */
    public void setTitle(int resId)
    {
        if (choosePersonActivity != null)
        {
            choosePersonActivity.setTitle(getString(resId));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (getView() != null)
        {
            viewInited = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Showing the fragment before its first resume does not call onFragmentVisible through
        // this path.
        if (viewInited && !hidden)
        {
            onFragmentVisible();
        }
    }

    public void updateBottomActionBarCount()
    {
        if (choosePersonActivity != null)
        {
            choosePersonActivity.updateBottomActionBarCount();
        }
    }

    @Override
    public void onDestroyView()
    {
        if (handler != null)
        {
            // Pending posts are dropped and the handler is nulled, so getHandler returns null
            // after the view is gone.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroyView();
    }

    /**
     * Returning false means the back press is not consumed and the host goes on with its own
     * handling.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    public boolean onActivityNbBack()
    {
        return false;
    }

    @Override
    public void onClickSelectAll(boolean isAll)
    {
    }
}
