/*
 * Signals a BLE timeout with code TIMEOUT and a fixed message.
 */
package com.norbevan.vcytravel.bluetooth;

public class TimeoutException extends BleException {

    public TimeoutException() {
        super(BleExceptionCode.TIMEOUT, "Timeout Exception Occurred! ");
    }
}
