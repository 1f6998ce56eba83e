/*
 * Maps the device the iris library runs on to camera and iris-distance settings, with one enum
 * constant per supported phone model or USB camera. Each constant's constructor starts from the
 * DeviceParam and IrisParam defaults and then overwrites, for its own model string, the preview
 * size, default iris circles, brightness range, eye order, rotation and exposure configuration. A
 * single static current device is chosen when the class loads, from Build.MODEL, Build.CPU_ABI and
 * Build.ID, or later from a USB device's vendor and product ids. Every selection passes that
 * device's exposure configuration to the native eye-detection library. setIrisParam then tunes the
 * distance windows for a detect mode and hand-up count, and because the constants are process-wide
 * singletons, every setter changes what all later callers see.
 */
package com.drarovex.irisalgo.util;

import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.util.Log;

import drarovex.algo.algorithm.irIrisEyeDetection;
import drarovex.algo.algorithm.irIrisRecognition;

/**
 * Constructor arguments are the model string, the camera id, the device type code reported by
 * getDeviceType and handed to the native library, and an optional byte; constants given fewer
 * arguments fall back to camera id 2 and IKMDefault through the shorter constructors.
 */
public enum EnumDeviceType {

	/**
	 * The order of these constants has no effect on detection, because setCurrentDevice tests
	 * models in its own fixed order; BR01, for example, reports device type 51 and camera id 2
	 * whatever its position here.
	 */
	BR01("BR01", 2, 51),
	S1("Lenovo S1c50", 2, 62),
	EveryPad3("Lenovo PB1-770M", 0),
	JiaWeiA780("A780", 1, 62),
	CoolpadY90("Coolpad Y90", 0, 64),
	Jiaotu_tc("jiaotu_tc", 2),
	BROEU("BROEU Note", 2),
	ZTEN939Sc("ZTE N939Sc", 1),
	msm8916_64("MSM8916 for arm64", 2),
	E601("E601", 2, 71),
	huaying("huaying6580_we_l", 1),
	MP50("MP50", 1, 68),
	SP50("SP50", 1, 68),
	SP51("SP51", 2, 68),
	Qiku("1509-A02", 1),
	DaTa("MSM8996 for arm64", 2),
	KEXIN("R1", 2),
	aus6737m_65_m0("aus6737m_65_m0", 1),
	Fero_Iris("Fero_Iris", 2),
	Aqua_Retscan("Aqua_Retscan", 1),
	WenShang("Primo NF2", 2),
	WenShangIris("iris", 2),
	M7502("M7502", 1),
	UT_U7("U7", 1),
	GM_GM02A("GOME 2016M25A", 2),
	GM_GM02A_1("Elite_5_5_Iris", 2),
	GM_GM01A("GOME 2016G68A", 1),
	/**
	 * Only the model string is given here, so this constant gets camera id 2 and the default
	 * device type; its exposure values come from the constructor's MODEL_HCTX_LS5512 branch.
	 */
	HCTX_LS_5512("LS-5512"),
	FZ_LT_8001("LT-8001 IRIS", 2, 68),
	FZ_LT_IRIS("IrisOne", 2),
	JL_GN8002("GN8002", 1),
	XM_4S("MI 4S", 1),
	SBK_EZTE_M636("M636", 1),
	OP_CPH1613("CPH1613", 1, 72),
	OP_R11("OPPO R11", 0, 72),
	XM_NOTE2("Mi Note 2", 1),
	HYF_K706("K706", 1),
	MZ_AR06("m1793", 0),
	EJX_p718("p718", 0),
	FST_FJDEV048("FJDEV048", 2),
	DHHT_UVC("firefly-rk3288", 0, 20),
	KKST_S1("conquest-S1", 1),
	ZX_SP7730A("SP7730A", 2),
	HMX_706m("along8321_tb_m_706m", 1),
	YF_UVC("rk3288", 0, 20),
	YMCX_SP9832A("SP9832A", 1),
	VIVO_X9("vivo X9", 1),
	GM_12E("GOME 2017M95A", 2, 72),
	/**
	 * Both constants are built with camera id 3, which the constructor's CW branch reads to set
	 * l2rFlag 1 and mark the camera as front-facing.
	 */
	CW_C70("C70", 3, 72, (byte) 0),
	CW_C71("C71", 3, 72, (byte) 0),
	/**
	 * Built with camera id 0, so the constructor's branch for this model takes its else path:
	 * l2rFlag 1 and a back camera, until setCameraId(1) flips both.
	 */
	MT_MT_TDI_4G("MT-TDI-4G", 0, 72, (byte) 0),
	/**
	 * This constant carries the MODEL_LONGKE1 string; detection also assigns it to devices that
	 * report MODEL_LONGKE2.
	 */
	LONGKE("C86G", 0, 68),
	YLT_BM5300("BM5300", 1, 68, (byte) 0),
	SANSTAR("sanstar82_cwet_kk", 0),
	YK_M8("M8", 1, 69),
	BH_L1860("L1860", 0),
	/**
	 * The USB_ constants are never picked by Build-based detection; createEnumDeviceFromUsbDevice
	 * selects them from vendor and product ids and passes their device type to IKIRInit.
	 */
	USB_UVC100("100A", 0, 10),
	USB_SUNPLUS("SUNPLUS", 0, 67),
	USB_OV580("OV580", 0, 6),
	USB_M21C("M21C", 0, 69),
	USB_21B("21B", 0, 22),
	USB_100E_R("100E-R", 0, 4),
	USB_DOUBLE("DOUBLE", 0, 22),
	/**
	 * Fallback entry: passing it or null to setCurrentDevice starts model detection instead of
	 * selecting it directly.
	 */
	DEFAULT("", 2, 67);
	
	/**
	 * Model strings that the constructor, setCurrentDevice and setIrisParam compare with; some
	 * have no constant of their own and serve only as aliases that detection maps onto another
	 * constant.
	 */
	public final class ModelConstant {

		public static final String MODEL_CW_C70 = "C70";
		public static final String MODEL_CW_C71 = "C71";

		public static final String MODEL_GM_12E = "GOME 2017M95A";


		public static final String MODEL_Koobee = "koobee";
		
		public static final String MODEL_BR01 = "BR01";

		public static final String MODEL_VIVO_X9 = "vivo X9";

		public static final String MODEL_S1 = "Lenovo S1c50";
		public static final String MODEL_EveryPad3 = "Lenovo PB1-770M";
		public static final String MODEL_JiaWeiA780 = "A780";
		public static final String MODEL_CoolpadY90 = "Coolpad Y90";
		public static final String MODEL_Jiaotu_tc = "jiaotu_tc";
		public static final String MODEL_BROEU = "BROEU Note";
		public static final String MODEL_ZTEN939Sc = "ZTE N939Sc";
		public static final String MODEL_msm8916_64 = "MSM8916 for arm64";
		public static final String MODEL_E601 = "E601";
		public static final String MODEL_huaying = "huaying6580_we_l";
		public static final String MODEL_MP50 = "MP50";
		public static final String MODEL_SP50 = "SP50";
		public static final String MODEL_SP51 = "SP51";
		public static final String MODEL_Qiku = "1509-A02";
		public static final String MODEL_DaTa = "MSM8996 for arm64";
		public static final String MODEL_KEXIN = "R1";
		public static final String MODEL_aus6737m_65_m0 = "aus6737m_65_m0";
		public static final String MODEL_Fero_Iris = "Fero_Iris";
		public static final String MODEL_Aqua_Retscan = "Aqua_Retscan";
		public static final String MODEL_WenShang = "Primo NF2";
		public static final String MODEL_WenShangIris= "iris";
		public static final String MODEL_M7502 = "M7502";
		public static final String MODEL_UT_U7 = "U7";
		public static final String MODEL_GM_GM02A = "GOME 2016M25A";
		public static final String MODEL_GM_GM02A_1 = "Elite_5_5_Iris";
		public static final String MODEL_GM_GM01A = "GOME 2016G68A";
		public static final String MODEL_HCTX_LS5512 = "LS-5512";
		public static final String MODEL_FZ_LT_8001 = "LT-8001 IRIS";
		public static final String MODEL_FZ_LT_IRIS = "IrisOne";
		public static final String MODEL_JL_GN8002 = "GN8002";
		public static final String MODEL_XM_4S = "MI 4S";
		public static final String MODEL_SBK_EZTE_M636 = "M636";
		public static final String MODEL_OP_CPH1613 = "CPH1613";
		/**
		 * No enum constant carries this string; detection maps a device that reports it, with the
		 * matching build id, onto OP_R11.
		 */
		public static final String MODEL_OP_R6051 = "OPPO R6051";
		public static final String MODEL_OP_R11 = "OPPO R11";
		public static final String MODEL_XM_NOTE2 = "Mi Note 2";
		public static final String MODEL_HYF_K706 = "K706";
		public static final String MODEL_MZ_AR06 = "m1793";
		public static final String MODEL_EJX_p718 = "p718";
		public static final String MODEL_FST_FJDEV048 = "FJDEV048";
		public static final String MODEL_DHHT_UVC = "firefly-rk3288";
		/**
		 * No constant carries this string; detection treats it like DHHT_UVC's model when the ABI
		 * and one of the two build ids also match.
		 */
		public static final String MODEL_KONKA_UVC = "KONKA_PUBLIC_RK3288_V1R2";
		public static final String MODEL_KKST_S1 = "conquest-S1";
		public static final String MODEL_ZX_SP7730A = "SP7730A";
		public static final String MODEL_HMX_706m = "along8321_tb_m_706m";
		public static final String MODEL_YF_UVC = "rk3288";
		public static final String MODEL_YMCX_SP9832A = "SP9832A";
		public static final String MODEL_MT_TDI_4G="MT-TDI-4G";
		public static final String MODEL_LONGKE1 = "C86G";
		/**
		 * No constant carries this string; detection maps it onto LONGKE, whose own model string
		 * is MODEL_LONGKE1.
		 */
		public static final String MODEL_LONGKE2 = "C503B";
		public static final String MODEL_SANSTAR = "sanstar82_cwet_kk";
		public static final String MODEL_YLT_BM5300 = "BM5300";
		public static final String MODEL_YK_M8 = "M8";
		public static final String MODEL_BH_L1860 = "L1860";
		public static final String MODEL_USB_OV580 = "OV580";
		public static final String MODEL_USB_SUNPLUS = "SUNPLUS";
		public static final String MODEL_USB_UVC100 = "100A";
		public static final String MODEL_USB_M21C = "M21C";
		public static final String MODEL_USB_21B = "21B";
		public static final String MODEL_USB_100E_R = "100E-R";
		public static final String MODEL_USB_DOUBLE = "DOUBLE";
		public ModelConstant(){
			
		}
	}

