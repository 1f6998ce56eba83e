/*
 * Enrolls one synthetic person, then identifies that person and an unenrolled one on a Robolectric
 * scanner, feeding FaceFrames buffers through the shadow camera's preview callback. The anonymous
 * callback prints each event and stores the latest result and the enrolled left and right features
 * in fields; the test reads those fields between tasks, so each task has to report while its
 * frames are being fed. The enrolled features reach the scanner again through setIrisData before
 * identification starts.
 */
package com.drarovex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Camera;

import com.drarovex.irisalgo.util.EnrFeatrueStruct;
import com.drarovex.irisalgo.util.FeatureList;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.sc.dm.IdentifyParams;
import com.drarovex.scanner.callback.CameraPreviewCallback;
import com.drarovex.scanner.callback.IrisProcessCallback;
import com.drarovex.scanner.model.CameraManager;
import com.drarovex.scanner.model.EyePosition;
import com.drarovex.scanner.model.IrisScannerImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's example: enroll person A, then identify A and an unenrolled person B, printing
 * what the scanner tells its caller. Run: mvn -B -q test -Dtest=ReadmeExample
 */
@RunWith(RobolectricTestRunner.class)
public class ReadmeExample {
    /**
     * Both-eyes mode, used for every task in this example.
     */
    private static final int BOTH = IKALGConstant.IR_IM_EYE_BOTH;

    private EnrFeatrueStruct left;
    private EnrFeatrueStruct right;
    /**
     * Overwritten by every enroll or identify completion; the test expects 0 after a successful
     * task and ERR_IDENFAILED after the unknown person.
     */
    private int result;

    private final IrisProcessCallback callback = new IrisProcessCallback() {
        public void onAlgoExit() {
            System.out.println("task ended by its time limit");
        }

        public void onEnrollProgress(int progress, int leftTimes, int rightTimes) {
            System.out.println("enroll " + progress + "% (left " + leftTimes + ", right " + rightTimes + ")");
        }

        public void onEnrollComplete(int result, EnrFeatrueStruct lfs, EnrFeatrueStruct rfs, EnrFeatrueStruct cfs) {
            System.out.println("enroll result " + result);
            // The outer-instance qualifier is needed because the callback parameter result shadows
            // this field.
            ReadmeExample.this.result = result;
            left = lfs;
            right = rfs;
        }

        public void onIdentifyComplete(int result, int eye, int positionID) {
            System.out.println("identify result " + result + ", eye " + eye + ", position " + positionID);
            ReadmeExample.this.result = result;
        }

        public void onEyeDetected(boolean detected, EyePosition left, EyePosition right, int distance) {
            System.out.println("eyes at column " + left.col + " and " + right.col + ", " + distance + " cm");
        }

        public void onUIStatusUpdate(int status) {
            System.out.println("hint " + status);
        }
    };

    /* Hands the camera frames of one person (a seeded iris texture) until the task ends */
    private static void showFaceOf(IrisScannerImpl scanner, long person) {
        // The scanner's camera wrapper hands out the android.hardware.Camera whose Robolectric
        // shadow can invoke the preview callback the scanner registered.
        Camera camera = (Camera) CameraManager.getInstance().getCamera().getCamera();
        // Stops as soon as the scanner reports the task inactive, so a finished task gets no
        // further frames; each call restarts at frame 0, so repeated calls replay the same ten
        // noise patterns.
        for (int frame = 0; frame < 10 && scanner.isActive(); frame++) {
            // Eyes at columns 600 and 1320, row 540, radius 100 in a 1920x1080 buffer.
            shadowOf(camera).invokePreviewCallback(FaceFrames.face(1920, 1080, person, frame, 600, 1320, 540, 100));
        }
    }

    @Test
    public void enrollThenIdentify() {
        Context context = RuntimeEnvironment.getApplication();
        // The scanner constructor needs a preview callback; this example drops the preview images.
        CameraPreviewCallback preview = (gray, width, height) -> { };
        IrisScannerImpl scanner = new IrisScannerImpl(context, preview);

        System.out.println("-- enroll person A");
        scanner.doEnrollTask(new EnrollParams(BOTH, 0, 0), callback);
        showFaceOf(scanner, 1);
        assertEquals(0, result);

        // Each list carries the one template enrolled for its eye; the third argument is passed as
        // null.
        FeatureList lefts = new FeatureList();
        FeatureList rights = new FeatureList();
        lefts.add(left.feature);
        rights.add(right.feature);
        scanner.setIrisData(lefts, rights, null);

        System.out.println("-- identify person A");
        scanner.doIdentifyTask(new IdentifyParams(BOTH, 1, 0), callback);
        showFaceOf(scanner, 1);
        assertEquals(0, result);

        System.out.println("-- identify person B, not enrolled");
        scanner.doIdentifyTask(new IdentifyParams(BOTH, 1, 0), callback);
        // One batch of at most ten frames is not enough to end this task, so the loop below keeps
        // feeding batches until the scanner stops it.
        showFaceOf(scanner, 2);
        // an unknown eye fails once gIRMaxIdenFailedCount (3 s) has passed
        while (scanner.isActive()) {
            showFaceOf(scanner, 2);
        }
        // Only the unknown person's failure code is expected here, set by the last identify
        // completion.
        assertEquals(IKALGConstant.ERR_IDENFAILED, result);
        scanner.release();
    }
}
