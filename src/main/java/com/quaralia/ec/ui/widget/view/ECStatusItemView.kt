/*
 * A row view with a main title, a secondary title and a right-hand area that shows an image, text
 * or a switch. Each setter stores one value, calls setStyle and returns this view so calls can be
 * chained. setStyle rebuilds every child's visibility from all stored values, so setters can be
 * called in any order.
 */
package com.quaralia.ec.ui.widget.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.quaralia.ec.R

open class ECStatusItemView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null
) : FrameLayout(context!!, attrs){

    private var clRoot: ConstraintLayout? = null

    /**
     * The child view fields stay null until initView fills them. setStyle reads them with !!.
     */
    private var tvMainTitle: TextView? = null

    private var tvAuxiliaryTitle: TextView? = null

    private var ivRight: ImageView? = null

    private var tvRight: TextView? = null

    private var sRight: Switch? = null

    private var mainTitle: String? = null

    private var auxiliaryTitle: String? = null

    private var rightTitle: String? = null

    /**
     * 1 shows the image, 2 the text and 3 the switch. Any other value, including the default 0,
     * leaves the right-hand views as they are.
     */
    private var rightStyle: Int = 0


    /**
     * This init block must come after the field declarations. Kotlin runs initializers in order,
     * so a later `= null` would wipe out the views that initView just found.
     */
    init {
        initView()
    }


    protected fun initView(){
        // Passing this as the parent attaches the inflated children directly to this FrameLayout.
        LayoutInflater.from(context).inflate(R.layout.ec_status_item_view, this)
        clRoot = findViewById(R.id.cl_root)
        tvMainTitle = findViewById(R.id.tv_main_title)
        tvAuxiliaryTitle = findViewById(R.id.tv_auxiliary_title)
        tvRight = findViewById(R.id.tv_right)
        ivRight = findViewById(R.id.iv_right)
        sRight = findViewById(R.id.s_right)
    }

    fun setMainTitle(mainTitle: String?):ECStatusItemView{
        this.mainTitle = mainTitle
        setStyle()
        return this
    }

    fun setAuxiliaryTitle(auxiliaryTitle:String?):ECStatusItemView{
        this.auxiliaryTitle = auxiliaryTitle
        setStyle()
        return this
    }

    fun setRightTitle(rightTitle:String?):ECStatusItemView{
        this.rightTitle = rightTitle
        setStyle()
        return this
    }

    fun setRightStyle(rightStyle:Int):ECStatusItemView{
        this.rightStyle = rightStyle
        setStyle()
        return this
    }

    private fun setStyle(){
        // An empty or null title is hidden with GONE, so it takes no space.
        if(!TextUtils.isEmpty(this.mainTitle)){
            tvMainTitle!!.text = mainTitle
            tvMainTitle!!.visibility = View.VISIBLE
        } else {
            tvMainTitle!!.visibility = View.GONE
        }
        if(!TextUtils.isEmpty(this.auxiliaryTitle)){
            tvAuxiliaryTitle!!.text = auxiliaryTitle
            tvAuxiliaryTitle!!.visibility = View.VISIBLE
        } else {
            tvAuxiliaryTitle!!.visibility = View.GONE
        }
        when (rightStyle){
            1 -> {
                ivRight!!.visibility = View.VISIBLE
                sRight!!.visibility = View.GONE
                tvRight!!.visibility = View.GONE

            }
            2 -> {
                ivRight!!.visibility = View.GONE
                sRight!!.visibility = View.GONE
                // With style 2 and no rightTitle, the text stays hidden. A later
                // setRightTitle("x") shows it, because setStyle runs again.
                if(!TextUtils.isEmpty(rightTitle)){
                    tvRight!!.text = rightTitle
                    tvRight!!.visibility = View.VISIBLE
                } else {
                    tvRight!!.visibility = View.GONE
                }
            }
            3 -> {
                ivRight!!.visibility = View.GONE
                tvRight!!.visibility = View.GONE
                sRight!!.visibility = View.VISIBLE
            }
        }
    }

}
