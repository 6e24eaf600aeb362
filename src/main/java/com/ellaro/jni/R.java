package com.ellaro.jni;

public final class R {
    private R() {
    }
}
