/*
 * Browses local folders one level at a time through FileChooseLocalModel. Each listing passes
 * whether the model's backflaglist is non-empty, so the view knows whether going back is possible.
 * Tapping a folder descends into it, tapping a file changes nothing here, and backLogic asks the
 * model for the previous level.
 */
package com.quaralia.ui.component.filechoose.presenter;

import com.quaralia.ui.component.filechoose.impl.IFileChooseLocal;
import com.quaralia.ui.component.filechoose.model.FileChooseLocalModel;

import java.io.File;

public class FileChooseLocalPresenter {

    private FileChooseLocalModel model;
    private IFileChooseLocal.IView iView;

    public FileChooseLocalPresenter(IFileChooseLocal.IView iView) {
        this.iView = iView;
        this.model = new FileChooseLocalModel();
    }

    public void start() {
        model.start();
        // An empty first listing shows the error view instead of a list.
        if (model.getFiles().size() <= 0) {
            iView.showError();
        } else {
            iView.showFileList(model.getFiles(), false);
        }
    }

    public void onRefresh() {
        iView.showFileList(model.getFiles(), model.getBackflaglist().size() > 0);
    }

    public void onItemClick(int position) {
        // position indexes the model's current list, so it must match the listing the view last
        // received.
        File file = model
                .getFiles()
                .get(position);
        if (file.isDirectory()) {
            String path = file.getAbsolutePath();
            model.getNextDirFile(path);
            iView.showFileList(model.getFiles(), model.getBackflaglist().size() > 0);
        }
    }

    public void backLogic() {
        model.getBackDirFile();
        iView.showFileList(model.getFiles(), model.getBackflaglist().size() > 0);
    }

    /**
     * 选择状态改变
     */
    public void onCheckedChanged() {
        FileChoose2Presenter.getInstance().onCheckedChanged();
    }
}
