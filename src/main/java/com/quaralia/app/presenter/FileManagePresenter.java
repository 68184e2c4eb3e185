/*
 * Drives a tabbed file-manager screen whose file lists, root path and sort order live in the
 * model. pageIndex is the shared state: clicks, long-clicks, popup actions and select-all all
 * resolve a file as fileLists.get(pageIndex).get(position). This means each position is an index
 * into the current tab's list. In select mode a click returns the file's path and size to the
 * caller and closes the activity. Otherwise files can be opened, deleted, sent through
 * SendToActivity, or renamed through a dialog that avoids name clashes. start() also offers to
 * save a file that the send-to flow is holding.
 */
package com.quaralia.app.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quaralia.app.R;
import com.quaralia.app.impl.IFileManage;
import com.quaralia.app.model.FileManageModel;
import com.quaralia.app.util.IMAuthUtil;
import com.quaralia.app.view.FileManageSearchActivity;
import com.quaralia.app.widget.sendto.SendToActivity;
import com.quaralia.app.widget.sendto.SendToUtil;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.util.common.EJSUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.List;

public class FileManagePresenter implements IFileManage.IPresenter {

    private final IPageControl control;
    private IFileManage.IModel iModel;
    private IFileManage.IView iView;
    /**
     * Index of the current tab; it starts at 0 and is changed only by changeTab.
     */
    private int pageIndex = 0;
    /**
     * Set on each long-click so the menu listener maps the chosen index against the same item set
     * that was shown; it stays null until the first long-click.
     */
    private Boolean isIMAuth;

    public IFileManage.IModel getiModel() {
        return iModel;
    }

    public IPageControl getControl() {
        return control;
    }

    public IFileManage.IView getiView() {
        return iView;
    }

    public Boolean getIMAuth() {
        return isIMAuth;
    }

    public FileManagePresenter(IPageControl control, IFileManage.IView iView) {
        this.control = control;
        this.iView = iView;
        // The model is built from the page's activity.
        iModel = new FileManageModel(control.getActivity());
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    @Override
    public void start() {
        // The model scans the files before the title and lists are shown, so the view gets current
        // data.
        iModel.scanFilesFromPath();
        iView.showTitle(iModel.getTitle());
        iView.showFileList(iModel.getFileLists(), pageIndex);
        // The save prompt comes last, after the lists have been drawn.
        showSaveFile();
    }

    @Override
    public void reverseList() {
        iModel.reverseList();
        iView.showFileList(iModel.getFileLists(), pageIndex);
    }

    @Override
    public void searchFile(boolean allowReverse) {
        FileManageSearchActivity.go(control.getActivity(), iModel.isSelectModel(), iModel.getRootPath(), iModel.isDesc(), allowReverse, 1);
    }

    @Override
    public void deleteFiles(List<File> files) {
        // Files are deleted only after the user confirms; no listener is attached to the negative
        // button.
        DialogUtil.showConfirmDialog(control.getContext(), control.getContext().getString(R.string.myfile_delete_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        control.showLoading();
                        iModel.deleteFiles(files, new SimpleCallBack<Object>() {
                            @Override
                            public void onResponse(Object o) {
                                control.hideLoading();
                                // After a successful delete the edit state is left and the current
                                // tab is redrawn from the model's lists.
                                iView.cancelEditState();
                                iView.showFileList(iModel.getFileLists(), pageIndex);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                                control.hideLoading();
                                control.toast(errorMsg);
                            }
                        });
                    }
                }, null);
    }

    @Override
    public void changeTab(int newTabIndex) {
        int preTabIndex = pageIndex;
        // Selecting the tab that is already shown does nothing.
        if (preTabIndex == newTabIndex) {
            return;
        }
        // The animation gets the old index and the new tab's file count before pageIndex moves.
        iView.changeTabAnim(preTabIndex, newTabIndex, iModel.getFileLists().get(newTabIndex).size());
        pageIndex = newTabIndex;
    }

    @Override
    public void clickFile(int pos) {
        // The position indexes the list of the tab that is currently shown.
        File file = iModel.getFileLists().get(pageIndex).get(pos);
        if (iModel.isSelectModel()) {
            returnSelected(file.getAbsolutePath());
        } else {
            FileUtil.doOpenFile(control.getActivity(), file);
        }
    }

