/*
 * Drives an infrared sensor through the legacy android.hardware.Camera API, with many steps
 * branching on EnumDeviceType.getCurrentDevice(). openCamera opens the camera id of the current
 * device type, applies the last AE and gain from DnSmpDetect, then sets the preview size and
 * device-specific keys and binds an offscreen SurfaceTexture. startPreview opens the camera if
 * needed and attaches previewCallback, which hands each frame to the PreviewFrameListener with
 * this wrapper as its source. The previewing flag keeps start and stop from repeating work, and
 * closeCamera resets it so a reopened camera gets its callback again. Flash and exposure calls
 * take the first matching device branch and otherwise fall back to camera flash parameters.
 */
package com.drarovex.scanner.model;

import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.drarovex.detect.DnSmpDetect;
import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.irisalgo.util.FileUtil;
import com.drarovex.scanner.ck.PreviewFrameListener;
import com.drarovex.scanner.md.PreviewFrame;
import com.drarovex.scanner.util.InfraredLedManager;
import com.drarovex.scanner.util.ShellUtils;

import java.util.List;

@SuppressWarnings("deprecation")
final class IrCameraWrapper extends PreviewFrame {
    private Context context;
    private Camera camera;
    private EnumDeviceType deviceType;

    private PreviewFrameListener imageCallback;
    private SurfaceTexture previewTexture;

    /**
     * -1 marks that no AE or gain has been set yet; updateAEandGain stores values here before any
     * camera check, so getAE and getGain report the last requested values even with the camera
     * closed.
     */
    private int ae = -1;
    private float gain = -1.0F;
    private int cameraId;
    /**
     * True between a startPreview that reached the camera and the next stopPreview or closeCamera;
     * it keeps starting or stopping from running twice.
     */
    private boolean previewing;


    public IrCameraWrapper(Context _context, PreviewFrameListener _imageCallback) {
        context = _context;
        imageCallback = _imageCallback;
        // The legacy Camera API needs a preview target before frames flow; this offscreen texture
        // fills that role, while frames themselves are taken from the preview callback.
        previewTexture = new SurfaceTexture(0);

        deviceType = EnumDeviceType.getCurrentDevice();
        cameraId = deviceType.getCameraId();
    }

    @Override
    public final void openCamera() {
        // Re-read on every open so a change of current device type selects the matching camera id.
        cameraId = deviceType.getCameraId();
        if (camera == null) {
            camera = Camera.open(cameraId);// 0-rear,1-front    
        }
        // Runs before the parameter setup below; most device branches need an open camera, but one
        // device type writes its shutter and gain files without it.
        updateAEandGain(DnSmpDetect.getInstance().lastAE, DnSmpDetect.getInstance().lastGain);

        if (camera != null) {
            updateCameraParameters();
        }

        Log.d("iris_info_v",
                "IRCameraWrapper openCamera mCameraID:" + cameraId +
                        ", device:" + deviceType.getModelName() +
                        ", ae:" + DnSmpDetect.getInstance().lastAE + ", gain:" + DnSmpDetect.getInstance().lastGain);
    }

