/*
 * Compound LinearLayout that inflates a layout holding a number TextView and a content TextView.
 * Its setters post their work to the main looper, so any thread may call them. getNumber parses
 * the number text currently shown and falls back to 0.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public class CustomUserControl extends LinearLayout {
	private TextView numberView = null;
	private TextView contentView = null;
	LinearLayout rootLayout = null;
	Context context;

	public CustomUserControl(Context context) {
		super(context);
		this.context = context;
	}

	public CustomUserControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		// With this control as root, inflate attaches the layout and returns the root itself, so
		// rootLayout refers to this control.
		rootLayout = (LinearLayout) ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.activity_custom, this);

		numberView = (TextView) findViewById(R.id.num_middle);
		contentView = (TextView) findViewById(R.id.content_middle);
	}
	public void setBackgroundRes(final int backgroundRes) {
		// Posting to the main looper keeps view access on the UI thread, but the change is applied
		// later, not before the setter returns.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				rootLayout.setBackgroundResource(backgroundRes);
			}
		});
	}

	public void setContent(final String content) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				contentView.setText(content);
			}
		});
	}

	public void setNumber(final String number) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				numberView.setText(number);
			}
		});
	}
	public int getNumber() {
		int number;
		try{
		// This reads the text shown right now, so a setNumber still queued is not seen. "12" gives
		// 12, while "" or "abc" throws and yields 0.
		number = Integer.valueOf(numberView.getText().toString());
		}catch (Exception e){
			ThrowableExtension.printStackTrace(e);
			number=0;
		}
		return number;
	}
}
