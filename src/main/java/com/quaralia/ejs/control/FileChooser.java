/*
 * Answers WebView file-chooser requests by turning the page's accept type into a set of sources
 * (album, camera, file picker, video recorder) and either launching one directly or offering them
 * in an ActionSheet menu. The caller's callbacks are stored first, and the launched screen returns
 * through onChooseFileResult, which the host must forward activity results to. onChooseFileResult
 * converts paths or picked URIs into a Uri array and hands it to filePathCallback.
 * filePathCallback answers each stored callback once and then clears it. photoSelector is shared
 * between the launch and result steps and supplies the camera and processed image paths.
 */
package com.quaralia.ejs.control;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.core.util.common.StringUtil;
import com.quaralia.core.util.common.ToastUtil;
import com.quaralia.core.util.device.PermissionUtil;
import com.quaralia.core.util.device.PhotoSelector;
import com.quaralia.core.util.io.FileUtil;
import com.quaralia.ejs.R;
import com.quaralia.ejs.view.IEJSFragment;
import com.quaralia.ejs.view.webview.IFileChooser;
import com.quaralia.ui.component.filechoose.FileChoose2Activity;
import com.quaralia.ui.widget.popmenu.ActionSheet;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.List;

/**
 * 文件选择类
 *
 */
public class FileChooser implements IFileChooser {
	/**
	 * Localized labels are used both as menu text and as the tokens matched by equality in
	 * dealOpenFileChooser and the menu click handler, so two of them must not share the same text.
	 */
	private String imageTitle;
	private String cameraTtile;
	private String fileTitle;
	private String videoTitle;
	private final Fragment fragment;
	/**
	 * Each request code routes the activity result to its own branch in onChooseFileResult; a code
	 * not listed there with RESULT_OK delivers nothing.
	 */
	static final int CAMERA_REQUEST_CODE = 0x2001;
	static final int IMAGE_REQUEST_CODE = 0x2002;
	static final int FILE_REQUEST_CODE = 0x2003;
	static final int CAMERA_VIDEO_REQUEST_CODE = 0x2004;
	static final int IMAGE_VIDEO_REQUEST_CODE = 0x3001;
	private ActionSheet menuView;
	private PhotoSelector photoSelector;
	/**
	 * Copied from showMenuItem's arguments on every call, because the click listener is built only
	 * once and must read the current request's flags, not those of the first request.
	 */
	private boolean menuImageVideo;
	private boolean menuMultiple;

	/**
	 * Array callback used by the WebChromeClient entry points.
	 */
	private ValueCallback<Uri[]> filePathCallbacks;

	/**
	 * Raw single-value callback; filePathCallback passes it only the first Uri, or null.
	 */
	private ValueCallback filePathCallback;

	public FileChooser(IEJSFragment fragment) {
		// Resolves the hosting Fragment through the page control so launches and results go
		// through that Fragment.
		this.fragment = fragment.getPageControl().getFragment();
		init();
	}

	public FileChooser(Fragment fragment) {
		this.fragment = fragment;
		init();
	}

	private void init() {
		photoSelector = new PhotoSelector();

		imageTitle = EpointUtil.getApplication().getString(R.string.album);
		cameraTtile = EpointUtil.getApplication().getString(R.string.take_photo);
		fileTitle = EpointUtil.getApplication().getString(R.string.file_name);
		videoTitle = EpointUtil.getApplication().getString(R.string.record_video);
	}


