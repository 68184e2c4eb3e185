/*
 * Holds the broker address, credentials and session settings that the client wrappers read when
 * they are built, plus the subscription to make after connecting and the debug-logging options.
 * Connection options are copied when a wrapper is built, so later setter calls do not change an
 * existing wrapper's options. Only the logging fields and subscibeModel are read again later.
 */
package com.quaralia.mqttshell;

import android.os.Environment;

public class MqttConfig {

  String mqtturi;

  String clientid;

  String username;

  String password;

  boolean isCleanSession;

  /**
   * Defaults to on when the four-argument constructor is used; only the asynchronous wrapper
   * applies it.
   */
  boolean automaticReconnect = true;

  boolean dubug;// 是否调试模式

  /**
   * Evaluated once per instance from external storage; logging writes here only when dubug is
   * true.
   */
  String logPath = Environment.getExternalStorageDirectory()
    .getPath() + "/epoint/mqtt";

  public String getLogPath() {
    return logPath;
  }

  public void setLogPath(String logPath) {
    this.logPath = logPath;
  }

  public boolean isDubug() {
    return dubug;
  }

  public void setDubug(boolean dubug) {
    this.dubug = dubug;
  }

  /**
   * Null means connect without subscribing.
   */
  SubscibeModel subscibeModel;

  public MqttConfig(String mqtturi, String clientid, String username,
    String password, boolean isCleanSession, boolean automaticReconnect,
    SubscibeModel subscibeModel) {
    // Delegates the four connection fields, then overrides the session, reconnect and subscription
    // settings.
    this(mqtturi, clientid, username, password);
    this.isCleanSession = isCleanSession;
    this.automaticReconnect = automaticReconnect;
    this.subscibeModel = subscibeModel;
  }

  public MqttConfig(String mqtturi, String clientid, String username,
    String password) {
    this.mqtturi = mqtturi;
    this.clientid = clientid;
    this.username = username;
    this.password = password;
  }

  public String getMqtturi() {
    return mqtturi;
  }

  public void setMqtturi(String mqtturi) {
    this.mqtturi = mqtturi;
  }

  public String getClientid() {
    return clientid;
  }

  public void setClientid(String clientid) {
    this.clientid = clientid;
  }

  public String getUsername() {
    return username;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public String getPassword() {
    return password;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public boolean isCleanSession() {
    return isCleanSession;
  }

  public void setCleanSession(boolean cleanSession) {
    isCleanSession = cleanSession;
  }

  public boolean isAutomaticReconnect() {
    return automaticReconnect;
  }

  public void setAutomaticReconnect(boolean automaticReconnect) {
    this.automaticReconnect = automaticReconnect;
  }

  public SubscibeModel getSubscibeModel() {
    return subscibeModel;
  }

  public void setSubscibeModel(SubscibeModel subscibeModel) {
    this.subscibeModel = subscibeModel;
  }
}
