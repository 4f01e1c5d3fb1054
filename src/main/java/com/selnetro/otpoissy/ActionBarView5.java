/*
 * Inflates action_bar5 into this layout and routes taps on its two image buttons, test2 and test3,
 * to the single registered OnDispatchClickListener by view id. setOnDispatchClickListener must run
 * before a tap, since onClick calls the listener directly.
 */
package com.selnetro.otpoissy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ActionBarView5 extends LinearLayout implements
		View.OnClickListener {
	private View mConvertView2;
	private ImageButton mButton;
	private ImageButton mButton1;
	private OnDispatchClickListener mListenerClick2;

	public interface OnDispatchClickListener {
		public void onDispatchClick(int id);
	}

	public void onClick(View v) {
		mListenerClick2.onDispatchClick(v.getId());
	}

	public void setOnDispatchClickListener(OnDispatchClickListener clickListener) {
		// A later call replaces the previous listener; only one receives clicks.
		mListenerClick2 = clickListener;
	}

	public ActionBarView5(Context context, AttributeSet attrs) {
		super(context, attrs);
		mConvertView2 = LayoutInflater.from(context).inflate(
				R.layout.action_bar5, this);
		mButton = (ImageButton) mConvertView2
				.findViewById(R.id.test2);
		mButton1 = (ImageButton) mConvertView2
				.findViewById(R.id.test3);
		mButton.setOnClickListener(this);
		mButton1.setOnClickListener(this);		
	}

}
