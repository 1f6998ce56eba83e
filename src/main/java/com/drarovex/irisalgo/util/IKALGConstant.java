/*
 * Holds only compile-time constants for the iris and face algorithm code: image dimensions,
 * feature lengths, work-mode and eye-type codes, device type codes, frame-status bit flags, index
 * positions into info arrays, tuning thresholds and negative result codes. Callers read these
 * names directly, or get them in scope by implementing the interface, so there is no state and no
 * call order. Many groups reuse a numeric value under several names, so a value seen at runtime
 * cannot always be mapped back to one constant. Several sizes are plain literals that do not
 * follow the constants they sit beside.
 */
package com.drarovex.irisalgo.util;

/**
 * Every field is implicitly public, static and final, including the four tag strings declared
 * without modifiers. As compile-time constants, their values are inlined into each class that uses
 * them, so changing one here only takes effect once those classes are recompiled.
 */
public interface IKALGConstant {
    String TAG_LEVELV = "iris_info_v";
    String TAG_LEVELI = "iris_info_i";
    String TAG_LEVELD = "iris_info_d";
    String TAG_DEVICE = "iris_device";

    /**
     * A boolean can select only two cameras: false is front and true is back, so a parameter of
     * this type has no third option.
     */
    public static final boolean FRONT_CAMERA = false;
    public static final boolean BACK_CAMERA = true;

    public static final int IKALG_Iris_ImH = 480;
    public static final int IKALG_Iris_ImW = 640;
    /**
     * Derived as 480 * 640 = 307200, so it follows IKALG_Iris_ImH and IKALG_Iris_ImW automatically
     * if either changes.
     */
    public static final int IKALG_Iris_ImSize = IKALG_Iris_ImH * IKALG_Iris_ImW;

    public static final int IKALG_Ali_Face_ImH = 200;
    public static final int IKALG_Ali_Face_ImW = 200;
    /**
     * Derived as 200 * 200 = 40000.
     */
    public static final int IKALG_Ali_Face_ImSize = IKALG_Ali_Face_ImH * IKALG_Ali_Face_ImW;

    public static final int IKALG_F_ImH = 270;
    public static final int IKALG_F_ImW = 480;
    /**
     * Derived as 270 * 480 = 129600.
     */
    public static final int IKALG_F_ImSize = IKALG_F_ImH * IKALG_F_ImW;
    /**
     * A plain literal that is not derived from IKALG_F_ImH or IKALG_F_ImW. It differs from
     * IKALG_F_ImSize (128640 against 129600), so the two are not interchangeable as buffer
     * lengths.
     */
    public static final int IKALG_F_Detect_ImSize = 128640;

    public static final int IK_DISPLAY_IMG_HEIGHT = 270;
    public static final int IK_DISPLAY_IMG_WIDTH = 480;
    /**
     * Same 270 by 480 dimensions and 129600 product as the IKALG_F_ group, but declared
     * separately, so changing one group leaves the other unchanged.
     */
    public static final int IK_DISPLAY_IMG_SIZE = IK_DISPLAY_IMG_HEIGHT * IK_DISPLAY_IMG_WIDTH;
    // eye coordinate order: RxL, RyL, RxR, RyR
    public static final int IKALG_F_EyeColL = (0);
    /**
     * Indices 0 to 3 address a four-element array in which column and row alternate: the left eye
     * uses slots 0 and 1 and the right eye uses slots 2 and 3.
     */
    public static final int IKALG_F_EyeRowL = (1);
    public static final int IKALG_F_EyeColR = (2);
    public static final int IKALG_F_EyeRowR = (3);
    public static final int IKALG_Iris_Enr_CodeLen = 512;
    /**
     * Derived as 2 * 512 = 1024, which equals the literal IK_IDEN_FEATURE_SIZE. Only this constant
     * follows IKALG_Iris_Enr_CodeLen if that value changes.
     */
    public static final int IKALG_Iris_Rec_CodeLen = 2 * IKALG_Iris_Enr_CodeLen;
    public static final int IKALG_Face_Enr_CodeLen = 800;
    /**
     * Same value as IKALG_Face_Enr_CodeLen (800), but written as a separate literal.
     */
    public static final int IKALG_F_CodeLen = 800;
    //info
    public static final int IR_UnkonwIrisInfoLen = 30;
    /**
     * Shares the value 45 with InfoSpace_OutDoorFlag, so as indices into one array both names
     * address the same slot.
     */
    public static final int InfoSpace_RedEyeSetting = 45;
    public static final int IKCLOUD_UNKNOWN_INFO_LEN = 100;

    /**
     * The values 512 and 1024 match IKALG_Iris_Enr_CodeLen and IKALG_Iris_Rec_CodeLen without
     * referring to them, so an edit to either pair does not reach the other.
     */
    public static final int IK_ENROLL_FEATURE_SIZE = 512;
    public static final int IK_IDEN_FEATURE_SIZE = 1024;
    /**
     * The literal equals IK_ISO_HEADER_LEN plus IKALG_Iris_ImSize (68 + 307200 = 307268), but it
     * is written out, so it does not follow either constant.
     */
    public static final int IK_ISO_DATA_SIZE = 307268;
    public static final int IK_ISO_HEADER_LEN = 68;
    //video info
    public static final int IR_VIDEO_HIST_INFO_LEN = 50;
    public static final int IR_VIDEO_Org_LR_DIST = 40;
    /**
     * At -1 it can never equal a valid array index.
     */
    public static final int IR_DEFAULT_MACTH_INDEX = -1;
    public static final int IR_MAX_NUM_OF_MATCH = 2;

