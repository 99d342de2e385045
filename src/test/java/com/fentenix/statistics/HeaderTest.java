/*
 * Checks the JSON that Header.toJson builds. Six constructor arguments map to their keys. The
 * statistic version and sdkType are fixed values, and deviceType comes from Build.MODEL.
 */
package com.fentenix.statistics;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeaderTest {
	@Test
	public void headerJsonCarriesFieldsAndDeviceType() throws Exception {
		// The arguments in order: version, sdkVersion, channelId, appId, initposition ("title")
		// and platID (20001).
		JSONObject jo = new Header("3.0", "1.2", "qihu", "1078", "title", 20001).toJson();
		assertEquals("3.0", jo.getString("version"));
		assertEquals("V2.4.2", jo.getString("statistic_version"));
		assertEquals("android", jo.getString("sdkType"));
		assertEquals("1.2", jo.getString("sdkVersion"));
		assertEquals("qihu", jo.getString("channelId"));
		assertEquals("1078", jo.getString("appId"));
		assertEquals(Build.MODEL, jo.getString("deviceType"));
		assertEquals(20001, jo.getInt("platID"));
		assertEquals("title", jo.getString("initposition"));
		// Nine keys means toJson adds nothing beyond the ones checked above.
		assertEquals(9, jo.length());
	}
}
