/*
 * Checks device-specific behaviour of the scanner: camera controls through the CameraManager
 * singleton, flash LED paths per EnumDeviceType, auto exposure, device detection from Build and
 * USB IDs, iris parameter blocks, and DnSmpDetect's algorithm parameters. Each test gets a fresh
 * Rig, whose scanner opens the camera, and tearDown releases it and clears the current device.
 * Because CameraManager, DnSmpDetect and the current device are shared singletons, a test that
 * switches device or closes the camera relies on tearDown to undo it.
 */
package com.drarovex.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.util.Log;

import com.drarovex.Rig;
import com.drarovex.detect.DnSmpDetect;
import com.drarovex.ia.state.EnrIdenState;
import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.scanner.model.CameraManager;
import com.drarovex.scanner.util.InfraredLedManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    private Rig rig;
    private CameraManager cm;

    @Before
    public void setUp() {
        rig = new Rig();
        cm = CameraManager.getInstance();
    }

    @After
    public void tearDown() {
        rig.scanner.release();
        // Clearing the current device makes the next getCurrentDevice detect again from Build, as
        // detect relies on.
        EnumDeviceType.setCurrentDevice(null);
    }

    private static List<String> logs() {
        // Only the message text of each captured log line, so assertions can compare whole
        // strings.
        return ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.toList());
    }

    /**
     * Sets the Build model and ID the detection reads, then clears the cached device so the next
     * lookup detects again.
     */
    private static void detect(String model, String id) {
        ShadowBuild.setModel(model);
        ShadowBuild.setId(id);
        EnumDeviceType.setCurrentDevice(null);
    }

    @Test
    public void cameraControlsReachTheCamera() {
        // Values outside the brightness range are stored at its ends: 20 reads back as 6 and -30
        // as -6.
        cm.setCameraBrightness(20);
        assertEquals(6, cm.getCameraBrightness());
        cm.setCameraBrightness(-30);
        assertEquals(-6, cm.getCameraBrightness());

        // On the default device the flash LED is the camera torch flash mode.
        cm.openFlashLED(0);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, rig.camera().getParameters().getFlashMode());
        cm.closeFlashLED(0);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, rig.camera().getParameters().getFlashMode());

        assertEquals(1920, cm.getPreviewWidth());
        assertEquals(1080, cm.getPreviewHeight());
        // The rotation angle follows the current device: 0 on the default device, 270 on XM_NOTE2.
        assertEquals(0, cm.getCameraRotateAngle());
        EnumDeviceType.setCurrentDevice(EnumDeviceType.XM_NOTE2);
        assertEquals(270, cm.getCameraRotateAngle());

        // a closed camera takes no control
        EnumDeviceType.setCurrentDevice(EnumDeviceType.HCTX_LS_5512);
        // After closeCamera the controls below must not throw, and brightness then reads as 0.
        cm.getCamera().closeCamera();
        cm.openFlashLED(0);
        cm.updateAEandGain(900, 20f);
        assertEquals(0, cm.getCameraBrightness());
    }

    @Test
    public void flashLedOfOtherDevicesGoesToTheirNodesBroadcastsAndCommands() {
        // The device nodes do not exist on the test host, so each write fails and FileUtil logs
        // the value, the node and a NoSuchFileException; the log lines are the only trace of which
        // node got which value.
        EnumDeviceType.setCurrentDevice(EnumDeviceType.GM_12E);
        cm.openFlashLED(0);
        cm.closeFlashLED(0);
        EnumDeviceType.setCurrentDevice(EnumDeviceType.YMCX_SP9832A);
        cm.openFlashLED(0);
        EnumDeviceType.setCurrentDevice(EnumDeviceType.Jiaotu_tc);
        cm.openFlashLED(0);
        String failed = " failed: java.nio.file.NoSuchFileException";
        // containsAll ignores order and other log lines: GM_12E writes 300 to open and 0 to close,
        // YMCX_SP9832A writes 1 to the gpio flash_mode node, and Jiaotu_tc writes 1 to the
        // InfraredLedManager node.
        assertTrue(logs().containsAll(List.of(
                "writeIntParamToFile 300 to /dev/iris_led" + failed + ": /dev/iris_led",
                "writeIntParamToFile 0 to /dev/iris_led" + failed + ": /dev/iris_led",
                "writeIntParamToFile 1 to /sys/bus/platform/drivers/gpio_ctrl/flash_mode" + failed
                        + ": /sys/bus/platform/drivers/gpio_ctrl/flash_mode",
                "writeIntParamToFile 1 to " + InfraredLedManager.LED_NODE + failed + ": " + InfraredLedManager.LED_NODE)));

        EnumDeviceType.setCurrentDevice(EnumDeviceType.msm8916_64);
        cm.closeFlashLED(0);
        // msm8916_64 switches the LED by broadcast rather than a node; get(0) takes the first
        // broadcast sent in this test.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.sim.cit.irled_switch", intent.getAction());
        assertEquals("off", intent.getStringExtra("irled_switch"));

        EnumDeviceType.setCurrentDevice(EnumDeviceType.BH_L1860);
        cm.closeFlashLED(0);
        // the brightness node is not there: the shell says so
        String run = logs().stream().filter(m -> m.startsWith("closeFlashLED execCommand 2")).findFirst().get();
        // The negated OR requires both a non-zero exit code and a non-empty error message in the
        // logged result.
        assertFalse(run, run.contains("result:0,") || run.endsWith("emsg:"));
    }

    @Test
    public void darkFramesRaiseExposureOnADeviceWithARange() {
        // Every byte, Y and chroma, is 40.
        byte[] dark = new byte[1920 * 1080 * 3 / 2];
        java.util.Arrays.fill(dark, (byte) 40);
        rig.scanner.doEnrollTask(new EnrollParams(3, 0, 0), rig);
        rig.feed(dark);
        // On the default device a dark frame leaves the shutter-speed parameter unset.
        assertNull(rig.camera().getParameters().get("shutter-speed"));
        rig.scanner.release();

        detect("C86G", "MRA58K");
        assertEquals(EnumDeviceType.LONGKE, EnumDeviceType.getCurrentDevice());
        // A new Rig is built after detection so its scanner starts on LONGKE; the first Rig was
        // released above and tearDown releases this one.
        rig = new Rig();
        rig.scanner.doEnrollTask(new EnrollParams(3, 0, 0), rig);
        rig.feed(dark);
        int first = rig.camera().getParameters().getInt("shutter-speed");
        rig.feed(dark);
        // The first dark frame sets a shutter speed above 1000 and the second raises it again, so
        // exposure keeps climbing while frames stay dark.
        assertTrue(first > 1000 && rig.camera().getParameters().getInt("shutter-speed") > first);
    }

    @Test
    public void devicesAreToldFromBuildAndUsbIds() {
        detect("Lenovo S1c50", "ANY");
        assertEquals(EnumDeviceType.S1, EnumDeviceType.getCurrentDevice());
        // For model C70 the Build ID decides: MRA58K gives CW_C70, NRD90M falls back to DEFAULT.
        detect("C70", "MRA58K");
        assertEquals(EnumDeviceType.CW_C70, EnumDeviceType.getCurrentDevice());
        detect("C70", "NRD90M");
        assertEquals(EnumDeviceType.DEFAULT, EnumDeviceType.getCurrentDevice());

        // A USB match also becomes the current device, and an unmatched vendor ID with the same
        // product ID yields DEFAULT and makes that current.
        assertEquals(EnumDeviceType.USB_100E_R, EnumDeviceType.createEnumDeviceFromUsbDevice(Rig.usbDevice(0x04b4, 0x8613)));
        assertEquals(EnumDeviceType.USB_100E_R, EnumDeviceType.getCurrentDevice());
        assertEquals(EnumDeviceType.DEFAULT, EnumDeviceType.createEnumDeviceFromUsbDevice(Rig.usbDevice(0x1234, 0x8613)));
        assertEquals(EnumDeviceType.DEFAULT, EnumDeviceType.getCurrentDevice());
    }

    @Test
    public void irisParamBlocksFollowTheModes() {
        // Arrays list minIrisD4ID, maxIrisD4ID, minSelfPosDist, maxSelfPosDist and
        // suitablePosDist; with second argument 1 the minimum iris value drops from 22 to 10 and
        // the distance window ends at 50.
        EnumDeviceType.IrisParam p = EnumDeviceType.DEFAULT.setIrisParam(0, -1);
        assertArrayEquals(new int[]{22, 70, 18, 65, 29}, new int[]{p.minIrisD4ID, p.maxIrisD4ID, p.minSelfPosDist, p.maxSelfPosDist, p.suitablePosDist});
        p = EnumDeviceType.DEFAULT.setIrisParam(1, 0);
        assertArrayEquals(new int[]{22, 70, 16, 70, 30}, new int[]{p.minIrisD4ID, p.maxIrisD4ID, p.minSelfPosDist, p.maxSelfPosDist, p.suitablePosDist});
        p = EnumDeviceType.DEFAULT.setIrisParam(0, 1);
        assertArrayEquals(new int[]{10, 70, 30, 50, 40}, new int[]{p.minIrisD4ID, p.maxIrisD4ID, p.minSelfPosDist, p.maxSelfPosDist, p.suitablePosDist});
        p = EnumDeviceType.DEFAULT.setIrisParam(1, 1);
        assertArrayEquals(new int[]{10, 70, 20, 50, 35}, new int[]{p.minIrisD4ID, p.maxIrisD4ID, p.minSelfPosDist, p.maxSelfPosDist, p.suitablePosDist});
    }

    @Test
    public void algorithmParametersAreSetReadAndChecked() {
        DnSmpDetect d = DnSmpDetect.getInstance();
        // Parameters 3 to 15 except 4 take 7 with return 0 and read 7 back.
        for (int param = 3; param <= 15; param++) {
            if (param != 4) {
                assertEquals(0, d.ISAP(param, 7));
                assertEquals(7, d.gAP(param));
            }
        }
        // -2174 is the rejection code: indices 0 and 16 are out of range for both set and get, and
        // work mode 2 refuses the value 5.
        assertEquals(-2174, d.ISAP(0, 1));
        assertEquals(-2174, d.ISAP(16, 1));
        assertEquals(-2174, d.gAP(16));
        assertEquals(-2174, d.ISAP(2, 5));
        // Parameter 15 accepts 0 but reads back as 1.
        assertEquals(0, d.ISAP(15, 0));
        assertEquals(1, d.gAP(15));

        // a work-mode change resets the distance window set before it
        d.ISAP(8, 40);
        d.ISAP(2, 0);
        // After the work mode is set to 0, parameter 8 reads 18 instead of the 40 set just before.
        assertEquals(18, d.gAP(8));
        assertEquals(0, d.gAP(2));

        // a work-mode change is refused while a task runs, and the task keeps its state
        rig.scanner.doEnrollTask(new EnrollParams(IKALGConstant.IR_IM_EYE_BOTH, 0, 0), rig);
        // ieis of EnrIdenState reads 1 while the enroll task runs; stopAlgo ends it before the
        // device switch below.
        assertEquals(-2174, d.ISAP(2, 1));
        assertEquals(0, d.gAP(2));
        assertEquals(1, EnrIdenState.getInstance().ieis);
        rig.scanner.stopAlgo();

        EnumDeviceType.setCurrentDevice(EnumDeviceType.FZ_LT_8001);
        d.ISAP(2, 0);
        // On FZ_LT_8001, 20000 is the highest brightness counted as normal, and negative values
        // are not.
        assertTrue(d.isNormalBrightness(20000));
        assertFalse(d.isNormalBrightness(20001));
        assertFalse(d.isNormalBrightness(-1));

        // the default device mirrors the region
        int[] argb = new int[4];
        d.gbmp(new byte[]{10, 20, 30, 40, 50, 60, 70, 80}, 0, 0, 4, 2, 4, 1, argb, 0, 0);
        // Only the first row of four bytes lands in argb, in reverse order, each byte copied into
        // red, green and blue with alpha 0xff: byte 40 becomes 0xff282828.
        assertArrayEquals(new int[]{0xff282828, 0xff1e1e1e, 0xff141414, 0xff0a0a0a}, argb);
    }
}
