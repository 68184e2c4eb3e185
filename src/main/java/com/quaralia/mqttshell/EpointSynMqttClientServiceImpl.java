/*
 * Wraps Paho's blocking client behind the same interface, running blocking calls on new threads so
 * callers return at once. start connects and then subscribes on one background thread, so
 * subscription runs only after the connect attempt finishes, whether or not it succeeded. Each
 * publish and reconnect also gets its own thread, and results reach the callback from those
 * threads. A lost connection is not reported to the callback; it triggers a reconnect instead.
 */
package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class EpointSynMqttClientServiceImpl
  implements EpointMqttClientService, MqttCallback {

  MqttConfig config;

  EpointSynMqttClient client;

  MqttClientPersistence persistence;

  MqttConnectOptions opts;

  EpointMqttClientServiceCallback callback;

  public EpointSynMqttClientServiceImpl(MqttConfig config,
    EpointMqttClientServiceCallback callback) throws MqttException {
    this.config = config;
    this.callback = callback;
    this.persistence = new MemoryPersistence();
    // Each wrapper gets a fresh client here; no singleton is shared, unlike the asynchronous
    // wrapper.
    this.client = new EpointSynMqttClient(config.getMqtturi(), config.getClientid(),
      persistence);
    this.client.setCallback(this);
    this.opts = new MqttConnectOptions();
    this.opts.setCleanSession(config.isCleanSession());
    opts.setUserName(config.getUsername());
    // Automatic reconnect is not set on these options; reconnection goes through connectionLost
    // instead.
    opts.setPassword(config.getPassword().toCharArray());
  }

  @Override
  public void start() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        connect();
        subscribe();
      }
    };
    new Thread(runnable).start();
  }

  private void subscribe() {
    if (config.subscibeModel != null) {
      try {
        // Runs on the start thread right after connect; if connect failed, this throws and
        // subcribeFailure is reported.
        this.client.subscribe(this.config.getSubscibeModel()
          .getTopics(), this.config.getSubscibeModel()
            .getQos());
        this.callback.subcribeSuccess();
      }
      catch (MqttException e) {
        e.printStackTrace();
        this.callback.subcribeFailure();
      }
    }
  }

  private void connect() {
    try {
      this.client.connect(this.opts);
      this.callback.onConnectSuccess();
    }
    catch (MqttException e) {
      e.printStackTrace();
      this.callback.onConnectFailure(e);
    }
  }

  @Override
  public void stop() throws Exception {
    try {
      // close runs even if disconnect throws, and the disconnect exception still propagates to the
      // caller.
      this.client.disconnect();
    }
    finally {
      this.client.close();
    }
  }

  @Override
  public void stopForcibly() throws Exception {

  }

  public void publish(PublishMessage message) {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          // Blocks until delivery completes for the given QoS, so success is reported only after
          // that.
          client.publish(message.getTopic(),
            message.getMessage().getBytes(), message.getQos(),
            message.isRetained());
          callback.onPublishSuccess(message);
        }
        catch (MqttException e) {
          e.printStackTrace();
          callback.onPublishFailure(message);
        }
      }
    };
    new Thread(runnable).start();
  }

  public void reconnect() {
    Runnable runnable = new Runnable() {
      @Override
      public void run() {
        try {
          client.reconnect();
        }
        catch (MqttException e) {
          e.printStackTrace();
          // A failed reconnect is reported as a connect failure, and nothing here schedules
          // another attempt.
          callback.onConnectFailure(e);
        }
      }
    };
    new Thread(runnable).start();
  }

  @Override
  public boolean isConnected() {
    return client.isConnected();
  }

  @Override
  public void connectionLost(Throwable exception) {
    reconnect();
  }

  @Override
  public void messageArrived(String topic, MqttMessage message)
    throws Exception {
    this.callback.onMessage(topic, message);
  }

  @Override
  public void deliveryComplete(IMqttDeliveryToken token) {

  }

  @Override
  public String getClientId() {
    return this.client.getClientId();
  }

  @Override
  public String getHostUri() {
    return this.client.getServerURI();
  }
}
