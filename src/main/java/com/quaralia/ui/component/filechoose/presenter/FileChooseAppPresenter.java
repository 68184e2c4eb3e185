/*
 * Drives the tabs of sorted files. start has the model scan once and shows every list at the
 * current tab. changeTab asks the view to animate toward a new tab before recording it. Check
 * changes are relayed to the shared FileChoose2Presenter.
 */
package com.quaralia.ui.component.filechoose.presenter;

import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.component.filechoose.impl.IFileChooseApp;
import com.quaralia.ui.component.filechoose.model.FileChooseAppModel;

public class FileChooseAppPresenter {

    private IFileChooseApp.IView iView;
    private IPageControl control;
    private FileChooseAppModel model;
    private int pageIndex = 0;

    public FileChooseAppPresenter(IPageControl control, IFileChooseApp.IView iView) {
        this.control = control;
        this.iView = iView;
        this.model = new FileChooseAppModel(control.getActivity());
    }

    public void start() {
        model.scanFilesFromPath();
        iView.showFileList(model.getFileLists(), pageIndex);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void changeTab(int position) {
        // Picking the tab already shown does nothing, so no animation runs.
        if (pageIndex == position)
            return;
        //切换动画方向
        iView.changeTabAnim(pageIndex, position, model.getFileLists().get(position).size());
        // Updated only after changeTabAnim has received the old index and the target tab's item
        // count. For a move from tab 0 to tab 2, it gets 0, 2 and the size of list 2.
        pageIndex = position;
    }

    /**
     * 选择状态改变
     */
    public void onCheckedChanged() {
        FileChoose2Presenter.getInstance().onCheckedChanged();
    }
}