    @Override
    public void longClickFile(int position) {
        isIMAuth = IMAuthUtil.getInstance().isIMAuth();
        String[] indexs;
        // With IM auth the menu is open, send, delete (0, 1, 2); without it the menu is open,
        // delete (0, 1).
        if (isIMAuth) {
            indexs = new String[]{control.getActivity().getString(R.string.myfile_open), control.getActivity().getString(R.string.send), control.getActivity().getString(R.string.delete)};
        } else {
            indexs = new String[]{control.getActivity().getString(R.string.myfile_open), control.getActivity().getString(R.string.delete)};
        }
        DialogUtil.showMenuDialog(control.getContext(), "", true, indexs, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                File file = iModel.getFileLists().get(pageIndex).get(position);
                if (which == 0) {
                    FileUtil.doOpenFile(control.getActivity(), file);
                } else if (isIMAuth && which == 1) {
                    shareFile(file);
                } else if ((!isIMAuth && which == 1) || which == 2) {
                    delFile(file, position);
                } else if (which == 3) {
                    reNameFile(file);
                }
            }
        });
    }

    public void shareFile(File file) {
        // The path is stored in the SendToUtil singleton before the send screen starts, so that
        // screen can read it.
        SendToUtil.getInstance().sendFileUrl = file.getPath();
        SendToActivity.go(control.getActivity());
    }

    public void delFile(File file, int position) {
        // The entry is removed from the in-memory list only if the file was really deleted; the
        // list is then redrawn without a rescan.
        if (file.delete()) {
            iModel.getFileLists().get(pageIndex).remove(position);
            iView.showFileList(iModel.getFileLists(), pageIndex);
            ToastUtil.toastShort(control.getActivity().getString(R.string.myfile_delete_success));
        } else {
            control.toast(control.getActivity().getString(R.string.myfile_delete_fail));
        }
    }

    public void reNameFile(File file) {
        final String oldName = file.getName();
        final AlertDialog dialogEdit = new AlertDialog.Builder(control.getContext(), R.style.epoint_dialog).create();
        @SuppressLint("InflateParams") View view = View.inflate(control.getContext(), R.layout.frm_edit_dialog, null);
        dialogEdit.setView(view, 0, 0, 0, 0);

        final EditText etPassword = view.findViewById(R.id.im_dialog_et);
        etPassword.setHint(control.getActivity().getString(R.string.myfile_input_name));
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
        // The field shows the text before the last dot, where the extension starts. For "a.b.pdf"
        // the field shows "a.b", and entering "c" yields "c.pdf".
        String name = oldName;
        // The field shows everything before the last dot. A name with no dot shows in full, and
        // ".cfg" shows an empty field.
        if (oldName.contains(".")) {
            name = oldName.substring(0, oldName.lastIndexOf("."));
        }
        // Input is capped at 2000 characters.
        etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        etPassword.setText(name);
        // The cursor is placed at the end of the prefilled name.
        etPassword.setSelection(name.length());

        ((TextView) view.findViewById(R.id.tv_title)).setText(control.getActivity().getString(R.string.myfile_rename));
        ((TextView) view.findViewById(R.id.tv_message)).setVisibility(View.GONE);
        final Button button = view.findViewById(R.id.btn_positive);
        final Button button1 = view.findViewById(R.id.btn_negative);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newName = etPassword.getText().toString();
                // An empty name is refused and the dialog stays open.
                if (TextUtils.isEmpty(newName)) {
                    control.toast(control.getActivity().getString(R.string.myfile_name_no_null));
                    return;
                }
                // The extension is taken with its dot from the old name and added back to the
                // typed name.
                String extension = oldName.contains(".") ? oldName.substring(oldName.lastIndexOf(".")) : "";
                // If the result equals the old name, the dialog closes without touching the disk.
                if (TextUtils.equals(newName + extension, oldName)) {
                    dialogEdit.dismiss();
                    return;
                }
                // The name is checked against the files in every tab and given a "(n)" suffix if
                // it clashes.
                newName = reNameFile(newName, extension);
                File newFile = new File(file.getParent(), newName);
                // A successful rename triggers a full rescan; a failure shows a toast. The dialog
                // closes in both cases.
                if (file.renameTo(newFile)) {
                    updateFiles();
                } else {
                    control.toast(control.getActivity().getString(R.string.myfile_rename_fail));
                }
                dialogEdit.dismiss();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogEdit.dismiss();
            }
        });

        dialogEdit.show();
    }

    @Override
    public void returnSelected(String filePath) {
        JsonObject jsonObject = new JsonObject();
        // The caller receives the path and size in bytes; File.length gives 0 for a path that does
        // not exist.
        jsonObject.addProperty("path", filePath);
        jsonObject.addProperty("size", new File(filePath).length());
        EJSUtil.ejsResult(control.getActivity(), jsonObject.toString());
        // The activity closes right after the result is posted.
        control.getActivity().finish();
    }

    @Override
    public void selectAll(boolean selectAll) {
        // Select-all applies only to the tab that is shown.
        iView.selectAll(selectAll, pageIndex);
    }

    @Override
    public void updateFiles() {
        // Rescanning rebuilds the lists, then the current tab is redrawn.
        iModel.scanFilesFromPath();
        iView.showFileList(iModel.getFileLists(), pageIndex);
    }

    @Override
    public void clickMore(int position) {
        File item = iModel.getFileLists().get(pageIndex).get(position);
        iView.showPop(item.getName(), position);
    }

    @Override
    public void popDel(int position) {
        File item = iModel.getFileLists().get(pageIndex).get(position);
        delFile(item, position);
    }

    @Override
    public void popShare(int position) {
        File item = iModel.getFileLists().get(pageIndex).get(position);
        shareFile(item);
    }

    @Override
    public void clickRename(int position) {
        File item = iModel.getFileLists().get(pageIndex).get(position);
        reNameFile(item);
    }

    /**
     * Appends a "(n)" suffix to the name until it no longer collides with an existing file.
     */
    public String reNameFile(String name, String appendName) {
        // update records a clash in this pass. Any clash triggers a recursive call with the
        // adjusted name, and the recursion ends once a full pass finds none.
        boolean update = false;
        int addNumber = 1;
        // Only the model's in-memory lists across all tabs are compared, not the disk. The name
        // can change mid-pass, so later files are compared against the adjusted name.
        for (List<File> fileList : iModel.getFileLists()) {
            for (File item : fileList) {
                if (TextUtils.equals(name + appendName, item.getName())) {
                    update = true;
                    // A trailing "(1)" is bumped to "(2)"; any other parenthesised ending gets
                    // "(1)" appended. Example: "a(1)" becomes "a(2)", while "a(2)" becomes
                    // "a(2)(1)".
                    if (name.contains("(") && name.contains(")")) {
                        String intNumber = "(" + addNumber + ")";
                        String lastIndex = name.substring(name.lastIndexOf("("));
                        if (TextUtils.equals(intNumber, lastIndex)) {
                            name = name.substring(0, name.lastIndexOf("("));
                            addNumber++;
                            name = name + "(" + addNumber + ")";
                        } else {
                            name = name + "(" + addNumber + ")";
                        }
                    } else {
                        // With no parentheses, "(1)" is appended: for "a" plus ".pdf" clashing
                        // with "a.pdf", the name becomes "a(1)".
                        name = name + "(" + addNumber + ")";
                    }
                }
            }
        }
        if (update) {
            // The counter restarts at 1 in the recursive pass; it works on the adjusted name.
            return reNameFile(name, appendName);
        }
        // The extension is joined on only when the name no longer clashes.
        return name + appendName;
    }

    public void showSaveFile() {
        // The prompt appears only while a send-to file is pending.
        if (SendToUtil.getInstance().isSendTo()) {
            DialogUtil.showConfirmDialog(control.getContext(), control.getActivity().getString(R.string.wpl_remind), control.getActivity().getString(R.string.wpl_myfile_save_file), false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //保存转发文件
                    control.showLoading();
                    iModel.copyFile(new SimpleCallBack<Object>() {
                        @Override
                        public void onResponse(Object o) {
                            control.hideLoading();
                            // The copy callback's result is cast to int and used as the tab to
                            // switch to. If that tab is already shown, changeTab does nothing and
                            // the lists are simply redrawn.
                            changeTab((int) o);
                            iView.showFileList(iModel.getFileLists(), pageIndex);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                            control.hideLoading();
                            control.toast(errorMsg);
                        }
                    });
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining clears the pending send-to state and closes the screen.
                    SendToUtil.getInstance().clear();
                    control.getActivity().finish();
                }
            });
        }
    }

}
