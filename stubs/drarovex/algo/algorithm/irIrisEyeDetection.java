// Stand-in for the maker's native iris library: exposure control, eye finding and distance.
// Images are 8-bit grey planes, row-major, height given before width.
package drarovex.algo.algorithm;

/**
 * Exposure state lives in statics set by init, and an all-zero range makes the update return -1.
 * The update samples every fourth pixel of every fourth row and, outside the band, moves AE first;
 * any remainder beyond the AE limits goes to gain. Detection thresholds the darkest pixels and
 * flood-fills 4-connected blobs, keeping only round ones of pupil size. It then takes the iris
 * edge as the largest outward step in ring means and keeps the two best non-overlapping eyes by
 * contrast. A lone eye becomes the left one only when it lies in the left half. The fixed-box and
 * distance calls only read the detection result.
 */
public final class irIrisEyeDetection {

    // exposure: target mean grey and the band left alone around it
    private static final int AE_TARGET = 128;
    private static final int AE_TOLERANCE = 10;
    // detection: dark seed = darkest pixels + margin, never above the cap
    private static final int DARK_MARGIN = 25;
    private static final int DARK_MAX = 70;
    // detection: least grey steps pupil -> iris -> skin, and at the iris border
    private static final float MIN_STEP = 20f;
    private static final float MIN_EDGE = 10f;
    // ring sampling
    private static final int RING_N = 64;
    static final float[] COS = new float[RING_N];
    static final float[] SIN = new float[RING_N];

    static {
        for (int i = 0; i < RING_N; i++) {
            COS[i] = (float) Math.cos(2 * Math.PI * i / RING_N);
            SIN[i] = (float) Math.sin(2 * Math.PI * i / RING_N);
        }
    }

    private static int minAE, maxAE, minGain, maxGain, curAE, curGain;
    private static float aeStep, gainStep;

    private irIrisEyeDetection() {
    }

    public static synchronized void IKIRAEParametersInit(int defaultAE, int defaultGain, int minAE, int maxAE,
            int minGain, int maxGain, float aePerGray, float gainPerGray) {
        irIrisEyeDetection.minAE = minAE;
        irIrisEyeDetection.maxAE = maxAE;
        irIrisEyeDetection.minGain = minGain;
        irIrisEyeDetection.maxGain = maxGain;
        aeStep = aePerGray;
        gainStep = gainPerGray;
        curAE = defaultAE;
        curGain = defaultGain;
    }

    public static synchronized int IKIRAEParametersUpdate(byte[] y, int imH, int imW, int[] out0, int[] out1,
            int[] out2, int[] out3, int flag, int[] newAEs, int[] newGains, int[] outPair, int[] out4,
            int deviceType, int[] out5) {
        if (minAE == 0 && maxAE == 0 && minGain == 0 && maxGain == 0) {
            return -1; // device without exposure range
        }
        if (y == null || imH <= 0 || imW <= 0 || y.length < imH * imW || newAEs == null || newAEs.length < 1
                || newGains == null || newGains.length < 1) {
            return IKConstant.IR_BAD_INPUT;
        }
        long sum = 0;
        int n = 0;
        for (int r = 0; r < imH; r += 4) {
            for (int c = 0, p = r * imW; c < imW; c += 4, p += 4) {
                sum += y[p] & 0xff;
                n++;
            }
        }
        int mean = (int) (sum / n);
        int diff = AE_TARGET - mean;
        if (Math.abs(diff) > AE_TOLERANCE) {
            // AE first; the grey levels it cannot give (at its limit) go to gain
            float want = curAE + diff * aeStep;
            int ae = clamp(Math.round(want), minAE, maxAE);
            float left = aeStep != 0 ? (want - ae) / aeStep : diff;
            curAE = ae;
            curGain = clamp(Math.round(curGain + left * gainStep), minGain, maxGain);
        }
        newAEs[0] = curAE;
        newGains[0] = curGain;
        if (out0 != null && out0.length > 0) {
            out0[0] = mean;
        }
        if (outPair != null && outPair.length > 1) {
            outPair[0] = curAE;
            outPair[1] = curGain;
        }
        return 0;
    }

    public static void IKIRInitEyeDetectResInit(EyeDetectionInfo dr) {
        noEye(dr);
        java.util.Arrays.fill(dr.streamInf, 0);
    }

    private static void noEye(EyeDetectionInfo dr) {
        dr.lImFlag = dr.rImFlag = dr.captureDistance = -1;
        dr.lBgR = dr.lBgC = dr.lROIH = dr.lROIW = dr.lIrisRow = dr.lIrisCol = dr.lIrisRadius = 0;
        dr.rBgR = dr.rBgC = dr.rROIH = dr.rROIW = dr.rIrisRow = dr.rIrisCol = dr.rIrisRadius = 0;
    }

