/*
 * Shows an avatar in one of two widget setups: a HeadImageView that paints its own initials and
 * background, or an ImageView paired with a TextView holding the name. Each loader first draws a
 * name-based placeholder, then may replace it with a base64-decoded bitmap or an image requested
 * by path through Glide or the workplatform image delegator. Which path is taken depends on the
 * contact frame version, whether base64 is present and the isRandom flag. The last requested path
 * is stored as a view tag, so the placeholder is redrawn only when the path changes. An avatar can
 * also be fetched by id from a server call that returns image data or a background color.
 */
package com.quaralia.app.v820.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.app.util.VersionUtil;
import com.quaralia.app.v820.widget.view.head.HeadImageView;
import com.quaralia.app.v820.widget.view.head.HeadImageViewHelp;
import com.quaralia.core.rxjava.bean.BaseData;
import com.quaralia.core.rxjava.interceptor.Transformer;
import com.quaralia.core.rxjava.observer.DataObserver;
import com.quaralia.core.util.io.ImageUtil;
import com.quaralia.platform.log.EpointLogger;
import com.quaralia.workplatform.util.WplDelegatorUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;

import java.util.Map;

/**
 * 头像加载类
 */
public class ImageUtilV8 {
    /**
     * Key under which the HeadImageView loaders store the last requested path. Comparing against
     * it decides whether the placeholder must be drawn again before a new load.
     */
    private static final int IMAGE_TAG_ID = com.quaralia.app.R.id.imageload_textview_tag;

    /**
     * 头像加载
     * 本地路径，本地数据缓存，网络请求缓存
     *
     * @param src       头像ImageView
     * @param headUrl   名字
     * @param imgDrawId 本地路径
     * @param error     加载失败时的图片
     */
    public static void loadHeadImageUseFilePath(HeadImageView src, String headUrl, String imgDrawId, int error) {
        // Initials and color are both computed from headUrl before any branch, so the placeholder
        // is ready whether or not a path is given.
        String headName = HeadImageViewHelp.obtainImageFontText(headUrl);
        int headColor = HeadImageViewHelp.obtainImageFontBackgroundColorInt(headUrl);

        // An empty path means there is nothing to load. Only the placeholder is shown, the
        // delegator is never called, and the stored tag stays unchanged.
        if (TextUtils.isEmpty(imgDrawId)) {
            //头像默认样式
            src.setBackgroundFontColorAndText(headColor, headName);
            return;
        }

        Object imageTag = src.getTag(IMAGE_TAG_ID);
        // The placeholder is drawn only when the view has no stored path or a different one.
        // Binding the same view again with the same path skips it, so an image already shown for
        // that path is not covered while the request repeats.
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            //头像默认样式
            src.setBackgroundFontColorAndText(headColor, headName);
            src.setTag(IMAGE_TAG_ID, imgDrawId);//Glide加载能保存最新的url
        }