    public static final int IR_WORK_MODE_ENR = 0;
    public static final int IR_WORK_MODE_REC = 1;
    /**
     * ENR 0, REC 1 and NULL -1 have the same values as IKALG_WorkMode_Enroll, Iden and Idle
     * further down.
     */
    public static final int IR_WORK_MODE_NULL = -1;

    public static final int IR_WORK_MODE_I_ENR = 0;
    public static final int IR_WORK_MODE_I_CAP = 1;
    public static final int IR_WORK_MODE_F_ENR = 2;
    public static final int IR_WORK_MODE_F_REC = 3;
    public static final int IR_WORK_MODE_B_ENR = 4;
    public static final int IR_WORK_MODE_B_REC = 5;
    /**
     * I_REC and I_CAP are both 1, so a switch over these modes can carry only one of them as a
     * case label.
     */
    public static final int IR_WORK_MODE_I_REC = IR_WORK_MODE_I_CAP;

    public static final int gIREnrollImgNum = 3;

    //min
    public static final int gIRMinEnrollImgNum = 2;
    /**
     * Written as 20 * 1000 = 20000. The maximum times below use the same form: 30 * 1000 = 30000
     * and 120 * 1000 = 120000.
     */
    public static final int gIRSubOptimalEnrollTime = 20 * 1000;

    //max
    public static final int gIREnrollImgNumMax = 9;//iris
    public static final int gIRKeepEnrN = 0;
    public static final int gIRMaxIdenFailedCount = 3 * 1000; //max iden failed time
    /**
     * Zero is success here, in IKALG_Fun_Success and in ALGSUCCESS. Every constant in the error
     * blocks of this interface is negative, so a result below zero separates them from success.
     */
    public static final int IR_FUN_SUCCESS = 0;

    public static final int gIRMaxIdenTime = 30 * 1000; //max iden time
    public static final int gIRMaxEnrollTime = 120 * 1000;//max enr time

    public static final int gIREnrMinBlinkCount = 0;

    /**
     * These equal IR_QE_KD_CloseEye (-8181) and IR_QE_HEAVY_OCCLUSION (-8106), so a returned -8181
     * or -8106 matches two names each.
     */
    public static final int DETECT_OPENEYE_ONE = -8181;
    public static final int DETECT_OPENEYE_TWO = -8106;

    /**
     * Device type codes are not unique. IKMDefault and IKMCOMMON67 both equal 0x43, as does one
     * later USB code, and 0x3E, 0x44, 0x47 and 0x48 are each shared too. A switch can therefore
     * list only one name per value, and a stored code cannot be mapped back to a single device
     * name.
     */
    public static final int IKMDefault = 0x43;
    public static final int IKMUSBOV5650 = 0x32;
    public static final int IKMBR01 = 0x33;
    public static final int IKMKB = 0x34;
    public static final int IKMK910 = 0x35;
    public static final int IKMP7 = 0x36;
    public static final int IKMEREB = 0x37;
    public static final int IKMG730 = 0x38;
    public static final int IKMZTES2004 = 0x39;
    public static final int IKMHonorU10 = 0x3A;

    public static final int IKMA780 = 0x3E;
    public static final int IKMK80M = 0x3F;
    public static final int IKMCoolpadY90 = 0x40;
    /**
     * Repeats 0x3E from an earlier code in this block.
     */
    public static final int IKMS1 = 0x3E;
    public static final int IKMLenovoMixx = 0x42;
    public static final int IKMCOMMON67 = 0x43;
    public static final int IKMSTQC_SingleEye = 0x44;
    public static final int IKMSTQC_Dual = 0x45;
    public static final int IKMCOMMON_RAW = 0x48;
    public static final int IKME601 = 0x47;
    /**
     * This line and the next two repeat 0x44, the value of the single-eye code above.
     */
    public static final int IKMMP50 = 0x44;
    public static final int IKMSP50 = 0x44;
    public static final int IKMSP51 = 0x44;
    /**
     * 0x47 also appears two lines above, and 0x48 appears three times in this block, including the
     * line after next and the last outdoor code.
     */
    public static final int IndoorOx3501 = 0x47;
    public static final int IKMOPPO_CPH1613 = 0x48;
    public static final int IKMGM12E = 0x4A;
    /**
     * 0x7F is the largest device code here; the codes are declared in no numeric order.
     */
    public static final int IndoorOx3502 = 0x7F;
    public static final int OutdoorOx3501 = 0x26;
    public static final int OutdoorOx3502 = 0x48;

    public static final int IKMUSB132_850 = 0x3B;
    public static final int IKMUSB132_810 = 0x3C;

    public static final int IKMUSBOV580 = 0x06;
    public static final int IKMUSBSUNPLUS = 0x43;
    public static final int IKMUSBUVC100 = 0x0A;
    /**
     * 0x04 is also the value of MOBILE100E below.
     */
    public static final int IKMUSB100ER = 0x04;

    public static final int IKMUSBM21C = 0x14;
    public static final int IKMUSB21BS35 = 0x17;
    public static final int IKMUSB21BS40 = 0x18;
    public static final int IKMUSB21BL50 = 0x15;
    public static final int IKMUSB21BL55 = 0x16;
    public static final int IKMUSB21BL55LowQE = 0x19;

    /**
     * The values 0x02, 0x04 and 0x08 are distinct single bits, so they can be combined with | and
     * tested with & without overlapping.
     */
    public static final int MOBILE100A = 0x02;
    public static final int MOBILE100E = 0x04;
    public static final int MOBILE100ER = 0x08;

