package com.drarovex.scanner.util;

public class ImageUtil {
    /**
     * Copies a grey image of height rows and width columns into dst, each row reversed left to
     * right when mirror is true.
     */
    public static void nativeImageMirror(byte[] src, byte[] dst, int height, int width, boolean mirror) {
        for (int r = 0; r < height; r++) {
            int row = r * width;
            for (int c = 0; c < width; c++) {
                dst[row + c] = src[row + (mirror ? width - 1 - c : c)];
            }
        }
    }
}
