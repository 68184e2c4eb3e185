/*
 * Binds ContactData list items to rows showing an avatar, the name, a department and title line,
 * and a letter label. Rows come from one item layout and keep their views in ContactHolder.
 * Binding reads the item at the row position and passes the photo to ImageUtilV8. Section checks
 * compare the first char of each item's letter with the item before it. A tap on a row reports its
 * position to the optional ClickItemListener.
 */
package com.quaralia.app.v820.widget.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.v820.main.contact.bean.ContactData;
import com.quaralia.app.v820.util.ImageUtilV8;
import com.quaralia.core.util.common.CommonInfo;

import java.util.List;

public class OA_ContactSortAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context getContext() {
        return context;
    }

    public ContactData getData() {
        return data;
    }


    private Context context;

    /**
     * Only the reference changes; the caller must notify the adapter for rows to refresh.
     */
    public void setData(ContactData data) {
        this.data = data;
    }

    private ContactData data;


    public ClickItemListener getClickItemListener() {
        return clickItemListener;
    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    private ClickItemListener clickItemListener;

    public OA_ContactSortAdapter(Context context, ContactData bean) {
        this.context = context;
        this.data = bean;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.wpl_adapter_sort_item, null);
        return new ContactHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // With no data nothing is bound, so a recycled row keeps its old content.
        if (null == data || null == data.getList()) {
            return;
        }

        ContactData.ListBean listItem = data.getList().get(position);

        ContactHolder contactHolder = (ContactHolder) holder;
        // The second line joins department and title with a space when both exist and shows
        // whichever exists otherwise. It is hidden when both are empty; "Sales" and "" give
        // "Sales".
        if (TextUtils.isEmpty(listItem.getOuname()) && TextUtils.isEmpty(listItem.getTitle())) {
            contactHolder.phoneNum.setVisibility(View.GONE);
        } else {
            contactHolder.phoneNum.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(listItem.getOuname()) && !TextUtils.isEmpty(listItem.getTitle())) {
                contactHolder.phoneNum.setText(listItem.getOuname() + " " + listItem.getTitle());
            }else{
                if (!TextUtils.isEmpty(listItem.getOuname())) {
                    contactHolder.phoneNum.setText(listItem.getOuname());
                } else {
                    contactHolder.phoneNum.setText(listItem.getTitle());
                }
            }
        }

        String fullName = listItem.getObjectname();


        contactHolder.tvName.setText(fullName);


        // Every branch leaves tvLetter and lineView gone. The letter text is set only for the
        // first row and for rows that start a new section.
        if (position == 0) {
            contactHolder.tvLetter.setVisibility(View.GONE);
            contactHolder.tvLetter.setText(listItem.getLetter());
            contactHolder.lineView.setVisibility(View.GONE);
        } else {
            //与上一个列表项的首字母比较，首字母不同时更新字母文本
            if (compareSection(position)) {
                contactHolder.tvLetter.setVisibility(View.GONE);
                contactHolder.lineView.setVisibility(View.GONE);
            } else {
                contactHolder.tvLetter.setVisibility(View.GONE);
                contactHolder.tvLetter.setText(listItem.getLetter());
                contactHolder.lineView.setVisibility(View.GONE);
            }
        }
        // The photo path becomes a full URL through CommonInfo; the loader receives both the image
        // view and the text view, plus the name and the photo flag.
        String photoUrl = CommonInfo.getInstance().getHeadUrl(listItem.getPhotourl());
        ImageUtilV8.loadImageRandomBackground(contactHolder.ivHead, contactHolder.tvHead, listItem.getObjectname(), photoUrl, listItem.getPhotoexist());

        ((ContactHolder) holder).llParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickItemListener != null) {
                    // Reports the position captured when this row was bound.
                    clickItemListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * True when the item has the same first letter char as the item before it, false for row 0.
     * Letters A, A, B give true at position 1 and false at position 2.
     */
    public boolean compareSection(int position) {
        if (position == 0) {
            return false;
        }
        int section = getSectionForPosition(position);
        int preSection = getSectionForPosition(position - 1);
        if (section == preSection) {
            return true;
        }
        return false;
    }


    /**
     * 首字字符
     */
    public int getSectionForPosition(int position) {
        // Returns the letter's first char as an int, so "B" gives 66. Returns 0 when the data,
        // list, item or letter is null.
        if (null == data) {
            return 0;
        }
        List<ContactData.ListBean> list = data.getList();
        if (null == list) {
            return 0;
        }
        ContactData.ListBean item = list.get(position);
        if (null == item) {
            return 0;
        }

        String Letters = item.getLetter();
        if (null == Letters) {
            return 0;
        }

        return Letters.charAt(0);
    }


    @Override
    public int getItemCount() {
        // Null data or a null list both count as empty.
        if (null == data) {
            return 0;
        }
        List<ContactData.ListBean> list = data.getList();
        if (null == list) {
            return 0;
        }
        return list.size();
    }

    /**
     * Holds the row's views, looked up once when the row is created.
     */
    static class ContactHolder extends RecyclerView.ViewHolder {
        LinearLayout llParent;
        View lineView;
        TextView tvHead;
        ImageView ivHead;
        TextView tvName;
        TextView phoneNum;
        TextView tvLetter;

        public ContactHolder(View itemView) {
            super(itemView);
            llParent = itemView.findViewById(R.id.llParent);
            lineView = itemView.findViewById(R.id.line_view);
            tvHead = itemView.findViewById(R.id.tv_head);
            ivHead = itemView.findViewById(R.id.img);
            tvName = itemView.findViewById(R.id.name);
            phoneNum = itemView.findViewById(R.id.phoneNum);
            tvLetter = itemView.findViewById(R.id.tv_letter);
        }
    }


    public interface ClickItemListener {
        void onItemClick(int position);

    }
}