    public static final int IK_MIN_REC_TIME = 10;
    /**
     * IK_MIN_REC_TIME (10) is below IK_MAX_REC_TIME (30); clamping a value between them relies on
     * that order.
     */
    public static final int IK_MAX_REC_TIME = 30;

    public static final int IKALG_I2FMode_Undef = 0;
    public static final int IKALG_I2FMode_Iris = 1;
    public static final int IKALG_I2FMode_Face = 2;
    /**
     * Both is 3, which is numerically Iris | Face (1 | 2), and Undef (0) has no bit set. None is
     * -1, which has every bit set, so check None by equality before testing any bit with &.
     */
    public static final int IKALG_I2FMode_Both = 3;
    public static final int IKALG_I2FMode_None = -1;
    /**
     * Zero means no status bit is set. Compare it with ==, because status & 0 is always 0.
     */
    public static final int IRIS_FRAME_STATUS_SUITABLE = 0;

    // frame status bit flags
    public static final int IRIS_FRAME_STATUS_BAD_IMAGE_QUALITY = 0x00000001;
    /**
     * The status flags run from bit 0 up to bit 26 (0x04000000), each bit used exactly once, so
     * any combination fits in a positive int. Test a flag with (status & FLAG) != 0; for example,
     * EYE_TOO_CLOSE | MOTION_BLUR = 0x104 tests true for both flags.
     */
    public static final int IRIS_FRAME_STATUS_EYE_NOT_FOUND = 0x00000002;
    public static final int IRIS_FRAME_STATUS_EYE_TOO_CLOSE = 0x00000004;
    public static final int IRIS_FRAME_STATUS_EYE_TOO_FAR = 0x00000008;
    public static final int IRIS_FRAME_STATUS_EYE_TOO_UP = 0x00000010;
    public static final int IRIS_FRAME_STATUS_EYE_TOO_DOWN = 0x00000020;
    public static final int IRIS_FRAME_STATUS_EYE_TOO_LEFT = 0x00000040;
    public static final int IRIS_FRAME_STATUS_EYE_TOO_RIGHT = 0x00000080;

    public static final int IRIS_FRAME_STATUS_MOTION_BLUR = 0x00000100;
    public static final int IRIS_FRAME_STATUS_FOCUS_BLUR = 0x00000200;
    public static final int IRIS_FRAME_STATUS_BAD_EYE_OPENNESS = 0x00000400;
    public static final int IRIS_FRAME_STATUS_BAD_EYE_DISTANCE = 0x00000800;
    public static final int IRIS_FRAME_STATUS_EXPOSURE_UNDER = 0x00001000;
    public static final int IRIS_FRAME_STATUS_EXPOSURE_OVER = 0x00002000;

    public static final int IRIS_FRAME_STATUS_WITH_GLASS = 0x00004000;
    public static final int IRIS_FRAME_STATUS_OUTDOOR = 0x00008000;
    /**
     * ATTACK (bit 16) is separate from the ATTACK_LINE, FREQ, LBP and SIFT bits 21 to 24, so
     * setting one of them never sets the others.
     */
    public static final int IRIS_FRAME_STATUS_ATTACK = 0x00010000;
    public static final int IRIS_FRAME_STATUS_BLINK = 0x00020000;

    public static final int IRIS_FRAME_STATUS_UNAUTHORIZED_ATTACK = 0x00040000;

    public static final int IRIS_FRAME_STATUS_WITH_GLASS_GOOD = 0x00080000;
    public static final int IRIS_FRAME_STATUS_CONTACTLENS = 0x00100000;

    public static final int IRIS_FRAME_STATUS_ATTACK_LINE = 0x00200000;
    public static final int IRIS_FRAME_STATUS_ATTACK_FREQ = 0x00400000;
    public static final int IRIS_FRAME_STATUS_ATTACK_LBP = 0x00800000;
    public static final int IRIS_FRAME_STATUS_ATTACK_SIFT = 0x01000000;

    public static final int IRIS_FRAME_STATUS_WITH_GLASS_HEADUP = 0x02000000;
    /**
     * HEADUP and HEADDOWN are bits 25 and 26, separate from WITH_GLASS (bit 14) and
     * WITH_GLASS_GOOD (bit 19).
     */
    public static final int IRIS_FRAME_STATUS_WITH_GLASS_HEADDOWN = 0x04000000;

    /**
     * Base offset added to each IR_VIDEO_ index below except IR_VIDEO_SUB_DEVICE_TYPE. At 0 the
     * offsets are the indices themselves, and raising it shifts all of them together.
     */
    public static final int KD_POINTNUM = 0;

