/*
 * Drives the scanner's frame pipeline through Rig: camera open and release across construction,
 * pause, resume and close, the downsampled mirrored preview, eye location and distance, the status
 * hints from recent frames, and saving frames to storage. start sets the current device, builds a
 * Rig and starts a both-eyes enroll task, so frames fed afterwards go through the task. tearDown
 * releases whichever Rig is current and clears the device, which is why tests that release a
 * scanner themselves build a new Rig at the end.
 */
package com.drarovex.scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Environment;

import com.drarovex.FaceFrames;
import com.drarovex.Rig;
import com.drarovex.irisalgo.util.EnumDeviceType;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.irisalgo.util.Preferences;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.scanner.md.PreviewFrame;
import com.drarovex.scanner.model.CameraManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class FrameProcessingTest {
    private static final EnrollParams ENROLL = new EnrollParams(IKALGConstant.IR_IM_EYE_BOTH, 0, 0);

    private Rig rig;

    /**
     * A null device makes detection fall back to Build, which gives DEFAULT under Robolectric as
     * the first test checks.
     */
    private Rig start(EnumDeviceType device) {
        EnumDeviceType.setCurrentDevice(device);
        rig = new Rig();
        rig.scanner.doEnrollTask(ENROLL, rig);
        return rig;
    }

    @After
    public void tearDown() {
        rig.scanner.release();
        EnumDeviceType.setCurrentDevice(null);
    }

    @Test
    public void scannerOpensItsCameraOnTheDefaultDeviceAndClosesItOnRelease() {
        rig = new Rig();
        assertEquals(EnumDeviceType.DEFAULT, EnumDeviceType.getCurrentDevice());
        Camera camera = rig.camera();
        assertEquals(1920, camera.getParameters().getPreviewSize().width);

        rig.scanner.release();
        assertTrue(shadowOf(camera).isReleased());
        // tearDown then releases this new scanner rather than the released one.
        rig = new Rig();
    }

    @Test
    public void pauseHoldsTheKeptPreviewUntilResume() {
        rig = new Rig();
        rig.scanner.doEnrollTask(new EnrollParams(IKALGConstant.IR_IM_EYE_BOTH, 0, 1), rig);
        // The third EnrollParams value is 1 here; while paused, frames reach neither the task nor
        // the preview callback.
        rig.scanner.pause();
        rig.feed(FaceFrames.noEye(1920, 1080, 0));
        assertEquals(0, rig.previews);

        rig.scanner.resume();
        rig.feed(FaceFrames.noEye(1920, 1080, 1));
        assertEquals(1, rig.previews);
    }

    @Test
    public void cameraOpenedAgainAfterCloseDeliversFrames() {
        start(null);
        PreviewFrame camera = CameraManager.getInstance().getCamera();
        camera.closeCamera();
        // Reopening alone is not enough; startPreview has to follow before frames are delivered.
        camera.openCamera();
        camera.startPreview();
        rig.feed(FaceFrames.noEye(1920, 1080, 0));
        assertEquals(1, rig.previews);
    }

    @Test
    public void cwC70OpensItsCameraOnResumeAndClosesItOnPause() {
        EnumDeviceType.setCurrentDevice(EnumDeviceType.CW_C70);
        rig = new Rig();
        rig.scanner.resume();
        // The camera is fetched after resume, since on CW_C70 it is opened only there.
        Camera camera = rig.camera();
        assertFalse(shadowOf(camera).isReleased());

        rig.scanner.pause();
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void previewIsTheDownsampledMirroredFrame() {
        start(null);
        byte[] frame = new byte[1920 * 1080 * 3 / 2];
        for (int row = 0; row < 1080; row++) {
            // Left half of every Y row is 20 and the right half 200; the chroma bytes stay 0.
            Arrays.fill(frame, row * 1920, row * 1920 + 960, (byte) 20);
            Arrays.fill(frame, row * 1920 + 960, row * 1920 + 1920, (byte) 200);
        }
        rig.feed(frame);

        // A quarter of the frame in each direction: 1920/4 = 480 and 1080/4 = 270.
        assertEquals(480, rig.width);
        assertEquals(270, rig.height);
        // the default device mirrors left to right
        assertEquals(200, rig.gray[100 * 480 + 10] & 0xff);
        assertEquals(20, rig.gray[100 * 480 + 470] & 0xff);
    }

    @Test
    public void eyesAreFoundWhereTheyAreWithTheirDistance() {
        start(null).feed(Rig.face(1, 0));

        // mirrored: the eye at column 1320 is the left one in the preview
        assertTrue(rig.leftEye.iv() && rig.rightEye.iv());
        // Each position is allowed 8 pixels of error; radius 100 is read as 30 cm, within 2.
        assertEquals(600, rig.leftEye.col, 8);
        assertEquals(1320, rig.rightEye.col, 8);
        assertEquals(540, rig.leftEye.row, 8);
        assertEquals(100, rig.leftEye.radius, 8);
        assertEquals(30, rig.distance, 2);
    }

    @Test
    public void hintsScoreTheLastFramesAndStartCleanAfterStop() {
        start(null);
        // Thirteen frames without eyes leave EYE_NOT_FOUND as the latest hint.
        for (int i = 0; i < 13; i++) {
            rig.feed(FaceFrames.noEye(1920, 1080, i));
        }
        assertEquals(IKALGConstant.IRIS_FRAME_STATUS_EYE_NOT_FOUND, rig.lastStatus());

        // stopAlgo then a new task clears the frames scored before, so the next task starts
        // without old hints.
        rig.scanner.stopAlgo();
        rig.scanner.doEnrollTask(ENROLL, rig);
        // Radius 200 doubles the eye size that reads as 30 cm.
        byte[] near = FaceFrames.face(1920, 1080, 1, 0, 600, 1320, 540, 200);
        rig.feed(near);
        // The first frame of the new task still reports 0; only after twelve more frames does the
        // hint become EYE_TOO_CLOSE.
        assertEquals(0, rig.lastStatus());
        for (int i = 0; i < 12; i++) {
            rig.feed(near);
        }
        assertEquals(IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_CLOSE, rig.lastStatus());

        rig.scanner.stopAlgo();
        rig.scanner.doEnrollTask(ENROLL, rig);
        // at 17 cm: not near, but too near to crop, so the task goes on
        byte[] offSide = FaceFrames.face(1920, 1080, 1, 0, 1000, 1700, 540, 180);
        for (int i = 0; i < 13; i++) {
            rig.feed(offSide);
        }
        // every off-centre position scores as "move"
        assertEquals(IKALGConstant.IRIS_FRAME_STATUS_BAD_IMAGE_QUALITY, rig.lastStatus());
    }

    @Test
    public void eyesTooFarAreHinted() {
        // huaying enrolls at 16 to 20 cm
        start(EnumDeviceType.huaying);
        // Radius 96 is slightly smaller than the radius 100 that reads as about 30 cm, far outside
        // huaying's range.
        byte[] far = FaceFrames.face(1920, 1080, 1, 0, 600, 1320, 540, 96);
        for (int i = 0; i < 13; i++) {
            rig.feed(far);
        }
        assertEquals(IKALGConstant.IRIS_FRAME_STATUS_EYE_TOO_FAR, rig.lastStatus());
    }

    @Test
    public void everyFifthFrameIsSavedAsGreyBmp() throws Exception {
        // The register name becomes the folder under IK_FaceDemo that holds the saved images.
        Preferences.getInstance(RuntimeEnvironment.getApplication()).setRegisterName("alice");
        start(null).scanner.saveImage(true);
        byte[] frame = FaceFrames.noEye(1920, 1080, 0);
        for (int i = 0; i < 10; i++) {
            rig.feed(frame);
        }

        File[] saved = new File(Environment.getExternalStorageDirectory(), "IK_FaceDemo/alice").listFiles();
        // Ten frames give two files, one for every fifth frame.
        assertEquals(2, saved.length);
        // Both saved files come from the same frame, so the unspecified order of listFiles does
        // not matter.
        BufferedImage image = ImageIO.read(saved[0]);
        assertEquals(1920, image.getWidth());
        assertEquals(1080, image.getHeight());
        // Saved images keep the full size and are not mirrored: pixel (30, 1000) equals the Y byte
        // at row 1000, column 30.
        assertEquals(frame[1000 * 1920 + 30] & 0xff, image.getRaster().getSample(30, 1000, 0));
    }
}
