/*
 * Event object for EventBus: an integer type plus an optional map payload. The constants fall into
 * ranges: 257–258 for login status, 4097–4101 for main page, push, MQTT and download events, and
 * 8193–8199 and 8448–8449 for IM and network events.
 */
package com.quaralia.core.receiver;

import java.util.Map;

/**
 * EventBus通讯的消息实体
 */
public class MessageEvent {
    /*--------------------------系统常量连接阻塞--------------------------*/
    /**
     * 强制登录
     */
    public static final int TYPE_LOGIN_STATUS_KICKED = 258;
    /**
     * 登录过期
     */
    public static final int TYPE_LOGIN_STATUS_EXPIRED = 257;

    /*--------------------------QIM--------------------------*/
    public static final int TYPE_QIM = 8448;
    public static final int TYPE_NET_CHANGE = 8449; // 网络变化
    public static final int TYPE_IM_HISTORY_CLEAR = 8193;  // 消息清空
    public static final int TYPE_IM_GROUP_DISSOLUTION = 8194;  // 群解散
    public static final int TYPE_IM_GROUP_QUIT = 8195;  // 群退出
    public static final int TYPE_IM_GROUP_EDIT = 8196;  // 群编辑
    public static final int TYPE_IM_GROUP_CREATE = 8197;  // 群创建
    public static final int TYPE_IM_GROUP_JOIN = 8198;  // 群加入
    public static final int TYPE_IM_LOGIN_STATUS_EXPIRED = 8199; // IM登录过期

    /*--------------------------系统常量01--------------------------*/
    public static final int TYPE_MAIN_PAGE_SHOW = 4097; // MAIN 显示
    public static final int TYPE_MAIN_ONRESUME = 4098; // MAIN onResume
    public static final int TYPE_PUSH_RECEIVE = 4099; //推送消息透传
    public static final int TYPE_MQTT_CONNECT_STATE = 4100; //MQTT连接状态
    public static final int TYPE_DOWNLOAD_PROGRESS = 4101; //下载进度

    public int type;
    /**
     * Null when the one-argument constructor is used. The sender chooses the keys and value types,
     * so receivers must check for null and cast.
     */
    public Map<String, Object> data;

    public MessageEvent(int type) {
        this.type = type;
    }

    public MessageEvent(int type, Map<String, Object> map) {
        this.type = type;
        this.data = map;
    }

}
