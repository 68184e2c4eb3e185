/*
 * Runs an Android service that keeps one MQTT client wrapper alive and turns arriving messages
 * into app events and local notifications. Each start command reads the MQTT settings from the
 * message model. When no connected client exists, it builds an EpointMqttClientServiceImpl with
 * this service as its callback and starts it. The wrapper then calls back into this class; only
 * message arrival does any work, and the other callbacks are empty. Destroying the service stops
 * the client on a separate thread, and stopMqttService clears the stored settings first.
 */
package com.quaralia.message.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.quaralia.core.db.FrmConfigKeys;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.device.NotificationUtil;
import com.quaralia.message.model.MessageModel;
import com.quaralia.mqttshell.EpointMqttClientService;
import com.quaralia.mqttshell.EpointMqttClientServiceCallback;
import com.quaralia.mqttshell.EpointMqttClientServiceImpl;
import com.quaralia.mqttshell.MqttConfig;
import com.quaralia.mqttshell.PublishMessage;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;

public class MessageMqttService extends Service implements
  EpointMqttClientServiceCallback
{

  /**
   * Wrapper created by onStartCommand. It is null until the first start that finds a
   * configuration, and the stop thread in onDestroy sets it back to null once a stop call returns
   * without throwing.
   */
  EpointMqttClientService epointMqttClientService;

  @Override
  public void onConnectSuccess() {
  }

  @Override
  public void onConnectFailure(Throwable exception) {
  }

  @Override
  public void onPublishSuccess(PublishMessage message) {

  }

  @Override
  public void onPublishFailure(PublishMessage message) {

  }

  @Override
  public void subcribeSuccess() {

  }

  @Override
  public void subcribeFailure() {

  }

  @Override
  public void connectionLost(Throwable exception) {
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A connected client gets an orderly disconnect; one that never connected or lost its link is
    // disconnected forcibly and closed. Any exception is printed and leaves the field set.
    new Thread(() -> {
      // 子线程 安全停止mqtt 服务
      if (epointMqttClientService != null) {
        try {
          if (epointMqttClientService.isConnected()) {
            epointMqttClientService.stop();
          }
          else {
            epointMqttClientService.stopForcibly();
          }
          epointMqttClientService = null;
        }
        catch (Exception e) {
          e.printStackTrace();
        }
      }
    }).start();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // 重新连接
    if (epointMqttClientService == null || !epointMqttClientService.isConnected()) {
      try {
        // Settings come from the shared message model; after stopMqttService has set them to null,
        // no client is made.
        MqttConfig config = MessageModel.getInstance().getMqttConfig();
        if (config != null) {
          // The wrapper takes the process-wide EpiontMqttClient singleton, so it reuses an
          // existing underlying client unless stop, stopForcibly or a finished disconnect has
          // freed the slot.
          epointMqttClientService = new EpointMqttClientServiceImpl(
            config, this);
          // A reused singleton may already be connected, in which case connecting again is
          // skipped.
          if (!epointMqttClientService.isConnected()) {
            epointMqttClientService.start();
          }
        }
      }
      catch (MqttException e) {
        e.printStackTrace();
      }
    }
    // START_STICKY: the system recreates the service after killing it and calls this again with a
    // null intent.
    return START_STICKY;
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Binding is not supported; callers use startMqttService and stopMqttService.
    return null;
  }

  /**
   * 收到消息
   */
  @Override
  public void onMessage(String topic, MqttMessage message) {
    // Only topics with this prefix are handled, and only while checkClientId finds the current
    // user's userguid in the client id.
    if (topic.startsWith("topic-common-message-") && checkClientId()) {
      try {
        Map<String, Object> map = new HashMap<>();
        map.put("topic", topic);
        map.put("message", message.toString());
        // The event carries code 4099 and a map holding the topic and the payload as text.
        MessageEvent messageEvent = new MessageEvent(4099, map);
        // 发送消息到达事件
        EventBus.getDefault().post(messageEvent);
        ICommonInfoProvider infoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        if (infoProvider.isLocalNotifyEnable()) {
          NotificationUtil notificationUtil = new NotificationUtil(this);
          // The payload must be a JSON object with string fields title and typename; e.g.
          // {"typename":"Notice","title":"Meeting"} shows a notification titled Notice with text
          // Meeting. A parse failure or missing field throws and is caught below, after the
          // EventBus post has already happened.
          JsonObject jsonObject = new JsonParser().parse(message.toString())
            .getAsJsonObject();
          String content = jsonObject.get("title").getAsString();
          notificationUtil.setTitle(jsonObject.get("typename").getAsString());
          notificationUtil.setText(content);
          // The per-user notification setting is looked up by login id and passed, together with
          // the MQTT message id, to showNotify.
          String setNotify = LocalKVUtil.INSTANCE.getConfigValue(FrmConfigKeys.SET_Notification(
            infoProvider.getUserInfo().optString("loginid")));
          notificationUtil.showNotify(message.getId(), setNotify);
        }
      }
      catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * True when the client id contains the current user's userguid. False when no client exists.
   */
  public boolean checkClientId() {
    // Reading the field once into a local keeps a null written meanwhile by the onDestroy thread
    // from landing between the check and the use.
    EpointMqttClientService client = epointMqttClientService;
    if (client == null) {
      return false;
    }
    String clientid = client.getClientId();
    ICommonInfoProvider infoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
    return clientid.contains(infoProvider.getUserInfo()
      .optString("userguid"));
  }

  @Override
  public void disconnectSuccess() {
  }

  @Override
  public void disconnectFailure() {
  }

  public static void startMqttService(Context context) {
    Intent mqttServiceIntent = new Intent(context, MessageMqttService.class);
    // Each call delivers a new onStartCommand, which reconnects only when no connected client
    // exists.
    context.startService(mqttServiceIntent);
  }

  public static void stopMqttService(Context context) {
    // Because the settings are cleared before stopping, any start command that still arrives
    // creates no client.
    MessageModel.getInstance().setMqttConfig(null);
    context.stopService(new Intent(context, MessageMqttService.class));
  }

}
