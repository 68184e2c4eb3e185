/*
 * Serializable options for opening one H5 page, centred on its URL, with page style and
 * orientation both defaulting to 1. It can also register a platform parameter template function
 * with StorageApi under the appid parsed from that URL.
 */
package com.quaralia.ejs.bean;

import com.quaralia.ejs.api.StorageApi;
import com.quaralia.ejs.epth5.bean.Epth5UriBean;

import java.io.Serializable;

/**
 * 一个 H5 页面的打开参数（Intent extra / Fragment argument "bean"）
 */
public class EJSBean implements Serializable {
    public String pageUrl;
    public String h5appguid;
    public int pageStyle = 1;
    public int orientation = 1;
    public int openStyle;
    public String customUserAgent;

    public EJSBean() {
    }

    public EJSBean(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * 小程序平台参数模板函数：按页面地址的 appid 交给 StorageApi
     */
    public void registerTemplateParamsFunc(StorageApi.Epth5PlatformParamTemplateFun fun) {
        Epth5UriBean uriBean = Epth5UriBean.parse(pageUrl);
        if (uriBean != null) {
            StorageApi.registerEpth5PlatformParamTemplateFun(uriBean.getAppid(), fun);
        }
    }
}