    /**
     * With KD_POINTNUM at 0, the largest index in this group is 48, which is below
     * IR_VIDEO_HIST_INFO_LEN (50).
     */
    public static final int IR_VIDEO_WROK_MODE = (KD_POINTNUM + 0);
    public static final int IR_VIDEO_GLASS_EYEMED = (KD_POINTNUM + 48);
    /**
     * The ORG indices count down: left row 47, left column 46, right row 45, right column 44.
     * GLASS_EYEMED takes 48 above them.
     */
    public static final int IR_VIDEO_ORG_L_ROW = (KD_POINTNUM + 47);
    public static final int IR_VIDEO_ORG_L_COL = (KD_POINTNUM + 46);
    public static final int IR_VIDEO_ORG_R_ROW = (KD_POINTNUM + 45);
    public static final int IR_VIDEO_ORG_R_COL = (KD_POINTNUM + 44);
    public static final int IR_VIDEO_ID_TYPE = (KD_POINTNUM + 43);
    public static final int IR_VIDEO_ID_RD = (KD_POINTNUM + 42);
    public static final int IR_VIDEO_KP_FLAG = (KD_POINTNUM + 1);
    /**
     * L01R, L01C, R01R and R01C all resolve to offset 2, so they read and write the same slot.
     */
    public static final int IR_VIDEO_KP_L01R = (KD_POINTNUM + 2);
    public static final int IR_VIDEO_KP_L01C = (KD_POINTNUM + 2);
    public static final int IR_VIDEO_KP_R01R = (KD_POINTNUM + 2);
    public static final int IR_VIDEO_KP_R01C = (KD_POINTNUM + 2);
    /**
     * Offsets 30 to 36 are contiguous, running from LOPEN through DO_BLINK_DET.
     */
    public static final int IR_VIDEO_KP_LOPEN = (KD_POINTNUM + 30);
    public static final int IR_VIDEO_KP_ROPEN = (KD_POINTNUM + 31);
    public static final int IR_VIDEO_KP_BLINK = (KD_POINTNUM + 32);
    public static final int IR_VIDEO_KP_LRJUDGE = (KD_POINTNUM + 33);
    public static final int IR_VIDEO_KP_KDLRD = (KD_POINTNUM + 34);
    public static final int IR_VIDEO_KP_KDRRD = (KD_POINTNUM + 35);
    public static final int IR_VIDEO_KP_DO_BLINK_DET = (KD_POINTNUM + 36);


    /**
     * A plain 50 rather than KD_POINTNUM + 50, so it stays fixed if the base offset moves. It
     * equals IR_VIDEO_HIST_INFO_LEN.
     */
    public static final int IR_VIDEO_SUB_DEVICE_TYPE = 50;
    /**
     * The sign gives the direction: -1 is too far, +1 is too close and 0 is suitable. Unknown uses
     * 100, outside that set, so it cannot be read as a direction.
     */
    public static final int IKALG_Dist_TooFar = -1;
    public static final int IKALG_Dist_TooClose = 1;
    public static final int IKALG_Dist_Suitable = 0;
    public static final int IKALG_Dist_Unknown = 100;

    //info
    public static final int IR_UnknownInfoLen = 100;
    /**
     * InfoSpace positions run from 0 to 58, all below IR_UnknownInfoLen (100).
     */
    public static final int InfoSpace_DevTypePos = 0;
    public static final int InfoSpace_QEFairThPos = 1;
    public static final int InfoSpace_QEGoodThPos = 2;
    public static final int InfoSpace_QEExcellentThPos = 3;
    public static final int InfoSpace_PFRefInIm = 4;
    public static final int InfoSpace_PFRefInIris = 5;
    public static final int InfoSpace_IDIrisRd = 6;
    public static final int InfoSpace_SpotPtInPupil = 7;
    public static final int InfoSpace_CaptureDist = 8;
    public static final int InfoSpace_PseudoUID = 9;
    public static final int InfoSpace_MaxMtScore = 10;
    public static final int InfoSpace_MaxMtIndex = 11;
    /**
     * MatchedNum and CGQE_Rt both resolve to 12, so they share one slot.
     */
    public static final int InfoSpace_MatchedNum = 12;
    public static final int InfoSpace_CGQE_Rt = 12;
    public static final int InfoSpace_ImIndex = 13;
    public static final int InfoSpace_EnrNum = 14;
    public static final int InfoSpace_QEOccThPos = 15;
    /**
     * Seven row positions at 16 to 22 come before seven column positions at 23 to 29, so KDnC =
     * KDnR + 7; for example, KD3R is 18 and KD3C is 25.
     */
    public static final int InfoSpace_KD1R = 16;
    public static final int InfoSpace_KD2R = 17;
    public static final int InfoSpace_KD3R = 18;
    public static final int InfoSpace_KD4R = 19;
    public static final int InfoSpace_KD5R = 20;
    public static final int InfoSpace_KD6R = 21;
    public static final int InfoSpace_KD7R = 22;
    public static final int InfoSpace_KD1C = 23;
    public static final int InfoSpace_KD2C = 24;
    public static final int InfoSpace_KD3C = 25;
    public static final int InfoSpace_KD4C = 26;
    public static final int InfoSpace_KD5C = 27;
    public static final int InfoSpace_KD6C = 28;
    public static final int InfoSpace_KD7C = 29;
    public static final int InfoSpace_OpenLevel = 30;
    public static final int InfoSpace_Rd2LRDistRatio = 31;
    public static final int InfoSpace_KDIrisRd = 32;
    public static final int InfoSpace_GlassFlag = 33;
    public static final int InfoSpace_IDIRIsSameIm = 34;
    public static final int InfoSpace_IrisKDPupilRd = 35;
    public static final int InfoSpace_IrisKDIrisRd = 36;
    public static final int InfoSpace_GetRoiRatio = 37;
    public static final int InfoSpace_GlassPosFlag = 38;
    public static final int InfoSpace_IdEyeType = 39;
    public static final int InfoSpace_MinIrisRd = 40;
    public static final int InfoSpace_MaxIrisRd = 41;
    public static final int InfoSpace_OrgLRDist = 42;
    /**
     * FakeEye and FakeSetting both resolve to 43.
     */
    public static final int InfoSpace_FakeEye = 43;
    public static final int InfoSpace_FakeSetting = 43;
    public static final int InfoSpace_WorkMode = 44;//{InFlag=0,IdFlag=1}
    public static final int InfoSpace_OutDoorFlag = 45;
    public static final int InfoSpace_DevSubType = 46;
    public static final int InfoSpace_UserSpecMinRd = 47;
    public static final int InfoSpace_UserSpecMaxRd = 48;
    public static final int InfoSpace_IDFixBoxFlag = 49;
    public static final int InfoSpace_UserSpecMinOcc = 50;
    public static final int InfoSpace_LDSpotPosRow = 51;
    public static final int InfoSpace_LDSpotPosCol = 52;

