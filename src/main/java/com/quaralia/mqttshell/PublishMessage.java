/*
 * Immutable value object for one message to publish: topic, text payload, QoS level and retained
 * flag are fixed in the constructor and only read back through the getters.
 */
package com.quaralia.mqttshell;

/**
 * 待发布的消息
 */
public class PublishMessage {

  private final String topic;
  private final String message;
  private final int qos;
  private final boolean retained;

  public PublishMessage(String topic, String message, int qos, boolean retained) {
    this.topic = topic;
    this.message = message;
    this.qos = qos;
    this.retained = retained;
  }

  public String getTopic() {
    return topic;
  }

  public String getMessage() {
    return message;
  }

  public int getQos() {
    return qos;
  }

  public boolean isRetained() {
    return retained;
  }
}
