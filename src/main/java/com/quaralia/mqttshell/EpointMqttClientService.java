/*
 * Lets callers start, stop, publish and query an MQTT connection without depending on whether the
 * asynchronous or blocking client wrapper backs it.
 */
package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.MqttException;

public interface EpointMqttClientService {

  public void start();

  public void stop() throws Exception;

  public void stopForcibly() throws Exception;

  public boolean isConnected();

  public void publish(PublishMessage message) throws MqttException;

  public String getClientId();

  public String getHostUri();

}
