/*
 * Reserves a free port by opening and at once closing a ServerSocket, so the connect finds nothing
 * listening. The service is built with debug logging into a cache subdirectory. A latch and an
 * AtomicReference carry the failure from the connect callback to the test thread. After the
 * failure, the test checks connection state, client id and the publish error. It then closes the
 * underlying client directly and reads the single log file for both expected lines.
 */
package com.quaralia.mqttshell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * MQTT client without a broker: a connect to a closed port on 127.0.0.1 reports a connect
 * failure, publishing while not connected throws, and debug mode writes the log lines.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MqttClientServiceTest {

    @Test
    public void connectFailureIsReportedAndLoggedAndPublishNeedsAConnection() throws Exception {
        int port;
        // Port 0 lets the system pick a free port. Closing the socket right away leaves that port
        // without a listener.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File logDir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "mqtt");
        MqttConfig config = new MqttConfig("tcp://127.0.0.1:" + port, "client-1", "user", "secret",
                true, false, new SubscibeModel(new String[]{"topic-common-message-u1"}, new int[]{1}));
        // Debug mode and the log path must be set before start, or the start and failure lines are
        // not written to logDir.
        config.setDubug(true);
        config.setLogPath(logDir.getPath());
        // The reason is stored before countDown, and await returning true guarantees the test
        // thread sees that write.
        CountDownLatch failed = new CountDownLatch(1);
        AtomicReference<Throwable> reason = new AtomicReference<>();
        // Callback supplies no-op bodies for every event, so only the connect failure needs
        // overriding here.
        EpointMqttClientServiceImpl service = new EpointMqttClientServiceImpl(config, new Callback() {
            @Override
            public void onConnectFailure(Throwable exception) {
                reason.set(exception);
                failed.countDown();
            }
        });

        service.start();
        // await returns false after 10 seconds without a reported failure, which fails the
        // assertion.
        assertTrue(failed.await(10, TimeUnit.SECONDS));
        assertNotNull(reason.get());
        assertFalse(service.isConnected());
        assertEquals("client-1", service.getClientId());
        try {
            // Publishing while unconnected must throw before anything is sent, so fail() is
            // reached only if it doesn't.
            service.publish(new PublishMessage("topic-common-message-u1", "hi", 1, false));
            fail("publish without a connection");
        } catch (MqttException e) {
            // The paho reason code for a client that is not connected.
            assertEquals(MqttException.REASON_CODE_CLIENT_NOT_CONNECTED, e.getReasonCode());
        }
        // stopForcibly would wait out paho's 30 s quiesce; a client that never connected just closes.
        service.client.close();
        service.client.setNull();

        File[] logs = logDir.listFiles();
        // Both lines must land in one file. If the directory was never created, listFiles returns
        // null and this line throws.
        assertEquals(1, logs.length);
        String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(log.contains("[epoint-mqtt] - mqtt启动服务"));
        assertTrue(log.contains("[epoint-mqtt] - mqtt连接失败"));
    }

    /**
     * No-op implementation of every callback, so a test overrides only the events it checks.
     */
    private static class Callback implements EpointMqttClientServiceCallback {
        @Override public void onConnectSuccess() {}
        @Override public void onConnectFailure(Throwable exception) {}
        @Override public void onPublishSuccess(PublishMessage message) {}
        @Override public void onPublishFailure(PublishMessage message) {}
        @Override public void subcribeSuccess() {}
        @Override public void subcribeFailure() {}
        @Override public void connectionLost(Throwable exception) {}
        @Override public void onMessage(String topic, MqttMessage message) {}
        @Override public void disconnectSuccess() {}
        @Override public void disconnectFailure() {}
    }
}
