/*
 * Holds the message plugin's connection settings as a lazily created singleton and turns them into
 * an MQTT client configuration. Settings flow through three initConfig overloads: stored key-value
 * entries, then credentials from string resources, then a MessageConfigBean that replaces the held
 * one. getMqttConfig combines that bean with the logged-in user's guid and the device id to build,
 * cache and return an MqttConfig subscribed to the user's message topic. It returns null whenever
 * a required piece is missing.
 */
package com.quaralia.message.model;

import android.text.TextUtils;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.common.FileSavePath;
import com.quaralia.core.util.common.RegularUtil;
import com.quaralia.core.util.device.DeviceUtil;
import com.quaralia.core.util.reflect.ResManager;
import com.quaralia.message.bean.MessageConfigBean;
import com.quaralia.mqttshell.MqttConfig;
import com.quaralia.mqttshell.SubscibeModel;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

import java.util.UUID;

public class MessageModel {

    /**
     * volatile is required for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile MessageModel messageModel;
    private MqttConfig mqttConfig;
    public static final String TOPIC_MESSAGE = "topic-common-message-";
    private MessageConfigBean messageConfigBean;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static MessageModel getInstance() {
        if (messageModel == null) {
            synchronized (MessageModel.class) {
                if (messageModel == null) {
                    messageModel = new MessageModel();
                }
            }
        }
        return messageModel;
    }

    private MessageModel() {
        // Loading config in the constructor means the first getInstance already carries the stored
        // channel and addresses.
        initConfig();
    }

    /**
     * @description 读取本地存储的数据并进行初始化
     */
    public void initConfig() {
        String channelid = LocalKVUtil.INSTANCE.getConfigValue("message-channel-id");
        String messageresturl = LocalKVUtil.INSTANCE.getConfigValue("message-rest-url");
        String mqttserveruri = LocalKVUtil.INSTANCE.getConfigValue("message-mqtt-uri");
        initConfig(channelid, messageresturl, mqttserveruri);
    }

    /**
     * @description 通过传入的通道和地址进行初始化，账号密码取自资源配置
     */
    public void initConfig(String channelid, String messageresturl, String mqttserveruri) {
        // A resource id of 0 is treated as "not defined", and the built-in default credentials are
        // kept in that case; username and password are resolved independently.
        int usernameStringInt = ResManager.getStringInt("msg_mqtt_username");
        String username = "epoint";
        String password = "epoint";
        if (usernameStringInt != 0) {
            username = EpointUtil.getApplication().getString(usernameStringInt);
        }
        int passwordStringInt = ResManager.getStringInt("msg_mqtt_password");
        if (passwordStringInt != 0) {
            password = EpointUtil.getApplication().getString(passwordStringInt);
        }
        initConfig(username, password, channelid, messageresturl, mqttserveruri);
    }

    /**
     * @description 通过传递数据进行初始化
     */
    public void initConfig(String username, String password, String channelid, String messageresturl, String mqttserveruri) {
        // A new bean replaces the previous one wholesale. The cached mqttConfig is not reset, so
        // while a user stays logged in getMqttConfig keeps returning the earlier configuration.
        MessageConfigBean messageConfigBean = new MessageConfigBean();
        messageConfigBean.username = username;
        messageConfigBean.password = password;
        messageConfigBean.channelid = channelid;
        messageConfigBean.messageresturl = messageresturl;
        messageConfigBean.mqttserveruri = mqttserveruri;
        setMessageConfig(messageConfigBean);
    }

    public MqttConfig getMqttConfig() {
        // Rebuilds when nothing is cached or no user is logged in; a logged-in user with a cached
        // config gets the cached instance unchanged.
        if (mqttConfig == null || !EpointServiceLoader.get(ICommonInfoProvider.class).isLogin()) {
            // Each failed precondition below returns null without touching the cache, so a later
            // call retries from scratch.
            if (messageConfigBean == null)
                return null;
            String clientId = getClientId();
            if (TextUtils.isEmpty(clientId))
                return null;
            String mqttserveruri = messageConfigBean.mqttserveruri;
            if (!RegularUtil.isMqttUri(mqttserveruri)) {
                return null;
            }
            String userguid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid");
            if (TextUtils.isEmpty(userguid)) {
                return null;
            }
            String username = messageConfigBean.username;
            String password = messageConfigBean.password;
            // One topic per user with QoS 1; for userguid "u1" the topic is
            // "topic-common-message-u1".
            String[] topics = {TOPIC_MESSAGE + userguid};
            int[] qos = {1};
            mqttConfig = new MqttConfig(mqttserveruri, clientId, username, password);
            // Logs go to an "mqtt/" subfolder of the app's log folder, and debug logging is
            // switched on for every built config.
            mqttConfig.setLogPath(FileSavePath.getLogFolder() + "mqtt/");
            mqttConfig.setDubug(true);
            SubscibeModel subscibeModel = new SubscibeModel(topics, qos);
            mqttConfig.setSubscibeModel(subscibeModel);
        }
        return mqttConfig;
    }

    public void setMqttConfig(MqttConfig config) {
        mqttConfig = config;
    }

    public void setMessageConfig(MessageConfigBean config) {
        messageConfigBean = config;
    }

    /**
     * Never returns null: if no config was set, an empty-string bean is created and kept.
     */
    public MessageConfigBean getMessageConfig() {
        if (messageConfigBean == null) {
            messageConfigBean = new MessageConfigBean();
            messageConfigBean.channelid = "";
            messageConfigBean.messageresturl = "";
            messageConfigBean.mqttserveruri = "";
            messageConfigBean.password = "";
            messageConfigBean.username = "";
        }
        return messageConfigBean;
    }

    /**
     * Yields "userguid_deviceId", e.g. "u1_d9". With no device id, a fresh random UUID is used, so
     * each rebuild in that case produces a different client id.
     */
    private String getClientId() {
        String userguid = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo().optString("userguid");
        if (TextUtils.isEmpty(userguid)) {
            return null;
        }
        String identifier = DeviceUtil.getDeviceId(EpointUtil.getApplication());
        if (TextUtils.isEmpty(identifier)) {
            identifier = UUID.randomUUID().toString();
        }
        return userguid + "_" + identifier;
    }

}
