/*
 * Holds the settings of one download, read from an Intent's extras, and builds the URL for
 * previewing the file online. The constructor derives an MD5 form of the URL and, when none was
 * passed, pulls the attachguid out of the URL's query. The preview address is a "previewurl"
 * template from ICommonInfoProvider user info. It is adjusted for plain http, file name and
 * attachguid, then has a host or prefix substituted.
 */
package com.quaralia.app.model;

import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.impl.IDownload;
import com.quaralia.core.util.security.MD5Util;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;

public class DownloadModel implements IDownload.IModel {
    private final String url;
    private final String md5Url;
    private String       attachguid;
    private       String filename;
    private final String type;
    private final boolean reDownloaded;
    private final boolean openAfterComplete;
    private final boolean defaultStart;
    /**
     * Read once when the model is built and used only by canPreview; getPreviewUrl fetches the
     * value again.
     */
    private String previewServerUrl = EpointServiceLoader.get(ICommonInfoProvider.class).getUserInfo()
            .optString("previewurl");

    public boolean getOpenAfterComplete() {
        return openAfterComplete;
    }

    public DownloadModel(Intent intent) {
        this.url = intent.getStringExtra("url");
        this.attachguid = intent.getStringExtra("attachguid");
        this.filename = intent.getStringExtra("filename");
        this.type = intent.getStringExtra("type");
        // reDownloaded and openAfterComplete default to true when the extra is absent;
        // defaultStart defaults to false.
        this.reDownloaded = intent.getBooleanExtra("reDownloaded", true);
        this.openAfterComplete = intent.getBooleanExtra("openAfterComplete", true);
        this.defaultStart = intent.getBooleanExtra("defaultStart", false);
        // An empty or missing URL yields an empty md5Url instead of a hash.
        this.md5Url = TextUtils.isEmpty(url) ? "" : MD5Util.authPassword(url);
        if (TextUtils.isEmpty(attachguid) && url.contains("attachguid=")) {
            attachguid = url.substring(url.lastIndexOf("attachguid="));
            attachguid = attachguid.replace("attachguid=", "");
            if (attachguid.contains("&")) {
                attachguid = attachguid.substring(0, attachguid.indexOf("&"));
            }
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getMD5Url() {
        return md5Url;
    }

    @Override
    public String getFilename() {
        if(!TextUtils.isEmpty(filename)){
            if(filename.contains(".")){
                String preName = filename.substring(0, filename.lastIndexOf("."));
                if(preName.length() > 40){
                    filename = filename.substring(0, 40) + filename.substring(filename.lastIndexOf("."));
                }
            }
            filename = filename.replace("/",":");
        }
        return filename;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public boolean canPreview() {
        return !TextUtils.isEmpty(previewServerUrl);
    }

    @Override
    public String getPreviewUrl() {
        ICommonInfoProvider iCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);
        // Read into a local so that the field used by canPreview is never overwritten.
        String previewServerUrl = iCommonInfoProvider.getUserInfo().optString("previewurl");

        // A plain-http file URL switches an "ssl=1" flag in the template to "ssl=0".
        if (url.startsWith("http://")) {
            previewServerUrl = previewServerUrl.replace("ssl=1", "ssl=0");
        }

        if(TextUtils.isEmpty(attachguid)){
            previewServerUrl = previewServerUrl + url;
        } else {
            // Inserts "fname=<filename>(<attachguid>)&" just before "furl=", then appends the file
            // URL after the template.
            previewServerUrl = previewServerUrl
                    .replace("furl=", "fname=" + filename + "(" + attachguid + ")&" + "furl=") + url;
        }

        //替换预览地址
        String orgurl = iCommonInfoProvider.getUserInfo().optString("repalceurl");
        String diafuurl = iCommonInfoProvider.getUserInfo().optString("previebnwurl");
        // The substitution happens only when both "repalceurl" and "previebnwurl" are non-empty;
        // every occurrence of the first is replaced by the second.
        if(!TextUtils.isEmpty(orgurl) && !TextUtils.isEmpty(diafuurl)){
            previewServerUrl = previewServerUrl.replace(orgurl, diafuurl);
        }

        return previewServerUrl;
    }

    @Override
    public boolean getReDownload() {
        return reDownloaded;
    }

    @Override
    public boolean getIsAutoOpen() {
        return openAfterComplete;
    }

    @Override
    public boolean getIsDefaultStart() {
        return defaultStart;
    }

}
