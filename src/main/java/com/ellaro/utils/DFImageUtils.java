/*
 * Rotates NV21 frames by copying bytes into a new array, never in place. The Y plane moves pixel
 * by pixel and the interleaved chroma plane pair by pair, so each V,U pair keeps its order. Each
 * method expects at least imageWidth*imageHeight*3/2 bytes and throws
 * ArrayIndexOutOfBoundsException with less. Chroma is walked two columns at a time over
 * imageHeight/2 rows, so the code assumes even dimensions.
 */
package com.ellaro.utils;

/**
 * NV21（YUV420SP，VU 交错）图像按顺时针旋转
 */
public class DFImageUtils {

    private DFImageUtils() {
    }

    /**
     * 顺时针 90 度，输出为 imageHeight × imageWidth
     */
    public static byte[] rotateYUV420Degree90(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        // Output row x is input column x read from the bottom up; e.g. for a 4×2 input the first
        // output bytes are data[4] and then data[0].
        for (int x = 0; x < imageWidth; x++) {
            for (int y = imageHeight - 1; y >= 0; y--) {
                yuv[i++] = data[y * imageWidth + x];
            }
        }
        int frameSize = imageWidth * imageHeight;
        // Chroma columns step by 2 so that whole V,U pairs move together.
        for (int x = 0; x < imageWidth; x += 2) {
            for (int y = imageHeight / 2 - 1; y >= 0; y--) {
                yuv[i++] = data[frameSize + y * imageWidth + x];
                yuv[i++] = data[frameSize + y * imageWidth + x + 1];
            }
        }
        return yuv;
    }

    /**
     * 180 度，尺寸不变
     */
    public static byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int frameSize = imageWidth * imageHeight;
        int i = 0;
        // Reversing the Y plane turns it 180 degrees: the last pixel becomes the first.
        for (int k = frameSize - 1; k >= 0; k--) {
            yuv[i++] = data[k];
        }
        // Starts at the last pair, frameSize*3/2-2, and steps back by two; e.g. for 4×2, frameSize
        // is 8, so it copies data[10],data[11] and then data[8],data[9].
        for (int k = frameSize * 3 / 2 - 2; k >= frameSize; k -= 2) {
            yuv[i++] = data[k];
            yuv[i++] = data[k + 1];
        }
        return yuv;
    }

    /**
     * 顺时针 270 度（逆时针 90 度），输出为 imageHeight × imageWidth
     */
    public static byte[] rotateYUV420Degree270(byte[] data, int imageWidth, int imageHeight) {
        byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
        int i = 0;
        // Output row r is input column imageWidth-1-r read top down, mirroring the 90-degree case.
        for (int x = imageWidth - 1; x >= 0; x--) {
            for (int y = 0; y < imageHeight; y++) {
                yuv[i++] = data[y * imageWidth + x];
            }
        }
        int frameSize = imageWidth * imageHeight;
        // Starts at imageWidth-2, the last even column, so pairs are read from the right edge
        // first.
        for (int x = imageWidth - 2; x >= 0; x -= 2) {
            for (int y = 0; y < imageHeight / 2; y++) {
                yuv[i++] = data[frameSize + y * imageWidth + x];
                yuv[i++] = data[frameSize + y * imageWidth + x + 1];
            }
        }
        return yuv;
    }
}
