package com.LorvoVia.sdk.quickreturn;

/**
 * Which bars a quick-return scroll listener slides: the header, the footer or both.
 */
public enum Auto_QuickReturnType {
	/**
	 * BOTH slides every bar that is present; a null bar is skipped.
	 */
	HEADER, FOOTER, BOTH
}
