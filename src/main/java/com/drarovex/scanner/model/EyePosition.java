package com.drarovex.scanner.model;

/**
 * One eye's place in the preview frame: iris centre row and column and iris radius, in full
 * resolution pixels.
 */
public class EyePosition {
    public int row;
    public int col;
    public int radius;
    public boolean valid;

    public EyePosition(int row, int col, int radius, boolean valid) {
        this.row = row;
        this.col = col;
        this.radius = radius;
        this.valid = valid;
    }

    /**
     * A copy of another position, moved by offsetX columns and offsetY rows.
     */
    public EyePosition(EyePosition eye, int offsetX, int offsetY) {
        this(eye.row + offsetY, eye.col + offsetX, eye.radius, eye.valid);
    }

    /* is valid */
    public boolean iv() {
        return valid;
    }
}
