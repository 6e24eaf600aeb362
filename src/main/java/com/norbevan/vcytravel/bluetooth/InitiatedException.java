/*
 * Signals a BLE error with code INITIATED_ERR and a fixed message.
 */
package com.norbevan.vcytravel.bluetooth;

public class InitiatedException extends BleException {
    public InitiatedException() {
        super(BleExceptionCode.INITIATED_ERR, "Initiated Exception Occurred! ");
    }
}
