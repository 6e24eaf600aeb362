/*
 * Checked exception with a fixed message and no cause, so callers must catch or declare it.
 */
package com.ellaro.card;

/**
 * 识别器初始化失败（引擎授权或模型不可用）
 */
public class RecognizerInitFailException extends Exception {

    public RecognizerInitFailException() {
        super("识别器初始化失败");
    }
}
