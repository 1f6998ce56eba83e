package com.drarovex.ia.state;

/**
 * Per-frame status that DnSmpDetect scores into its hint: ves is a ring of ten frames' status
 * bits, cFI the current slot, vFN the filled slots, fes the scored hint, fd the last distance out
 * of range (-1: none held); the other counters follow blinks and attacks.
 */
public class VisionState {
    private static VisionState instance;

    public int cFI;
    public int[] ves = new int[10];
    public int vFN;
    public int fd = -1;
    public int bps;
    public int bc;
    public int sFC;
    public int fes;
    public int dFC;
    public int uan;
    public int sbfc;
    public int aml;
    public int am;
    public int anf;
    public int anl;
    public int ans;

    public static synchronized VisionState getInstance() {
        if (instance == null) {
            instance = new VisionState();
        }
        return instance;
    }
}
