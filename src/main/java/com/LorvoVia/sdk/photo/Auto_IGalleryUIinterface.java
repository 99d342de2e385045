/*
 * Callback for refreshing gallery UI, with a shared UPDATELIST code 0.
 */
package com.LorvoVia.sdk.photo;

public interface Auto_IGalleryUIinterface {
	int UPDATELIST = 0;
	void updateUI();
}
