package com.drarovex.scanner.dm;

/**
 * Iris mode (IKALGConstant.IR_IM_EYE_*), work mode and reserve bits of a task. Reserve bit 1 keeps
 * the preview and bit 2 the light on after the task.
 */
public class CaptureParams {
    private int irisMode;
    private int workMode;
    private int reserve;

    public CaptureParams(int irisMode, int workMode, int reserve) {
        this.irisMode = irisMode;
        this.workMode = workMode;
        this.reserve = reserve;
    }

    public int getIrisMode() {
        return irisMode;
    }

    public int getWorkMode() {
        return workMode;
    }

    public int getReserve() {
        return reserve;
    }
}