	/**
	 * ABI strings compared with Build.CPU_ABI during detection, so a model branch that names an
	 * ABI rejects the same model built for another ABI.
	 */
	public final class CPU_ABI {
		
		  public static final String ABI_ARMEABI = "armeabi";
		  public static final String ABI_ARMEABI_V7A = "armeabi-v7a";
		  public static final String ABI_ARM64_V8A = "arm64-v8a";
		  
		  public CPU_ABI(){
			  
		  }
	}

	/**
	 * One instance per constant, created in the constructor; setIrisParam overwrites its fields in
	 * place and returns this same object, so callers that keep the reference see later changes.
	 */
	public class IrisParam {
		public int minIrisD4ID;
		public int maxIrisD4ID;
		public int minSelfPosDist;
		public int maxSelfPosDist;
		public int minPossibleIrisDist;//手机设置在正确虹膜范围外，可能识别到其他不应捕捉到的虹膜时，修改为较大值
		public int maxPossibleIrisDist;//手机设置在正确虹膜范围外，可能识别到其他不应捕捉到的虹膜时，修改为较大值
		public int minIrisDist;
		public int maxIrisDist;
		public int suitablePosDist;
		
		public IrisParam(){
			// Default D4ID window 22–70; setIrisParam lowers the minimum to 10 in several modes
			// and to 5 for the USB_21B and USB_DOUBLE cameras.
			minIrisD4ID = 22;
			maxIrisD4ID = 70;
			// The default self-position window 23–35 matches the iris-distance window set two
			// lines below, and suitablePosDist 29 sits at its midpoint.
			minSelfPosDist = 23;
			maxSelfPosDist = 35;
			// Default possible-iris window 16–50, wider than the 23–35 iris window; setIrisParam
			// changes it only for SANSTAR, YLT_BM5300 and the M21C, 21B and DOUBLE USB cameras.
			minPossibleIrisDist = 16;
			maxPossibleIrisDist = 50;
			minIrisDist = 23;
			maxIrisDist = 35;
			suitablePosDist = 29;
		}
	}

	/**
	 * Camera-side settings for one model, kept in the public deviceParam field, so callers can
	 * change them directly as well as through the setters.
	 */
	public class DeviceParam {
		/**
		 * Default preview is 1920 wide and 1080 high; EveryPad3 swaps these to a portrait 1080 by
		 * 1920, and USB_OV580 uses 988 by 1200.
		 */
		public int previewHeight;
		public int previewWidth;

		/**
		 * Default iris circles sit at column 140 and row 110 for the left eye and column 340 and
		 * row 110 for the right, with radius 20; USB_UVC100, for example, moves them to columns 86
		 * and 391 on row 152 with radius 30.
		 */
		public int defaultLeftIrisCol;
		public int defaultLeftIrisRow;
		public int defaultRightIrisCol;
		public int defaultRightIrisRow;
		public int defaultIrisRadius;

		/**
		 * Brightness range 0–1500 by default; the WenShang models raise the maximum to 50000 and
		 * the FZ models to 20000.
		 */
		public int minBrightness;
		public int maxBrightness;

		//default l2rFlag==1,L_Iris in the left
		public int l2rFlag;
		/**
		 * Zero by default; the constructor sets 270 for XM_NOTE2 and 180 for SBK_EZTE_M636.
		 */
		public int rotateAngle;
		/**
		 * Untyped extra parameter read back through getObjectParam, getIntParam and getStringParam
		 * and replaced by setParam; it starts as Integer 1 and USB_OV580 sets it to 0.
		 */
		public Object obj;

		/**
		 * Two-element arrays, zero-filled by default; each model that sets them puts the same
		 * starting value in both slots, for example 400 and 400 for the OP_R11 group.
		 */
		public int[] newAE;
		public int[] newGain;
		/**
		 * Divisors start at 1 and 1.0, and only the OP_R11 group changes one of them, setting
		 * divisorGain to 100.
		 */
		public int divisorAE;
		public float divisorGain;

		/**
		 * These eight values, all zero by default, are what setCurrentDevice passes to
		 * IKIRAEParametersInit in this order, so a model without an exposure branch in the
		 * constructor passes zeros for AE, gain and both ratios.
		 */
		public int configDefaultAE;
		public int configDefaultGain;
		public int configMinAE;
		public int configMaxAE;
		public int configMinGain;
		public int configMaxGain;
		public float AEPerGary;
		public float GainPerGary;

//false:双眼识别  true:单眼识别
		public boolean isSingleEyeDevice;
		
		/**
		 * Defaults applied to every constant before its model branch; each branch overwrites only
		 * the fields it names and leaves the rest as set here.
		 */
		public DeviceParam(){
			previewHeight = 1080;
			previewWidth = 1920;
			
			defaultLeftIrisCol = 140;
			defaultLeftIrisRow = 110;
			defaultRightIrisCol = 340;
			defaultRightIrisRow = 110;
			defaultIrisRadius = 20;

			minBrightness = 0;
			maxBrightness = 1500;

			l2rFlag = 1;
			rotateAngle = 0;

			newAE = new int[2];
			newGain = new int[2];
			divisorAE = 1;
			divisorGain = 1.f;

			configDefaultAE = 0;
			configDefaultGain = 0;
			configMinAE = 0;
			configMaxAE = 0;
			configMinGain = 0;
			configMaxGain = 0;
			AEPerGary = 0.f;
			GainPerGary = 0.f;

			// Models set to single-eye in the constructor are the FZ pair, HCTX_LS_5512,
			// MT_MT_TDI_4G, YLT_BM5300 and LONGKE.
			isSingleEyeDevice = false;
			// Autoboxes to Integer 1, so getIntParam parses its string form back to 1.
			obj = 1;
		}
	}
	/**
	 * Read only by setIrisParam for the two MODEL_LONGKE strings, where true picks windows centred
	 * on 26 and false picks windows centred on 18; it must be set before setIrisParam is called to
	 * take effect.
	 */
	public static  boolean longke_26 = false;
	/**
	 * Assigned by setCurrentDevice, and the static block below assigns it during class
	 * initialization, so it is non-null once the enum has loaded.
	 */
	private static EnumDeviceType currentDevice = null;
	static{
		// Enum constants are constructed before this block runs, so detection can read their model
		// names; loading the class therefore already runs Build-based detection and the native
		// exposure initialization.
		setCurrentDevice(null);
	}

	/**
	 * Returned by getIrisLibraryName; nothing in this enum changes it.
	 */
	private String libraryName = "Drarovex";
	
	private String modelName;

	/**
	 * Code handed to irIrisRecognition.IKIRInit for USB cameras and exposed through getDeviceType.
	 */
	private int deviceType;

	/**
	 * Starts as the constructor argument and is replaced by setCameraId; for the CW and TDI models
	 * it also decides l2rFlag and frontCamera.
	 */
	private int cameraId;

