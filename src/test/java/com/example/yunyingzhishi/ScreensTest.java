/*
 * Opens each screen below the launcher directly with its intent extras and checks it against the
 * shared replacement server. Covered are the category, search and high-rebate lists, the web and
 * article pages, the pushed article and coupon screens, the pinduoduo page with and without its
 * app, the WeChat callback and the article loader. Each test starts from a reset server. Replies,
 * offline mode or installed packages are changed before a screen opens whenever its first request
 * must see them. Results are read back through recorded requests, started intents, toasts and row
 * text.
 */
package com.example.yunyingzhishi;

import static com.example.yunyingzhishi.TestSupport.awaitRequest;
import static com.example.yunyingzhishi.TestSupport.lastRequest;
import static com.example.yunyingzhishi.TestSupport.nextStartedActivity;
import static com.example.yunyingzhishi.TestSupport.row;
import static com.example.yunyingzhishi.TestSupport.settle;
import static com.example.yunyingzhishi.TestSupport.title;
import static com.example.yunyingzhishi.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.classic.common.MultipleStatusView;
import com.example.yunyingzhishi.wxapi.WXEntryActivity;
import com.example.yunyingzhishi.zixun.RequestZixun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Recorded;
import stubserver.ReplacementServer;

/**
 * The screens below the launcher, the push screens and the WeChat callback.
 */
@RunWith(AppTestRunner.class)
public class ScreensTest {
    /**
     * This is the expected coupon-link prefix. Tests append an item id and the pid query to it.
     */
    private static final String TAO = "https://uland.taobao.com/coupon/edetail?itemId=";

    @Before
    public void start() {
        // The server is shared across test classes, so its replies, offline flag and recorded
        // requests are cleared before each test.
        ReplacementServer.reset();
    }

