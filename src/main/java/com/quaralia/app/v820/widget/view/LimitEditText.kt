/*
 * An EditText that caps input length with a LengthFilter and draws a "current/max" counter, such
 * as "5/20", inside its end edge. On the first onDraw it widens the end padding by the counter's
 * width so the typed text does not run under the counter. It then lets the base class draw and
 * paints the counter with a shared Paint that promptFontWidthAndHeight configures.
 */
package com.quaralia.app.v820.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.text.InputFilter
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.ContextCompat

import com.quaralia.app.R
import com.quaralia.app.v820.util.getDpToPx

open class LimitEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.editTextStyle,
) : AppCompatEditText(context, attrs, defStyleAttr) {

    private val mPaint = Paint()
    var maxlength: Int = 0
        set(maxlength) {
            field = maxlength
            requestLayout()
            invalidate()
        }
    private var promptFontColor: Int = 0
    private var promptFontSize = 0f
    private var paddingFlag: Boolean = false

    init {
        mPaint.isAntiAlias = true
        mPaint.style = Paint.Style.FILL

        context.obtainStyledAttributes(attrs, R.styleable.LimitEditText).run {
            // The counter's maximum comes from max_input_num, or from the group-name limit
            // resource when that attribute is absent.
            maxlength = getInt(
                R.styleable.LimitEditText_max_input_num,
                resources.getInteger(R.integer.groupname_length_limit)
            )
            promptFontColor = getColor(
                R.styleable.LimitEditText_prompt_font_color,
                ContextCompat.getColor(context, R.color.gray_8A8F99)
            )
            promptFontSize = getDimension(R.styleable.LimitEditText_prompt_font_size, 10f)
            recycle()
        }

        // The filter is installed only here, so a later assignment to maxlength changes the
        // counter text but not the enforced limit.
        if (maxlength >= 0) {
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxlength))
        }
    }

    override fun onDraw(canvas: Canvas?) {
        val promptString = StringBuilder().append(this.text?.length).append("/").append(maxlength)
            .toString()
        val (promptStringWidth, promptStringHeight) = promptFontWidthAndHeight(promptString)
        // setPadding requests a new layout, so the flag limits the change to a single time. The
        // padding is sized from the counter text at the first draw, not from the widest counter
        // the field can show later.
        if (!paddingFlag) {
            this.setPadding(
                if (paddingStart > 0) {
                    paddingStart
                } else {
                    paddingLeft
                },
                paddingTop,
                if (paddingEnd > 0) {
                    paddingEnd
                } else {
                    paddingRight
                } + promptStringWidth + getDpToPx(16f),
                paddingBottom
            )
            paddingFlag = true
        }

        super.onDraw(canvas)

        canvas?.run {
            save()
            // Shifting by the scroll offset cancels the canvas scroll, so the counter stays fixed
            // while the text scrolls. The y value centres the text bounds' height within the view
            // height.
            translate(scrollX.toFloat(), (scrollY + compoundPaddingTop).toFloat())
            drawText(
                promptString,
                (width - promptStringWidth - getDpToPx(10f)).toFloat(),
                ((height + promptStringHeight) / 2).toFloat(),
                mPaint
            )
            restore()
        }
    }

    /**
     * Applies the prompt size and colour to mPaint before measuring, so the same Paint is ready
     * for the drawText call that follows in onDraw.
     */
    private fun promptFontWidthAndHeight(promptText: String): Pair<Int, Int> {
        mPaint.apply {
            textSize = promptFontSize
            color = promptFontColor
        }
        val rect = Rect()
        mPaint.getTextBounds(promptText, 0, promptText.length, rect)
        return rect.width() to rect.height()
    }

}
