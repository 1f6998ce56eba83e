// Stand-in for the maker's native iris library: image conversion, iris codes and matching.
// Images are 8-bit grey planes, row-major, height given before width. Rotation is clockwise
// by 0/90/180/270 degrees, then a left-right mirror when l2rFlag is 1.
package drarovex.algo.algorithm;

public final class irIrisRecognition {

    // iris code: BANDS radial bands x (bits / 2 / BANDS) angles x 2 bits
    private static final int BANDS = 8;
    private static final int MAX_SHIFT = 8;
    // bit filters along the angle: even 2c(a) - c(a-KE) - c(a+KE), odd c(a+KO) - c(a-KO)
    private static final int KE = 6;
    private static final int KO = 5;
    // feature extraction: least pupil/iris/skin steps in grey levels
    private static final int MIN_PUPIL_STEP = 25;
    private static final float MIN_STEP = 15f;

    private static int deviceType;

    private irIrisRecognition() {
    }

    // Maps the rotated, mirrored view of an h x w image (row stride `stride`) to source
    // indices: idx = v[2] + row * v[3] + col * v[4]; v[0], v[1] = view height, width.
    private static int[] view(int h, int w, int stride, int degree, int l2rFlag) {
        int[] v;
        switch (((degree % 360) + 360) % 360) {
            case 0: v = new int[] {h, w, 0, stride, 1}; break;
            case 90: v = new int[] {w, h, (h - 1) * stride, 1, -stride}; break;
            case 180: v = new int[] {h, w, (h - 1) * stride + w - 1, -stride, -1}; break;
            case 270: v = new int[] {w, h, w - 1, -1, stride}; break;
            default: return null;
        }
        if (l2rFlag == 1) {
            v[2] += (v[1] - 1) * v[4];
            v[4] = -v[4];
        }
        return v;
    }

    public static int IKIRYChannelToDnIm(byte[] src, int srcH, int srcW, byte[] dst, int dstH, int dstW, int ratio,
            int degree, int l2rFlag) {
        if (src == null || dst == null || ratio < 1 || srcH <= 0 || srcW <= 0 || dstH <= 0 || dstW <= 0
                || src.length < srcH * srcW || dst.length < dstH * dstW) {
            return IKConstant.IR_BAD_INPUT;
        }
        int[] v = view(srcH, srcW, srcW, degree, l2rFlag);
        if (v == null) {
            return IKConstant.IR_BAD_INPUT;
        }
        if (dstH * ratio > v[0] || dstW * ratio > v[1]) {
            return IKConstant.IR_LOC_BAD_IMSIZE;
        }
        int area = ratio * ratio, sr = v[3], sc = v[4];
        for (int r = 0; r < dstH; r++) {
            for (int c = 0; c < dstW; c++) {
                int base = v[2] + r * ratio * sr + c * ratio * sc, sum = 0;
                for (int i = 0; i < ratio; i++, base += sr) {
                    for (int j = 0, p = base; j < ratio; j++, p += sc) {
                        sum += src[p] & 0xff;
                    }
                }
                dst[r * dstW + c] = (byte) ((sum + area / 2) / area);
            }
        }
        return 0;
    }

    // Cuts cropH x cropW windows (top-left lY,lX / rY,rX in the rotated, mirrored view) for
    // each eye whose valid flag is 1; zero where a window leaves the frame.
    public static int IKIRCropIRImFromYChannel(byte[] src, int srcH, int srcW, byte[] lDst, int lValid, int lY,
            int lX, byte[] rDst, int rValid, int rY, int rX, int cropH, int cropW, int degree, int l2rFlag) {
        if (src == null || srcH <= 0 || srcW <= 0 || src.length < srcH * srcW || cropH <= 0 || cropW <= 0
                || lValid == 1 && (lDst == null || lDst.length < cropH * cropW)
                || rValid == 1 && (rDst == null || rDst.length < cropH * cropW)) {
            return IKConstant.IR_BAD_INPUT;
        }
        int[] v = view(srcH, srcW, srcW, degree, l2rFlag);
        if (v == null) {
            return IKConstant.IR_BAD_INPUT;
        }
        if (lValid == 1) {
            crop(src, v, lDst, lY, lX, cropH, cropW);
        }
        if (rValid == 1) {
            crop(src, v, rDst, rY, rX, cropH, cropW);
        }
        return 0;
    }

    private static void crop(byte[] src, int[] v, byte[] dst, int y0, int x0, int h, int w) {
        for (int r = 0; r < h; r++) {
            int y = y0 + r;
            for (int c = 0; c < w; c++) {
                int x = x0 + c;
                boolean in = y >= 0 && y < v[0] && x >= 0 && x < v[1];
                dst[r * w + c] = in ? src[v[2] + y * v[3] + x * v[4]] : 0;
            }
        }
    }