	/**
	 * Public and shared, because each constant is a single instance for the whole process:
	 * changing a field here changes it for every caller that uses this constant.
	 */
	public DeviceParam deviceParam;
	private IrisParam irisParam;
	/**
	 * Read through isFrontCamera and isBackCamera; only the CW and TDI branches and setCameraId
	 * ever set it to false.
	 */
	private boolean frontCamera; //front Camera and back Camera

	/**
	 * Omitted arguments default to cameraId 2 and deviceType IKMDefault (67).
	 */
	EnumDeviceType(String modelName, int cameraId){
		this(modelName, cameraId, IKALGConstant.IKMDefault, (byte) 0);
	}

	/**
	 * Adds the unused-by-default byte argument as 0 so that all constructors end in the
	 * four-argument one.
	 */
	EnumDeviceType(String modelName, int cameraId, int deviceType){
		this(modelName, cameraId, deviceType, (byte) 0);
	}

	/**
	 * Model-only constants get cameraId 2 and deviceType IKMDefault (67).
	 */
	EnumDeviceType(String modelName){
		this(modelName, 2, IKALGConstant.IKMDefault, (byte) 0);
	}

	/**
	 * Builds fresh DeviceParam and IrisParam objects and then applies at most one model branch,
	 * the first one whose strings equal modelName, so a model appears in only one branch.
	 */
	EnumDeviceType(String modelName, int cameraId, int deviceType, byte reserved){
		this.modelName = modelName;
		this.cameraId = cameraId;
		// Every constant starts as front-facing; the CW and TDI branches below may turn this off
		// depending on cameraId.
		this.frontCamera = true;
		this.deviceType = deviceType;
		this.irisParam = new IrisParam();
		this.deviceParam = new DeviceParam();

		// EveryPad3 is the only model here with a portrait preview, so its iris columns move
		// inward to 160 and 320.
		if (modelName.equals(ModelConstant.MODEL_EveryPad3)) {
			deviceParam.previewWidth = 1080;
			deviceParam.previewHeight = 1920;

			deviceParam.defaultLeftIrisCol = 160;
			deviceParam.defaultRightIrisCol = 320;
			deviceParam.defaultLeftIrisRow = 110;
			deviceParam.defaultRightIrisRow = 110;
			deviceParam.defaultIrisRadius = 20;
		} else if (modelName.equals(ModelConstant.MODEL_BR01)) {
			deviceParam.previewWidth = 2592;
			deviceParam.previewHeight = 1944;
		} else if (modelName.equals(ModelConstant.MODEL_ZTEN939Sc)) {
			deviceParam.previewWidth = 1600;
			deviceParam.previewHeight = 1200;
		} else if (modelName.equals(ModelConstant.MODEL_msm8916_64)) {
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.maxBrightness = 1500;

			deviceParam.defaultLeftIrisCol = 160;
			deviceParam.defaultRightIrisCol = 320;
			deviceParam.defaultLeftIrisRow = 110;
			deviceParam.defaultRightIrisRow = 110;
			deviceParam.defaultIrisRadius = 20;

		}else if (modelName.equals(ModelConstant.MODEL_Jiaotu_tc)) {
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1088;
		}else if (modelName.equals(ModelConstant.MODEL_WenShang)||modelName.equals(ModelConstant.MODEL_WenShangIris)) {
			deviceParam.maxBrightness = 50000;
			deviceParam.minBrightness = 0;
		}else if(modelName.equals(ModelConstant.MODEL_FZ_LT_8001)||modelName.equals(ModelConstant.MODEL_FZ_LT_IRIS)){
			deviceParam.maxBrightness = 20000;
			deviceParam.minBrightness = 0;
			deviceParam.isSingleEyeDevice = true;
		}else if (modelName.equals(ModelConstant.MODEL_JL_GN8002)) {
			deviceParam.previewWidth = 3264;
			deviceParam.previewHeight = 2448;
		} else if (modelName.equals(ModelConstant.MODEL_XM_4S)) {
			deviceParam.previewWidth = 4160;
			deviceParam.previewHeight = 3120;
		}else if (modelName.equals(ModelConstant.MODEL_OP_CPH1613)) {
			deviceParam.defaultLeftIrisCol = 140;
			deviceParam.defaultLeftIrisRow = 110;
			deviceParam.defaultRightIrisCol = 340;
			deviceParam.defaultRightIrisRow = 110;
			deviceParam.defaultIrisRadius = 20;
		} else if (modelName.equals(ModelConstant.MODEL_OP_R6051)
				|| modelName.equals(ModelConstant.MODEL_OP_R11)) {
			deviceParam.previewWidth = 1976;
			deviceParam.previewHeight = 1200;
			deviceParam.defaultLeftIrisCol = 140;
			deviceParam.defaultLeftIrisRow = 110;
			deviceParam.defaultRightIrisCol = 340;
			deviceParam.defaultRightIrisRow = 110;
			deviceParam.defaultIrisRadius = 20;

			deviceParam.newAE = new int[]{400, 400};
			deviceParam.newGain = new int[]{160, 160};
			deviceParam.divisorAE = 1;
			deviceParam.divisorGain = 100.f;

			deviceParam.configDefaultAE = 400;
			deviceParam.configDefaultGain = 160;
			deviceParam.configMinAE = 100;
			deviceParam.configMaxAE = 1600;
			deviceParam.configMinGain = 50;
			deviceParam.configMaxGain = 250;
			deviceParam.AEPerGary = 0.8f;
			deviceParam.GainPerGary = 1.0f;
		} else if (modelName.equals(ModelConstant.MODEL_VIVO_X9)) {
			deviceParam.previewWidth = 3264;
			deviceParam.previewHeight = 2448;
		} else if (modelName.equals(ModelConstant.MODEL_USB_OV580)) {
			deviceParam.previewWidth = 988;
			deviceParam.previewHeight = 1200;
			deviceParam.obj = 0;
		}else if(modelName.equals(ModelConstant.MODEL_USB_UVC100)){
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.defaultLeftIrisCol = 86;
			deviceParam.defaultRightIrisCol = 391;
			deviceParam.defaultLeftIrisRow = 152;
			deviceParam.defaultRightIrisRow = 152;
			deviceParam.defaultIrisRadius = 30;
			deviceParam.obj = 1;
		}else if (modelName.equals(ModelConstant.MODEL_USB_SUNPLUS)) {
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.obj = 1;
		} else if(modelName.equals(ModelConstant.MODEL_USB_M21C)){
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			// M21C, 21B and DOUBLE set l2rFlag to 0, so their eye order is the reverse of the
			// default.
			deviceParam.l2rFlag = 0;
			deviceParam.obj = 1;
			deviceParam.defaultLeftIrisCol = 120;
			deviceParam.defaultRightIrisCol = 360;
			deviceParam.defaultLeftIrisRow = 135;
			deviceParam.defaultRightIrisRow = 135;
			deviceParam.defaultIrisRadius = 20;
		} else if(modelName.equals(ModelConstant.MODEL_USB_100E_R)){
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.obj = 1;
		} else if(modelName.equals(ModelConstant.MODEL_USB_21B)){
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.l2rFlag = 0;
			deviceParam.defaultLeftIrisCol = 101;
			deviceParam.defaultRightIrisCol = 380;
			deviceParam.defaultLeftIrisRow = 135;
			deviceParam.defaultRightIrisRow = 135;
			deviceParam.defaultIrisRadius = 30;
			deviceParam.obj = 1;
		} else if(modelName.equals(ModelConstant.MODEL_USB_DOUBLE)){
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.l2rFlag = 0;
			deviceParam.defaultLeftIrisCol = 101;
			deviceParam.defaultRightIrisCol = 380;
			deviceParam.defaultLeftIrisRow = 135;
			deviceParam.defaultRightIrisRow = 135;
			deviceParam.defaultIrisRadius = 30;
			deviceParam.obj = 1;
		}else if (modelName.equals(ModelConstant.MODEL_XM_NOTE2)) {
			deviceParam.rotateAngle = 270;
		} else if (modelName.equals(ModelConstant.MODEL_SBK_EZTE_M636)) {
			deviceParam.rotateAngle = 180;
		}else if (modelName.equals(ModelConstant.MODEL_CW_C70)
				|| modelName.equals(ModelConstant.MODEL_CW_C71)) {
			// Exposure starts at the default of 1800 inside the 900–3000 range, and gain at 140
			// inside 100–400.
			deviceParam.newAE = new int[]{1800, 1800};
			deviceParam.newGain = new int[]{140, 140};
			deviceParam.divisorAE = 1;
			deviceParam.divisorGain = 1.f;

			deviceParam.configDefaultAE = 1800;
			deviceParam.configDefaultGain = 140;
			deviceParam.configMinAE = 900;
			deviceParam.configMaxAE = 3000;
			deviceParam.configMinGain = 100;
			deviceParam.configMaxGain = 400;
			deviceParam.AEPerGary = 0.17f;
			deviceParam.GainPerGary = 1.05f;

			deviceParam.isSingleEyeDevice = false;
			// Both CW constants pass camera id 3, so at construction this always takes the first
			// path; setCameraId later repeats the same test with a new id.
			if (this.cameraId == 3) {
				deviceParam.l2rFlag = 1;
				this.frontCamera = true;
			} else {
				deviceParam.l2rFlag = 0;
				this.frontCamera = false;
			}
		}else if (modelName.equals(ModelConstant.MODEL_GM_12E)){
			deviceParam.newAE = new int[]{3214, 3214};
			deviceParam.newGain = new int[]{1980, 1980};
			deviceParam.divisorAE = 1;
			deviceParam.divisorGain = 1.f;

			deviceParam.configDefaultAE = 2214;
			deviceParam.configDefaultGain = 1080;
			deviceParam.configMinAE = 100;
			deviceParam.configMaxAE = 5000;
			deviceParam.configMinGain = 100;
			deviceParam.configMaxGain = 3000;
			deviceParam.AEPerGary = 0.8f;
			deviceParam.GainPerGary = 1.0f;
		}else if (modelName.equals(ModelConstant.MODEL_HCTX_LS5512)) {
			deviceParam.newAE = new int[]{1187, 1187};
			deviceParam.newGain = new int[]{10, 10};
			deviceParam.divisorAE = 1;
			deviceParam.divisorGain = 1.f;

			deviceParam.configDefaultAE = 1187;
			deviceParam.configDefaultGain = 10;
			deviceParam.configMinAE = 100;
			deviceParam.configMaxAE = 3000;
			deviceParam.configMinGain = 1;
			deviceParam.configMaxGain = 100;
			deviceParam.AEPerGary = 0.8f;
			deviceParam.GainPerGary = 1.0f;

			deviceParam.isSingleEyeDevice = true;
		}else if(modelName.equals(ModelConstant.MODEL_DHHT_UVC)
				||modelName.equals(ModelConstant.MODEL_BH_L1860)
				||modelName.equals(ModelConstant.MODEL_LONGKE1)
				||modelName.equals(ModelConstant.MODEL_LONGKE2)){
            if(modelName.equals(ModelConstant.MODEL_LONGKE1)
					||modelName.equals(ModelConstant.MODEL_LONGKE2)){
				deviceParam.l2rFlag = 1;
				deviceParam.newAE = new int[]{1000, 1000};
				deviceParam.newGain = new int[]{100, 100};
				deviceParam.divisorAE = 1;
				deviceParam.divisorGain = 1.f;

				deviceParam.configDefaultAE = 1000;
				deviceParam.configDefaultGain = 100;
				deviceParam.configMinAE = 900;
				deviceParam.configMaxAE = 1500;
				deviceParam.configMinGain = 100;
				deviceParam.configMaxGain = 200;
				deviceParam.AEPerGary = 1.3875f;
				deviceParam.GainPerGary = 1.3165f;
				deviceParam.isSingleEyeDevice = true;

			}else{
				deviceParam.l2rFlag=0;
			}

		}else if (modelName.equals(ModelConstant.MODEL_MT_TDI_4G)) {
			deviceParam.newAE = new int[]{1500, 1500};
			deviceParam.newGain = new int[]{15, 15};
			deviceParam.divisorAE = 1;
			deviceParam.divisorGain = 1.f;

			deviceParam.configDefaultAE = 1500;
			deviceParam.configDefaultGain = 15;
			deviceParam.configMinAE = 100;
			deviceParam.configMaxAE = 1700;
			deviceParam.configMinGain = 5;
			deviceParam.configMaxGain = 50;
			deviceParam.AEPerGary = 0.8f;
			deviceParam.GainPerGary = 1.0f;

			deviceParam.isSingleEyeDevice = true;
			// Camera id 1 means front camera with l2rFlag 0; any other id, including the 0 this
			// constant is built with, means back camera with l2rFlag 1.
			if (this.cameraId == 1) {
				deviceParam.l2rFlag = 0;
				this.frontCamera = true;
			} else {
				deviceParam.l2rFlag = 1;
				this.frontCamera = false;
			}
		}else if (modelName.equals(ModelConstant.MODEL_YLT_BM5300)) {
			deviceParam.previewWidth = 1920;
			deviceParam.previewHeight = 1080;
			deviceParam.maxBrightness = 1500;

			deviceParam.defaultLeftIrisCol = 160;
			deviceParam.defaultRightIrisCol = 320;
			deviceParam.defaultLeftIrisRow = 110;
			deviceParam.defaultRightIrisRow = 110;
			deviceParam.defaultIrisRadius = 20;

			deviceParam.isSingleEyeDevice = true;
		}
	}

