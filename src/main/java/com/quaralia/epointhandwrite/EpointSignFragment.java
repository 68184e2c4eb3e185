/*
 * Hosts one page of the signing pager: it inflates a layout holding a WhiteBoard and a SignPadView
 * and gives both the same SignListener. The listener has to be set before the view is created,
 * because it reaches the views only inside onCreateView; both getters return null until then.
 */
package com.quaralia.epointhandwrite;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.quaralia.epointhandwrite.adapter.SignListener;
import com.quaralia.epointhandwrite.view.SignPadView;
import com.quaralia.epointhandwrite.view.WhiteBoard;

/**
 * 签名的一页：白板和签名板叠放，同一时间只显示其中一个
 */
public class EpointSignFragment extends Fragment {
    private WhiteBoard whiteBoard;
    private SignPadView signPadView;
    private SignListener signListener;

    public void setSignListener(SignListener signListener) {
        this.signListener = signListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign, container, false);
        whiteBoard = view.findViewById(R.id.whiteboard);
        signPadView = view.findViewById(R.id.signpad);
        whiteBoard.setListener(signListener);
        signPadView.setListener(signListener);
        return view;
    }

    public WhiteBoard getWhiteBoard() {
        return whiteBoard;
    }

    public SignPadView getSignPadView() {
        return signPadView;
    }
}
