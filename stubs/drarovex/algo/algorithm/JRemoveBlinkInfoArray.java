// Stand-in for the maker's native iris library: state of the blinking-light filter.
package drarovex.algo.algorithm;

public class JRemoveBlinkInfoArray {

    private static final JRemoveBlinkInfoArray INSTANCE = new JRemoveBlinkInfoArray();

    // 1 for a lit frame, 0 for an unlit one
    public int previewFlag;
    // mean grey of the last frame and of the last lit frame, -1 before the first
    public int lastMean = -1;
    public int litMean = -1;

    public static JRemoveBlinkInfoArray getInstance() {
        return INSTANCE;
    }
}
