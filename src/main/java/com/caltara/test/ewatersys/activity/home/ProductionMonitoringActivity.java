/*
 * Shows the production monitoring screen, where a tab bar switches among three included sections:
 * in/out water totals, water quality, and an equipment section added only when the server grants
 * power 4. Each section is driven by a helper object, and all three helpers share one
 * WebSocketUtils instance; the screen also has an embedded web page loaded with the user's token.
 * initData and setListener use the views and helpers that initView creates, so initView has to run
 * first. The download button goes through a storage permission request with code 2, and on a grant
 * the generated proxy calls requestSdcardSuccess. That call gathers the visible section's date
 * range and opens DownloadActivity with downloadType, which the tab listener keeps in step with
 * the selected tab.
 */
package com.caltara.test.ewatersys.activity.home;

import android.Manifest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerData;
import com.caltara.test.ewatersys.activity.home.bean.FactoryPowerInfo;
import com.caltara.test.ewatersys.activity.produce.ProductionEquipment;
import com.caltara.test.ewatersys.activity.produce.ProductionTotal;
import com.caltara.test.ewatersys.activity.produce.ProdutionWater;
import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;
import com.caltara.test.ewatersys.dialog.DownloadActivity;
import com.caltara.test.ewatersys.http.CN;
import com.caltara.test.ewatersys.http.OkHttpHelp;
import com.caltara.test.ewatersys.model.MySelfInfo;
import com.caltara.test.ewatersys.utils.DateUtils;
import com.caltara.test.ewatersys.utils.FastJsonTools;
import com.caltara.test.ewatersys.utils.SpfsUtils;
import com.caltara.test.ewatersys.utils.WebSocketUtils;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionGrant;

import java.text.ParseException;
import java.util.List;

/**
 * 生产监控
 */

