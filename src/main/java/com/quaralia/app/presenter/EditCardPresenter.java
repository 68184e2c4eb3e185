/*
 * Loads the current user's cards for one portal as two lists and lets the user move cards between
 * them before saving the order. start() asks the model for the cards and passes both lists of the
 * resulting pair to the view. The click listener then edits the model's cached display and hidden
 * lists in place and asks the view to redraw, so the view and model work on the same list objects.
 * saveData() sends the order for the portal and tells the view on success; failures of either
 * request only show a short toast.
 */
package com.quaralia.app.presenter;

import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.impl.IEditCard;
import com.quaralia.app.model.EditCardModel;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.rxjava.observer.TObserver;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class EditCardPresenter implements IEditCard.IPresenter {

    protected final IEditCard.IModel model = new EditCardModel();

    public String getPortalGuid() {
        return portalGuid;
    }

    public IEditCard.IModel getModel() {
        return model;
    }

    public IEditCard.IView getiView() {
        return iView;
    }

    public IPageControl getPageControl() {
        return pageControl;
    }

    protected final IPageControl pageControl;
    protected final IEditCard.IView iView;
    protected final String portalGuid;
    protected final String tabGuid;

    public EditCardPresenter(IPageControl pageControl, IEditCard.IView iView, String portalGuid, String tabGuid) {
        this.pageControl = pageControl;
        this.iView = iView;
        this.portalGuid = portalGuid;
        this.tabGuid = tabGuid;
    }

    @Override
    public void start() {
        // The user guid comes from the shared common-info provider. If the model returns null,
        // nothing is subscribed and the view receives no cards.
        Observable<Pair<List<ICardBean>, List<ICardBean>>> cardsObvervable = model.getCards(EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid"), portalGuid);
        if (cardsObvervable != null) {
            // Results are delivered on the main thread, so the callbacks below can touch the view
            // directly.
            cardsObvervable
                    .compose(Transformer.switchSchedulers(iView))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new TObserver<Pair<List<ICardBean>, List<ICardBean>>>() {
                        @Override
                        protected void onError(int errorCode, String errorMsg, JsonObject object) {
                            ToastUtil.toastShort(errorMsg);
                        }

                        @Override
                        protected void onSuccess(Pair<List<ICardBean>, List<ICardBean>> data) {
                            // The pair's first and second lists are handed to the view in that
                            // order.
                            iView.showOrderCards(data.first, data.second);
                        }
                    });
        }
    }

    @Override
    public List<ICardBean> getHiddedCards() {
        return model.getCachedNotaddCards();
    }

    @Override
    public List<ICardBean> getDisplayCards() {
        return model.getCachedAddCards();
    }

    @Override
    public RvItemClick.OnRvItemClickListener getItemClickListener() {
        // Both lists are fetched again on every click, so the listener always acts on whatever the
        // model holds at that moment.
        return (adapter, view, position) -> {
            List<ICardBean> displayCards = getDisplayCards();
            List<ICardBean> hiddedCards = getHiddedCards();
            // the item's tag marks whether it belongs to the displayed list
            boolean display = (boolean) view.getTag();
            // A displayed card goes to the front of the hidden list, and a hidden card goes to the
            // end of the displayed list. Example: displayed [A,B,C], tapping position 1 gives
            // displayed [A,C] and puts B first among the hidden cards.
            if (display) {
                ICardBean card = displayCards.get(position);
                displayCards.remove(position);
                hiddedCards.add(0, card);
                iView.notifyDataSetChanged();
            } else {
                ICardBean card = hiddedCards.get(position);
                hiddedCards.remove(position);
                displayCards.add(card);
                iView.notifyDataSetChanged();
            }
        };
    }

    @Override
    public void saveData() {
        // Only the portal guid is passed; the model decides which order it sends.
        model.orderCards(portalGuid).compose(Transformer.switchSchedulers(iView))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DataObserver<JsonObject>() {
                    @Override
                    protected void onSuccess(JsonObject data) {
                        iView.saveSuccess();
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg, JsonObject object) {
                        ToastUtil.toastShort(errorMsg);
                    }
                });
    }
}
