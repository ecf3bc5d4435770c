/*
 * Shows the general settings screen: a network-mode label backed by the stored "isWifi" flag, the
 * size of the app cache, three rows that open context menus and one row that opens a confirm-clear
 * dialog. initView looks up the two TextViews that initData, the menu handler and the dialog later
 * write to, so it has to run before them. Choosing item 1 or 2 in the network menu sets the label
 * and the stored flag together, so the label rebuilt from the flag on the next start matches the
 * choice. Clearing the cache runs behind a storage permission request and then reloads the size
 * label.
 */
package com.caltara.test.ewatersys.activity.me;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.utils.FileCacheUtils;
import com.caltara.test.ewatersys.utils.SPUtils;
import com.caltara.test.ewatersys.utils.ToastManager;
import com.caltara.test.ewatersys.view.CustomDialog;

/**
 * class:   此类为通用设置页
 */
public class GeneralSettingActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Network mode label, written from the stored flag in initData and from the menu choice in
     * onContextItemSelected.
     */
    private TextView tvNetworkMode;
    /**
     * Shows the formatted size of getCacheDir(); set in initData and again after a clear.
     */
    private TextView ivSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_general_setting;
    }

    @Override
    protected void initView() {
        tvNetworkMode = (TextView) findViewById(R.id.iv_wifi_connection);
        ivSize = (TextView) findViewById(R.id.iv_cache_size);
    }

    @Override
    protected void initData() {
        getToolbarTitle().setText("通用");

        // SPUtils.get returns an Object that is cast to Boolean here; with no stored value the
        // default false selects "全网通用".
        tvNetworkMode.setText(((Boolean) SPUtils.get(GeneralSettingActivity.this, "isWifi", false)) ? "仅WI-FI网络" : "全网通用");

        // Any exception while sizing the cache is printed and the label keeps its layout text, so
        // the screen still opens.
        try {
            ivSize.setText(FileCacheUtils.getCacheSizeFormat(getCacheDir()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.ry_update).setOnClickListener(this);
        findViewById(R.id.ry_language).setOnClickListener(this);
        findViewById(R.id.ry_typeface_size).setOnClickListener(this);
        findViewById(R.id.ry_clear_cache).setOnClickListener(this);

        // registerForContextMenu also lets a long press open the same menu that a click opens
        // through showContextMenu; the clear-cache row is not registered, so it only reacts to a
        // click.
        registerForContextMenu(findViewById(R.id.ry_update));
        registerForContextMenu(findViewById(R.id.ry_language));
        registerForContextMenu(findViewById(R.id.ry_typeface_size));

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Item ids 1 to 4 are unique across the three menus, so onContextItemSelected can tell
        // choices apart by id alone without knowing which row opened the menu.
        switch (v.getId()) {
            case R.id.ry_update:
                menu.add(Menu.NONE, 1, Menu.NONE, "全网通用");
                menu.add(Menu.NONE, 2, Menu.NONE, "仅WI-FI网络");
                break;
            case R.id.ry_language:
                menu.add(Menu.NONE, 3, Menu.NONE, "简体中文");
                break;
            case R.id.ry_typeface_size:
                menu.add(Menu.NONE, 4, Menu.NONE, "适中");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Only ids 1 and 2 change anything; ids 3 and 4 come from one-entry menus and pass
        // straight to super with nothing saved.
        if (item.getItemId() == 1) {
            tvNetworkMode.setText("全网通用");
            SPUtils.put(GeneralSettingActivity.this, "isWifi", false);
        } else if (item.getItemId() == 2) {
            tvNetworkMode.setText("仅WI-FI网络");
            SPUtils.put(GeneralSettingActivity.this, "isWifi", true);
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ry_update:
                v.showContextMenu();
                break;
            case R.id.ry_language:
                v.showContextMenu();
                break;
            case R.id.ry_typeface_size:
                v.showContextMenu();
                break;
            case R.id.ry_clear_cache:
                createDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The positive button is labelled "取消" and only dismisses; the negative button "确认清除" is the
     * one that clears.
     */
    public void createDialog() {

        new CustomDialog.Builder(this)
                .setTitle("清除缓存")
                .setMessage(getString(R.string.txt_clear_cache))
                .setPositiveButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setNegativeButton("确认清除",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        try {
                            // Request code 0 with two callbacks: the first clears the internal
                            // cache and confirms with a toast, the second only reports the
                            // refusal.
                            requestPermission(0, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    new Runnable() {
                                        @Override
                                        public void run() {
                                            FileCacheUtils.cleanInternalCache(GeneralSettingActivity.this);
                                            ToastManager.showShortText(GeneralSettingActivity.this, "已清除缓存！");
                                        }
                                    }, new Runnable() {
                                        @Override
                                        public void run() {
                                            ToastManager.makeToast(GeneralSettingActivity.this, "您拒绝访问文件操作");
                                        }
                                    });
                            // Reloads the size label from getCacheDir() once requestPermission
                            // returns; an exception from either call is printed, and the dialog is
                            // already dismissed by then.
                            ivSize.setText(FileCacheUtils.getCacheSizeFormat(getCacheDir()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).create().show();
    }

}
