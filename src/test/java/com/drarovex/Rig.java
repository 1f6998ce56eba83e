/*
 * A test harness that owns one IrisScannerImpl on the Robolectric application and serves as its
 * process, capture and preview callback. Every event the scanner reports lands in a public field
 * or list that the tests assert on afterwards. Frames enter through feed, which fires the preview
 * callback of the camera held by CameraManager, and the scanner calls back into this object while
 * that frame is handled.
 */
package com.drarovex;

import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.scanner.callback.CameraPreviewCallback;
import com.drarovex.scanner.callback.IrisCaptureCallback;
import com.drarovex.scanner.callback.IrisProcessCallback;
import com.drarovex.scanner.model.CameraManager;
import com.drarovex.scanner.model.EyePosition;
import com.drarovex.scanner.model.IrisScannerImpl;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * A scanner on the current device with a caller that records what it is told.
 */
public class Rig implements IrisProcessCallback, IrisCaptureCallback, CameraPreviewCallback {
    /**
     * Marks result as having no completion reported yet, so a real code of 0 can be told apart
     * from no callback at all.
     */
    public static final int NONE = Integer.MIN_VALUE;

    /**
     * Created during Rig construction with this object as the preview callback;
     * FrameProcessingTest shows that this already opens the camera on the default device.
     */
    public final IrisScannerImpl scanner = new IrisScannerImpl(RuntimeEnvironment.getApplication(), this);
    /**
     * Enroll progress is stored as {progress, leftTimes, rightTimes} and capture progress as
     * {progress, eye, leftOrRight} in the same list.
     */
    public final List<int[]> progress = new ArrayList<>();
    public final List<Integer> statuses = new ArrayList<>();
    public int result = NONE;
    public int eye;
    public int position;
    public EnrFeatrueStruct left;
    public EnrFeatrueStruct right;
    public int exits;
    public EyePosition leftEye;
    public EyePosition rightEye;
    public int distance;
    public byte[] gray;
    public int width;
    public int height;
    public int previews;

    /**
     * Same geometry as ReadmeExample: eyes at columns 600 and 1320, row 540, radius 100, which
     * FrameProcessingTest reads as about 30 cm.
     */
    public static byte[] face(long person, long frame) {
        return FaceFrames.face(1920, 1080, person, frame, 600, 1320, 540, 100);
    }

    /**
     * Only the vendor and product IDs vary, which is what device detection from USB looks at in
     * DeviceTest; path, names, serial and flags are fixed.
     */
    public static UsbDevice usbDevice(int vendorId, int productId) {
        return new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0, "Maker", "Scanner",
                "1.0", new UsbConfiguration[0], "SN", false, false, false, false, false)
                .build(new IUsbSerialReader.Default());
    }

    public Camera camera() {
        // Resolved on each call from the CameraManager singleton, so it follows a camera reopened
        // after pause or close.
        return (Camera) CameraManager.getInstance().getCamera().getCamera();
    }

    public void feed(byte[] frame) {
        shadowOf(camera()).invokePreviewCallback(frame);
    }

    /* Feeds frames of a person until the task ends, at most max */
    public void feedUntilDone(long person, int max) {
        // The frame index i seeds only the noise, so every frame shows the same person with fresh
        // sensor noise.
        for (int i = 0; i < max && scanner.isActive(); i++) {
            feed(face(person, i));
        }
    }

    public int lastStatus() {
        // Throws IndexOutOfBoundsException when no status has been reported yet.
        return statuses.get(statuses.size() - 1);
    }

    @Override
    public void onPreviewFrame(byte[] gray, int width, int height) {
        // Keeps its own copy, so the stored preview does not depend on the array the scanner
        // passed in.
        this.gray = gray.clone();
        this.width = width;
        this.height = height;
        previews++;
    }

    @Override
    public void onAlgoExit() {
        exits++;
    }

    @Override
    public void onEnrollProgress(int progress, int leftTimes, int rightTimes) {
        this.progress.add(new int[]{progress, leftTimes, rightTimes});
    }

    @Override
    public void onCaptureProgress(int progress, int eye, int leftOrRight) {
        this.progress.add(new int[]{progress, eye, leftOrRight});
    }

    @Override
    public void onEnrollComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs) {
        // Enroll and capture completions share result, left and right; the third structure is not
        // kept.
        onCaptureComplete(result, lfs, rfs, cfs);
    }

    @Override
    public void onCaptureComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs) {
        this.result = result;
        left = lfs;
        right = rfs;
    }

    @Override
    public void onIdentifyComplete(int result, int eye, int positionID) {
        this.result = result;
        this.eye = eye;
        position = positionID;
    }

    @Override
    public void onEyeDetected(boolean detected, EyePosition left, EyePosition right, int distance) {
        leftEye = left;
        rightEye = right;
        this.distance = distance;
    }

    @Override
    public void onUIStatusUpdate(int status) {
        statuses.add(status);
    }
}
