package com.quaralia.mqttshell;

import java.util.Date;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * 单例的 mqtt 客户端，同一时间只保留一个实例
 */

public class EpiontMqttClient extends MqttAsyncClient {

  /**
   * One client per process. getInstance ignores its arguments while an instance exists, so a new
   * uri or client id only takes effect after setNull.
   */
  private static EpiontMqttClient instance;

  /**
   * Creation time in milliseconds, logged to tell instances apart.
   */
  public long instanceTimestamp = new Date().getTime();

  public synchronized static EpiontMqttClient getInstance(String serverUri,
      String clientId, MqttClientPersistence persistence)
      throws MqttException {
    if (instance == null) {
      instance = new EpiontMqttClient(serverUri,
          clientId, persistence);
    }
    return instance;
  }

  /**
   * Frees the static slot, if this client still holds it, so the next getInstance creates a client. Does not close this one.
   */
  public void setNull() {
    synchronized (EpiontMqttClient.class) {
      if (instance == this) {
        instance = null;
      }
    }
  }

  private EpiontMqttClient(String serverURI, String clientId,
      MqttClientPersistence persistence) throws MqttException {
    super(serverURI, clientId, persistence);
  }

}
