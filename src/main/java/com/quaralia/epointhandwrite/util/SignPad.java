/*
 * Collects the string keys, request codes and result type names shared by the signing plugin's
 * screens and callers; the class has no behaviour of its own.
 */
package com.quaralia.epointhandwrite.util;

/**
 * 签名插件的常量：调用方式、请求码、配置键、返回数据键
 */
public class SignPad {
    // 调用方式（路由参数method）
    public static final String METHOD_SIGNPAD = "signPad";
    public static final String METHOD_SIGNMENU = "signMenu";
    // 默认请求码
    public static final int CODE_SIGNPAD = 12290;
    public static final int CODE_SIGNMENU = 12291;
    // 配置键（FrmDbUtil）
    public static final String SIGN_FOLDER_PATH = "sign_folder_path";
    public static final String SIGN_PAINT_WIDTH = "sign_paint_width";
    public static final String SIGN_PAINT_COLOR = "sign_paint_color";
    public static final String SIGN_ORITATION = "sign_orientation";
    public static final String SIGN_ORIENTATION_MODE = "sign_orientation_mode";
    public static final String SIGN_FILE_PATH = "sign_file_path";
    public static final String SIGN_RECORD_TIME = "sign_record_time";
    // 签名文件夹名
    public static final String SIGN_FOLEDR_NAME = "EpointSign";
    // 页面参数
    public static final String SIGN_REMIND_INFO = "remind";
    public static final String SIGN_ISOPAQE = "isopaque";
    public static final String SIGN_WHITEBOARD_FIRST = "showwhiteboard";
    // 返回数据
    public static final String SIGN_TYPE_IMG = "img";
    public static final String SIGN_TYPE_VOICE = "voice";
    public static final String SIGN_TYPE_SIGN = "sign";
    public static final String INFO_LIST = "infolist";
    public static final String SIGN_EJS_DATA = "resultData";
    public static final String PATH = "path";
}
