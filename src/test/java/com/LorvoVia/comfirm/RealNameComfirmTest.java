package com.lorvovia.comfirm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameComfirmTest {
    private Application app;
    private StandInServer server;
    private String threadName;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        // An earlier test may have changed the setting: point it back at this test's stand-in.
        System.setProperty("rawsniper.community.host", server.hostPort());
        // The device id ends in nanoTime, so the server cannot match it to a record left by an
        // earlier test.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("dev-" + System.nanoTime());
        // The code tells the main thread by its name, which is "main" on a device.
        threadName = Thread.currentThread().getName();
        Thread.currentThread().setName("main");
        // A started plain Activity acts as the caller; Robolectric records the intents it starts
        // instead of launching them.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Restores the thread's own name so later work on the same thread is not taken for the
        // main thread.
        Thread.currentThread().setName(threadName);
    }

    /** What ActivityManager reports as the top screen (Robolectric reports none by itself). */
    private void onTop(Activity act) {
        // One task whose top activity is act's class; setTasks replaces any list set earlier.
        ActivityManager.RunningTaskInfo info = new ActivityManager.RunningTaskInfo();
        info.topActivity = new ComponentName(app, act.getClass());
        List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<ActivityManager.RunningTaskInfo>();
        tasks.add(info);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
    }

    private Auto_realNameComfirmActvity openForm() {
        // Because the start is only recorded, openForm checks the recorded intent's target, builds
        // the form from that intent (setup runs create, start and resume) and then reports it as
        // the top screen.
        LORVOVIA.EnterComfirmActvity(host);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(Auto_realNameComfirmActvity.class.getName(), next.getComponent().getClassName());
        ActivityController<Auto_realNameComfirmActvity> c =
                Robolectric.buildActivity(Auto_realNameComfirmActvity.class, next).setup();
        onTop(c.get());
        return c.get();
    }

    private <T> T view(Activity act, String idName) {
        @SuppressWarnings("unchecked")
        T v = (T) act.findViewById(act.getResources().getIdentifier(idName, "id", act.getPackageName()));
        return v;
    }

    private Button fill(Activity form, String name, String card) {
        // Setting the text lets the form judge the id again, which the button test relies on to
        // toggle the confirm button.
        this.<EditText>view(form, "auto_id_real_name").setText(name);
        this.<EditText>view(form, "auto_id_id_card").setText(card);
        // Returns the button without clicking, so each caller decides whether and when to submit.
        return view(form, "id_real_name_confirm_btn");
    }

    /** Runs the main looper until the reply has been handled (a tip shows) or a bound passes. */
    private void waitForTip(int toastsBefore) throws InterruptedException {
        // Bounded at 500 rounds of a 10 ms sleep, about five seconds; the sleep lets the server's
        // answer arrive on another thread, and idle runs what it posted to the main looper. A
        // timeout does not fail here; the caller's asserts catch the missing tip.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == toastsBefore; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void submit(Activity form, String name, String card) throws InterruptedException {
        // Counted before the click, so a tip from an earlier step cannot end the wait early.
        int before = ShadowToast.shownToastCount();
        Button btn = fill(form, name, card);
        // Checking the button first makes a rejected number fail at once instead of showing up as
        // a missing tip.
        assertTrue(btn.isEnabled());
        btn.performClick();
        waitForTip(before);
    }

    /** Another device's real-name record, posted straight to the stand-in. */
    private void postOtherDevice(String name, String card) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url("/GameServer/client/index.jsp")).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        // Form fields: mid 1055, a MAC unique to each call, the card number and the URL-encoded
        // name, so the card is recorded under another device.
        out.write(("mid=1055&MAC=other-" + System.nanoTime() + "&cardno=" + card
                + "&username=" + URLEncoder.encode(name, "UTF-8")).getBytes("UTF-8"));
        out.close();
        // A 200 status confirms the record was taken; closing the input stream ends the exchange.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void enterComfirmOpensFormWhichReturnsTheAcceptedNumber() throws Exception {
        Auto_realNameComfirmActvity form = openForm();
        assertEquals("实名认证", this.<TextView>view(form, "auto_title_bar_title").getText().toString());

        // A well-formed 18-digit number, so the button is enabled and the server accepts it.
        submit(form, "张三", "11010119900307123X");

        assertEquals("信息已保存", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The "return" extra carries the card number exactly as typed.
        assertEquals("11010119900307123X", shadowOf(form).getResultIntent().getStringExtra("return"));
    }

    @Test
    public void isDevHasComfirmAnswersFromTheStoredFlag() throws Exception {
        // False on the fresh device, and true only after an accepted submission.
        assertFalse(LORVOVIA.IsDevHasComfirm(app));
        submit(openForm(), "李四", "110101199003071234");
        assertTrue(LORVOVIA.IsDevHasComfirm(app));
    }

    @Test
    public void serverRefusalShowsItsTipAndKeepsTheFormOpenWithoutFlag() throws Exception {
        // The same card is first recorded by another device under a different name, so this form's
        // submission is refused.
        postOtherDevice("王五", "310101198805051111");
        Auto_realNameComfirmActvity form = openForm();

        submit(form, "赵六", "310101198805051111");

        assertEquals("身份信息不匹配", ShadowToast.getTextOfLatestToast());
        // On refusal the form stays open, sets no result and leaves the flag false.
        assertFalse(form.isFinishing());
        assertNull(shadowOf(form).getResultIntent());
        assertFalse(LORVOVIA.IsDevHasComfirm(app));
    }

    @Test
    public void nameRulesShowTheirTipsAndKeepTheFormOpen() throws Exception {
        Auto_realNameComfirmActvity form = openForm();
        // Each pair is a name and the tip it must show: empty, Latin letters, a trailing digit and
        // a ten-character name; all use one well-formed card, so only the name decides.
        String[][] cases = {
                { "", "姓名不能为空！" },
                { "Zhang San", "请输入真实姓名！" },
                { "张三1", "请输入真实姓名！" },
                { "一二三四五六七八九十", "请输入真实姓名！" },
        };
        for (String[] c : cases) {
            fill(form, c[0], "440301200001010011").performClick();
            // Only an idle, with no wait: the name rules are judged on the main thread without
            // asking the server.
            shadowOf(Looper.getMainLooper()).idle();
            // The name serves as the assertion message, so a failure shows which case broke.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(form.isFinishing());
        assertFalse(LORVOVIA.IsDevHasComfirm(app));
    }

    @Test
    public void buttonIsEnabledOnlyForAWellFormedIdNumber() {
        Auto_realNameComfirmActvity form = openForm();
        Button btn = view(form, "id_real_name_confirm_btn");
        // With the id field still empty, the button starts disabled.
        assertFalse(btn.isEnabled());
        // Accepted: 15 digits, 18 digits, and 17 digits followed by a capital X.
        String[] good = { "440301000101001", "440301200001010011", "44030120000101001X" };
        // Rejected: 14 digits, 16 digits, a lower-case x, a letter before the last place, and 19
        // digits.
        String[] bad = { "44030100010100", "4403010001010011", "44030120000101001x", "4403012000010100A1",
                "4403012000010100111" };
        for (String s : good) {
            fill(form, "张三", s);
            assertTrue(s, btn.isEnabled());
        }
        for (String s : bad) {
            fill(form, "张三", s);
            assertFalse(s, btn.isEnabled());
        }
    }

    @Test
    public void offTheMainThreadOnlyTheTipShows() throws Exception {
        final Throwable[] err = new Throwable[1];
        // The thread is named "GLThread", not "main", so the entry point treats the call as off
        // the main thread; a throwable is kept to be asserted here, since one thrown in another
        // thread would not fail the test.
        Thread game = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    LORVOVIA.EnterComfirmActvity(host);
                } catch (Throwable e) {
                    err[0] = e;
                }
            }
        }, "GLThread");
        game.start();
        game.join();
        // The tip is posted to the main looper and only shows once it runs after the join.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(err[0]);
        assertEquals("LORVOVIA must run in the main thread！", ShadowToast.getTextOfLatestToast());
        // No activity may start when the call comes from the wrong thread.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void openUrlInViewShowsThePageInWebActivity() {
        String url = server.url("/GameServer/android_post/agreement.jsp");
        LORVOVIA.OpenUrlInView(host, url);
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());

        WebActivity web = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        // The WebView must have loaded the given URL unchanged.
        assertEquals(url, shadowOf(this.<WebView>view(web, "auto_id_comfirm_web")).getLastLoadedUrl());
        // The title bar's back icon finishes the web screen.
        this.<android.view.View>view(web, "auto_title_bar_back_icon").performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void descriptionLinkOpensTheDescriptionScreen() {
        Auto_realNameComfirmActvity form = openForm();
        this.<TextView>view(form, "id_real_name_confirm_discripcation").performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(Auto_realNameComfirmDescActivity.class.getName(), next.getComponent().getClassName());

        Auto_realNameComfirmDescActivity desc =
                Robolectric.buildActivity(Auto_realNameComfirmDescActivity.class, next).setup().get();
        assertEquals("实名认证说明", this.<TextView>view(desc, "auto_title_bar_title").getText().toString());
        // The text is checked for one key term only, so other changes to its wording do not break
        // the test.
        assertTrue(this.<TextView>view(desc, "auto_id_comfirm_desc_text").getText().toString().contains("身份证"));
    }
}
