/*
 * Shows a person's work-duty text and a list of WorkInfo entries. initView runs after the binding
 * is inflated in onActivityCreated, and setBean later feeds new data through update. The duty text
 * is measured once, on the first layout pass after it is set; if it is longer than three lines it
 * is clamped, and the text and arrow icon become a toggle between folded and full height. update
 * refreshes the duty text and refills the one list shared with the adapter in place, so the
 * adapter sees the new entries.
 */
package com.quaralia.app.v820.main.contact.personnel_details.job_information;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplPersonWorkDetailFragmentBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.v820.main.contact.bean.ContactPeopleDetailBean;
import com.quaralia.app.v820.util.WaterMarkUtil;
import com.quaralia.ui.baseactivity.FrmBaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PersonWorkDetailFragment extends FrmBaseFragment {

    /**
     * Created by the F.adapter factory under the name "PersonWorkDetailAdapter" and released in
     * onDestroy.
     */
    PersonWorkDetailAdapter mAdapter;
    WplPersonWorkDetailFragmentBinding binding;

    // 默认显示的最大行数
    public final int maxLine = 3;

    // 是否是首次加载，用于监听中保证只首次加载才运行
    private boolean isFirstLoad = true;

    // 是否首次点击折叠
    private boolean isFirstGet = true;

    /**
     * Full line count measured before clamping; the expand branch restores this many lines.
     */
    private int realLineCounts = 0;
    /**
     * Measured height of the full text; the text animations grow to it or shrink from it.
     */
    private int realHeight = 0;
    /**
     * Height of the folded text, read when the animations are built.
     */
    private int foldHeight = 0;
    /**
     * True while the text is clamped to maxLine; the click listener flips it.
     */
    private boolean isFold = true;

    int durationMillis = 200;
    RotateAnimation expIconAnimation;
    RotateAnimation foldIconAnimation;
    Animation expTextAnimation;
    Animation foldTextAnimation;

    ContactPeopleDetailBean bean;

    public WplPersonWorkDetailFragmentBinding getBinding() {
        return binding;
    }

    public PersonWorkDetailAdapter getmAdapter() {
        return mAdapter;
    }

    public ContactPeopleDetailBean getBean() {
        return bean;
    }

    public List<ContactPeopleDetailBean.WorkInfo> getWorkinfos() {
        return workinfos;
    }

    /**
     * The same list instance goes to the adapter, and update only clears and refills it, so it is
     * never replaced.
     */
    List<ContactPeopleDetailBean.WorkInfo> workinfos;

    public PersonWorkDetailFragment() {
        // Starts with an empty bean and list so initView can run before setBean supplies real
        // data.
        this.bean = new ContactPeopleDetailBean();
        this.workinfos = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflated without a parent; setLayout hands the root view to the base fragment.
        binding = WplPersonWorkDetailFragmentBinding.inflate(LayoutInflater.from(getContext()), null, false);
        setLayout(binding.getRoot());
        initView();
    }

    public void initView() {
        pageControl.getNbBar().hide();
        WaterMarkUtil.showFrameLayoutWaterMark(binding.flWatermark);

        if (bean != null) {

            // Sets the duty text before the layout listener is added, so the first pass measures
            // that text.
            setWorkDuty();

            if (workinfos != null) {
                //工作信息的布局
                mAdapter = (PersonWorkDetailAdapter) F.adapter
                        .newInstance("PersonWorkDetailAdapter", getContext(), workinfos);
                binding.rvWorkDetail.setLayoutManager(new LinearLayoutManager(getContext()));
                binding.rvWorkDetail.setAdapter(mAdapter);
            }

        }

        TextView content = binding.tvWorkDutyContent;
        ImageView turnOver = binding.ivTurnOverIcon;
        // This fires on every layout pass. isFirstLoad limits the work to the first pass after the
        // text is set, where the text is still unclamped and its full line count and height can be
        // measured.
        content.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            if (!isFirstLoad) {
                return;
            }
            // setWorkDuty set maxLines to Integer.MAX_VALUE, so this pass sees the full line count
            // and height.
            realLineCounts = content.getLineCount();
            realHeight = content.getMeasuredHeight();
            // For example, 5 lines is more than 3, so the text is clamped, the icon shown and both
            // views made clickable. With 2 lines the icon is hidden and isFold is false.
            if (realLineCounts > maxLine) {
                //  设置行数并显示翻转按钮
                content.setMaxLines(maxLine);
                turnOver.setVisibility(View.VISIBLE);

                //  监听事件
                content.setOnClickListener(foldOnclick);
                turnOver.setOnClickListener(foldOnclick);
                isFold = true;

            } else {
                //  不显示隐藏按钮
                turnOver.setVisibility(View.GONE);
                isFold = false;

            }

            // Clearing the flag makes later passes, including the one the clamp itself triggers,
            // skip this block until setWorkDuty arms it again.
            isFirstLoad = false;
        });

    }

    //  文本与翻转按钮共用一个监听器
    View.OnClickListener foldOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            if (isFirstGet) {
                isFirstGet = false;
            }
            // Expands to the measured count, for example 5, and points the arrow up; the next
            // click clamps to 3 and points it down.
            if (isFold) {
                binding.tvWorkDutyContent.setMaxLines(realLineCounts);
                binding.ivTurnOverIcon.setImageResource(R.mipmap.img_arrow_black_up);
                isFold = false;
            } else {
                binding.tvWorkDutyContent.setMaxLines(maxLine);
                binding.ivTurnOverIcon.setImageResource(R.mipmap.img_arrow_black_down);
                isFold = true;
            }

        }
    };

    // 初始化动画
    private void initRotateAnimation() {
        // Turns the icon 180 degrees about its centre; fillAfter keeps the final angle after the
        // animation ends.
        expIconAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        expIconAnimation.setDuration(durationMillis);
        // 保持旋转角度状态
        expIconAnimation.setFillAfter(true);

        foldIconAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        foldIconAnimation.setDuration(durationMillis);
        foldIconAnimation.setFillAfter(true);

        // Takes the folded height from the text view's current height, so it must run while the
        // text is clamped.
        foldHeight = binding.tvWorkDutyContent.getHeight();
        // 展开与折叠之间的高度差
        int tempHight = realHeight - foldHeight;
        expTextAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Grows the height linearly with interpolatedTime. For example, with fold 60 and
                // real 100, it sets 80 at 0.5.
                binding.tvWorkDutyContent.setHeight((int) (foldHeight + tempHight * interpolatedTime));
            }
        };
        expTextAnimation.setDuration(durationMillis);

        foldTextAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Shrinks the height back the same way. With the same numbers, it sets 100 − 40 ×
                // 0.5 = 80 at 0.5.
                binding.tvWorkDutyContent.setHeight((int) (realHeight - tempHight * interpolatedTime));
            }
        };
        foldTextAnimation.setDuration(durationMillis);
    }

    @Override
    public void onDestroy() {

        // Releases the page control and the adapter's context before the base fragment's own
        // teardown.
        if (pageControl != null) {
            pageControl = null;
        }

        if (mAdapter != null) {
            mAdapter.onDestroy();
            mAdapter = null;
        }

        super.onDestroy();
    }

    /**
     * A null or empty duty hides its title, text and divider view together.
     */
    public void setWorkDuty() {
        String str = bean.getResponsibilitiy();
        if (TextUtils.isEmpty(str)) {
            binding.tvWorkDuty.setVisibility(View.GONE);
            binding.tvWorkDutyContent.setVisibility(View.GONE);
            binding.viewWorkContent.setVisibility(View.GONE);
        } else {
            binding.tvWorkDuty.setVisibility(View.VISIBLE);
            binding.tvWorkDutyContent.setVisibility(View.VISIBLE);
            binding.viewWorkContent.setVisibility(View.VISIBLE);
            // Arms the layout listener again and lifts the line limit so the next layout measures
            // the new text in full; the arrow is reset to point down.
            isFirstLoad = true;
            binding.tvWorkDutyContent.setMaxLines(Integer.MAX_VALUE);
            binding.ivTurnOverIcon.setImageResource(R.mipmap.img_arrow_black_down);
            binding.tvWorkDutyContent.setText(str);
        }

    }

    public void update() {

        setWorkDuty();

        // Runs only after initView has created the adapter and only when the bean has entries; the
        // list is refilled in place before the rows are refreshed.
        if (mAdapter != null && bean.getWorkinfos() != null) {
            workinfos.clear();
            workinfos.addAll(bean.getWorkinfos());
            mAdapter.notifyDataSetChanged();
        }

    }

    public void setBean(ContactPeopleDetailBean bean) {
        // Stores the bean and refreshes the page at once, which needs the binding from
        // onActivityCreated.
        this.bean = bean;
        update();
    }
}
