package com.LorvoVia.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.LorvoVia.sdk.activity.discussion.Community;
import com.LorvoVia.sdk.sdk_interface.LORVOVIA;
import com.LorvoVia.sdk.utils.Auto_ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	@Test
	public void opensOnTheTabTheGameAsksFor() throws Exception {
		Community.loginNewAccount();
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		LORVOVIA.openLORVOVIA(game, LORVOVIA.LORVOVIA_TAB_DISCUSSION);
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(Auto_HomeActivity.class.getName(), started.getComponent().getClassName());

		ActivityController<Auto_HomeActivity> c = Robolectric.buildActivity(Auto_HomeActivity.class, started);
		Auto_HomeActivity home = c.create().start().resume().visible().get();
		Community.onTop(home);
		Community.idle();
		assertEquals(LORVOVIA.LORVOVIA_TAB_DISCUSSION, home.tab_index);
		View form = home.findViewById(Auto_ResourceUtils.getIdsResId(home, "auto_id_tab_menu_form"));
		assertEquals(true, form.isSelected());
	}
}