    // The source y is taken as a row-major plane (ox + w) columns wide; the ROI is its rows
    // oy..oy+h-1, columns ox..ox+w-1. It is rotated/mirrored, then scaled (nearest) to
    // ow x oh opaque grey ARGB pixels. cCode is ignored.
    public static int IKIRYChannelROIToBitmap8888(byte[] y, int ox, int oy, int w, int h, int ow, int oh,
            int[] argb, int degree, int l2rFlag, int cCode) {
        int stride = ox + w;
        if (y == null || argb == null || ox < 0 || oy < 0 || w <= 0 || h <= 0 || ow <= 0 || oh <= 0
                || y.length < (oy + h) * stride || argb.length < ow * oh) {
            return IKConstant.IR_BAD_INPUT;
        }
        int[] v = view(h, w, stride, degree, l2rFlag);
        if (v == null) {
            return IKConstant.IR_BAD_INPUT;
        }
        int base = oy * stride + ox + v[2];
        for (int r = 0; r < oh; r++) {
            int vr = (int) ((long) r * v[0] / oh);
            for (int c = 0; c < ow; c++) {
                int g = y[base + vr * v[3] + (int) ((long) c * v[1] / ow) * v[4]] & 0xff;
                argb[r * ow + c] = 0xff000000 | g << 16 | g << 8 | g;
            }
        }
        return 0;
    }

    // Light blinking on alternate frames: a frame under 80% of the last lit frame's mean is
    // unlit (previewFlag 0). Two unlit frames in a row mean the scene darkened: relearn.
    public static int IKIRRBremoveBlinkImages(byte[] dn, byte[] prev, int h, int w, JRemoveBlinkInfoArray info) {
        if (dn == null || prev == null || info == null || h <= 0 || w <= 0 || dn.length < h * w
                || prev.length < h * w) {
            return IKConstant.IR_BAD_INPUT;
        }
        long sum = 0;
        for (int i = 0; i < h * w; i++) {
            sum += dn[i] & 0xff;
        }
        int mean = (int) (sum / (h * w));
        boolean dark = info.litMean >= 0 && mean * 5 < info.litMean * 4
                && !(info.previewFlag == 0 && mean * 5 >= info.lastMean * 4);
        info.previewFlag = dark ? 0 : 1;
        info.litMean = dark ? info.litMean : mean;
        info.lastMean = mean;
        System.arraycopy(dn, 0, prev, 0, h * w);
        return 0;
    }

    // Licence chip check: the stand-in has no chip and always refuses.
    public static int IKIRChipEncrytInit() {
        return IKConstant.IR_CHIP_VERIFY_FAIL;
    }

    public static int IKIRInit(int deviceType, byte[] status) {
        irIrisRecognition.deviceType = deviceType;
        if (status != null && status.length > 0) {
            status[0] = (byte) deviceType;
        }
        return 0;
    }

    public static int IKIRGDresultInfoInit(GlassDetectionInfo info, int deviceType, int historyLen, int workMode) {
        if (info == null) {
            return IKConstant.IR_BAD_INPUT;
        }
        info.deviceType = deviceType;
        info.historyLen = historyLen;
        info.workMode = workMode;
        info.frameCount = info.eyeFrameCount = info.glassFlag = 0;
        return 0;
    }

    // Counts frames and frames with an eye; dr is only read.
    public static void IKIRGDresultInfoUpdate8ID(EyeDetectionInfo dr, GlassDetectionInfo info) {
        if (dr == null || info == null) {
            return;
        }
        info.frameCount++;
        if (dr.lImFlag > 0 || dr.rImFlag > 0) {
            info.eyeFrameCount++;
        }
    }

