/*
 * Package-manager helpers for sending the user to an app store. They find the first installed
 * store from a preference list, then open the app's details page in that store.
 */
package com.telderix.bolt.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.List;

public class AppUtils {

    /**
     * desc:是否安装了某个应用
     */
    public static boolean isInstalled(Context context, String packageName) {
        // The lookup throwing NameNotFoundException is the only sign that the package is absent;
        // flags 0 asks for no extra info.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * desc:列表中第一个已安装的应用市场的包名，都没有安装时返回 ""
     */
    public static String getInstalledAppMarketPackageName(Context context, List<String> marketPackageNames) {
        // The list order is the priority. An empty list, or one with no installed store, gives "",
        // which callers must check before launchAppDetail.
        for (String marketPackageName : marketPackageNames) {
            if (isInstalled(context, marketPackageName)) {
                return marketPackageName;
            }
        }
        return "";
    }

    /**
     * desc:在指定的应用市场中打开应用的详情页
     */
    public static void launchAppDetail(Context context, String appPackage, String marketPackage) {
        // The data is the market details URI with appPackage appended after id=.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackage));
        // setPackage limits the intent to the chosen store; if that store cannot handle it,
        // startActivity throws ActivityNotFoundException.
        intent.setPackage(marketPackage);
        // Needed when context is not an Activity, such as an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
