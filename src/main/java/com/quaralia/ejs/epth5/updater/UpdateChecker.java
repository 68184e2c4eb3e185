/*
 * Decides, for one mini-program id, whether the resource package described by server detail data
 * differs from the local copy, and then acts on that decision. Server detail is unwrapped by
 * getDetailObservable, turned into a result code by compareServerEpth5Data, and carried out by
 * handleCompareResult. Depending on the code, it keeps the local files, downloads and unpacks
 * synchronously, or returns at once and downloads in the background. Listeners and move paths must
 * be registered before check or forceDownload runs, because the handlers read them while the
 * pipeline executes.
 */
package com.quaralia.ejs.epth5.updater;

import android.app.Activity;
import android.os.RecoverySystem;
import android.text.TextUtils;
import android.util.Pair;

import com.quaralia.constants.ApiError;
import com.quaralia.core.net.CallbackTransformResult;
import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.core.util.io.decompress.DeCompressManager;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.ejs.epth5.bean.Epth5Bean;
import com.quaralia.ejs.epth5.bean.Epth5CardDetailBean;
import com.quaralia.ejs.epth5.bean.IEpth5DetailBean;
import com.quaralia.ejs.epth5.bean.PluginJsonBean;
import com.quaralia.ejs.epth5.common.Epth5FileManager;
import com.quaralia.ejs.h5applets.common.Epth5AppletsPageManager;
import com.quaralia.ejs.h5applets.common.IEpth5AppletsPage;
import com.quaralia.ejs.h5applets.common.WorkflowHelper;
import com.quaralia.ejs.h5applets.view.Epth5AppletsWebLoader;
import com.quaralia.ejs.h5applets.view.IEpth5AppletsFragment;
import com.quaralia.ejs.restapi.Epth5Api;
import com.quaralia.ejs.view.EJSFragment;
import com.quaralia.platform.log.EpointLogger;
import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于检测是否于服务器端有版本变化
 * <p>
 * 业务：首先由使用这调接口获取服务器端的插件的详细信息，再传给这里。如果有版本变化，则执行更新操作，否则执行加载本地数据操作
 *
 */
public class UpdateChecker {

	/**
	 * Result codes produced by compareServerEpth5Data and consumed by handleCompareResult and
	 * canUpdate. The negative codes handled there (-1, -2, -3) become error results, and any code
	 * without its own case falls to the default error.
	 */
	public static final int ERROR_EJS_INCOMPATIBLE = -11;
	/*错误：插件数据不匹配*/
	public static final int ERROR_DATA_UNMATCH = -2;
	public static final int ERROR_DECOMPRESS = -1;
	public static final int ERROR_DOWNLOAD_FAILED = -3;
	public static final int DECOMPRESSED_RES_OK_CAN_LOAD = 2;
	public static final int LOAD_LOCAL = 1;
	public static final int LOAD_THEN_DOWNLOAD_COMPRESS = 4;
	public static final int DOWNLOAD_THEN_LOAD = 3;
	//下载比例
	public static final float DOWNLOAD_PROGRESS_RATE = 0.8f;
	/**
	 * 是否忽略md5校验，默认不忽略
	 */
	public boolean ignoreMd5Validate = false;

	/**
	 * The download stage reports progress*0.8 (0–80) and the unpack stage reports 80+0.2*progress
	 * (80–100). For example, a download at 50 reports 40, and an unpack at 50 reports 90.
	 */
	protected List<RecoverySystem.ProgressListener> progressListeners = new ArrayList<>();

	/**
	 * Only forceDownload(Epth5CardDetailBean) notifies these, with "success" or with onFailure
	 * code 0 and the error message.
	 */
	protected List<SimpleCallBack<String>> callBacks = new ArrayList<>();

	/**
	 * When non-empty, unpacked resources are copied into each of these paths instead of being
	 * renamed into the guid directory. Each path is deleted before its copy.
	 */
	protected List<String> movePaths = new ArrayList<>();

