/*
 * Shows a screen that steers the user to the com.telderix app. It opens that app if it is
 * installed; otherwise it tries an installed app market from a fixed list; otherwise it opens a
 * download page in a browser or, failing that, in the in-app WebViewActivity. The launching Intent
 * supplies the message text and a force flag. When the flag is set, the close icon is hidden and
 * both back and close do nothing, so this screen can only be left by going to another app.
 */
package com.telderix.bolt.viewController.mainPage.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telderix.ares.utils.L;
import com.telderix.bolt.R;
import com.telderix.bolt.util.AppUtils;
import com.telderix.bolt.viewController.webview.WebViewActivity;
import com.telderix.bolt.widget.IconTextView;

import java.util.Arrays;
import java.util.List;

/**
 * desc:引导更新到千米
 */
public class UpdateToTelderixActivity extends Activity {

    /**
     * Market package names handed to AppUtils to find one installed on the device. Arrays.asList
     * makes the list fixed-size, so add or remove throws UnsupportedOperationException while set
     * still works.
     */
    public
    static List<String>
            uploadAppMarketList =
            Arrays.asList("com.wandoujia.phoenix2",// 豌豆荚
                          "com.qihoo.appstore",// 奇虎360
                          "com.tencent.android.qqdownloader",// 应用宝
                          "com.xiaomi.market",// mi小米应用商店",
                          "com.baidu.appsearch",// 百度手机助手
                          "com.huawei.appmarket",// 应用商店",
                          "com.oppo.market",// "OPPO应用商店",
                          "com.dragon.android.pandaspace",// 安智市场
                          "com.hiapk.marketpho",// 安卓market
                          "com.lenovo.leos.appstore",// "LeStore应用商店",
                          "com.sec.android.app.samsungapps",// 三星应用商店
                          "com.bbk.appstore");// vivo应用商店

    /**
     * These four fields are filled by ButterKnife.bind in onCreate through
     * UpdateToTelderixActivity_ViewBinding, and stay null until then.
     */
    @BindView(R.id.tvClose) IconTextView tvClose;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.cont) TextView cont;
    @BindView(R.id.btn_login) Button btnLogin;

    /**
     * Set from the "update_force" extra in onCreate; while true, onBackPressed and the close
     * handler ignore the user.
     */
    private boolean isForce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_telderix_update);
        ButterKnife.bind(this);
        // If the extra is missing or empty, cont keeps whatever text the layout gives it.
        String message = getIntent().getStringExtra("update_message");
        if (!TextUtils.isEmpty(message)) {
            cont.setText(message);
        }
        // Must be read before initView, which hides the close icon based on it.
        isForce = getIntent().getBooleanExtra("update_force", false);
        initView();

    }

    private void initView() {
        // The label follows the install state at the time initView runs, and initView runs again
        // after a failed launch.
        if (isInstallTelderix()) {
            btnLogin.setText(R.string.open_telderix);
        } else {
            btnLogin.setText(R.string.download_telderix);
        }

        if (isForce) {
            tvClose.setVisibility(View.GONE);
        }
    }

    /**
     * desc:尝试启动市场APP
     */
    private boolean startMarketApp() {

        // A null or empty result means no listed market was found, and returning false sends the
        // caller to the web download page.
        String marketPkg = AppUtils.getInstalledAppMarketPackageName(this, uploadAppMarketList);
        if (!TextUtils.isEmpty(marketPkg)) {
            AppUtils.launchAppDetail(this, "com.telderix", marketPkg);
            return true;
        }
        return false;
    }

    /**
     * desc:是否已安装千米
     */
    private boolean isInstallTelderix() {
        return AppUtils.isInstalled(this, "com.telderix");
    }

    private void openTelderix() {
        try {
            // Any exception while launching is caught, for example if the app was removed after
            // the label was set, and initView reruns so the button label matches the current
            // install state.
            Intent intent = getPackageManager().getLaunchIntentForPackage("com.telderix");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            initView();
        }
    }

    /**
     * desc:yingyongbao下载地址
     */
    private void jumpToTelderixUri() {
        final String telderixUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.telderix";
        Uri uri = Uri.parse(telderixUrl);
        // ACTION_VIEW on an http Uri needs an app that handles it; with none, startActivity throws
        // ActivityNotFoundException and the same URL opens in WebViewActivity under the
        // "intent_url" extra.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intentOne = new Intent(this, WebViewActivity.class);
            intentOne.putExtra("intent_url", telderixUrl);
            startActivity(intentOne);
            L.e("no brower");
        }
    }

    @Override
    public void onBackPressed() {
        // With force on, back is swallowed and the activity stays open.
        if (!isForce) {
            super.onBackPressed();
        }
    }


    @OnClick({
            R.id.btn_login, R.id.tvClose
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // Install state is checked again on every click rather than taken from the button
                // label, since it may have changed while this screen was in the background.
                if (isInstallTelderix()) {// 已安装 打开
                    openTelderix();
                } else {//未安装
                    if (!startMarketApp()) {// 无法启动市场 跳到千米下载地址
                        jumpToTelderixUri();
                    }
                }
                break;
            case R.id.tvClose:
                // The close icon is hidden when forced, and this check also blocks any click that
                // still reaches it.
                if (!isForce) {
                    finish();
                }
                break;
        }
    }

}
