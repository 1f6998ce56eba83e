/*
 * Robolectric tests that start the scanner's enroll, identify and capture tasks with a fresh Rig
 * as the callback, then feed it synthetic frames of a numbered person and check the result,
 * progress, eye features and position that the Rig holds afterwards. The Rig's features from one
 * enroll can be gathered into FeatureLists and passed to setIrisData, and a later identify matches
 * against them. Time limits are reached without waiting by moving DnSmpDetect's shared startTime
 * back between frames. tearDown releases the scanner so the next test starts with none active.
 */
package com.drarovex.scanner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.drarovex.FaceFrames;
import com.drarovex.Rig;
import com.drarovex.detect.DnSmpDetect;
import com.drarovex.irisalgo.bean.IKEnrIdenStatus;
import com.drarovex.irisalgo.util.FeatureList;
import com.drarovex.irisalgo.util.IKALGConstant;
import com.drarovex.sc.dm.EnrollParams;
import com.drarovex.sc.dm.IdentifyParams;
import com.drarovex.scanner.dm.CaptureParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskTest {
    private static final int BOTH = IKALGConstant.IR_IM_EYE_BOTH;
    /**
     * Person ids passed to Rig.face; A and B are enrolled where a test needs them, C never is.
     */
    private static final long A = 11;
    private static final long B = 22;
    private static final long C = 33;

    private Rig rig;

    @Before
    public void setUp() {
        rig = new Rig();
    }

    @After
    public void tearDown() {
        rig.scanner.release();
    }

    /**
     * Clears result first, so a result left by an earlier task is not taken for this one; enroll,
     * which gathers three codes of each eye, gets a count of 10 where identify gets 3.
     */
    private void enroll(long person, int irisMode) {
        rig.result = Rig.NONE;
        // The last argument 0 sets no reserve bits, so preview and light do not stay on after the
        // task, unlike reserveBitsKeepPreviewAndLightAfterTheTask, which passes 3.
        rig.scanner.doEnrollTask(new EnrollParams(irisMode, 0, 0), rig);
        rig.feedUntilDone(person, 10);
    }

    private void identify(long person, int irisMode) {
        rig.result = Rig.NONE;
        rig.scanner.doIdentifyTask(new IdentifyParams(irisMode, 1, 0), rig);
        rig.feedUntilDone(person, 3);
    }

    /* Enrolls A and B, with A at index 1 of each list */
    private void enrollAandB() {
        FeatureList lefts = new FeatureList();
        FeatureList rights = new FeatureList();
        // B goes first so that A lands at index 1; each feature is read right after its own enroll
        // because the Rig keeps only the latest one.
        for (long person : new long[]{B, A}) {
            enroll(person, BOTH);
            lefts.add(rig.left.feature);
            rights.add(rig.right.feature);
        }
        rig.scanner.setIrisData(lefts, rights, null);
    }

    @Test
    public void enrollTakesThreeCodesOfEachEye() {
        rig.scanner.doEnrollTask(new EnrollParams(BOTH, 0, 0), rig);
        rig.feed(Rig.face(A, 100));
        rig.feed(Rig.face(A, 101));
        // the status published with a frame is the one before it
        IKEnrIdenStatus status = IKEnrIdenStatus.getInstance();
        assertArrayEquals(new int[]{0, 1, 1}, new int[]{status.workMode, status.leftIrisProgress, status.rightIrisProgress});
        rig.feedUntilDone(A, 10);

        assertEquals(0, rig.result);
        // One progress report per collected round, and the last one is {percent, left count, right
        // count}.
        assertEquals(3, rig.progress.size());
        assertArrayEquals(new int[]{100, 3, 3}, rig.progress.get(2));
        // The left feature holds all three codes back to back: 3 times the code length.
        assertEquals(3 * IKALGConstant.IKALG_Iris_Enr_CodeLen, rig.left.feature.length);
        assertEquals(IKALGConstant.IR_IM_EYE_RIGHT, rig.right.eye);
        // The task ends on its own once enrollment completes.
        assertFalse(rig.scanner.isActive());
    }

    @Test
    public void enrollOfOneEyeLeavesTheOtherOut() {
        enroll(A, IKALGConstant.IR_IM_EYE_LEFT);

        assertEquals(0, rig.result);
        // In left-only mode the right count stays 0 and no right feature is delivered.
        assertArrayEquals(new int[]{100, 3, 0}, rig.progress.get(2));
        assertNull(rig.right);
    }

    @Test
    public void identifyFindsTheEnrolledPersonAtItsPosition() {
        enrollAandB();
        identify(A, BOTH);

        assertEquals(0, rig.result);
        // A is found at 0-based index 1, where enrollAandB placed it.
        assertEquals(1, rig.position);
        assertFalse(rig.scanner.isActive());
    }

    @Test
    public void identifyOfOneEyeComparesThatEyeOnly() {
        enroll(B, BOTH);
        FeatureList rights = new FeatureList();
        rights.add(rig.right.feature);
        enroll(A, BOTH);
        rights.add(rig.right.feature);
        // The left list holds only A, at index 0, while the right list holds B then A; finding
        // position 1 therefore shows that only the right list was searched.
        FeatureList lefts = new FeatureList();
        lefts.add(rig.left.feature);
        rig.scanner.setIrisData(lefts, rights, null);
        identify(A, IKALGConstant.IR_IM_EYE_RIGHT);

        assertEquals(0, rig.result);
        assertEquals(IKALGConstant.IR_IM_EYE_RIGHT, rig.eye);
        assertEquals(1, rig.position);
    }

    @Test
    public void identifyFailsForAnUnknownPersonOnceTheFailTimeHasPassed() {
        enrollAandB();
        rig.scanner.doIdentifyTask(new IdentifyParams(BOTH, 1, 0), rig);
        // Clearing result after the start leaves only results from fed frames to check; the last
        // enroll left 0 here.
        rig.result = Rig.NONE;
        rig.feed(Rig.face(C, 0));
        // One unmatched frame of C does not end the task while time remains.
        assertTrue(rig.scanner.isActive());

        // Moves the task's start back by gIRMaxIdenFailedCount, so the next frame finds the fail
        // time already past.
        DnSmpDetect.getInstance().startTime -= IKALGConstant.gIRMaxIdenFailedCount;
        rig.feed(Rig.face(C, 1));
        assertEquals(IKALGConstant.ERR_IDENFAILED, rig.result);
    }

    @Test
    public void identifyWithoutFeaturesFailsAtOnce() {
        rig.scanner.doIdentifyTask(new IdentifyParams(BOTH, 1, 0), rig);

        // The failure is reported inside doIdentifyTask itself, before any frame arrives.
        assertEquals(IKALGConstant.ERR_NOFEATURE, rig.result);
        assertFalse(rig.scanner.isActive());
    }

    @Test
    public void captureTakesAnImageAndCodeOfEachEye() {
        rig.scanner.doCaptureTask(new CaptureParams(BOTH, 1, 0), rig);
        rig.feedUntilDone(A, 3);

        assertEquals(0, rig.result);
        // 640 × 480 = 307200 bytes for the left image.
        assertEquals(640 * 480, rig.left.image.length);
        // Capture yields a single code per eye, where enroll yields three.
        assertEquals(IKALGConstant.IKALG_Iris_Enr_CodeLen, rig.right.feature.length);
        assertArrayEquals(new int[]{100, IKALGConstant.IR_IM_EYE_RIGHT, BOTH}, rig.progress.get(rig.progress.size() - 1));
    }

    @Test
    public void tasksPastTheirTimeExit() {
        rig.scanner.doEnrollTask(new EnrollParams(BOTH, 0, 0), rig);
        // Eyeless frames can never complete a task, so only the time limit can end it; rig.exits
        // counts across all three tasks, so each block expects one more.
        rig.feed(FaceFrames.noEye(1920, 1080, 0));
        DnSmpDetect.getInstance().startTime -= IKALGConstant.gIRMaxEnrollTime + 1;
        rig.feed(FaceFrames.noEye(1920, 1080, 1));
        assertEquals(1, rig.exits);

        rig.scanner.doCaptureTask(new CaptureParams(BOTH, 1, 0), rig);
        DnSmpDetect.getInstance().startTime -= IKALGConstant.gIRMaxIdenTime + 1;
        rig.feed(FaceFrames.noEye(1920, 1080, 1));
        assertEquals(2, rig.exits);

        // One code of the enroll length, stored as both lists, lets identify start instead of
        // failing at once with ERR_NOFEATURE.
        FeatureList features = new FeatureList();
        features.add(new byte[IKALGConstant.IKALG_Iris_Enr_CodeLen]);
        rig.scanner.setIrisData(features, features, null);
        rig.scanner.doIdentifyTask(new IdentifyParams(BOTH, 1, 0), rig);
        rig.feed(FaceFrames.noEye(1920, 1080, 2));
        DnSmpDetect.getInstance().startTime -= IKALGConstant.gIRMaxIdenTime + 1;
        rig.feed(FaceFrames.noEye(1920, 1080, 3));
        assertEquals(3, rig.exits);
        assertFalse(rig.scanner.isActive());
    }

    @Test
    public void reserveBitsKeepPreviewAndLightAfterTheTask() {
        rig.scanner.doEnrollTask(new EnrollParams(BOTH, 0, 3), rig);
        assertTrue(rig.scanner.isActive());
        rig.feedUntilDone(A, 10);
        Camera.Parameters parameters = rig.camera().getParameters();
        // The torch stays on after the task ends, because reserve bits 3 were set.
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, parameters.getFlashMode());
        int previews = rig.previews;
        rig.feed(Rig.face(A, 20));
        // Preview still runs: one more frame brings exactly one more preview.
        assertEquals(previews + 1, rig.previews);

        // Clearing the reserve bits turns the light off and stops the preview, so frame 21 adds no
        // preview.
        rig.scanner.updateReserveInfo(0);
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, rig.camera().getParameters().getFlashMode());
        rig.feed(Rig.face(A, 21));
        assertEquals(previews + 1, rig.previews);
    }

    @Test
    public void aSecondTaskCallWhileOneRunsOnlyStopsIt() {
        rig.scanner.doEnrollTask(new EnrollParams(BOTH, 0, 0), rig);
        // Calling a second task while one is running stops the first without starting the second,
        // and neither reports a result.
        rig.scanner.doIdentifyTask(new IdentifyParams(BOTH, 1, 0), rig);

        assertFalse(rig.scanner.isActive());
        assertEquals(Rig.NONE, rig.result);
    }
}
