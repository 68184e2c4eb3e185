/*
 * Provides a search toolbar with an input field whose trimmed text is tracked as the current
 * keyword, plus close, cancel and optional speech buttons. Typing updates the keyword and toggles
 * the speech and close icons. The keyboard's search action passes the keyword to each callback
 * registered through onSearch. The on* methods return the view for chaining, and destroy removes
 * the text watcher and the search callbacks.
 */
package com.quaralia.ec.ui.widget.search

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.quaralia.ec.databinding.EcToolbarSearchLayoutBinding
import com.quaralia.ec.ecservice.ECServiceLoader
import com.quaralia.ec.ecservice.IECInternalCommonInfoProvider
import android.view.LayoutInflater

/**
 * 搜索页面 - ToolbarView
 *
 */
class ECToolbarSearchView(context: Context) : FrameLayout(context) {

    val binding: EcToolbarSearchLayoutBinding by lazy {
        EcToolbarSearchLayoutBinding.inflate(LayoutInflater.from(context))
    }

    private var currentKeyword: String = ""

    /**
     * Because this is a set, registering the same lambda instance twice still calls it only once
     * per search, and the calling order is not defined.
     */
    private val searchCallbacks = HashSet<((keyword: String) -> Unit)>()

    private var cancelCallback: ((view: View) -> Unit)? = null

    private var speechCallback: ((view: View) -> Unit)? = null

    //输入框清除按钮是否启用，默认为启用
    private var isShowCloseIcon = true

    private val searchTextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        //动态更新是否显示叉号
        override fun afterTextChanged(s: Editable?) {
            // With the close button disabled, typing leaves both icons unchanged.
            if (isShowCloseIcon) {
                binding.ivSpeech.visibility = if (s.isNullOrEmpty()) View.VISIBLE else View.GONE
                binding.ivClose.visibility = if (s.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
            currentKeyword = s.toString().trim()
        }
    }

    private val commonInfoProvider =
        ECServiceLoader.getNullable(IECInternalCommonInfoProvider::class.java)

    //语音识别是否可用
    private var speechEnable: Boolean = false

    init {
        addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        binding.etSearch.addTextChangedListener(searchTextWatcher)
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                searchCallbacks.forEach {
                    it.invoke(currentKeyword)
                }
                true
            } else {
                false
            }
        }
        binding.ivClose.setOnClickListener {
            // Clearing the text also runs the watcher, which resets the icons when the close
            // button is enabled.
            binding.etSearch.setText("")
            currentKeyword = ""
        }

        binding.tvCancel.setOnClickListener {
            cancelCallback?.invoke(it)
        }

        // The speech click listener is attached only when the provider exists and reports the
        // speech plugin as enabled.
        speechEnable = commonInfoProvider?.pluginEnable("speech") == true
        if (speechEnable) {
            binding.ivSpeech.visibility = View.VISIBLE
            binding.ivSpeech.setOnClickListener {
                speechCallback?.invoke(binding.etSearch)
            }
        }
    }

    /**
     * 为 [binding.etSearch] 添加文字
     */
    fun setCurrentEditText(value: String? = null, isAppend: Boolean = false) {
        value?.run {
            if (isNotEmpty()) {
                // Null or empty values are ignored; with text "ab", value "c" and isAppend true,
                // the field becomes "abc". The watcher stores a trimmed keyword during setText,
                // and the next line replaces it with the untrimmed text.
                binding.etSearch.setText("${if (isAppend) binding.etSearch.text else ""}$this")
                currentKeyword = binding.etSearch.text.toString()
            }
        }
    }

    /**
     * Passing true does not reveal the close icon at once; it reappears only on the next change
     * that leaves non-empty text.
     */
    fun showCloseButton(show: Boolean) {
        if (!show) {
            binding.ivClose.visibility = View.GONE
        }
        isShowCloseIcon = show
    }

    fun onSearch(callback: ((keyword: String) -> Unit)): ECToolbarSearchView {
        searchCallbacks.add(callback)
        return this
    }

    fun onCancel(callback: ((button: View) -> Unit)): ECToolbarSearchView {
        cancelCallback = callback
        return this
    }


    fun onSpeech(callback: ((button: View) -> Unit)): ECToolbarSearchView {
        speechCallback = callback
        return this
    }

    /**
     * The cancel and speech callbacks stay set here.
     */
    fun destroy() {
        searchCallbacks.clear()
        binding.etSearch.removeTextChangedListener(searchTextWatcher)
    }


}