	/**
	 * getMode() == 1 is FileChooserParams.MODE_OPEN_MULTIPLE; only the first accept type is used,
	 * and an empty list becomes "", which offers album and camera.
	 */
	@Override
	public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
		setFilePathCallbacks(filePathCallback);
		String[] acceptTypes = fileChooserParams.getAcceptTypes();
	    boolean isMultiple = fileChooserParams.getMode() == 1 ? true : false;
	    dealOpenFileChooser(acceptTypes.length > 0 ? acceptTypes[0] : "",isMultiple);
	}

	@Override
	public void showFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks, String acceptType, boolean capture) {
		setFilePathCallbacks(filePathCallbacks);
		// The capture flag is passed on as the multi-select flag.
		dealOpenFileChooser(acceptType,capture);
	}

	public void setFilePathCallback(ValueCallback filePathCallback) {
		this.filePathCallback = filePathCallback;
	}

	public void setFilePathCallbacks(ValueCallback<Uri[]> filePathCallbacks) {
		this.filePathCallbacks = filePathCallbacks;
	}

	public void dealOpenFileChooser(String accessType, boolean isMulti) {
		//accessType可能的取值为：image/*、image/jpeg、image/jpg、image/png、image/gif；audio/*、audio/mp3、audio/wave；video/*、video/mp4、video/avi；text/*、text/pdf、text/plain；Content-type:image/jpeg等
		if (accessType == null) {
			return;
		}
		String cate;
		if (TextUtils.isEmpty(accessType)) {
			cate = "image" + "_" + "camera";
		} else if ("*/*".equals(accessType)) {
			cate = "image" + "_" + "camera" + "_" + "file";
		} else {
			cate = accessType.split("/")[0];
		}

		boolean isvideo = cate.contains("imagevideo");

		String[] items = cate.replace("imagevideo", imageTitle).replace("image", imageTitle).replace("camera", cameraTtile).replace("file", fileTitle).replace("video", videoTitle).split("_");

		// A single recognised label launches its source directly; an unrecognised single word such
		// as "audio" and any multi-item list go to the menu.
		if (items.length == 1) {
			if (cameraTtile.equals(items[0])) {
				// Without camera permission the request is started and the pending callback is
				// answered with null, so the user has to open the chooser again after granting.
				if (!PermissionUtil.checkPermissionAllGranted(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA)) {
					PermissionUtil.startRequestPermissions(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA, PermissionUtil.REQUESTCODE_PERMISSION_CAMERA);
					filePathCallback(null);
					return;
				}
				photoSelector.requestSysCamera(fragment, CAMERA_REQUEST_CODE);
			} else if (videoTitle.equals(items[0])) {
				if (!PermissionUtil.checkPermissionAllGranted(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA)) {
					PermissionUtil.startRequestPermissions(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA, PermissionUtil.REQUESTCODE_PERMISSION_CAMERA);
					filePathCallback(null);
					return;
				}
				photoSelector.requestSysCamera(fragment, MediaStore.ACTION_VIDEO_CAPTURE, CAMERA_VIDEO_REQUEST_CODE);
			} else if (imageTitle.equals(items[0])) {
				try {
					if (isvideo) {
						photoSelector.requestPhotoPickAndVideo(fragment, isMulti, IMAGE_VIDEO_REQUEST_CODE);
					} else {
						photoSelector.requestPhotoPick(fragment, isMulti, IMAGE_REQUEST_CODE);
					}
				} catch (Exception e) {
					// Picker launch failure ends the pending request with null after the toast.
					ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.toast_no_album));
					filePathCallback(null);
				}
			} else if (fileTitle.equals(items[0])) {
				try {
					// Probes for the file-chooser activity; if the class lookup throws
					// ClassNotFoundException, the overload without the multi-select arguments is
					// used.
					Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
					FileChoose2Activity.goFileChooseActivity(fragment, isMulti ? 1 : 0, true, FILE_REQUEST_CODE);
				} catch (ClassNotFoundException e) {
					FileChoose2Activity.goFileChooseActivity(fragment, FILE_REQUEST_CODE);
					e.printStackTrace();
				}
			} else {
				showMenuItem(items, isvideo, isMulti);
			}

		} else {
			showMenuItem(items, isvideo, isMulti);
		}
	}

	/**
	 * Each callback is invoked at most once per request and nulled afterwards, so a later result
	 * cannot reach a finished request. Exceptions are logged, so a throwing array callback still
	 * lets the single callback be served.
	 */
	public void filePathCallback(Uri[] uris) {
		if (filePathCallbacks != null) {
			try {
				filePathCallbacks.onReceiveValue(uris);
			} catch (Exception e) {
				e.printStackTrace();
			}
			filePathCallbacks = null;
		}

		if (filePathCallback != null) {
			try {
				filePathCallback.onReceiveValue(uris == null ? null : uris[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
			filePathCallback = null;
		}
	}


	@Override
	public void onChooseFileResult(int requestCode, int resultCode, Intent resultIntent) {
		// Any non-OK result, including cancel, ends the request with null.
		if (resultCode != Activity.RESULT_OK) {
			filePathCallback(null);
		} else {
			//相机
			if (requestCode == FileChooser.CAMERA_REQUEST_CODE) {
				// The camera result arrives asynchronously through handleCamera; its path is
				// size-checked by file2Uri before delivery.
				photoSelector.handleCamera(new PhotoSelector.HandleResult() {
					@Override
					public void handleResult(String result) {
						filePathCallback(file2Uri(result));
					}
				});
			} else if (requestCode == FileChooser.CAMERA_VIDEO_REQUEST_CODE) {
				filePathCallback(file2Uri(photoSelector.getRequestCamaraPath()));
			}else if (requestCode == FileChooser.IMAGE_REQUEST_CODE || requestCode == FileChooser.IMAGE_VIDEO_REQUEST_CODE) {
				// Picked URIs are processed one by one in handlePick before anything is delivered.
				Uri[] uris = photoSelector.getUrisFromIntent(resultIntent);
				handlePick(fragment.getActivity(), 0, uris);
			} else if (requestCode == FILE_REQUEST_CODE) {
				// The file chooser returns either a JSON array of paths (multi-select) or one
				// path; if parsing throws, a non-blank string is treated as a plain path.
				String filePathFromFileChooser = FileUtil.getFilePathFromFileChooser(fragment.getActivity(), resultIntent);
				try {
					if (new JsonParser().parse(filePathFromFileChooser).isJsonArray()) {
						filePathCallback(file2Uri((List<String>) new Gson().fromJson(new JsonParser().parse(filePathFromFileChooser), new TypeToken<List<String>>() {
                        }.getType())));
					} else {
						filePathCallback(file2Uri(filePathFromFileChooser));
					}
				} catch (Exception e) {
					if (!TextUtils.isEmpty(filePathFromFileChooser.trim())) {
						filePathCallback(file2Uri(filePathFromFileChooser));
					}
				}
			}

		}
	}

	/**
	 * 处理图片
	 */
	private void handlePick(final Context context, final int index, final Uri[] uris) {
		// Walks the array recursively from index 0, replacing an entry in place when processing
		// returned a different path. Only after the last index is the whole array delivered; for 3
		// URIs this runs index 0, 1, 2 and then the callback. Expects a non-empty array.
		final String path = photoSelector.getPathFromUri(context, uris[index]);
		photoSelector.handlePick(path, new PhotoSelector.HandleResult() {
			@Override
			public void handleResult(String newPath) {
				if (!TextUtils.equals(newPath, path)) {
					uris[index] = FileUtil.getFileUri(context, new File(newPath));
				}
				if (index + 1 < uris.length) {
					handlePick(context, index + 1, uris);
				} else {
					filePathCallback(uris);
				}
			}
		});
	}

	private void callBackByPath(String path, Intent data) {
		Uri[] uri = null;
		if (TextUtils.isEmpty(path)) {
			// With no path, the intent's data string takes precedence over the ClipData URIs
			// gathered below; if both are absent, null is delivered.
			String dataString = data.getDataString();
			ClipData clipData = data.getClipData();
			if (clipData != null) {
				uri = new Uri[clipData.getItemCount()];
				for (int i = 0; i < clipData.getItemCount(); i++) {
					ClipData.Item item = clipData.getItemAt(i);
					uri[i] = item.getUri();
				}
			}
			filePathCallback(dataString != null ? new Uri[]{Uri.parse(dataString)} : uri);
		} else {
			filePathCallback(file2Uri(path));
		}
	}


	@Override
	public void onDestroy() {
		// Dropping the sheet makes the next showMenuItem build a fresh one with new listeners.
		if (menuView != null) {
			menuView = null;
		}
	}


	/**
	 * 弹出选择菜单
	 *
	 * @param _items 选项
	 */
	public void showMenuItem(final String[] _items, final boolean isImageVideo, final boolean isMultiple) {

		// A null list or an empty first entry falls back to camera and album.
		final String[] items = (_items == null || TextUtils.isEmpty(_items[0])) ? (new String[]{cameraTtile, imageTitle}) : _items;
		menuImageVideo = isImageVideo;
		menuMultiple = isMultiple;
		if (menuView == null) {
			menuView = new ActionSheet(fragment.getActivity());
			menuView.setItemClickListener(new ActionSheet.ItemClickListener() {
				@Override
				public void onItemClick(int position, View view) {
					// The tapped view's text is compared with the labels, so items must be the
					// exact label strings.
					String item = ((TextView) view).getText().toString();
					if (imageTitle.equals(item)) {
						try {
							if (menuImageVideo) {
								photoSelector.requestPhotoPickAndVideo(fragment, menuMultiple, IMAGE_VIDEO_REQUEST_CODE);
							} else {
								photoSelector.requestPhotoPick(fragment, menuMultiple, IMAGE_REQUEST_CODE);
							}
						} catch (Exception e) {
							ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.toast_no_album));
							filePathCallback(null);
						}
					} else if (cameraTtile.equals(item)) {
						if (!PermissionUtil.checkPermissionAllGranted(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA)) {
							PermissionUtil.startRequestPermissions(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA, PermissionUtil.REQUESTCODE_PERMISSION_CAMERA);
							filePathCallback(null);
							return;
						}
						photoSelector.requestSysCamera(fragment, CAMERA_REQUEST_CODE);
					} else if (fileTitle.equals(item)) {
						try {
							Class.forName("com.quaralia.ui.component.filechoose.FileChoose2Activity");
							FileChoose2Activity.goFileChooseActivity(fragment, menuMultiple ? 1 : 0, true, FILE_REQUEST_CODE);
						} catch (ClassNotFoundException e) {
							FileChoose2Activity.goFileChooseActivity(fragment, FILE_REQUEST_CODE);
							e.printStackTrace();
						}
					} else if (videoTitle.equals(item)) {
						if (!PermissionUtil.checkPermissionAllGranted(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA)) {
							PermissionUtil.startRequestPermissions(fragment.getContext(), PermissionUtil.PERMISSION_CAMERA, PermissionUtil.REQUESTCODE_PERMISSION_CAMERA);
							filePathCallback(null);
							return;
						}
						photoSelector.requestSysCamera(fragment, MediaStore.ACTION_VIDEO_CAPTURE, CAMERA_VIDEO_REQUEST_CODE);
					}
				}
			});
			menuView.setDismissListener(new ActionSheet.DismissListener() {
				@Override
				public void onDismiss(boolean click) {
					// When onDismiss reports true, the pending request is answered with null.
					if (click) {
						filePathCallback(null);
					}
				}
			});
		}
		menuView.addItems(items);
		menuView.show();
	}


	/**
	 * 文件路径转uri
	 */
	private Uri[] file2Uri(String path) {
		// Returns null, with a toast where applicable, for an empty path, a missing file or one
		// over the limit. The limit is read from the file_limit_size resource, with 50 given to
		// parse2int as the fallback, and is in megabytes: 50 gives 52,428,800 bytes. The long
		// literals keep the multiplication from overflowing int.
		Uri[] uris = null;
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				String limitMax = EpointUtil.getApplication().getString(R.string.file_limit_size);
				int max = StringUtil.parse2int(limitMax, 50);
				if (file.length() > max * 1024L * 1024L) {
					ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.file_too_large, max));
				} else {
					uris = new Uri[]{FileUtil.getFileUri(file)};
				}
			} else {
				ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.file_not_found));
			}
		}
		return uris;
	}

	/**
	 * Keeps the input size and order. Empty paths leave a null entry and continue, but the first
	 * missing or oversized file stops the loop and leaves the rest null: [ok, missing, ok] gives
	 * [uri, null, null].
	 */
	private Uri[] file2Uri(List<String> paths) {
		Uri[] uris = new Uri[paths.size()];
		String limitMax = EpointUtil.getApplication().getString(R.string.file_limit_size);
		int max = StringUtil.parse2int(limitMax, 50);
		for (int i = 0; i < paths.size(); i++) {
			String path = paths.get(i);
			if (!TextUtils.isEmpty(path)) {
				File file = new File(path);
				if (file.exists()) {
					if (file.length() > max * 1024L * 1024L) {
						ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.file_too_large, max));
						break;
					} else {
						uris[i] = FileUtil.getFileUri(file);
					}
				} else {
					ToastUtil.toastShort(EpointUtil.getApplication().getString(R.string.file_not_found));
					break;
				}
			}
		}
		return uris;
	}
}
