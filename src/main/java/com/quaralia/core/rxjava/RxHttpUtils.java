/*
 * Builds Retrofit API proxies for a service class over a new OkHttp client built on each call.
 * Each getApi or getApiWithToken overload returns null when apiClass is null or a URL is empty.
 * Otherwise it configures the shared ApiFactory singleton with the client and calls createApi.
 * createOkHttp sets timeouts, a connection pool, optional body logging, an interceptor that adds
 * the Authorization or clientid header and encrypts the "params" form field, and then any
 * provider-supplied interceptors. The public static fields are reassigned by every client build.
 */
package com.quaralia.core.rxjava;

import android.text.TextUtils;

import com.quaralia.core.net.HttpLoggingInterceptor;

import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.rxjava.factory.ApiFactory;
import com.quaralia.core.rxjava.gson.MyGsonConverterFactory;
import com.quaralia.core.rxjava.manage.RxHttpManager;
import com.quaralia.core.util.LocalKVUtil;
import com.quaralia.core.util.security.SecurityParam;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.platform.service.providers.INetworkProvider;
import com.quaralia.platform.service.providers.ISecurityProvider;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 发送请求的工具，可添加认证头。
 */
public class RxHttpUtils {

	/**
	 * These statics are overwritten by every createOkHttp call; each client's interceptor uses the
	 * values it was built with.
	 */
	public static SecurityParam mSecurityParam;
	public static boolean ISADDTOkEN = true;
	public static final String HEADER_NAME_TOKEN = "Authorization";
	/**
	 * Same header name that the interceptor writes with the literal "clientid".
	 */
	public static final String HEADER_CIENT_ID = "clientid";

	private static RxHttpUtils instance;

	static {
		// Seeds mSecurityParam from the common info provider when the class loads, before any
		// client has been built.
		mSecurityParam = EpointServiceLoader.get(ICommonInfoProvider.class).getSecurityParam();
	}

	/**
	 * Creates the single instance lazily; the second null check inside the lock stops two threads
	 * that both passed the first check from each creating one.
	 */
	public static RxHttpUtils getInstance() {
		if (instance == null) {
			synchronized (RxHttpUtils.class) {
				if (instance == null) {
					instance = new RxHttpUtils();
				}
			}
		}
		return instance;
	}

	/**
	 * Returns the same ApiFactory singleton that the static getApi methods configure.
	 */
	public ApiFactory config() {
		return ApiFactory.getInstance();
	}

	/**
	 * 不加认证头，使用公共的安全参数。
	 */
	public static <K> K getApi(String baseUrl, Class<K> apiClass) {
		K api = null;
		// TextUtils.isEmpty is true for both null and "", so either makes the method return null
		// without building a client.
		if (apiClass != null && !TextUtils.isEmpty(baseUrl)) {
			// Reads the security parameter from the provider at call time rather than using the
			// cached mSecurityParam.
			api = ApiFactory.getInstance().setOkClient(
					createOkHttp(EpointServiceLoader.get(ICommonInfoProvider.class).getSecurityParam(), false)).
					createApi(apiClass, baseUrl);
		}
		return api;
	}

	/**
	 * 加认证头，使用公共的安全参数。
	 */
	public static <K> K getApiWithToken(String baseUrl, Class<K> apiClass) {
		K api = null;
		if (apiClass != null && !TextUtils.isEmpty(baseUrl)) {
			// The token variants also set the Gson converter and the RxJava2 call adapter on the
			// factory before setting the client.
			api = ApiFactory.getInstance()
					.setConverterFactory(MyGsonConverterFactory.create())
					.setCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.setOkClient(createOkHttp(EpointServiceLoader.get(ICommonInfoProvider.class).getSecurityParam(),
							true)).createApi(apiClass, baseUrl);
		}
		return api;
	}

