/*
 * Stores both arrays as passed, unchecked and uncopied, so the caller's later changes show through
 * the getters.
 */
package com.quaralia.mqttshell;

/**
 * 连接成功后订阅的主题，topics 与 qos 一一对应
 */
public class SubscibeModel {

  String[] topics;

  int[] qos;

  public SubscibeModel(String[] topics, int[] qos) {
    this.topics = topics;
    this.qos = qos;
  }

  public String[] getTopics() {
    return topics;
  }

  public int[] getQos() {
    return qos;
  }
}
