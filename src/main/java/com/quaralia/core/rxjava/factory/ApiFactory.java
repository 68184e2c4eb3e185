/*
 * Process-wide singleton that creates Retrofit service instances from the converter, call adapter
 * and OkHttp client currently set. createApi caches instances in a map keyed by base URL,
 * interface name and client identity, so after setOkClient with a new client a new instance is
 * built while old ones stay cached. A cached instance is returned as it is, so the setters affect
 * only later builds; clearAllApi drops the cache so changed factories apply to keys already seen.
 */
package com.quaralia.core.rxjava.factory;

import com.quaralia.core.rxjava.gson.MyGsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Retrofit api 的创建：用最近一次设置的 client、转换器和适配器构建，按地址、client 和接口缓存
 */
public class ApiFactory {

    private static volatile ApiFactory instance;

    private Converter.Factory converterFactory = MyGsonConverterFactory.create();
    private CallAdapter.Factory callAdapterFactory = RxJava2CallAdapterFactory.create();
    private OkHttpClient okHttpClient;
    private OkHttpClient defaultClient;

    /**
     * Read and written only inside the synchronized methods createApi and clearAllApi.
     */
    private final Map<String, Object> apiMap = new HashMap<>();

    public static ApiFactory getInstance() {
        // Double-checked locking; volatile on instance makes the constructed object visible to
        // other threads.
        if (instance == null) {
            synchronized (ApiFactory.class) {
                if (instance == null) {
                    instance = new ApiFactory();
                }
            }
        }
        return instance;
    }

    public ApiFactory setConverterFactory(Converter.Factory factory) {
        this.converterFactory = factory;
        return this;
    }

    public ApiFactory setCallAdapterFactory(CallAdapter.Factory factory) {
        this.callAdapterFactory = factory;
        return this;
    }

    public ApiFactory setOkClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
        return this;
    }

    public synchronized <K> K createApi(Class<K> apiClass, String baseUrl) {
        // Without a set client, one plain OkHttpClient is made and reused by later calls until
        // setOkClient gives one.
        if (okHttpClient == null && defaultClient == null) {
            defaultClient = new OkHttpClient();
        }
        OkHttpClient client = okHttpClient != null ? okHttpClient : defaultClient;
        String key = baseUrl + "_" + apiClass.getName() + "_" + System.identityHashCode(client);
        Object api = apiMap.get(key);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(converterFactory)
                    .addCallAdapterFactory(callAdapterFactory)
                    .build()
                    .create(apiClass);
            apiMap.put(key, api);
        }
        // cast keeps the return typed against the interface requested in the key.
        return apiClass.cast(api);
    }

    /**
     * @param host    主域名（根路径）
     * @param baseUrl 接口在 host 下的路径
     */
    public <K> K createApi(String host, String baseUrl, Class<K> apiClass) {
        return createApi(apiClass, host + baseUrl);
    }

    public synchronized void clearAllApi() {
        apiMap.clear();
    }
}
