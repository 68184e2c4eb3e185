/*
 * Three strings set once; with no getters, the private fields are reachable only by reflection,
 * such as a JSON serialiser.
 */
package com.quaralia.epointhandwrite.bean;

/**
 * 返回给调用方的一条结果：文件路径、类型（sign/voice/img）、附加信息（语音时为录音时长）
 */
public class SignResultBean {
    private String path;
    private String type;
    private String extra;

    public SignResultBean(String path, String type, String extra) {
        this.path = path;
        this.type = type;
        this.extra = extra;
    }
}
