/*
 * Shows a drop-down panel of portal groups, each group a section of portals, and switches the
 * displayed portal when one is picked. Section data is built from the presenter's cached portal
 * beans through drawerListDatas and createSection. updatePortalData builds the adapter on its
 * first call, through initDrawerPortalData, and refreshes it on later calls. A portal is chosen
 * either by a click or at start through showLastPortal, and both paths go through onPreShowPortal.
 * That method asks the presenter for the portal's cards, then marks the selection, stores the
 * portal guid under showingPortalGuidKey and hides the panel through the showView setter.
 */
package com.quaralia.app.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.quaralia.app.adapter.MainDrawerItemAdapter
import com.quaralia.app.bean.MainDrawerHeaderBean
import com.quaralia.app.bean.MainDrawerItemBean
import com.quaralia.app.databinding.WplPortalChangeFragmentBinding
import com.quaralia.app.factory.F
import com.quaralia.app.impl.IMainModule
import com.quaralia.app.v820.util.CacheUtil
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.core.util.LocalKVUtil
import com.quaralia.platform.service.EpointServiceLoader
import com.quaralia.platform.service.providers.ICommonInfoProvider
import com.google.gson.JsonObject
import com.qmuiteam.qmui.widget.section.QMUISection
import com.qmuiteam.qmui.widget.section.QMUIStickySectionAdapter

open class ChangePortalFragment : Fragment() {

    open var binding: WplPortalChangeFragmentBinding? = null
    /**
     * Must be assigned from outside before data is loaded: with a null presenter drawerListDatas
     * returns an empty list and no portal can be shown.
     */
    open var presenter: IMainModule.IPresenter? = null