    /**
     * Positions 53 to 58 continue without a gap after 52.
     */
    public static final int InfoSpace_Ant_AllowUserSpecMetric = 53;
    public static final int InfoSpace_UserSpecMinFocusValue = 54;
    public static final int InfoSpace_UserSpecMinSaturation = 55;
    public static final int InfoSpace_UserSpecMaxSaturation = 56;
    public static final int InfoSpace_UserSpecMaxInterlaceValue = 57;
    public static final int InfoSpace_UserSpecAllowGlass = 58;

    public static final int IKALG_Video_Info_Len = 10;
    public static final int IKALG_UI_Min_Instruct_Frame_Num = 10;
    public static final int IKIR_Video_Status_Min_Len = 3;
    public static final int IKIR_Video_Status_Max_Len = 5;
    public static final int IKIR_Video_Status_Min_Statis = 3;
    /**
     * Weights rise from Third (1) to First (3). AtOnce (10) exceeds First + Second + Third
     * combined (6), and AtOnceDebug (50) is five times AtOnce.
     */
    public static final int IKALG_UI_Weight_Third = 1;
    public static final int IKALG_UI_Weight_Second = 2;
    public static final int IKALG_UI_Weight_First = 3;
    public static final int IKALG_UI_Weight_AtOnce = 10;
    public static final int IKALG_UI_Weight_AtOnceDebug = 50;
    /**
     * The recognition thresholds sit below the enrollment ones: open level 16 against 18, and
     * occlusion score 45 against 55.
     */
    public static final int IKALG_Min_OpenLevelREC4UI = 16;
    public static final int IKALG_Min_OpenLevelENR4UI = 18;
    public static final int IKALG_MinOccScoreIdenTh4UI = 45;
    public static final int IKALG_MinOccScoreEnrollTh4UI = 55;
    public static final int FM_MinCascadeMatchScoreInt = 0;
    public static final int IR_QE_ED_MinValidOccScore = 1;
    //error
    public static final int IR_DEFAULT_ERR = -8000;
    public static final int IR_IMAGE_IN_BAD_STATUS = -8001;
    public static final int IR_LOC_BAD_IMSIZE = -8002;
    public static final int IR_BAD_IM_NUM = -8003;
    public static final int IR_BAD_INPUT = -8004;
    public static final int IR_MATCH_BAD_DEVICE = -8005;
    public static final int IR_MATCH_BAD_DATE = -8006;
    public static final int IR_SELECTIM_NOTENOUGHIM = -8007;
    public static final int IR_NO_Valid_Dog = -8008;
    public static final int IR_InValid_ImConvert = -8009;
    public static final int IR_NOQualitySet4InputDevice = -8010;
    public static final int IR_DeveloperError = -8011;
    public static final int IR_CantGetDeviceInfo = -8012;
    public static final int IR_InvalidLicense = -8013;
    public static final int IR_Invalid_Device = -8014;
    public static final int IR_Invalid_Image = -8015;
    public static final int IR_QE_BAD_IMQUALITY = -8100;
    public static final int IR_QE_BAD_REFLECTION = -8101;
    public static final int IR_QE_BAD_QUALITYSCORE = -8102;
    public static final int IR_QE_DEFOCUS = -8103;
    public static final int IR_QE_MOTION_BLUR = -8104;
    public static final int IR_QE_HEAVY_OCCLUSION = -8106;
    public static final int IR_QE_TOO_SMALL_PUPIL = -8115;
    public static final int IR_QE_TOO_SMALL_IRIS = -8116;
    public static final int IR_QE_TOO_BIG_IRIS = -8119;
    public static final int IR_QE_OFF_AXIS_VIEWANGLE = -8117;
    public static final int IR_QE_OUT_BOUNDARY = -8118;
    public static final int IR_QE_WEAR_CONTACTLENS = -8141;
    public static final int IR_QE_BadSaturationLow = -8191;
    public static final int IR_QE_BadSaturationHigh = -8192;
    public static final int IR_QE_KD_CloseEye = -8181;
    /**
     * -10000 lies outside the -8xxx ranges used by the other codes in this block.
     */
    public static final int IR_QE_Data_Interrupted = -10000;
    public static final int ID_SingleEyeDetected = -8204;
    public static final int ID_NotSuitableDist = -8233;
    public static final int ID_Dist_Too_Near = -8234;
    public static final int ID_Dist_Too_Far = -8235;

    public static final int IR_PF_ERROR = -8230;

    public static final int IR_BAD_WORKMODE = -8231;
    public static final int IR_QE_CantGetDistance = -8232;
    public static final int IR_KD_Invalid_Value = -8210;
    public static final int IR_KD_InvalidDistance = -8211;
    public static final int IR_KD_Stable4Blink = -8212;

    public static final int IR_SG_FAIL_INNER = -8302;
    public static final int IR_SG_FAIL_OUTER = -8303;
    public static final int IR_SG_OUTOFRANGE = -8304;
    public static final int IR_SG_DEFAULT_ERR = -8300;

