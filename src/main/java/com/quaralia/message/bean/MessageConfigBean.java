package com.quaralia.message.bean;

/**
 * Settings of the message centre: MQTT account, channel and the two server addresses.
 */
public class MessageConfigBean {
    public String username;
    public String password;
    public String channelid;
    public String messageresturl;
    public String mqttserveruri;
}
