/*
 * Runs the login screen's network requests. Each method builds a call from XYApiCall, wraps it in
 * a SimpleRequest with automatic token refresh turned off, and relays the outcome to the caller's
 * SimpleCallBack; when that callback is null, the result is dropped. requestToken chooses between
 * two login endpoints by login and user type. sendMemMessageCode either sends an SMS code directly
 * or first looks up the account's mobile, decrypts it with SM2, and sends to that. Its failure
 * handlers read the server's status object and treat code 1 as success. Calls do not share
 * results, except the chained lookup inside sendMemMessageCode.
 */
package com.quaralia.workarea.project.model;

import android.text.TextUtils;

import com.quaralia.core.net.SimpleCallBack;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.platform.service.EpointServiceLoader;
import com.quaralia.platform.service.providers.ICommonInfoProvider;
import com.quaralia.sm.SM2;
import com.quaralia.ui.baseactivity.control.IPageControl;
import com.quaralia.workarea.project.impl.ISQLogin;
import com.quaralia.workarea.project.restapi.XYApiCall;
import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;

public class SQLogInModel implements ISQLogin.IModel {
    IPageControl control;
    /**
     * Looked up once from EpointServiceLoader when the model is constructed.
     */
    private final ICommonInfoProvider mCommonInfoProvider = EpointServiceLoader.get(ICommonInfoProvider.class);

    public SQLogInModel(IPageControl control) {
        this.control = control;
    }