	/**
	 * The device test goes through isSpecificDevice, which checks the current device rather than
	 * this constant, so the flag updates land on whichever constant this is called on while a CW
	 * or TDI model is current; for every other model only cameraId changes.
	 */
	public final void setCameraId( int cameraId ){
		if (isSpecificDevice(CW_C70)
				|| isSpecificDevice(CW_C71)) {
			if (cameraId == 3) {
				deviceParam.l2rFlag = 1;
				this.frontCamera = true;
			} else {
				deviceParam.l2rFlag = 0;
				this.frontCamera = false;
			}
		}
		if (isSpecificDevice(MT_MT_TDI_4G)){
			if(cameraId==1){
				this.deviceParam.l2rFlag=0;
				this.frontCamera=true;
			}else{
				this.deviceParam.l2rFlag=1;
				this.frontCamera=false;
			}
		}
        // Stored after the flag logic, which reads the argument rather than the field, so the
        // order does not affect the result.
        this.cameraId = cameraId;
    }

    /**
     * No range check: any int, including zero or a negative value, is stored and returned by
     * getPreviewWidth.
     */
    public final void setPreviewWidth( int w ){
    	this.deviceParam.previewWidth = w;
    }

    public final void setPreviewHeight( int h ){
    	this.deviceParam.previewHeight = h;
    }

	/**
	 * A later setCameraId call while a CW or TDI model is current recomputes and overwrites this
	 * value.
	 */
	public final void setL2rFlag(int l2r){
		this.deviceParam.l2rFlag  = l2r;
	}

    public final String getIrisLibraryName() {
        return libraryName;
    }

	public final int getDeviceType(){
		return deviceType;
	}

	public final int getCameraId(){
		return cameraId;
	}

	public final String getModelName() {
		return modelName;
	}

	public final int getPreviewWidth(){
		return deviceParam.previewWidth;
	}

	public final int getPreviewHeight(){
		return deviceParam.previewHeight;
	}

	public final int getDefaultLeftIrisCol(){
		return deviceParam.defaultLeftIrisCol;
	}
	
	public final int getDefaultRightIrisCol(){
		return deviceParam.defaultRightIrisCol;
	}
	
	public final int getDefaultIrisRadius(){
		return deviceParam.defaultIrisRadius;
	}

	public final int getDefaultLeftIrisRow(){
		return deviceParam.defaultLeftIrisRow;
	}

	public final int getDefaultRightIrisRow(){
		return deviceParam.defaultRightIrisRow;
	}

	/**
	 * 1 is the constructor default; M21C, 21B, DOUBLE, DHHT_UVC and BH_L1860 start at 0, and the
	 * CW and TDI models depend on the camera id.
	 */
	public final int l2rFlag(){
		return deviceParam.l2rFlag;
	}

	public final int getRotateAngle() {
		return deviceParam.rotateAngle;
	}

	public final Object getObjectParam() {
		return deviceParam.obj;
	}

	/**
	 * Replaces the parameter for every user of this constant; the int and string getters read
	 * whatever object is stored here.
	 */
	public final void setParam(Object o) {
		deviceParam.obj = o;
	}

	/**
	 * Parses the parameter's string form, so Integer 1 and the string "1" both give 1; a value
	 * that does not parse, such as "abc", gives 0. Only NumberFormatException is caught, so a null
	 * parameter makes toString throw.
	 */
	public final int getIntParam() {
		int param;
		try {
			param = Integer.parseInt(deviceParam.obj.toString());
		} catch ( NumberFormatException e ){
			param = 0;
		}
		return param;
	}

	/**
	 * Calls toString on the stored parameter, so the default Integer 1 yields "1".
	 */
	public final String getStringParam() {
		return deviceParam.obj.toString();
	}

	public final int getMaxBrightness() {
		return deviceParam.maxBrightness;
	}

	public final int getMinBrightness() { return deviceParam.minBrightness; }