    /**
     * Builds the screen's intent from name/value pairs, so extras must come in pairs; an odd count
     * throws ArrayIndexOutOfBoundsException. setup() runs create, start and resume, so the
     * screen's first requests begin before this returns.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The text of a view in the list's row, or null while the row is not laid out. */
    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null until the row is bound and laid out. That
        // lets waitUntil poll this until the expected text appears.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    private static int searches() {
        // Counts the recorded search requests, so a retry can be shown to send exactly one more.
        return (int) ReplacementServer.requests().stream().filter(r -> r.path.endsWith("/api_quanwang.ashx")).count();
    }

    private static String text(Activity activity) {
        return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void nineNineLoadsTheSpinnerCategoryAndRetriesItAfterANetworkError() throws Exception {
        jiukuaijiu activity = open(jiukuaijiu.class, "name", "九块九", "tab", "九块九");
        // The first load uses category 16 sorted by total sales.
        assertEquals("九块九", title(activity));
        RecyclerView list = activity.findViewById(R.id.list_view);
        MultipleStatusView status = activity.findViewById(R.id.simple_multiple_status_view);
        waitUntil(() -> "半身裙".equals(text(list, 0, R.id.fruit_title2)));
        assertEquals("领淘宝5元券", text(list, 0, R.id.fruit_qiangquan));
        Recorded first = lastRequest("/api/api_quanwang.ashx");
        assertEquals("api.zhetaoke.com", first.host);
        assertEquals("16", first.params.get("cat"));
        assertEquals("total_sales_des", first.params.get("sort"));

        // the two-argument form: Robolectric's setSelection(int) also reports the selection itself
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(1, false);
        waitUntil(() -> "男士衬衫".equals(text(list, 0, R.id.fruit_title2)));
        assertEquals("30", lastRequest("/api/api_quanwang.ashx").params.get("cat"));

        // While offline, picking spinner position 5 fails into the no-network state. settle lets
        // the failed request finish before the server comes back.
        ReplacementServer.setOffline(true);
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(5, false);
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_NO_NETWORK);
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        settle();

        ReplacementServer.setOffline(false);
        // The retry must send exactly one search, and it must repeat the failed category 1801
        // rather than the last one that loaded.
        int before = searches();
        status.getChildAt(status.getChildCount() - 1).performClick();
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_CONTENT);
        assertEquals(before + 1, searches());
        assertEquals("1801", lastRequest("/api/api_quanwang.ashx").params.get("cat"));
        waitUntil(() -> "孕妇护肤品套装".equals(text(list, 0, R.id.fruit_title2)));
    }

    @Test
    public void searchListsTaobaoGoodsOpensACouponAndSearchesASubmittedKeyword() throws Exception {
        // The tab extra seeds both the search box and the first query; the name extra becomes the
        // title.
        LeibieActivity activity = open(LeibieActivity.class, "name", "孕妇用品", "tab", "孕妇");
        SearchView search = activity.findViewById(R.id.searchView);
        assertEquals("孕妇", search.getQuery().toString());
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> "孕妇护肤品套装".equals(text(list, 0, R.id.fruit_title2)));
        assertEquals("孕妇", lastRequest("/api/api_quanwang.ashx").params.get("q"));

        // Tapping row 1 opens the coupon link for item 600019 and records a click with user
        // youke_tao and the item's title.
        row(list, 1).performClick();
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(TAO + "600019&pid=YOUR_PID", link.getDataString());
        Recorded click = awaitRequest("/Tongji/index");
        assertEquals("youke_tao", click.params.get("user"));
        assertEquals("孕妇钙片", click.params.get("title"));

        // Submitting a query (true as the second argument) searches the new keyword, while the
        // title stays the name extra.
        search.setQuery("奶瓶", true);
        waitUntil(() -> "婴儿奶瓶".equals(text(list, 0, R.id.fruit_title2)));
        assertEquals("奶瓶", lastRequest("/api/api_quanwang.ashx").params.get("q"));
        assertEquals("孕妇用品", title(activity));
    }

    @Test
    public void searchJdTabListsJdGoodsAndOpensTheSignedPromotionLink() throws Exception {
        LeibieActivity activity = open(LeibieActivity.class, "name", "孕妇用品", "tab", "孕妇");
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> list.getAdapter() != null);
        activity.findViewById(R.id.title2).performClick(); // a tap; RadioGroup.check() reports the change three times
        waitUntil(() -> "孕妇上衣 夏装".equals(text(list, 0, R.id.fruit_title2)));
        // The JD tab searches with the same keyword the screen was opened with.
        assertEquals("孕妇", awaitRequest("/jd/query_goods").params.get("keyword"));

        // A tap on a JD row asks the router for a promotion link. Without the JD client, the
        // screen toasts and opens the signed link through a VIEW intent.
        row(list, 0).performClick();
        assertEquals("router.jd.com", awaitRequest("/api").host);
        waitUntil(() -> "未检测到京东客户端".equals(ShadowToast.getTextOfLatestToast()));
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertTrue(link.getDataString(), link.getDataString().startsWith("https://union-click.jd.com/"));
        assertTrue(link.getDataString().contains("100008"));

        // While offline, the same tap only toasts the network error and leaves the overlay ceng2
        // and the web view hidden.
        ReplacementServer.setOffline(true);
        row(list, 0).performClick();
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.ceng2).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void highRebateCategoryListsTheHighestRateFirstWithoutTheJdTab() throws Exception {
        // This screen searches its tab keyword sorted by commission rate, highest first, and hides
        // the tab menu.
        chaogaofan activity = open(chaogaofan.class, "name", "女装", "tab", "女装");
        RecyclerView list = activity.findViewById(R.id.list_view);
        waitUntil(() -> "阔腿裤女".equals(text(list, 0, R.id.fruit_title2)));
        Recorded search = lastRequest("/api/api_quanwang.ashx");
        assertEquals("tk_rate_des", search.params.get("sort"));
        assertEquals("女装", search.params.get("q"));
        assertEquals(View.GONE, activity.findViewById(R.id.tab_menu).getVisibility());
    }

    @Test
    public void titledPageShowsItsTitleAndLoadsItsUrl() throws Exception {
        // The url extra is loaded into the web view and the title extra becomes the screen's
        // title.
        taobaoweb activity = open(taobaoweb.class, "title", "用户协议", "url", "http://app-site.example/xieyi.html");
        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("http://app-site.example/xieyi.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("用户协议", title(activity));
    }

    @Test
    public void articleShowsItsHtmlAndFetchesItsImageFromTheAppServer() throws Exception {
        // param1 carries the HTML itself. Its relative image source is resolved against the app
        // server, so the image fetch arrives at that host.
        readActivity activity = open(readActivity.class, "title", "孕早期吃什么",
                "param1", "<p>叶酸要坚持补充。</p><img src=\"/data/x.png\">");
        assertEquals("孕早期吃什么", title(activity));
        assertTrue(text(activity).contains("叶酸要坚持补充。"));
        assertEquals("m.app-server.example", awaitRequest("/data/x.png").host);
    }

    @Test
    public void pushedArticleShowsTheServersArticle() throws Exception {
        // Here param1 is an article id. The screen fetches that article and fills its title and
        // body from the reply.
        pushActivity activity = open(pushActivity.class, "param1", "2");
        waitUntil(() -> "待产包准备什么".equals(title(activity)));
        assertTrue(text(activity).contains("妈妈用品：产妇卫生巾、哺乳文胸。"));
        assertTrue(text(activity).contains("宝宝用品"));
        assertTrue(text(activity).contains("抱被、奶瓶、纸尿裤。"));
        assertEquals("www.app-server.example", lastRequest("/zhishi/id/2").host);
    }

    @Test
    public void pushedArticleOfflineShowsANetworkError() throws Exception {
        ReplacementServer.setOffline(true);
        // When the fetch fails, the screen toasts and stays open.
        pushActivity activity = open(pushActivity.class, "param1", "2");
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pushedCouponShowsItsAmountAndDateAndOpensTheCoupon() throws Exception {
        // param1 is the item id. The converted coupon fills the button label and the end-date
        // line, and a tap opens the coupon and records a click with user youke_qita.
        pushtaoActivity activity = open(pushtaoActivity.class, "param1", "600001");
        waitUntil(() -> "马上抢5元优惠券".equals(text(activity)));
        assertEquals("使用期限2027-01-31前", ((TextView) activity.findViewById(R.id.fruit_xianjia)).getText().toString());
        assertEquals("600001", lastRequest("/open_gaoyongzhuanlian.ashx").params.get("num_iid"));

        activity.findViewById(R.id.textView).performClick();
        Intent link = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(TAO + "600001&pid=YOUR_PID", link.getDataString());
        assertEquals("youke_qita", awaitRequest("/Tongji/index").params.get("user"));
    }

    @Test
    public void pushedCouponWithoutAThresholdShowsItsAmount() throws Exception {
        // This reply's coupon_info carries no threshold, and the label is expected to show it in
        // full.
        ReplacementServer.reply("/open_gaoyongzhuanlian.ashx", "{\"tbk_privilege_get_response\":{\"result\":{\"data\":"
                + "{\"coupon_info\":\"无门槛5元\",\"pict_url\":\"http://img.site.example/coupon/600001.png\",\"title\":\"孕妇枕\","
                + "\"coupon_end_time\":\"2027-01-31\",\"coupon_click_url\":\"" + TAO + "600001\"}}}}");
        pushtaoActivity activity = open(pushtaoActivity.class, "param1", "600001");
        waitUntil(() -> "马上抢无门槛5元优惠券".equals(text(activity)));
    }

    @Test
    public void pushedCouponOfflineShowsANetworkErrorAndBackGoesToTheLauncher() throws Exception {
        ReplacementServer.setOffline(true);
        pushtaoActivity activity = open(pushtaoActivity.class, "param1", "600001");
        waitUntil(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast()));

        // Back starts the launcher and finishes this screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(yunyingzhishi.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pddPageWithoutTheAppShowsTheFallbackBar() throws Exception {
        // Without the pinduoduo package, the screen toasts, shows the fallback bar tab2 and still
        // requests the promotion link.
        web activity = open(web.class, "url", "123456", "url2", "u1");
        waitUntil(() -> "未检测到拼多多客户端".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tab2).getVisibility());
        assertEquals("gw-api.pinduoduo.com", lastRequest("/api/router").host);

        // With checkActivities(true), starting an intent nobody resolves would throw. The
        // app-scheme url must therefore be consumed by returning true, without closing the screen.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        WebView webView = activity.findViewById(R.id.webview);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "pinduoduo://com.xunmeng.pinduoduo/goods.html"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pddPageWithTheAppLoadsTheSignedPromotionUrl() throws Exception {
        // Installing the package switches the screen to loading the signed url in its web view. It
        // then keeps tab2 hidden and passes url2 as custom_parameters.
        PackageInfo pdd = new PackageInfo();
        pdd.packageName = "com.xunmeng.pinduoduo";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pdd);
        web activity = open(web.class, "url", "123456", "url2", "u1");
        WebView webView = activity.findViewById(R.id.webview);
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals("https://mobile.yangkeduo.com/duo_coupon_landing.html?goods_id=123456&pid=YOUR_PID",
                shadowOf(webView).getLastLoadedUrl());
        Recorded request = lastRequest("/api/router");
        assertEquals("gw-api.pinduoduo.com", request.host);
        assertEquals("u1", request.params.get("custom_parameters"));
        assertEquals(View.GONE, activity.findViewById(R.id.tab2).getVisibility());
    }

    @Test
    public void weChatCallbackFinishesAtOnce() {
        // The callback screen finishes during setup without any extras.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void articleLoaderListsTheArticlesAndOpensOne() throws Exception {
        // readActivity only serves as a host. Its content is replaced by a status view wrapping a
        // fresh list, which requestzixun fills from the article feed.
        readActivity activity = open(readActivity.class, "title", "t", "param1", "<p>x</p>");
        MultipleStatusView status = new MultipleStatusView(activity);
        RecyclerView list = new RecyclerView(activity);
        status.addView(list);
        activity.setContentView(status);
        RequestZixun.requestzixun("https://content.example/index.php/Home/Server/zhishilist", list, status, activity);
        waitUntil(() -> "孕早期饮食指南".equals(text(list, 0, R.id.fruit_title)));
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("待产包清单", text(list, 1, R.id.fruit_title));

        // Opening a row passes the article's id, not its HTML, as param1.
        row(list, 1).performClick();
        Intent read = nextStartedActivity();
        assertEquals(readActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("待产包清单", read.getStringExtra("title"));
        assertEquals("2", read.getStringExtra("param1"));

        // A JSON object without a list makes the same loader switch the status view to its error
        // state.
        ReplacementServer.reply("/zhishilist", "{\"msg\":\"数据维护中\"}");
        RequestZixun.requestzixun("https://content.example/index.php/Home/Server/zhishilist", list, status, activity);
        waitUntil(() -> status.getViewStatus() == MultipleStatusView.STATUS_ERROR);
    }
}