    @Override
    public void requestToken(String username, String password, String logintype, String usertype, SimpleCallBack<JsonObject> callBack) {
        Call<ResponseBody> tokenCall;
        // The personal login endpoint is used only when logintype is "0" and usertype is "P", and
        // it receives just the username and password. Every other pair, including nulls, goes to
        // the general login with all four values. For example, logintype "0" with usertype "E"
        // takes the else branch.
        if (TextUtils.equals(logintype, "0") && TextUtils.equals("P", usertype)) {
            tokenCall = XYApiCall.loginByPersonData(username, password);
            // Both branches wrap the call the same way: the response, or the errorcode, message
            // and body, are handed on unchanged, and auto refresh is switched off before call().
            new SimpleRequest<>(tokenCall, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                }

                @Override
                public void onFailure(int errorcode, String message, JsonObject response) {
                    if (callBack != null) {
                        callBack.onFailure(errorcode, message, response);
                    }
                }
            }).setAutoRefreshToken(false).call();
        } else {
            tokenCall = XYApiCall.login(username, password, logintype, usertype);
            new SimpleRequest<>(tokenCall, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                }

                @Override
                public void onFailure(int errorcode, String message, JsonObject response) {
                    if (callBack != null) {
                        callBack.onFailure(errorcode, message, response);
                    }
                }
            }).setAutoRefreshToken(false).call();
        }

    }

    @Override
    public void getProtocolUrl(SimpleCallBack<JsonObject> callBack) {
        Call<ResponseBody> tokenCall;
        // The protocol URL request takes no arguments; its result is passed through as is.
        tokenCall = XYApiCall.getprotocolurl();

        new SimpleRequest<>(tokenCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject response) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, response);
                }
            }
        }).setAutoRefreshToken(false).call();
    }

    @Override
    public void sendMemMessageCode(String account, String usertype, String smstype, SimpleCallBack<JsonObject> callBack) {
        Call<ResponseBody> smsCall;
        // With user type "P" the code is sent straight to the given account. Any other type first
        // asks the server for the account's mobile and then sends to that number.
        if (TextUtils.equals("P", usertype)) {
            smsCall = XYApiCall.sendmemmessagecode(account, usertype, smstype);
            new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (callBack != null) {
                        callBack.onResponse(response);
                    }
                }

                @Override
                public void onFailure(int errorcode, String message, JsonObject response) {
                    // Failures are re-read from the body, which must carry status.code and
                    // status.text. Code 1 goes to onResponse; any other code is reported with the
                    // server's code and text instead of the transport errorcode and message. For
                    // example, a failed request whose body holds status code 1 reaches the caller
                    // as a success. With a null body the caller hears nothing.
                    if (callBack != null && response != null) {
                        JsonObject rsp = response.get("status").getAsJsonObject();
                        int statusCode = rsp.get("code").getAsInt();
                        String statusText = rsp.get("text").getAsString();
                        if (statusCode == 1) {
                            //返回编码正确code=1
                            callBack.onResponse(response);
                        } else {
                            callBack.onFailure(statusCode, statusText, response);
                        }
                    }
                }
            }).setAutoRefreshToken(false).call();
        } else {
            // The lookup's answer is not the final result: its "mobile" field feeds a second
            // request.
            smsCall = XYApiCall.getmobile(account, usertype);
            new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
                @Override
                public void onResponse(JsonObject response) {
                    if (callBack != null) {
                        // Read before the try block, so the first response must contain a "mobile"
                        // string.
                        String smsMobile = response.get("mobile").getAsString();
                        // If decryption or the second call throws, the exception is printed
                        // and reported to the callback as a failure.
                        try {
                            // The second request keeps usertype and smstype. Only the target
                            // changes, from account to the value returned by SM2.decryptSM2.
                            Call<ResponseBody> smsCall = XYApiCall.sendmemmessagecode(SM2.decryptSM2(smsMobile), usertype, smstype);
                            new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
                                @Override
                                public void onResponse(JsonObject response) {
                                    if (callBack != null) {
                                        callBack.onResponse(response);
                                    }
                                }

                                @Override
                                public void onFailure(int errorcode, String message, JsonObject response) {
                                    // Same status remapping as the direct "P" branch, applied to
                                    // the second request.
                                    if (callBack != null && response != null) {
                                        JsonObject rsp = response.get("status").getAsJsonObject();
                                        int statusCode = rsp.get("code").getAsInt();
                                        String statusText = rsp.get("text").getAsString();
                                        if (statusCode == 1) {
                                            //返回编码正确code=1
                                            callBack.onResponse(response);
                                        } else {
                                            callBack.onFailure(statusCode, statusText, response);
                                        }
                                    }
                                }
                            }).setAutoRefreshToken(false).call();


                        } catch (Exception e) {
                            e.printStackTrace();
                            // Reported as code -1 with the exception's message and a null body.
                            callBack.onFailure(-1, e.getMessage(), null);
                        }
                    }
                }

                @Override
                public void onFailure(int errorcode, String message, JsonObject response) {
                    // A failed mobile lookup is remapped the same way. If its status code is 1,
                    // the caller gets onResponse with the lookup body, and no SMS request is made.
                    if (callBack != null && response != null) {
                        JsonObject rsp = response.get("status").getAsJsonObject();
                        int statusCode = rsp.get("code").getAsInt();
                        String statusText = rsp.get("text").getAsString();
                        if (statusCode == 1) {
                            //返回编码正确code=1
                            callBack.onResponse(response);
                        } else {
                            callBack.onFailure(statusCode, statusText, response);
                        }
                    }
                }
            }).setAutoRefreshToken(false).call();
        }
    }

    @Override
    public void getIdentityList(SimpleCallBack<JsonObject> callBack) {
        // This and the remaining methods are plain pass-throughs. The server's errorcode, message
        // and body reach the caller unchanged, unlike the status remapping in sendMemMessageCode.
        Call<ResponseBody> smsCall = XYApiCall.getIdentityList();
        new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject response) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, response);
                }
            }
        }).setAutoRefreshToken(false).call();
    }

    @Override
    public void getWechatInfo(String uuid, SimpleCallBack<JsonObject> callBack) {
        // The uuid is passed to the request as given, with no check for null or empty.
        Call<ResponseBody> smsCall = XYApiCall.getWechatInfo(uuid);
        new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject response) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, response);
                }
            }
        }).setAutoRefreshToken(false).call();
    }

    @Override
    public void getAlipayInfo(String userId, SimpleCallBack<JsonObject> callBack) {
        // The userId goes to the Alipay info request as given; IPresenter names the matching step
        // getAliInfo.
        Call<ResponseBody> smsCall = XYApiCall.getAlipayInfo(userId);
        new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject response) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, response);
                }
            }
        }).setAutoRefreshToken(false).call();
    }

    @Override
    public void getOuList(String accessToken, SimpleCallBack<JsonObject> callBack) {
        // The token is forwarded unchanged as the only argument of the request.
        Call<ResponseBody> smsCall = XYApiCall.getOuList(accessToken);
        new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject response) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, response);
                }
            }
        }).setAutoRefreshToken(false).call();
    }

    @Override
    public void getisskipcheckidentity(SimpleCallBack<JsonObject> callBack) {
        // Takes no input; the server's answer is handed on as is, in the same wrapping as the
        // other lookups.
        Call<ResponseBody> smsCall = XYApiCall.getisskipcheckidentity();
        new SimpleRequest<>(smsCall, new SimpleCallBack<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                if (callBack != null) {
                    callBack.onResponse(response);
                }
            }

            @Override
            public void onFailure(int errorcode, String message, JsonObject response) {
                if (callBack != null) {
                    callBack.onFailure(errorcode, message, response);
                }
            }
        }).setAutoRefreshToken(false).call();
    }
}
