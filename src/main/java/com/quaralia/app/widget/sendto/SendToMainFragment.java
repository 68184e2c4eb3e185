/*
 * Serves as the main page of the send picker. When CCIM, QIM or RongY authorization is present, it
 * places a "my PC" row at the top of the list. Tapping that row puts a marker user whose guid is
 * SEND_TO_COMPUTER into the chosen set and completes the choice at once.
 * SendToActivity.onChooseComplete checks for that marker and calls sendToMyComputer.
 */
package com.quaralia.app.widget.sendto;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.widget.chooseperson.bean.UserBean;
import com.quaralia.app.widget.chooseperson.view.fragment.ChooseMainFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.LinkedHashSet;

public class SendToMainFragment extends ChooseMainFragment {

    /**
     * Used as the marker guid; SendToActivity compares the first chosen user's userguid against
     * it.
     */
    public static final String SEND_TO_COMPUTER = "send_to_my_computer";

    @Override
    public void initView() {
        super.initView();
        if (IMAuthUtil.getInstance().isCCIMAuth() || IMAuthUtil.getInstance().isQIMAuth() || IMAuthUtil.getInstance().isRongYAuth()) {
            // Index 0 places the "my PC" row above every other item in llRoot.
            binding.llRoot.addView(creatSendItem(getString(R.string.org_mypc), this), 0);
        }
    }

    public LinearLayout creatSendItem(String title, View.OnClickListener onClickListener) {
        // Inflated with no parent, so the row's own layout params are set when addView attaches
        // it. The name view's params come from its parent inside the inflated layout, which is why
        // the cast to LinearLayout params works.
        LinearLayout sendItem = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wpl_sendto_item, null);
        TextView itemname = sendItem.findViewById(R.id.tv_send_itemname);
        View line = sendItem.findViewById(R.id.id_line);
        line.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemname.getLayoutParams();
        layoutParams.leftMargin = QMUIDisplayHelper.dp2px(pageControl.getContext(), 20);
        itemname.setText(title);
        sendItem.setOnClickListener(onClickListener);
        // The title is stored as the tag, which is how onClick recognizes this row.
        sendItem.setTag(title);
        return sendItem;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The row is matched by its tag text, so changing the org_mypc string on one side only
        // would break the match.
        if (v.getTag() instanceof String && TextUtils.equals((String) v.getTag(), getString(R.string.org_mypc))) {
            LinkedHashSet<UserBean> choosedUser = getChoosedUser();
            if (choosePersonActivity != null) {
                UserBean self = new UserBean();
                self.userguid = SEND_TO_COMPUTER;
                // If getChoosedUser returns null, no marker is added, but onChooseComplete is
                // still called.
                if (choosedUser != null) {
                    if (getBuilder() != null && getBuilder().isSingle()) {
                        // In single mode, earlier choices are cleared so the marker is the first
                        // and only user, which is what the check in onChooseComplete expects.
                        choosedUser.clear();
                    }
                    choosedUser.add(self);
                }
                choosePersonActivity.onChooseComplete();
            }
        }
    }

}
