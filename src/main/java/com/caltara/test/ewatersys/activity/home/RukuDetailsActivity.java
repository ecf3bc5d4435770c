/*
 * Shows the details of one drug stock record passed in the Intent extras: type 2 is an inbound
 * entry, type 3 a usage entry, and any other type a stock count. initData reads the extras,
 * derives the before, change and after amounts from drugRemain and operCount, fills the labels for
 * the type, and then sets the toolbar title.
 */
package com.caltara.test.ewatersys.activity.home;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.base.BaseAppCompatActivity;

/**
 * 入库或盘点 详情
 */
public class RukuDetailsActivity extends BaseAppCompatActivity implements View.OnClickListener {
	private TextView tvNickName;
	private TextView tvCreateTime;
	private TextView tvEchnicsCell;
	private TextView tvSystemMargin;
	private TextView tvTzNum;
	private TextView tvType;
	private TextView tvBeizhu;
	private TextView tvAferNum;
	private TextView tvBeforeName;
	private TextView tvTzName;
	private TextView tvAfterName;
	private RelativeLayout tz;
	private RelativeLayout really;
	private RelativeLayout rlEchnicsCell;
	// 2入库, 3用药, 其他盘点
	private int openMenuTyep = 1001;
	private String openMenuValue = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_ruku_details;
	}

	@Override
	protected void initView() {
		tvNickName = (TextView) findViewById(R.id.tv_login_account);
		tvCreateTime = (TextView) findViewById(R.id.iv_login_account_times);
		tvEchnicsCell = (TextView) findViewById(R.id.tv_echnics_cell);
		tvSystemMargin = (TextView) findViewById(R.id.iv_system_margin);
		tvTzNum = (TextView) findViewById(R.id.iv_really_margin);
		tvType = (TextView) findViewById(R.id.tv_type);
		tvBeizhu = (TextView) findViewById(R.id.tv_order);
		tvAferNum = (TextView) findViewById(R.id.iv_tz_margin);
		tvBeforeName = (TextView) findViewById(R.id.xtyl);
		tvTzName = (TextView) findViewById(R.id.tv_tz_name);
		tvAfterName = (TextView) findViewById(R.id.tv_after_name);
		tz = (RelativeLayout) findViewById(R.id.rl_tz);
		really = (RelativeLayout) findViewById(R.id.rl_really);
		rlEchnicsCell = (RelativeLayout) findViewById(R.id.rl_echnics_cell);
	}

	@SuppressLint("SetTextI18n")
	@Override
	protected void initData() {
		// getExtras() is used without a null check, so the activity has to be started with extras.
		openMenuTyep = getIntent().getExtras().getInt("openMenuType");
		String nikeName = getIntent().getExtras().getString("nikeName");
		String createTime = getIntent().getExtras().getString("createTime");
		double drugRemain = getIntent().getExtras().getDouble("drugRemain");
		double operCount = getIntent().getExtras().getDouble("operCount");
		String remark = getIntent().getExtras().getString("remark");
		String millsname = getIntent().getExtras().getString("millsname");
		// openMenuValue is still empty here, so the title stays blank until it is set again after
		// the branch.
		getToolbarTitle().setText(openMenuValue);
		tvNickName.setText(!TextUtils.isEmpty(nikeName) ? nikeName : "");
		// Placeholder that every branch below overwrites.
		tvSystemMargin.setText(drugRemain + "kg");
		tvBeizhu.setText(!TextUtils.isEmpty(remark) ? remark : "");
		tvCreateTime.setText(!TextUtils.isEmpty(createTime) ? createTime : "");

		if (openMenuTyep == 2) {
			openMenuValue = "入库详情";
			tvType.setText("入库");
			tvBeforeName.setText("入库前余量");
			tvTzName.setText("入库量");
			tvAfterName.setText("入库后余量");
			// drugRemain is the amount after the inbound entry, so the before value is drugRemain
			// minus operCount; remain 50 and count 20 show 30.0kg, +20.0kg and 50.0kg.
			tvSystemMargin.setText(String.valueOf(drugRemain - operCount) + "kg");
			tvTzNum.setText("+" + String.valueOf(operCount) + "kg");
			tvAferNum.setText(String.valueOf(drugRemain) + "kg");
		} else if (openMenuTyep == 3) {
			openMenuValue = "用药详情";
			tvType.setText("用药");
			tvBeforeName.setText("用药前余量");
			tvTzName.setText("用药量");
			tvAfterName.setText("用药后余量");
			// For usage the before value adds the used amount back; remain 30 and count 20 show
			// 50.0kg, -20.0kg and 30.0kg, and only this type shows the process cell row.
			tvSystemMargin.setText(String.valueOf(drugRemain + operCount) + "kg");
			tvTzNum.setText("-" + String.valueOf(operCount) + "kg");
			tvAferNum.setText(String.valueOf(drugRemain) + "kg");
			rlEchnicsCell.setVisibility(View.VISIBLE);
			tvEchnicsCell.setText((millsname == null ? "" : millsname));
		} else {
			tvType.setText("盘点");
			openMenuValue = "盘点详情";
			tvBeforeName.setText("盘点前余量");
			// In a stock count operCount is a signed adjustment; a negative value already carries
			// its minus sign, so a plus sign is added only for zero or positive values.
			if (operCount < 0) {
				tvTzNum.setText(operCount + " kg");
			} else {
				tvTzNum.setText("+" + operCount + " kg");
			}
			tvAferNum.setText(drugRemain + " kg");
			// The before value is remain minus adjustment; remain 45 and count -5 show 50.0 kg
			// before, -5.0 kg and 45.0 kg after. This branch leaves the change and after labels as
			// the layout sets them.
			Double value = drugRemain - operCount;
			tvSystemMargin.setText(value + " kg");
		}
		getToolbarTitle().setText(openMenuValue);
	}

	@Override
	protected void setListener() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			default:
				break;
		}
	}
}
