/*
 * Type codes for the MessageEvent objects posted by the push receivers and the Huawei service.
 */
package com.quaralia.push.util;

public class Constants {

    public static final int TYPE_MESSAGE_TRANSPARENT = 20481;//透传消息
    public static final int TYPE_MESSAGE_NORIFICATIONBAR_ARRIVE = 20482;//通知栏消息到达
    public static final int TYPE_MESSAGE_NORIFICATIONBAR_CLICK = 20483;//通知栏消息点击
}