	/**
	 * 不加认证头，使用传入的安全参数。
	 */
	public static <K> K getApi(String baseUrl, Class<K> apiClass, SecurityParam clientID) {
		K api = null;
		if (apiClass != null && !TextUtils.isEmpty(baseUrl)) {
			// A null clientID is accepted; the interceptor's null check then skips form
			// encryption, while headers are still added.
			api = ApiFactory.getInstance().setOkClient(createOkHttp(clientID, false)).createApi(apiClass, baseUrl);
		}
		return api;
	}

	public static <K> K getApiWithToken(String baseUrl, Class<K> apiClass, SecurityParam clientID) {
		K api = null;
		if (apiClass != null && !TextUtils.isEmpty(baseUrl)) {
			api = ApiFactory.getInstance()
					.setConverterFactory(MyGsonConverterFactory.create())
					.setCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.setOkClient(createOkHttp(clientID, true)).createApi(apiClass, baseUrl);
		}
		return api;
	}

	/**
	 * 不加认证头，使用公共的安全参数。
	 *
	 * @param baseUrl  API query base URL.
	 */
	public static <K> K getApi(String host, String baseUrl, Class<K> apiClass) {
		K api = null;
		// Both host and baseUrl must be non-empty here, and the three-argument createApi takes
		// host first.
		if (apiClass != null && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(baseUrl)) {
			SecurityParam securityParam =
					EpointServiceLoader.get(ICommonInfoProvider.class).getSecurityParam();
			api = ApiFactory.getInstance().setOkClient(createOkHttp(securityParam, false)).createApi(host, baseUrl,
					apiClass);
		}
		return api;
	}

	public static <K> K getApiWithToken(String host, String baseUrl, Class<K> apiClass) {
		K api = null;
		if (apiClass != null && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(baseUrl)) {
			SecurityParam securityParam =
					EpointServiceLoader.get(ICommonInfoProvider.class).getSecurityParam();
			api = ApiFactory.getInstance()
					.setConverterFactory(MyGsonConverterFactory.create())
					.setCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.setOkClient(createOkHttp(securityParam, true)).createApi(host, baseUrl, apiClass);
		}
		return api;
	}

	/**
	 * 不加认证头，使用传入的安全参数。
	 *
	 * @param host     主域名(根路径)
	 * @param baseUrl  API query base URL.
	 */
	public static <K> K getApi(String host, String baseUrl, Class<K> apiClass, SecurityParam clientID) {
		K api = null;
		if (apiClass != null && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(baseUrl)) {
			api = ApiFactory.getInstance().setOkClient(createOkHttp(clientID, false)).createApi(host, baseUrl,
					apiClass);
		}
		return api;
	}


	public static <K> K getApiWithToken(String host, String baseUrl, Class<K> apiClass, SecurityParam clientID) {
		K api = null;
		if (apiClass != null && !TextUtils.isEmpty(host) && !TextUtils.isEmpty(baseUrl)) {
			api = ApiFactory.getInstance()
					.setConverterFactory(MyGsonConverterFactory.create())
					.setCallAdapterFactory(RxJava2CallAdapterFactory.create())
					.setOkClient(createOkHttp(clientID, true)).createApi(host, baseUrl, apiClass);
		}
		return api;
	}


	/**
	 * 取消所有请求
	 */
	public static void cancelAll() {
		RxHttpManager.get().cancelAll();
	}

	/**
	 * 取消指定TAG的网络请求
	 */
	public static void cancel(Object... tag) {
		RxHttpManager.get().cancel(tag);
	}

