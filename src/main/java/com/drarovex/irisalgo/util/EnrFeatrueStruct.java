package com.drarovex.irisalgo.util;

/**
 * One eye's result of capture or enroll: its iris codes (IKALGConstant.IKALG_Iris_Enr_CodeLen
 * bytes each, one after another) and, for capture, the 640x480 iris image they came from.
 */
public class EnrFeatrueStruct {
    public int eye;
    public byte[] feature;
    public byte[] image;

    public EnrFeatrueStruct(int eye, byte[] feature, byte[] image) {
        this.eye = eye;
        this.feature = feature;
        this.image = image;
    }
}
