/*
 * Provider callback that receives the more ImageView and the NbImageView of the right-hand control
 * buttons to set up.
 */
package com.quaralia.ejs.service

import android.widget.ImageView
import com.quaralia.platform.service.providers.base.IProvider
import com.quaralia.ui.widget.NbImageView

interface IEjsRightBtnProvider : IProvider {


    /**
     * des
     *  创建右边的控制按钮：加号，更多
     * @param moreIv
     * @param nbRightIv
     */
    fun onRightControlBtn(moreIv: ImageView, nbRightIv: NbImageView);

}
