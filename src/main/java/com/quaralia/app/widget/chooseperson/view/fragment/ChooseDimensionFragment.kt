/*
 * Loads a list of dimensions through the plugin router and lets the user pick one to go on
 * choosing people. initView hides unused parts of the layout, sets up a status page on the
 * inherited pageControl and starts getDimensionList. The callback parses the "dimensionslist"
 * array and passes it to updateData, which builds the RecyclerView adapter. Tapping an item stores
 * the chosen DimensionBean on the host ChoosePersonActivity and switches it to the DimensionOu
 * fragment. onDestroy nulls pageControl, so the callbacks check it before use.
 */
package com.quaralia.app.widget.chooseperson.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.quaralia.app.R
import com.quaralia.ui.widget.recyclerview.RvItemClick
import com.quaralia.app.databinding.WplChoosePersonFragmentBinding
import com.quaralia.app.v820.main.contact.bean.DimensionBean
import com.quaralia.app.widget.chooseperson.adapter.ChooseDimensionAdapter
import com.quaralia.app.widget.chooseperson.impl.IChoosePerson
import com.quaralia.app.widget.chooseperson.view.activity.ChoosePersonActivity
import com.quaralia.core.net.SimpleCallBack
import com.quaralia.plugin.router.PluginRouter
import com.quaralia.ui.baseactivity.control.NonFullStatusControl
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import kotlin.LazyThreadSafetyMode

class ChooseDimensionFragment : ChooseBaseFragment() {
    /**
     * Created on first access from the fragment's own layoutInflater, not the inflater passed to
     * onCreateView, with no locking, so it must only be touched from one thread.
     */
    val binding: WplChoosePersonFragmentBinding by lazy(LazyThreadSafetyMode.NONE) { WplChoosePersonFragmentBinding.inflate(layoutInflater) }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateView(inflater, container, savedInstanceState)
        // This is the first access of binding, so the layout is inflated here and handed to the
        // base class before the root view is returned.
        setLayout(binding.root)
        return rootView
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }
    override fun onFragmentVisible() {
        super.onFragmentVisible()
        // Runs on every visibility change; if choosePersonActivity is null nothing is refreshed.
        choosePersonActivity?.updateBottomActionBarCount()
    }
    override fun initView() {
        super.initView()
        binding.rvParentou.visibility = View.GONE
        binding.seqLine.visibility = View.GONE

        binding.rlCheckbox.visibility = View.GONE

        // The status page uses binding.flStatus and binding.rvList for the empty and error states
        // shown by the network callbacks.
        val statusControl = NonFullStatusControl(pageControl, binding.flStatus, binding.rvList)
        pageControl.setStatusPage(statusControl)
        val statusControl2 = NonFullStatusControl(pageControl, binding.flStatus, binding.rvList)
        pageControl.setStatusPage(statusControl2)
        getDimensionList()
    }

    fun getDimensionList(){
        // Capacity 1 fits the single "method" entry.
        val params = HashMap<String, String>(1)
        params["method"] = "getDimensionList"
        PluginRouter.getInstance().route(context, "contact.provider.serverOperation", params, object :
            SimpleCallBack<JsonObject?> {
            override fun onResponse(result: JsonObject?) {
                // The loading indicator is hidden before any check, even if the fragment is
                // already detached.
                if (activity is ChoosePersonActivity){
                    (activity as ChoosePersonActivity).hideLoading()
                }
                var lst:List<DimensionBean>? = null
                // If result is null or parsing throws, lst stays null and the status page is left
                // as it was.
                try {
                    lst = Gson().fromJson<List<DimensionBean>>(
                        result?.getAsJsonArray("dimensionslist"),
                        object : TypeToken<List<DimensionBean>>() {}.type
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Parsing runs first, but nothing touches the UI once the fragment is detached or
                // onDestroy has nulled pageControl.
                if (!isAdded || pageControl == null) return
                lst?.apply {
                    // An empty array shows the empty icon and message; otherwise the status is
                    // hidden and the list is rebuilt.
                    if (isEmpty()) {
                        pageControl.statusPage
                            .showStatus(
                                R.mipmap.load_icon_zwlxr,
                                getString(R.string.contact_department_empty)
                            )
                    } else {
                        pageControl.statusPage
                            .hideStatus()
                        updateData(this)
                    }
                }
            }

            override fun onFailure(errorNo: Int, errorMsg: String?, result: JsonObject?) {
                if (activity is ChoosePersonActivity){
                    (activity as ChoosePersonActivity).hideLoading()
                }
                // The error message is toasted before the detach check, so it can appear after the
                // fragment is gone.
                toast(errorMsg)
                if (!isAdded || pageControl == null) return

                // A failure shows the same empty state as an empty list.
                pageControl.statusPage
                    .showStatus(
                        R.mipmap.load_icon_zwlxr,
                        getString(R.string.contact_department_empty)
                    )
            }
        })
    }

    fun updateData(lst: List<DimensionBean>){
        // Without a context the list is not shown at all.
        context?.also {
            binding.rvList.layoutManager = LinearLayoutManager(it)
            // A new layout manager and adapter replace the old ones on every call.
            val adapter = ChooseDimensionAdapter(lst, it)
            adapter.itemClickListener = RvItemClick.OnRvItemClickListener { v, vh, position ->
                // 选择维度进行下一步操作
                var chooseActivity:ChoosePersonActivity? = if (activity is ChoosePersonActivity){
                    (activity as ChoosePersonActivity)
                }else{
                    null
                }
                chooseActivity?.apply {
                    // position indexes the same lst the adapter was built from.
                    dimensionBean = lst[position]
                    showFragment(IChoosePerson.FragmentKeys.DimensionOu)
                }

            }
            binding.rvList.adapter = adapter
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        if (pageControl != null) {
            pageControl.onDestroy()
        }
        // Setting it to null makes late network callbacks stop at their guards.
        pageControl = null
    }
}
