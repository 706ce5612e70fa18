/*
 * Drives the launcher activity under Robolectric against the shared replacement server. It covers
 * tab switching, the home tab's grids, ads, articles and shortcuts, the version check, the goods
 * tab's paging and retry, the personal tab and the drawer. Each test starts from a reset server
 * and sets any replies, offline mode, sign-in or version before calling launch(), so the
 * activity's first requests already see them. Results are read back through started intents,
 * recorded requests, toasts and view state.
 */
package com.example.yunyingzhishi;

import static com.example.yunyingzhishi.TestSupport.awaitRequest;
import static com.example.yunyingzhishi.TestSupport.lastRequest;
import static com.example.yunyingzhishi.TestSupport.nextStartedActivity;
import static com.example.yunyingzhishi.TestSupport.row;
import static com.example.yunyingzhishi.TestSupport.settle;
import static com.example.yunyingzhishi.TestSupport.signIn;
import static com.example.yunyingzhishi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReplacementServer;

/**
 * The launcher and its three tabs and drawer.
 */
@RunWith(AppTestRunner.class)
public class LauncherTest {
    /**
     * The activity under test is assigned only by launch(). Tests must call launch() before
     * touching it, and a second launch() replaces it with a fresh instance.
     */
    yunyingzhishi activity;

    @Before
    public void start() {
        // The runner keeps one server for every test class. Replies, offline mode and recorded
        // requests left by an earlier test must therefore be cleared before each test.
        ReplacementServer.reset();
    }

    private void launch() {
        // setupActivity takes the activity through create, start and resume, so the home tab's
        // requests are sent during this call. Any server setup has to happen before it.
        activity = Robolectric.setupActivity(yunyingzhishi.class);
    }

    private RecyclerView goods() {
        // The list is looked up again on every call because the waitUntil lambdas poll it while
        // its adapter is still being installed.
        return activity.findViewById(R.id.list_view4);
    }

    @Test
    public void tabsFollowTheBarBothWaysAndTheGoodsTabLoadsWhenShown() throws Exception {
        launch();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        RadioGroup tabs = activity.findViewById(R.id.tab_menu);
        settle();
        assertEquals(0, pager.getCurrentItem());
        // No goods-category request is sent at startup. Only showing tab 1 triggers it, which is
        // what the null lastRequest proves.
        assertNull(lastRequest("/jia/cid/43"));

        // Checking a radio button moves the pager. The later setCurrentItem(2) checks the opposite
        // direction, with the bar following the pager.
        tabs.check(R.id.rb_yongpin);
        assertEquals(1, pager.getCurrentItem());
        // The test expects the first page of the category to hold 10 rows.
        waitUntil(() -> goods().getAdapter() != null && goods().getAdapter().getItemCount() == 10);

        pager.setCurrentItem(2);
        assertEquals(R.id.rb_geren, tabs.getCheckedRadioButtonId());
    }

