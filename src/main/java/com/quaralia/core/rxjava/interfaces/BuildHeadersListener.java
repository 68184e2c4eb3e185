package com.quaralia.core.rxjava.interfaces;

import java.util.Map;

/**
 * 接口请求头接口
 */
public interface BuildHeadersListener {

    /**
     * 构建请求头部参数
     *
     * @return
     */
    Map<String, String> buildHeaders();
}
