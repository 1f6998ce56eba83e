// Stand-in for the maker's native iris library: constants used by the callers.
package drarovex.algo.algorithm;

/**
 * Static int slots into EyeDetectionInfo.streamInf, some sharing one value, and the negative codes
 * the detection calls return.
 */
public final class IKConstant {

    // streamInf slots
    public static final int IR_KD_POINTNUM = 0;
    public static final int IR_VIDEO_WROK_MODE = 0;
    public static final int IR_VIDEO_KP_FLAG = 1;
    public static final int IR_VIDEO_KP_L01R = 2;
    public static final int IR_VIDEO_KP_L01C = 2;
    public static final int IR_VIDEO_KP_R01R = 2;
    public static final int IR_VIDEO_KP_R01C = 2;
    public static final int IR_VIDEO_KP_LOPEN = 30;
    public static final int IR_VIDEO_KP_ROPEN = 31;
    public static final int IR_VIDEO_KP_BLINK = 32;
    public static final int IR_VIDEO_KP_LRJUDGE = 33;
    public static final int IR_VIDEO_KP_KDLRD = 34;
    public static final int IR_VIDEO_KP_KDRRD = 35;
    public static final int IR_VIDEO_KP_DO_BLINK_DET = 36;
    public static final int IR_VIDEO_HIST_INFO_LEN = 50;

    // error codes
    public static final int IR_LOC_BAD_IMSIZE = -8002;
    public static final int IR_BAD_INPUT = -8004;
    public static final int IR_CHIP_VERIFY_FAIL = -8008;
    public static final int IR_Invalid_Device = -8014;
    public static final int IR_Invalid_Image = -8015;
    public static final int IR_FE_CODING_ERR = -8500;
    public static final int IR_NO_MATCH = -8601;

    private IKConstant() {
    }
}
