/*
 * Receives the outcomes of connect, publish, subscribe and disconnect attempts, along with
 * lost-connection notices and arriving messages, from a client wrapper; the blocking wrapper calls
 * it from its own worker threads.
 */
package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.MqttMessage;

public interface EpointMqttClientServiceCallback {


  public void onConnectSuccess();

  public void onConnectFailure(Throwable exception);

  public void onPublishSuccess(PublishMessage message);

  public void onPublishFailure(PublishMessage message);

  public void subcribeSuccess();

  public void subcribeFailure();

  public void connectionLost(Throwable exception);

  public void onMessage(String topic, MqttMessage message);
  
  public void disconnectSuccess();
  
  public void disconnectFailure();

}