        // The tag is set before this call, so the view already records this path when the
        // delegator starts loading with the error resource as fallback.
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(src.getContext(), imgDrawId, error, src);
    }

    /**
     * 头像加载
     * 本地路径，本地数据缓存，网络请求缓存
     *
     * @param src       头像ImageView
     * @param headUrl   名字
     * @param imgDrawId 本地路径
     * @param options   Glide加载参数，为空时使用默认参数
     */
    @Deprecated
    public static void loadHeadImageUseFilePath(HeadImageView src, String headUrl, String imgDrawId, RequestOptions options) {
        String headName = HeadImageViewHelp.obtainImageFontText(headUrl);
        int headColor = HeadImageViewHelp.obtainImageFontBackgroundColorInt(headUrl);

        if (TextUtils.isEmpty(imgDrawId)) {
            //头像默认样式
            src.setBackgroundFontColorAndText(headColor, headName);
            return;
        }

        Object imageTag = src.getTag(IMAGE_TAG_ID);
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            //头像默认样式
            src.setBackgroundFontColorAndText(headColor, headName);
            src.setTag(IMAGE_TAG_ID, imgDrawId);//Glide加载能保存最新的url
        }

        // A null options argument becomes a default RequestOptions, so Glide always receives a
        // non-null set.
        if (options == null) {
            options = new RequestOptions();
        }

        // ImageViewTarget2 writes only on success. After a failed load, the placeholder drawn
        // above stays visible.
        Glide.with(src).load(imgDrawId).apply(options).into(new ImageViewTarget2(src));
    }

    /**
     * 头像加载（用户接口 带默认背景颜色）
     *
     * @param imageView 头像ImageView
     * @param headUrl   加载头像接口/名称首字符
     * @param backImg   网络图片保存路径
     */
    public static void loadHeadImageUseUrl(HeadImageView imageView, String headUrl, String backImg) {

        // Forwards with empty base64 and color and a null isRandom. In every version this ends in
        // loadHeadImageByGlide with an empty color: version 7 goes there directly, and otherwise
        // empty base64 with null isRandom selects the same branch.
        loadHeadImageUseUrl(imageView, headUrl, "", "", backImg, null);
    }

    /**
     * 头像加载优先级 base64 > 随机 > 上次
     *
     * @param imageView       头像ImageView
     * @param name            名字
     * @param base64          base64图片
     * @param backgroundColor 随机背景颜色
     * @param imgDrawId       网络图片保存路径
     * @param isRandom        是否是随机头像
     */
    public static void loadHeadImageUseUrl(HeadImageView imageView, String name, String base64, String backgroundColor, String imgDrawId, Boolean isRandom) {
        // When the contact frame version reports 7, base64 and the given color are ignored. The
        // image is requested by path with a name-derived placeholder color.
        if (VersionUtil.getMbFrameVersionContact() == 7) {
            loadHeadImageByGlide(imageView, name, imgDrawId, "");
        } else {
            if (!TextUtils.isEmpty(base64)) { //base64
                loadHeadImageUseBase64(imageView, name, base64, backgroundColor, imgDrawId);
            } else if (isRandom == null || isRandom) {  //随机
                loadHeadImageByGlide(imageView, name, imgDrawId, backgroundColor);
            } else {    //上次
                // With isRandom false no request is made. Only the placeholder is drawn, in the
                // given color or, if that is empty, the name-derived one.
                placeHeadHolderDisplay(imageView, name, backgroundColor);
            }
        }
    }

    /**
     * 头像加载用 随机或者上次 没有base64
     *
     * @param imageView 头像ImageView
     * @param name      名字
     * @param imgDrawId 网络图片保存路径
     * @param isRandom  是否是随机头像
     */
    public static void loadHeadImageRandomBackground(HeadImageView imageView, String name, String imgDrawId, Boolean isRandom) {
        if (isRandom == null || isRandom) {
            // The color passed on is always empty here, so placeholders from this method use the
            // name-derived color.
            loadHeadImageByGlide(imageView, name, imgDrawId, "");
        } else {
            placeHeadHolderDisplay(imageView, name, "");
        }
    }

    /**
     * 使用Glide加载图片
     */
    private static void loadHeadImageByGlide(HeadImageView src, String displayName, String imgDrawId, String backgroundColor) {

        // Without a path only the placeholder is drawn, and the stored tag is left as it was.
        if (TextUtils.isEmpty(imgDrawId)) {
            placeHeadHolderDisplay(src, displayName, backgroundColor);
            return;
        }

        Object imageTag = src.getTag(IMAGE_TAG_ID);
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            placeHeadHolderDisplay(src, displayName, backgroundColor);
            src.setTag(IMAGE_TAG_ID, imgDrawId);//Glide加载能保存最新的url
        }

        // Hands the view and path to the delegator's token-based loader. What happens on success
        // or failure is decided there.
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithToken(src.getContext(), imgDrawId, src);

    }

    /**
     * A non-empty backgroundColor must be a string Color.parseColor accepts, such as #RRGGBB or
     * #AARRGGBB; otherwise it throws IllegalArgumentException. An empty one falls back to the
     * color derived from the name.
     */
    private static void placeHeadHolderDisplay(HeadImageView src, String displayName, String backgroundColor) {
        String headName = HeadImageViewHelp.obtainImageFontText(displayName);

        if (!TextUtils.isEmpty(backgroundColor)) {
            src.setBackgroundFontColorAndText(Color.parseColor(backgroundColor), headName);
        } else {
            int headColor = HeadImageViewHelp.obtainImageFontBackgroundColorInt(displayName);
            //头像默认样式
            src.setBackgroundFontColorAndText(headColor, headName);
        }
    }

    /**
     * 头像加载
     * base64Photo 无网络
     */
    @Deprecated
    public static void loadHeadImageUseBase64(HeadImageView src, String displayName, String base64Photo, String backgroundColor, String imgDrawId) {
        // With neither base64 nor a color, or when the version reports 7, this goes to the random
        // loader with isRandom null. That means a Glide load with an empty color.
        if ((TextUtils.isEmpty(base64Photo) && TextUtils.isEmpty(backgroundColor)) || VersionUtil.getMbFrameVersionContact() == 7) { //【默认】规则取随机
            loadHeadImageRandomBackground(src, displayName, imgDrawId, null);
            return;
        }

        //头像默认样式
        Object imageTag = src.getTag(IMAGE_TAG_ID);
        // Unlike the Glide loaders, the placeholder here uses the given color when there is one.
        // The path tag is still updated even though the base64 image is drawn without any request.
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            placeHeadHolderDisplay(src, displayName, backgroundColor);
            src.setTag(IMAGE_TAG_ID, imgDrawId);//Glide加载能保存最新的url
        }

        if (!TextUtils.isEmpty(base64Photo)) {
            // The payload starts right after the marker. For a string beginning
            // "data:image/png;base64," the marker is found at 15, and decoding starts at 15 + 7 =
            // 22. Without the marker nothing is decoded, and the placeholder is drawn below.
            int base64DataIndex = base64Photo.contains("base64,") ? base64Photo.indexOf("base64,") : -1;
            if (base64DataIndex != -1) {
                // Base64.decode throws IllegalArgumentException on input that is not valid base64,
                // so the text after the marker must be well formed.
                byte[] bytes = Base64.decode(base64Photo.substring(base64DataIndex + 7), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//解码为位图
                // If the bytes do not decode to an image, the method returns and whatever
                // placeholder is on the view stays.
                if (bitmap == null) {
                    return;
                }
                src.setImageBitmap(bitmap);
                // cancelDefaultPic is called after the bitmap is set, the same order
                // ImageViewTarget2 uses after a successful Glide load.
                src.cancelDefaultPic();
                return;
            }
        }
        placeHeadHolderDisplay(src, displayName, backgroundColor);
    }


    /**
     * 带名字的头像显示
     * 用户接口 使用服务器背景色
     *
     * @param imgView     图片ImageView
     * @param tvFont      名字控件
     * @param displayName 名字
     * @param imgDrawId   网络图片保存路径
     */
    public static void loadImageUseUrl(ImageView imgView, TextView tvFont, String displayName, String imgDrawId) {

        // Forwards with empty base64 and color and a null isRandom. In every version this ends in
        // loadImageByGlide with an empty color and isFixed false, so placeholders come from
        // ImageUtil.showUserHead.
        loadImageUseUrl(imgView, tvFont, displayName, "", "", imgDrawId, null);
    }

    /**
     * 图片加载优先级 base64 > 随机 > 上次
     *
     * @param imgView         图片ImageView
     * @param tvFont          名字控件
     * @param displayName     名字
     * @param base64          base64图片
     * @param backgroundColor 随机背景颜色
     * @param imgDrawId       网络图片保存路径
     * @param isRandom        是否是随机头像
     */
    public static void loadImageUseUrl(ImageView imgView, TextView tvFont, String displayName, String base64, String backgroundColor, String imgDrawId, Boolean isRandom) {
        if (VersionUtil.getMbFrameVersionContact() == 7) {
            loadImageByGlide(imgView, tvFont, displayName, imgDrawId, "", false);
        } else {
            if (!TextUtils.isEmpty(base64)) { //base64
                loadImageUseBase64(imgView, tvFont, displayName, base64, backgroundColor, imgDrawId);
            } else if (isRandom == null || isRandom) {  //随机
                loadImageByGlide(imgView, tvFont, displayName, imgDrawId, backgroundColor, false);
            } else {    //上次
                // No request is made. Because isFixed is true, an empty color gives the fixed
                // default color rather than the ImageUtil.showUserHead placeholder.
                placeHolderDisplay(imgView, tvFont, displayName, backgroundColor, true);
            }
        }
    }

    /**
     * 图片加载用 固定背景
     *
     * @param imgView         图片ImageView
     * @param tvFont          名字控件
     * @param displayName     名字
     * @param imgDrawId       网络图片保存路径
     * @param backgroundColor 背景颜色
     */
    public static void loadImageFixedBackground(ImageView imgView, TextView tvFont, String displayName, String imgDrawId, String backgroundColor) {
        // With isFixed true, an empty backgroundColor falls back to the color in defaultImage
        // instead of to ImageUtil.showUserHead.
        loadImageByGlide(imgView, tvFont, displayName, imgDrawId, backgroundColor, true);
    }

    /**
     * 图片加载用 随机
     *
     * @param imgView     图片ImageView
     * @param tvFont      名字控件
     * @param displayName 名字
     * @param imgDrawId   网络图片保存路径
     * @param isRandom    是否是随机头像
     */
    public static void loadImageRandomBackground(ImageView imgView, TextView tvFont, String displayName, String imgDrawId, Boolean isRandom) {
        if (isRandom == null || isRandom) {
            loadImageByGlide(imgView, tvFont, displayName, imgDrawId, "", false);
        } else {
            // No request is made. With an empty color and isFixed true, this always ends in
            // defaultImage.
            placeHolderDisplay(imgView, tvFont, displayName, "", true);
        }
    }

    /**
     * 图片加载 本地路径 加载是否成功的标志 默认图标动态改变
     * 本地路径，本地数据缓存，网络请求缓存
     *
     * @param imageView   图片ImageView
     * @param tvFont      名字控件
     * @param displayName 名字
     * @param imgDrawId   本地路径
     * @param options     Glide加载参数，为空时使用默认参数
     */
    @Deprecated
    public static void loadImageUseFilePath(ImageView imageView, TextView tvFont, String displayName, String imgDrawId, RequestOptions options) {
        if (TextUtils.isEmpty(imgDrawId)) {
            ImageUtil.showUserHead(imageView, tvFont, displayName, "");
            return;
        }

        // These TextView loaders keep the last path in the TextView's untyped tag, so that tag
        // must not be used for anything else on this view.
        Object imageTag = tvFont.getTag();
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            ImageUtil.showUserHead(imageView, tvFont, displayName, "");
            tvFont.setTag(imgDrawId);//Glide加载能保存最新的url
        }

        if (options == null) {
            options = new RequestOptions();
        }

        // ImageViewTarget hides tvFont when the image arrives and shows it again if loading fails.
        Glide.with(imageView).load(imgDrawId).apply(options).into(new ImageViewTarget(imageView, tvFont));
    }

    /**
     * 图片加载 本地路径 加载是否成功的标志 默认图标动态改变
     * 本地路径，本地数据缓存，网络请求缓存
     *
     * @param imageView   图片ImageView
     * @param tvFont      名字控件
     * @param displayName 名字
     * @param imgDrawId   本地路径
     * @param error       加载失败时的图片
     */
    public static void loadImageUseFilePath(ImageView imageView, TextView tvFont, String displayName, String imgDrawId, int error) {
        if (TextUtils.isEmpty(imgDrawId)) {
            ImageUtil.showUserHead(imageView, tvFont, displayName, "");
            return;
        }

        Object imageTag = tvFont.getTag();
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            ImageUtil.showUserHead(imageView, tvFont, displayName, "");
            tvFont.setTag(imgDrawId);//Glide加载能保存最新的url
        }

        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithDefault(imageView.getContext(), imgDrawId, error, imageView, tvFont);
    }

    /**
     * 图片加载 使用base64图片
     *
     * @param imgView     图片ImageView
     * @param tvFont      名字控件
     * @param displayName 名字
     * @param base64      base64格式图片
     * @param imgDrawId   网络图片保存路径
     */
    @Deprecated
    public static void loadImageUseUrl(ImageView imgView, TextView tvFont, String displayName, String url, String base64, String imgDrawId) {

        // Forwards the base64 with an empty color and a null isRandom to the seven-argument
        // loader.
        loadImageUseUrl(imgView, tvFont, displayName, base64, "", imgDrawId, null);
    }

    /**
     * 图片随机加载
     * 非用户接口 仅仅使用默认图片
     *
     * @param imgView     图片ImageView
     * @param tvFont      名字控件
     * @param displayName 名字
     * @param imgDrawId   网络图片保存路径
     */
    @Deprecated
    public static void loadImageRandomBackground(ImageView imgView, TextView tvFont, String displayName, String imgDrawId) {
        // A null isRandom selects the Glide branch with an empty color.
        loadImageRandomBackground(imgView, tvFont, displayName, imgDrawId, null);
    }

    /**
     * 使用Glide加载图片
     *
     * @param imgView         图片ImageView
     * @param tvFont          名字控件
     * @param displayName     名字
     * @param imgDrawId       网络图片保存路径
     * @param backgroundColor 背景颜色
     */

    private static void loadImageByGlide(ImageView imgView, TextView tvFont, String displayName, String imgDrawId, String backgroundColor, Boolean isFixed) {

        // Without a path only the placeholder is drawn, and the TextView tag keeps its previous
        // value.
        if (TextUtils.isEmpty(imgDrawId)) {
            placeHolderDisplay(imgView, tvFont, displayName, backgroundColor, isFixed);
            return;
        }

        Object imageTag = tvFont.getTag();
        if (imageTag == null || !TextUtils.equals(imageTag.toString(), imgDrawId)) {
            // isFixed reaches the placeholder here, so an empty color chooses between the fixed
            // default color and ImageUtil.showUserHead.
            placeHolderDisplay(imgView, tvFont, displayName, backgroundColor, isFixed);
            tvFont.setTag(imgDrawId);//Glide加载能保存最新的url
        }

        // Both views go to the delegator's token-based loader, which decides how the name view and
        // image change on completion.
        WplDelegatorUtil.INSTANCE.getImageDelegator().loadImageWithToken(imgView.getContext(), imgDrawId, imgView, tvFont);
    }

    /**
     * Chooses the placeholder look. A given color is parsed and used. Otherwise isFixed selects
     * the fixed default color, and without isFixed ImageUtil.showUserHead draws its own default.
     */
    private static void placeHolderDisplay(ImageView imgView, TextView tvFont, String displayName, String backgroundColor, boolean isFixed) {
        if (!TextUtils.isEmpty(backgroundColor)) {  //随机

            displayServerBackgroundImage(imgView, tvFont, displayName, backgroundColor);
        } else if (isFixed) {    //上次
            defaultImage(imgView, tvFont, displayName);
        } else {
            ImageUtil.showUserHead(imgView, tvFont, displayName, "");
        }
    }

    /**
     * 使用默认背景色展示头像
     */
    private static void defaultImage(ImageView imgView, TextView tvFont, String displayName) {
        // Fixed background color string used whenever no other color applies on the fixed path. It
        // is parsed by the same route as colors from the server.
        String backgroundColor = "#2e6be5";
        displayServerBackgroundImage(imgView, tvFont, displayName, backgroundColor);
    }

    /**
     * 使用服务器数据进行本地展示用户头像
     *
     * @param imgView         图片ImageView
     * @param tvFont          名字控件
     * @param displayName     名字
     * @param backgroundColor 服务器头像背景色
     */
    private static void displayServerBackgroundImage(ImageView imgView, TextView tvFont, String displayName, String backgroundColor) {
        // Parses the color and passes it with the name to ImageUtil.showUserHead. An invalid color
        // string makes Color.parseColor throw here.
        ImageUtil.showUserHead(imgView, tvFont, displayName, "", Color.parseColor(backgroundColor), -1);
    }

    /**
     * 查询公共群组头像
     *
     * @param imgView     图片ImageView
     * @param tv          名字控件
     * @param displayName 名字
     * @param uid         查询头像用的id
     */
    @Deprecated
    public static void loadImage(ImageView imgView, TextView tv, String displayName, String uid) {
        // If EmpApiCall returns no observable, no request is made and the default image is shown
        // immediately.
        Observable<BaseData<JsonObject>> headPicOrBackgroundColor = EmpApiCall.getHeadPicOrBackgroundColor(uid);
        if (headPicOrBackgroundColor != null) {
            // Schedulers are switched through Transformer before subscribing. Both callbacks write
            // to the captured views.
            headPicOrBackgroundColor.compose(Transformer.switchSchedulers())
                    .subscribe(new DataObserver<JsonObject>() {
                        @Override
                        protected void onError(int errorCode, String message, JsonObject o) {
                            // Any error logs the message and falls back to the fixed default
                            // color.
                            EpointLogger.d(() -> "base64" + message);
                            defaultImage(imgView, tv, displayName);
                        }

                        @Override
                        protected void onSuccess(JsonObject jsonObject) {
                            // The name text is hidden on every success, before the response is
                            // examined. If the map turns out null, nothing else is drawn.
                            tv.setVisibility(View.GONE);
                            Gson gson = new Gson();
                            // The response is read as a flat map of strings. Only the imgUrl and
                            // backgroundcolor keys are used.
                            Map<String, String> stringStringMap = gson.fromJson(jsonObject, new TypeToken<Map<String, String>>() {
                            }.getType());
                            if (stringStringMap != null) {
                                String imgUrl = stringStringMap.get("imgUrl");
                                String backgroundColor = stringStringMap.get("backgroundcolor");
                                if (!TextUtils.isEmpty(imgUrl)) {
                                    // The same marker rule as the base64 loaders applies. An
                                    // imgUrl without "base64," is not loaded at all, and the color
                                    // decides the look instead.
                                    int base64DataIndex = imgUrl.contains("base64,") ? imgUrl.indexOf("base64,") : -1;
                                    if (base64DataIndex != -1) {
                                        byte[] bytes = Base64.decode(imgUrl.substring(base64DataIndex + 7), Base64.DEFAULT);
                                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//解码为位图
                                        if (bitmap != null) {
                                            imgView.setImageBitmap(bitmap);
                                        } else {
                                            defaultImage(imgView, tv, displayName);
                                        }
                                        // Returns after the marker case whether or not a bitmap
                                        // was decoded, so backgroundcolor is ignored once imgUrl
                                        // holds base64 data.
                                        return;
                                    }
                                }
                                if (!TextUtils.isEmpty(backgroundColor)) {
                                    displayServerBackgroundImage(imgView, tv, displayName, backgroundColor);
                                } else {
                                    defaultImage(imgView, tv, displayName);
                                }

                            }
                        }
                    });
        } else {
            defaultImage(imgView, tv, displayName);
        }

    }

    /**
     * base64 图片展示
     * 图片加载 使用base64图片
     *
     * @param imgView         图片ImageView
     * @param tvFont          名字控件
     * @param displayName     名字
     * @param base64          base64格式图片
     * @param imgDrawId       网络图片保存路径
     * @param backgroundColor 背景颜色
     */
    @Deprecated
    public static void loadImageUseBase64(ImageView imgView, TextView tvFont, String displayName, String base64, String backgroundColor, String imgDrawId) {
        // The name text is hidden before any branch. The placeholder helpers called later receive
        // the same TextView.
        tvFont.setVisibility(View.GONE);
        // With neither base64 nor a color, or when the version reports 7, this goes to the
        // four-argument random loader. That is a Glide load with an empty color and isFixed false.
        if ((TextUtils.isEmpty(base64) && TextUtils.isEmpty(backgroundColor)) || VersionUtil.getMbFrameVersionContact() == 7) { //【默认】规则取随机
            loadImageRandomBackground(imgView, tvFont, displayName, imgDrawId);
            return;
        }
        if (!TextUtils.isEmpty(base64)) { //base64
            int base64DataIndex = base64.contains("base64,") ? base64.indexOf("base64,") : -1;
            if (base64DataIndex != -1) {
                byte[] bytes = Base64.decode(base64.substring(base64DataIndex + 7), Base64.DEFAULT);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);//解码为位图
                // A failed decode falls back to the fixed default color. The HeadImageView variant
                // instead returns and leaves the view as it is.
                if (bitmap != null) {
                    imgView.setImageBitmap(bitmap);
                } else {
                    defaultImage(imgView, tvFont, displayName);
                }
                // Once the marker is found, the color is never consulted.
                return;
            }
        }

        // Reached when base64 is empty or lacks the marker.
        if (!TextUtils.isEmpty(backgroundColor)) {  //随机
            displayServerBackgroundImage(imgView, tvFont, displayName, backgroundColor);
        } else {    //上次
            defaultImage(imgView, tvFont, displayName);
        }
    }

    /**
     * Glide target for HeadImageView. On success the drawable replaces the placeholder and
     * cancelDefaultPic is called. Clearing and failure leave the view untouched, so the
     * placeholder drawn earlier remains after a failed load.
     */
    static class ImageViewTarget2 extends CustomViewTarget<HeadImageView, Drawable> {

        public ImageViewTarget2(HeadImageView view) {
            super(view);
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            view.setImageDrawable(resource);
            view.cancelDefaultPic();
        }
    }

    /**
     * Glide target that also toggles the paired name TextView, which may be null. The TextView is
     * hidden when an image arrives and shown again when loading fails.
     */
    static class ImageViewTarget extends CustomViewTarget<ImageView, Drawable> {
        private final TextView tvFont;

        public ImageViewTarget(ImageView view, TextView tvFont) {
            super(view);
            this.tvFont = tvFont;
        }

        @Override
        protected void onResourceCleared(@Nullable Drawable placeholder) {

        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (tvFont != null) {
                tvFont.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            if (tvFont != null) {
                tvFont.setVisibility(View.GONE);
            }
            view.setImageDrawable(resource);
        }
    }
}
