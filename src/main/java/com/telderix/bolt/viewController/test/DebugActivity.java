/*
 * A debug menu that shows an app label and opens a test screen for each of four buttons. The font
 * button only shows a toast, and the route button is hidden right after the views are bound.
 */
package com.telderix.bolt.viewController.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;

public class DebugActivity extends AppCompatActivity {
    @BindView(R.id.appMark)
    TextView appMarkText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);
        ButterKnife.bind(this);
        //设置App名称
        setAppMark();
        // Hidden after binding, so the route case in onClick runs only if this view is made
        // visible again.
        findViewById(R.id.route).setVisibility(View.GONE);
    }

    private void setAppMark() {
        // appMark is a constant non-empty string, so the label shown is that text.
        final String appMark = "云小店";
        if (!TextUtils.isEmpty(appMark)) {
            appMarkText.setText(appMark);
        } else {
            appMarkText.setText(R.string.app_name);
        }
    }

    /**
     * ButterKnife attaches one listener to all six ids, and the switch below picks the action by
     * view id.
     */
    @OnClick({
            R.id.scan, R.id.session, R.id.font, R.id.route, R.id.dig, R.id.gray
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan:
                startActivity(new Intent(this, CameraActivity.class));
                break;
            case R.id.session:
                startActivity(new Intent(this, SessionActivity.class));
                break;
            case R.id.route:
                startActivity(new Intent(this, RouteActivity.class));
                break;
            case R.id.dig:
                startActivity(new Intent(this, SelfCheckActivity.class));
                break;
            case R.id.font:
                // The font button shows a toast instead of opening a screen.
                Toast.makeText(this, "此功能关闭", Toast.LENGTH_SHORT).show();
                break;
            case R.id.gray:
                startActivity(new Intent(this, GrayActivity.class));
                break;
        }
    }
}
