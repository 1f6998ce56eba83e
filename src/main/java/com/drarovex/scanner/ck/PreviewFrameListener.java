package com.drarovex.scanner.ck;

import com.drarovex.scanner.md.PreviewFrame;

/**
 * Receives each camera preview frame (its Y plane first) with the wrapper that delivered it.
 */
public interface PreviewFrameListener {
    void onPreviewFrame(byte[] data, PreviewFrame frame);
}
