/*
 * Drives the app's screens under Robolectric against the local shop server that AppTestBase starts
 * for each test: splash and update offer, school chooser, home page, cart, product detail, brand
 * hall, and a home page left while it loads. Each test builds real activities, then uses waitFor
 * to spin the main looper until answers from network threads show up in views, and checks visible
 * texts, visibility and started intents. The helpers at the end find views by text, id or class by
 * walking AppTestBase.all, and read private fields by reflection: the swipe layout's listener,
 * HttpMethods' request list and RxBus subscriptions. Cart contents and RxBus subscriptions are
 * reset before each test by AppTestBase, so no test sees another's cart.
 */
package com.tormelio.rsuser;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.SchoolActivity;
import com.tormelio.rsuser.activity.SplashActivity;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.moduels.ProductDetailActivity;
import com.tormelio.rsuser.activity.order.SureOrderActivity;
import com.tormelio.rsuser.adapter.ChannelListInnerAdapter;
import com.tormelio.rsuser.bean.LoadingPicInfo;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.publics.MyTaskResult;
import com.tormelio.rsuser.ui.Carousel;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.ExternalMemoryUtil;
import com.tormelio.rsuser.utils.HttpMethods;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, choose school, home page, cart, product detail, brand hall, through the app's screens. */
@Config(qualifiers = "w360dp-h4000dp") // tall enough that every home page row is laid out and readable
public class HomeJobsTest extends AppTestBase {
    /**
     * The four 午餐 products in the order the home page lists them once that category is tapped;
     * brandHall expects the same four, in this order, on 老王快餐's detail page.
     */
    private static final List<String> LUNCH = Arrays.asList("宫保鸡丁饭", "红烧牛肉面", "番茄炒蛋盖饭", "卤鸡腿饭");

    /** Loading picture, then SchoolActivity on a first start and MainActivity once a school is saved. */
    @Test
    public void start() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView pic = (ImageView) splash.findViewById(R.id.iv_loadpic);
        // The image holds a BitmapDrawable only after the picture from the server's answer has
        // been decoded and set, so this waits on the network, not on layout.
        waitFor("loading picture", () -> pic.getDrawable() instanceof BitmapDrawable);
        // No school has been saved in this test, so the splash must go to the chooser; follow
        // skips any other intents started on the way.
        follow(splash, SchoolActivity.class);
        assertTrue(splash.isFinishing());
        // an answer without a picture leaves the splash as it is
        MyTaskResult<LoadingPicInfo> noPicture = new MyTaskResult<>(Constants.TASK_LOADINGPIC, LoadingPicInfo.class);
        // A result with no fields set, handed straight to onSuccess on the main thread; the test
        // only needs this call to return without throwing.
        noPicture.result = new LoadingPicInfo();
        splash.onSuccess(noPicture);

        // left before the delay ends: nothing is started after
        SplashActivity left = Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy().get();
        // Five seconds of looper time runs any delayed start the destroyed splash had posted, so a
        // null next intent shows that nothing was queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(left).getNextStartedActivity());

