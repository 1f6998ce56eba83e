/*
 * Builds synthetic NV21 camera buffers for the scanner tests. noEye paints a skin gradient with
 * per-pixel noise into the Y plane and fills the chroma bytes with 128. face then stamps two
 * irises onto that buffer through eye. The iris pattern is seeded only by person*2 or person*2+1,
 * while the noise streams also take frame, so frames of one person differ in noise but show the
 * same two iris textures.
 */
package com.drarovex;

import java.util.Arrays;
import java.util.Random;

// Synthetic near-infrared face frames as Camera1 NV21 buffers (grey Y plane, neutral chroma).
public final class FaceFrames {

    /**
     * The iris grid has GA angular by GR radial cells; eye allocates GR + 1 radial rows so that
     * the outer interpolation row j + 1 always exists.
     */
    private static final int GA = 64, GR = 8;

    private FaceFrames() {
    }

    // Skin with two eyes at columns leftCol/rightCol, row `row`; iris texture from person and
    // eye, sensor noise from frame.
    public static byte[] face(int width, int height, long person, long frame, int leftCol, int rightCol, int row,
            int irisRadius) {
        byte[] buf = noEye(width, height, frame);
        eye(buf, width, height, person * 2, frame, leftCol, row, irisRadius);
        eye(buf, width, height, person * 2 + 1, frame, rightCol, row, irisRadius);
        return buf;
    }

    // Smooth skin (about 160..190) with +-6 noise and no eyes.
    public static byte[] noEye(int width, int height, long frame) {
        // A Y plane of width*height bytes is followed by half as many chroma bytes; for 1920x1080
        // that is 2073600 + 1036800 = 3110400 bytes.
        byte[] buf = new byte[width * height * 3 / 2];
        long s = frame * 0x9E3779B97F4A7C15L + 1;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                s = s * 6364136223846793005L + 1442695040888963407L;
                // s >>> 33 is never negative, so the remainder is 0..12 and n is -6..6.
                int n = (int) ((s >>> 33) % 13) - 6;
                // Integer division keeps the gradient below 20 across and 10 down: at x=1919,
                // y=1079 of 1920x1080 the base is 160 + 19 + 9 = 188.
                buf[y * width + x] = (byte) (160 + 20 * x / width + 10 * y / height + n);
            }
        }
        Arrays.fill(buf, width * height, buf.length, (byte) 128);
        return buf;
    }

    // Iris (grey 95 +- 15): random GA x GR polar grid of offsets, smoothly interpolated; pupil 20.
    private static void eye(byte[] buf, int width, int height, long seed, long frame, int col, int row, int rd) {
        Random rnd = new Random(seed * 0xBF58476D1CE4E5B9L + 12345);
        double[][] g = new double[GR + 1][GA];
        for (double[] line : g) {
            for (int i = 0; i < GA; i++) {
                line[i] = 30 * rnd.nextDouble() - 15;
            }
        }
        // Pupil radius: for rd=100, pixels closer than 40 to the centre keep grey 20 plus noise.
        double rp = 0.4 * rd;
        long s = (frame + 7) * 0xD1B54A32D192ED03L + seed;
        // The box is clamped to the image, so an eye near an edge is clipped rather than indexing
        // out of the buffer.
        for (int y = Math.max(0, row - rd); y <= Math.min(height - 1, row + rd); y++) {
            for (int x = Math.max(0, col - rd); x <= Math.min(width - 1, col + rd); x++) {
                double r = Math.hypot(x - col, y - row);
                if (r >= rd) {
                    continue;
                }
                s = s * 6364136223846793005L + 1442695040888963407L;
                int n = (int) ((s >>> 33) % 13) - 6;
                double v = 20;
                if (r >= rp) {
                    // atan2/(2π) lies in (-0.5, 0.5], so t lies in (32, 96] and i % GA wraps it
                    // onto the grid; u runs from 0 at the pupil edge to below GR at rd, e.g. r=70,
                    // rd=100 gives u = 30/60*8 = 4.
                    double t = (Math.atan2(y - row, x - col) / (2 * Math.PI) + 1) * GA, u = (r - rp) / (rd - rp) * GR;
                    int i = (int) t, j = (int) u;
                    double ft = smooth(t - i), fu = smooth(u - j), a = g[j][i % GA], b = g[j][(i + 1) % GA];
                    // Bilinear blend of the four surrounding grid values, with smoothstep weights
                    // along angle and radius, added to 95.
                    v = 95 + (1 - fu) * (a + ft * (b - a)) + fu * (g[j + 1][i % GA] * (1 - ft) + ft * g[j + 1][(i + 1) % GA]);
                }
                // Rounds, adds noise and clamps to 0..255 before narrowing to a byte.
                buf[y * width + x] = (byte) Math.max(0, Math.min(255, (int) Math.round(v) + n));
            }
        }
    }

    /**
     * Smoothstep 3f²−2f³ maps 0, 0.5 and 1 to themselves with zero slope at both ends, so cell
     * borders leave no visible steps.
     */
    private static double smooth(double f) {
        return f * f * (3 - 2 * f);
    }
}
