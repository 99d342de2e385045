/*
 * Checks that both registration forms lead to the user agreement page and that the page loads the
 * agreement from the server started in setUp. The phone form opens it through a link view. The
 * e-mail form opens it through the single clickable span in its agreement text. The page is then
 * opened from the phone form's intent, and the test checks its title, its web view's URL and the
 * content served there.
 */
package com.LorvoVia.sdk.activity.login;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.LorvoVia.sdk.activity.login.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user agreement, opened from the registration forms and read from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class Auto_UserAgreementActivityTest {

	@Before
	public void setUp() throws Exception {
		server();
	}

	@After
	public void tearDown() {
		closeAll();
	}

	@Test
	public void agreementLinksOpenThePageServedByTheCommunityServer() throws Exception {
		// Opened directly with the "regist" operation extra that the login screen's link passes.
		Intent regIntent = new Intent().putExtra("operation", "regist");
		Auto_RegistActivity reg = open(Auto_RegistActivity.class, regIntent);

		tap(AccountScreens.<TextView>view(reg, "auto_id_regist_link"));
		Intent fromPhone = shadowOf(reg).getNextStartedActivity();
		assertEquals(Auto_UserAgreementActivity.class.getName(), fromPhone.getComponent().getClassName());

		TextView mailText = view(reg, "auto_jallatro_game_agreement");
		// The agreement text must hold exactly one clickable span; calling its onClick has the
		// same effect as tapping that part of the text.
		ClickableSpan[] links = ((Spanned) mailText.getText()).getSpans(0, mailText.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(mailText);
		assertEquals(Auto_UserAgreementActivity.class.getName(), shadowOf(reg).getNextStartedActivity().getComponent().getClassName());

		Auto_UserAgreementActivity page = open(Auto_UserAgreementActivity.class, fromPhone);
		assertEquals("用户协议", AccountScreens.<TextView>view(page, "auto_title_bar_title").getText().toString());
		String url = shadowOf(AccountScreens.<WebView>view(page, "auto_id_user_agreement")).getLastLoadedUrl();
		// The expected URL comes from the running server's address, and fetching that URL must
		// return text containing the agreement title.
		assertEquals(server().url("/GameServer/android_post/agreement.jsp"), url);
		assertTrue(get(url).contains("用户协议"));
	}
}
