package cn.org.bjca.signet.mobile.android.synergysignature.consts;

/**
 * Interface fields are implicitly public static final. These String constants are inlined into
 * callers, so changed values need callers recompiled.
 */
public interface SdkConstants {

    interface Messages {

        /**无权限提示*/
        String permissionNotGranted = "设备权限未开启";
        /**无证书提示*/
        String certNotGenerated = "证书尚未生成,请等待证书导入";
        /**无证书提示*/
        String certPinDownloadUnsupported = "证书为传pin下载，暂不支持该接口";
        /**证书过期及超过一个月依旧未更新证书*/
        String certExpiredOverMonth = "证书过期超过一个月，请去重新下载证书";
        /**过期证书提示*/
        String certExpired = "证书已过期，请更新证书";
        /**无证书提示*/
        String certNotImported = "操作失败，证书未导入，请等待证书导入";
        /**人脸识别提示*/
        String faceRecognitionUnsupported = "目前暂不支持人脸识别方式";
        /**待签参数验证*/
        String invalidPageParams = "页码和条数必须大于0";
        /**404*/
        String notFound404 = "ERR_404_NOT_FOUND";
        /**时间参数提示*/
        String invalidTimeRange = "时间参数需在0-86400之间";

        /**success message*/

        String initSuccess = "初始化成功";
        String initRequired = "请先初始化产品";
        /**
         * Same text as featureNotSupportedYet; each must be edited separately.
         */
        String functionUnsupported = "暂不支持此功能";

        /**
         * This pair and the next differ by component: initialization failed versus the component's
         * package missing.
         */
        String cloudInitFailed = "信步云初始化失败";
        String cloudPackageMissing = "缺少信步云发布物";

        String synergyInitFailed = "协同签名初始化失败";
        String synergyPackageMissing = "缺少协同签名发布物";

        /**
         * Ends with a colon so detail text can be appended directly.
         */
        String exceptionPrefix = "异常:";//异常信息

        String paramExceptionPrefix = "参数异常:";//参数异常信息
        String userCancelled = "用户取消操作";//取消操作
        String privacyNotAccepted = "用户不接受隐私协议，功能无法正常执行";//不接受隐私协议
        String paramEmpty = "参数不能为空";
        String qrCodeInvalid = "二维码格式不正确";
        String preVerifyFailed = "预验证信息失败";//预校验错误
        String smsCodeError = "短信验证码错误";//短信验证码错误
        String serviceError = "服务异常,请检查激活码或用户信息等参数是否正确";
        String noLocalCert = "本地无证书";//无证书
        String userNotExist = "用户不存在或已注销";//用户不存在
        String userNotActivated = "用户未激活";
        String userFrozen = "用户被冻结";
        String deviceCertRevoked = "用户设备证书已注销";

        /**faile message*/

        String networkUnavailable = "网络不可用，请检查网络设置";

        /**生物识别信息*/
        String fingerprintUnsupported = "设备不支持指纹";//设备不支持指纹
        String noFingerprintEnrolled = "设备内无指纹";//设备内无指纹

        /**暂未支持*/
        String featureNotSupportedYet = "暂不支持此功能";//暂未支持的功能

        /**相机提示**/
        String cameraUnavailable = "请保证相机功能正常且权限开启";

    }

    /**
     * Codes are hex-form Strings, so compare them with equals. Leading digits group them: 0x10
     * init, 0x11 request/cert, 0x12 signing, 0x13 pre-check, 0x14 device/biometric, 0x814 user
     * state. Names shared with Messages must be qualified.
     */
    interface ErrorCodes {

        String success = "0x00000000";//成功
        /**success error code*/

        String initSuccess = "0x10000001";//初始化成功
        String initFailed = "0x10000002";//初始化失败

        /**faile error code*/

        String requestUrlEmpty = "0x11000001";//request url为空
        String requestBodyEmpty = "0x11000002";//request body为空


        /**cert error code*/

        String ukeyUser = "0x11000003";//用户是否在ukey下
        String newbcdJsonEmpty = "0x11000004";//newbcd json为空


        /**sign error code*/

        String paramEmpty = "0x12000001";//传入的参数为空
        String signDataEmpty = "0x12000002";//传入的签名数据为空
        String userIdEmpty = "0x12000003";//userid为空
        String certIdEmpty = "0x12000004";//证书id为空
        String base64Invalid = "0x12000005";//base64格式不对

        String preVerifyFailed = "0x12000006";//预验证信息错误

        String smsCodeError = "0x12000007";//短信验证码错误

        /**
         * Paired with Messages.notFound404, which holds a token rather than readable text.
         */
        String notFound404 = "0x12000008";//外网环境下请求404结果转换

        /**预校验***/

        String operationCancelled = "0x13000001";//操作取消

        String privacyNotAccepted = "0x13000002";//不接受隐私协议

        String serviceEnded = "0x13000003";//服务结束

        /**生物识别信息错误码*/
        String fingerprintUnsupported = "0x14000001";//设备不支持指纹
        String noFingerprintEnrolled = "0x14000002";//设备内无指纹
        String explicitlyDisabled = "0x14000003";//显示声明为NO


        String featureUnsupported = "0x14000004";//暂不支持该功能


        String cameraUnavailable = "0x14000005";//相机不可用



        /**认证信息*/

        String userNotExist = "0x81400001";//用户不存在

        /**
         * Shares its description with userNotExist; both codes denote a missing user.
         */
        String userNotFound = "0x81400002";//用户不存在

        String userInvalid = "0x81400003";//用户失效
        String userNotActivated = "0x81400004";//用户未激活
        String userFrozen = "0x81400005";//用户被冻结
        String userInfoReused = "0x81400006";//用户信息复用
        String emergencyStop = "0x81400007";//紧急叫停
        String frozenUnlock = "0x81400008";//冻结解锁
        String balanceForceUpdate = "0x81400009";//余额强制更新

    }


}
