/*
 * Builds a white, vertically stacked statistic card entirely in code: a centered row with a large
 * number and a small unit placed to its right, then a tip line below. The three public string
 * properties are the only way to change the text after construction, and their setters push each
 * new value into the TextView created in init. Until a property is assigned, the card shows the
 * placeholders "0", "U" and "UNKNOWN", because the initial empty strings go only to the backing
 * fields and never reach a view.
 */
package com.quaralia.ec.view.about

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.quaralia.core.util.EpointUtil
import com.quaralia.core.util.device.DensityUtil
import com.quaralia.ec.R

/**
 * describe: 性能监测监控条目
 *
 */
class ECPerfItemView(context: Context) : LinearLayout(context) {
    /**
     * Each setter stores the value, then copies it to its TextView; the safe call skips the view
     * update if the view is not yet created.
     */
    var numStr: String = ""
        set(value) {
            field = value
            numTxtView?.text = value
        }
    var unitStr: String = ""
        set(value) {
            field = value
            unitTxtView?.text = value
        }
    var tipStr: String = ""
        set(value) {
            field = value
            tipTxtView?.text = value
        }

    /**
     * Nullable because these are filled only at the end of init.
     */
    private var numTxtView: TextView? = null
    private var unitTxtView: TextView? = null
    private var tipTxtView: TextView? = null

    init {
        orientation = VERTICAL
        weightSum = 2f
        gravity = Gravity.CENTER
        setBackgroundColor(Color.WHITE)
        // 16dp above and below gives the card its height around the content.
        setPadding(0, DensityUtil.dp2px(16f), 0, DensityUtil.dp2px(16f))
        var llParam = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // A RelativeLayout is used so the unit can be positioned against the number's edges.
        val relativeLayout = RelativeLayout(context).apply {
            gravity = Gravity.CENTER
        }
        addView(relativeLayout, llParam)
        var rlParam = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        val numTxt = TextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            // A fixed id is required because the unit's RIGHT_OF and ALIGN_BOTTOM rules look up
            // the number by id.
            id = 100001
            text = "0"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_perf_textcolor))
        }
        relativeLayout.addView(numTxt, rlParam)

        // A fresh params object is needed, since the one already passed to addView is now held by
        // the number and adding rules to it would move the number too.
        rlParam = RelativeLayout.LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(RelativeLayout.RIGHT_OF, numTxt.id)
            // Aligning bottoms puts the 10sp unit on the same baseline area as the 18sp number,
            // and its 2dp bottom padding lifts it slightly.
            addRule(RelativeLayout.ALIGN_BOTTOM, numTxt.id)
        }
        val unitTxt = TextView(context).apply {
            text = "U"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
            setPadding(DensityUtil.dp2px(2f), 0, 0, DensityUtil.dp2px(2f))
            setTextColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_perf_textcolor))
        }

        relativeLayout.addView(unitTxt, rlParam)

        // New params again, so the tip's top margin and gravity do not affect the row above.
        llParam = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.CENTER
            topMargin = DensityUtil.dp2px(10f)
        }
        val tipTxt = TextView(context).apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            text = "UNKNOWN"
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(ContextCompat.getColor(EpointUtil.getApplication(), R.color.ec_perf_tiptextcolor))
        }
        addView(tipTxt, llParam)
        // Keeping the references lets the property setters update the texts later.
        this.numTxtView = numTxt
        this.unitTxtView = unitTxt
        this.tipTxtView = tipTxt
    }
}
