/*
 * Robolectric tests of the account screens against a stub server. Each test signs a user in
 * through TestSupport and starts a screen. It then waits for the asynchronous replies to appear in
 * views, toasts, recorded requests or prefs. Requests are checked by path and parameters through
 * lastRequest and awaitRequest. settle() lets pending work finish before a test asserts that a
 * request was never sent. onDay shifts the default time zone so the withdraw screen sees a chosen
 * day of the month.
 */
package com.example.yunyingzhishi;

import static com.example.yunyingzhishi.TestSupport.awaitRequest;
import static com.example.yunyingzhishi.TestSupport.lastRequest;
import static com.example.yunyingzhishi.TestSupport.nextStartedActivity;
import static com.example.yunyingzhishi.TestSupport.prefs;
import static com.example.yunyingzhishi.TestSupport.row;
import static com.example.yunyingzhishi.TestSupport.settle;
import static com.example.yunyingzhishi.TestSupport.signIn;
import static com.example.yunyingzhishi.TestSupport.text;
import static com.example.yunyingzhishi.TestSupport.title;
import static com.example.yunyingzhishi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.other.GoTao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import stubserver.Recorded;
import stubserver.ReplacementServer;

/**
 * The signed-in account screens (team, orders, withdrawal, members, Alipay) and the Taobao sign-in.
 */
@RunWith(AppTestRunner.class)
public class AccountTest {
    /**
     * A Runnable that may throw, so the lambdas passed to onDay can call the waiting helpers.
     */
    private interface Steps {
        void run() throws Exception;
    }

    @Before
    public void start() {
        // Several tests change the stub replies or the login account, so each test starts from a
        // reset of both.
        ReplacementServer.reset();
        AlibcLogin.giveAccount(null, null, null);
    }

