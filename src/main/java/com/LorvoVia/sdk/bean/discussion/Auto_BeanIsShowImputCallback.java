/*
 * Mutable pair of an int id and a flag telling whether the input method should be shown.
 */
package com.LorvoVia.sdk.bean.discussion;

/**
 * 是否弹输入法;
 * 
 *
 */
public class Auto_BeanIsShowImputCallback {
	private int id;
	private boolean isShowImpt;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isShowImpt() {
		return isShowImpt;
	}

	public void setShowImpt(boolean isShowImpt) {
		this.isShowImpt = isShowImpt;
	}
}