    // Finds up to two eyes: compact dark blobs (pupils) ringed by a disc darker than its
    // surround whose radius lies in minIrisRd..maxIrisRd. Returns 0, or -8014 with no eye.
    public static int IKIRIrisDetection(byte[] im, int imH, int imW, int minIrisRd, int maxIrisRd,
            EyeDetectionInfo dr, int deviceType) {
        if (im == null || dr == null || imH < 8 || imW < 8 || im.length < imH * imW || minIrisRd < 1
                || maxIrisRd < minIrisRd) {
            return IKConstant.IR_BAD_INPUT;
        }
        noEye(dr); // streamInf is left as the caller set it
        int n = imH * imW;
        int[] hist = new int[256];
        for (int i = 0; i < n; i++) {
            hist[im[i] & 0xff]++;
        }
        int need = Math.max(16, n / 5000), low = 0;
        for (int acc = hist[0]; acc < need && low < 255; acc += hist[++low]) {
        }
        int thr = Math.min(low + DARK_MARGIN, DARK_MAX);
        float minP = 0.2f * minIrisRd, maxP = 0.75f * maxIrisRd;
        int minArea = Math.max(8, (int) (Math.PI * minP * minP));
        int maxArea = (int) (Math.PI * maxP * maxP);
        byte[] seen = new byte[n];
        int[] stack = new int[n];
        float[] a = null, b = null; // best two eyes {row, col, radius, score}
        for (int s = 0; s < n; s++) {
            if (seen[s] != 0 || (im[s] & 0xff) > thr) {
                continue;
            }
            // flood one 4-connected dark blob
            int sp = 0, area = 0, r0 = imH, r1 = -1, c0 = imW, c1 = -1;
            long sr = 0, sc = 0;
            stack[sp++] = s;
            seen[s] = 1;
            while (sp > 0) {
                int p = stack[--sp], r = p / imW, c = p - r * imW;
                area++;
                sr += r;
                sc += c;
                r0 = Math.min(r0, r);
                r1 = Math.max(r1, r);
                c0 = Math.min(c0, c);
                c1 = Math.max(c1, c);
                for (int k = 0; k < 4; k++) {
                    boolean in = k == 0 ? c > 0 : k == 1 ? c < imW - 1 : k == 2 ? r > 0 : r < imH - 1;
                    int q = p + (k == 0 ? -1 : k == 1 ? 1 : k == 2 ? -imW : imW);
                    if (in && seen[q] == 0 && (im[q] & 0xff) <= thr) {
                        seen[q] = 1;
                        stack[sp++] = q;
                    }
                }
            }
            int bh = r1 - r0 + 1, bw = c1 - c0 + 1;
            if (area < minArea || area > maxArea || bh > 2 * bw || bw > 2 * bh || area * 2 < bh * bw) {
                continue; // not a round pupil
            }
            float[] e = checkIris(im, imH, imW, (float) sr / area, (float) sc / area,
                    (float) Math.sqrt(area / Math.PI), minIrisRd, maxIrisRd);
            if (e == null) {
                continue;
            }
            if (a == null || e[3] > a[3]) {
                if (a != null && apart(a, e)) {
                    b = a;
                } else if (b != null && !apart(b, e)) {
                    b = null;
                }
                a = e;
            } else if (apart(a, e) && (b == null || e[3] > b[3])) {
                b = e;
            }
        }
        if (a == null) {
            return IKConstant.IR_Invalid_Device;
        }
        if (b != null && b[1] < a[1]) {
            float[] t = a;
            a = b;
            b = t;
        }
        if (b != null || a[1] < imW / 2f) {
            setEye(dr, true, a, imH, imW);
            if (b != null) {
                setEye(dr, false, b, imH, imW);
            }
        } else {
            setEye(dr, false, a, imH, imW);
        }
        float rd = b == null ? a[2] : (a[2] + b[2]) / 2;
        // 12 mm iris, 5000 px focal at 4x this scale; device type 10 is a near-eye camera whose
        // iris of radius 30 here lies at 3 cm
        dr.captureDistance = Math.round((deviceType == 10 ? 90f : 750f) / rd);
        return 0;
    }

    private static boolean apart(float[] a, float[] e) {
        float dy = a[0] - e[0], dx = a[1] - e[1], d = a[2] + e[2];
        return dy * dy + dx * dx > d * d;
    }