	/**
	 * Compared against the server's appid or app-key alias, and used as the key into the open-page
	 * map in doUpdate.
	 */
	protected final String appid;

	/**
	 * 是否为debug模式，用户debug下跳过比较
	 */
	protected final boolean isDebug;

	/**
	 * Supplies the guid directory, the decompress directory and the plugin config that every
	 * comparison and download step reads or rewrites.
	 */
	protected final Epth5FileManager epth5FileManager;

	public UpdateChecker(String appid, boolean isDebug) {
		// Builds a file manager for the same appid and debug flag.
		this(appid, isDebug, new Epth5FileManager(appid, isDebug));
	}

	public UpdateChecker(String appid, boolean isDebug, Epth5FileManager epth5FileManager) {
		this.appid = appid;
		this.isDebug = isDebug;
		this.epth5FileManager = epth5FileManager;
	}

	public Epth5FileManager getEpth5FileManager() {
		return epth5FileManager;
	}

	public String getAppid() {
		return appid;
	}

	public void addProgressListener(final RecoverySystem.ProgressListener progressListener) {
		progressListeners.add(progressListener);
	}

	public void addCallBacks(final SimpleCallBack<String> simpleCallBack) {
		callBacks.add(simpleCallBack);
	}

	public void addMovePath(final String movePath) {
		movePaths.add(movePath);
	}

	/**
	 * 对比结果监听
	 */
	protected CompareResultListener compareResultListener;

	/**
	 * 解压完成监听
	 */
	protected WorkflowHelper.DeCompressResultListener deCompressResultListener;

	public void setCompareResultListener(final CompareResultListener compareResultListener) {
		this.compareResultListener = compareResultListener;
	}

	public void setDeCompressResultListener(final WorkflowHelper.DeCompressResultListener deCompressResultListener) {
		this.deCompressResultListener = deCompressResultListener;
	}

	@SuppressWarnings("unchecked")
	public Observable<BaseData<IEpth5DetailBean>> getServerDetailObservable(
			boolean needReloadConfig, final Epth5Bean epth5Bean) {
		// needReloadConfig selects the card-detail endpoint, otherwise the plain detail endpoint.
		// The raw cast erases the wildcard so both branches return one type, hence the suppressed
		// unchecked warning.
		Observable<? extends BaseData<? extends IEpth5DetailBean>> detailObservable = needReloadConfig ? Epth5Api
						.getCardMpDetail(epth5Bean.epth5UriBean) : Epth5Api.getMpDetail(
						epth5Bean.epth5UriBean);
		return (Observable) detailObservable;
	}


	public Observable<? extends IEpth5DetailBean> getDetailObservable(
			Observable<? extends BaseData<? extends IEpth5DetailBean>> detailObservable) {
		return detailObservable.map(new Function<BaseData<? extends IEpth5DetailBean>, IEpth5DetailBean>() {
			@Override
			public IEpth5DetailBean apply(BaseData<? extends IEpth5DetailBean> baseDataResultBean) throws Exception {
				final BaseData.StatusBean status = baseDataResultBean.getStatus();
				// A missing status becomes ApiError -1 with a localized message. Codes 1 and 200
				// count as success, and any other code is thrown with the server's text. Both
				// throws end the observable through onError instead of emitting a bean.
				if (status == null) {
					throw new ApiError(-1,
							EpointUtil.getApplication().getString(com.quaralia.ejs.R.string.epth5_load_server_error));
				}
				int statusCode = status.getCode();
				if (statusCode != 1 && statusCode != 200) {
					throw new ApiError(statusCode, status.getText());
				}
				return baseDataResultBean.getCustom();
			}
		});
	}

