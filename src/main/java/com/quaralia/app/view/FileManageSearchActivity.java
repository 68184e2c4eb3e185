/*
 * Searches files by name under one or more root folders and lets the user open, send, delete or
 * rename the matches, or, in picker mode, return one file path to the caller. go() launches it
 * with the extras that onCreate reads. Each search from the bar calls searchFile, which walks the
 * roots inside a FrmAsynTask and sorts matches by modification time. Only in the callback are the
 * results copied into the fields. fileLists backs the adapter and is changed in place;
 * allFileLists holds every scanned file and is what reNameFile checks for name clashes.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quaralia.app.R;
import com.quaralia.app.adapter.FileManageAdapter;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.easythread.AsyncCallback;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.task.FrmAsynTask;
import com.quaralia.pagerouter.core.PageRouter;
import com.quaralia.ui.baseactivity.control.NbControl_Search;
import com.quaralia.ui.component.search.CommonSearchActivity;
import com.quaralia.ui.util.ViewUtilKt;
import com.quaralia.ui.widget.dialog.DialogUtil;
import com.quaralia.ui.widget.recyclerview.RvItemClick;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class FileManageSearchActivity extends CommonSearchActivity implements RvItemClick.OnRvItemLongClickListener, RvItemClick.OnRvItemClickListener {

    /**
     * Search bar taken from the page control in onCreate; the cast expects the page's bar to be a
     * NbControl_Search.
     */
    private NbControl_Search nbControl;

    /**
     * Matches shown by the adapter; it is only cleared and refilled, never reassigned, so it stays
     * the same list that was handed to the adapter in onCreate.
     */
    protected List<File> fileLists = new ArrayList<>();
    /**
     * Every non-.temp file found by the last scan, whether or not it matched the keyword;
     * reNameFile looks for name clashes in it.
     */
    protected List<File> allFileLists = new ArrayList<>();
    protected FileManageAdapter adapter;
    /**
     * Root folders to scan; when the launcher passes none this becomes the single attach folder.
     */
    protected String[] attachPath;
    /**
     * Picker mode: a tap returns the file path as the activity result instead of opening the file.
     */
    protected boolean isSelect = false;
    /**
     * Created by the first searchFile call and reused for every later search.
     */
    protected FrmAsynTask task;
    /**
     * True sorts newest first, false oldest first.
     */
    protected boolean isDesc = true;

    public NbControl_Search getNbControl() {
        return nbControl;
    }

    public List<File> getFileLists() {
        return fileLists;
    }

    public List<File> getAllFileLists() {
        return allFileLists;
    }

    public FileManageAdapter getAdapter() {
        return adapter;
    }

    public String[] getAttachPath() {
        return attachPath;
    }

    public boolean getIsSelect() {
        return isSelect;
    }

    public boolean getIsDesc() {
        return isDesc;
    }

    public FrmAsynTask getTask() {
        return task;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These extra keys are the ones go() writes.
        isSelect = getIntent().getBooleanExtra("isSelect", false);
        attachPath = getIntent().getStringArrayExtra("path");
        isDesc = getIntent().getBooleanExtra("isDesc", true);
        // A null path extra, for example go() called with path null, falls back to the attach
        // folder, so findFile always has at least one root to loop over.
        if (attachPath == null) {
            attachPath = new String[]{FileSavePath.getAttachFolder()};
        }

        // fileLists is the list passed here, which is why later code mutates it and calls
        // notifyDataSetChanged rather than handing over a new list.
        adapter = new FileManageAdapter(this, null, fileLists);
        adapter.setItemclickListener(this);
        adapter.setItemLongclickListener(this);
        adapter.setMoreListener(this);
        rvResult.setLayoutManager(new LinearLayoutManager(getContext()));
        rvResult.setAdapter(adapter);

        nbControl = (NbControl_Search) pageControl.getNbBar();
        ViewUtilKt.setViewDpSize(nbControl.ivVoice, 13, 17);
    }

    @Override
    public void onNbSearch(String keyword) {
        // Each submitted search rescans the disk rather than filtering the previous result.
        super.onNbSearch(keyword);
        searchFile();
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The current keyword is added to the search history before the tap is handled.
        searchRecordView.addRecord(keyword);

        if (isSelect) {
            // In picker mode the chosen file's absolute path goes back under resultData with
            // RESULT_OK, and the screen closes.
            Intent intent = new Intent();
            intent.putExtra("resultData", fileLists.get(position).getAbsolutePath());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            FileUtil.doOpenFile(pageControl.getActivity(), fileLists.get(position));
        }
    }

    @Override
    public void onItemLongClick(RecyclerView.Adapter adapter, View view, int position) {
        // The menu entries map to the which values below in order: 0 opens, 1 sends, 2 deletes.
        DialogUtil.showMenuDialog(pageControl.getContext(), "", true, new String[]{getString(R.string.myfile_open), getString(R.string.send), getString(R.string.delete)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchRecordView.addRecord(keyword);

                if (which == 0) {
                    FileUtil.doOpenFile(pageControl.getActivity(), fileLists.get(position));
                } else if (which == 1) {
                    FileUtil.sendFileByOtherApp(pageControl.getContext(), fileLists.get(position));
                } else if (which == 2) {
                    // The entry leaves the list only after the file is actually deleted from disk;
                    // a failed delete keeps the list unchanged and shows a toast.
                    if (fileLists.get(position).delete()) {
                        fileLists.remove(position);
                        adapter.notifyDataSetChanged();

                        // Deleting the last match switches to the same empty-result page that
                        // searchFile shows.
                        if (fileLists.isEmpty()) {
                            pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg, getString(R.string.search_no_result));
                        }
                    } else {
                        toast(getString(R.string.myfile_delete_fail));
                    }
                } else if (which == 3) {
                    // Renaming edits only the part before the last dot, and the extension from the
                    // last dot on is appended again on save; for example notes.v2.txt shows
                    // notes.v2 and keeps .txt.
                    final String oldName = fileLists.get(position).getName();
                    final AlertDialog dialogEdit = new AlertDialog.Builder(getContext(), R.style.epoint_dialog).create();
                    View rootView = View.inflate(getContext(), R.layout.frm_edit_dialog, null);

                    dialogEdit.setView(rootView, 0, 0, 0, 0);
                    final EditText etPassword = (EditText) (rootView.findViewById(R.id.im_dialog_et));
                    etPassword.setHint(getString(R.string.myfile_input_name));
                    etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    String oldNameNoType = oldName.substring(0, oldName.lastIndexOf("."));
                    // Input is capped at 2000 characters.
                    etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
                    etPassword.setText(oldNameNoType);
                    // Puts the cursor after the prefilled name.
                    etPassword.setSelection(oldNameNoType.length());
                    TextView tvTitle = (TextView) (rootView.findViewById(R.id.tv_title));
                    tvTitle.setText(getString(R.string.myfile_rename));
                    TextView tvMessage = (TextView) (rootView.findViewById(R.id.tv_message));
                    tvMessage.setVisibility(View.GONE);
                    Button positive = (Button) rootView.findViewById(R.id.btn_positive);
                    Button negative = (Button) rootView.findViewById(R.id.btn_negative);
                    positive.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String name = etPassword.getText().toString();
                            // An empty name shows a toast and leaves the dialog open so the user
                            // can correct it.
                            if (TextUtils.isEmpty(name)) {
                                toast(getString(R.string.myfile_name_no_null));
                            } else if (TextUtils.equals(name + oldName.substring(oldName.lastIndexOf(".")), oldName)) {
                                dialogEdit.dismiss();
                            } else {
                                // reNameFile resolves clashes against allFileLists in the same
                                // parent folder and returns the final name including the
                                // extension.
                                name = reNameFile(fileLists.get(position).getParent(), name, oldName.substring(oldName.lastIndexOf(".")));
                                File fileNew = new File(fileLists.get(position).getParent(), name);
                                // On success both lists are emptied and a fresh scan rebuilds
                                // them, so the renamed file is sorted again and rematched against
                                // the keyword; the immediate notify shows the emptied list until
                                // the scan's callback refills it.
                                if (fileLists.get(position).renameTo(fileNew)) {
                                    allFileLists.clear();
                                    fileLists.clear();
                                    searchFile();
                                    adapter.notifyDataSetChanged();
                                } else {
                                    toast(getString(R.string.myfile_rename_fail));
                                }
                                // The dialog closes whether renameTo succeeded or not.
                                dialogEdit.dismiss();
                            }
                        }
                    });
                    negative.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogEdit.dismiss();
                        }
                    });
                    dialogEdit.show();
                }
            }
        });
    }

    /**
     * Each call builds fresh local lists. The Callable fills and sorts only these, and the fields
     * read by the adapter are replaced only in onSuccess.
     */
    public void searchFile() {
        if (task == null) {
            task = new FrmAsynTask();
        }
        final List<File> found = new ArrayList<>();
        final List<File> all = new ArrayList<>();
        task.start(new Callable<Object>() {

            @Override
            public Object call() {
                // all receives every scanned file, found only the keyword matches.
                findFile(all, found);
                Collections.sort(found, new Comparator<File>() {
                    public int compare(File file, File newFile) {
                        // The long difference is reduced to -1/0/1 rather than cast to int, since
                        // casting a millisecond difference could overflow and flip the sign.
                        // isDesc only picks which operand is subtracted: true orders by descending
                        // lastModified.
                        long compare;
                        if (isDesc) {
                            // Example with isDesc true: comparing a file modified at 2000 ms with
                            // one modified at 5000 ms gives 5000 - 2000 = 3000 > 0, so the older
                            // file sorts after the newer.
                            compare = newFile.lastModified() - file.lastModified();
                        } else {
                            compare = file.lastModified() - newFile.lastModified();
                        }
                        if (compare == 0) {
                            return 0;
                        } else if (compare > 0) {
                            return 1;
                        } else {
                            return -1;
                        }
                    }
                });
                return null;
            }
        }, new AsyncCallback() {
            @Override
            public void onSuccess(Object o) {
                // Field contents are swapped for the finished scan, and the empty-result page is
                // shown or hidden depending on whether anything matched.
                allFileLists.clear();
                allFileLists.addAll(all);
                fileLists.clear();
                fileLists.addAll(found);
                adapter.notifyDataSetChanged();

                if (fileLists.isEmpty()) {
                    pageControl.getStatusPage().showStatus(R.mipmap.img_file_none_bg, getString(R.string.search_no_result));
                } else {
                    pageControl.getStatusPage().hideStatus();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {

            }
        });
    }

    public void findFile(List<File> all, List<File> found) {
        // Roots are scanned in order and append to the same two lists, so overlapping roots yield
        // the same file more than once.
        for (String s : attachPath) {
            findFile(new File(s), all, found);
        }
    }

    public void findFile(File FolderPath, List<File> all, List<File> found) {
        // A missing root is skipped. listFiles gives null for an unreadable folder or a plain
        // file, and that case adds nothing either.
        if (FolderPath.exists()) {
            File[] filesAll = FolderPath.listFiles();
            if (filesAll != null) {
                for (File file : filesAll) {
                    // Both the name and the keyword are lower-cased, so matching is a
                    // case-insensitive substring test; an empty keyword matches every file.
                    String filename = file.getName().toLowerCase();
                    // .temp files go into neither list.
                    if (file.isFile() && !filename.endsWith(".temp")) {
                        all.add(file);
                        if (filename.contains(keyword.toLowerCase())) {
                            found.add(file);
                        }
                    } else {
                        // Anything that is not a kept file is scanned as a folder unless its path
                        // contains .thumnail. A .temp file also lands here, but it lists to null,
                        // so nothing is added.
                        if (!file.getAbsolutePath().contains(".thumnail")) {
                            findFile(new File(file.getAbsolutePath()), all, found);
                        }
                    }
                }
            }
        }
    }

    // Appends or increments a "(n)" suffix until no file in the same folder has the name
    public String reNameFile(String path, String name, String type) {
        // hasThisName records whether this pass changed the name; number starts again at 1 on
        // every recursive pass.
        boolean hasThisName = false;
        int number = 1;
        for (File file : allFileLists) {
            if (TextUtils.equals(path, file.getParent())) {
                if (TextUtils.equals(name + type, file.getName())) {
                    hasThisName = true;
                    // Example: with report.pdf and report(1).pdf in the folder, report becomes
                    // report(1) on hitting the first file. It becomes report(2) on hitting the
                    // second, because a trailing (1) equal to number is replaced by the next
                    // number. Either list order ends with report(2).pdf.
                    if (name.contains("(") && name.contains(")")) {
                        if (TextUtils.equals("(" + number + ")", name.substring(name.lastIndexOf("(")))) {
                            name = name.substring(0, name.lastIndexOf("("));
                            name = name + "(" + (++number) + ")";
                        } else {
                            name = name + "(" + number + ")";
                        }
                    } else {
                        name = name + "(" + number + ")";
                    }
                }
            }
        }
        // Any change in this pass triggers another full pass with the new name, so a returned name
        // plus type matches no file of allFileLists in that folder.
        if (hasThisName) {
            return reNameFile(path, name, type);
        }
        return name + type;
    }

    /**
     * Launcher: starts from the extras of CommonSearchActivity.getIntent with the downloadfile
     * flag and adds the three keys onCreate reads. It navigates with requestCode so that a picker
     * result returns to the calling activity.
     */
    public static void go(Activity activity, boolean isSelect, String[] path, boolean isDesc, boolean isDownload, int requestCode) {
        Bundle bundle = CommonSearchActivity.getIntent("downloadfile", isDownload).getExtras();
        PageRouter.getsInstance().build("/activity/filemanagersearch")
                .withBundle(bundle)
                .withBoolean("isSelect", isSelect)
                .withStringArray("path", path)
                .withBoolean("isDesc", isDesc)
                .navigation(activity, requestCode);
    }
}
