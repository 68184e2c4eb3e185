/*
 * Shows what the user has picked in a chooser, in four lists: OU entries, users, chat groups and
 * chat rooms. initLocalData reads the picked sets and a builder from the launching intent, splits
 * the chat entries into groups and rooms, and creates one adapter per list. initView depends on
 * those adapters and sets up the RecyclerViews, plus a drag helper for reordering users. Deleting
 * from any list, or clearing, calls resetView to show or hide sections. Whenever the screen
 * closes, the lists are put back into the result intent for the caller, with groups and rooms
 * merged.
 */
package com.quaralia.app.widget.chooseperson.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplChooseOrderActivityNewBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderBaseAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderChatGroupAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderOuAdapter;
import com.quaralia.app.widget.chooseperson.adapter.ChooseOrderPersonAdapter;
import com.quaralia.app.widget.chooseperson.bean.ChatGroupBean;
import com.quaralia.app.widget.chooseperson.bean.OUBean;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson;
import com.quaralia.app.widget.chooseperson.util.ChooseMovement;
import com.quaralia.app.widget.chooseperson.util.DataSyncUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.NbTextView;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.PauseRvScrollListListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;

/**
 * 已选顺序列表
 */
public class ChooseOrderActivity extends FrmBaseActivity {

    /**
     * Comes from the intent or is a default one, and decides the title and whether the OU adapter
     * runs in OU-only mode.
     */
    protected  IChoosePerson.IBuilder builder;
    /**
     * These lists are filled from the intent, handed to the adapters (the users also to
     * ChooseMovement), emptied by the clear action and sent back in setBackResultData.
     */
    protected  ArrayList<OUBean> choosedOu = new ArrayList<>();
    protected  ArrayList<UserBean> choosedUser = new ArrayList<>();
    public ArrayList<OUBean> getChoosedOu() {
        return choosedOu;
    }

    public ArrayList<UserBean> getChoosedUser() {
        return choosedUser;
    }
    public ArrayList<ChatGroupBean> getChoosedChatGroup() {
        return choosedChatGroup;
    }

    public ArrayList<ChatGroupBean> getChoosedChatRoom() {
        return choosedChatRoom;
    }

    /**
     * Holds chat entries that have a groupid; entries without one go to choosedChatRoom.
     */
    protected  ArrayList<ChatGroupBean> choosedChatGroup = new ArrayList<>();
    protected  ArrayList<ChatGroupBean> choosedChatRoom = new ArrayList<>();


    private ChooseOrderPersonAdapter personAdapter;
    private ChooseOrderOuAdapter ouAdapter;
    private ChooseOrderChatGroupAdapter chatRoomAdapter;
    private ChooseOrderChatGroupAdapter chatGroupAdapter;

    protected WplChooseOrderActivityNewBinding binding;


    public IChoosePerson.IBuilder getBuilder() {
        return builder;
    }

    public ChooseOrderPersonAdapter getPersonAdapter() {
        return personAdapter;
    }

    public ChooseOrderOuAdapter getOuAdapter() {
        return ouAdapter;
    }

    public ChooseOrderChatGroupAdapter getChatRoomAdapter() {
        return chatRoomAdapter;
    }

    public ChooseOrderChatGroupAdapter getChatGroupAdapter() {
        return chatGroupAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLocalData must run before initView, because initView reads builder and attaches the
        // adapters that initLocalData creates.
        binding = WplChooseOrderActivityNewBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initLocalData();
        initView();
    }

