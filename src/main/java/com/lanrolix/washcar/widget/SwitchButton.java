/*
 * Toggle button that shows 开 when checked and 关 when not, with both labels set in code.
 */
package com.lanrolix.washcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

/**
 * 开关按钮，选中显示“开”，未选中显示“关”。
 */
public class SwitchButton extends ToggleButton {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTextOn("开");
		setTextOff("关");
		// Setting the current state again makes ToggleButton redraw its text with the new labels.
		setChecked(isChecked());
	}
}
