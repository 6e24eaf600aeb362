/*
 * Groups the event types posted for BLE control, and the private constructor keeps the outer class
 * a namespace only. ControlResponseBean carries one command's outcome and can be built with both
 * values at once or filled later through its setters.
 */
package cn.zaldarix.ble_control.event;

/**
 * 经 EventBus 发出的蓝牙控制事件
 */
public class BLEEvent {

    private BLEEvent() {
    }

    /**
     * 一条控制指令的结果：status 是否成功，msg 为结果或失败原因
     */
    public static class ControlResponseBean {
        private boolean status;
        private String msg;

        /**
         * Leaves status false and msg null until the setters fill them.
         */
        public ControlResponseBean() {
        }

        public ControlResponseBean(boolean status, String msg) {
            this.status = status;
            this.msg = msg;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        @Override
        public String toString() {
            return "ControlResponseBean{status=" + status + ", msg='" + msg + "'}";
        }
    }
}
