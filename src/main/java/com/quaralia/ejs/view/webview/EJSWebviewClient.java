/*
 * Connects a WebView's page-loading events to the hosting page (ILoadPage). Resource requests go
 * first to the page and then to a shared cache interceptor. Navigations go first to an optional
 * service found through ServiceLoader, then to the page's URL forwarding, and links with non-web
 * schemes are handed to other apps. Page start, page finish, history updates and all error
 * callbacks are forwarded to the page; SSL errors go to the service when it claims them and
 * otherwise to the page.
 */
package com.quaralia.ejs.view.webview;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.core.util.EpointUtil;
import com.quaralia.ejs.IWebClientService;
import com.quaralia.ejs.cache.WebViewCacheInterceptor;

import java.util.ServiceLoader;

/**
 * web访问
 */
public class EJSWebviewClient extends WebViewClient {

    private ILoadPage loadPage;

    /**
     * The first IWebClientService found by ServiceLoader, or null when none is registered; any
     * further implementations are ignored.
     */
    private IWebClientService webClientService;

    public EJSWebviewClient(ILoadPage loadPage) {
        this.loadPage = loadPage;
        ServiceLoader<IWebClientService> webClientServices = ServiceLoader.load(IWebClientService.class);
        if (webClientServices != null && webClientServices.iterator().hasNext()) {
            webClientService = webClientServices.iterator().next();
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // A null from both the page and the cache lets WebView fetch the resource itself.
        WebResourceResponse response = loadPage.shouldInterceptRequest(view, url);
        if (response == null) {
            response = WebViewCacheInterceptor.INSTANCE.interceptRequest(url);
        }
        return response;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view,
                                                      WebResourceRequest request) {
        // The page sees only the URL string, while the cache interceptor gets the full request.
        WebResourceResponse response = loadPage.shouldInterceptRequest(view, request.getUrl().toString());
        if (response == null) {
            response = WebViewCacheInterceptor.INSTANCE.interceptRequest(request);
        }
        return response;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // String-based path: the service is asked first, and if it claims the URL its answer is
        // final.
        if (webClientService != null && webClientService.needInterceptUrlLoading(url)) {
            return webClientService.shouldOverrideUrlLoading(view, url);
        }
        String forwardUrl = loadPage.forwardUrl(view, url);
        // An empty forward result returns false and WebView loads the original url; otherwise the
        // base class decides for the forwarded URL.
        if (TextUtils.isEmpty(forwardUrl)) {
            return false;
        } else {
            return super.shouldOverrideUrlLoading(view, forwardUrl);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view,
                                            WebResourceRequest request) {
        // Null requests or URLs are left to the base class.
        if (request == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        Uri uri = request.getUrl();
        if (uri == null) {
            return super.shouldOverrideUrlLoading(view, request);
        }
        String url = uri.toString();
        if (webClientService != null && webClientService.needInterceptUrlLoading(url)) {
            return webClientService.shouldOverrideUrlLoading(view, request);
        }
        String scheme = uri.getScheme();
        if (scheme != null && (scheme.startsWith("http") || scheme.startsWith("https") || scheme.startsWith("file") || scheme.startsWith("native"))) {
            return super.shouldOverrideUrlLoading(view, request);
        } else {
            try {
                //使用第三方APP打开链接
                Intent intent2 = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                EpointUtil.getApplication().startActivity(intent2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True is returned even when no app could open the link, so the WebView never tries to
            // load that scheme itself.
            return true;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loadPage.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loadPage.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request,
                                WebResourceError error) {
        super.onReceivedError(view, request, error);
        // Both error overloads, and HTTP errors below, are reduced to the same url, code and
        // description form for the page.
        loadPage.onReceivedError(view, request.getUrl().toString(),
                error.getErrorCode(), error.getDescription().toString());
    }


    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        loadPage.onReceivedError(view, failingUrl, errorCode, description);
    }

    @Override
    public void onReceivedHttpError(WebView view,
                                    WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        // The HTTP status code takes the place of a WebView error code here, for example 404 with
        // its reason phrase.
        loadPage.onReceivedError(view, request.getUrl().toString(),
                errorResponse.getStatusCode(),
                errorResponse.getReasonPhrase());
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                   SslError error) {
        // The base handler is not called, so whichever party receives the handler must proceed
        // with it or cancel it.
        if (webClientService != null && webClientService.needInterceptSSLError(view, handler, error)) {
            webClientService.onReceivedSslError(view, handler, error);
        } else {
            loadPage.onReceivedSslError(view, handler, error);
        }
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        // The base implementation is not called; the page alone handles history updates.
        loadPage.doUpdateVisitedHistory(view, url, isReload);
    }
}