    /**
     * Polls until the latest toast matches instead of reading it once, because toasts from network
     * callbacks appear later.
     */
    private static void awaitToast(String text) throws Exception {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the steps with a default time zone in which the real current instant falls on the given
     * day of the current UTC month (at noon), so tixian's Calendar.getInstance() sees that day.
     */
    private static void onDay(int day, Steps steps) throws Exception {
        // Example: with now at 08:00 UTC on the 3rd and day 25, noon is 22 days 4 hours later.
        // That is an offset of 1,915,200,000 ms, so local time in the new zone reads noon on the
        // 25th.
        long now = System.currentTimeMillis();
        long noon = Instant.ofEpochMilli(now).atZone(ZoneOffset.UTC).toLocalDate().withDayOfMonth(day)
                .atTime(12, 0).toInstant(ZoneOffset.UTC).toEpochMilli();
        TimeZone before = TimeZone.getDefault();
        // The offset is cast to int. The widest gap used here, from the 1st at midnight to the
        // 25th at noon, is 2,116,800,000 ms, which is still under Integer.MAX_VALUE.
        TimeZone.setDefault(new SimpleTimeZone((int) (noon - now), "day" + day));
        try {
            steps.run();
        } finally {
            // Restored in finally so that a failing step does not leave the shifted zone in place
            // for later tests.
            TimeZone.setDefault(before);
        }
    }

    @Test
    public void teamScreenShowsRebatesAndOpensWithdrawAlipayAndMembers() throws Exception {
        signIn("tb_alice", "123458967");
        home activity = Robolectric.setupActivity(home.class);
        assertEquals("tb_alice", title(activity));
        waitUntil(() -> text(activity, R.id.text101).equals("23.50"));
        assertEquals("12.00", text(activity, R.id.text9));
        assertEquals("2.50", text(activity, R.id.text10));
        assertEquals("2", text(activity, R.id.title6));
        assertEquals("1", text(activity, R.id.title7));
        // The team figures are looked up by the phone number given to signIn.
        assertEquals("123458967", lastRequest("/Jifen/findtwo").params.get("shouji"));

        activity.findViewById(R.id.text3).performClick();
        assertEquals(tixian.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.text4).performClick();
        assertEquals(zhifubao.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.text1).performClick();
        assertEquals(xuanerji.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.text11).performClick();
        // text11 only shows an explanation toast, which appears at once, so no wait is needed.
        assertEquals("所有二级团队返利的三分之一", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamScreenWithoutSignInClosesAndTheSignInFails() throws Exception {
        home activity = Robolectric.setupActivity(home.class);
        // Without a sign-in the team screen closes at once. The sign-in it starts fails because
        // start() left the login stub without an account.
        assertTrue(activity.isFinishing());
        awaitToast("授权失败");
        // settle() lets queued work run first, so the null checks show that neither request was
        // sent at all.
        settle();
        assertNull(lastRequest("/Jifen/findtwo"));
        assertNull(lastRequest("/Order/yy_order"));
    }

    @Test
    public void ordersScreenListsTheSettledOrders() throws Exception {
        signIn("tb_alice", "123458967");
        jifen activity = Robolectric.setupActivity(jifen.class);
        RecyclerView list = activity.findViewById(R.id.list_view5);
        View first = row(list, 0);
        assertEquals("孕妇防辐射服", text(first, R.id.fruit_title));
        assertEquals("付款时间：2024-01-10 09:12:00，返12.00", text(first, R.id.fruit_jifen));
        assertEquals(3, list.getAdapter().getItemCount());
        Recorded request = lastRequest("/Order/jifenorder");
        // The order filter is the last six digits of the signed-in phone number: 123458967 gives
        // 458967.
        assertEquals("458967", request.params.get("order"));
        assertEquals("jiesuan", request.params.get("order_zhuangtai"));
    }

    @Test
    public void ordersScreenShowsErrorForNoOrdersOrAnErrorObjectAndNoNetworkOffline() throws Exception {
        signIn("tb_frank", "623455566");
        jifen empty = Robolectric.setupActivity(jifen.class);
        MultipleStatusView status = empty.findViewById(R.id.simple4_multiple_status_view);
        // A user with no orders gets the error state and the maintenance toast, not an empty list.
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_ERROR);
        assertEquals("数据维护中，请稍候重试", ShadowToast.getTextOfLatestToast());

        ReplacementServer.reply("/Order/jifenorder", "{\"msg\":\"查询失败，请重新登录\"}");
        jifen refused = Robolectric.setupActivity(jifen.class);
        MultipleStatusView status3 = refused.findViewById(R.id.simple4_multiple_status_view);
        waitUntil(() -> status3.getViewStatus() == MultipleStatusView.STATUS_ERROR);

        ReplacementServer.setOffline(true);
        jifen offline = Robolectric.setupActivity(jifen.class);
        MultipleStatusView status2 = offline.findViewById(R.id.simple4_multiple_status_view);
        waitUntil(() -> status2.getViewStatus() == MultipleStatusView.STATUS_NO_NETWORK);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawScreenShowsBalancesAndHistory() throws Exception {
        signIn("tb_alice", "123458967");
        tixian activity = Robolectric.setupActivity(tixian.class);
        // 2350 settled minus 1000 already withdrawn; nothing settled this month
        waitUntil(() -> text(activity, R.id.text1).equals("13.50"));
        assertEquals("13.50", text(activity, R.id.text9));
        assertEquals("0.00", text(activity, R.id.text10));
        // The settled-this-month query starts at midnight on the first of the current month,
        // formatted in the default zone.
        String firstDay = new SimpleDateFormat("yyyy-MM-01 00:00:00").format(new Date());
        assertEquals(firstDay, lastRequest("/Jifen/jifennew").params.get("time_jiesuan"));

        View history = row(activity.findViewById(R.id.list_view), 0);
        assertEquals("2024-03-22 10:00:00", text(history, R.id.time));
        assertEquals("10.00(已结算)", text(history, R.id.fruit_title));
        assertEquals("alice@example.com", text(history, R.id.fruit_jifen));
    }

    @Test
    public void withdrawWorksFromThe21stUntilNothingIsLeft() throws Exception {
        signIn("tb_alice", "123458967");
        tixian[] activity = new tixian[1];
        // The activity is created on the 20th and reused on the 25th, so the day is checked when
        // the button is clicked, not when the screen is created.
        onDay(20, () -> {
            activity[0] = Robolectric.setupActivity(tixian.class);
            activity[0].findViewById(R.id.text2).performClick();
            awaitToast("每月20号以后可提现");
            settle();
            assertNull(lastRequest("/Tixian/tixianshenqing"));
        });
        onDay(25, () -> {
            RecyclerView list = activity[0].findViewById(R.id.list_view);
            activity[0].findViewById(R.id.text2).performClick();
            awaitToast("申请成功");
            // The new request is appended after the single history row. The balance then drops to
            // 0.00 because all 13.50 was requested.
            waitUntil(() -> list.getAdapter().getItemCount() == 2);
            assertEquals("13.50(已提交，待处理)", text(row(list, 1), R.id.fruit_title));
            waitUntil(() -> text(activity[0], R.id.text1).equals("0.00"));

            activity[0].findViewById(R.id.text2).performClick();
            // With nothing left the click is refused, and the history stays at two rows.
            awaitToast("没有可提现收入");
            assertEquals(2, list.getAdapter().getItemCount());
        });
    }

    @Test
    public void withdrawWithoutAlipayAsksToBindIt() throws Exception {
        signIn("tb_bob", "223451122"); // 5.00 settled, no Alipay account
        onDay(25, () -> {
            tixian activity = Robolectric.setupActivity(tixian.class);
            activity.findViewById(R.id.text2).performClick();
            awaitToast("支付宝没有绑定，请绑定支付宝");
            // The request is still sent, keyed by phone number; the refusal comes from the reply.
            assertEquals("223451122", lastRequest("/Tixian/tixianshenqing").params.get("shouji"));
        });
    }

    @Test
    public void teamMembersAndWithdrawScreensTakeErrorObjectsAndMissingFiguresWithoutCrashing() throws Exception {
        signIn("tb_alice", "123458967");
        // These replies lack most fields; the test passes if each screen reaches its end state
        // without crashing.
        ReplacementServer.reply("/Jifen/findtwo", "{\"jifen_yiji\":\"2350\",\"user_erji\":\"2\"}");
        home team = Robolectric.setupActivity(home.class);
        // The hidden progress layer shows that the reply was handled.
        waitUntil(() -> team.findViewById(R.id.ceng).getVisibility() == View.GONE);

        ReplacementServer.reply("/Tixian/erjichaxun", "{\"msg\":\"查询失败\"}");
        ReplacementServer.reply("/Tixian/xuanerji", "{\"zong\":\"500\"}");
        xuanerji members = Robolectric.setupActivity(xuanerji.class);
        MultipleStatusView status = members.findViewById(R.id.simple4_multiple_status_view);
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_ERROR);
        // settle() lets the remaining callbacks run, so a crash in one of them would show up
        // within this test.
        settle();

        ReplacementServer.reply("/Tixian/tixianchaxun", "{\"msg\":\"查询失败\"}");
        ReplacementServer.reply("/Jifen/jifennew", "{\"jifen_erji\":\"1350\"}");
        tixian withdraw = Robolectric.setupActivity(tixian.class);
        MultipleStatusView status2 = withdraw.findViewById(R.id.simple4_multiple_status_view);
        waitUntil(() -> status2.getViewStatus() == MultipleStatusView.STATUS_ERROR);
        settle();
    }

    @Test
    public void membersScreenShowsTheBudgetAndPicksAMember() throws Exception {
        signIn("tb_alice", "123458967");
        xuanerji activity = Robolectric.setupActivity(xuanerji.class);
        // A budget of 5.00 with 1.00 used leaves 4.00.
        waitUntil(() -> text(activity, R.id.text2).equals("5.00元"));
        assertEquals("已使用1.00", text(activity, R.id.text11));
        assertEquals("还剩4.00", text(activity, R.id.text12));

        RecyclerView list = activity.findViewById(R.id.list_view);
        View erin = row(list, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Erin", text(erin, R.id.fruit_title));
        assertEquals("Frank", text(row(list, 1), R.id.fruit_title));

        erin.performClick();
        // Picking a member sends the user's phone number and the chosen member's phone number.
        Recorded pick = awaitRequest("/Tixian/saveerji");
        assertEquals("123458967", pick.params.get("shouji"));
        assertEquals("523454455", pick.params.get("xuanshouji"));
        awaitToast("选择成功");
    }

    @Test
    public void alipayScreenShowsAndRebindsTheAccount() throws Exception {
        signIn("tb_alice", "123458967");
        zhifubao activity = Robolectric.setupActivity(zhifubao.class);
        waitUntil(() -> text(activity, R.id.text1).equals("支付宝：alice@example.com"));

        ((EditText) activity.findViewById(R.id.editText)).setText("alice@new.example");
        activity.findViewById(R.id.button).performClick();
        Recorded bind = awaitRequest("/Order/zhifubao");
        // The bind request carries the user name, not the phone number.
        assertEquals("tb_alice", bind.params.get("username"));
        assertEquals("alice@new.example", bind.params.get("zhifubao"));
        awaitToast("绑定成功");
        // After the success toast the label is reloaded from the server, so it shows the new
        // account.
        waitUntil(() -> text(activity, R.id.text1).equals("支付宝：alice@new.example"));
    }

    @Test
    public void alipayScreenRefusesAnEmptyAccount() throws Exception {
        signIn("tb_alice", "123458967");
        zhifubao activity = Robolectric.setupActivity(zhifubao.class);
        activity.findViewById(R.id.button).performClick();
        // The empty-input toast is shown synchronously, so it can be read without waiting.
        assertEquals("请输入支付宝账号", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(lastRequest("/Order/zhifubao"));
    }

    @Test
    public void taobaoSignInBindsSavesAndOpensTheLink() throws Exception {
        yunyingzhishi activity = Robolectric.setupActivity(yunyingzhishi.class);
        AlibcLogin.giveAccount("tb_new", "987654321012", null);
        GoTao.loginTao(activity, "https://s.click.taobao.com/x", "标题", "youke");
        Recorded bind = awaitRequest("/Order/yy_order");
        // giveAccount sets the nick and id that the stubbed Taobao sign-in returns.
        assertEquals("tb_new", bind.params.get("username"));
        // the last nine digits reordered 0-4, 7-8, 5-6 behind the rest
        assertEquals("987654321210", bind.params.get("order"));
        awaitToast("绑定成功");
        assertTrue(prefs().getBoolean("isLogin", false));
        assertEquals("tb_new", prefs().getString("loginUserName", null));
        assertEquals("987654321210", prefs().getString("loginShouji", null));

        // The link opens through an ACTION_VIEW intent after the binding, and the click is then
        // reported with the caller's user tag.
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://s.click.taobao.com/x", link.getDataString());
        Recorded click = awaitRequest("/Tongji/index");
        assertEquals("标题", click.params.get("title"));
        assertEquals("youke", click.params.get("user"));
    }

    @Test
    public void bindingRepliesDecideWhetherTheSignInIsSaved() throws Exception {
        yunyingzhishi activity = Robolectric.setupActivity(yunyingzhishi.class);
        // start() left the login stub without an account, so the sign-in fails and no binding is
        // sent.
        GoTao.loginTao2(activity);
        awaitToast("授权失败");
        settle();
        assertNull(lastRequest("/Order/yy_order"));

        AlibcLogin.giveAccount("tb_new", "987654321012", null);
        GoTao.loginTao2(activity);
        awaitToast("绑定成功，请重新进入");
        prefs().edit().clear().commit();
        // With prefs cleared the same account binds again. The server answers that it is already
        // bound, and the number is still saved locally.
        GoTao.loginTao2(activity);
        awaitToast("用户已绑定，请重新进入");
        assertEquals("987654321210", prefs().getString("loginShouji", null));

        prefs().edit().clear().commit();
        // Its digits 123456789 reorder to 12345, 89 and 67, giving 123458967, the number used for
        // tb_alice, so the server refuses the binding.
        AlibcLogin.giveAccount("tb_other", "123456789", null); // Alice's id
        GoTao.loginTao2(activity);
        awaitToast("用户重复，无法绑定");
        // A refused binding leaves the prefs signed out.
        assertFalse(prefs().getBoolean("isLogin", false));
        assertNull(prefs().getString("loginShouji", null));
    }
}
