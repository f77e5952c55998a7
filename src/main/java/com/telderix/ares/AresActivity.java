/*
 * Hosts content behind a custom title bar that is inflated into the support action bar, and lets
 * outside code drive that bar through public setters for visibility, colors, title, the close
 * button and a right-hand menu. User actions leave through three listener fields: the toolbar back
 * button and system back go to the back listener when one is set, menu taps go to the item
 * listener, and scanner results from onActivityResult go to the scan listener. The items passed to
 * setMenu are kept as shared state that the click handlers read later. onCreate must run first,
 * because every setter uses the views it builds.
 */
package com.telderix.ares;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.joanzapata.iconify.IconDrawable;
import com.telderix.ares.biz.bean.MenuItem;
import com.telderix.ares.biz.bean.MenuItemList;
import com.telderix.ares.biz.widget.navigation.MenuItemSelectListener;
import com.telderix.ares.biz.widget.navigation.NavigationBridgeWidget;
import com.telderix.ares.biz.widget.navigation.OnBackListener;
import com.telderix.ares.biz.widget.scan.ScanCodeListener;
import com.telderix.ares.utils.IconFont;
import com.telderix.ares.utils.L;

import java.util.List;

public class AresActivity extends AppCompatActivity {

    //返回按钮的回调的监听
    public OnBackListener mOnBackListener;
    //具体条目的回调的监听
    public MenuItemSelectListener mItemSelectListener;
    //扫一扫回调的监听
    public ScanCodeListener mScanCodeListener;

    IconDrawable iconDrawable;

    protected TextView mToolBar_title, mToolBar_close;
    private View mToolBar;
    private TextView mToolBar_left;
    private ActionBar mActionBar;
    private TextView mToolBar_right;
    private View popupView;
    private ListView moreList;
    /**
     * Set by setMenu and read by both click handlers; a row position in the popup indexes straight
     * into this list, so the popup rows and the list must stay in the same order.
     */
    public List<MenuItem> itemList;

    /**
     * Kept as a field so the item click handler can dismiss the popup opened by the latest
     * right-button click; each multi-item click builds a new window.
     */
    private PopupWindow window;