	/**
	 * 创建okhttp客户端
	 */
	private static OkHttpClient createOkHttp(final SecurityParam clientID, final boolean isaddtoken) {
		// Overwrites the shared statics. The interceptor below uses the captured parameters
		// instead, so clients built earlier keep their own settings.
		ISADDTOkEN = isaddtoken;
		mSecurityParam = clientID;
		// 20 s connect and 30 s read timeouts; the pool keeps at most 5 idle connections, each for
		// only 1 second.
		OkHttpClient.Builder loggingBuilder = new OkHttpClient().newBuilder()
				.connectTimeout(20, TimeUnit.SECONDS)
				.readTimeout(30,TimeUnit.SECONDS)
				.connectionPool(new ConnectionPool(5, 1, TimeUnit.SECONDS));
		// Added before the header interceptor, and OkHttp runs application interceptors in the
		// order they are added, so the log shows the request before headers and encryption are
		// applied.
		if (SimpleRequest.NEED_LOG) {
			//添加网络请求日志拦截器
			HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
			logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
			loggingBuilder.addInterceptor(logInterceptor);
		}
		//添加通用参数拦截器
		loggingBuilder.addInterceptor(new Interceptor() {
			@Override
			public Response intercept(Chain chain) throws IOException {

				Request request = chain.request();
				Request.Builder builder = request.newBuilder();


				//是否添加认证头，获取token的请求不加

				if (isaddtoken && !request.url().toString().toLowerCase().contains("oauth2/token")) {
					builder.addHeader(HEADER_NAME_TOKEN, getHeaderToken());
				}

				//不加认证头的请求（getappparams除外）以及获取token的请求添加clientid
				if ((!isaddtoken && !request.url().toString().toLowerCase().contains("getappparams"))
						|| request.url().toString().toLowerCase().contains("oauth2/token")) {

					builder.addHeader("clientid", LocalKVUtil.INSTANCE.getConfigValue("oauth-client-id"));
				}


				//添加params公共参数
				if (null != clientID && clientID.isSecurityEnable()
						&& request.body() instanceof FormBody) {

					//获取请求参数列表
					FormBody body = (FormBody) request.body();

					//重新配置请求参数（进行数据加密）
					FormBody.Builder paramBuilder = new FormBody.Builder();
					// Rebuilds the form in the original field order. Only the field named exactly
					// "params" is encrypted; other fields are copied already encoded with
					// addEncoded, so they are not encoded a second time.
					for (int i = 0; i < body.size(); i++) {
						//对请求参数进行数据加密
						if (TextUtils.equals(body.name(i), "params")) {

							// getappparams requests use the encrypt overload that takes the extra
							// argument 1.
							if (request.url().toString().toLowerCase().contains("getappparams")) {
								paramBuilder.add("params",
										EpointServiceLoader.get(ISecurityProvider.class).encrypt(body.value(i),
												clientID, 1));
							} else {
								paramBuilder.add("params",
										EpointServiceLoader.get(ISecurityProvider.class).encrypt(body.value(i),
												clientID));
							}

						} else {
							paramBuilder.addEncoded(body.encodedName(i), body.encodedValue(i));
						}
					}

					//生成新的request
					RequestBody formBody = paramBuilder.build();
					// Replaces the body while keeping the original HTTP method; the new FormBody
					// gives its own content length.
					builder.method(request.method(), formBody);
				}
				return chain.proceed(builder.build());
			}
		});
		//添加第三方实现的拦截器。
		List<Interceptor> extraInterceptors = EpointServiceLoader.get(INetworkProvider.class)
				.provideExtraInterceptors(mSecurityParam,isaddtoken);
		if (extraInterceptors != null && !extraInterceptors.isEmpty()) {
			for (Interceptor customizedInterceptor : extraInterceptors) {
				loggingBuilder.addInterceptor(customizedInterceptor);
			}
		}
		//创建okHttpClient
		return loggingBuilder.build();

	}

	/**
	 * Runs on each intercepted request, so a refreshed token is used without rebuilding the
	 * client. optString returns "" for a missing access_token, which gives the value "Bearer ".
	 */
	public static String getHeaderToken() {
		//Authorization 统一使用公共模块的token
		JSONObject appToken = EpointServiceLoader.get(ICommonInfoProvider.class).getToken();
		return "Bearer " + appToken.optString("access_token");
	}
}