    private static void setEye(EyeDetectionInfo dr, boolean left, float[] e, int imH, int imW) {
        int row = Math.round(e[0]), col = Math.round(e[1]), rd = Math.round(e[2]);
        int r0 = Math.max(0, row - 2 * rd), c0 = Math.max(0, col - 2 * rd);
        int h = Math.min(imH, row + 2 * rd) - r0, w = Math.min(imW, col + 2 * rd) - c0;
        if (left) {
            dr.lImFlag = 1;
            dr.lIrisRow = row;
            dr.lIrisCol = col;
            dr.lIrisRadius = rd;
            dr.lBgR = r0;
            dr.lBgC = c0;
            dr.lROIH = h;
            dr.lROIW = w;
        } else {
            dr.rImFlag = 2;
            dr.rIrisRow = row;
            dr.rIrisCol = col;
            dr.rIrisRadius = rd;
            dr.rBgR = r0;
            dr.rBgC = c0;
            dr.rROIH = h;
            dr.rROIW = w;
        }
        // eye open, key-point radius
        dr.streamInf[left ? IKConstant.IR_VIDEO_KP_LOPEN : IKConstant.IR_VIDEO_KP_ROPEN] = 1;
        dr.streamInf[left ? IKConstant.IR_VIDEO_KP_KDLRD : IKConstant.IR_VIDEO_KP_KDRRD] = rd;
    }

    // Around a pupil at (cy, cx) of radius rp: the iris border is the strongest outward
    // dark-to-bright step; returns {row, col, radius, contrast} or null.
    private static float[] checkIris(byte[] im, int h, int w, float cy, float cx, float rp, int minR, int maxR) {
        int top = (int) (1.8f * maxR) + 4;
        float[] m = new float[top + 1];
        for (int r = 0; r <= top; r++) {
            m[r] = ring(im, h, w, cy, cx, r);
        }
        int lo = (int) Math.ceil(Math.max(rp * 1.25f + 3, 0.7f * minR)), hi = (int) (1.3f * maxR);
        int br = -1;
        float bg = 0;
        for (int r = lo; r <= hi; r++) {
            float g = m[r + 1] - m[r - 1];
            if (g > bg) { // NaN never wins
                bg = g;
                br = r;
            }
        }
        if (br < 0 || bg < MIN_EDGE) {
            return null;
        }
        float g0 = m[br] - m[br - 2], g2 = m[br + 2] - m[br], den = g0 - 2 * bg + g2;
        float rd = br + (den < 0 && !Float.isNaN(den) ? 0.5f * (g0 - g2) / den : 0);
        float pupil = mean(m, 0, rp * 0.6f);
        float iris = mean(m, rp * 1.25f + 1, rd - 2);
        float skin = mean(m, rd + 2, rd * 1.35f);
        if (!(iris - pupil > MIN_STEP && skin - iris > MIN_STEP) || Math.round(rd) < minR || Math.round(rd) > maxR) {
            return null;
        }
        return new float[] {cy, cx, rd, skin - pupil};
    }

    private static float mean(float[] m, float from, float to) {
        float s = 0;
        int n = 0;
        for (int r = (int) Math.ceil(from); r <= to && r < m.length; r++) {
            if (!Float.isNaN(m[r])) {
                s += m[r];
                n++;
            }
        }
        return n == 0 ? Float.NaN : s / n;
    }

    // Mean grey on a circle (64 samples); NaN when under half of it lies in the image.
    static float ring(byte[] im, int h, int w, float cy, float cx, float r) {
        int s = 0, n = 0;
        for (int i = 0; i < RING_N; i++) {
            int y = (int) (cy + r * SIN[i] + 0.5f), x = (int) (cx + r * COS[i] + 0.5f);
            if (y >= 0 && y < h && x >= 0 && x < w) {
                s += im[y * w + x] & 0xff;
                n++;
            }
        }
        return n * 2 < RING_N ? Float.NaN : (float) s / n;
    }

    public static int IKIRSetIDRt8FixedBox(byte[] im, int imH, int imW, int mode, int deviceType, int capCenX,
            int suitablePosDist, int capCenY, EyeDetectionInfo dr) {
        if (dr == null) {
            return IKConstant.IR_BAD_INPUT;
        }
        return dr.lImFlag == -1 && dr.rImFlag == -1 ? IKConstant.IR_Invalid_Device : 0;
    }

    public static int IKIRGetDistEstimation(int deviceType, int captureDistance, int idRd, int idType, int first,
            int second, int[] curDist) {
        if (captureDistance < 0 || curDist == null || curDist.length < 1) {
            return IKConstant.IR_Invalid_Device;
        }
        curDist[0] = captureDistance;
        return 0;
    }

    static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
