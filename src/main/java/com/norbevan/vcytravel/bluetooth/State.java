package com.norbevan.vcytravel.bluetooth;

/**
 * BluetoothConnectionController 的连接状态
 */
public enum State {
    DISCONNECT,                 //未连接
    CONNECT_PROCESS,            //连接中
    CONNECT_TIMEOUT,            //连接超时
    CONNECT_FAILURE,            //连接失败
    DISCOVER_SERVICES_WAIT,     //已连接，等待开始服务发现
    DISCOVERING_SERVICES,       //服务发现中
    UNDISCOVERED_SERVICES_UUID, //服务中没有匹配的读写 uuid
    CONNECT_SUCCESS,            //连接成功，读写服务已匹配
    DISCONNECT_WAIT             //等待断开完成
}