    public static final int IR_LOC_MARK_ERR = -8340;
    public static final int IR_LOC_WearGlass = -8341;
    public static final int IR_LOC_WearGlassPupil = -8342;
    /**
     * -8185 falls in the -81xx quality range even though it is declared among the -83xx location
     * codes.
     */
    public static final int QE_GlassFrameInIris = -8185;

    public static final int IR_Bad_Image_Type = -8400;
    public static final int IR_NoMatch_Image_Type = -8401;

    public static final int IR_FE_CODING_ERR = -8500;
    public static final int IR_ENROLL_ERR = -8501;
    public static final int IR_FE_HEAVY_OCC_IM_ERR = -8502;
    public static final int IR_FE_HEAVY_OCC_CODE_ERR = -8503;
    public static final int IR_FE_INVALID_UID = -8504;
    public static final int IR_FE_INVALID_UIDLen = -8505;
    public static final int IR_FE_INVALID_MTINDEX = -8506;
    public static final int IR_FE_NEQ_UID = -8507;
    public static final int IR_FE_INVALID_FEATURE = -8508;

    public static final int IR_FM_MATCH_ERR = -8600;
    public static final int IR_MATCH_NO_MATCH = -8601;
    public static final int IR_MATCH_BAD_FINDMODE = -8602;
    public static final int IR_MATCH_BAD_MATCHSTRATEGY = -8603;
    public static final int IR_MATCH_BAD_MTTHRESHOLD = -8604;
    public static final int IR_MATCH_BAD_FINDTABLE = -8605;
    public static final int IR_MATHC_BAD_CGVERSION = -8610;
    public static final int IR_MATCH_BAD_MATCHPARA = -8611;
    public static final int IR_MATCH_BAD_STREAMMT = -8613;
    public static final int IR_MATCH_BAD_EXISTNUM = -8614;
    /**
     * -8612 is declared after -8614, and -8606 to -8609 have no name here, so the match codes are
     * neither contiguous nor in declaration order.
     */
    public static final int IR_MATCH_BASEWIN_TEST = -8612;

    public static final int IC_Invalid_HWID = -8804;
    public static final int IC_Invalid_Mac = -8805;
    public static final int IC_Invalid_CPUID = -8810;
    public static final int IC_ExceedMaxMatchCapacity = -8815;

    /**
     * Each weak code is one below its strong code, for example -8703 and -8704, and the
     * contact-lens pairs follow the same pattern at -8713/-8714 and -8715/-8716.
     */
    public static final int LD_Fake_Iris_Line = -8701;
    public static final int LD_Fake_Iris_Line_Weak = -8702;
    /**
     * -8777 sits apart from the -870x and -871x pairs.
     */
    public static final int LD_IMAGE_EDGE_NONE = -8777;

    public static final int LD_Fake_Iris_Freq = -8703;
    public static final int LD_Fake_Iris_Freq_Weak = -8704;
    public static final int LD_Fake_Iris_LBP = -8705;
    public static final int LD_Fake_Iris_LBP_Weak = -8706;
    public static final int LD_Fake_Iris_SIFT = -8707;
    public static final int LD_Fake_Iris_SIFT_Weak = -8708;
    /**
     * DETECTFAKEEYE equals LD_Fake_Iris_Line (-8701) and SELECTFAKEEYE equals
     * LD_Fake_Iris_Line_Weak (-8702), so those returned values match two names each.
     */
    public static final int DETECTFAKEEYE = -8701;
    public static final int SELECTFAKEEYE = -8702;
    public static final int LD_Fake_Contact_Lense_SIFT = -8713;
    public static final int LD_Fake_Contact_Lense_SIFT_Weak = -8714;
    public static final int LD_Fake_Contact_Iris_LBP = -8715;
    public static final int LD_Fake_Contact_Iris_LBP_weak = -8716;

    public static final int IKALG_Im_MaxH = 480;
    public static final int IKALG_Im_MaxW = 640;
    /**
     * Same 480 by 640 = 307200 as IKALG_Iris_ImSize, but declared separately.
     */
    public static final int IKALG_Im_MaxSize = IKALG_Im_MaxH * IKALG_Im_MaxW;
    public static final int IKALG_Fun_Success = 0;


    /**
     * IKALG codes run from -2100 to -2115 and then from -2172 to -2184; -2116 to -2171 have no
     * name here.
     */
    public static final int IKALG_Default_Error = -2100;
    public static final int IKALG_Invalid_Input = -2101;
    public static final int IKALG_Invalid_Time = -2102;
    public static final int IKALG_Invalid_EyeMode = -2103;
    public static final int IKALG_Invalid_ImThread = -2104;
    public static final int IKALG_Invalid_TimeOut = -2105;
    public static final int IKALG_EnrIden_Failed = -2106;
    public static final int IKALG_Invalid_Threshold = -2107;
    public static final int IKALG_Invalid_Device = -2108;
    public static final int IKALG_BestIRIm_TypeErr = -2109;
    public static final int IKALG_Invalid_Micro = -2110;
    public static final int IKALG_Fea_Unmatch = -2111;
    public static final int IKALG_No_Valid_Iris_Image = -2112;
    public static final int IKALG_Extra_Fea_Failed = -2113;
    public static final int IKALG_CantOpenLogFile = -2114;
    public static final int IKALG_INVALID_LISENCE = -2115;
    public static final int IKALG_CropSubImErr = -2172;
    public static final int IKALG_Data_Interrupted = -2173;
    public static final int IKALG_Invalid_Setting = -2174;
    public static final int IKALG_Invalid_FaceSize = -2175;
    public static final int IKALG_FaceHandle_Error = -2176;
    public static final int IKALG_AlgoHandle_Error = -2177;
    public static final int IKALG_NO_Blink = -2178;
    public static final int IKALG_InsecurityFrame = -2179;
    public static final int IKALG_AfterInsecurityFrame = -2180;
    public static final int IKALG_EnrReset = -2181;
    public static final int IKALG_EnrBadIndex = -2182;
    public static final int IKALG_DeviceUpsideDown = -2183;
    public static final int IKALG_NOLIVENESS = -2184;

