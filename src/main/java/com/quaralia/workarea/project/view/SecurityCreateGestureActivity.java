package com.quaralia.workarea.project.view;

import com.quaralia.ui.component.lockpattern.activity.CreateGestureActivity;

/**
 * 系统配置-安全设置 手势密码设置页
 */

public class SecurityCreateGestureActivity extends CreateGestureActivity
{
}
