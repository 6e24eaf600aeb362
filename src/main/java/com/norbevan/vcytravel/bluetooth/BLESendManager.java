/*
 * Sends command bytes to a BLE device through one write characteristic and tracks the single
 * command waiting for a reply. send splits a command into packets in a queue. writeNext writes the
 * head of the queue, and the write callback removes it and writes the next one, so only one write
 * is in flight at a time. A waiting command is resent by periodTask on the main-thread handler
 * until cancleRepeat, cancleTimeOut or the send limit stops it. reSet drops everything not yet
 * written.
 */
package com.norbevan.vcytravel.bluetooth;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * 向设备发送指令包（单例，主线程使用）。
 * 指令按 20 字节分包，逐包写入：上一包写完才写下一包。
 * 需要回复的指令按其 MsgSendType 每 getValue() 毫秒重发一次，共发 getCount() 次；
 * 设备通用应答后 cancleRepeat() 停止重发，收到结果后 cancleTimeOut() 结束等待；
 * 最后一次发送后仍无结果时回调 ICallBackCmd.onTimeOut。
 */
public class BLESendManager {
    private static final String TAG = "BLESendManager";
    /**
     * 默认 MTU 下一次写入的最大字节数
     */
    private static final int PACKET_SIZE = 20;

    /**
     * volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile BLESendManager instance;

    /**
     * Timers post to the main looper, so periodTask runs on the main thread alongside its callers.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothGattCharacteristic characteristic;
    /**
     * Held weakly so this singleton does not keep the listener alive; when the reference is empty,
     * callbacks are skipped.
     */
    private WeakReference<ICallBackCmd> callBackCmd = new WeakReference<>(null);

    /**
     * 等待回复的指令
     */
    private OrderCmd currentCmd;
    /**
     * The number of sends of currentCmd so far, counting the first one made in send.
     */
    private int sendCount;
    private boolean repeat;

    /**
     * The head is the packet being written; it leaves the queue only when its write succeeds.
     */
    private final LinkedList<Packet> packets = new LinkedList<>();
    /**
     * True while a write is outstanding; enqueue starts the write chain only when this is false.
     */
    private boolean writing;

    private final Runnable periodTask = new Runnable() {
        @Override
        public void run() {
            // A local copy is needed because the timeout branch resets the fields before the
            // callback runs.
            OrderCmd cmd = currentCmd;
            if (cmd == null) {
                return;
            }
            MsgSendType type = typeOf(cmd);
            // With getCount() 3 and getValue() 1000, sends happen at 0, 1000 and 2000 ms. At 3000
            // ms sendCount is 3, so the timeout branch reports 3 sends.
            if (repeat && sendCount < type.getCount()) {
                sendCount++;
                Log.e(TAG, "第" + sendCount + "次发送");
                enqueue(cmd.getCmd(), false);
                handler.postDelayed(this, type.getValue());
            } else {
                // Captured before the reset; the callback then sees a cleared state and can call
                // send again.
                int count = sendCount;
                currentCmd = null;
                repeat = false;
                ICallBackCmd callBack = callBackCmd.get();
                if (callBack != null) {
                    callBack.onTimeOut(cmd, count);
                }
            }
        }
    };

    private final ICharacteristicCallback writeCallback = new ICharacteristicCallback() {
        @Override
        public void onSuccess(byte[] data) {
            // Removes the packet just written, which writeNext had only peeked at.
            Packet done = packets.poll();
            if (done != null && done.normalEnd) {
                ICallBackCmd callBack = callBackCmd.get();
                if (callBack != null) {
                    callBack.onNormalCmdSendEnd();
                }
            }
            writeNext();
        }

        @Override
        public void onFailure(BleException exception) {
            Log.e(TAG, "写入失败:" + (exception == null ? "" : exception.getDescription()));
            // 一包失败则整条指令作废，剩余分包丢弃；需要回复的指令仍由重发计时处理
            packets.clear();
            // With the queue empty and writing false, the next enqueue restarts the write chain.
            writing = false;
        }
    };

    private BLESendManager() {
    }

    public static BLESendManager getInstance() {
        if (instance == null) {
            synchronized (BLESendManager.class) {
                if (instance == null) {
                    instance = new BLESendManager();
                }
            }
        }
        return instance;
    }