    /**
     * The toolbar is built right after super.onCreate, so the setters below are only usable once
     * onCreate has run; before that mToolBar and the button fields are still null.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCustomView(this);
    }

    /**
     * Default action for a back press when no back listener is registered; a subclass can override
     * it to change what a plain back press does.
     */
    protected void onBackMonitor() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // The listener fires once and is then dropped unless isAlways() is true, so the next press
        // falls through to onBackMonitor, which by default leaves the screen.
        if (mOnBackListener != null) {
            mOnBackListener.OnBackPressed();
            if (!mOnBackListener.isAlways()) {
                mOnBackListener = null;
            }
        } else {
            onBackMonitor();
        }
    }

    /**
     * getSupportActionBar is used without a null check, so the activity theme must provide an
     * action bar.
     */
    private void setCustomView(Context context) {
        mActionBar = getSupportActionBar();
        //得到自定义的titleBar，即toolbar
        mToolBar = LayoutInflater.from(context).inflate(R.layout.toolbar, null);
        //布局参数
        ActionBar.LayoutParams layout = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        //居中
        layout.gravity = Gravity.CENTER_HORIZONTAL;

        //设置自定义的titleBar
        mActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setCustomView(mToolBar, layout);

        //去toolbar的左右上间隙
        Toolbar parent = (Toolbar) mToolBar.getParent();
        // The cast above assumes the inflated layout sits directly inside the support Toolbar once
        // setCustomView has run.
        parent.setContentInsetsAbsolute(0, 0);

        //去ActionBar底部阴影
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mActionBar.setElevation(0);
        }

        mToolBar_title = mToolBar.findViewById(R.id.toolbar_title);
        // Marking the title selected lets it scroll when the layout gives it marquee ellipsizing.
        mToolBar_title.setSelected(true);
        mToolBar_left = mToolBar.findViewById(R.id.toolbar_left);
        mToolBar_close = mToolBar.findViewById(R.id.toolbar_close);
        mToolBar_right = mToolBar.findViewById(R.id.toolbar_right);

        // Both buttons show icon-font glyphs. All three buttons get the same listener class, which
        // tells them apart by view id.
        IconFont.encodeView("e747", mToolBar_left);
        IconFont.encodeView("e776", mToolBar_close);

        mToolBar_left.setOnClickListener(new OnClickMonitor());
        mToolBar_close.setOnClickListener(new OnClickMonitor());
        mToolBar_right.setOnClickListener(new OnClickMonitor());
    }

    /**
     * Both setTitle overloads write into the custom title view, because the action bar's own title
     * is hidden by setDisplayShowTitleEnabled(false).
     */
    public void setTitle(String title) {
        TextView textView = mToolBar.findViewById(R.id.toolbar_title);
        textView.setText(title);
    }

    @Override
    public void setTitle(CharSequence title) {
        TextView textView = mToolBar.findViewById(R.id.toolbar_title);
        textView.setText(title);
    }

    /**
     * Colors the window title through super and also the custom title view, which is the title
     * shown on screen.
     */
    @Override
    public void setTitleColor(int textColor) {
        super.setTitleColor(textColor);

        TextView textView = mToolBar.findViewById(R.id.toolbar_title);
        textView.setTextColor(textColor);
    }

    /**
     * A null bean leaves the bar untouched. Back and close follow the bean's flags. Color.parseColor throws
     * IllegalArgumentException on an unrecognised color string, and the exception reaches the
     * caller.
     */
    public void setActionBar(NavigationBridgeWidget.NavigationBridgeBean mNavBridgeBean) {

        if (mNavBridgeBean != null) {
            //1 show
            if (mNavBridgeBean.isShow()) {
                mActionBar.show();

                //back
                mActionBar.setDisplayHomeAsUpEnabled(false);
                // Example: a bean with show true, back false, close true and empty color strings
                // hides the back icon, shows close and leaves every color as it was.
                mToolBar_left.setVisibility(mNavBridgeBean.isBack() ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(mNavBridgeBean.getBackColor())) {
                    mToolBar_left.setTextColor(Color.parseColor(mNavBridgeBean.getBackColor()));
                }

                //close
                mToolBar_close.setVisibility(mNavBridgeBean.isClose() ? View.VISIBLE : View.GONE);
                // The close button takes its color from the back color string, so one value tints
                // both icons.
                if (!TextUtils.isEmpty(mNavBridgeBean.getBackColor())) {
                    mToolBar_close.setTextColor(Color.parseColor(mNavBridgeBean.getBackColor()));
                }
                //backgroundColor
                if (!TextUtils.isEmpty(mNavBridgeBean.getBackgroundColor())) {
                    int backgroundColor = Color.parseColor(mNavBridgeBean.getBackgroundColor());
                    // The color goes to the view with id toolbar inside the inflated layout, not
                    // to the action bar itself.
                    mToolBar.findViewById(R.id.toolbar).setBackgroundColor(backgroundColor);
                }
            } else {
                mActionBar.hide();
            }
        }
    }

    /**
     * The setTitle bridge call passes webView.canGoBack() here, so close shows only while the page
     * has history.
     */
    public void setClose(boolean isClose) {
        mToolBar_close.setVisibility(isClose ? View.VISIBLE : View.GONE);
    }

    /**
     * Chooses what the right button shows. With no items it is cleared and disabled. One item
     * shows its icon glyph, or its text when it has no icon id. Two or more show a single overflow
     * glyph that opens a popup on click. When the first item's color is non-empty it tints the
     * button in both non-empty cases. The argument itself must be non-null.
     */
    public void setMenu(MenuItemList itemList) {
        this.itemList = itemList.getItems();
        if (this.itemList == null || this.itemList.isEmpty()) {
            // A disabled view ignores clicks, so OnClickMonitor is not reached for an empty menu.
            mToolBar_right.setText("");
            mToolBar_right.setEnabled(false);
        } else {
            mToolBar_right.setEnabled(true);

            if (this.itemList.size() == 1) {
                if (!TextUtils.isEmpty(this.itemList.get(0).getIconId())) {
                    IconFont.encodeView(this.itemList.get(0).getIconId(), mToolBar_right);
                } else {
                    mToolBar_right.setText(this.itemList.get(0).getText());
                }
            } else if (this.itemList.size() > 1) {
                IconFont.encodeView("e905", mToolBar_right);
            }

            if (!this.itemList.get(0).getColor().isEmpty()) {
                mToolBar_right.setTextColor(Color.parseColor(this.itemList.get(0).getColor()));
            }
        }
    }

    /**
     * Replaces any current listener. Passing null, as the bridge does for a clear request, brings
     * back plain onBackMonitor behavior.
     */
    public void setOnBackListener(OnBackListener onBackListener) {
        this.mOnBackListener = onBackListener;
    }

    public void setItemSelectListener(MenuItemSelectListener menuItemSelectListener) {
        this.mItemSelectListener = menuItemSelectListener;
    }

    /**
     * Only the latest listener receives scan results in onActivityResult.
     */
    public void setScanCodeListener(ScanCodeListener scanCodeListener) {
        this.mScanCodeListener = scanCodeListener;
    }

    /**
     * Only a RESULT_OK result is parsed. IntentIntegrator returns null for request codes it did
     * not start, so results meant for other requests are ignored, and an empty scan is dropped
     * before the listener is called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d("resultCode =" + resultCode);
        if (resultCode == RESULT_OK) {
            IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

            if (result != null && !TextUtils.isEmpty(result.getContents())) {
                Log.v("MainActivity", "result content = " + result.getContents());
                if (mScanCodeListener != null) {
                    mScanCodeListener.scan(result.getContents());
                }
            }
        }
    }

    /**
     * Back goes through onBackPressed, so a registered back listener gets the press. Close calls
     * finish directly and skips that listener.
     */
    private class OnClickMonitor implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.toolbar_left) {
                onBackPressed();
            } else if (id == R.id.toolbar_close) {
                finish();
            } else if (id == R.id.toolbar_right) {
                if (itemList != null) {
                    // With a single item the click goes straight to the listener. The item id must
                    // be a decimal integer string, since Integer.parseInt throws
                    // NumberFormatException otherwise.
                    if (itemList.size() == 1) {
                        if (mItemSelectListener != null) {
                            mItemSelectListener.selectItem(Integer.parseInt(itemList.get(0).getId()));
                        }
                    } else if (itemList.size() > 1) {
                        // A new popup and adapter are built on every click from the current item
                        // texts, so a changed menu shows on the next open. The window is 400
                        // pixels wide and wraps its height. Being focusable and outside-touchable
                        // with a background set lets a touch outside it or the back key close it.
                        String[] datas = formatMenuItem();
                        LayoutInflater layoutInflater = getLayoutInflater();
                        //获取自定义布局文件popupwindow.xml的视图
                        popupView = layoutInflater.inflate(R.layout.popupwindow, null);

                        moreList = popupView.findViewById(R.id.more);
                        moreList.setAdapter(new ArrayAdapter(AresActivity.this,android.R.layout.simple_list_item_1,datas));
                        moreList.setOnItemClickListener(new OnItemClickMonitor());

                        //创建PopupWindow对象，其中:
                        //第一个参数是用于PopupWindow中的View，第二个参数是PopupWindow的宽度，
                        //第三个参数是PopupWindow的高度
                        window = new PopupWindow(popupView, 400, ActionBar.LayoutParams.WRAP_CONTENT);
                        //设置PopupWindow的背景颜色
                        window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F8F8F8")));
                        //设置PopupWindow能否获得焦点
                        window.setFocusable(true);
                        //设置PopupWindow是否能响应外部点击事件
                        window.setOutsideTouchable(true);
                        //刷新PopupWindow
                        window.update();

                        //显示PopupWindow，参数表示相对于该控件的偏移量
                        window.showAsDropDown(mToolBar_right, 0, 0);
                    }

                }
            }
        }
    }

    /**
     * Returns the item texts in list order, so a row position equals an index into itemList. It
     * returns null when there are no items, but the only caller runs it with two or more.
     */
    private String[] formatMenuItem(){
        String[] data = null;
        if (itemList!=null&&!itemList.isEmpty()){
            data = new String[itemList.size()];
            for (int i = 0 ; i < itemList.size(); i++){
                data[i] = itemList.get(i).getText();
            }
        }
        return data;
    }

    /**
     * Maps the tapped row back to itemList by position and reports that item's parsed id. The
     * popup is closed only when an item listener is set.
     */
    private class OnItemClickMonitor implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (mItemSelectListener!=null){
                mItemSelectListener.selectItem(Integer.parseInt(itemList.get(position).getId()));
                window.dismiss();
            }
        }
    }
}