public class ProductionMonitoringActivity extends BaseAppCompatActivity
        implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnTouchListener {

	//  下载
	private Button btnDownload;
	//时间
	private TextView tvTime;
	// 子项的数量
	private TextView tvCodeValue;
	//标题
	private TabLayout tabTitle;
	private WebView webView;
	private ScrollView scrollview;

	// 左右view
	private ToggleButton mSwitchView, mSwitchView1;
	//中间的view
	private ToggleButton mSwitchView2;

	//时间 数量
	private LinearLayout mDynamicView;
	private String unit = "day";
	/**
	 * Label passed to DownloadActivity; it starts with the first tab's value and is replaced on
	 * each tab selection.
	 */
	private String downloadType = "生产监控进出水量";


	/**
	 * Root views of the three included sections; the tab listener makes one VISIBLE and the others
	 * GONE, and onCheckedChanged and downloadFile pick the active section by that visibility.
	 */
	private View includeWater, includePump, includeTotal;
	private ProductionEquipment productionEquipment;
	private ProdutionWater produtionWater;
	private ProductionTotal productionTotal;
	private WebSocketUtils webSocketUtils;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_production_monitoring;
	}

	@Override
	protected void initView() {
		// One WebSocketUtils instance is shared by all three sub-pages, so it is created before
		// any of them; onDestroy closes it.
		webSocketUtils = new WebSocketUtils();
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		mDynamicView = (LinearLayout) findViewById(R.id.ll_dynamic_value);
		tvTime = (TextView) findViewById(R.id.tv_update_day);
		tvCodeValue = (TextView) findViewById(R.id.tv_update_count);
		btnDownload = (Button) findViewById(R.id.btn_download);
		mSwitchView = (ToggleButton) findViewById(R.id.switch_current);
		mSwitchView1 = (ToggleButton) findViewById(R.id.switch_current1);
		mSwitchView2 = (ToggleButton) findViewById(R.id.total_switch_current);
		tabTitle = (TabLayout) findViewById(R.id.tab_title);
		webView = (WebView) findViewById(R.id.production_webview);

		includeWater = findViewById(R.id.include_water);
		includePump = findViewById(R.id.include_equipment);
		includeTotal = findViewById(R.id.include_total);

		// Each helper binds to views in its own included layout; the equipment helper also
		// receives the scroll view and the date/count views inside mDynamicView.
		produtionWater = new ProdutionWater();
		produtionWater.initView(this, mSwitchView, webSocketUtils, firstTouchWater);
		productionTotal = new ProductionTotal();
		productionTotal.initView(this, webSocketUtils, mSwitchView2, btnDownload);
		productionEquipment = new ProductionEquipment();
		productionEquipment.initView(this, scrollview, mDynamicView, tvTime, tvCodeValue, mSwitchView1, btnDownload,
				webSocketUtils, firstTouchEquip);

	}

	@Override
	protected void initData() {
		// 初始化
		tabTitle.removeAllTabs();
		// Only two tabs are created here, so positions 0 and 1 are fixed; getFactoryPower appends
		// an equipment tab after them later if the server allows it.
		tabTitle.addTab(tabTitle.newTab().setText("进出水量"));
		tabTitle.addTab(tabTitle.newTab().setText("水质监控"));

		getFactoryPower();

		// 加载服务器地址
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);//是否可用js
		webSettings.setUseWideViewPort(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);//是否可以缩放
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		// LOAD_CACHE_ELSE_NETWORK serves cached content whenever present, even if expired, and
		// goes to the network only when nothing is cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultTextEncodingName("utf-8");

		// The page URL is the stored monitor address with the current etoken and plant appended as
		// query parameters; it is also the reference address for isSameHost.
		final String url = SpfsUtils.readString(this, SpfsUtils.MONITIR_ADRESS)
				+ "?token="
				+ CaltaRaApplication.getInstance().getEtoken()
				+ "&plant="+ MySelfInfo.getInstance().getPlaninfo();

		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView webView, int i, String s, String s1) {
				super.onReceivedError(webView, i, s, s1);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String s) {
				// Every navigation is loaded in this same WebView; returning true tells it the
				// host has handled the URL itself.
				webView.loadUrl(s);
				return true;
			}

			@Override
			public void onPageFinished(WebView webView, String s) {
				super.onPageFinished(webView, s);
				// Only pages on the same host and port as the initial URL get the stored token
				// written into their localStorage.
				if (!isSameHost(url, s)) {
					return;
				}
				String key = "token";
				String val = SpfsUtils.readString(ProductionMonitoringActivity.this, SpfsUtils.TOKEN);
				String key2 = "is_app";
				String val2 = "101";
				// evaluateJavascript is available from KitKat; older versions run the same script
				// through a javascript: URL.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					// The token comes from the TOKEN preference, not from the etoken used in the
					// URL, and is_app is set to 101 alongside it.
					webView.evaluateJavascript("window.localStorage.setItem('" + key + "','" + val + "');", null);
					webView.evaluateJavascript("window.localStorage.setItem('" + key2 + "','" + val2 + "');", null);
				} else {
					//使用webView.loadUrl("javascript:callJS()")调用到JS方法
					webView.loadUrl("javascript:localStorage.setItem('" + key + "','" + val + "');");
					webView.loadUrl("javascript:localStorage.setItem('" + key2 + "','" + val2 + "');");
				}
			}
		});
	}

	@Override
	protected void setListener() {
		scrollview.setOnTouchListener(this);
		btnDownload.setOnClickListener(this);
		tabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// Position 0 shows the totals section, 1 the water quality section, and any other
				// position (the equipment tab added by getFactoryPower) the equipment section; in
				// every case the download button follows that section's own toggle.
				if (tab.getPosition() == 0) {
					boolean isCheck = mSwitchView2.isChecked();
					if (isCheck) {
						btnDownload.setVisibility(View.VISIBLE);
					} else {
						btnDownload.setVisibility(View.GONE);
					}
					includeTotal.setVisibility(View.VISIBLE);
					includeWater.setVisibility(View.GONE);
					includePump.setVisibility(View.GONE);
					downloadType = "生产监控进出水量";
				} else if (tab.getPosition() == 1) {
					boolean isCheck = mSwitchView.isChecked();
					if (isCheck) {
						btnDownload.setVisibility(View.VISIBLE);
					} else {
						btnDownload.setVisibility(View.GONE);
					}
					includeTotal.setVisibility(View.GONE);
					includeWater.setVisibility(View.VISIBLE);
					includePump.setVisibility(View.GONE);
					// Water data is loaded each time this tab is selected, not at startup.
					produtionWater.initData();
					firstTouchWater = false;
					downloadType = "生产监控水质";
				} else {
					boolean isCheck = mSwitchView1.isChecked();
					if (isCheck) {
						btnDownload.setVisibility(View.VISIBLE);
					} else {
						btnDownload.setVisibility(View.GONE);
					}
					includeTotal.setVisibility(View.GONE);
					includeWater.setVisibility(View.GONE);
					includePump.setVisibility(View.VISIBLE);
					productionEquipment.initData();
					firstTouchEquip = false;
					downloadType = "生产监控设备";
				}

			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {

			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});

	}


    // 有设备监控权限时添加设备监控页签
    private void getFactoryPower() {

        // The request runs off the main thread, and the tab is added in onPostExecute, which runs
        // on the main thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                return OkHttpHelp.getInstance().getFactoryPower(4);
            }

            @Override
            protected void onPostExecute(String respond) {
                if (CN.checkRespond(ProductionMonitoringActivity.this, respond)) {
                    FactoryPowerInfo factoryPowerInfo = FastJsonTools.createJsonToBean(respond,
                            FactoryPowerInfo.class);
                    // A missing result or data list leaves the screen with its two fixed tabs.
                    if (factoryPowerInfo.getResult() == null
                            || factoryPowerInfo.getResult().getData() == null) {
                        return;
                    }
                    List<FactoryPowerData> dataList = factoryPowerInfo.getResult()
                            .getData();
                    // Each entry whose id is "4" and whose power is true adds one equipment tab;
                    // all other entries are skipped.
                    for (int i = 0; i < dataList.size(); i++) {
                        if (!"4".equals(dataList.get(i).getId())) {
                            continue;
                        }
                        if (dataList.get(i).getPower()) {
                            tabTitle.addTab(tabTitle.newTab().setText("设备监控"));
                        }
                    }
                }
            }
        }.execute();

    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_download) {
			//下载生产监控
			// Shows the rationale when one is due; the request follows either way.
			MPermissions.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
			MPermissions.requestPermissions(this, 2,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);

		}
		if (v.getId() == R.id.btn_download) {
			return;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// MPermissions hands the result to the proxy's grant or denied by request code; a denial
		// of code 2 does nothing.
		MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	// 申请SDCard成功调用
	@PermissionGrant(2)
	public void requestSdcardSuccess() {
		downloadFile();
	}

	// 小圆点
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Turning the toggle on makes the water section ask its handler to fetch values again so
		// the chart is current, makes the equipment section clear its chart time text, and shows
		// the download button; turning it off hides the button.
		if (isChecked) {
			if (includeWater.getVisibility() == View.VISIBLE) {
				//防止切换的时候 扫描图未更新
				btnDownload.setVisibility(View.VISIBLE);
				produtionWater.mRequestHandler.sendEmptyMessage(ProdutionWater.RequestHandler.REQUEST_MILLS_VALUE_BY_TIMES);
			} else if (includePump.getVisibility() == View.VISIBLE) {
				productionEquipment.setTvChartTime("");
			} else {
				includeTotal.getVisibility();
			}
			btnDownload.setVisibility(View.VISIBLE);
		} else {
			if (includeWater.getVisibility() == View.VISIBLE) {
				btnDownload.setVisibility(View.GONE);
			} else if (includePump.getVisibility() == View.VISIBLE) {
				productionEquipment.setTvChartTime("");
				btnDownload.setVisibility(View.GONE);
			}
			btnDownload.setVisibility(View.GONE);
		}
	}

	// 下载文件
	private void downloadFile() {
		// Values left empty (actionUrl for the totals section, or anything not reached when
		// parsing fails) are still passed to DownloadActivity.
		String start = "", stop = "";
		String actionUrl = "";
		try {
			if (includeWater.getVisibility() == View.VISIBLE) {
				unit = produtionWater.getUnit();
				// The start date is widened to the first second of its day and the stop date to
				// the last second of its day before DateUtils converts them; start() and stop()
				// must return yyyy/MM/dd text for the pattern to parse.
				start = String.valueOf(DateUtils.string2Long(produtionWater.start() + " 00:00:00", "yyyy/MM/dd HH:mm:ss"));
				stop = String.valueOf(DateUtils.string2Long(produtionWater.stop() + " 23:59:59", "yyyy/MM/dd HH:mm:ss"));
				actionUrl = String.valueOf(produtionWater.getTimeParams());
			} else if (includePump.getVisibility() == View.VISIBLE) {
				unit = productionEquipment.getUint();
				start = String.valueOf(DateUtils.string2Long(productionEquipment.start() + " 00:00:00", "yyyy/MM/dd HH:mm:ss"));
				stop = String.valueOf(DateUtils.string2Long(productionEquipment.stop() + " 23:59:59", "yyyy/MM/dd HH:mm:ss"));
				actionUrl = String.valueOf(productionEquipment.getTimeParams());
			} else if (includeTotal.getVisibility() == View.VISIBLE) {
				start = String.valueOf(DateUtils.string2Long(productionTotal.start() + " 00:00:00", "yyyy/MM/dd HH:mm:ss"));
				stop = String.valueOf(DateUtils.string2Long(productionTotal.stop() + " 23:59:59", "yyyy/MM/dd HH:mm:ss"));
			}
		} catch (ParseException e) {
			// A parse failure skips the remaining assignments but does not stop the navigation
			// below.
			e.printStackTrace();
		}
		DownloadActivity.navToDownload(this, downloadType, actionUrl, start, stop);
	}

	// 触摸
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch on the scroll view hides the dynamic value panel; returning false lets the
		// scroll view still handle the event.
		mDynamicView.setVisibility(View.GONE);
		event.getAction();
		return false;
	}

	@Override
	protected void onDestroy() {
		// The water helper is shut down before the shared socket is closed, and then all three
		// helpers are dropped.
		produtionWater.onDestroy();
        webSocketUtils.close();
		produtionWater = null;
		productionEquipment = null;
		productionTotal = null;
		super.onDestroy();
	}

	/**
	 * Passed to the helpers in initView while still true; the tab listener sets each one false
	 * when its tab is selected.
	 */
	private Boolean firstTouchWater = true;
	private Boolean firstTouchEquip = true;

	/**
	 * Compares hosts case-insensitively and ports exactly, and returns false for a null input or a
	 * URL without a host. Uri.getPort gives -1 when no port is written, so an address without a
	 * port and the same address with :80 count as different hosts.
	 */
	private static boolean isSameHost(String expected, String actual) {
		if (expected == null || actual == null) {
			return false;
		}
		Uri expectedUri = Uri.parse(expected);
		Uri actualUri = Uri.parse(actual);
		String host = expectedUri.getHost();
		return host != null && host.equalsIgnoreCase(actualUri.getHost())
				&& expectedUri.getPort() == actualUri.getPort();
	}


}
