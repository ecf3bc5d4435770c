/*
 * Shows a full-screen, untitled dialog with a transparent window background, holding a wave
 * progress animation and a message line. The constructor inflates the layout once, and
 * setSpinnerType and setMessage both work on views found in that tree. Touches outside do not
 * close the dialog, but the back key does.
 */
package com.caltara.test.ewatersys.monitor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.caltara.test.ewatersys.R;
import com.caltara.test.ewatersys.monitor.view.WaveProgressView;

public class DialogProgress extends Dialog {
    View view;
    TextView mTextViewMessage;
	/**
	 * FADED_ROUND_SPINNER - the default spinner type.
	 * */
	public final static int FADED_ROUND_SPINNER = 0;
	
	Context context;
	private WaveProgressView waveProgressView;
	
	public DialogProgress(Context context) {
		super(context, R.style.DialogTheme);
		// Must come before setContentView, because window features cannot be requested once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        setCanceledOnTouchOutside(false);
        
		this.context = context;
		
		view = getLayoutInflater().inflate(R.layout.dialog_progress, null);
		
		mTextViewMessage = (TextView) view.findViewById(R.id.textview_message);
		setSpinnerType(FADED_ROUND_SPINNER);

		setContentView(view);
		// Called after setContentView so the window fills the screen in both directions instead of
		// wrapping the content's size.
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/**
	 * Set the spinner type.
	 * 
	 * @param type
	 *            <p/>
	 *            The available types are
	 *            <ul>
	 *            <li>{@link #FADED_ROUND_SPINNER}</li>
	 *            </ul>
	 */
	public void setSpinnerType(int type) {

		 // Finds the wave view in the layout kept in view and applies a fixed set of progress,
		 // colour, speed and wave settings to it.
		 waveProgressView = (WaveProgressView) view.findViewById(R.id.waveProgressbar2);
		 waveProgressView.setCurrentProgress(50);
		 waveProgressView.setWaveColor("#004aa5");
		waveProgressView.setmWaveSpeed(40);
		 waveProgressView.setWave(70,200);
		 waveProgressView.setWaveTwo(70,200);
		 waveProgressView.setWaveThree(70,200);

	}

	/**
	 * Sets the message text.
	 * 
	 * @param message
	 *            The message to be shown in the dialog.
	 */
	public void setMessage(final String message) {
		mTextViewMessage.setText(message);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		// The back key dismisses the dialog, and the event is still passed on to Dialog's own key
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dismiss();
		}
		return super.onKeyDown(keyCode, event);
	}

}
