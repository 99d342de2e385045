package com.nortetra.sanxiao.doAction;

/**
 * 三消全部信息 (prop and stars as the lists sent)
 */
public interface SXGetAllInfoMessageDo {
	/**
	 * Called with the reply fields in their wire order.
	 */
	void sxGetAllInfo(int physical, int gold, String prop, int pebbel, String stars);
}
