package com.quaralia.app.view;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplStatusMainActivityBinding;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * /activity/mainstatus: opened when the start-up got no tab list; it hosts /fragment/mainstatus,
 * whose button loads the parameters and tabs again and opens the main screen.
 */
public class MainStatusActivity extends FrmBaseActivity {
    protected WplStatusMainActivityBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplStatusMainActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        pageControl.getNbBar().hideNbBack();
        if (savedInstanceState == null) {
            MainStatusFragment fragment = (MainStatusFragment) PageRouter.getsInstance().build("/fragment/mainstatus")
                    .withInt("status", 3).navigation();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment).commit();
        }
    }
}
