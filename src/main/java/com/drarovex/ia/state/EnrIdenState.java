package com.drarovex.ia.state;

/**
 * The running task as DnSmpDetect publishes it: wm work mode (-1 none), ieis 1 while an iris
 * enroll or identify runs, len/ren/fen the images taken of the left eye, right eye and face.
 */
public class EnrIdenState {
    private static EnrIdenState instance;

    public int se;
    public int sf;
    public int len;
    public int ren;
    public int fen;
    public int ieis;
    public int feis;
    public int wm;

    public static synchronized EnrIdenState getInstance() {
        if (instance == null) {
            instance = new EnrIdenState();
        }
        return instance;
    }
}
