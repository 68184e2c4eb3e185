package com.quaralia.app.v820.init;

import com.quaralia.app.impl.IInit;
import com.quaralia.app.presenter.InitPresenter;
import com.quaralia.ui.baseactivity.control.IPageControl;

/**
 * The start screen's presenter with the skip button and the advert link: skip goes on at once;
 * opening the advert holds the start until the app comes back to the front (event 3270).
 */
public class InitPresenterV8 extends InitPresenter {
    private boolean advertiseOpened;

    public InitPresenterV8(IInit.IView initView, IPageControl pageControl) {
        super(initView, pageControl);
    }

    @Override
    public void clickOnJump() {
        getHandler().removeCallbacksAndMessages(null);
        getHandler().sendEmptyMessage(0);
    }

    public void jumpAdvertiseDeal() {
        advertiseOpened = true;
        getHandler().removeCallbacksAndMessages(null);
    }

    public void recoverJumpAdvertiseDeal() {
        if (advertiseOpened) {
            advertiseOpened = false;
            getHandler().sendEmptyMessage(0);
        }
    }
}