    @Test
    public void homeTabFillsItsGridsAdsAndArticlesAndOpensThem() throws Exception {
        launch();
        // Position 2 of the category grid must pass its own name to LeibieActivity as the name
        // extra.
        row(activity.findViewById(R.id.recyclerViewa1), 2).performClick();
        Intent leibie = nextStartedActivity();
        assertEquals(LeibieActivity.class.getName(), leibie.getComponent().getClassName());
        assertEquals("一次性内裤", leibie.getStringExtra("name"));

        RecyclerView ads = activity.findViewById(R.id.recyclerView0);
        // An ad row opens a VIEW intent rather than an app screen, and the ad list holds 3
        // entries.
        row(ads, 1).performClick();
        assertEquals(Intent.ACTION_VIEW, nextStartedActivity().getAction());
        assertEquals(3, ads.getAdapter().getItemCount());

        RecyclerView articles = activity.findViewById(R.id.list_view5);
        // An article row passes both its title and its HTML body, which is checked through a
        // phrase inside it.
        row(articles, 0).performClick();
        Intent read = nextStartedActivity();
        assertEquals(readActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("孕早期吃什么，注意事项", read.getStringExtra("title"));
        assertTrue(read.getStringExtra("param1").contains("叶酸"));
    }

    @Test
    public void homeTabReportsAnErrorPageForItsAdsAndAnErrorObjectForItsArticles() throws Exception {
        // The ad feed gets an HTML error page and the article feed gets a JSON object without a
        // list. Each failure is expected to raise one toast, hence the count of 2, and the ad list
        // never receives an adapter.
        ReplacementServer.reply("/ceshi.json", "<html><body>502 Bad Gateway</body></html>");
        ReplacementServer.reply("/zhishilist", "{\"msg\":\"数据维护中\"}");
        launch();
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertNull(((RecyclerView) activity.findViewById(R.id.recyclerView0)).getAdapter());
    }

    @Test
    public void homeShortcutsOpenSearchNineNineAndSwitchTabs() throws Exception {
        launch();
        ((Toolbar) activity.findViewById(R.id.toolbarr)).getMenu().performIdentifierAction(R.id.search, 0);
        assertEquals("婴", nextStartedActivity().getStringExtra("tab"));
        activity.findViewById(R.id.text99).performClick();
        assertEquals(jiukuaijiu.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.textyongpin).performClick();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
        activity.findViewById(R.id.textyuer).performClick();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void versionCheckOffersAnUpdateOnlyForAHigherVersion() throws Exception {
        launch();
        // With the server's default version, the reply is awaited and handled, and no update log
        // may appear.
        awaitRequest("/Admin/gengxin");
        settle();
        assertTrue(ShadowLog.getLogsForTag("UpdateAppUtils").isEmpty());

        // Raising the server's latest version to 2 ("1.1") and launching again makes the check log
        // an offer naming that version.
        ReplacementServer.setLatestVersion(2, "1.1");
        launch();
        waitUntil(() -> !ShadowLog.getLogsForTag("UpdateAppUtils").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("UpdateAppUtils").get(0).msg.contains("发现新版本1.1"));
    }

    @Test
    public void goodsTabOpensATappedProductHighlightsItAndCountsTheClick() throws Exception {
        launch();
        ((RadioGroup) activity.findViewById(R.id.tab_menu)).check(R.id.rb_yongpin);
        row(goods(), 1).performClick();
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // A tap is counted by a request to the statistics path with user youke_xuanpin, and the
        // tapped row's background must turn to the opaque ARGB colour asserted below.
        assertEquals("youke_xuanpin", awaitRequest("/Tongji/index").params.get("user"));
        waitUntil(() -> ((ColorDrawable) row(goods(), 1).getBackground()).getColor() == 0xffffe4e1);
    }

    @Test
    public void goodsTabLoadsTheNextPagesAtTheBottomUntilNoneAreLeft() throws Exception {
        launch();
        ((RadioGroup) activity.findViewById(R.id.tab_menu)).check(R.id.rb_yongpin);
        waitUntil(() -> goods().getAdapter() != null && goods().getAdapter().getItemCount() == 10);
        // Each scroll to the last row loads the next page. 10 rows become 20 after page 2 and 22
        // after page 3, so page 3 holds only 2 rows.
        for (int count : new int[] {20, 22}) {
            goods().scrollToPosition(goods().getAdapter().getItemCount() - 1);
            waitUntil(() -> goods().getAdapter().getItemCount() == count);
        }
        assertEquals("/index.php/Home/Service/jia/cid/43/p/3", lastRequest("/p/3").path);
        // Reaching row 21 again requests page 4. After scrolling away and back, the screen must
        // toast the no-more text instead of adding rows, so the count stays at 22.
        goods().scrollToPosition(21);
        awaitRequest("/p/4");
        settle();
        goods().scrollToPosition(0);
        settle();
        goods().scrollToPosition(21);
        waitUntil(() -> "没有了哦！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(22, goods().getAdapter().getItemCount());
    }

    @Test
    public void goodsTabRetryReloadsTheCategoryOnShow() throws Exception {
        launch();
        ((RadioGroup) activity.findViewById(R.id.tab_menu)).check(R.id.rb_yongpin);
        waitUntil(() -> goods().getAdapter() != null);
        // The server goes offline before the category switch, so the load for title2 fails into
        // the no-network state with the network-error toast.
        ReplacementServer.setOffline(true);
        ((RadioGroup) activity.findViewById(R.id.title2).getParent()).check(R.id.title2);
        MultipleStatusView status = activity.findViewById(R.id.simple3_multiple_status_view);
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_NO_NETWORK);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());

        ReplacementServer.setOffline(false);
        // The test clicks the status view's last child as the retry. With the server back online,
        // this reloads category 44 and returns to content.
        status.getChildAt(status.getChildCount() - 1).performClick();
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_CONTENT);
        assertTrue(lastRequest("/jia/cid/44") != null);
    }

    @Test
    public void meTabShowsTheUserAndOpensCategoriesPagesAndTheDrawer() throws Exception {
        // The account is stored before launch, so the personal tab shows the stored name.
        signIn("tb_alice", "123458967");
        launch();
        ((RadioGroup) activity.findViewById(R.id.tab_menu)).check(R.id.rb_geren);
        settle();
        View me = null;
        // The personal fragment is found by type. If none matches, me stays null and the next
        // assertion fails with a NullPointerException.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            me = fragment instanceof gerenFragment ? fragment.getView() : me;
        }
        assertEquals("tb_alice", ((TextView) me.findViewById(R.id.textView5)).getText().toString());

        RecyclerView categories = me.findViewById(R.id.recyclerYun);
        // Row 0 of the category grid opens jiukuaijiu, while row 2 opens chaogaofan with its tab
        // extra.
        row(categories, 0).performClick();
        assertEquals(jiukuaijiu.class.getName(), nextStartedActivity().getComponent().getClassName());
        row(categories, 2).performClick();
        Intent chaogaofan = nextStartedActivity();
        // The class name is fully qualified because the local variable chaogaofan obscures the
        // simple class name.
        assertEquals(com.example.yunyingzhishi.chaogaofan.class.getName(), chaogaofan.getComponent().getClassName());
        assertEquals("女装", chaogaofan.getStringExtra("tab"));

        // Both the privacy entry and the orders entry open a web screen, carrying a url extra and
        // a title extra respectively.
        me.findViewById(R.id.yinsi).performClick();
        assertEquals("http://app-site.example/yinsi.html", nextStartedActivity().getStringExtra("url"));
        me.findViewById(R.id.title2).performClick();
        assertEquals("我的淘宝订单", nextStartedActivity().getStringExtra("title"));

        me.findViewById(R.id.title5).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer opens by animation. Each computeScroll call advances the slide by one frame,
        // so the loop keeps polling until the drawer reports open.
        waitUntil(() -> {
            drawer.computeScroll(); // a frame of the slide
            return drawer.isDrawerOpen(GravityCompat.START);
        });
    }

    @Test
    public void drawerLeadsToTheTeamAndOrderScreens() throws Exception {
        launch();
        // Two drawer entries open the home and jifen screens.
        activity.findViewById(R.id.drawer_home).performClick();
        assertEquals(home.class.getName(), nextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.drawer_jifen).performClick();
        assertEquals(jifen.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