	public Observable<Integer> getCompareObservable(
			Observable<? extends IEpth5DetailBean> serverDetailObservable) {
		return serverDetailObservable.map(new Function<IEpth5DetailBean, Integer>() {
			@Override
			public Integer apply(IEpth5DetailBean baseDataResultBean) throws Exception {
				// This comparison is not read-only: when the local config cannot be read, it
				// deletes the guid directory.
				return compareServerEpth5Data(baseDataResultBean);
			}
		});
	}

	public Observable<Boolean> getCanUpdateObservable(
			Observable<Integer> compareObservable) {
		return compareObservable.map(new Function<Integer, Boolean>() {
			@Override
			public Boolean apply(Integer integer) throws Exception {
				return canUpdate(integer);
			}
		});
	}

	public Observable<Boolean> canUpdateObservable(
			final boolean needReloadConfig, final Epth5Bean epth5Bean) {
		// Chains unwrap, compare and canUpdate after switchSchedulers. The emitted Boolean is true
		// only for codes that lead to a download.
		return getServerDetailObservable(needReloadConfig, epth5Bean)
				.compose(Transformer.<BaseData<? extends IEpth5DetailBean>>switchSchedulers())
				.compose(new ObservableTransformer<BaseData<? extends IEpth5DetailBean>, Boolean>() {
					@Override
					public ObservableSource<Boolean> apply(Observable<BaseData<? extends IEpth5DetailBean>> upstream) {

						Observable<? extends IEpth5DetailBean> detailObservable = getDetailObservable(upstream);
						Observable<Integer> compareObservable = getCompareObservable(detailObservable);
						return getCanUpdateObservable(compareObservable);
					}
				});
	}

	/**
	 * 检测是否需要更新
	 *
	 * @param serverDetailObservable 包含了服务器端Epth5Bean数据的Observable
	 */
	public Observable<CallbackTransformResult<? extends IEpth5DetailBean, Void>> check(
			Observable<? extends IEpth5DetailBean> serverDetailObservable) {
		//判断当前是否为debug模式
		if (isDebug) {
			// In debug mode no comparison is made, and every call re-downloads the package.
			return forceDownload(serverDetailObservable);
		} else {
			return serverDetailObservable
					.subscribeOn(Schedulers.io())
					.observeOn(Schedulers.io())
					//数据比对
					.map(iEpth5DetailBean -> new Pair<Integer, IEpth5DetailBean>(compareServerEpth5Data(iEpth5DetailBean), iEpth5DetailBean))
					.observeOn(Schedulers.io())
					.map(pair -> {
						//回调比较结果
						if (compareResultListener != null) {
							// Runs before any download starts, so listeners learn the decision
							// first.
							compareResultListener.onCompareResult(pair.first, pair.second);
						}
						return pair;
					})
					.map(pair -> {
						EpointLogger.iTag("ejs", () -> "与接口返回值比对");
						EpointLogger.dTag("ejs", () -> pair);
						//数据处理结果
						final CallbackTransformResult<Void, Void> handleResult = handleCompareResult(pair);
						final CallbackTransformResult<IEpth5DetailBean, Void> result = new CallbackTransformResult<>();

						if (handleResult.isSuccess()) {
							// On success the emitted result carries the server bean. On failure it
							// carries the handler's code, message and errorData.
							result.success(handleResult.code, handleResult.message, pair.second);
						} else {
							result.error(handleResult.code, handleResult.message, handleResult.errorData);
						}
						return result;
					});

		}
	}

