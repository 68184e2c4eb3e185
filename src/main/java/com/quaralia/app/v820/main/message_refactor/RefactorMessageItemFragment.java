/*
 * Base for one page of the refactored message tab. onCreateView lets the base fragment build the
 * view and then calls the subclass's initLayout, which must set binding. onViewCreated runs
 * initView, which builds the swipe adapter and the list, before the base class's setup. Messages
 * arrive in onMessageChange, which closes any open menu, swaps the adapter's list and shows the
 * empty status when needed. Row clicks open a message through openMessage, and menu clicks map the
 * menu view's tag to a presenter action.
 */
package com.quaralia.app.v820.main.message_refactor;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplMessageImBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.v820.basemessage.BaseMessageFragment;
import com.quaralia.app.v820.basemessage.BaseMessagePresenter;
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean;
import com.quaralia.app.v820.main.message_refactor.adapter.RefactorSwipeMessageAdapter;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.plugin.router.PluginRouter;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.disposables.CompositeDisposable;

/**
 * One page of the message tab (see RefactorMessageCenterFragment): the list of its message type
 * with a swipe menu a row. A subclass builds its layout in initLayout and sets binding.
 */
public abstract class RefactorMessageItemFragment extends BaseMessageFragment {
    /**
     * Left null here; initView dereferences it, so initLayout has to set it first.
     */
    protected WplMessageImBinding binding;
    protected RefactorSwipeMessageAdapter adapter;
    /**
     * Subscriptions a subclass adds here end in onDestroy.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public WplMessageImBinding getBinding() {
        return binding;
    }

    public void setBinding(WplMessageImBinding binding) {
        this.binding = binding;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    /**
     * Inflates binding and hands the page to setLayout.
     */
    public abstract void initLayout();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initLayout runs after super's view exists, and the view returned is super's.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initLayout();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The list is ready before the presenter (built in super) delivers the first messages.
        initView();
        super.onViewCreated(view, savedInstanceState);
    }

    public void initView() {
        pageControl.getNbBar().hide();
        // The status page is wired to flStatus and rvModule, which onMessageChange later shows or
        // hides.
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, binding.flStatus, binding.rvModule));
        // The adapter comes from the factory by name; the cast throws ClassCastException if that
        // name maps to another class.
        adapter = (RefactorSwipeMessageAdapter) F.adapter.newInstance("RefactorSwipeMessageAdapter", getContext());
        adapter.setItemClickListener((rvAdapter, v, position) -> {
            BaseMessageBean bean = adapter.getItem(position);
            if (bean != null) {
                openMessage(bean);
            }
        });
        adapter.setMMenuItemClickListener((v, position, menuPosition) -> {
            BaseMessageBean bean = adapter.getItem(position);
            BaseMessagePresenter presenter = getPresenter();
            // Tag 1 pins and tag 2 deletes. Any other Integer tag ignores an IM message (type 1)
            // and blocks any other type, so tag 3 on an IM row calls ignoreMessage.
            if (bean != null && presenter != null && v.getTag() instanceof Integer) {
                int tag = (Integer) v.getTag();
                if (tag == 1) {
                    presenter.setMessageTop(bean);
                } else if (tag == 2) {
                    presenter.deleteMessage(bean);
                } else if (bean.getEmsgType() == 1) {
                    presenter.ignoreMessage(bean);
                } else {
                    presenter.setMessageBlocked(bean);
                }
            }
            // The menu is closed even when no action ran, such as for a missing bean or a
            // non-Integer tag.
            binding.rvModule.closeMenuNoAnim();
        });
        binding.rvModule.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvModule.setAdapter(adapter);
    }

    /**
     * An IM message opens its chat; a centre message opens the history of its type.
     */
    public void openMessage(BaseMessageBean bean) {
        // Type 1 goes to the IM plugin's openNewPage with the message id as sequenceid; success
        // needs no handling, and a failure is shown as a toast.
        if (bean.getEmsgType() == 1) {
            Map<String, String> params = new HashMap<>();
            params.put("method", "goChatting");
            params.put("sequenceid", bean.getMsgId());
            params.put("name", bean.getMsgTitle());
            params.put("usertype", bean.getMsgType());
            PluginRouter.getInstance().route(getContext(), IMAuthUtil.getInstance().getImPluginName(), "provider", "openNewPage", params, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject jsonObject) {
                }

                @Override
                public void onFailure(int code, String message, JsonObject data) {
                    toast(message);
                }
            });
        } else {
            // Any other type opens the history page, keyed by the message's type id and type name.
            PageRouter.getsInstance().build("/activity/messagehistory")
                    .withString("typeid", bean.getTypeId())
                    .withString("typename", bean.getTypeName())
                    .navigation(getContext());
        }
    }

    @Override
    public void onMessageChange(@Nullable ArrayList<BaseMessageBean> messsageList) {
        // A null list, or an adapter not yet built, makes this a no-op.
        if (messsageList == null || adapter == null) {
            return;
        }
        // A row's scroll offset survives rebinding, so a row left open would show its menu over
        // another message after the swap.
        binding.rvModule.closeMenuNoAnim();
        adapter.setMessageList(messsageList);
        adapter.notifyDataSetChanged();
        if (messsageList.isEmpty()) {
            pageControl.getStatusPage().showStatus(R.mipmap.micro_message_icon_empty, getString(R.string.msg_empty));
        } else {
            pageControl.getStatusPage().hideStatus();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }
}
