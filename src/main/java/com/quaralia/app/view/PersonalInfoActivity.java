/*
 * Shows the user's profile and lets the user edit it. The presenter is made in onCreate and
 * started after initView, and it fills the screen through two showUserInfo callbacks: one with the
 * photo, name and unit, and one with a map whose extra rows it adds under llParent itself.
 * editInfo opens the edit page with REQUEST_EDIT, and the returned "key" and "text" go to the
 * presenter's updateInfo. A tap on the head opens a content picker with REQUEST_PHOTO. The picked
 * image is copied into the cache folder, and its path is handed to the presenter.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.Nullable;

import com.quaralia.app.R;
import com.quaralia.app.databinding.WplPersonalinfoActivityBinding;
import com.quaralia.app.impl.IPersonalInfo;
import com.quaralia.app.presenter.PersonalInfoPresenter;
import com.quaralia.core.util.io.ImageUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 个人信息 (/activity/personalinfo): head, name, department and the contact rows; a row opens
 * /activity/personalinfoedit and its result updates the row; the head opens the picture picker
 * and the chosen picture is uploaded.
 */
public class PersonalInfoActivity extends FrmBaseActivity implements IPersonalInfo.IView {
    /**
     * These codes tell the two results apart in onActivityResult, so they only need to differ from
     * each other.
     */
    public static final int REQUEST_EDIT = 1;
    public static final int REQUEST_PHOTO = 2;
    protected WplPersonalinfoActivityBinding binding;
    protected IPersonalInfo.IPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = WplPersonalinfoActivityBinding.inflate(LayoutInflater.from(this));
        setLayout(binding.getRoot());
        presenter = new PersonalInfoPresenter(pageControl, this);
        initView();
        presenter.start();
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.wpl_personal_info));
        // ACTION_GET_CONTENT with an image MIME type lets any app that offers images answer, and
        // the chosen URI comes back as the result's data.
        binding.rlHead.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO));
    }

    @Override
    public void showUserInfo(String photoUrl, String userName, String ouName) {
        binding.tvName.setText(userName);
        binding.tvDept.setText(ouName);
        ImageUtil.showUserHead(binding.ivHead, binding.tvHead, userName, photoUrl);
    }

    @Override
    public void showUserInfo(Map<String, String> userinfomap) {
        // A null map leaves every row as it was.
        if (userinfomap == null) {
            return;
        }
        binding.tvTitle.setText(userinfomap.get("title"));
        binding.tvSex.setText(userinfomap.get("sex"));
        // The phone view keeps the real number through setRealText, while the text it displays is
        // the form that presenter.getEntryptInfo returns for that same number.
        binding.tvPhone.setRealText(userinfomap.get("mobile"));
        binding.tvPhone.setText(presenter.getEntryptInfo(userinfomap.get("mobile")));
        presenter.addUserInfo(binding.llParent, userinfomap);
    }

    @Override
    public void editInfo(Map<String, String> info, String key) {
        // The title and tag are read from the row's map under the presenter's keys, and key names
        // the row so that its result can be matched back in onActivityResult.
        PersonalInfoEditActivity.go(this, info.get(PersonalInfoPresenter.KEY_TITLE),
                info.get(PersonalInfoPresenter.KEY_TAG), key, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit or pick, or a result without an intent, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_EDIT) {
            presenter.updateInfo(binding.llParent, data.getStringExtra("key"), data.getStringExtra("text"));
        } else if (requestCode == REQUEST_PHOTO && data.getData() != null) {
            // The copy always has the same name, so each new pick overwrites the previous one in
            // the app's cache folder.
            File photo = new File(getCacheDir(), "head.jpg");
            // try-with-resources closes both streams before the upload call, whether or not the
            // copy succeeded.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(photo)) {
                byte[] buffer = new byte[8192];
                // Copies in 8 KB blocks until read stops returning bytes. For example, a
                // 20,000-byte image is written as 8192, 8192 and 3616 bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                // Any error while opening or copying the picture ends in a toast and no upload.
                toast(getString(R.string.user_change_fail));
                return;
            }
            // Only a finished copy reaches this line, and the presenter gets a file path rather
            // than the content URI.
            presenter.updatePhoto(photo.getAbsolutePath());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }
}
