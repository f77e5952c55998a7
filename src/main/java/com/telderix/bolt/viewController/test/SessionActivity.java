/*
 * Shows the current session id from AppConfig and copies it to the clipboard on a button press, so
 * it can be pasted elsewhere for debugging.
 */
package com.telderix.bolt.viewController.test;

import android.content.ClipboardManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;
import com.telderix.bolt.base.AppConfig;

public class SessionActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session);
        ButterKnife.bind(this);
        // tv_session is looked up directly because the ButterKnife binding for this activity wires
        // only the button.
        TextView sessionView = findViewById(R.id.tv_session);
        sessionView.setText(AppConfig.getSessionId());
    }

    @OnClick(R.id.btn_session)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_session:
                // The session id is read again at click time, so the copy matches the current
                // value even if it changed after onCreate.
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                cm.setText(AppConfig.getSessionId());
                Toast.makeText(this, "拷贝完成了，可以发送到你的电脑上进行调试！", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
