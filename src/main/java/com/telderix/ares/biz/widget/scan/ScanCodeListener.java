/*
 * Receives the text of a scanned code, which CameraActivity shows.
 */
package com.telderix.ares.biz.widget.scan;

public interface ScanCodeListener {
    void scan(String result);
}