	/**
	 * With null or DEFAULT the device is found from Build properties; with any other constant that
	 * constant becomes current without checks. In both cases the chosen device's exposure
	 * configuration is then sent to the native library.
	 */
	public static void setCurrentDevice( EnumDeviceType dType){
		if((dType == null) || dType==DEFAULT){
			// Starts from DEFAULT so that a device matching none of the branches below stays on
			// the fallback.
			currentDevice = DEFAULT;
			// No two branches test the same model string, so the order of this chain only affects
			// speed; later branches also require a matching CPU ABI, a fixed Build.ID, or both, so
			// a known model with a different build falls back to DEFAULT.
			if( Build.MODEL.equals( S1.getModelName() ) )
			{
				currentDevice = S1;
			}else if( Build.MODEL.equals( EveryPad3.getModelName() ) ) {
				currentDevice = EveryPad3;
			} else if (Build.MODEL.equals(BR01.getModelName())) {
				currentDevice = BR01;
			}else if( Build.MODEL.equals( CoolpadY90.getModelName() ) ) {
				currentDevice = CoolpadY90;
			}else if(Build.MODEL.equals( JiaWeiA780.getModelName())) {
				currentDevice = JiaWeiA780;
			}
            else if( Build.MODEL.equals( ZTEN939Sc.getModelName() ) ){
				currentDevice = ZTEN939Sc;
			}
            else if(Build.MODEL.equals(msm8916_64.getModelName())){
				currentDevice = msm8916_64;
            }else if(Build.MODEL.equals( Jiaotu_tc.getModelName() )
					&&Build.ID.equals("LMY47D")){
				currentDevice = Jiaotu_tc;
			}
            else if(Build.MODEL.equals( BROEU.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("LMY47I") ) {
				currentDevice = BROEU;
			}
            else if(Build.MODEL.equals( huaying.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("LMY47I")  )
			{
				currentDevice = huaying;
			}
            else if(Build.MODEL.equals(  MP50.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("LMY47I")  )
            {
            	currentDevice = MP50;	
            }
            else if(Build.MODEL.equals(  SP50.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A )&& Build.ID.equals("LMY47I")  )
            {
            	currentDevice = SP50;	
            }
             else if(Build.MODEL.equals(  SP51.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A )&& Build.ID.equals("LMY47I")  )
            {
            	currentDevice = SP51;	
            }
            else if( Build.MODEL.equals(  E601.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("LMY47V") )
            {
            	currentDevice = E601;	
            }
      		else if(Build.MODEL.equals( Qiku.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MMB29M") )
      			currentDevice = Qiku;
      		else if(Build.MODEL.equals( DaTa.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MMB29M") )
      			currentDevice = DaTa;
      		else if(Build.MODEL.equals( WenShang.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("Primo NF2") )
      			currentDevice = WenShang;
			else if(Build.MODEL.equals( WenShangIris.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("iris") )
				currentDevice = WenShangIris;
      		else if( (Build.MODEL.equals( KEXIN.getModelName() ) || Build.MODEL.equals("mobiistar_PRIME_X_PRO") ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) )
			{
				currentDevice =KEXIN;
			} else if(Build.MODEL.equals( Fero_Iris.getModelName() ) && Build.ID.equals("MRA58K") )
      			currentDevice = Fero_Iris;
      		else if(Build.MODEL.equals( aus6737m_65_m0.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MRA58K") )
      			currentDevice = aus6737m_65_m0;
      		else if(Build.MODEL.equals( Aqua_Retscan.getModelName() ) && Build.ID.equals("MRA58K") )
      			currentDevice = Aqua_Retscan;
				else if(Build.MODEL.equals( M7502.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("KTU84Q") )
					currentDevice = M7502;
				else if(Build.MODEL.equals( FZ_LT_8001.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("MMB29M") )
					currentDevice = FZ_LT_8001;
				else if(Build.MODEL.equals( FZ_LT_IRIS.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("MMB29M") )
					currentDevice = FZ_LT_IRIS;
				else if(Build.MODEL.equals( UT_U7.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MRA58K") )
					currentDevice = UT_U7;
      		else if( (Build.MODEL.equals( GM_GM02A.getModelName() ) || Build.MODEL.equals(GM_GM02A_1.getModelName())) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MRA58K") )
      			currentDevice = GM_GM02A;
      		else if(Build.MODEL.equals( GM_GM01A.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MMB29U") )
				currentDevice = GM_GM01A;
			else if(Build.MODEL.equals( HCTX_LS_5512.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MRA58K") )
				currentDevice = HCTX_LS_5512;
      		else if(Build.MODEL.equals( XM_NOTE2.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MXB48T") )
      			currentDevice = XM_NOTE2;
			else if(Build.MODEL.equals( JL_GN8002.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("MRA58K") )
      			currentDevice = JL_GN8002;
			else if(Build.MODEL.equals( SBK_EZTE_M636.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("LMY47V") )
      			currentDevice = SBK_EZTE_M636;
			else if(Build.MODEL.equals( XM_4S.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("LMY47V") )
      			currentDevice = XM_4S;
			else if(Build.MODEL.equals( OP_CPH1613.getModelName() ) && Build.ID.equals("MMB29M") )
				currentDevice = OP_CPH1613;
			else if((Build.MODEL.equals( ModelConstant.MODEL_OP_R6051 )
					|| Build.MODEL.equals( ModelConstant.MODEL_OP_R11)) &&
					Build.ID.equals("NMF26X"))
				currentDevice = OP_R11;
			else if(Build.MODEL.equals( HYF_K706.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("NRD90M") )
				currentDevice = HYF_K706;
			else if(Build.MODEL.equals( MZ_AR06.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A ) && Build.ID.equals("NRD90M") )
				currentDevice = MZ_AR06;
			else if(Build.MODEL.equals( EJX_p718.getModelName() ) && Build.ID.equals("NRD90M") )
				currentDevice = EJX_p718;
			else if((Build.MODEL.equals(DHHT_UVC.getModelName())||Build.MODEL.equals(ModelConstant.MODEL_KONKA_UVC))&& (Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A )&&(Build.ID.equals("LMY48W")||Build.ID.equals("LMY49F"))))
				currentDevice = DHHT_UVC;
			else if(Build.MODEL.equals( YMCX_SP9832A.getModelName() ) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARMEABI_V7A ) && Build.ID.equals("NRD90M") )
				currentDevice = YMCX_SP9832A;
			else if(Build.MODEL.equals(VIVO_X9.getModelName()) && Build.CPU_ABI.equals( CPU_ABI.ABI_ARM64_V8A )  && Build.ID.equals("N2G47H"))
				currentDevice = VIVO_X9;
			else if(Build.MODEL.equals( ModelConstant.MODEL_GM_12E) && Build.ID.equals("NMF26O")){
				currentDevice = GM_12E;
			}else if(Build.MODEL.equals( CW_C70.getModelName() ) && Build.ID.equals("MRA58K") ){
				currentDevice = CW_C70;
			}else if(Build.MODEL.equals(CW_C71.getModelName() )  && Build.ID.equals("MRA58K") ){
				currentDevice =CW_C71;
			}
			else if(Build.MODEL.equals(MT_MT_TDI_4G.getModelName() ) && Build.ID.equals("NRD90M") ){
				currentDevice = MT_MT_TDI_4G;
			}
			else if(Build.MODEL.equals( YLT_BM5300.getModelName()) && Build.ID.equals("MRA58K") ){
				currentDevice = YLT_BM5300;
			}else if( (Build.MODEL.equals(ModelConstant.MODEL_LONGKE1)||Build.MODEL.equals(ModelConstant.MODEL_LONGKE2))
					&& Build.ID.equals("MRA58K")){
				currentDevice= LONGKE;
			}
			else if(Build.MODEL.equals( SANSTAR.getModelName()) && Build.ID.equals("KOT49H") ){
				currentDevice = SANSTAR;
			}
			else if(Build.MODEL.equals( YK_M8.getModelName()) && Build.ID.equals("LMY47D") ){
				currentDevice = YK_M8;
			}else if(Build.MODEL.equals(BH_L1860.getModelName()) && Build.ID.equals("KTU84Q")){
				currentDevice = BH_L1860;
			}
			// Logs the raw Build values next to the chosen model so that a device that fell back
			// to DEFAULT can be diagnosed.
			Log.v("iris_device", "Build.Model:"+Build.MODEL);
			Log.v("iris_device", "Build.Model-CurDevType:"+currentDevice.modelName);
			Log.v("iris_device", "Build.CPU_ABI:"+Build.CPU_ABI);
			Log.v("iris_device", "Build.ID:"+Build.ID);
			Log.v("iris_device", "Build.VERSION.RELEASE:"+Build.VERSION.RELEASE);
			Log.v("iris_device", "CurDevType:"+currentDevice.modelName);
		} else {
			// An explicit constant is used as given, even if it does not match the running
			// hardware.
			currentDevice = dType;
		}
		// Runs after every selection, detected or explicit; for OP_R11, for example, it passes AE
		// 400, gain 160, AE range 100–1600, gain range 50–250 and ratios 0.8 and 1.0.
		irIrisEyeDetection.IKIRAEParametersInit(
				currentDevice.deviceParam.configDefaultAE, currentDevice.deviceParam.configDefaultGain,
				currentDevice.deviceParam.configMinAE, currentDevice.deviceParam.configMaxAE,
				currentDevice.deviceParam.configMinGain, currentDevice.deviceParam.configMaxGain,
				currentDevice.deviceParam.AEPerGary, currentDevice.deviceParam.GainPerGary);
	}

	/**
	 * Non-null after class initialization, because the static block always assigns a constant.
	 */
	public static EnumDeviceType getCurrentDevice() {
		return currentDevice;
	}

	/**
	 * Compares model strings rather than constants, so two constants sharing a model string would
	 * both match; a null argument throws.
	 */
	public static boolean isSpecificDevice(EnumDeviceType type) {
		return getCurrentDevice().getModelName().equals( type.getModelName() );
	}

	/**
	 * These three getters reflect the most recent setIrisParam call on this constant, or the
	 * IrisParam defaults if it was never called.
	 */
	public final int getSuitablePosDist(){
		return irisParam.suitablePosDist;
	}
	
	public final int getMaxPosDist(){
		return irisParam.maxSelfPosDist;
	}
	
	public final int getMinPosDist(){
		return irisParam.minSelfPosDist;
	}
	
	/**
	 * Returns the model string of the matching USB constant, with side effects: the call goes
	 * through createEnumDeviceFromUsbDevice, which may initialize the native recognizer and always
	 * changes the current device.
	 */
	public static String getUsbDeviceModelName(UsbDevice usbDevice){
		String modelName = "";
		Log.v("iris_device", "UsbDevice getUsbDeviceModelName" );
		if(usbDevice!=null){
			// Two vendor and product pairs are excluded; for them, and for null, nothing is
			// initialized and the initial empty string is returned.
			if(
				( usbDevice.getVendorId() !=0x2b7e || usbDevice.getProductId()!=0x207f)
				&&(usbDevice.getVendorId()!=0x1677 || usbDevice.getProductId()!=0x8211)){
				EnumDeviceType usbDeviceType = createEnumDeviceFromUsbDevice(usbDevice);
				modelName = usbDeviceType.getModelName();
			}

		}
		return modelName;
	}

	/**
	 * Picks a USB constant from the vendor and product id, initializes the native recognizer with
	 * its device type, and makes it the current device.
	 */
	public static EnumDeviceType createEnumDeviceFromUsbDevice(UsbDevice usbDevice){
		// Returns early without touching the current device or the native library.
		if(usbDevice == null){
			return DEFAULT;
		}
		Log.v("iris_device", "UsbDevice verdorID:"+ usbDevice.getVendorId() + ", productid:" + usbDevice.getProductId() );
		EnumDeviceType enumDeviceType = DEFAULT;
		// Receives status from IKIRInit, but the bytes are not read after the call.
		byte[] status = new byte[20];
		// Tests are exclusive and checked in order; several constants accept more than one id
		// pair, and a pair that matches none leaves the result at DEFAULT without calling
		// IKIRInit.
		if(usbDevice.getVendorId() ==0x5a9 && usbDevice.getProductId()==0x581){
			enumDeviceType = USB_OV580;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
		} else if((usbDevice.getVendorId() ==0x228 && usbDevice.getProductId()==0x2015)
				||(usbDevice.getVendorId() ==0x1 && usbDevice.getProductId()==0x2015)
				||(usbDevice.getVendorId() ==0x229 && usbDevice.getProductId()==0x2016)
				||(usbDevice.getVendorId() ==0x341 && usbDevice.getProductId()==0x2017)
				||(usbDevice.getVendorId() ==0x8CA && usbDevice.getProductId()==0x6000)
				||(usbDevice.getVendorId() ==0x5a3 && usbDevice.getProductId()==0x9230)){
			enumDeviceType = USB_UVC100;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
		}  else if((usbDevice.getVendorId() ==0x5986 && usbDevice.getProductId()==0x1105)
				||(usbDevice.getVendorId() ==0xC45 && usbDevice.getProductId()==0x6368)){
			enumDeviceType = USB_SUNPLUS;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
		}else if((usbDevice.getVendorId() ==0x174F && usbDevice.getProductId()==0x1787)
				||(usbDevice.getVendorId() ==0x1 && usbDevice.getProductId()==0x1787)
				||(usbDevice.getVendorId() ==0xBDA && usbDevice.getProductId()==0x5880)){
			enumDeviceType = USB_M21C;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
		}else if(usbDevice.getVendorId() == 0x04b4 && usbDevice.getProductId() == 0x8613){
        	enumDeviceType = USB_100E_R;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
        }else if((usbDevice.getVendorId() ==0x1bcf && usbDevice.getProductId()==0x2ca8)
				||(usbDevice.getVendorId() ==0x1 && usbDevice.getProductId()==0x2ca8)){
			enumDeviceType = USB_21B;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
		}else if((usbDevice.getVendorId() ==0x2c7f && usbDevice.getProductId()==0x4a60)){
			enumDeviceType = USB_DOUBLE;
			irIrisRecognition.IKIRInit(enumDeviceType.getDeviceType(), status);
		}
		// For an unmatched device this passes DEFAULT, which triggers Build-based detection, so
		// the current device may become a built-in phone model while this method still returns
		// DEFAULT.
		setCurrentDevice( enumDeviceType );
		return enumDeviceType;
	}

	/**
	 * True only for a CW model on a camera id other than 3, or the TDI model on a camera id other
	 * than 1.
	 */
	public final boolean isBackCamera()
	{
		return !this.frontCamera;
	}

	public final boolean isFrontCamera()
	{
		return this.frontCamera;
	}

	public final boolean isSingleEyeDevice() {
		return deviceParam.isSingleEyeDevice;
	}

	/**
	 * Applies up to five conditional blocks in sequence, each overwriting the fields it names, and
	 * never resets fields first, so any value a block leaves alone keeps what a previous call or
	 * the constructor stored. Traced combinations: (0,1) runs the first block then the fourth;
	 * (1,0) runs the second then the fifth, which overwrites all of the second's fields; (1,1)
	 * runs only the third; (2,0) only the second; (2,1) only the fourth; (1,2) only the fifth;
	 * (0,0) and (2,2) change nothing.
	 */
	public final IrisParam setIrisParam(int detectMode, int handUpNum){
		// First block: detect mode 0 with a non-zero hand-up count; it sets a baseline, then a
		// per-model override, then a separate USB override.
		if(detectMode == 0 && handUpNum != 0){
			irisParam.minIrisD4ID = 22;
			irisParam.maxIrisD4ID = 70;
			irisParam.minSelfPosDist = 18;
			irisParam.maxSelfPosDist = 65;
			irisParam.minIrisDist = 18;
			irisParam.maxIrisDist = 65;
			// Baseline for this mode is a self-position and iris window of 18–65 with suitable 29;
			// models not listed below keep these values.
			irisParam.suitablePosDist = 29;

			if (modelName.equals(ModelConstant.MODEL_WenShang)||modelName.equals(ModelConstant.MODEL_WenShangIris)) {
				irisParam.minSelfPosDist = 24;
				irisParam.maxSelfPosDist = 33;
				irisParam.suitablePosDist = 28;
				irisParam.minIrisDist = 24;
				irisParam.maxIrisDist = 33;
			}else if(modelName.equals( Fero_Iris.getModelName() ) || modelName.equals( ModelConstant.MODEL_Aqua_Retscan) ){
				irisParam.minSelfPosDist = 18;
				irisParam.maxSelfPosDist = 30;
				irisParam.suitablePosDist = 24;
				irisParam.minIrisDist = 18;
				irisParam.maxIrisDist = 30;
			}else if (modelName.equals(ModelConstant.MODEL_XM_4S)) {
				irisParam.minSelfPosDist = 10;
				irisParam.maxSelfPosDist = 100;
				irisParam.minIrisDist = 10;
				irisParam.maxIrisDist = 100;
			} else if (modelName.equals( E601.getModelName()) || modelName.equals( msm8916_64.getModelName()) ) {
				irisParam.minSelfPosDist = 22;
				irisParam.maxSelfPosDist = 31;
				irisParam.suitablePosDist = 26;
				irisParam.minIrisDist = 22;
				irisParam.maxIrisDist = 31;
			}else if (modelName.equals(KEXIN.getModelName() )) {
				irisParam.minSelfPosDist = 22;
				irisParam.maxSelfPosDist = 31;
				irisParam.suitablePosDist = 26;
				irisParam.minIrisDist = 22;
				irisParam.maxIrisDist = 31;
			} else if (modelName.equals(huaying.getModelName() )) {
				irisParam.minSelfPosDist = 16;
				irisParam.maxSelfPosDist = 20;
				irisParam.suitablePosDist = 18;
				irisParam.minIrisDist = 16;
				irisParam.maxIrisDist = 20;
			} else if (modelName.equals(ModelConstant.MODEL_MP50) || modelName.equals(ModelConstant.MODEL_SP50) || modelName.equals(ModelConstant.MODEL_SP51))  {
				irisParam.minSelfPosDist = 16;
				irisParam.maxSelfPosDist = 24;
				irisParam.suitablePosDist = 20;
				irisParam.minIrisDist = 16;
				irisParam.maxIrisDist = 24;
			} else if (modelName.equals( Qiku.getModelName())) {
				irisParam.minSelfPosDist = 20;
				irisParam.maxSelfPosDist = 35;
				irisParam.suitablePosDist = 27;
				irisParam.minIrisDist = 20;
				irisParam.maxIrisDist = 35;
			} else if (modelName.equals(ModelConstant.MODEL_FZ_LT_8001) || modelName.equals(ModelConstant.MODEL_FZ_LT_IRIS)) {
				irisParam.minSelfPosDist = 18;
				irisParam.maxSelfPosDist = 26;
				irisParam.suitablePosDist = 22;
				irisParam.minIrisDist = 18;
				irisParam.maxIrisDist = 26;
			} else if (modelName.equals(ModelConstant.MODEL_HYF_K706)) {
				irisParam.minSelfPosDist = 10;
				irisParam.maxSelfPosDist = 50;
				irisParam.minIrisDist = 10;
				irisParam.maxIrisDist = 50;
			}else if (modelName.equals(ModelConstant.MODEL_MZ_AR06)) {
				irisParam.minSelfPosDist = 10;
				irisParam.maxSelfPosDist = 50;
				irisParam.minIrisDist = 10;
				irisParam.maxIrisDist = 50;
			}else if (modelName.equals(DHHT_UVC.getModelName())) {
				irisParam.minSelfPosDist = 35;
				irisParam.maxSelfPosDist = 45;
				irisParam.suitablePosDist = 40;
				irisParam.minIrisDist = 35;
				irisParam.maxIrisDist = 45;
			}else if (modelName.equals(ModelConstant.MODEL_YMCX_SP9832A)) {
				irisParam.minSelfPosDist = 16;
				irisParam.maxSelfPosDist = 26;
				irisParam.suitablePosDist = 22;
				irisParam.minIrisDist = 16;
				irisParam.maxIrisDist = 26;
			}else if (modelName.equals(OP_CPH1613.getModelName() ) || modelName.equals(OP_R11.getModelName())) {
				irisParam.minSelfPosDist = 25;
				irisParam.maxSelfPosDist = 35;
				irisParam.suitablePosDist = 30;
				irisParam.minIrisDist = 25;
				irisParam.maxIrisDist = 35;
			}else if (modelName.equals(ModelConstant.MODEL_GM_12E)){
				irisParam.minSelfPosDist = 22;
				irisParam.suitablePosDist = 26;
				irisParam.maxSelfPosDist = 30;
				irisParam.minIrisDist = 24;
				irisParam.maxIrisDist = 28;
			}else if (modelName.equals(ModelConstant.MODEL_LONGKE2) || modelName.equals(ModelConstant.MODEL_LONGKE1)) {
			    // Chooses between two LONGKE profiles: 20–32 around 26 when the flag is set,
			    // otherwise self-position 10–26 and iris 12–24 around 18.
			    if(longke_26){
                    irisParam.minSelfPosDist = 20;
                    irisParam.maxSelfPosDist = 32;
                    irisParam.minIrisDist = 20;
                    irisParam.maxIrisDist = 32;
                    irisParam.suitablePosDist = 26;

                }else{
                    irisParam.minSelfPosDist = 10;
                    irisParam.maxSelfPosDist = 26;
                    irisParam.minIrisDist = 12;
                    irisParam.maxIrisDist = 24;
                    irisParam.suitablePosDist = 18;
                }
			} else if (modelName.equals(SANSTAR.getModelName())) {
				irisParam.minSelfPosDist = 39;
				irisParam.maxSelfPosDist = 51;
				irisParam.minIrisDist = 39;
				irisParam.maxIrisDist = 51;
				irisParam.suitablePosDist = 45;
				irisParam.minPossibleIrisDist = 25;
				irisParam.maxPossibleIrisDist = 65;
			}else if(modelName.equals(ModelConstant.MODEL_CW_C70) ||
					modelName.equals(ModelConstant.MODEL_CW_C71)){
				irisParam.minSelfPosDist = 22;
				irisParam.suitablePosDist = 26;
				irisParam.maxSelfPosDist = 32;
				irisParam.minIrisDist = 22;
				irisParam.maxIrisDist = 32;
			}else if(modelName.equals(ModelConstant.MODEL_YLT_BM5300)){
				irisParam.minSelfPosDist = 10;
				irisParam.suitablePosDist = 18;
				irisParam.maxSelfPosDist = 26;
				irisParam.minIrisDist = 12;
				irisParam.maxIrisDist = 26;
				irisParam.minPossibleIrisDist = 2;
				irisParam.maxPossibleIrisDist = 42;
				irisParam.minIrisD4ID = 10;
				irisParam.maxIrisD4ID = 70;
			}else if(modelName.equals(YK_M8.getModelName())){
				irisParam.minSelfPosDist = 14;
				irisParam.suitablePosDist = 22;
				irisParam.maxSelfPosDist = 28;
				irisParam.minIrisDist = 14;
				irisParam.maxIrisDist = 28;
			}

            // A separate if-chain, but none of the USB model strings appears in the chain above,
            // so at most one of the two applies per call.
            if(modelName.equals(ModelConstant.MODEL_USB_100E_R)){
				irisParam.minSelfPosDist = 18;
				irisParam.maxSelfPosDist = 31;
				irisParam.suitablePosDist = 26;
				irisParam.minIrisDist = 18;
				irisParam.maxIrisDist = 31;
			}else if(modelName.equals(ModelConstant.MODEL_USB_UVC100)){
				// For this camera the windows shrink to 0–3 with suitable distance 0.
				irisParam.minSelfPosDist = 0;
				irisParam.maxSelfPosDist = 3;
				irisParam.suitablePosDist = 0;
				irisParam.minIrisDist = 0;
				irisParam.maxIrisDist = 3;
			}  else if(modelName.equals(ModelConstant.MODEL_USB_M21C)){
				// When Config.M21C_DIST_40 is true the window is 33–47 centred on 40 with possible
				// range 20–60; otherwise it is 15–29 centred on 22 with possible range 2–42.
				if(Config.M21C_DIST_40) {
					irisParam.minSelfPosDist = 33;
					irisParam.maxSelfPosDist = 47;
					irisParam.minPossibleIrisDist = 20;
					irisParam.maxPossibleIrisDist = 60;
					irisParam.minIrisDist = 33;
					irisParam.maxIrisDist = 47;
					irisParam.suitablePosDist = 40;
				} else {
					irisParam.minSelfPosDist = 15;
					irisParam.maxSelfPosDist = 29;
					irisParam.minPossibleIrisDist = 2;
					irisParam.maxPossibleIrisDist = 42;
					irisParam.minIrisDist = 15;
					irisParam.maxIrisDist = 29;
					irisParam.suitablePosDist = 22;
				}
			} else if(modelName.equals(ModelConstant.MODEL_USB_21B) || modelName.equals(ModelConstant.MODEL_USB_DOUBLE)){
				irisParam.minSelfPosDist = 48;
				irisParam.maxSelfPosDist = 62;
				irisParam.minPossibleIrisDist = 35;
				irisParam.maxPossibleIrisDist = 75;
				irisParam.minIrisDist = 48;
				irisParam.maxIrisDist = 62;
				irisParam.suitablePosDist = 55;
				irisParam.minIrisD4ID = 5;
			}
		}
		// Second block: any non-zero detect mode with hand-up count 0; for detect mode 1 the fifth
		// block overwrites every field set here.
		if( detectMode != 0 && handUpNum==0){
			irisParam.minIrisD4ID = 10;
			irisParam.maxIrisD4ID = 60;
			irisParam.minSelfPosDist = 30;
			irisParam.maxSelfPosDist = 45;
			irisParam.suitablePosDist = 37;
		}
		// Third block: detect mode 1 with hand-up count 1, the only combination that runs it
		// alone; it sets no iris window, so minIrisDist and maxIrisDist keep earlier values.
		if( detectMode == 1 && handUpNum == 1)
		{
			irisParam.minIrisD4ID = 10;
			irisParam.maxIrisD4ID = 70;
			irisParam.minSelfPosDist = 20;
			irisParam.maxSelfPosDist = 50;
			irisParam.suitablePosDist = 35;
		}
		// Fourth block: hand-up count 1 with any detect mode but 1, which includes the (0,1) case
		// after the first block; it keeps the first block's iris window and possible range.
		if( detectMode != 1 && handUpNum == 1)
		{
			irisParam.minIrisD4ID = 10;
			irisParam.maxIrisD4ID = 70;
			irisParam.minSelfPosDist = 30;
			irisParam.maxSelfPosDist = 50;
			irisParam.suitablePosDist = 40;
		}
		// Fifth block: detect mode 1 with any hand-up count but 1; it resets the baseline to 16–70
		// around 30 and then applies per-model and USB overrides, many of them wider than the
		// first block's.
		if( detectMode == 1 && handUpNum != 1 )
		{
			irisParam.minIrisD4ID = 22;
			irisParam.maxIrisD4ID = 70;
			irisParam.minIrisDist = 16;
			irisParam.maxIrisDist = 70;
			irisParam.minSelfPosDist = 16;
			irisParam.maxSelfPosDist = 70;
			irisParam.suitablePosDist = 30;

			// Here E601, msm8916_64 and KEXIN share 18–31 around 24, whereas the first block gives
			// them 22–31 around 26.
			if (modelName.equals( E601.getModelName())|| modelName.equals( msm8916_64.getModelName())|| modelName.equals( KEXIN.getModelName()))
			{
				irisParam.minSelfPosDist = 18;
				irisParam.maxSelfPosDist = 31;
				irisParam.suitablePosDist = 24;
				irisParam.minIrisDist = 18;
				irisParam.maxIrisDist = 31;
			}
			else if (modelName.equals( XM_4S.getModelName())) {
				irisParam.minSelfPosDist = 10;
				irisParam.maxSelfPosDist = 100;
				irisParam.minIrisDist = 10;
				irisParam.maxIrisDist = 100;
			}
			else if (modelName.equals( MP50.getModelName()) || modelName.equals( SP50.getModelName()) || modelName.equals( SP51.getModelName()) )
			{
				irisParam.minSelfPosDist = 14;
				irisParam.maxSelfPosDist = 35;
				irisParam.suitablePosDist = 24;
				irisParam.minIrisDist = 14;
				irisParam.maxIrisDist = 35;
			}
			else if( modelName.equals( Qiku.getModelName() ) )
			{
				irisParam.minSelfPosDist = 20;
				irisParam.maxSelfPosDist = 35;
				irisParam.suitablePosDist = 27;
				irisParam.minIrisDist = 20;
				irisParam.maxIrisDist = 35;
			}
			else if( modelName.equals( Fero_Iris.getModelName() ) || modelName.equals( ModelConstant.MODEL_Aqua_Retscan ) )
			{
				irisParam.minSelfPosDist = 16;
				irisParam.maxSelfPosDist = 35;
				irisParam.suitablePosDist = 25;
				irisParam.minIrisDist = 16;
				irisParam.maxIrisDist = 35;
			}
			else if( modelName.equals( WenShang.getModelName() )  || modelName.equals( WenShangIris.getModelName() )  ) {
				irisParam.minSelfPosDist = 18;
				irisParam.maxSelfPosDist = 31;
				irisParam.suitablePosDist = 24;
				irisParam.minIrisDist = 18;
				irisParam.maxIrisDist = 31;
			}
			else if( modelName.equals(ModelConstant.MODEL_FZ_LT_8001) || modelName.equals(ModelConstant.MODEL_FZ_LT_IRIS))
			{
				irisParam.minSelfPosDist = 14;
				irisParam.maxSelfPosDist = 35;
				irisParam.suitablePosDist = 24;
				irisParam.minIrisDist = 14;
				irisParam.maxIrisDist = 35;
			}else if (modelName.equals(ModelConstant.MODEL_HYF_K706)) {
				irisParam.minSelfPosDist = 18;
				irisParam.maxSelfPosDist = 26;
				irisParam.suitablePosDist = 22;
				irisParam.minIrisDist = 18;
				irisParam.maxIrisDist = 26;
			}
			else if( modelName.equals(DHHT_UVC.getModelName()) )
			{
				irisParam.minSelfPosDist = 30;
				irisParam.maxSelfPosDist = 55;
				irisParam.suitablePosDist = 42;
				irisParam.minIrisDist = 30;
				irisParam.maxIrisDist = 55;
			}
			else if( modelName.equals(OP_CPH1613.getModelName()) || modelName.equals(OP_R11.getModelName()) ){
				irisParam.minSelfPosDist = 15;
				irisParam.maxSelfPosDist = 45;
				irisParam.suitablePosDist = 30;
				irisParam.minIrisDist = 15;
				irisParam.maxIrisDist = 45;
			}
			else if( modelName.equals(ModelConstant.MODEL_GM_12E) )
			{
				irisParam.minSelfPosDist = 20;
				irisParam.suitablePosDist = 26;
				irisParam.maxSelfPosDist = 40;
				irisParam.minIrisDist = 20;
				irisParam.maxIrisDist = 40;
			}
			else if (modelName.equals(ModelConstant.MODEL_LONGKE2) || modelName.equals(ModelConstant.MODEL_LONGKE1)) {
			    // In this mode the LONGKE profiles widen to 14–38 around 26 with the flag set, or
			    // 6–30 around 18 without it.
			    if(longke_26){
                    irisParam.minSelfPosDist = 14;
                    irisParam.maxSelfPosDist = 38;
                    irisParam.suitablePosDist = 26;
                    irisParam.minIrisDist = 14;
                    irisParam.maxIrisDist = 38;
                }else{
                    irisParam.minSelfPosDist = 6;
                    irisParam.maxSelfPosDist = 30;
                    irisParam.suitablePosDist = 18;
                    irisParam.minIrisDist = 6;
                    irisParam.maxIrisDist = 30;
                }
			}else if(modelName.equals(SANSTAR.getModelName())){
				irisParam.minSelfPosDist = 33;
				irisParam.maxSelfPosDist = 57;
				irisParam.suitablePosDist = 45;
				irisParam.minIrisDist = 33;
				irisParam.maxIrisDist = 57;
				irisParam.minPossibleIrisDist = 25;
				irisParam.maxPossibleIrisDist = 65;
			}
			else if(modelName.equals(ModelConstant.MODEL_CW_C70) ||
					modelName.equals(ModelConstant.MODEL_CW_C71)){
				irisParam.minSelfPosDist = 22;
				irisParam.suitablePosDist = 26;
				irisParam.maxSelfPosDist = 32;
				irisParam.minIrisDist = 22;
				irisParam.maxIrisDist = 32;
			}else if(modelName.equals(ModelConstant.MODEL_YLT_BM5300)){
				irisParam.minSelfPosDist = 12;
				irisParam.suitablePosDist = 18;
				irisParam.maxSelfPosDist = 24;
				irisParam.minIrisDist = 12;
				irisParam.maxIrisDist = 24;
			}else if(modelName.equals(YK_M8.getModelName())){
				irisParam.minSelfPosDist = 14;
				irisParam.suitablePosDist = 22;
				irisParam.maxSelfPosDist = 28;
				irisParam.minIrisDist = 14;
				irisParam.maxIrisDist = 28;
			}
			// USB overrides for this mode are checked after the model chain and never conflict
			// with it, since the model strings differ.
			if(modelName.equals(ModelConstant.MODEL_USB_UVC100)){
				irisParam.minSelfPosDist = 0;
				irisParam.maxSelfPosDist = 3;
				irisParam.suitablePosDist = 0;
				irisParam.minIrisDist = 0;
				irisParam.maxIrisDist = 3;
			}  else if(modelName.equals(ModelConstant.MODEL_USB_M21C)){
				if(Config.M21C_DIST_40) {
					irisParam.minSelfPosDist = 33;
					irisParam.maxSelfPosDist = 47;
					irisParam.minPossibleIrisDist = 20;
					irisParam.maxPossibleIrisDist = 60;
					irisParam.minIrisDist = 33;
					irisParam.maxIrisDist = 47;
					irisParam.suitablePosDist = 40;
				} else {
					irisParam.minSelfPosDist = 15;
					irisParam.maxSelfPosDist = 29;
					irisParam.minPossibleIrisDist = 2;
					irisParam.maxPossibleIrisDist = 42;
					irisParam.minIrisDist = 15;
					irisParam.maxIrisDist = 29;
					irisParam.suitablePosDist = 22;
				}
			} else if(modelName.equals(ModelConstant.MODEL_USB_21B)){
				irisParam.minSelfPosDist = 45;
				irisParam.maxSelfPosDist = 65;
				irisParam.minPossibleIrisDist = 35;
				irisParam.maxPossibleIrisDist = 75;
				irisParam.minIrisDist = 45;
				irisParam.maxIrisDist = 65;
				irisParam.suitablePosDist = 55;
				irisParam.minIrisD4ID = 5;
			} else if(modelName.equals(ModelConstant.MODEL_USB_DOUBLE)){
				irisParam.minSelfPosDist = 48;
				irisParam.maxSelfPosDist = 62;
				irisParam.minPossibleIrisDist = 35;
				irisParam.maxPossibleIrisDist = 75;
				irisParam.minIrisDist = 48;
				irisParam.maxIrisDist = 62;
				irisParam.suitablePosDist = 55;
				irisParam.minIrisD4ID = 5;
			}
		}
		// Returns the constant's own IrisParam, not a copy, so later calls for this constant
		// change the object the caller holds.
		return irisParam;
	}
	
}
