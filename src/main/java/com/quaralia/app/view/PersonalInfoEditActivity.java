/*
 * Shows a single-field editor for one value, with Cancel on the left of the navigation bar and
 * Save on the right. onCreate inflates the layout, sets up the views, then builds the presenter by
 * name through factory F with the page control and this view, and starts it. showTextValue is the
 * view callback that fills the field and picks a keyboard from the key. Save sends the trimmed
 * text to presenter.save. The static go opens this page through PageRouter with a title, key, text
 * and request code.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplEditActivityBinding;
import com.quaralia.app.factory.F;
import com.quaralia.app.impl.IPersonalInfoEdit;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class PersonalInfoEditActivity extends FrmBaseActivity implements IPersonalInfoEdit.IView {
    protected WplEditActivityBinding binding;
    private IPersonalInfoEdit.IPersenter presenter;

    public IPersonalInfoEdit.IPersenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must be assigned before initView runs, because initView reads
        // binding.ivClear and binding.et.
        binding = WplEditActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        initView();
        // The presenter is created after initView so the field and its listeners already exist
        // when start runs. It stays null until this point, which is why onDestroy checks it.
        presenter = (IPersonalInfoEdit.IPersenter) F.presenter.newInstance("PersonalInfoEditPresenter",
            pageControl, this);
        presenter.start();
    }

    @Override
    public void initView() {
        // The default back arrow is hidden, and the Cancel text set below takes its place.
        pageControl.getNbBar().hideNbBack();
        setTitle(getIntent().getStringExtra("pageTitle")); // the title that go() and the callers' routes pass
        getNbViewHolder().nbLeftTv1.setVisibility(View.VISIBLE);
        getNbViewHolder().nbLeftTv1.setText(getString(R.string.cancel));
        getNbViewHolder().nbRightTvs[0].setText(getString(R.string.save));
        getNbViewHolder().nbRightTvs[0].setVisibility(View.VISIBLE);

        // Emptying the field fires the watcher below, which then hides the clear icon.
        binding.ivClear.setOnClickListener(v -> binding.et.setText(""));
        binding.et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The clear icon shows only while the field has text; deleting the last character
                // gives length 0 and hides it.
                if (s.length() < 1) {
                    binding.ivClear.setVisibility(View.GONE);
                } else {
                    binding.ivClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void showTextValue(String key, String value) {
        if (key != null) {
            // The keyboard is chosen by substring: a key such as "mobile_no" gives a phone pad and
            // "email" gives email text. Phone is checked first, so a key containing both "phone"
            // and "mail" gets the phone pad. Any other key leaves the input type unchanged.
            if (key.contains("mobile") || key.contains("phone")) {
                binding.et.setInputType(InputType.TYPE_CLASS_PHONE);
            } else if (key.contains("mail")) {
                binding.et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            }
            binding.et.setText(value);
            // Puts the cursor after the last character, e.g. "abc" gives selection 3.
            binding.et.setSelection(value.length());
        }
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);

        // Cancel closes the page without calling the presenter.
        finish();
    }

    @Override
    public void onNbRight(View v, int ID) {
        super.onNbRight(v, ID);

        // Surrounding spaces are dropped, e.g. "  Ann " is saved as "Ann". What happens after
        // saving is left to the presenter.
        String value = binding.et.getText().toString().trim();
        presenter.save(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.onDestroy();
        }
    }

    /**
     * 进入
     */
    public static void go(Activity activity, String title, String key, String text, int requestCode) {
        // The extra names "pageTitle", "text" and "key" are what this page receives; "pageTitle"
        // is read in initView. The request code is passed to the navigation call along with the
        // calling activity.
        PageRouter.getsInstance().build("/activity/personalinfoedit").withString("pageTitle", title).withString("text", text).withString("key", key).navigation(activity, requestCode);

    }
}