    /**
     * The positions used are 0, 1 and 37 to 49, all below IK_RESERVEDINFO_LEN (50). From 42
     * onward, the left and right debug pairs alternate, with left at even positions and right at
     * odd ones.
     */
    public static final int IK_RESERVEDINFO_LEN = 50;
    public static final int IK_RESERVEDINFO_BLINK = 0;
    public static final int IK_RESERVEDINFO_FACEPROGRESS = 1;
    public static final int IK_RESERVEDINFO_DEBUG_DISTANCE = 37;
    public static final int IK_RESERVEDINFO_DEBUG_GETROI = 38;
    public static final int IK_RESERVEDINFO_DEBUG_FRAMENUM = 39;
    public static final int IK_RESERVEDINFO_DEBUG_DETECT = 40;
    public static final int IK_RESERVEDINFO_DEBUG_SELECT = 41;
    public static final int IK_RESERVEDINFO_DEBUG_LEFT_QE = 42;
    public static final int IK_RESERVEDINFO_DEBUG_RIGHT_QE = 43;
    public static final int IK_RESERVEDINFO_DEBUG_LEFT_ENROLL = 44;
    public static final int IK_RESERVEDINFO_DEBUG_RIGHT_ENROLL = 45;
    public static final int IK_RESERVEDINFO_DEBUG_LEFT_GROUPENRCOUNT = 46;
    public static final int IK_RESERVEDINFO_DEBUG_RIGHT_GROUPENRCOUNT = 47;
    public static final int IK_RESERVEDINFO_DEBUG_LEFT_GROUPENRMODE = 48;
    public static final int IK_RESERVEDINFO_DEBUG_RIGHT_GROUPENRMODE = 49;


    /**
     * Parameter positions 0 to 2 are below IK_RESERVEDPARA_LEN (50). BLINK is 0 in both this block
     * and the reserved-info block.
     */
    public static final int IK_RESERVEDPARA_LEN = 50;
    public static final int IK_RESERVEDPARA_BLINK = 0;
    public static final int IK_RESERVEDPARA_I2FMODE = 1;
    public static final int IK_RESERVEDPARA_QUALITYMODE = 2;

    //Security
    public static final int IKALG_SECURITY_ENR_Glass = 2;
    public static final int IKALG_SECURITY_Attack = 3;
    public static final int IKALG_SECURITY_Attack_Line = 2;
    public static final int IKALG_SECURITY_UnAuth_Attack = 5;


    public static final int IKALG_Attack_Num_Th = 3;
    public static final int IKALG_Unauth_Attack_Max_Dist = 60;
    public static final int IKALG_Unauth_Attack_Min_Open = 40;
    public static final int IKALG_Max_InterMatch_Score = 650;
    public static final int IKIR_Video_Min_Security_Frame_Num = 10;
    public static final int IKIR_Video_Max_Discard_Im = 30;
    /**
     * The only float constant here; the f suffix makes it a float rather than a double.
     */
    public static final float DETEYE_ROI_RATIO = 0.8f;
    public static final int IR_Invalid_ID_Dist = -1;

    /**
     * The IR_IM_EYE_ and IKALG_Im_ names are paired aliases with equal values from -1 to 4, so the
     * two sets can be compared with each other. BOTH is 3, numerically LEFT | RIGHT (1 | 2), and
     * the face value 4 is a separate bit. NONE is -1, so test it by equality before using &.
     */
    public static final int IR_IM_EYE_NONE = -1;
    public static final int IR_IM_EYE_UNDEF = 0;
    public static final int IKALG_Im_UndefIris = 0;
    public static final int IR_IM_EYE_LEFT = 1;
    public static final int IKALG_Im_LeftIris = 1;
    public static final int IR_IM_EYE_RIGHT = 2;
    public static final int IKALG_Im_RightIris = 2;
    public static final int IR_IM_EYE_BOTH = 3;
    public static final int IKALG_Im_BothIris = 3;
    public static final int IR_IM_F_TYPE = 4;
    public static final int IKALG_Im_Face = 4;
    public static final int IR_IM_Face = 4;
    public static final int IKALG_Im_None = -1;

    /**
     * Module OFF is -1, while IKALG_STATUS_OFF below is 0. ON is 1 in both groups and SUCC and
     * DONE are both 2, so an OFF value from one group is not OFF in the other.
     */
    public static final int IKALG_Module_ON = 1;
    public static final int IKALG_Module_OFF = -1;
    public static final int IKALG_Module_SUCC = 2;
    public static final int IKALG_FLAG_YES = 1;
    public static final int IKALG_FLAG_NO = 0;

    public static final int IKALG_STATUS_OFF = 0;
    public static final int IKALG_STATUS_ON = 1;
    public static final int IKALG_STATUS_DONE = 2;

