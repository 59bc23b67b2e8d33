package com.nordanor.mobile.fitrusT.modules;

/**
 * Events the module reports, starting with battery, scanning and connection changes.
 */
enum Events {
    batteryV19,                //刷新电池电量
    didScanV19,                //扫描到设备
    didScanCancelV19,          //停止扫描
    scanErrorV19,              //无法扫描
    didConnectV19,             //已连接
    didFindDeviceV19,          //发现设备
    didReconnectV19,           //重新连接
    didDisconnectV19,          //断开连接
    errorDisconnectV19,        //断开错误
    didFailV19,                //连接错误

    /**
     * Data-loading and switch results follow the connection events.
     */
    startLoadDataV19,          //开始加载数据
    didLoadDataV19,            //数据加载成功
    timeoutLoadDataV19,        //数据加载超时
    switchCompleteV19,         //切换成功
}