    @Override
    public final void closeCamera() {
        if (camera != null) {
            // Preview is stopped and the callback cleared before release so no frame arrives for a
            // released camera; previewing is reset so the next startPreview attaches the callback
            // again.
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    @Override
    public final boolean startPreview() {
        super.startPreview();

        if (!previewing) {
            if (camera == null) { //防止用户APP没有打开相机
                openCamera();
            }

            if (camera != null) {
                // The callback is attached on every start because stopPreview and closeCamera
                // detach it.
                camera.setPreviewCallback(previewCallback);

                camera.startPreview();
                previewing = true;
            }
        }

        // Returns true on every path, including when camera is still null after openCamera.
        return true;
    }

    @Override
    public final boolean stopPreview() {
        super.stopPreview();

        if (previewing) {
            // The flag is cleared even when camera is null, so a later startPreview will try to
            // start again.
            previewing = false;
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
            }
        }

        return true;
    }

    @Override
    public final void openFlashLED(int lampFlags) {
        // Branches are checked in order and the first match returns; some device types do nothing,
        // others switch the LED through a helper, a broadcast, a sysfs path or a device file, and
        // the last ones set camera parameters.
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.JiaWeiA780)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.DHHT_UVC)) {
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.Jiaotu_tc)) {
            InfraredLedManager.setInfraredLedOn();
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.msm8916_64)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.E601)) {
            Intent it = new Intent("com.sim.cit.irled_switch");
            it.putExtra("irled_switch", "on");
            context.sendBroadcast(it);
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_GM02A_1)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_GM02A)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_GM01A)) {
            // no flash control on these devices
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.YMCX_SP9832A)) {
            InfraredLedManager.openFlashMode("/sys/bus/platform/drivers/gpio_ctrl/flash_mode");
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_12E)) {
            FileUtil.writeIntParamToFile(300, "/dev/iris_led");
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.HCTX_LS_5512)) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            // The later setFlashMode replaces the earlier one, so torch mode is what setParameters
            // sends, together with the shutter-speed and analog-gain string keys.
            parameters.setFlashMode("on");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            parameters.set("shutter-speed", 935);
            parameters.set("analog-gain", 25);
            camera.setParameters(parameters);
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.MT_MT_TDI_4G)) {
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode("on");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            parameters.set("shutter-speed", 1300);
            parameters.set("analog-gain", 13);
            camera.setParameters(parameters);
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.LONGKE)) {
            if (camera != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode("on");
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                parameters.set("analog-gain", 50);
                camera.setParameters(parameters);
            }
            return;
        }
        
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.BH_L1860)) {
            // run the LED commands first as root, then without root
            int level = EnumDeviceType.getCurrentDevice().getIntParam();
            String command = "echo " + level + " > /sys/module/board_mplus_v3/parameters/ir_time";
            ShellUtils.CommandResult result = ShellUtils.execCommand(command, true);
            Log.i("iris_info", "openFlashLED execCommand level " + level + " result:" + result.result + ", emsg:" + result.errorMsg);
            result = ShellUtils.execCommand("echo 1 >/sys/class/leds/flashlight/brightness", true);
            Log.i("iris_info", "openFlashLED execCommand brightness result:" + result.result + ", emsg:" + result.errorMsg);

            result = ShellUtils.execCommand("echo " + level + " > /sys/module/board_mplus_v3/parameters/ir_time", false);
            Log.i("iris_info", "openFlashLED execCommand level " + level + " result:" + result.result + ", emsg:" + result.errorMsg);
            result = ShellUtils.execCommand("echo 1 >/sys/class/leds/flashlight/brightness", false);
            Log.i("iris_info", "openFlashLED execCommand  brightness result:" + result.result + ", emsg:" + result.errorMsg);
            return;
        }
        
        // Fallback for any device type not matched above; it does nothing while the camera is
        // closed.
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode("on");
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(parameters);
        }
    }

    @Override
    public final void closeFlashLED(int lampFlags) {
        // Uses the same order of device checks as openFlashLED; device types with no branch of
        // their own here fall through to the flash-mode off at the end.
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.JiaWeiA780)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.DHHT_UVC)) {
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.Jiaotu_tc)) {
            InfraredLedManager.setInfraredLedOff();
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.msm8916_64)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.E601)) {
            Intent it = new Intent("com.sim.cit.irled_switch");
            it.putExtra("irled_switch", "off");
            context.sendBroadcast(it);
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.YMCX_SP9832A)) {
            InfraredLedManager.closeFlashMode("/sys/bus/platform/drivers/gpio_ctrl/flash_mode");
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_12E)) {
            FileUtil.writeIntParamToFile(0, "/dev/iris_led");
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.BH_L1860)) {
            ShellUtils.CommandResult result = ShellUtils.execCommand("echo 0 >/sys/class/leds/flashlight/brightness", true);
            Log.i("iris_info", "closeFlashLED execCommand 1 result:" + result.result + ", emsg:" + result.errorMsg);

            result = ShellUtils.execCommand("echo 0 >/sys/class/leds/flashlight/brightness", false);
            Log.i("iris_info", "closeFlashLED execCommand 2 result:" + result.result + ", emsg:" + result.errorMsg);
            return;
        }

        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode("off");
            camera.setParameters(parameters);
        }
    }

    @Override
    public final int getAE() {
        return ae;
    }

    @Override
    public final float getGain() {
        return gain;
    }


    @Override
    public final void updateAEandGain(int _ae, float _gain) {
        this.ae = _ae;
        this.gain = _gain;

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.OP_R11)) {
            if (camera == null) {
                return;
            }
            // AE in the high bits, gain * 10 in the low byte
            int exposure = (ae << 8) |
                    (((int) (gain * 10.0F)) & 0xff);
            // Example: ae 100 and gain 2.5 give (100 << 8) | 25 = 25625; the & 0xff keeps only the
            // low byte, so a gain of 30 puts 300 & 0xff = 44 there. The packed value is sent as
            // the exposure compensation.
            Camera.Parameters parameters = camera.getParameters();
            parameters.setExposureCompensation(exposure);
            camera.setParameters(parameters);

            return;
        }
        
        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_12E)) {
            // These are written straight to device files, so unlike the branches below this works
            // with the camera closed; the cast truncates the gain, so 2.9 becomes 2.
            FileUtil.writeIntParamToFile(ae, "/dev/iris_shutter");

            FileUtil.writeIntParamToFile((int) gain, "/dev/iris_gain");
            return;
        }

        // The device types below write to the camera, so a closed camera stops here.
        if (camera == null) {
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.FST_FJDEV048)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.HCTX_LS_5512)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C70)
                || EnumDeviceType.isSpecificDevice(EnumDeviceType.CW_C71)
                ) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("shutter-speed", ae);
            parameters.set("analog-gain", (int) gain);
            camera.setParameters(parameters);
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.MT_MT_TDI_4G)) {
            Camera.Parameters parameters = camera.getParameters();
            // This device type ignores the passed values and sends its configured default AE and
            // gain, while the ae and gain fields still hold the passed ones.
            parameters.set("shutter-speed", EnumDeviceType.MT_MT_TDI_4G.deviceParam.configDefaultAE);
            parameters.set("analog-gain", EnumDeviceType.MT_MT_TDI_4G.deviceParam.configDefaultGain);
            camera.setParameters(parameters);
            return;
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.LONGKE)) {
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("shutter-speed", ae);
            parameters.set("analog-gain", (int) gain);
            camera.setParameters(parameters);
            return;
        }
    }

    @Override
    public final void release() {
        super.release();

        // The camera is released by closeCamera; here only the preview texture is released.
        imageCallback = null;
        // After this the wrapper has no texture and no callbacks, so it must not be started again.
        previewCallback = null;
        previewTexture.release();
        previewTexture = null;
    }

    @Override
    public final int getPreviewHeight() {
        // Sizes come from the device type, not from the camera, so they are available before
        // openCamera; 0 when no device type is known.
        return deviceType != null ? deviceType.getPreviewHeight() : 0;
    }

    @Override
    public final int getPreviewWidth() {
        return deviceType != null ? deviceType.getPreviewWidth() : 0;
    }

    @Override
    public final void reconnect() {
        super.reconnect();
    }

    @Override
    public final void pause() {
        super.pause();
    }

    @Override
    public final void setCameraBrightness(int brightness) {
        if (camera == null) {
            return;
        }
        
        Camera.Parameters params = camera.getParameters();
        // The request is clamped to the camera's supported range; with a range of -12 to 12, a
        // request of 20 becomes 12 and -30 becomes -12.
        int maxBrightness = params.getMaxExposureCompensation();
        int minBrightness = params.getMinExposureCompensation();
        brightness = brightness < minBrightness ? minBrightness : brightness;
        brightness = brightness > maxBrightness ? maxBrightness : brightness;
        params.setExposureCompensation(brightness);
        camera.setParameters(params);
    }

    @Override
    public final int getCameraBrightness() {
        // Returns 0 while the camera is closed, the same as a real setting of 0.
        return camera != null ? camera.getParameters().getExposureCompensation() : 0;
    }

    @Override
    public final Object getCamera() {
        return camera;
    }

    private void updateCameraParameters() {
        // Refreshes deviceType so the preview size below matches the current device.
        deviceType = EnumDeviceType.getCurrentDevice();
        
        Log.d("iris_info_v",
                "IRCameraWrapper updateCameraParameters device:" + deviceType.getModelName() + ", width:" + deviceType.getPreviewWidth());
        
        Camera.Parameters cp = camera.getParameters();
        // The supported picture sizes are only logged; nothing here picks one from the list.
        List<Camera.Size> psList = cp.getSupportedPictureSizes();
        for (int i = 0; i < psList.size(); i++) {
            Camera.Size size = psList.get(i);
            Log.d("iris_device", "IRCameraWrapper updateCameraParameters"
                    + " getSupportedPictureSizes" + " width:" + size.width + ", height:" + size.height);
        }
        
        cp.setPreviewSize(deviceType.getPreviewWidth(), deviceType.getPreviewHeight());

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.VIVO_X9)) {
            cp.setPictureSize(3264, 2448);
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.OP_R11)) {
            //zsl
            cp.set("zsl", "off");
            cp.set("rdi-mode", "enable");
        }

        if (EnumDeviceType.isSpecificDevice(EnumDeviceType.GM_12E)) {
            cp.set("orientation", "portrait");
        }
        
        camera.setParameters(cp);

        try {
            // setPreviewTexture can throw an IOException; it is printed and swallowed, so
            // openCamera still completes.
            camera.setPreviewTexture(previewTexture);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Passes each preview frame on to the image callback while preview is running.
    private Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        // Frames that arrive once isStopPreview reports true are dropped; otherwise the data array
        // from Camera is passed on without copying.
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (isStopPreview()) {
                return;
            }
            
            if (imageCallback != null) {
                imageCallback.onPreviewFrame(data, IrCameraWrapper.this);
            }
        }
    };


}
