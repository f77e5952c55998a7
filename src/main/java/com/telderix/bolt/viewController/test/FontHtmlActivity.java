/*
 * Opens WebViewActivity on one of three HTML pages bundled in the app's assets under fonthtml,
 * chosen by which of three buttons was pressed.
 */
package com.telderix.bolt.viewController.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.bolt.R;
import com.telderix.bolt.viewController.webview.WebViewActivity;

public class FontHtmlActivity extends AppCompatActivity {
    @BindView(R.id.btnSymbol) Button btnSymbol;
    @BindView(R.id.btnFontClass) Button btnFontClass;
    @BindView(R.id.btnUnicode) Button btnUnicode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_html);
        ButterKnife.bind(this);

    }

    @OnClick({
            R.id.btnSymbol, R.id.btnFontClass, R.id.btnUnicode
    })
    public void onViewClicked(View view) {
        // Uses the same "intent_url" extra key as the download fallback in UpdateToTelderixActivity.
        final Intent intent = new Intent(this, WebViewActivity.class);
        final String assetsUrl = "file:///android_asset/fonthtml/";
        // A new Intent is built on each click, so extras from an earlier click never carry over,
        // and an unmatched id starts nothing.
        switch (view.getId()) {
            case R.id.btnSymbol:
                intent.putExtra("intent_url", assetsUrl + "demo_symbol.html");
                startActivity(intent);
                break;
            case R.id.btnFontClass:
                intent.putExtra("intent_url", assetsUrl + "demo_fontclass.html");
                startActivity(intent);
                break;
            case R.id.btnUnicode:
                intent.putExtra("intent_url", assetsUrl + "demo_unicode.html");
                startActivity(intent);
                break;
        }
    }
}
