package com.drarovex.irisalgo.util;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FileUtil {
    /**
     * Writes the value as text to an existing device node. A node that cannot be written is
     * logged.
     */
    public static void writeIntParamToFile(int value, String path) {
        try {
            Files.write(Paths.get(path), String.valueOf(value).getBytes(), StandardOpenOption.WRITE);
        } catch (IOException e) {
            Log.e(IKALGConstant.TAG_DEVICE, "writeIntParamToFile " + value + " to " + path + " failed: " + e);
        }
    }

    /**
     * Saves a grey image of height rows and width columns as an 8-bit BMP named name_*.bmp in
     * dir, which is made when missing.
     */
    public static void saveMonoBMPImage(String dir, byte[] gray, int height, int width, String name) {
        int rowSize = (width + 3) & ~3;
        int offset = 14 + 40 + 256 * 4;
        byte[] bmp = new byte[offset + rowSize * height];
        putInt(bmp, 0, 'B' | 'M' << 8);
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, offset);
        putInt(bmp, 14, 40);
        putInt(bmp, 18, width);
        putInt(bmp, 22, height);
        putInt(bmp, 26, 1 | 8 << 16);
        putInt(bmp, 34, rowSize * height);
        putInt(bmp, 46, 256);
        for (int i = 0; i < 256; i++) {
            putInt(bmp, 54 + i * 4, i | i << 8 | i << 16);
        }
        // rows are stored bottom-up
        for (int r = 0; r < height; r++) {
            System.arraycopy(gray, r * width, bmp, offset + (height - 1 - r) * rowSize, width);
        }
        try {
            File folder = new File(dir);
            folder.mkdirs();
            File file = File.createTempFile(name + "_", ".bmp", folder);
            try (OutputStream os = new FileOutputStream(file)) {
                os.write(bmp);
            }
        } catch (IOException e) {
            Log.e(IKALGConstant.TAG_DEVICE, "saveMonoBMPImage " + dir + " failed: " + e);
        }
    }

    private static void putInt(byte[] b, int at, int v) {
        for (int i = 0; i < 4; i++) {
            b[at + i] = (byte) (v >> (8 * i));
        }
    }
}