	public Observable<CallbackTransformResult<? extends IEpth5DetailBean, Void>> forceDownload(
			Observable<? extends IEpth5DetailBean> serverDetailObservable) {
		// Same pipeline as the non-debug branch of check, except the code is fixed at
		// DOWNLOAD_THEN_LOAD. The guid directory is therefore wiped and the package downloaded
		// whatever the local version is.
		return serverDetailObservable
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				//数据比对
				.map(new Function<IEpth5DetailBean, Pair<Integer, IEpth5DetailBean>>() {
					@Override
					public Pair<Integer, IEpth5DetailBean> apply(IEpth5DetailBean iEpth5DetailBean) throws Exception {
						//执行下载操作
						Pair<Integer, IEpth5DetailBean> pair = new Pair<>(DOWNLOAD_THEN_LOAD, iEpth5DetailBean);
						if (compareResultListener != null) {
							compareResultListener.onCompareResult(pair.first, pair.second);
						}
						return pair;
					}

				})
				.map(new Function<Pair<Integer, IEpth5DetailBean>, CallbackTransformResult<? extends IEpth5DetailBean,
						Void>>() {
					@Override
					public CallbackTransformResult<? extends IEpth5DetailBean, Void> apply(Pair<Integer,
							IEpth5DetailBean> pair) throws
							Exception {
						final CallbackTransformResult<Void, Void> handleResult = handleCompareResult(pair);
						final CallbackTransformResult<IEpth5DetailBean, Void> result = new CallbackTransformResult<>();

						if (handleResult.isSuccess()) {
							result.success(handleResult.code, handleResult.message, pair.second);
						} else {
							result.error(handleResult.code, handleResult.message, handleResult.errorData);
						}
						return result;
					}
				});
	}


	/**
	 * 强制下载小程序数据
	 */
	public void forceDownload(Epth5CardDetailBean iEpth5DetailBean) {
		// Subscribes at once and keeps no subscription. An exception thrown inside the stream,
		// such as a copy failure, reaches the throwable handler below rather than the result
		// handler.
		forceDownload(Observable.just((IEpth5DetailBean) iEpth5DetailBean)).subscribe((iEpth5DetailBeanErrorClassCallbackTransformResult) -> {
			if (iEpth5DetailBeanErrorClassCallbackTransformResult.isSuccess()) {
				if (callBacks != null && !callBacks.isEmpty()) {
					for (final SimpleCallBack<String> callBack : callBacks) {
						callBack.onResponse("success");
					}
				}
			} else {
				if (callBacks != null && !callBacks.isEmpty()) {
					for (final SimpleCallBack<String> callBack : callBacks) {
						callBack.onFailure(0, iEpth5DetailBeanErrorClassCallbackTransformResult.message, null);
					}
				}
			}
		}, throwable -> {
			if (callBacks != null && !callBacks.isEmpty()) {
				for (final SimpleCallBack<String> callBack : callBacks) {
					callBack.onFailure(0, throwable.getMessage(), null);
				}
			}
		});
	}