    /**
     * Same -1, 0 and 1 values as IR_WORK_MODE_NULL, ENR and REC.
     */
    public static final int IKALG_WorkMode_Enroll = 0;
    public static final int IKALG_WorkMode_Iden = 1;
    public static final int IKALG_WorkMode_Idle = -1;

    /**
     * Setting keys run from 1 to 15 without gaps.
     */
    public static final int IKALG_Set_DeviceType = 1;
    public static final int IKALG_Set_IrisWorkMode = 2;
    public static final int IKALG_Set_IrisMode = 3; //0-Auto 1-Iris 2-Face
    public static final int IKALG_Set_FaceWorkMode = 4; //mobile mode and pc mode
    public static final int IKALG_Set_Iris2FaceMode = 5;
    public static final int IKALG_Set_MinIrisD4ID = 6;
    public static final int IKALG_Set_MaxIrisD4ID = 7;
    public static final int IKALG_Set_MinSelfPosDist = 8;
    public static final int IKALG_Set_MaxSelfPosDist = 9;
    public static final int IKALG_Set_MinIrisDist = 10;
    public static final int IKALG_Set_MaxIrisDist = 11;
    public static final int IKALG_Set_MinFaceDist = 12;
    public static final int IKALG_Set_MaxFaceDist = 13;
    public static final int IKALG_Set_BlinkCheck = 14;
    public static final int IKALG_Set_MinSelection = 15;

    /**
     * Iris and face image counts share the same bounds, a minimum of 3 and a maximum of 12.
     */
    public static final int IKIR_MinEnrIrisNum = 3;
    public static final int IKIR_MaxEnrIrisNum = 12;
    public static final int IKALG_IdenMinSelectionNum = 1;
    public static final int IKALG_EnrollMinSelectionNum = 2;
    public static final int IKALG_UVCEnrollMinSelectionNum = 2;
    public static final int EnrollDelayTime = 3000;
    public static final int IKIR_MinEnrFaceNum = 3;
    public static final int IKIR_MaxEnrFaceNum = 12;

    /**
     * The face range of 30 to 50 and the iris range of 20 to 40 overlap at 30 to 40, and
     * IKALG_suitblePos_Dist (30) lies inside both.
     */
    public static final int IKALG_MinFace_Dist = 30;
    public static final int IKALG_MaxFace_Dist = 50;
    public static final int IKALG_MinIris_Dist = 20;
    public static final int IKALG_MaxIris_Dist = 40;
    public static final int IKALG_suitblePos_Dist = 30;
    public static final int IKALG_Min_Angle = 0;
    public static final int IKALG_Max_Angle = 90;

    public static final int IR_GlassPos_Unknown = 0;
    public static final int IR_GlassPos_HeadUp = 1;
    public static final int IR_GlassPos_HeadDown = 2;

    /**
     * 3 equals gIREnrollImgNum and IKIR_MinEnrIrisNum, but it is a separate literal, so changing
     * one leaves the others.
     */
    public static final int g_constIREnrollImgNum = 3;
    public static final int g_constIRFaceEnrollImgNum = 3;
    public static final int g_constIRRecogImgNum = 3;
    public static final int g_constIREnrollTimeNum = 5;
    public static final int IKIR_EnrCodeUID_MaxLen = 20;

    /**
     * 10 groups of 30 images gives 300 images when every group fills. IKALG_MinRequiredMtGroupNum
     * (2) is below the group count.
     */
    public static final int IKALG_EnrIrisGroupNum = 10;
    public static final int IKALG_EnrIrisGroupImNum = 30;
    public static final int IKALG_MinRequiredMtGroupNum = 2;

    /**
     * On is 1 and off is 0, the same values as IKALG_FLAG_YES and IKALG_FLAG_NO.
     */
    public static final int fakeDetectOn = 1;
    public static final int fakeDetectOff = 0;
    public static final int RESERVE_INFO_I_CONSTANT_PREVIEW = 1;
    public static final int RESERVE_INFO_I_CONSTANT_LIGHT = 2;
    /**
     * The ERROR_ codes are small negatives from -1 to -3. ERROR_IDENFAILED (-1) shares its value
     * with IR_DEFAULT_MACTH_INDEX, IKALG_Module_OFF and the -1 mode constants, so only the context
     * tells them apart.
     */
    public static final int ALGSUCCESS = 0;
    public static final int ERROR_IDENFAILED = -1;
    public static final int ERROR_EMPTY_FEATURE = -2;
    public static final int ERROR_OVERLOADED_FEATURE = -3;

    /**
     * ERR_ codes run from -1001 to -1008 and then -1011; -1009 and -1010 have no name here.
     */
    public static final int ERR_OVERTIME = -1001;
    public static final int ERR_NOFEATURE = -1002;
    public static final int ERR_IDENFAILED = -1003;
    public static final int ERR_ONGLASSENROLL = -1004;
    public static final int ERR_TOOCLOSE = -1005;
    public static final int ERR_EXCEEDMAXMATCHCAPACITY = -1006;
    public static final int ERR_IDEN = -1007;
    public static final int ERR_ENROLL_ERRORFEATURE = -1008;
    /**
     * These two reuse IR_MATCH_BAD_DATE (-8006) and IR_MATCH_BAD_DEVICE (-8005) instead of the
     * -10xx range, so each value matches two names.
     */
    public static final int ERR_INVALIDDATE = -8006;
    public static final int ERR_INVALIDDEVICE = -8005;
    public static final int ERR_ENROLL_CONVERTERROR = -1011;
}