    public void initView() {

        if (builder.isOuOnly()) {
            setTitle(getString(R.string.choose_ou_checked));
        } else {
            setTitle(getString(R.string.choose_person_checked));
        }

        // The first right-hand title-bar text is the clear action, which onNbRight handles.
        NbTextView clear = getNbViewHolder().nbRightTvs[0];
        clear.setText(getString(R.string.clear));
        clear.setVisibility(View.VISIBLE);

        clear.setTextColor(ContextCompat.getColor(getContext(),R.color.login_black_2E3033));
        ViewUtilKt.setViewDpMargin(clear,13,Gravity.END);

        // Vertical scrolling is turned off in each list's layout manager, so none of the four
        // lists scrolls on its own.
        binding.chooseOrderOuRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseOrderOuRv.setAdapter(ouAdapter);

        binding.chooseChatRoomRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseChatRoomRv.setAdapter(chatRoomAdapter);

        binding.chooseChatGroupRv.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseChatGroupRv.setAdapter(chatGroupAdapter);

        binding.chooseOrderPersonRv.addOnScrollListener(new PauseRvScrollListListener());
        binding.chooseOrderPersonRv.setHasFixedSize(true);
        binding.chooseOrderPersonRv.setNestedScrollingEnabled(false);
        binding.chooseOrderPersonRv.setLayoutManager(new LinearLayoutManager(this){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        binding.chooseOrderPersonRv.setAdapter(personAdapter);
        // Dragging reorders choosedUser itself, so the order the user sets here is the order
        // returned to the caller.
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ChooseMovement<>(choosedUser,personAdapter));
        touchHelper.attachToRecyclerView(binding.chooseOrderPersonRv);

        // Sets section visibility for the data that was just loaded.
        resetView();
        WaterMarkUtil.showWaterMark(pageControl);
    }

    public void initLocalData() {
        try {
            Intent intent = getIntent();
            // A default builder is created when the intent carries none.
            if (intent.hasExtra("builder")) {
                builder = (IChoosePerson.IBuilder) intent.getSerializableExtra("builder");
            } else {
                builder = ChoosePersonActivity.Builder.newInstance(this);
            }
            if(intent.hasExtra("choosedUser")){
                // The casts expect the LinkedHashSet that go() sends, and copying into the
                // ArrayLists keeps the picked order.
                LinkedHashSet<UserBean> userBeans= (LinkedHashSet<UserBean>) intent.getSerializableExtra("choosedUser");
                choosedUser.addAll(userBeans);
            }
            if(intent.hasExtra("choosedOu")){
                LinkedHashSet<OUBean> ouBeans= (LinkedHashSet<OUBean>) intent.getSerializableExtra("choosedOu");
                choosedOu.addAll(ouBeans);
            }
            // The key is spelled with a capital H in CHat here, in go() and in setBackResultData,
            // and all three must match.
            if(intent.hasExtra("choosedCHatGroup")){
                LinkedHashSet<ChatGroupBean> chatGroupBeans= (LinkedHashSet<ChatGroupBean>) intent.getSerializableExtra("choosedCHatGroup");
                for (ChatGroupBean item:chatGroupBeans){
                    // An entry with an empty groupid is treated as a chat room and any other entry
                    // as a chat group.
                    if(TextUtils.isEmpty(item.groupid)){
                        choosedChatRoom.add(item);
                    }else{
                        choosedChatGroup.add(item);
                    }
                }
            }
        } catch (Exception e) {
            // A bad extra is logged and shown as a toast, and the adapters below are still built
            // from whatever was loaded.
            e.printStackTrace();
            ToastUtil.toastShort(e.getMessage());
        }

        // One listener serves all four adapters and only recomputes which sections are visible.
        ChooseOrderBaseAdapter.OnItemDeleteListener onItemDeleteListener = new ChooseOrderBaseAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(RecyclerView.ViewHolder viewHolder, int position) {
                resetView();
            }
        };

        //  User 选人模式
        personAdapter = (ChooseOrderPersonAdapter) F.adapter.newInstance("ChooseOrderPersonAdapter", this, choosedUser);
        personAdapter.setItemDeleteListener(onItemDeleteListener);

        //  Ou 选Ou模式
        ouAdapter = (ChooseOrderOuAdapter) F.adapter.newInstance("ChooseOrderOuAdapter", this, choosedOu);
        // The builder's OU-only mode is passed on to the OU adapter.
        ouAdapter.setOuOnly(builder.isOuOnly());
        ouAdapter.setItemDeleteListener(onItemDeleteListener);

        chatRoomAdapter = (ChooseOrderChatGroupAdapter) F.adapter.newInstance("ChooseOrderChatGroupAdapter", this, choosedChatRoom);
        chatRoomAdapter.setItemDeleteListener(onItemDeleteListener);

        // Rooms and groups use the same adapter type, each with its own list.
        chatGroupAdapter = (ChooseOrderChatGroupAdapter) F.adapter.newInstance("ChooseOrderChatGroupAdapter", this, choosedChatGroup);
        chatGroupAdapter.setItemDeleteListener(onItemDeleteListener);
    }

