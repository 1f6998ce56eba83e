// Stand-in for the maker's native iris library: glasses detection history.
package drarovex.algo.algorithm;

public class GlassDetectionInfo {

    private static final GlassDetectionInfo INSTANCE = new GlassDetectionInfo();

    public int deviceType;
    public int workMode;
    public int historyLen;
    // frames seen and frames with at least one eye since the last init
    public int frameCount;
    public int eyeFrameCount;
    // 1 when glasses are judged present (the stand-in never sets it)
    public int glassFlag;

    public static GlassDetectionInfo getInstance() {
        return INSTANCE;
    }
}
