/*
 * Inflates action_bar4 into this layout, listens on its four image buttons i1 to i4, and forwards
 * each tapped button's view id to the one OnDispatchClickListener set through
 * setOnDispatchClickListener. The listener must be set before the first tap, because onClick calls
 * it without a null check.
 */
package com.selnetro.otpoissy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ActionBarView4 extends LinearLayout implements
		View.OnClickListener {
	private View mConvertView2;
	private ImageButton mButton1;
	private ImageButton mButton2;
	private ImageButton mButton3;
	private ImageButton mButton4;
	private OnDispatchClickListener mListenerClick2;

	/**
	 * Receives the id of the tapped button, for example R.id.i2, so one callback can tell the four
	 * buttons apart.
	 */
	public interface OnDispatchClickListener {
		public void onDispatchClick(int id);
	}

	public void onClick(View v) {
		mListenerClick2.onDispatchClick(v.getId());
	}

	public void setOnDispatchClickListener(OnDispatchClickListener clickListener) {
		mListenerClick2 = clickListener;
	}

	public ActionBarView4(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this as root the inflated layout is attached as children of this view, so the
		// buttons are found inside it.
		mConvertView2 = LayoutInflater.from(context).inflate(
				R.layout.action_bar4, this);
		mButton1 = (ImageButton) mConvertView2.findViewById(R.id.i1);
		mButton2 = (ImageButton) mConvertView2.findViewById(R.id.i2);
		mButton3 = (ImageButton) mConvertView2.findViewById(R.id.i3);
		mButton4 = (ImageButton) mConvertView2.findViewById(R.id.i4);
		mButton1.setOnClickListener(this);
		mButton2.setOnClickListener(this);
		mButton3.setOnClickListener(this);
		mButton4.setOnClickListener(this);
	}
}
