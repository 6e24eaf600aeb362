/*
 * An immutable pair of a BleExceptionCode and a readable description. The subclasses fix the code
 * and build the description from a GATT status.
 */
package com.norbevan.vcytravel.bluetooth;

import java.io.Serializable;

/**
 * 蓝牙操作失败的说明，经回调交给调用方（不抛出）。
 */
public class BleException implements Serializable {
    private final BleExceptionCode code;
    private final String description;

    public BleException(BleExceptionCode code, String description) {
        this.code = code;
        this.description = description;
    }

    public BleExceptionCode getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        // Used in logs. A null code or description prints as the text null.
        return "BleException{code=" + code + ", description='" + description + "'}";
    }
}
