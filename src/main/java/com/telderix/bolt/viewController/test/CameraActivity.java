/*
 * Scan screen: it uses one TextView as its content, sets itself as AresActivity's scan listener,
 * and starts a ZXing scan at once. The scanned text later arrives through scan.
 */
package com.telderix.bolt.viewController.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.telderix.ares.AresActivity;
import com.telderix.ares.biz.widget.scan.ScanCodeListener;

/**
 * 扫一扫：打开扫码，显示扫到的内容。
 */
public class CameraActivity extends AresActivity implements ScanCodeListener {
    private TextView resultView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        setContentView(resultView);
        // Set before the scan starts, so the result of that scan has a listener to reach.
        setScanCodeListener(this);
        new IntentIntegrator(this).initiateScan();
    }

    @Override
    public void scan(String result) {
        // The activity test shows that only an OK, non-empty result gets here; cancelled or empty
        // ones leave the text unchanged.
        resultView.setText(result);
    }
}
