/*
 * Inflates the headerbar layout into this view and looks up its four parts; the button and image
 * fields are public so a screen can set their text, icons and listeners.
 */
package com.lanrolix.washcar.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrolix.washcar.R;

/**
 * 标题栏：左边返回键（默认关闭所在的Activity），中间标题，右边一个按钮和一个默认隐藏的图标。
 */
public class HeaderBar extends LinearLayout {

	public Button back;

	public Button top_right_btn;

	public ImageView top_right_img;

	private TextView title;

	public HeaderBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.headerbar, this, true);
		back = (Button) findViewById(R.id.btn_top_back);
		title = (TextView) findViewById(R.id.btn_top_title);
		top_right_btn = (Button) findViewById(R.id.btn_top_right);
		top_right_img = (ImageView) findViewById(R.id.img_top_right);
		top_right_img.setVisibility(View.GONE);
		// Screens may replace this default listener through the public back field.
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes only when the view's context is an Activity; with any other context the
				// press does nothing.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}

	public void setTitle(String text) {
		title.setText(text);
	}
}