	/**
	 * 比对服务器端的对应的Epth5Bean数据信息与本地是否存在着差异
	 *
	 * @param epth5DetailBeanServer 服务器端的Epth5Bean
	 * @return 比对结果
	 */
	public int compareServerEpth5Data(IEpth5DetailBean epth5DetailBeanServer) {
		//校验接口数据是否属于当前小程序
		if (!TextUtils.equals(epth5DetailBeanServer.getAppid(), appid) && (TextUtils.isEmpty(epth5DetailBeanServer.getAppkeyalias()) || !TextUtils.equals(epth5DetailBeanServer.getAppkeyalias(), appid))) {
			// The data belongs to this program if its appid equals ours, or if its alias is
			// non-empty and equals ours. For example, our appid "a" matches server appid "b" with
			// alias "a".
			return ERROR_DATA_UNMATCH;
		}

		// No local resources gives DOWNLOAD_THEN_LOAD. The same version gives LOAD_LOCAL. With a
		// different version, an existing decompress directory yields DECOMPRESSED_RES_OK_CAN_LOAD
		// if its version matches the server, else LOAD_THEN_DOWNLOAD_COMPRESS. Without that
		// directory, updateNow picks DOWNLOAD_THEN_LOAD over LOAD_THEN_DOWNLOAD_COMPRESS.
		if (epth5FileManager.localEpth5ResourceAvailable()) {
			//获取本地epth5相关配置
			PluginJsonBean pluginJsonBean = epth5FileManager.getEpth5Config();
			EpointLogger.iTag("ejs", () -> "本地已有小程序的资源plugin.json：");
			EpointLogger.dTag("ejs", () -> pluginJsonBean);
			if (pluginJsonBean != null) {
				//比较资源版本
				String localVersion = pluginJsonBean.getVersion();
				if (TextUtils.equals(localVersion, epth5DetailBeanServer.getVersion())) {
					return LOAD_LOCAL;
				} else {
					final File deCompressEpth5Dir = epth5FileManager.getDeCompressEpth5Dir();
					if (deCompressEpth5Dir.exists()) {
						//比较已解压资源（appid_unzipping文件夹）的版本
						PluginJsonBean deCompressedConfig = new Epth5FileManager(deCompressEpth5Dir.getName(), isDebug).getEpth5Config();
						if(deCompressedConfig != null && TextUtils.equals(deCompressedConfig.getVersion(), epth5DetailBeanServer.getVersion())){
							return DECOMPRESSED_RES_OK_CAN_LOAD;
						}
						return LOAD_THEN_DOWNLOAD_COMPRESS;
					}
					if(epth5DetailBeanServer.updateNow()){
						return DOWNLOAD_THEN_LOAD;
					}
					return LOAD_THEN_DOWNLOAD_COMPRESS;
				}
			} else {
				//如果未能从配置中读取到版本信息，则应该需要重新下载
				FileUtil.deleteFile(epth5FileManager.getEpth5GuidDir());
				return DOWNLOAD_THEN_LOAD;
			}
		} else {
			return DOWNLOAD_THEN_LOAD;
		}
	}

