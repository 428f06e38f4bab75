/*
 * Holds a helper that copies an array into an ArrayList, which, unlike Arrays.asList alone, can
 * grow and shrink.
 */
package com.lanrolix.washcar.widget;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 菜单对话框用到的工具方法。
 */
public class CameraView {

	/** 把数组转成可以增删的List */
	public static List<String> stringToList(String[] items) {
		return new ArrayList<String>(Arrays.asList(items));
	}
}