    /**
     * 连接时匹配到的写特征值
     */
    public void setBluetoothGattCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public void setCallBackCmd(ICallBackCmd callBackCmd) {
        this.callBackCmd = new WeakReference<>(callBackCmd);
    }

    /**
     * 发送指令；通用应答（isNormalCode）只发一次，其余按 MsgSendType 重发
     */
    public void send(OrderCmd cmd) {
        // A null command passes repeat as false and is then dropped by the null check.
        send(cmd, cmd != null && !cmd.isNormalCode());
    }

    /**
     * @param repeat 是否按 MsgSendType 重发；为 false 时只发一次，但仍等待回复至 getValue() 毫秒
     */
    public void send(OrderCmd cmd, boolean repeat) {
        if (cmd == null || cmd.getCmd() == null) {
            return;
        }
        ICallBackCmd callBack = callBackCmd.get();
        if (callBack != null) {
            callBack.onStartSend();
        }
        if (cmd.isNormalCode()) {
            // 通用应答不等待回复，也不影响正在等待回复的指令
            enqueue(cmd.getCmd(), true);
            return;
        }
        // A new waiting command replaces the previous one, and the old one gets no onTimeOut.
        handler.removeCallbacks(periodTask);
        currentCmd = cmd;
        this.repeat = repeat;
        // The send just below counts as number 1.
        sendCount = 1;
        enqueue(cmd.getCmd(), false);
        MsgSendType type = typeOf(cmd);
        // The first check comes after one interval; if repeat is false, periodTask goes straight
        // to the timeout branch then.
        handler.postDelayed(periodTask, type.getValue());
    }

    /**
     * 设备已应答：停止重发，继续等待结果
     */
    public void cancleRepeat() {
        // periodTask keeps its schedule. On its next run repeat is false, so it reports a timeout
        // unless cancleTimeOut comes first.
        repeat = false;
    }

    /**
     * 已收到结果：结束等待
     */
    public void cancleTimeOut() {
        handler.removeCallbacks(periodTask);
        currentCmd = null;
        repeat = false;
    }

    /**
     * 清除待回复的指令与未写出的分包（连接与写特征值保留）
     */
    public void reSet() {
        handler.removeCallbacks(periodTask);
        currentCmd = null;
        repeat = false;
        // send sets the count back to 1 itself, so 0 appears only after a reset.
        sendCount = 0;
        if (!writing) {
            packets.clear();
        } else {
            // 正在写的一包等它的回调出队，其余丢弃
            Packet inFlight = packets.peek();
            packets.clear();
            if (inFlight != null) {
                packets.add(inFlight);
            }
        }
    }

    private static MsgSendType typeOf(OrderCmd cmd) {
        // A command without a type uses MSG_NORMAL timing.
        return cmd.getType() == null ? MsgSendType.MSG_NORMAL : cmd.getType();
    }

    private void enqueue(byte[] data, boolean normalCode) {
        // A 45-byte command becomes packets of 20, 20 and 5 bytes; an empty array adds no packets.
        for (int start = 0; start < data.length; start += PACKET_SIZE) {
            int end = Math.min(start + PACKET_SIZE, data.length);
            // Only the last packet of a common reply is marked, so onNormalCmdSendEnd fires once
            // per reply.
            packets.add(new Packet(Arrays.copyOfRange(data, start, end), normalCode && end == data.length));
        }
        if (!writing) {
            writeNext();
        }
    }

    private void writeNext() {
        // Peek rather than poll: the packet stays at the head until onSuccess removes it, and
        // reSet relies on this to keep the in-flight packet.
        Packet next = packets.peek();
        if (next == null) {
            writing = false;
            return;
        }
        writing = true;
        // Uses the characteristic from setBluetoothGattCharacteristic; the result of the write
        // arrives in writeCallback.
        ViseBluetooth.getInstance().writeCharacteristic(characteristic, next.data, writeCallback);
    }

    private static class Packet {
        final byte[] data;
        /**
         * 通用应答的最后一包
         */
        final boolean normalEnd;

        Packet(byte[] data, boolean normalEnd) {
            this.data = data;
            this.normalEnd = normalEnd;
        }
    }
}
