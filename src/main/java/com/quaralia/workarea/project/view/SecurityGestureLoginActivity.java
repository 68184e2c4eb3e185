package com.quaralia.workarea.project.view;

import com.quaralia.ui.component.lockpattern.activity.GestureLoginActivity;

/**
 * 系统配置-安全设置 手势密码登录界面
 */
public class SecurityGestureLoginActivity extends GestureLoginActivity
{
}
