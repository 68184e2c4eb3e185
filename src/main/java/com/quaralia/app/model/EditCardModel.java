/*
 * Loads the cards a user can operate for a portal, split into "add" and "notadd" lists, and sends
 * the chosen order of added cards back. getCards parses the server JSON into OrderCardBean lists
 * and caches both in fields. orderCards builds its request from the cached "add" list, so getCards
 * must complete first. Both operations return RxJava Observables and run their work on the io
 * scheduler.
 */
package com.quaralia.app.model;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.app.bean.OrderCardBean;
import com.quaralia.app.impl.IEditCard;
import com.quaralia.app.restapi.SystemApiCall;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.observer.CustomDataTransformer;
import com.quaralia.core.util.common.StringUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditCardModel implements IEditCard.IModel {
    protected List<ICardBean> cachedAddCards;
    protected List<ICardBean> cachedNotaddCards;
    protected Gson gson;
    /**
     * Gson target type for both card arrays; elements are built as OrderCardBean and exposed as
     * ICardBean.
     */
    protected Type cardBeanListType;

    public EditCardModel() {
        gson = new Gson();
        cardBeanListType = new TypeToken<List<OrderCardBean>>() {
        }.getType();
    }

    public Type getCardBeanListType() {
        return cardBeanListType;
    }

    @Override
    public Observable<Pair<List<ICardBean>, List<ICardBean>>> getCards(String userGuid, String portalGuid) {
        Observable<BaseData<JsonObject>> observable = SystemApiCall.getCanOperateCard(userGuid, portalGuid);
        if (observable == null) {
            // Callers must check for null, since no Observable exists when the API call gives
            // none.
            return null;
        }
        return observable
                .observeOn(Schedulers.io())
                .compose(new CustomDataTransformer<JsonObject, Pair<List<ICardBean>, List<ICardBean>>>() {
                    @Override
                    public Pair<List<ICardBean>, List<ICardBean>> handleCustomData(JsonObject customData) throws Exception {
                        // Each array is parsed separately, so a malformed "add" section leaves
                        // "notadd" unaffected; any parse exception yields an empty list.
                        try {
                            cachedAddCards = gson.fromJson(customData.get("add"), cardBeanListType);
                        } catch (Exception e) {
                            cachedAddCards = new ArrayList<>();
                        }

                        try {
                            cachedNotaddCards = gson.fromJson(customData.get("notadd"), cardBeanListType);
                        } catch (Exception e) {
                            cachedNotaddCards = new ArrayList<>();
                        }
                        // The pair's first element is the added cards and its second the cards not
                        // added; both also stay cached for orderCards and the getters.
                        return new Pair<>(cachedAddCards, cachedNotaddCards);
                    }
                });
    }

    @Override
    public Observable<BaseData<JsonObject>> orderCards(final String portalGuid) {
        // Uses the list cached by getCards at call time; cards moved or reordered in that list
        // before this call decide the sent order.
        return Observable.just(cachedAddCards)
                .map(iCardBeans -> {
                    StringBuilder builder = new StringBuilder();
                    // Example: cards with ids 3 and 7 build "3;7;", which goes through
                    // StringUtil.trim with ";" before it is sent as idlist.
                    for (ICardBean iCardBean: iCardBeans) {
                        builder.append(iCardBean.getId()).append(';');
                    }
                    return StringUtil.trim(builder.toString(), ";");
                })
                .subscribeOn(Schedulers.io())
                .compose(observable -> observable.flatMap(new Function<String, ObservableSource<BaseData<JsonObject>>>() {
                    @Override
                    public ObservableSource<BaseData<JsonObject>> apply(String idlist) throws Exception {
                        return SystemApiCall.orderMyCard(idlist, portalGuid);
                    }
                }));
    }

    @Override
    public List<ICardBean> getCachedAddCards() {
        return cachedAddCards;
    }

    @Override
    public List<ICardBean> getCachedNotaddCards() {
        return cachedNotaddCards;
    }
}
