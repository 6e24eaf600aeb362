/*
 * Holds one int score, which reads 0 until set.
 */
package com.norbevan.vcytravel.net.result;

/**
 * 芝麻信用分。
 */
public class AliScore {
    private int score;

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
