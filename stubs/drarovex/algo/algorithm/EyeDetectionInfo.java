// Stand-in for the maker's native iris library: per-frame eye detection result.
package drarovex.algo.algorithm;

public class EyeDetectionInfo {

    // flags: 1 left eye found, 2 right eye found, -1 none
    public int lImFlag;
    public int rImFlag;
    // left eye: ROI top-left and size, iris centre and radius
    public int lBgR;
    public int lBgC;
    public int lROIH;
    public int lROIW;
    public int lIrisRow;
    public int lIrisCol;
    public int lIrisRadius;
    // right eye, same meaning
    public int rBgR;
    public int rBgC;
    public int rROIH;
    public int rROIW;
    public int rIrisRow;
    public int rIrisCol;
    public int rIrisRadius;
    // estimated distance in cm, -1 when unknown
    public int captureDistance;
    public int[] streamInf = new int[50];

    public EyeDetectionInfo() {
    }
}
