/*
 * Subclasses Paho's blocking client only to record its creation time in milliseconds; unlike the
 * asynchronous client, any number of instances can exist.
 */
package com.quaralia.mqttshell;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;

public class EpointSynMqttClient extends MqttClient {

  public long instanceTimestamp = new Date().getTime();

  public EpointSynMqttClient(String serverURI, String clientId,
      MqttClientPersistence persistence) throws MqttException {
    super(serverURI, clientId, persistence);
  }

}
