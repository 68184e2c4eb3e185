/*
 * Declares the entry-point contract of the synergy signature SDK. It covers user lookup and state,
 * certificate import (by user ID or by QR code, each with or without a PIN), certificate read and
 * clear, and user recovery. It also covers pending-sign lists, signing (single, QR, server-driven
 * and batch), biometric switches and signature images. Every method returns void, and all except
 * BJCASetShowPrivacyMode take a Context first and a typed callback last, so callers get outcomes
 * only through the callback interfaces, never a return value. Pairs such as BJCASignData and
 * BJCASignDataWithPin differ only by the extra PIN argument.
 */
package cn.org.bjca.signet.mobile.android.synergysignature.api2;

import android.content.Context;

import cn.org.bjca.signet.mobile.android.synergysignature.bean.parmas.SignListInfo;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.ClearCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.FindBackUserCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetBiometricCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetSignPicCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetSignatureTaskListCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetUserListCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.GetUserStateCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.ReqCertCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SetBiometricFuncCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SetSignPicCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.callback.SignDataCallBack;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCABioStateType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCABioType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCACertType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCAFindBackUserType;
import cn.org.bjca.signet.mobile.android.synergysignature.consts.enums.BJCASetSignImgType;

import java.util.ArrayList;

/**
 * All seven signing methods (BJCASignData, BJCASignDataWithPin, BJCAQrSignData,
 * BJCAQrSignDataWithPin, BJCASignChallengePinBackPin, BJCASignDataBackPin and BJCABatchSign)
 * report through SignDataCallBack, and all four import methods report through ReqCertCallBack, so
 * one handler can serve a whole family. Argument order is not uniform: BJCASignChallengePinBackPin
 * and BJCASignDataBackPin take pin before userID, while BJCASignDataWithPin takes userID, then the
 * data, then pin. Because all of these are Strings, a swapped order still compiles.
 * BJCASetShowPrivacyMode takes its mode as an int and has no callback, and BJCABatchSign takes its
 * items as an ArrayList of strings.
 */
public interface SynergySignatureApi {
    /**
     * 设置隐私协议开关
     *
     * @param bShowMode
     * @param mActivity
     */
    void BJCASetShowPrivacyMode(Context mActivity,int bShowMode);
    /**
     * 获取用户列表
     *
     * @param mActivity
     */
    void BJCAGetUserList(Context mActivity, GetUserListCallBack mCallBack);

    /**
     * 获取用户状态
     *
     * @param userID
     */
    void BJCAGetUserState(Context mActivity, String userID, GetUserStateCallBack mCallBack);

    /**
     * 导入证书
     *
     * @param userID
     */
    void BJCAReqCert(Context mActivity, String userID, ReqCertCallBack mCallBack);

    /**
     * 导入证书
     *
     * @param userID
     * @param pin
     */
    void BJCAReqCertWithPin(Context mActivity, String userID, String pin, ReqCertCallBack mCallBack);

    /**
     * 扫码导入证书
     *
     * @param pin
     */
    void BJCAQrReqCertWithPin(Context mActivity, String pin, ReqCertCallBack mCallBack);

    /**
     * 扫码导入证书
     */
    void BJCAQrReqCert(Context mActivity, ReqCertCallBack mCallBack);

    /**
     * 获取证书
     *
     * @param userID
     * @param certType
     */
    void BJCAGetCert(Context mActivity, String userID, BJCACertType certType, GetCertCallBack mCallBack);

    /**
     * 清除本地证书
     *
     * @param userID
     * @param certType
     */
    void BJCAClearCert(Context mActivity, String userID, BJCACertType certType, ClearCertCallBack mCallBack);

    /**
     * 找回用户
     *
     * @param certType
     */
    void BJCAFindBackUser(Context mActivity, BJCAFindBackUserType certType, FindBackUserCallBack mCallBack);

    /**
     * 获取待签列表
     *
     * @param userID
     * @param mRequest
     */
    void BJCAGetSignList(Context mActivity,String userID, SignListInfo mRequest, GetSignatureTaskListCallBack mCallBack);

    /**
     * QrSignDataWithPin
     *
     * @param qr
     * @param pin
     */
    void BJCAQrSignDataWithPin(Context mActivity, String qr, String pin, SignDataCallBack mCallBack);

    /**
     * QrSignData
     *
     * @param qr
     */
    void BJCAQrSignData(Context mActivity, String qr, SignDataCallBack mCallBack);

    /**
     * SignDataWithPin
     *
     * @param userID
     * @param signStr
     * @param pin
     */
    void BJCASignDataWithPin(Context mActivity, String userID, String signStr, String pin, SignDataCallBack mCallBack);

    /**
     * SignData
     *
     * @param userID
     * @param signStr 签名数据
     */
    void BJCASignData(Context mActivity, String userID, String signStr, SignDataCallBack mCallBack);

    /**
     * 跟后台请求挑战值 然后后台返回挑战值 客户端本地签名
     *
     * @param pin
     * @param userID
     */
    void BJCASignChallengePinBackPin(Context mActivity,String pin, String userID, SignDataCallBack mCallBack);

    /**
     * 跟后台请求数据 然后后台返回签名原文 客户端本地签名
     *
     * @param pin
     * @param userID
     */
    void BJCASignDataBackPin(Context mActivity, String pin, String userID, SignDataCallBack mCallBack);


    /**
     * 查询生物识别功能开启状态
     *
     * @param userID
     */
    void BJCAGetBiometricFunc(Context mActivity,String userID, BJCABioType bioType, GetBiometricCallBack mCallBack);

    /**
     * 设置生物识别功能开启状态
     *
     * @param userID
     * @param pin
     */
    void BJCASetBiometricFunc(Context mActivity,String userID, String pin, BJCABioType bioType, BJCABioStateType bioStateType, SetBiometricFuncCallBack mCallBack);

    /**
     * 获取签名印章图像
     *
     * @param userID
     * @param signImgStr
     */
    void BJCAGetSignPic(Context mActivity,String userID, String signImgStr, GetSignPicCallBack mCallBack);

    /**
     * 设置签名印章图像
     *
     * @param userID
     */
    void BJCASetSignPic(Context mActivity,String userID, BJCASetSignImgType clearOrUploadOrSetMode, SetSignPicCallBack mCallBack);

    /**
     * 批量签名
     *
     * @param userID
     * @param pin
     * @param signInfoList
     */
    void BJCABatchSign(Context mActivity,String userID, String pin, ArrayList<String> signInfoList, SignDataCallBack mCallBack);
}
