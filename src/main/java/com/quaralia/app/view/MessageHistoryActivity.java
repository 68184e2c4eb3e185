package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplStatusMainActivityBinding;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * /activity/messagehistory (extras "typeid", "typename"): the history of one message type, shown
 * by MessageHistory2Fragment.
 */
public class MessageHistoryActivity extends FrmBaseActivity {
    protected WplStatusMainActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplStatusMainActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        pageControl.getNbBar().hide(); // the list's own bar shows the type's name, its settings and back
        if (savedInstanceState == null) {
            MessageHistory2Fragment fragment = new MessageHistory2Fragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
