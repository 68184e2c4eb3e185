/*
 * Lists account name strings in a RecyclerView, one text row per array entry, and reports row taps
 * to a listener. The context and array fields are protected, so subclasses can read or replace
 * them.
 */
package com.quaralia.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

public class LoginAccountAdapter extends RecyclerView.Adapter<LoginAccountAdapter.ViewHolder> {

    protected Context context;
    protected String[] accounts;
    private RvItemClick.OnRvItemClickListener listener;

    public String[] getAccounts() {
        return accounts;
    }

    public Context getContext() {
        return context;
    }

    public RvItemClick.OnRvItemClickListener getListener() {
        return listener;
    }

    public LoginAccountAdapter(Context mContext, String[] mData) {
        this.context = mContext;
        // The array is kept by reference, and getItemCount reads its length on each call.
        accounts = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.wpl_account_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int pos) {
        holder.tvAccount.setText(accounts[pos]);
        // Rebound on every bind. getLayoutPosition is read at tap time, so it gives the row's
        // current place in the layout rather than the bind-time pos.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(LoginAccountAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return accounts.length;
    }

    public void setOnItemClickListener(RvItemClick.OnRvItemClickListener mListener) {
        this.listener = mListener;
    }

    /**
     * Holds only the account text view, found once per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tvAccount;

        public ViewHolder(View holder) {
            super(holder);
            tvAccount = holder.findViewById(R.id.tv_login_account);
        }
    }
}
