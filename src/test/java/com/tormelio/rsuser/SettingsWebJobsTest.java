/*
 * Drives the settings screen, a web channel page, the access token store and the coupon, address,
 * feedback, head image and update screens through Robolectric. It checks the text, dialogs,
 * started activities and server state that each step leaves behind. Most tests build a fresh
 * activity and act through the inherited tap, waitFor and api helpers, then read results back
 * through shadows and the server's own endpoints. Some steps change the shared shop server, by
 * raising its version or stopping it, so they come after the checks that need its default state.
 * The Album provider and forgetTokenStore let a test choose what the picture picker returns and
 * drop the token store's in-memory state.
 */
package com.tormelio.rsuser;

import android.app.*;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.google.gson.*;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.fragments.coupons.AvailableCouponsFragment;
import com.tormelio.rsuser.activity.login.LoginActivity;
import com.tormelio.rsuser.activity.moduels.CommonActivity;
import com.tormelio.rsuser.activity.person.*;
import com.tormelio.rsuser.publics.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.FutureTask;

import jp.elvivan.android.sdk.auth.AccessTokenStore;
import jp.elvivan.android.sdk.model.AccessToken;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, web channel pages and the token store, then the rules and error paths of the coupon, address, feedback, head image and update screens. */
public class SettingsWebJobsTest extends AppTestBase {
    /** Settings: the version name; "latest" with no newer version, the download offer when the stand-in has one. */
    @Test
    public void settings() {
        // setup() runs the activity through create, start and resume, so the version and title are
        // already filled in when they are read.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("V1.0", text(settings, R.id.tv_setting_version));
        assertEquals("设置", text(settings, R.id.txt_title));
        // With the server's default version, the check ends in a toast rather than a dialog, and
        // waitFor polls until the reply has been handled.
        tap(settings.findViewById(R.id.rl_setting_update));
        waitFor("latest", () -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        shop.setVersion("1.2", false);
        tap(settings.findViewById(R.id.rl_setting_update));
        waitFor("update offer", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("修复了一些已知问题", ((TextView) offer.findViewById(android.R.id.message)).getText().toString());
        // Accepting the offer must enqueue exactly one request with DownloadManager; the shadow
        // counts requests and returns them as rows from query.
        tap(offer.getButton(AlertDialog.BUTTON_POSITIVE));
        DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        try (Cursor queued = downloads.query(new DownloadManager.Query())) {
            assertTrue(queued.moveToFirst());
            // The URI is the server URL plus download/rsuser-<version>.apk, so version 1.2 gives
            // download/rsuser-1.2.apk.
            assertEquals(shop.url() + "download/rsuser-1.2.apk", queued.getString(queued.getColumnIndex(DownloadManager.COLUMN_URI)));
        }
        assertEquals("开始下载新版本", ShadowToast.getTextOfLatestToast());
    }

    /** A channel page with the token; rsuser://webview/share shares; a login it asks for reloads it. */
    @Test
    public void webChannelPage() throws Exception {
        // Logging in first sets MyApplication.token, which the page URL must carry.
        login("13800000001", "123456");
        chooseSchool(1, "燕山大学");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("channels", () -> withText(main.getWindow().getDecorView(), "新人专享") != null);
        View channel = withText(main.getWindow().getDecorView(), "新人专享");
        while (!channel.hasOnClickListeners()) channel = (View) channel.getParent();
        tap(channel);
        CommonActivity page = follow(main, CommonActivity.class);
        WebView web = (WebView) page.findViewById(R.id.webview);
        // The token is appended as a query parameter after the page's hash route.
        assertEquals("https://web.shop.example/web/index.html#/static/usernew?token=" + MyApplication.token,
                shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false lets the WebView load the URL itself; true means the client took the URL
        // over, so the WebView loads nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://web.shop.example/web/index.html#/static/mybonus"));
        // the bridge stays with the shop's own https pages: cleartext or other sites are not opened
        assertTrue(client.shouldOverrideUrlLoading(web, "http://web.shop.example/web/index.html#/static/mybonus"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://web.shop.example.other.example/"));
        // The rsuser scheme carries commands rather than pages; share opens a dialog holding the
        // share grid.
        assertTrue(client.shouldOverrideUrlLoading(web, "rsuser://webview/share"));
        waitFor("share dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.gv_share) != null);
        GridView targets = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        // performItemClick with the adapter's first view chooses the first share target, and idle
        // runs the main-thread work it posted so both toasts appear.
        targets.performItemClick(targets.getAdapter().getView(0, null, targets), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.showedToast("微信分享"));
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
        // After the failure toast, the page must still be open.
        assertFalse(page.isFinishing());

        // the page asks for a login: after it, the page is reloaded with the new token
        String oldToken = MyApplication.token;
        // The interface object's class is not visible here, so loginByNative is found and called
        // by reflection, the way page script would call it.
        Object js = shadowOf(web).getJavascriptInterface("RS_APP");
        js.getClass().getMethod("loginByNative").invoke(js);
        // loginOnScreen completes the login screen that the call started; afterwards the token
        // must differ and the page must reload with the new one.
        loginOnScreen(follow(page, LoginActivity.class));
        assertFalse(oldToken.equals(MyApplication.token));
        assertEquals("https://web.shop.example/web/index.html#/static/usernew?token=" + MyApplication.token,
                shadowOf(web).getLastLoadedUrl());

        assertTrue(client.shouldOverrideUrlLoading(web, "rsuser://back"));
        assertTrue(page.isFinishing());
    }

    /** A saved token is stored encrypted, read back once the in-memory copy is gone, and cleared (also by saving null). */
    @Test
    public void tokenStore() throws Exception {
        // Dropping the singleton first means save starts without any in-memory token left by
        // earlier tests.
        forgetTokenStore();
        assertTrue(AccessTokenStore.getInstance().save(new AccessToken("u1001", "access-abc", 1893456000L, "refresh-xyz")));
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("linesdk-2", Context.MODE_PRIVATE);
        // Turning every stored entry into one string lets a single check search all keys and
        // values for the plain-text fields.
        String atRest = prefs.getAll().toString();
        assertEquals(4, prefs.getAll().size());
        assertFalse(atRest, atRest.contains("u1001") || atRest.contains("access-abc") || atRest.contains("refresh-xyz"));

        // Dropping the instance again makes getAccessToken read and decode the preferences instead
        // of returning a held copy.
        forgetTokenStore();
        AccessToken back = AccessTokenStore.getInstance().getAccessToken();
        // Comparing two lists checks all four fields in one assertion and reports every mismatch
        // together.
        assertEquals(Arrays.asList("u1001", "access-abc", 1893456000L, "refresh-xyz"),
                Arrays.asList(back.mid, back.accessToken, back.expire, back.refreshToken));

        // clear must both report success and leave no entry in the preferences file.
        assertTrue(AccessTokenStore.getInstance().clear());
        assertTrue(prefs.getAll().isEmpty());
        forgetTokenStore();
        assertNull(AccessTokenStore.getInstance().getAccessToken());
        // saving no token clears the stored one
        assertTrue(AccessTokenStore.getInstance().save(back));
        assertFalse(AccessTokenStore.getInstance().save(null));
        assertTrue(prefs.getAll().isEmpty());
        assertNull(AccessTokenStore.getInstance().getAccessToken());
    }

    // ------------------------------------------------------------------ rules and error paths

    /** An empty coupon code is refused before sending, an unknown one by the stand-in; no coupon is added. */
    @Test
    public void redeemRefusesEmptyAndUnknownCodes() throws Exception {
        login("13800000001", "123456");
        CupponsActivity coupons = Robolectric.buildActivity(CupponsActivity.class).setup().get();
        // The first fragment is the usable coupons tab; its view holds the list, the code field
        // and the redeem button.
        View usable = coupons.getSupportFragmentManager().getFragments().get(0).getView();
        assertTrue(coupons.getSupportFragmentManager().getFragments().get(0) instanceof AvailableCouponsFragment);
        ListView list = (ListView) usable.findViewById(R.id.available_lv);
        EditText code = (EditText) usable.findViewById(R.id.et_code);
        View redeem = usable.findViewById(R.id.change);
        // The logged-in user starts with two usable coupons, and neither count may change below.
        waitFor("usable coupons", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);

        // A code of only spaces counts as empty, so the tip is checked straight away without
        // waiting for any reply.
        code.setText("   ");
        tap(redeem);
        assertEquals("请输入兑换码", ShadowToast.getTextOfLatestToast());
        // An unknown code does reach the server, so its refusal toast has to be awaited.
        code.setText("NOPE");
        tap(redeem);
        waitFor("refusal", () -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowToast.showedToast("兑换成功"));
        assertEquals(2, list.getAdapter().getCount());
        // Asking the server directly confirms that nothing was added on its side either, not only
        // in the list.
        assertEquals(2, api("coupon/list?type=canuse", null).getAsJsonArray("body").size());
    }

    /** The address editor: an empty room or name, a bad phone, or no building shows the tip and sends nothing. */
    @Test
    public void addressEditorRefusesEmptyFieldsAndBadPhone() throws Exception {
        login("13800000001", "123456");
        chooseSchool(1, "燕山大学");
        AddressEditerActivity add = Robolectric.buildActivity(AddressEditerActivity.class).setup().get();
        // Each row holds the room, name, phone and expected tip; the third phone has ten digits,
        // one short of the eleven that pass below.
        String[][] cases = {
                {"", "小红", "13900000002", "寝室不能为空!"},
                {"501室", " ", "13900000002", "姓名不能为空!"},
                {"501室", "小红", "1390000000", "请输入正确的手机号码"},
        };
        // No building is ever chosen, so each case's own tip showing proves that the field checks
        // run before the building check.
        for (String[] c : cases) {
            ((EditText) add.findViewById(R.id.et_dormitory)).setText(c[0]);
            ((EditText) add.findViewById(R.id.et_username)).setText(c[1]);
            ((EditText) add.findViewById(R.id.et_phone)).setText(c[2]);
            tap(add.findViewById(R.id.btn_submit));
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        ((EditText) add.findViewById(R.id.et_phone)).setText("13900000002");
        tap(add.findViewById(R.id.btn_submit));
        assertEquals("请选择楼栋", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // No dialog was shown and the server still holds its single address, so nothing was sent.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, api("address/list", null).getAsJsonArray("body").size());
    }

    /** Feedback: no reason, a reason without its sub-choice, or "other" without text shows the tip; "other" with text is sent. */
    @Test
    public void feedbackNeedsAChoiceAndOtherNeedsText() throws Exception {
        login("13800000001", "123456");
        JsonObject order = api("order/info?orderid=10002", null).getAsJsonObject("body");
        // The delivery id is taken from the server's order 10002, so the intent names a delivery
        // that exists.
        String delivery = order.getAsJsonArray("deliverys").get(0).getAsJsonObject().get("id").getAsString();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("deliveryid", delivery).putExtra("orderid", "10002").putExtra("deliverydate", "2026-01-01");
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        View root = feedback.getWindow().getDecorView();
        // The reasons arrive from the server; the "其他" label appearing marks the list as loaded.
        waitFor("reasons", () -> withText(root, "其他") != null);
        String tip = "请选择/填写您要反馈的信息";

        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        // The label's parent is the clickable row for that reason.
        tap((View) withText(root, "配送问题").getParent());
        waitFor("sub-choices", () -> withText(root, "送餐迟到") != null);
        // reset clears the toast history, so the next assertion needs a new toast, not the one
        // left from the first submit.
        ShadowToast.reset();
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        tap((View) withText(root, "其他").getParent());
        // Choosing the other reason replaces the sub-choices with a text box, and the sub-choice
        // label vanishing marks the switch.
        waitFor("text box", () -> withText(root, "送餐迟到") == null);
        ShadowToast.reset();
        tap(feedback.findViewById(R.id.btn_submit));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // canticket still being 1 shows that the refused submits created no ticket.
        assertEquals(1, api("order/info?orderid=10002", null).getAsJsonObject("body").get("canticket").getAsInt());

        // The text box is found by walking every view, and each visible EditText receives the
        // text.
        for (View v : all(root)) if (v instanceof EditText && v.isShown()) ((EditText) v).setText("汤洒了一半");
        tap(feedback.findViewById(R.id.btn_submit));
        waitFor("ticket created", feedback::isFinishing);
        // The stored ticket joins the reason label and the text with a full-width colon.
        assertTrue(api("order/info?orderid=10002", null).get("body").toString().contains("其他：汤洒了一半"));

        // no reasons received: submitting asks for a choice
        shop.stop();
        // With the server stopped, this screen receives no reasons and shows the network toast,
        // yet submitting still gives the choice tip.
        FeedBackActivity offline = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        waitFor("no reasons", () -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        tap(offline.findViewById(R.id.btn_submit));
        assertEquals(tip, ShadowToast.getTextOfLatestToast());
    }

    /** A picture picked from the album is cropped, and the cropped picture is what gets uploaded. */
    @Test
    public void headImageFromAlbumUploadsTheCroppedPicture() throws Exception {
        login("13800000001", "123456");
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getFilesDir(), "album-7.jpg");
        write(picked, "the whole picture".getBytes(StandardCharsets.UTF_8));
        // Registers Album under the authority in pickedUri, so resolving that URI reaches its
        // query.
        Robolectric.setupContentProvider(Album.class, "rsuser.test.album");
        Album.file = picked;
        Uri pickedUri = Uri.parse("content://rsuser.test.album/images/7");

        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        Object page = shadowOf((WebView) person.findViewById(R.id.webview)).getJavascriptInterface("RS_APP");
        Method takePhoto = page.getClass().getMethod("takePhoneByNative");
        takePhoto.setAccessible(true);
        // The bridge method runs on a separate thread; get waits and rethrows any failure, then
        // idle runs what it posted to the main thread.
        FutureTask<Object> bridge = new FutureTask<>(() -> takePhoto.invoke(page));   // the page calls on the WebView's own thread
        new Thread(bridge).start();
        bridge.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The call shows a popup, and tapping its album entry must start an ACTION_PICK for a
        // result.
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_from_album));
        Intent pick = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returning the URI makes the activity start the crop step on that same URI.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedUri));

        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(pickedUri, crop.getData());
        byte[] cropped = "the cropped square".getBytes(StandardCharsets.UTF_8);
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // When the crop output is not a file URI, the picked file that Album points at is
        // overwritten instead, so whichever file is read holds the cropped bytes.
        write("file".equals(output.getScheme()) ? new File(output.getPath()) : Album.file, cropped);
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The image fetched back from img/head/1.jpg must equal the cropped bytes, not the whole
        // picture.
        assertArrayEquals(cropped, read(new URL(Constants.URL + "img/head/1.jpg").openConnection()));

        // the album gives no file path for the picture: nothing is uploaded
        Album.file = null;
        // With no DATA path the pick still returns a URI and the crop is answered, and the toast
        // must report that the picture could not be obtained.
        shadowOf(person).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedUri));
        shadowOf(person).receiveResult(shadowOf(person).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals("获取图片失败", ShadowToast.getTextOfLatestToast());
    }

    /** When the stand-in cannot be reached, the update check says there is no network. */
    @Test
    public void updateCheckWithoutServerSaysNoNetwork() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The server is stopped only after setup, so the update check alone meets the failure.
        shop.stop();
        tap(settings.findViewById(R.id.rl_setting_update));
        waitFor("no network", () -> "当前没有网络信息,请检查网络情况".equals(ShadowToast.getTextOfLatestToast()));
        // A dialog was shown during the check, and it must be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    // ------------------------------------------------------------------ helpers

    /** Plays the album: one picture, its file path (or none) in the DATA column. */
    public static class Album extends ContentProvider {
        /**
         * Static so a test can swap the file after Robolectric has created the provider; null
         * yields a row with a null path.
         */
        static File file;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null, and delete and update report no rows
         * changed.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }

        @Override
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String sort) {
            // Whatever URI or projection is asked for, the cursor has one DATA column and exactly
            // one row.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{file == null ? null : file.getAbsolutePath()});
            return cursor;
        }
    }

    /**
     * Reads the text of the view with that id as a String; the cast fails if the view is not a
     * TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** As after a restart: the store's instance, and with it the in-memory token, is gone. */
    private static void forgetTokenStore() throws Exception {
        // Clearing the private static field makes the next getInstance build a new store, as after
        // a restart.
        Field instance = AccessTokenStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static byte[] read(URLConnection http) throws IOException {
        try (InputStream in = http.getInputStream()) {
            // readAllBytes reads to the end of the response body, and the stream is closed even
            // when reading fails.
            return in.readAllBytes();
        }
    }

    private static void write(File file, byte[] data) throws IOException {
        // Creates missing parent folders first; the result is ignored because mkdirs returns false
        // when they already exist.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}
