package com.quaralia.ec.socket

import android.net.Uri
import com.quaralia.base.mvvm.event.SingleLiveData
import com.quaralia.platform.log.LogCreator
import io.socket.client.IO
import io.socket.client.Socket
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import javax.net.ssl.X509TrustManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

object ECSocketManager {

    /**
     * Holds the last https url built by doConnect, which is used in logs and passed to scp
     * commands.
     */
    private var serverUrl: String? = null

    /**
     * Gets true once doConnect returns without throwing, which means a connection was started, not
     * that the connect event arrived; gets false on a throw and on every disconnect.
     */
    var connectingLiveData = SingleLiveData<Boolean>()

    fun initSecure() {
        kotlin.runCatching {
            //获取证书
            val (sslContext, trustManager) = ECSocketSSLGenerator.provideSslContext()
            if (sslContext != null && trustManager != null) {
                val sslSocketFactory = sslContext.socketFactory
                // Only the first trust manager is used; a failed cast throws, and runCatching
                // catches and prints it.
                val x509TrustManager = trustManager.trustManagers[0] as X509TrustManager
                //设置okhttp
                val okHttpClient = OkHttpClient.Builder()
                    //设置不校验hostname
                    .hostnameVerifier { _, _ -> true }
                    .sslSocketFactory(sslSocketFactory, x509TrustManager)
                    .build()
                //设置全局OKHttp
                IO.setDefaultOkHttpWebSocketFactory(okHttpClient)
                // The same client serves both the websocket and the polling transports.
                IO.setDefaultOkHttpCallFactory(okHttpClient)
            } else {
                Timber.tag("EC_Socket").e(LogCreator.create("ssl init failed"))
            }
        }.onFailure { it.printStackTrace() }
    }

    //ecli://127.0.0.1:6000/?ideid=Eand4ae1
    fun tryConnect(url: String?) {
        Timber.tag("EC_Socket").d(LogCreator.create("try connect to $url"))
        if (url.isNullOrEmpty() || !url.startsWith("ecli://")) {
            Timber.tag("EC_Socket").d(LogCreator.create("illegal url for socket connecting"))
            return
        }
        val parsedUri = Uri.parse(url)
        val host = parsedUri.host
        val port = parsedUri.port
        ECSocketCommandHelper.ideid = parsedUri.getQueryParameter("ideid") ?: ""
        Timber.tag("EC_Socket")
            .d(LogCreator.create("host: $host , port: $port , ideid: ${ECSocketCommandHelper.ideid}"))
        // A missing ideid becomes empty, so this check skips connecting.
        if (!host.isNullOrEmpty() && ECSocketCommandHelper.ideid.isNotEmpty()) {
            try {
                doConnect(host, port)
                connectingLiveData.postValue(true)
            } catch (e: Exception) {
                e.printStackTrace()
                connectingLiveData.postValue(false)
            }
        }
    }

    private fun doConnect(host: String?, port: Int) {
        // Uri.getPort() yields -1 when the url carries no port
        serverUrl = if (port <= 0) {
            "https://$host"
        } else {
            "https://$host:$port"
        }
        Timber.tag("EC_Socket").i(LogCreator.create("connecting to url: $serverUrl"))
        // Closes any earlier socket so that only one set of listeners is active; this posts false
        // before tryConnect posts true.
        disconnect()
        globalSocket = IO.socket(serverUrl)
        globalSocket?.open()
        globalSocket?.connect()
        globalSocket?.on(Socket.EVENT_CONNECT) {
            Timber.tag("EC_Socket").i(LogCreator.create("connected on url: $serverUrl"))
            // Registers with the IDE under event r on each connect event, including reconnects.
            globalSocket?.emit("r", ECSocketCommandHelper.register())
        }
        globalSocket?.on(Socket.EVENT_DISCONNECT) {
            Timber.tag("EC_Socket")
                .i(LogCreator.create("disconnected from url: $serverUrl"))
            for (arg in it) {
                Timber.tag("EC_Socket").w(LogCreator.create(arg))
            }
        }
        // Each JSONObject argument is one command; arguments of any other type are only logged.
        globalSocket?.on("ide_2_app") {
            for (arg in it) {
                if (arg is JSONObject) {
                    dispatchCommandActions(arg)
                } else {
                    Timber.tag("EC_Socket")
                        .e(LogCreator.create("unknown socket command: $arg"))
                }
            }
        }
        globalSocket?.on("ide_2_app_file") { messages ->
            val storeDir = ECSocketCommandHelper.currentDownloadPath
            // Writes the first argument's bytes to currentDownloadPath, replacing any content
            // already there; nothing is written while the path is null or empty.
            if (!storeDir.isNullOrEmpty()) {
                val file = File(storeDir)
                if (!file.parentFile.exists()) {
                    file.parentFile.mkdirs()
                }
                try {
                    BufferedOutputStream(FileOutputStream(file)).use {
                        it.write((messages[0] as ByteArray))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        globalSocket?.on("error") {
            Timber.tag("EC_Socket").e(LogCreator.create("on receive error"))
            for (arg in it) {
                Timber.tag("EC_Socket").w(LogCreator.create(arg))
            }
            GlobalScope.launch {
                // The flow emits nothing; collecting it runs disconnect on the main dispatcher.
                flow<Int> { disconnect() }.flowOn(Dispatchers.Main).collect {

                }
            }
        }
    }

    fun disconnect() {
        globalSocket?.disconnect()
        globalSocket?.close()
        // Posts false even when no socket exists, and turns socket logging off in the helper.
        connectingLiveData.postValue(false)
        ECSocketCommandHelper.enableSocketLog(false)
    }

    private fun dispatchCommandActions(action: JSONObject) {
        // org.json's get throws if the key is missing; a value that is not an array is only
        // logged.
        val argvs = action.get("argvs")
        Timber.tag("EC_Socket").d(LogCreator.create(action))
        if (argvs is JSONArray) {
            // argvs[2] names the command, so arrays with fewer than three entries are rejected;
            // for example, [a, b, "ls"] runs ls.
            if (argvs.length() >= 3) {
                GlobalScope.launch {
                    flow<Int> {
                        Timber.tag("EC_Socket")
                            .d(LogCreator.create("on command: ${argvs[2]}"))
                        // The command id is stored in the shared helper before the command runs.
                        ECSocketCommandHelper.receivedId = action.getString("id")
                        when (argvs[2]) {
                            "ls" -> ECSocketCommandHelper.ls()
                            "pwd" -> ECSocketCommandHelper.pwd()
                            "cd" -> ECSocketCommandHelper.cd(argvs)
                            "scp" -> ECSocketCommandHelper.scp(serverUrl!!, argvs)
                            "dlog" -> ECSocketCommandHelper.dlog(argvs)
                            "openmp" -> ECSocketCommandHelper.openmp(argvs)
                            else -> Timber.tag("EC_Socket")
                                .e(LogCreator.create("unknown command: ${argvs[2]}"))
                        }
                    }.flowOn(Dispatchers.Main).collect {}
                }
            } else {
                Timber.tag("EC_Socket").e(LogCreator.create("invalid command >> $argvs"))
            }
        }
    }
}