        // With communityid and schoolname saved, the same splash goes to MainActivity and skips
        // the chooser.
        chooseSchool(1, "燕山大学");
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        follow(again, MainActivity.class);
        assertTrue(again.isFinishing());
    }

    /** An accepted update downloads with progress into the cache dir and installs; a declined one goes on; a forced one stays. */
    @Test
    public void startWithUpdate() {
        // The server now reports version 2.0; the second argument is false here and true for the
        // forced 2.1 below.
        shop.setVersion("2.0", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("update offer", () -> ShadowDialog.getLatestDialog() != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("线上有新版本修复了一些已知问题", "取消", "确定"), texts(offer.getWindow().getDecorView()));
        // Tapping 确定 closes the offer and starts the download, which shows the progress dialog
        // fetched next.
        tap(offer.findViewById(R.id.btn_positive));
        assertFalse(offer.isShowing());
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        Intent[] install = new Intent[1];
        // The lambda stores each polled intent in the array, because a lambda can only write to an
        // effectively final variable's contents.
        waitFor("installer", () -> (install[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        File apk = new File(install[0].getData().getPath());
        // The APK must land in the app's other-cache directory, named from the offered version,
        // and hold 256 KiB, the whole download.
        assertEquals(new File(ExternalMemoryUtil.getOtherCacheFile(splash), "rsuser-2.0.apk"), apk);
        assertEquals(256 * 1024, apk.length());
        // Progress reads 100 and the dialog is dismissed only after the download completes.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        assertTrue(splash.isFinishing());

        SplashActivity declined = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The progress dialog is still the latest one until the new splash shows its own offer.
        waitFor("offer again", () -> ShadowDialog.getLatestDialog() != progress);
        Dialog again = ShadowDialog.getLatestDialog();
        // Declining lets the splash go on; with no school saved that means the chooser.
        tap(again.findViewById(R.id.btn_cancel));
        follow(declined, SchoolActivity.class);

        shop.setVersion("2.1", true);
        SplashActivity forced = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The check is on text because the latest dialog can still be an earlier one until the
        // forced dialog appears.
        waitFor("forced update", () -> texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("请您更新红领巾"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("请您更新红领巾", "更新"), texts(dialog.getWindow().getDecorView()));
        // Back and five seconds of looper time must neither dismiss the forced dialog nor start
        // any screen.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(forced).getNextStartedActivity());
    }

    /** The chooser lists the schools, saves the tapped one; the home page shows it; its name opens the chooser again. */
    @Test
    public void chooseSchool() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        SchoolActivity school = follow(splash, SchoolActivity.class);
        waitFor("schools", () -> allText(school).contains("东北大学秦皇岛分校"));
        // The three schools must be listed in this order, joined by | as allText joins them.
        assertTrue(allText(school).contains("燕山大学|河北大学|东北大学秦皇岛分校"));
        // Picking 河北大学 saves id 2 and its name, which the next two lines check in shared
        // preferences.
        pick(school, "河北大学");
        assertEquals(2, SharedPreferencesUtils.getInteger(school, "communityid", -1));
        assertEquals("河北大学", SharedPreferencesUtils.getString(school, "schoolname", ""));
        MainActivity main = follow(school, MainActivity.class);
        waitFor("home of 河北大学", () -> titles(main).contains("草莓盒"));
        assertTrue(allText(main).contains("河北大学"));
        // 小笼包 belongs to 东北大学秦皇岛分校, so its absence shows the list is per school.
        assertFalse(titles(main).contains("小笼包"));
        // 河北大学's carousel has one banner page, while homePage expects two at 燕山大学.
        waitFor("banners", () -> banners(main.findViewById(R.id.recycler)) == 1);

        tap(main.findViewById(R.id.tv_school));
        // The school name opens the chooser for a result; the request is kept so the result can be
        // delivered back below.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SchoolActivity chooser = Robolectric.buildActivity(SchoolActivity.class, request.intent).setup().get();
        // Marking main as the caller sets up the for-result case, in which the chooser must
        // finish, and the loop after it checks that it starts no MainActivity.
        shadowOf(chooser).setCallingActivity(main.getComponentName());
        waitFor("schools", () -> allText(chooser).contains("东北大学秦皇岛分校"));
        pick(chooser, "东北大学秦皇岛分校");
        assertTrue(chooser.isFinishing());
        for (Intent started; (started = shadowOf(chooser).getNextStartedActivity()) != null; ) {
            assertFalse(started.toString(), MainActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        // Robolectric does not route results by itself, so the chooser's result code and intent
        // are handed to main here.
        shadowOf(main).receiveResult(request.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        // Both conditions are needed: a list holding the new school's product but still the old
        // one's would be half updated.
        waitFor("home of 东北大学秦皇岛分校", () -> titles(main).contains("小笼包") && !titles(main).contains("草莓盒"));
        assertTrue(allText(main).contains("东北大学秦皇岛分校"));
        assertEquals(3, SharedPreferencesUtils.getInteger(main, "communityid", -1));
    }

    /** Carousel, channels, category bar and products; a category filters (product/list); pull to refresh reloads. */
    @Test
    public void homePage() throws Exception {
        MainActivity main = loadedHome();
        String text = allText(main);
        // Checks the school name, the three channels and the four categories, each run joined by |
        // in screen order.
        assertTrue(text, text.contains("燕山大学") && text.contains("品牌馆|新人专享|我的红包") && text.contains("全部|早餐|午餐|水果"));
        // 燕山大学 lists 12 products under 全部, counting only shown product titles.
        assertEquals(12, titles(main).size());
        waitFor("banners", () -> banners(main.findViewById(R.id.recycler)) == 2);

        // The category label is searched inside the home list, where the category bar is laid out.
        tap(find(main.findViewById(R.id.recycler), "午餐"));
        waitFor("lunch only", () -> titles(main).equals(LUNCH));
        List<String> promotions = new ArrayList<>();                              // no row keeps another product's promotions
        for (View v : all(main.findViewById(R.id.recycler))) {
            // Only promotion labels that are shown count, so three of the four lunch rows carry
            // one and the fourth shows none.
            if (v.getId() == R.id.tv_pro_title && v.isShown()) promotions.add(((TextView) v).getText().toString());
        }
        assertEquals(Arrays.asList("限时特价", "新品尝鲜价", "限时特价"), promotions);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) main.findViewById(R.id.swipelayout);
        // The refresh listener is called directly, as a real pull would; the list must return to
        // 12 and the spinner must stop.
        pull(swipe);
        waitFor("all products again", () -> titles(main).size() == 12);
        assertFalse(swipe.isRefreshing());
        // HttpMethods keeps pending requests in a private list; after every answer it must be
        // empty.
        Field requests = HttpMethods.class.getDeclaredField("requests");
        requests.setAccessible(true);
        assertTrue(((List<?>) requests.get(HttpMethods.getInstance())).isEmpty());   // answered requests are not kept
    }

    /** + / − on rows, the cart bar, the cart list grouped by category with + / −, checkout, clear. */
    @Test
    public void cart() throws Exception {
        MainActivity main = loadedHome();
        // Two + and one − on 油条 and one + on 宫保鸡丁饭 leave 1 × 2.5 + 1 × 13 = 15.5, with 2 items in
        // the bar.
        tap(row(main, "油条").findViewById(R.id.item_img_add));
        tap(row(main, "油条").findViewById(R.id.item_img_add));
        tap(row(main, "宫保鸡丁饭").findViewById(R.id.item_img_add));
        tap(row(main, "油条").findViewById(R.id.item_img_sub));
        assertCartBar(main, "2", "￥15.5");
        assertEquals("1", ((TextView) row(main, "油条").findViewById(R.id.item_text_number)).getText().toString());

        tap(main.findViewById(R.id.ll_main_cart));
        View list = main.findViewById(R.id.rv_cart_list);
        // The cart list groups by category: a header, then name, price and count for each product.
        assertEquals(Arrays.asList("早餐", "油条", "2.5", "1", "午餐", "宫保鸡丁饭", "13", "1"), texts(list));
        // + on 油条 makes 2, and item_cart_plus on 宫保鸡丁饭 takes it from 1 to 0, removing its row and
        // the 午餐 header; the bar then reads 2 × 2.5 = 5.0 with a count of 2, so the count is the
        // quantity, not the number of products.
        tap(((View) find(list, "油条").getParent()).findViewById(R.id.item_cart_add));
        tap(((View) find(list, "宫保鸡丁饭").getParent()).findViewById(R.id.item_cart_plus));
        assertEquals(Arrays.asList("早餐", "油条", "2.5", "2"), texts(list));
        assertCartBar(main, "2", "￥5.0");
        assertEquals("2", ((TextView) row(main, "油条").findViewById(R.id.item_text_number)).getText().toString());

        // Without a token checkout opens LoginActivity; after login through the API sets the
        // token, the same tap starts SureOrderActivity.
        tap(main.findViewById(R.id.tv_main_cart_go));
        follow(main, LoginActivity.class);
        login("13800000001", "123456");
        tap(main.findViewById(R.id.tv_main_cart_go));
        assertEquals(SureOrderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tap(main.findViewById(R.id.ll_main_cart));
        // Clearing hides the panel, the badge and the row counter, shows the empty text, and
        // leaves 0 items for school 1 in CartUtil.
        tap(main.findViewById(R.id.tv_cart_clear));
        assertEquals(View.GONE, main.findViewById(R.id.rl_cart_panel).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_main_cart_num).getVisibility());
        assertEquals("购物车是空的", ((TextView) main.findViewById(R.id.tv_main_cart_price)).getText().toString());
        assertEquals(View.GONE, row(main, "油条").findViewById(R.id.item_text_number).getVisibility());
        assertEquals(0, CartUtil.getNums(1));
    }

    /** A product row opens rsuser://gooddetail?productid=N: name, price, sold count; + there fills the cart bar. */
    @Test
    public void productDetail() {
        MainActivity main = loadedHome();
        tap(row(main, "油条").findViewById(R.id.rl_root));
        // A row tap starts a deep link, not an explicit intent; resolveActivity checks that the
        // manifest maps it to ProductDetailActivity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("rsuser://gooddetail?productid=1", intent.getDataString());
        assertEquals(ProductDetailActivity.class.getName(),
                main.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name);
        // The detail page is built from that intent, so it reads productid=1 from the link.
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        waitFor("product", () -> allText(detail).contains("油条"));
        String text = allText(detail);
        // The detail price has a space after ￥, unlike the cart bar's ￥2.5.
        assertTrue(text, text.contains("已售320份") && text.contains("￥ 2.5"));

        tap(detail.findViewById(R.id.item_img_add));
        assertEquals("1", ((TextView) detail.findViewById(R.id.item_text_number)).getText().toString());
        // A + on the detail page must also update the still-living home page's cart bar.
        assertCartBar(main, "1", "￥2.5");
    }

    /** The brand channel lists the brands with their products; a brand shows its detail; back returns home. */
    @Test
    public void brandHall() throws Exception {
        MainActivity main = loadedHome();
        tap(row(main, "油条").findViewById(R.id.item_img_add));
        // The tap goes to the channel label's parent, the channel cell.
        tap((View) find(main.findViewById(R.id.recycler), "品牌馆").getParent());
        waitFor("brands", () -> allText(main).contains("果然鲜"));
        // Fragments are tagged main_page_N: 3 is the brand hall and 0 the home page, which is
        // hidden rather than removed.
        assertTrue(page(main, 3).isVisible() && page(main, 0).isHidden());
        String text = allText(main);
        assertTrue(text, text.contains("永和豆浆") && text.contains("老王快餐") && text.contains("卤鸡腿饭") && text.contains("西瓜切块"));

        // clearing the cart binds the brand rows anew: the product lists they replace leave the bus
        long subscribed = brandProductLists();
        tap(main.findViewById(R.id.ll_main_cart));
        tap(main.findViewById(R.id.tv_cart_clear));
        // A second of looper time lets the rebinding finish; an unchanged count means the replaced
        // lists left the bus and the bus did not grow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(subscribed, brandProductLists());

        // A brand opens page 4, its detail, which lists the four lunch products and has one banner
        // page.
        tap((View) find(page(main, 3).getView(), "老王快餐").getParent());
        waitFor("brand detail", () -> page(main, 4) != null && page(main, 4).isVisible()
                && titles(page(main, 4).getView()).equals(LUNCH));
        assertEquals(1, banners(page(main, 4).getView()));

        // The left button goes back to the hall, and back from the hall returns home without
        // finishing the activity.
        tap(page(main, 4).getView().findViewById(R.id.btn_left));
        assertTrue(page(main, 3).isVisible() && page(main, 4).isHidden());
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page(main, 0).isVisible() && page(main, 3).isHidden());
        assertFalse(main.isFinishing());

        tap(row(main, "油条").findViewById(R.id.item_img_add));        // the hall, hidden, reloads on each school change
        switchSchool(main, "河北大学");
        waitFor("home of 河北大学", () -> titles(main).contains("草莓盒"));
        switchSchool(main, "燕山大学");
        waitFor("home of 燕山大学", () -> titles(main).contains("西瓜切块"));
        tap((View) find(main.findViewById(R.id.recycler), "品牌馆").getParent());
        waitFor("brands of 燕山大学", () -> titles(page(main, 3).getView()).contains("西瓜切块"));
        // The 油条 added before the school switches must show a count of 1 in the reloaded hall's
        // row.
        assertEquals("1", ((TextView) row(page(main, 3).getView(), "油条").findViewById(R.id.item_text_number)).getText().toString());
    }

    /** The home page, then the brand hall, left before their lists come; their late answers are let go. */
    @Test
    public void leaveWhileLoading() throws Exception {
        chooseSchool(1, "燕山大学");
        ActivityController<MainActivity> left = Robolectric.buildActivity(MainActivity.class).setup();
        // The first load must finish before the refresh and the brand list ask again, so two
        // requests are pending when the page is destroyed.
        waitFor("products", () -> titles(left.get()).contains("西瓜切块"));
        pull((SwipeRefreshLayout) left.get().findViewById(R.id.swipelayout));     // the home page asked for again
        ((View) find(left.get().findViewById(R.id.recycler), "品牌馆").getParent()).performClick();
        // Running the transaction now creates the brand fragment, so its request starts before the
        // destroy.
        left.get().getSupportFragmentManager().executePendingTransactions();       // and the brand list
        left.pause().stop().destroy();
        // A new home page in the same test must still list all 12 products once the destroyed
        // page's requests have been answered.
        assertEquals(12, titles(loadedHome()).size());
    }

    /** The home page's view made again, the fragment kept: the category bar fills, cart events reach it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp") // short enough to scroll
    public void homePageViewMadeAgain() {
        MainActivity main = home();
        waitFor("products", () -> titles(main).contains("油条"));
        // Detach and attach destroy and rebuild the fragment's view while keeping the same
        // fragment instance.
        main.getSupportFragmentManager().beginTransaction().detach(page(main, 0)).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(page(main, 0)).commitNow();
        waitFor("products again", () -> titles(main).contains("油条"));
        // The rebuilt row must still receive cart changes and show the count.
        tap(row(main, "油条").findViewById(R.id.item_img_add));
        assertEquals("1", ((TextView) row(main, "油条").findViewById(R.id.item_text_number)).getText().toString());

        ((RecyclerView) main.findViewById(R.id.recycler)).scrollBy(0, 2000);       // past the channels: the bar on top
        waitFor("category bar", () -> texts(main.findViewById(R.id.top_recycler)).equals(Arrays.asList("全部", "早餐", "午餐", "水果")));
    }

    // ------------------------------------------------------------------ helpers

    /** MainActivity at 燕山大学 with its products listed. */
    private MainActivity loadedHome() {
        MainActivity main = home();
        waitFor("products", () -> titles(main).contains("西瓜切块"));
        return main;
    }

    /**
     * Only rows already laid out are searched; the looper is idled after the click so the
     * chooser's save and start run.
     */
    private static void pick(SchoolActivity school, String name) {
        ListView list = (ListView) school.findViewById(R.id.lv_school);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no school " + name);
    }

    /** Taps the home page's school name and picks the school in the chooser it opens. */
    private static void switchSchool(MainActivity main, String name) {
        // Unlike chooseSchool, no result is handed back here; the test only waits for the home
        // page to change.
        tap(main.findViewById(R.id.tv_school));
        SchoolActivity chooser = follow(main, SchoolActivity.class);
        waitFor("schools", () -> allText(chooser).contains(name));
        pick(chooser, name);
    }

    /** What a pull on the list does: the layout hands over to its refresh listener. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads SwipeRefreshLayout's private listener field and calls it directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Returns null for a page that has never been shown, which brandHall checks before using page
     * 4.
     */
    private static Fragment page(MainActivity main, int n) {
        return main.getSupportFragmentManager().findFragmentByTag("main_page_" + n);
    }

    private static List<String> titles(Activity activity) {
        return titles(activity.getWindow().getDecorView());
    }

    /** The product names of the visible product rows under the root, in order. */
    private static List<String> titles(View root) {
        // isShown needs every ancestor visible, so rows inside hidden fragments are left out.
        List<String> out = new ArrayList<>();
        for (View v : all(root)) {
            if (v.getId() == R.id.item_rec_title && v.isShown()) {
                out.add(((TextView) v).getText().toString());
            }
        }
        return out;
    }

    /** The home page's product row (the RecyclerView child) of the product. */
    private static View row(Activity activity, String name) {
        return row(activity.findViewById(R.id.recycler), name);
    }

    /** The product row (the RecyclerView child) of the product under the root. */
    private static View row(View root, String name) {
        // Unlike titles, this does not check visibility: the first matching title in tree order
        // wins, and the loop climbs parents until the view sits directly under a RecyclerView.
        for (View v : all(root)) {
            if (v.getId() == R.id.item_rec_title && name.contentEquals(((TextView) v).getText())) {
                while (!(v.getParent() instanceof RecyclerView)) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        throw new AssertionError("no product row " + name);
    }

    /** The number of banner pages in the carousel under the root. */
    private static int banners(View root) {
        // The carousel's first child must be a ViewPager; its adapter count is the number of
        // banner pages.
        return ((ViewPager) find(root, Carousel.class).getChildAt(0)).getAdapter().getCount();
    }

    /** The brand rows' product lists (ChannelListInnerAdapter) subscribed on the bus. */
    private static long brandProductLists() throws Exception {
        Field field = RxBus.class.getDeclaredField("subscriptions");
        field.setAccessible(true);
        long n = 0;
        // Each subscription's private subscriber field is read, and only ChannelListInnerAdapter
        // subscribers are counted.
        for (Object s : (List<?>) field.get(RxBus.getDefault())) {
            Field subscriber = s.getClass().getDeclaredField("subscriber");
            subscriber.setAccessible(true);
            n += subscriber.get(s) instanceof ChannelListInnerAdapter ? 1 : 0;
        }
        return n;
    }

    private static void assertCartBar(MainActivity main, String num, String price) {
        // The badge holds the item quantity and the price text includes the ￥ sign.
        assertEquals(num, ((TextView) main.findViewById(R.id.tv_main_cart_num)).getText().toString());
        assertEquals(price, ((TextView) main.findViewById(R.id.tv_main_cart_price)).getText().toString());
    }

    private static TextView find(View root, String text) {
        for (View v : all(root)) {
            // Returns the first shown TextView in tree order whose text matches exactly; on
            // failure the message lists the visible texts.
            if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no text " + text + " in " + texts(root));
    }

    private static <V extends View> V find(View root, Class<V> cls) {
        for (View v : all(root)) {
            // The search includes the root itself and ignores visibility.
            if (cls.isInstance(v)) {
                return cls.cast(v);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }
}