    // Iris code of a crop centred near (irisRow, irisCol): the pupil is re-found from its dark
    // pixels, the border from the strongest outward step near irisRadius; the ring between
    // is unwrapped to BANDS x A cells (A = code bits / 16), 2 bits each: even and odd filter
    // signs. Bit k of cell (band b, angle a) = bit 2 * (b * A + a) + k, LSB first.
    public static int IKIRIrisFeatureExtract(byte[] im, int imH, int imW, int irisRow, int irisCol,
            int irisRadius, byte[] code) {
        int bad = IKConstant.IR_Invalid_Image;
        if (im == null || code == null || code.length < 64 || imH <= 0 || imW <= 0 || im.length < imH * imW) {
            return bad;
        }
        float rad = irisRadius;
        if (rad < 16 || irisRow - rad < 0 || irisCol - rad < 0 || irisRow + rad >= imH || irisCol + rad >= imW) {
            return bad;
        }
        int zeros = 0, all = 0;
        for (int i = 0; i < imH * imW; i += 7, all++) {
            zeros += im[i] == 0 ? 1 : 0;
        }
        if (zeros * 2 > all) {
            return bad;
        }
        // pupil threshold halfway between dark (10%) and iris (70%) levels near the centre
        int reach = (int) (0.8f * rad);
        int[] hist = new int[256];
        int cnt = 0;
        for (int dy = -reach; dy <= reach; dy += 2) {
            for (int dx = -reach; dx <= reach; dx += 2) {
                if (dx * dx + dy * dy <= reach * reach) {
                    hist[im[(irisRow + dy) * imW + irisCol + dx] & 0xff]++;
                    cnt++;
                }
            }
        }
        int p10 = level(hist, cnt / 10), p70 = level(hist, cnt * 7 / 10);
        if (p70 - p10 < MIN_PUPIL_STEP) {
            return bad;
        }
        int thr = (p10 + p70) / 2, n = 0;
        long sy = 0, sx = 0;
        for (int dy = -reach; dy <= reach; dy++) {
            for (int dx = -reach, p = (irisRow + dy) * imW + irisCol - reach; dx <= reach; dx++, p++) {
                if (dx * dx + dy * dy <= reach * reach && (im[p] & 0xff) <= thr) {
                    n++;
                    sy += dy;
                    sx += dx;
                }
            }
        }
        float rp = (float) Math.sqrt(n / Math.PI);
        if (rp < 0.1f * rad || rp > 0.75f * rad) {
            return bad;
        }
        float cy = irisRow + (float) sy / n, cx = irisCol + (float) sx / n;
        // iris border
        int lo = (int) Math.max(rp * 1.25f + 3, 0.8f * rad), hi = (int) (1.2f * rad);
        float best = 0;
        for (int r = lo; r <= hi; r++) {
            float g = irIrisEyeDetection.ring(im, imH, imW, cy, cx, r + 1)
                    - irIrisEyeDetection.ring(im, imH, imW, cy, cx, r - 1);
            if (g > best) {
                best = g;
                rad = r;
            }
        }
        float pupil = irIrisEyeDetection.ring(im, imH, imW, cy, cx, rp * 0.5f);
        float iris = irIrisEyeDetection.ring(im, imH, imW, cy, cx, (rp + rad) / 2);
        float skin = irIrisEyeDetection.ring(im, imH, imW, cy, cx, rad * 1.15f + 2);
        if (!(iris - pupil > MIN_STEP && skin - iris > MIN_STEP) || cy - rad < 0 || cx - rad < 0
                || cy + rad >= imH - 1 || cx + rad >= imW - 1) {
            return bad;
        }
        // unwrap the ring (10%..90% of pupil-to-border), each cell a 3 x 3 sample average
        int na = code.length * 8 / 2 / BANDS;
        float[] cell = new float[BANDS * na];
        float span = (rad - rp) * 0.8f, r0 = rp + (rad - rp) * 0.1f;
        float[] sin = new float[3 * na], cos = new float[3 * na];
        for (int i = 0; i < 3 * na; i++) {
            double t = 2 * Math.PI * (i - 1) / (3 * na);
            sin[i] = (float) Math.sin(t);
            cos[i] = (float) Math.cos(t);
        }
        for (int b = 0; b < BANDS; b++) {
            for (int a = 0; a < na; a++) {
                int s = 0;
                for (int i = 0; i < 3; i++) {
                    float r = r0 + span * (b + (i + 0.5f) / 3) / BANDS;
                    for (int j = 3 * a; j < 3 * a + 3; j++) {
                        s += im[(int) (cy + r * sin[j] + 0.5f) * imW + (int) (cx + r * cos[j] + 0.5f)] & 0xff;
                    }
                }
                cell[b * na + a] = s / 9f;
            }
        }
        java.util.Arrays.fill(code, (byte) 0);
        for (int b = 0; b < BANDS; b++) {
            int o = b * na;
            for (int a = 0; a < na; a++) {
                float ev = 2 * cell[o + a] - cell[o + (a - KE + na) % na] - cell[o + (a + KE) % na];
                float od = cell[o + (a + KO) % na] - cell[o + (a - KO + na) % na];
                int bit = 2 * (o + a); // both bits of a cell share a byte
                code[bit >> 3] |= (byte) ((ev > 0 ? 1 : 0) + (od > 0 ? 2 : 0) << (bit & 7));
            }
        }
        return 0;
    }

    private static int level(int[] hist, int rank) {
        int v = 0;
        for (int acc = hist[0]; acc <= rank && v < 255; acc += hist[++v]) {
        }
        return v;
    }

    // Score 0..1000 = 1000 x (1 - least fractional Hamming distance over +-8 angular steps);
    // -8004 when the codes are missing or differ in length.
    public static int IKIRIrisMatch(byte[] probeCode, byte[] enrolledCode) {
        if (probeCode == null || enrolledCode == null || probeCode.length != enrolledCode.length
                || probeCode.length < 64) {
            return IKConstant.IR_BAD_INPUT;
        }
        int na = probeCode.length * 8 / 2 / BANDS, bits = 2 * BANDS * na;
        int best = bits;
        for (int s = -MAX_SHIFT; s <= MAX_SHIFT; s++) {
            int d = 0;
            for (int b = 0; b < BANDS; b++) {
                for (int a = 0; a < na; a++) {
                    int p = 2 * (b * na + a), q = 2 * (b * na + (a + s + na) % na);
                    d += (bit(probeCode, p) ^ bit(enrolledCode, q)) + (bit(probeCode, p + 1) ^ bit(enrolledCode, q + 1));
                }
            }
            best = Math.min(best, d);
        }
        return 1000 - Math.round(1000f * best / bits);
    }

    private static int bit(byte[] c, int i) {
        return c[i >> 3] >> (i & 7) & 1;
    }
}
