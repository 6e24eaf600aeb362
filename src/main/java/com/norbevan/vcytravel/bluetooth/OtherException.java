/*
 * Wraps a caller-supplied description as a BLE error with code OTHER_ERR.
 */
package com.norbevan.vcytravel.bluetooth;

public class OtherException extends BleException{

    public OtherException(String description) {
        super(BleExceptionCode.OTHER_ERR, description);
    }
}
