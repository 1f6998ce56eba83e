// Stand-in for the maker's native iris library: per-frame eye detection result.
package drarovex.algo.algorithm;

public class EyeDetectionInfo {

    // flags: 1 left eye found, 2 right eye found, -1 none
    public int lImFlag, rImFlag;
    // left eye: ROI top-left (row, col) and size, iris centre and radius
    public int lBgR, lBgC, lROIH, lROIW, lIrisRow, lIrisCol, lIrisRadius;
    // right eye, same meaning
    public int rBgR, rBgC, rROIH, rROIW, rIrisRow, rIrisCol, rIrisRadius;
    // estimated distance in cm, -1 when unknown
    public int captureDistance;
    public int[] streamInf = new int[50];

    public EyeDetectionInfo() {
    }
}
