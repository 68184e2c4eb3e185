/*
 * Declares the contracts for editing which cards are shown and in what order. The model returns
 * the sortable and non-sortable lists together as an RxJava Observable of a Pair built from two
 * locally stored strings, keeps cached copies, and saves a new order by sending the card ids. The
 * presenter exposes both lists and an item-click listener, and the view hears saveSuccess after
 * saving.
 */
package com.quaralia.app.impl;

import android.util.Pair;

import com.quaralia.app.bean.ICardBean;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interfaces.ILoadingView;
import com.quaralia.ui.baseactivity.control.IBasePresenter;
import com.quaralia.ui.widget.recyclerview.RvItemClick;
import com.google.gson.JsonObject;

import io.reactivex.Observable;

import java.util.List;

public interface IEditCard {
    /**
     * Builds on ILoadingView instead of the IBaseView used by the other contracts here.
     */
    interface IView extends ILoadingView {
        /**
         * 保存成功
         */
        void saveSuccess();

        /**
         * 显示可排序卡片  和 不可排序卡片
         */
        void showOrderCards(List<ICardBean> addCards, List<ICardBean> notAddCards);

        /**
         * Lets the presenter redraw lists it changed in place, without passing them to the view
         * again.
         */
        void notifyDataSetChanged();
    }

    interface IModel {
        /**
         * 获取可排序卡片数据和不可排序卡片数据
         */
        Observable<Pair<List<ICardBean>, List<ICardBean>>> getCards(String localMainCards, String localOwnCards);

        /**
         * 获取可排序卡片数据
         */
        List<ICardBean> getCachedAddCards();

        /**
         * 获取缓存的不可排序的数据
         */
        List<ICardBean> getCachedNotaddCards();

        /**
         * 调用接口 更新卡片顺序
         */
        Observable<BaseData<JsonObject>> orderCards(String orderCardIds);
    }

    interface IPresenter extends IBasePresenter {
        /**
         * 获取列表
         */
        List<ICardBean> getDisplayCards();

        /**
         * 获取列表
         */
        List<ICardBean> getHiddedCards();

        /**
         * 保存
         */
        void saveData();

        /**
         * 获取点击事件监听
         */
        RvItemClick.OnRvItemClickListener getItemClickListener();

    }
}
