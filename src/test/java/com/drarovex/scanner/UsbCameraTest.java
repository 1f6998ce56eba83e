/*
 * Robolectric tests that plug a fake USB device into the shadow UsbManager, with or without
 * permission. They build an IrisScannerImpl around a recording preview callback and then play the
 * device's side through the RawUVCCamera reached via CameraManager. Events from both callbacks go,
 * as strings and in arrival order, into calls, which each test compares whole or filtered.
 * Exposure of frames, pitch-roll, lamps, buzzer and detach are all driven this way.
 * Config.DEVICE_RAW_USBCAMERA and the current EnumDeviceType are static and survive a test, so
 * tearDown restores them.
 */
package com.drarovex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.drarovex.FaceFrames;
import com.drarovex.Rig;
import com.drarovex.irisalgo.util.Config;
import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.sc.dm.IdentifyParams;
import com.drarovex.scanner.callback.CameraPreviewCallback;
import com.drarovex.scanner.callback.IrisProcessCallback;
import com.drarovex.scanner.model.CameraManager;
import com.drarovex.scanner.model.EyePosition;
import com.drarovex.scanner.model.IrisScannerImpl;
import com.serenegiant.usb.RawUVCCamera;
import com.serenegiant.usb.UVCCamera;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The USB camera wrappers as a caller drives them, with a played device behind the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UsbCameraTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Only frame size is recorded, not content; only the enroll completion is recorded among the
     * process events.
     */
    private final List<String> calls = new ArrayList<>();
    private IrisScannerImpl scanner;
    private UsbDevice device;

    private final CameraPreviewCallback.UVCPreviewCallback uvcCallback = new CameraPreviewCallback.UVCPreviewCallback() {
        public void onPreviewFrame(byte[] gray, int width, int height) { calls.add("frame " + width + "x" + height); }
        public void onCameraConnected() { calls.add("connected"); }
        public void onCameraDisconnected() { calls.add("disconnected"); }
        public void onCameraDettached() { calls.add("dettached"); }
        public void onDeviceFlip(boolean flipped) { calls.add("flip " + flipped); }
    };

    private final IrisProcessCallback processCallback = new IrisProcessCallback() {
        public void onAlgoExit() { }
        public void onEnrollProgress(int progress, int leftTimes, int rightTimes) { }
        public void onEnrollComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs) { calls.add("enrolled " + result); }
        public void onIdentifyComplete(int result, int eye, int positionID) { }
        public void onEyeDetected(boolean detected, EyePosition left, EyePosition right, int distance) { }
        public void onUIStatusUpdate(int status) { }
    };

    @After
    public void tearDown() {
        if (scanner != null) {
            scanner.release();
        }
        // uvcCameraConnectsAndPreviews turns this off to get the UVC camera; it is set back so
        // later tests take the raw path again.
        Config.DEVICE_RAW_USBCAMERA = true;
        EnumDeviceType.setCurrentDevice(null);
    }

    /* Plugs in the device, builds the scanner and resumes it; returns the wrapper's camera. */
    private RawUVCCamera connect(int vendorId, int productId, boolean hasPermission) {
        device = Rig.usbDevice(vendorId, productId);
        // The hasPermission flag decides what UsbManager.hasPermission answers for this device.
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, hasPermission);
        // The scanner is built only once, so a second connect in the same test reuses it and
        // simply resumes it again.
        if (scanner == null) {
            scanner = new IrisScannerImpl(context, uvcCallback);
        }
        scanner.resume();
        // Runs the work that resume and the broadcasts posted to the main looper, so the
        // connection has settled before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return camera();
    }

    private static RawUVCCamera camera() {
        // The camera comes from the CameraManager singleton and is null after a detach.
        return (RawUVCCamera) CameraManager.getInstance().getCamera().getCamera();
    }

    private boolean startTask() {
        // Mode 0 enroll; the return value tells whether the task actually started, which it does
        // not while no camera is connected.
        scanner.doEnrollTask(new EnrollParams(0, 0, 0), processCallback);
        return scanner.isActive();
    }

    @Test
    public void connectsOncePermitted() {
        connect(0x04b4, 0x8613, false);
        // Without permission no camera opens and only "disconnected" is reported.
        assertFalse(startTask());
        assertEquals(Arrays.asList("disconnected"), calls);

        connect(0x04b4, 0x8613, true);
        // Vendor 0x04b4 with product 0x8613 is taken as USB_100E_R.
        assertEquals(EnumDeviceType.USB_100E_R, EnumDeviceType.getCurrentDevice());
        assertEquals(Arrays.asList("disconnected", "connected"), calls);
    }

    @Test
    public void previewFrameReachesCallback() {
        RawUVCCamera camera = connect(0x04b4, 0x8613, true);
        assertTrue(startTask());
        // Starting the task set the preview to 1920×1080.
        assertEquals(1920, camera.getPreviewWidth());
        assertEquals(1080, camera.getPreviewHeight());

        // A frame of 1920 × 1080 × 3 / 2 = 3110400 bytes reaches the callback as 480×270, a
        // quarter of each side.
        camera.feedFrame(new byte[1920 * 1080 * 3 / 2]);
        assertTrue(calls.contains("frame 480x270"));
    }

    @Test
    public void taskResultsLightTheLampWithItsBuzzer() {
        RawUVCCamera camera = connect(0x04b4, 0x8613, true);
        assertTrue(startTask());
        // Feeds at most 10 frames of person 1, stopping early once the enroll ends.
        for (int frame = 0; frame < 10 && scanner.isActive(); frame++) {
            camera.feedFrame(Rig.face(1, frame));
        }
        assertFalse(scanner.isActive());
        // The buzzer keeps only the last value set, so each check reads the value set by the task
        // just finished.
        assertEquals(1279, camera.getBuzzer());

        // identify with no features fails at once
        scanner.doIdentifyTask(new IdentifyParams(0, 1, 0), null);
        assertEquals(43520, camera.getBuzzer());
        // Each result turns lamp 6 off and then switches one lamp on and off: lamp 2 after the
        // enroll, lamp 1 after the failed identify.
        assertEquals(Arrays.asList("lamp 6 off", "lamp 2 on", "lamp 2 off", "lamp 6 off", "lamp 1 on", "lamp 1 off"),
                camera.getLampHistory());
    }

    @Test
    public void pitchRollReportsFlip() {
        RawUVCCamera camera = connect(0x04b4, 0x8613, true);
        startTask();
        camera.setPitchRoll(0);
        camera.feedFrame(new byte[1920 * 1080]);
        // Pitch-roll 0 and then 45 over ten frames give one flip report per change, not one per
        // frame.
        camera.setPitchRoll(45);
        for (int i = 0; i < 10; i++) {
            camera.feedFrame(new byte[1920 * 1080]);
        }
        // Keeps only the flip events.
        calls.removeIf(call -> !call.startsWith("flip"));
        assertEquals(Arrays.asList("flip true", "flip false"), calls);
    }

    @Test
    public void detachClosesCamera() {
        connect(0x04b4, 0x8613, true);
        // Sends the detach through the monitor's receiver; afterwards CameraManager holds no
        // camera.
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(camera());
        assertEquals(Arrays.asList("connected", "dettached"), calls);
    }

    @Test
    public void uvcCameraConnectsAndPreviews() {
        Config.DEVICE_RAW_USBCAMERA = false;
        RawUVCCamera camera = connect(0x228, 0x2015, true);
        assertTrue(camera instanceof UVCCamera);
        // With the raw flag off, vendor 0x228 with product 0x2015 opens a UVCCamera and is taken
        // as USB_UVC100.
        assertEquals(EnumDeviceType.USB_UVC100, EnumDeviceType.getCurrentDevice());
        assertTrue(startTask());
        assertEquals(1920, camera.getPreviewWidth());

        camera.feedFrame(new byte[1920 * 1080]);
        // The device was permitted from the start, so no "disconnected" comes before "connected".
        assertEquals(Arrays.asList("connected", "frame 480x270"), calls);

        // this near-eye camera sees irises of about its default radius, 30 at the preview's scale
        for (int frame = 0; frame < 10 && scanner.isActive(); frame++) {
            camera.feedFrame(FaceFrames.face(1920, 1080, 1, frame, 600, 1320, 540, 120));
        }
        // Result 0, as in the task tests, means the enroll succeeded.
        assertTrue(calls.contains("enrolled 0"));
    }
}
