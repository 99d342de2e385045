package com.LorvoVia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.LorvoVia.sdk.crash.Auto_CrashHandler;
import com.LorvoVia.sdk.db.helper.Auto_DbHelper;
import com.LorvoVia.sdk.init.Auto_InitialSdk;
import com.LorvoVia.sdk.utils.Auto_PreferencesUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SDK start-up, as the first SDK screen runs it: database, image loader, crash handler. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartupTest {
	private Thread.UncaughtExceptionHandler before;

	@Before
	public void setUp() {
		SdkTestSupport.resetSdk();
		before = Thread.getDefaultUncaughtExceptionHandler();
	}

	@After
	public void tearDown() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	@Test
	public void startUpOpensTheDatabaseImageLoaderAndCrashHandlerOnce() {
		Application app = RuntimeEnvironment.getApplication();
		Auto_InitialSdk sdk = Auto_InitialSdk.getinstance(app);
		assertSame(sdk, Auto_InitialSdk.getinstance(app));

		assertEquals(55, Auto_DbHelper.db_create(app).getReadableDatabase().getVersion());
		assertEquals("0", Auto_DbHelper.db_get_value(app, "select count(*) from user_login"));
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(ImageLoader.getInstance().getDiskCache() instanceof UnlimitedDiskCache);

		// an uncaught crash is kept in the preferences for later
		Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
		assertTrue(handler instanceof Auto_CrashHandler);
		handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in the SDK"));
		assertTrue(Auto_PreferencesUtils.getStringValue(app, "crashs", "").contains("boom in the SDK"));
	}
}