    public void resetView() {
        // Each section is hidden while its list is empty, and the remind text and line depend only
        // on the users.
        if (choosedOu.size() <= 0) {
            binding.chooseOrderOuLl.setVisibility(View.GONE);
        } else {
            binding.chooseOrderOuLl.setVisibility(View.VISIBLE);
        }
        if (choosedChatGroup.size() <= 0) {
            binding.llChatGroup.setVisibility(View.GONE);
        } else {
            binding.llChatGroup.setVisibility(View.VISIBLE);
        }
        if (choosedChatRoom.size() <= 0) {
            binding.llChatRoom.setVisibility(View.GONE);
        } else {
            binding.llChatRoom.setVisibility(View.VISIBLE);
        }
        if (choosedUser.size() <= 0) {
            binding.tvRemind.setVisibility(View.GONE);
            binding.remindLine.setVisibility(View.GONE);
        } else {
            binding.tvRemind.setVisibility(View.VISIBLE);
            binding.remindLine.setVisibility(View.VISIBLE);
        }
        // With nothing picked at all, the page shows its empty status with an image and text.
        if (choosedOu.size() <= 0 && choosedUser.size() <= 0 && choosedChatGroup.size() <= 0 && choosedChatRoom.size() <= 0) {
            binding.tvRemind.setVisibility(View.GONE);
            binding.remindLine.setVisibility(View.GONE);
            pageControl.getStatusPage().showStatus(R.mipmap.img_person_none_bg,pageControl.getContext().getString(R.string.choose_person_empty));
        }
    }

    @Override
    public void onNbRight(View view, int position) {
        super.onNbRight(view, position);
        // Clearing happens only after confirmation, and dismissing the dialog does nothing.
        DialogUtil.showConfirmDialog(this, getString(R.string.confirm), getString(R.string.choose_person_confrim_clear), true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // clearChoosed keeps entries that cannot be selected, so a list may stay non-empty
                // after clearing. Visibility is recomputed before the adapters redraw.
                DataSyncUtil.clearChoosed(choosedUser);
                DataSyncUtil.clearChoosed(choosedOu);
                DataSyncUtil.clearChoosed(choosedChatGroup);
                DataSyncUtil.clearChoosed(choosedChatRoom);
                resetView();
                personAdapter.notifyDataSetChanged();
                ouAdapter.notifyDataSetChanged();
                chatRoomAdapter.notifyDataSetChanged();
                chatGroupAdapter.notifyDataSetChanged();
            }
        }, null);
    }

    @Override
    public void onBackPressed() {
        // Set before super, which ends the activity, so the result is in place when the screen
        // closes.
        setBackResultData();
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // finish also sets the result, which covers closes that do not go through the back button.
        setBackResultData();
        super.finish();
    }

    public void setBackResultData() {
        //把群也加进去
        ArrayList<ChatGroupBean> chatGroups = new ArrayList<>(choosedChatGroup);
        chatGroups.addAll(choosedChatRoom);
        // Reuses the launching intent, so its other extras, such as builder, go back with the
        // result.
        Intent intent = getIntent();
        // These go back as ArrayLists, not the LinkedHashSets that go() sends, so a reader should
        // treat them as plain serializable collections.
        intent.putExtra("choosedUser", choosedUser);
        intent.putExtra("choosedOu", choosedOu);
        intent.putExtra("choosedCHatGroup", chatGroups);
        setResult(Activity.RESULT_OK, intent);
    }

    public static void go(Activity activity, IChoosePerson.IBuilder builder, LinkedHashSet<UserBean> choosedUsers, LinkedHashSet<OUBean> choosedOus,LinkedHashSet<ChatGroupBean> choosedCHatGroups, int reqCode) {


        // Opens this screen by route path for a result with reqCode, and the extra keys here match
        // the ones initLocalData reads.
        PageRouter.getsInstance().build("/activity/chooseorder")
                .withSerializable("builder", builder)
                .withSerializable("choosedUser", choosedUsers)
                .withSerializable("choosedOu", choosedOus)
                .withSerializable("choosedCHatGroup", choosedCHatGroups)
                .navigation(activity, reqCode);
    }

}
