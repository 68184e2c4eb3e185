/*
 * Wraps Paho's asynchronous client and reports each operation's outcome to one callback. Every
 * connect, publish, subscribe and disconnect passes a UserContext tagged with its kind, and
 * onSuccess and onFailure switch on that tag to route the result. A successful connect triggers
 * the subscription from the configuration, and a successful disconnect closes the client and frees
 * the singleton slot. The underlying client is the process-wide EpiontMqttClient, so wrappers
 * created while one is held share it, and the wrapper that set itself as callback most recently
 * receives its messages and lost-connection events.
 */
package com.quaralia.mqttshell;

import android.util.Log;

import com.quaralia.mqttshell.util.LocalLog;

import java.io.FileNotFoundException;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class EpointMqttClientServiceImpl
  implements MqttCallback, IMqttActionListener, EpointMqttClientService {

  MqttConfig config;

  EpiontMqttClient client;

  MqttClientPersistence persistence;

  MqttConnectOptions opts;

  EpointMqttClientServiceCallback callback;

  public EpointMqttClientServiceImpl(MqttConfig config,
            EpointMqttClientServiceCallback callback) throws MqttException {
    this.config = config;
    this.callback = callback;
    // Messages in flight are held only in memory, so unsent QoS 1 or 2 messages are lost if the
    // process dies.
    this.persistence = new MemoryPersistence();
    // getInstance ignores these arguments when a client already exists, so a new URI or client id
    // takes effect only once stop, stopForcibly or a completed disconnect has freed the slot.
    this.client = EpiontMqttClient.getInstance(config.getMqtturi(), config.getClientid(),
            persistence);
    this.client.setCallback(this);
    this.opts = new MqttConnectOptions();
    this.opts.setCleanSession(config.isCleanSession());
    opts.setUserName(config.getUsername());
    // The password must be non-null, since toCharArray on null throws NullPointerException out of
    // this constructor.
    opts.setPassword(config.getPassword().toCharArray());
    opts.setAutomaticReconnect(config.isAutomaticReconnect());
  }

  @Override
  public void start() {
    try {
      log("mqtt启动服务");
      // Tag 1 marks the connect so the listener can tell it apart; the call returns at once and
      // the outcome arrives later through onSuccess or onFailure.
      this.client.connect(this.opts, new UserContext(1, null), this);
    }
    catch (Exception e) {
      log("mqtt服务启动错误");
      e.printStackTrace();
      // Only exceptions thrown synchronously by connect land here, such as one raised when the
      // client is already connected or connecting.
      this.callback.onConnectFailure(e);
    }
  }

  @Override
  public void stopForcibly() throws MqttException{
    // Disconnect, close and slot release all happen before returning, so a later wrapper gets a
    // new client at once; if disconnectForcibly or close throws, the slot stays held.
    client.disconnectForcibly();
    client.close();
    client.setNull();
  }
  @Override
  public void stop() throws Exception {
    log("mqtt停止服务");
    // Returns before the disconnect completes, so the next log line does not mean it finished.
    // The singleton slot is freed at once, so a wrapper made meanwhile gets a fresh client; closing
    // happens in onSuccess type 4.
    this.client.disconnect(new UserContext(4, null), this);
    this.client.setNull();
    log("mqtt停止服务成功");
  }

  @Override
  public boolean isConnected() {
    if (client == null) {
      return false;
    }else {
      return client.isConnected();
    }
  }

  @Override
  public void connectionLost(Throwable exception) {
    // With automatic reconnect on, Paho retries on its own after this notice.
    this.callback.connectionLost(exception);
    log("mqtt连接丢失 - " + client.instanceTimestamp);
    exception.printStackTrace();
  }

  @Override
  public void publish(PublishMessage message) throws MqttException {
    // The payload is encoded with the platform default charset, which is UTF-8 on Android; tag 2
    // carries the message so the callbacks can name it.
    this.client.publish(message.getTopic(), message.getMessage().getBytes(),
      message.getQos(), message.isRetained(),
      new UserContext(2, message), this);
  }

  @Override
  public void messageArrived(String topic, MqttMessage message)
    throws Exception {
    // An exception thrown by the callback propagates to Paho, which treats it as a connection
    // failure, and the log line below is then skipped.
    this.callback.onMessage(topic, message);
    log("新消息 - " + topic +" - "+ message.toString());
  }

  @Override
  public void deliveryComplete(IMqttDeliveryToken token) {

  }

  public void subscribe(String[] topics, int[] qos) throws MqttException {
    // Topics and qos must be parallel arrays of equal length; tag 3 marks the result.
    this.client.subscribe(topics, qos, new UserContext(3, null), this);
  }

  @Override
  public String getClientId() {
    return this.client.getClientId();
  }

  @Override
  public String getHostUri() {
    return this.client.getServerURI();
  }

  @Override
  public void onSuccess(IMqttToken asyncActionToken) {
    // Tokens without a UserContext are ignored, apart from the stack trace printed in onFailure.
    Object userContext = asyncActionToken.getUserContext();
    if (userContext instanceof UserContext) {
      UserContext userContext1 = (UserContext) userContext;
      if (userContext1.type == 1) {
        this.callback.onConnectSuccess();
        log("mqtt连接成功 - " + client.instanceTimestamp);
        log("clientid - " + this.client.getClientId() + " hostUri - " + this.client.getCurrentServerURI());
        // Subscription waits for this success because subscribing on an unconnected client fails.
        if (this.config.subscibeModel != null) {
          try {
            this.subscribe(this.config.getSubscibeModel().topics,
              this.config.getSubscibeModel().getQos());
          }
          catch (MqttException e) {
            log("主题订阅错误");
            e.printStackTrace();
          }
        }
      }
      else if (userContext1.type == 2) {
        this.callback.onPublishSuccess(userContext1.message);
        log("消息发送成功");
      }
      else if (userContext1.type == 3) {
        this.callback.subcribeSuccess();
      }
      else if (userContext1.type == 4) {
        log("mqtt - 断开成功");
        this.callback.disconnectSuccess();
        try {
          // Closing has to follow the disconnect's completion, because Paho refuses to close a
          // client that is still connected.
          this.client.close();
        }catch (MqttException e) {
          e.printStackTrace();
        }finally {
          // setNull clears the slot only if this client still holds it, so a newer client created
          // after stop is kept.
          client.setNull();
        }
      }
    }
  }

  @Override
  public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
    Object userContext = asyncActionToken.getUserContext();
    if (userContext instanceof UserContext) {
      UserContext userContext1 = (UserContext) userContext;
      if (userContext1.type == 1) {
        log("mqtt连接失败");
        this.callback.onConnectFailure(exception );
      }
      else if (userContext1.type == 2) {
        log("mqtt消息发送失败");
        this.callback.onPublishFailure(userContext1.message);
      }
      else if (userContext1.type == 3) {
        log("主题订阅失败");
        this.callback.subcribeFailure();
      }
      else if (userContext1.type == 4) {
        log("客户端断开失败");
        this.callback.disconnectFailure();
      }
    }
    exception.printStackTrace();
  }

  public MqttConfig getConfig() {
    return config;
  }

  public void setConfig(MqttConfig config) {
    this.config = config;
  }

  public void log(String log) {
    // Logging happens only in debug mode; each line goes to logcat and through LocalLog to
    // logPath, and a FileNotFoundException is printed rather than thrown.
    if (config.isDubug()) {
      try {
        log = "[epoint-mqtt] - " + log;
        Log.i(getClass().getName(), log);
        LocalLog.writeLog(config.getLogPath(), log);
      }
      catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    }
  }
}
