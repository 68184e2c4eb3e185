package com.quaralia.app.receiver.peripheral.handler;

import android.content.Context;
import android.content.Intent;

import com.quaralia.app.receiver.peripheral.PeripheralBean;

/**
 * 外部设备插拔事件解析接口
 *
 */
public interface IPeripheralHandler {

    /**
     * 处理原生手机广播数据，解析为通用的插拔数据模型
     */
    PeripheralBean parsePeripheral(Context context, Intent intent);


}
