/*
 * Shows a live camera stream through HCNetSDK on its own surface and turns taps into single- and
 * double-click callbacks. When the surface is created, it makes a dialog and a click handler. If
 * startPreview(1) was called beforehand, it also opens real-time play on the channel picked by
 * clickPosition, using the login handle and device info kept in CaltaRaApplication. Stream data
 * arrives in a callback and goes to the PlayM4 Player, which draws to the same holder.
 * startPreview, setClickPosition and setOnDoubleClickListener must be called before the surface
 * appears, and stopPreview ends play.
 */
package com.caltara.test.ewatersys.monitor.viewutils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.caltara.test.ewatersys.application.CaltaRaApplication;
import com.caltara.test.ewatersys.monitor.utils.DialogProgress;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.RealPlayCallBack;

import org.MediaPlayer.PlayM4.Player;

public class PlayerSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private SurfaceHolder mHolder;
	private int tag;
	private Context context;
	private CaltaRaApplication app;
	private int m_iChanNum;
	private int m_iStartChan;
	private int clickPosition;
	private boolean bCreate = false;
	private int m_iPreviewHandle;
	private int m_iPort;
	private boolean mClick;
	private DialogProgress dialogProgress;
	/**
	 * True when the next ACTION_UP starts a new click; false while a first tap waits for a
	 * possible second one.
	 */
	private boolean oneTouchDown;
	private final int SINGLE_CLICK = 1;
	private final int DOUBLE_CLICK = 2;
	private Message message;
	private Handler handler;
	private Runnable runnable;
	private OnDoubleListener onDoubleListener;
	public interface OnDoubleListener{
		void onSingleClick();
		void onDoubleClick();
	}

	public SurfaceHolder getMyHolder() {
		return mHolder;
	}

	public int getClickPosition() {
		return clickPosition;
	}
	public void setClickPosition(int clickPosition) {
		this.clickPosition = clickPosition;
	}
	public boolean ismClick() {
		return mClick;
	}
	public void setmClick(boolean mClick) {
		this.mClick = mClick;
	}

	public PlayerSurfaceView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		// The context must be an AppCompatActivity whose application is an CaltaRaApplication, or
		// these casts throw.
		app = (CaltaRaApplication) ((AppCompatActivity) context).getApplication();
		/* 设置Z轴 */
		setZOrderOnTop(true);
		mHolder = getHolder();
		// A translucent format lets views beneath show through wherever the surface has not drawn.
		mHolder.setFormat(PixelFormat.TRANSLUCENT);

		mHolder.addCallback(this);
	}

	public PlayerSurfaceView(Context context) {
		this(context, null);
	}

	public PlayerSurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/* 初始化view */
	private void initSurfaceView() {
		dialogProgress = new DialogProgress(context);
		oneTouchDown = true;
		isDoubleClick();
		// Only tag 1 starts live play; any other tag leaves the surface idle.
		if (1 == tag) {
			start();
		}
	}
	public void setOnDoubleClickListener(OnDoubleListener clickListener) {
		onDoubleListener = clickListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		switch (motionEvent.getAction()){
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				// The first release schedules a single click 500 ms later; a second release inside
				// that window cancels it and sends a double click instead.
				if (oneTouchDown) {
					oneTouchDown = false;
					beginTime();//延时处理单击事件
				} else {//如果是双击
					if (handler.hasMessages(SINGLE_CLICK)) {
						handler.removeMessages(SINGLE_CLICK);
					}
					handler.removeCallbacks(runnable);//移除单击事件
					oneTouchDown = true;
					message = new Message();
					message.what = DOUBLE_CLICK;
					handler.sendMessage(message);
				}
				break;
		}
		// Returning true for every event keeps the rest of the gesture coming to this view.
		return true;
	}

	private void beginTime() {
		runnable = new Runnable() {
			@Override
			public void run() {
				oneTouchDown = true;
				message = new Message();
				message.what = SINGLE_CLICK;
				handler.sendMessage(message);
			}
		};
		handler.postDelayed(runnable,500);
	}

	private void isDoubleClick() {
		// Built on the calling thread's looper, so click callbacks run on the thread that ran
		// surfaceCreated; onDoubleListener must be set before any click is delivered.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == SINGLE_CLICK) {
					onDoubleListener.onSingleClick();
					oneTouchDown = true;
				} else if (msg.what == DOUBLE_CLICK) {
					// mClick is set before the listener runs, so the listener can already read it
					// through ismClick.
					setmClick(true);
					onDoubleListener.onDoubleClick();
				}
			}
		};
	}
	/* 开始预览 */
	public void startPreview(int tag) {
		this.tag = tag;
	}
	/* 开始直播 */
	private void start() {
		if (1 == tag) {// 开始预览
			// Analog channels are used when the device reports any; otherwise IP channels are
			// used, with the high byte added to the count. For example, byIPChanNum 32 and
			// byHighDChanNum 1 give 32 + 256 = 288. If neither count is positive, both values keep
			// their previous value, 0 at first.
			if (app.getM_oNetDvrDeviceInfoV30().byChanNum > 0) {
				m_iStartChan = app.getM_oNetDvrDeviceInfoV30().byStartChan;
				m_iChanNum = app.getM_oNetDvrDeviceInfoV30().byChanNum;
			} else if (app.getM_oNetDvrDeviceInfoV30().byIPChanNum > 0) {
				m_iStartChan = app.getM_oNetDvrDeviceInfoV30().byStartDChan;
				m_iChanNum = app.getM_oNetDvrDeviceInfoV30().byIPChanNum
						+ app.getM_oNetDvrDeviceInfoV30().byHighDChanNum * 256;
			}
			NET_DVR_PREVIEWINFO previewInfo = new NET_DVR_PREVIEWINFO();
			// The tapped position offsets the first channel: start channel 33 with clickPosition 2
			// plays channel 35.
			previewInfo.lChannel = m_iStartChan + clickPosition;
			previewInfo.dwStreamType = 0; // 0-主码流，1-子码流，2-码流3，3-码流4，以此类推
			previewInfo.bBlocked = 1; // 0- 非阻塞取流，1- 阻塞取流
			previewInfo.hHwnd = mHolder; // 预览窗口

			RealPlayCallBack fRealDataCallBack = getRealPlayerCbf();
			// The handle is kept so that stopPreview can pass it to NET_DVR_StopRealPlay.
			m_iPreviewHandle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(
					(int) app.getLoginHandle(), previewInfo, fRealDataCallBack);

		}

	}

	private RealPlayCallBack getRealPlayerCbf() {
		RealPlayCallBack cbf = new RealPlayCallBack() {
			public void fRealDataCallBack(int iRealHandle, int iDataType,
					byte[] pDataBuffer, int iDataSize) {
				// player channel 1
				processRealData(1, iDataType, pDataBuffer, iDataSize,
						0);
			}
		};
		return cbf;
	}

	private void processRealData(int iPlayViewNo, int iDataType,
			byte[] pDataBuffer, int iDataSize, int iStreamMode) {
		// A type 1 packet sets up the player. It takes a port, opens the stream with a 2 * 1024 *
		// 1024 = 2,097,152 byte buffer, then starts video on mHolder and then sound, returning at
		// the first step that fails. Every other packet is fed to the port taken by the last type
		// 1 packet.
		if (1 == iDataType) // sdk数据
		{
			m_iPort = Player.getInstance().getPort();
			if (m_iPort == -1) {
				return;
			}

			if (iDataSize > 0) {
				if (!Player.getInstance().setStreamOpenMode(m_iPort, iStreamMode)) // set
																					// stream
																					// mode
				{
					return;
				}
				if (!Player.getInstance().openStream(m_iPort, pDataBuffer,
						iDataSize, 2 * 1024 * 1024)) // open stream
				{
					return;
				}
				if (!Player.getInstance().play(m_iPort, mHolder)) {
					return;
				}
				if (!Player.getInstance().playSound(m_iPort)) {
					return;
				}
			}
		} else {
			Player.getInstance().inputData(m_iPort, pDataBuffer,
					iDataSize);
		}
	}

	/* 结束预览 */
	public void stopPreview() {
		// Stop is requested for whatever handle is stored. The player is released only when that
		// handle is non-negative and the stop succeeded, and the stream is closed only if the
		// player stopped.
		boolean stopped = HCNetSDK.getInstance().NET_DVR_StopRealPlay(m_iPreviewHandle);
		if (m_iPreviewHandle >= 0 && stopped) {
			Player.getInstance().stopSound();
			// player stop play
			if (Player.getInstance().stop(m_iPort)) {
				Player.getInstance().closeStream(m_iPort);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format,
			int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		initSurfaceView();
		bCreate = true;
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		bCreate = false;

	}
}
