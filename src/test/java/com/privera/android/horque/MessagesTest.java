/*
 * Delivers engine message lines through NativeEngine and checks the toast and the wait dialog they
 * show. A toast from Java shows only after the main looper runs.
 */
package com.privera.android.horque;

import android.app.Dialog;
import android.widget.TextView;

import com.jallatro.event.GameSdk;
import com.jallatro.free.rawsniper.qihu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

/** Engine messages through MessageHandler to GameSdk, and back. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	@Test
	public void toastAndWaitDialogFromEngineMessages() throws Exception {
		GameHost.start();

		NativeEngine.deliver("JALLATRO_SHOW_TOAST hello 1");
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
		// Duration 1 is Toast.LENGTH_LONG.
		assertEquals(1, ShadowToast.getLatestToast().getDuration());

		// A line starting with "" shows the wait dialog with the rest of the line as its text.
		NativeEngine.deliver("\"\" 正在连接");
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		assertEquals("正在连接", ((TextView) wait.findViewById(R.id.xa_wate_text)).getText().toString());

		NativeEngine.deliver("JALLATRO_PAY_WATE_DISMISS");
		assertFalse(wait.isShowing());
	}

	@Test
	public void javaToastGoesThroughTheMessageQueue() throws Exception {
		GameHost.start();

		GameSdk.showToast("订单已提交");
		// No toast has shown before idle, since the toast is only posted to the main looper.
		assertNull(ShadowToast.getTextOfLatestToast());
		GameHost.idle();
		assertEquals("订单已提交", ShadowToast.getTextOfLatestToast());
	}
}
