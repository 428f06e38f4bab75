/*
 * Pairs a drawable resource id with a string resource id. The caller resolves both, for example
 * with getString, and they are valid only against this app's resources.
 */
package com.lanrolix.washcar.model;

/**
 * 首页的一个服务类别：图标和名称的资源 id
 */
public class HomeKind {

	/**
	 * These ints are resource ids, not drawables or text.
	 */
	private int drawableId;
	private int stringId;

	public HomeKind(int drawableId, int stringId) {
		this.drawableId = drawableId;
		this.stringId = stringId;
	}

	public int getDrawableId() {
		return drawableId;
	}

	public void setDrawableId(int drawableId) {
		this.drawableId = drawableId;
	}

	public int getStringId() {
		return stringId;
	}

	public void setStringId(int stringId) {
		this.stringId = stringId;
	}
}
