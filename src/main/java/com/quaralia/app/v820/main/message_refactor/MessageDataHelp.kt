/*
 * Maps a BaseMessageBean to its display name and placeholder icon. An emsgType of 1 marks an IM
 * message, which shows msgTitle and an icon chosen by msgType. Any other emsgType shows typeName
 * and one fixed icon.
 */
package com.quaralia.app.v820.main.message_refactor

import com.quaralia.app.R
import com.quaralia.app.util.IMAuthUtil
import com.quaralia.app.v820.basemessage.bean.BaseMessageBean

object MessageDataHelp {

    fun getDefaultIcon(data: BaseMessageBean): Int {
        // Non-IM messages get this icon whatever their msgType.
        if (data.emsgType != 1) {
            return R.mipmap.img_apply_normal
        }
        return when (data.msgType) {
            "2" ->
                R.mipmap.img_flock_head_bg

            "3" ->
                R.mipmap.img_group_head_bg

            "5" ->
                R.mipmap.img_multi_sent_head_bg

            "6" ->
                R.mipmap.img_video_meeting_head_bg

            "7" -> {
                // Types "7" and "10" choose between two icons based on isRongYAuth.
                if (IMAuthUtil.getInstance().isRongYAuth)
                    R.drawable.rce_file_help
                else
                    R.mipmap.img_im_recent_my_pc_icon

            }

            "9" ->
                R.mipmap.img_friend_apply_head_bg

            "10" -> {
                if (IMAuthUtil.getInstance().isRongYAuth)
                    R.mipmap.rce_group_approval_icon
                else
                    R.mipmap.img_im_group_apply_head_bg
            }

            else -> 0
        }
    }

    fun getDisplayName(messageBean: BaseMessageBean): String {
        return if (messageBean.emsgType == 1) {
            messageBean.msgTitle
        } else {
            messageBean.typeName
        }
    }

    fun isIm(messageBean: BaseMessageBean): Boolean {
        return messageBean.emsgType == 1
    }
}