	/**
	 * 关闭原有页面，并更新布局文件。
	 */
	public boolean doUpdate() {
		// Walks this appid's open pages from the top down and finishes every one except index 0.
		// Removing while iterating backwards keeps the remaining indexes valid. For example, with
		// three pages, indexes 2 and 1 are finished and removed. If the single remaining page is a
		// web loader holding an IEpth5AppletsFragment, it is forced to reload and true is
		// returned. Otherwise the result is false.
		List<Activity> activities = Epth5AppletsPageManager.epth5ListMap.get(appid);
		if (activities != null) {
			for (int i = activities.size() - 1; i >= 0; i--) {
				if (i == 0) {
					continue;
				}
				final Activity activity = activities.get(i);
				if (activity instanceof IEpth5AppletsPage) {
					IEpth5AppletsPage epth5Page = (IEpth5AppletsPage) activity;
					epth5Page.forceFinish();
				} else {
					activity.finish();
				}
				activities.remove(i);
			}
			if (activities.size() == 1) {
				final Activity activity = activities.get(0);
				if (activity instanceof Epth5AppletsWebLoader) {
					EJSFragment fragment = ((Epth5AppletsWebLoader) activity).fragment;
					if (fragment instanceof IEpth5AppletsFragment) {
						((IEpth5AppletsFragment) fragment).getEpth5Control().forceReloadEpth5();
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * 检查当前EJS版本是否不低于要求的minEJSVersion
	 * 当前版本若不低于minEJSVersion则返回true，否则返回false
	 */
	public boolean checkEjsVersion(PluginJsonBean pluginJsonBean) {
		String minEJSVersion = pluginJsonBean.getMinEJSVersion();
		//minEJSVersion不存在，或存在但是空字符串，视为不要求
		if (TextUtils.isEmpty(minEJSVersion)) {
			return true;
		}
		if (TextUtils.isEmpty(minEJSVersion) && TextUtils.isEmpty("4.2.2.233-sp1")) {
			return false;
		}
		if (TextUtils.equals(minEJSVersion, "4.2.2.233-sp1")) {
			return true;
		}
		// Fewer than three dot-separated parts on either side counts as incompatible.
		String[] minVersionArr = minEJSVersion.split("\\.");
		String[] currentVersionArr = "4.2.2.233-sp1".split("\\.");
		if (!(minVersionArr.length >= 3 && currentVersionArr.length >= 3)) {
			return false;
		}
		/*防正有多级子版本，将合并为一级处理*/
		if (minVersionArr.length > 3) {
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < minVersionArr.length; i++) {
				sb.append(minVersionArr[i]);
			}
			minVersionArr[2] = sb.toString();
		}
		if (currentVersionArr.length > 3) {
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i < currentVersionArr.length; i++) {
				sb.append(currentVersionArr[i]);
			}
			currentVersionArr[2] = sb.toString();
		}
		/*大版本比较*/
		int majorResult = compareVersionPart(minVersionArr[0], currentVersionArr[0]);
		// A positive result means the minimum is ahead of the current version, so the plugin is
		// rejected. A negative result accepts it without looking at later parts.
		if (majorResult > 0) {
			return false;
		} else if (majorResult < 0) {
			return true;
		}
		/*中版本比较*/
		int midResult = compareVersionPart(minVersionArr[1], currentVersionArr[1]);
		if (midResult > 0) {
			return false;
		} else if (midResult < 0) {
			return true;
		}
		/*修复版本比较，去掉-SNAPSHOT后缀后再比较*/
		int minVersionSubIndex = minVersionArr[2].indexOf("-SNAPSHOT");
		String minVersionCode = minVersionArr[2];
		if (minVersionSubIndex > 0) {
			minVersionCode = minVersionCode.substring(0, (minVersionCode.length() - 9));
		}
		int currentVersionCodeIndex = currentVersionArr[2].indexOf("-SNAPSHOT");
		String currentVersionCode = currentVersionArr[2];
		if (currentVersionCodeIndex > 0) {
			currentVersionCode = currentVersionCode.substring(0, (minVersionCode.length() - currentVersionCode.length()));
		}

		// Equal third parts pass only when the current version carried the snapshot suffix.
		// Otherwise the parts are compared with String.compareTo, so "3" against a minimum of "2"
		// passes.
		if (TextUtils.equals(minVersionCode, currentVersionCode)) {
			//修复版本相同时，仅当当前版本带-SNAPSHOT时返回true
			if (currentVersionCodeIndex > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			//当前版本号大于最小版本号,则兼容
			return currentVersionCode.compareTo(minVersionCode) > 0;
		}
	}

	private static int compareVersionPart(String a, String b) {
		// Two all-digit parts of different length compare by length, so "10" beats "9" with 2-1=1.
		// Other pairs fall back to lexicographic order.
		if (TextUtils.isDigitsOnly(a) && TextUtils.isDigitsOnly(b) && a.length() != b.length()) {
			return a.length() - b.length();
		}
		return a.compareTo(b);
	}

	/**
	 * 处理比对结果
	 */
	public CallbackTransformResult<Void, Void> handleCompareResult(Pair<Integer, IEpth5DetailBean> pair) {
		// Turns a comparison code into a result. The download code can instead end in
		// ERROR_DECOMPRESS or ERROR_DOWNLOAD_FAILED by recursing with the error code.
		final CallbackTransformResult<Void, Void> result = new CallbackTransformResult<>();
		final IEpth5DetailBean iEpth5DetailBean = pair.second;
		//资源包下载地址
		String downloadUrl = iEpth5DetailBean.getDownloadUrl();

		final File guidDir = epth5FileManager.getEpth5GuidDir();

		switch (pair.first) {
			// LOAD_LOCAL falls through, so both it and DECOMPRESSED_RES_OK_CAN_LOAD succeed with
			// their own code and touch no files.
			case LOAD_LOCAL:
				//已存在最新版本，直接加载本地数据
			case DECOMPRESSED_RES_OK_CAN_LOAD:
				result.success(pair.first);
				break;
			case DOWNLOAD_THEN_LOAD:
				//表明需要更新数据
				if (downloadUrl == null) {
					downloadUrl = "";
				}
				// The old resources are removed before the download, so they are gone even if the
				// download later fails.
				FileUtil.deleteFile(guidDir);
				guidDir.mkdirs();
				//同步下载资源包
				final CallbackTransformResult<File, String> resultDownload = Epth5DownLoad.downloadFile(downloadUrl,
						iEpth5DetailBean.getVersion(), guidDir.getAbsolutePath(), progress -> {
							//进行进度回调
							if (progressListeners != null && !progressListeners.isEmpty()) {
								for (final RecoverySystem.ProgressListener progressListener : progressListeners) {
									// Scaled to the 0–80 download share of the combined progress.
									progressListener.onProgress((int) (progress * DOWNLOAD_PROGRESS_RATE));
								}
							}
						});
				if (resultDownload.isSuccess() && resultDownload.successData != null) {
					final File file = resultDownload.successData;
					//判断md5是否相等
					boolean isPassCheck = true;
					// A failed MD5 check is not reported separately: it makes deCompressResult
					// false, and the result becomes ERROR_DECOMPRESS.
					if(!ignoreMd5Validate) {
						isPassCheck = checkEpth5CompressFileMD5(file, iEpth5DetailBean);
					}

					//解压到脚本文件夹
					final File deCompressionDir = epth5FileManager.getDeCompressEpth5Dir();
					// Removing a stale unpack keeps leftovers from an earlier package out of the
					// new one.
					if (deCompressionDir.exists()) {
						FileUtil.deleteFile(deCompressionDir);
					}
					boolean deCompressResult = isPassCheck && deCompressFile(file, deCompressionDir);
					if (!deCompressResult) {
						//解压失败
						FileUtil.deleteFile(deCompressionDir);
						return handleCompareResult(new Pair<>(ERROR_DECOMPRESS, iEpth5DetailBean));
					}
					//删除原有文件夹中文件
					FileUtil.deleteFile(guidDir);
					if (movePaths != null && !movePaths.isEmpty()) {
						for (final String movePath : movePaths) {
							final File movedFile = new File(movePath);
							FileUtil.deleteFile(movedFile);
							copyDirectory(deCompressionDir, movedFile);
						}
						FileUtil.deleteFile(deCompressionDir);
					} else {
						// Without move paths, the unpacked directory becomes the guid directory by
						// rename.
						deCompressionDir.renameTo(guidDir);
					}
					result.success(DOWNLOAD_THEN_LOAD);
					break;
				} else {
					//下载出错
					return handleCompareResult(new Pair<>(ERROR_DOWNLOAD_FAILED, iEpth5DetailBean));
				}
			case LOAD_THEN_DOWNLOAD_COMPRESS:
				//先返回结果，再在后台下载并解压
				result.success(LOAD_THEN_DOWNLOAD_COMPRESS);
				downloadAndCompressOnBackground(iEpth5DetailBean);
				break;
			case ERROR_DECOMPRESS:
				result.error(ERROR_DECOMPRESS, "解压失败", null);
				break;
			case ERROR_DOWNLOAD_FAILED:
				result.error(ERROR_DOWNLOAD_FAILED, "下载失败", null);
				break;
			case ERROR_DATA_UNMATCH:
				result.error(ERROR_DATA_UNMATCH, "接口数据不匹配", null);
				break;
			default:
				// Any other code, including ERROR_EJS_INCOMPATIBLE, yields the default error.
				result.error();
				break;
		}
		return result;
	}

	/**
	 * 在后台执行下载和解压操作
	 */
	protected void downloadAndCompressOnBackground(final IEpth5DetailBean iEpth5DetailBean) {
		// Downloads into the guid directory and unpacks into the decompress directory without
		// moving it into place. A later compareServerEpth5Data finds that directory and returns
		// DECOMPRESSED_RES_OK_CAN_LOAD when its version matches the server.
		final File downloadDir = epth5FileManager.getEpth5GuidDir();
		Epth5DownLoad.downloadFile(iEpth5DetailBean.getDownloadUrl(), iEpth5DetailBean.getVersion(), downloadDir.getAbsolutePath(),
				new SimpleCallBack<File>() {
					@Override
					public void onResponse(final File file) {
						if (file != null && file.exists()) {
							//判断md5是否相等
							if (ignoreMd5Validate || checkEpth5CompressFileMD5(file, iEpth5DetailBean)) {
								//表示文件也下载完成。进行后台解压
								final File deCompressionDir = epth5FileManager.getDeCompressEpth5Dir();
								boolean deCompressResult = deCompressFile(file, deCompressionDir);
								if (!deCompressResult) {
									//解压失败
									FileUtil.deleteFile(deCompressionDir);
									if (deCompressResultListener != null) {
										deCompressResultListener.onDeCompressCallback(false);
									}
								} else {
									//解压成功
									if (deCompressResultListener != null) {
										deCompressResultListener.onDeCompressCallback(true);
									}
								}
							}
							// The archive is deleted whether or not it passed the check or
							// unpacked.
							file.delete();
						}

					}

					@Override
					public void onFailure(int statusCode, String error_msg, JsonObject response) {

					}
				});
	}

	protected boolean checkEpth5CompressFileMD5(final File file, final IEpth5DetailBean iEpth5DetailBean) {
		// Passes only when the file's MD5 text equals the server-provided md5 exactly.
		return TextUtils.equals(MD5Util.getFileMD5(file), iEpth5DetailBean.getMd5());
	}

	protected boolean deCompressFile(File file, File deCompressionDir) {
		/*解压前一定要先清除原有的配置文件，以免过程中崩溃产生异常*/
		epth5FileManager.clearEpth5Config();
		int code = DeCompressManager.getInstance().deCompressionSync(file.getAbsolutePath(),
				deCompressionDir.getAbsolutePath(), null, progress -> {
					if (progressListeners != null && !progressListeners.isEmpty()) {
						for (final RecoverySystem.ProgressListener progressListener : progressListeners) {
							// Maps unpack progress onto 80–100; for example, 50 gives
							// 0.2*50+80=90.
							progressListener.onProgress((int) ((1 - DOWNLOAD_PROGRESS_RATE)
									* progress + 100 * DOWNLOAD_PROGRESS_RATE));
						}
					}
				});
		// The unpack succeeded only if the decompression code is positive.
		return code > 0;
	}

	/**
	 * Recursively copies regular files, and mirrors each subdirectory into a same-named folder
	 * under the target, creating the target first.
	 */
	private static void copyDirectory(File src, File target) {
		if (!target.exists()) {
			target.mkdirs();
		}
		File[] files = src.listFiles();
		if (files.length != 0) {
			for (File file : files) {
				if (file.isFile()) {
					try {
						FileUtil
								.copyFile(file.getAbsolutePath(), target.getAbsolutePath() + File.separator + file
										.getName());
					} catch (IOException e) {
						e.printStackTrace();
						// Rethrown unchecked so a failed copy aborts the map stage and reaches the
						// observable's error path.
						throw new RuntimeException(e);
					}
				} else if (file.isDirectory()) {
					copyDirectory(file, new File(target.getAbsolutePath() + File.separator + file.getName()));
				}
			}
		}
	}

	/**
	 * 是否可以更新
	 */
	public boolean canUpdate(int compareResult) {
		// True only for the two codes that start a download, synchronous or in the background.
		return compareResult == DOWNLOAD_THEN_LOAD || compareResult == LOAD_THEN_DOWNLOAD_COMPRESS;
	}

	/**
	 * 与服务器端的对应的Epth5Bean进行对比的结果监听
	 */
	public interface CompareResultListener {
		/**
		 * @param compareResult 比对结果
		 */
		public void onCompareResult(Integer compareResult, IEpth5DetailBean iEpth5DetailBean);

	}


}