    open var datas: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>? = null
    open var mainDrawerItemAdapter: MainDrawerItemAdapter? = null
    /**
     * Told of every assignment to showView, before the animation starts.
     */
    open var showViewChangeListener:OnShowViewChangeListener?=null
    open var showView:Boolean=true
        set(value) {
            field=value
            // Runs on every assignment, even when the value is unchanged, so the animation
            // restarts each time.
            showViewChangeListener?.onShowViewChange(value)
            if (value){
                binding?.let {
                    val animatorSet = AnimatorSet()
                    val animator1 = ObjectAnimator.ofFloat(it.sectionLayout, "alpha", 0f, 0.7f, 1f)
                    val animator2 =ObjectAnimator.ofFloat(it.sectionLayout, "translationY", -100f, 0f)
                    animatorSet.playTogether(animator1,animator2 )
                    animatorSet.setDuration(200).start()
                }

                // The root becomes visible at once, so the 200 ms fade and slide down from -100px
                // can be seen.
                binding?.root?.visibility=View.VISIBLE
            }else{
                binding?.let {
                    val animatorSet = AnimatorSet()
                    val animator1 = ObjectAnimator.ofFloat(it.sectionLayout, "alpha", 1f, 0.7f, 0f)
                    val animator2 =ObjectAnimator.ofFloat(it.sectionLayout, "translationY", 0f, -100f)
                    animatorSet.playTogether(animator1,animator2 )
                    animatorSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            super.onAnimationEnd(animation)
                            // showView is checked again because it may have been set back to true
                            // during the 200 ms fade; in that case the root stays visible.
                            if (!showView) binding?.root?.visibility=View.INVISIBLE
                        }
                    })
                    animatorSet.setDuration(200).start()
                }

            }
        }
    /**
     * 竖列格式的门户数据，>portalTypeMinNum时，才显示门户分组标题栏
     */
    val portalTypeMinNum=1

    /**
     * 进入app后，显示的上次关闭时显示的门户，使用该key可进行持久化
     */
    var showingPortalGuidKey = ""
    /**
     * It is read when the persistence keys are built, so it must be set before onViewCreated for
     * the stored portal key to include it.
     */
    var tabGuid=""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = WplPortalChangeFragmentBinding.inflate(inflater, container, false)
        // binding is non-null from here on; the other methods use safe calls, so view work done
        // before this point is skipped.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the container around the list hides the panel.
        binding?.flPortalContainer?.setOnClickListener {
            showView=false
        }
        // Limits the list to 60% of the screen height; for example, a 2000px-high screen gives a
        // maximum of 1200px.
        binding?.sectionLayout?.maxHeight = (0.6 * resources.displayMetrics.heightPixels).toInt()
        // Combines tabGuid and the login id, so each tab and user keeps its own last-shown portal;
        // the key is computed once, here.
        showingPortalGuidKey = "showing_protalguid_" + tabGuid +
                EpointServiceLoader.get(ICommonInfoProvider::class.java).userInfo.optString("loginid")

    }

    open fun updatePortalData() {
        // datas is replaced by freshly built beans on each call, so selection flags on the old
        // beans are dropped; the selection is restored below from the stored guid.
        datas = drawerListDatas
        // The first call creates the adapter, which also shows the last portal through
        // showLastPortal.
        if (mainDrawerItemAdapter == null) {
            initDrawerPortalData()
        } else {
            mainDrawerItemAdapter?.setData(datas)
            // portalTypeMinNum is 1, so group headers appear only when there are two or more
            // groups.
            mainDrawerItemAdapter?.setDisplayHeader(datas!!.size > portalTypeMinNum)
        }
        datas?.let {
            for (section in it) {
                val itemCount = section.itemCount
                for (j in 0 until itemCount) {
                    val mainDrawerItemBean = section.getItemAt(j)
                    // The first item whose guid equals the stored value is marked and the method
                    // returns; with no match it falls through to a plain refresh.
                    if (TextUtils.equals(
                            LocalKVUtil.getConfigValue(showingPortalGuidKey),
                            mainDrawerItemBean.portalguid
                        )
                    ) {
                        mainDrawerItemBean.isSelected = true
                        mainDrawerItemAdapter?.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        mainDrawerItemAdapter?.notifyDataSetChanged()
    }

    /**
     * 初始化
     */
    open fun initDrawerPortalData() {
        // The adapter comes from the factory by name, and the cast throws if the factory returns
        // another type.
        val adapter = F.adapter.newInstance("MainDrawerItemAdapter") as MainDrawerItemAdapter
        adapter.setData(datas)
        // datas must already be set; updatePortalData assigns it before calling here.
        adapter.setDisplayHeader(datas!!.size > portalTypeMinNum)

        adapter.setCallback(object :
            QMUIStickySectionAdapter.Callback<MainDrawerHeaderBean, MainDrawerItemBean> {
            override fun loadMore(
                section: QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>,
                loadMoreBefore: Boolean
            ) {
            }

            override fun onItemLongClick(
                holder: QMUIStickySectionAdapter.ViewHolder,
                position: Int
            ): Boolean {
                if (holder is MainDrawerItemAdapter.HeaderViewHolder) {
                    return false
                }
                return false
            }

            override fun onItemClick(holder: QMUIStickySectionAdapter.ViewHolder, position: Int) {
                // A header click folds or unfolds its section, and any other row switches to that
                // portal.
                if (holder is MainDrawerItemAdapter.HeaderViewHolder) {
                    // toggle fold
                    adapter.toggleFold(
                        holder.adapterPosition,
                        false
                    )
                } else {
                    val drawerDataBean = adapter.getSectionItem(position)
                    // Uses isFirst true and the default needLoading true, so a user pick may show
                    // loading, unlike the start-up call.
                    onPreShowPortal(drawerDataBean, showingPortalGuidKey, true)
                }
            }
        })
        mainDrawerItemAdapter = adapter
        // The adapter is attached only when the view exists.
        binding?.sectionLayout?.let {
            it.setAdapter(mainDrawerItemAdapter, false)
            it.setLayoutManager(LinearLayoutManager(it.context))
            it.recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        }
        // Restores the stored portal, or falls back to the first available one.
        showLastPortal(showingPortalGuidKey)
    }

    /**
     * 获取用于展示Drawer的数据
     */
    open val drawerListDatas: MutableList<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>
        get() {
            var list = mutableListOf<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>()

            // A null presenter or cache leaves the list empty.
            val portalBeans = presenter?.cachedPortalBeans

            portalBeans?.let {
                for (i in it.indices) {
                    // The index i is passed so that createSection reads the children of the same
                    // group; every section starts unfolded.
                    list.add(createSection(it[i].portalname, false, i))//展开各个折叠
                }

            }
            return list
        }

    /**
     * 通过门户组获取配置信息
     *
     * @param headerText
     * @param isFold
     * @param position
     */
    protected open fun createSection(
        headerText: String,
        isFold: Boolean,
        position: Int
    ): QMUISection<MainDrawerHeaderBean, MainDrawerItemBean> {
        val headerBean = MainDrawerHeaderBean()
        val listBean: MutableList<MainDrawerItemBean> = mutableListOf()

        val portalBeans = presenter?.cachedPortalBeans

        portalBeans?.let {
            // position indexes the same cached list that drawerListDatas iterates, so it refers to
            // the group whose name is headerText.
            val portalChildrenBeans = it[position].children
            headerBean.title = headerText
            for (i in portalChildrenBeans.indices) {
                val bean = MainDrawerItemBean()
                bean.title = portalChildrenBeans[i].portalname
                bean.portalguid = portalChildrenBeans[i].portalguid
                bean.leftIconUrl = portalChildrenBeans[i].iconimgurl
                bean.backgroundimgurl = portalChildrenBeans[i].backgroundimgurl
                listBean.add(bean)
            }

        }


        // With no cached data, the header has no title and the section is empty.
        return QMUISection(headerBean, listBean, isFold)
    }

    /**
     * 显示上次门户
     *
     * @param showingPortalGuidKey
     */
    open fun showLastPortal(showingPortalGuidKey: String, isLocal: Boolean = false) {
        if (datas != null) {
            // Looks for the item whose guid matches the one saved by onPreShowPortal under this
            // key.
            val guid = LocalKVUtil.getConfigValue(showingPortalGuidKey)
            for (section in datas!!) {
                val itemCount = section.itemCount
                for (j in 0 until itemCount) {
                    val mainDrawerItemBean = section.getItemAt(j)!!
                    if (TextUtils.equals(guid, mainDrawerItemBean.portalguid)) {
                        // needLoading is false at start-up, and isLocal is passed through to
                        // getCards.
                        onPreShowPortal(mainDrawerItemBean, showingPortalGuidKey, true, false, isLocal)
                        return
                    }
                }
            }
            // 如果是新用户，路径是全新安装，显示第一个Section下的第一个Item
            if (datas!!.isNotEmpty()) {
                for (section in datas!!) {
                    if (section.itemCount > 0) {
                        onPreShowPortal(
                            section.getItemAt(0),
                            showingPortalGuidKey,
                            true,
                            false,
                            isLocal
                        )
                        return
                    }
                }
            }
        }
    }



    /**
     * 切换门户
     * @param item  切换门户的item item选中后要显示的文字信息
     */
    protected open fun onPreShowPortal(
        item: MainDrawerItemBean?,
        showingPortalGuidKey: String?,
        isFirst:Boolean=false,
        needLoading: Boolean = true,
        isLocal: Boolean = false
    ) {
        item?.let {  it ->
            presenter?.getCards(it.portalguid,isFirst, needLoading, isLocal,object : SimpleCallBack<Int?> {
                override fun onResponse(t: Int?) {
                    // This reduces to t != 1, so a response of 1 leaves the title, background and
                    // cached title unchanged but still updates the selection below.
                    if (t == null || t != 1){
                        presenter?.setTitle(item.title)
                        presenter?.setBackground(item.backgroundimgurl)
                        // 将当前门户持久化
                        CacheUtil.writeCache(
                            "showing_protaltitle_" + tabGuid +
                                    EpointServiceLoader.get(ICommonInfoProvider::class.java).userInfo.optString("loginid"), item.title
                        )
                    }

                    // Clears every flag first, so only the chosen item stays selected.
                    resetSelectStatus(datas)
                    item.isSelected = true
                    // With a null or empty key the selection changes but the list is not refreshed
                    // and the panel stays open.
                    if (!showingPortalGuidKey.isNullOrEmpty()) {
                        // 保存当前显示门户的guid
                        presenter?.cachedPortalBeans?.let { portalBeans ->
                            for (portalBean in portalBeans) {
                                for (portalChildrenBean in portalBean.children) {
                                    // The guid is saved only if the item still exists among the
                                    // cached portal children; otherwise the old value is kept.
                                    if (portalChildrenBean != null && portalChildrenBean.portalguid == item.portalguid) {
                                        LocalKVUtil.setConfigValue(showingPortalGuidKey, item.portalguid)
                                    }
                                }
                            }
                        }
                        mainDrawerItemAdapter?.notifyDataSetChanged()
                        // Hides the panel only after a successful response.
                        showView=false
                    }

                }

                // A failed load leaves the selection, the stored guid and the panel unchanged.
                override fun onFailure(errorCode: Int, errorMsg: String?, errorData: JsonObject?) {

                }
            })
        }

    }

    /**
     * 重置选中状态
     */
    open fun resetSelectStatus(datas: List<QMUISection<MainDrawerHeaderBean, MainDrawerItemBean>>?) {
        // A null list is ignored.
        datas?.let {
            for (section in it) {
                val itemCount = section.itemCount
                for (j in 0 until itemCount) {
                    val item = section.getItemAt(j)
                    item.isSelected = false
                }
            }
        }

    }
    interface OnShowViewChangeListener{
        fun onShowViewChange(show:Boolean)
    }
}
