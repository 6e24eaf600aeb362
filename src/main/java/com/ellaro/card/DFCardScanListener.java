package com.ellaro.card;

/**
 * 卡片扫描器的回调
 */
public interface DFCardScanListener<T> {
    /**
     * 识别器初始化失败
     */
    void initFail();

    /**
     * 一帧的识别结果，可能为 null
     */
    void onCardDetected(T result);
}
