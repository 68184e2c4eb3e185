/*
 * Lets the user manage their own contact groups: list them, drag to reorder, add, rename and
 * delete. Group data lives in the data list, which the fragment gives to the adapter; updateData
 * replaces that list's contents, and drags swap entries in it. Add and rename go through a bottom
 * sheet, edit and delete through an action sheet, and all server work is handed to the presenter
 * built by the factory. The isSlide flag records unsaved reordering until the activity calls
 * myAddressGroupOrder.
 */
package com.quaralia.app.v820.main.contact.group.my_group_management.my_common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplContactGroupMineCommonFragmentBinding;
import com.quaralia.app.databinding.WplContactNewAddGroupLayoutBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.app.v820.widget.CustomSheet;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.baseactivity.control.NonFullStatusControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.popmenu.ActionSheet;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContactMineGroupCommonFragment extends FrmBaseFragment {
    /**
     * Chooses what the sheet's submit button does: true renames the group whose id is in the
     * field's tag, and false adds a new group. The edit entry and the new-group button set it
     * before showSheet.
     */
    private boolean isModify = false;

    public boolean getIsModify() {
        return isModify;
    }

    protected WplContactGroupMineCommonFragmentBinding rootBinding;
    private ContactMineGroupCommonAdapter adapter;
    private ItemTouchHelper itemTouchHelper;
    private CustomSheet sheet;
    private ActionSheet actionSheet;
    private WplContactNewAddGroupLayoutBinding binding;
    /**
     * The same list is passed to the adapter factory, swapped by drags and sent to the presenter
     * when the order is saved.
     */
    public final List<Map<String, String>> data = new ArrayList<>();

    public ContactMineGroupCommonAdapter getAdapter() {
        return adapter;
    }

    public ItemTouchHelper getItemTouchHelper() {
        return itemTouchHelper;
    }

    public CustomSheet getSheet() {
        return sheet;
    }

    public ActionSheet getActionSheet() {
        return actionSheet;
    }

    public WplContactNewAddGroupLayoutBinding getBinding() {
        return binding;
    }

    public boolean getIsSlide() {
        return isSlide;
    }

    /**
     * Set by any accepted drag and cleared when the order is sent or the fragment is destroyed.
     */
    private boolean isSlide = false;

    public ContactMineGroupCommonPresenter getPresenter() {
        return presenter;
    }

    private ContactMineGroupCommonPresenter presenter;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        rootBinding = WplContactGroupMineCommonFragmentBinding.inflate(LayoutInflater.from(getContext()));
        setLayout(
                rootBinding.getRoot());
        // The list, adapter and sheets are created before the presenter, which is built and
        // started last.
        initView();
        initCustomSheet();
        presenter = initPresenter();
        presenter.start();
    }

    public ContactMineGroupCommonPresenter initPresenter() {
        return (ContactMineGroupCommonPresenter) F.presenter.
                newInstance("ContactMineGroupCommonPresenter", pageControl, this);
    }

    public void initCustomSheet() {
        binding = WplContactNewAddGroupLayoutBinding.inflate(LayoutInflater.from(getContext()), null, false);
        // The listener returns true, consuming the event, only for an Enter key event. IME
        // actions, which arrive with a null event, are passed on.
        binding.edtTeam.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
        binding.tvCancle.setOnClickListener((view -> {
            if (sheet != null) {
                sheet.dismiss();
            }
        }));
        binding.tvSub.setOnClickListener((view -> {
            String groupName = binding.edtTeam.getText().toString();
            // An empty name shows a hint and returns early, so the sheet stays open for
            // correction.
            if (!TextUtils.isEmpty(groupName)) {
                if (isModify) {
                    // The group id was stored as the tag by showSheet. An empty string still
                    // counts as a String, so it is sent as it is.
                    Object tag = binding.edtTeam.getTag();
                    if (tag instanceof String) {
                        String groupGuid = (String) tag;
                        presenter.modifyMyGroupName(groupGuid, groupName);
                    }
                } else {
                    presenter.addMyGroup(groupName);
                }
            } else {
                toast(getString(R.string.contact_group_name_hint1));
                return;
            }
            if (sheet != null) {
                sheet.dismiss();
            }
        }));
        // Both sheets are created only while attached to an activity; showSheet and the click
        // handlers check for null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            sheet = new CustomSheet(activity, binding.getRoot());
            actionSheet = new ActionSheet(activity);
        }
    }

    public void initView() {
        pageControl.getNbBar().hide();

        // Empty results from updateData are shown in flStatus in place of rvMineCommon.
        pageControl.setStatusPage(new NonFullStatusControl(pageControl, rootBinding.flStatus, rootBinding.rvMineCommon));
        WaterMarkUtil.showFrameLayoutWaterMark(rootBinding.flWatermark);

        Context context = getContext();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        rootBinding.rvMineCommon.setLayoutManager(linearLayoutManager);

        adapter = (ContactMineGroupCommonAdapter) F.adapter.newInstance("ContactMineGroupCommonAdapter", data, context);
        // The item indices follow the array order: 0 is edit and 1 is delete.
        adapter.setListener((adapter, view, position) -> {
            String[] strings = new String[]{getString(R.string.contact_group_edit), getString(R.string.file_del)};
            actionSheet.addItems(strings);
            actionSheet.setItemClickListener((itemIndex, item) -> {
                // position is the one captured when the row's icon was tapped.
                Map<String, String> map = data.get(position);
                if (itemIndex == 1) {
                    String addresscount = map.get("addresscount");
                    //分组人数不为0的删除二次确定
                    if (addresscount != null && RegularUtil.isNum(addresscount) && StringUtil.parse2int(addresscount) > 0) {
                        if (context != null) {
                            DialogUtil.showConfirmDialog(context, getString(R.string.contact_group_del_hint), (dialog, which) -> {
                                presenter.delMyGroup(map.get("groupguid"));
                            }, (dialog, which) -> {
                            });
                        }
                    } else {
                        presenter.delMyGroup(map.get("groupguid"));
                    }
                } else if (itemIndex == 0) {
                    isModify = true;
                    showSheet(map.get("groupname"), map.get("groupguid"));
                }
            });
            actionSheet.show();
        });
        rootBinding.rvMineCommon.setAdapter(adapter);
        rootBinding.btNewAddGroup.setOnClickListener((view -> {
            // A new group starts with an empty name and an empty tag, so submit takes the add
            // path.
            isModify = false;
            showSheet("", "");
        }));

        ItemTouchHelperCallBack touchHelperCallBack = new ItemTouchHelperCallBack();
        itemTouchHelper = new ItemTouchHelper(touchHelperCallBack);
        itemTouchHelper.attachToRecyclerView(rootBinding.rvMineCommon);
    }

    public void showSheet(String originGroupName, String groupGuid) {
        if (sheet != null && binding != null) {
            binding.edtTeam.setText(originGroupName, TextView.BufferType.NORMAL);
            // Places the cursor after the existing name so it can be edited at once.
            binding.edtTeam.setSelection(originGroupName.length());
            binding.edtTeam.setTag(groupGuid);
            if (isModify) {
                binding.tvTitle.setText(getString(R.string.contact_group_edit_group));
            } else {
                binding.tvTitle.setText(getString(R.string.org_creategroup));
            }
            // A failure to show the sheet or the keyboard is printed instead of being thrown to
            // the click handler.
            try {
                sheet.show();
                QMUIKeyboardHelper.showKeyboard(binding.edtTeam, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty list keeps the current rows and shows the empty-group status page instead.
     */
    public void updateData(List<Map<String, String>> maps) {
        if (maps != null && maps.size() > 0) {
            pageControl.getStatusPage().hideStatus();
            data.clear();
            data.addAll(maps);
            adapter.notifyDataSetChanged();
        } else {
            pageControl.getStatusPage().showStatus(R.mipmap.load_icon_zwlxr, this.getString(R.string.contact_group_empty));
        }
    }

    public class ItemTouchHelperCallBack extends ItemTouchHelper.Callback {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Rows drag vertically. LEFT is declared as the swipe direction but has no effect
            // because swiping is disabled below.
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            return makeMovementFlags(dragFlags, ItemTouchHelper.LEFT);
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = viewHolder1.getAdapterPosition();
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter instanceof ContactMineGroupCommonAdapter) {
                boolean is = ((ContactMineGroupCommonAdapter) adapter).hasDefaultGroup();
                // While any default row has been bound, nothing moves into or out of row 0, where
                // that row is expected.
                if (is && (fromPosition == 0 || toPosition == 0)) {
                    return false;
                }
            }
            isSlide = true;
            // Swaps only the two neighbouring entries. For example, dragging row 2 over row 1
            // exchanges data[2] and data[1], and a longer drag repeats this one step at a time.
            Collections.swap(data, fromPosition, toPosition);
            ContactMineGroupCommonFragment.this.adapter.notifyItemMoved(fromPosition, toPosition);
            // Returns false after moving the row itself, so ItemTouchHelper does not call onMoved
            // as well.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {

        }
    }

    /**
     * Sends the order only if rows were dragged, clearing the flag first so a second call does not
     * resend it. Otherwise nothing is pushed to the subject.
     */
    public void myAddressGroupOrder(ReplaySubject<Pair<Boolean, String>> subject) {
        if (isSlide) {
            isSlide = false;
            presenter.myAddressGroupOrder(data, subject);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isSlide = false;
        data.clear();
        if (pageControl != null) {
            pageControl = null;
        }
        if (sheet != null) {
            sheet = null;
        }
        if (actionSheet != null) {
            actionSheet = null;
        }
        if (itemTouchHelper != null) {
            itemTouchHelper = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (presenter != null) {
            presenter = null;
        }
        // A MessageEvent with code 3132 is posted on the default EventBus after the local state
        // has been cleared.
        EventBus.getDefault().post(new MessageEvent(3132));
    }
}
