// Stand-in for the maker's native iris library: quality info of one iris image.
package drarovex.algo.algorithm;

public class IrisImageInfo {

    public int imType;
    public int percentVisible;
    public int[] irisInfoUnkonwn = new int[100];
}
