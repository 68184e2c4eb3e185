/*
 * Shows a single-choice list of languages. Each entry is either "Label:locale" or a plain string
 * used as both label and locale. selectedLocale starts at currentLocale, and binding a matching
 * row stores its checkbox in currentSelectCb. A row click swaps the checked box, updates
 * selectedLocale and then notifies itemClickListener. Checkboxes are made unclickable, so only row
 * clicks change the selection.
 */
package com.quaralia.workplatform.features.setting.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.quaralia.app.databinding.WplItemSettingLanguageBinding
import com.quaralia.ui.widget.recyclerview.RvItemClick

/**
 * 多语言选择列表Adapter
 */
open class WplLanguageSettingAdapter(
        val dataList: Array<String>,
        val currentLocale: String
) : RecyclerView.Adapter<WplLanguageSettingAdapter.ViewHolder>() {

    /**
     * Checkbox of the selected row; it stays null until a row whose locale equals selectedLocale
     * is bound.
     */
    var currentSelectCb: CheckBox? = null
    private var selectedLocale: String = currentLocale
    var itemClickListener: RvItemClick.OnRvItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = WplItemSettingLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return ViewHolder(binding).apply {
            binding.root.setOnClickListener {
                // Clicking the row that is already selected does nothing. The previous box is
                // unchecked and the clicked one checked, so exactly one stays checked. Nothing
                // happens until a bound row matching currentLocale has set currentSelectCb.
                if (currentSelectCb != null && !TextUtils.equals(selectedLocale, binding.root.tag as? String)) {
                    currentSelectCb!!.isChecked = false
                    binding.cbLanguage.isChecked = true

                    currentSelectCb = binding.cbLanguage
                    selectedLocale = binding.root.tag as String

                    itemClickListener?.onItemClick(this@WplLanguageSettingAdapter, it, viewType)
                }

            }
        }

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // "English:en" shows "English" with tag "en", and "Deutsch" serves as both label and tag.
        // Only the first two colon-separated parts are used.
        var language = dataList[position]
        var locale = language
        if (language.contains(":")) {
            language = language.split(":")[0]
            locale = dataList[position].split(":")[1]
        }

        holder.binding.apply {
            tvLanguage.text = language
            // ViewHolder复用容器内的控件，需要设置tag，在onItemClick()中可找到被点击的View。也可通过checkbox选中状态判断哪一个被点击了
            root.tag = locale
            // Clicks go to the row root, so the box cannot toggle on its own and break the
            // one-checked rule.
            cbLanguage.isClickable = false
            if (TextUtils.equals(selectedLocale, locale)) {
                currentSelectCb = holder.binding.cbLanguage
            }
            // Checked state is set on every bind, so a recycled holder drops any stale check from
            // its earlier row.
            cbLanguage.isChecked = TextUtils.equals(selectedLocale, locale)
        }

    }

    override fun getItemCount(): Int = dataList.size

    class ViewHolder(val binding: WplItemSettingLanguageBinding) : RecyclerView.ViewHolder(binding.root) {

    }
}
