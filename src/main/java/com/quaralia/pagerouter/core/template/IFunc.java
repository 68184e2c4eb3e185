package com.quaralia.pagerouter.core.template;

import android.os.Bundle;

import com.quaralia.pagerouter.annotation.bean.AbsMate;

/**
 * 路由函数（RouteType.FUNC）：navigation 时创建并调用
 */
public interface IFunc {
    /**
     * @param target withTarget 设置的对象，未设置时为 navigation 传入的上下文
     * @param mate   路由元信息
     * @param extras 路由参数
     */
    void invoke(Object target, AbsMate mate, Bundle extras);
}
