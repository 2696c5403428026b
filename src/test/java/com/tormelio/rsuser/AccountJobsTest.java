/*
 * Drives the account screens as real activities under Robolectric with native graphics, logged in
 * as a test user; login, chooseSchool, api, tap, follow, waitFor, texts and the one-view withText
 * come from AppTestBase. Each test taps views, waits for asynchronous loads, then checks what the
 * screens show and, through api, what the server now stores. When a child screen that was started
 * for a result finishes, returnResult hands its result code and intent back to the parent
 * activity.
 */
package com.tormelio.rsuser;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.google.gson.*;
import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.fragments.coupons.*;
import com.tormelio.rsuser.activity.order.OrderCheckActivity;
import com.tormelio.rsuser.activity.person.*;
import com.tormelio.rsuser.adapter.BuildingAdapter;
import com.tormelio.rsuser.bean.AddressShip;
import com.tormelio.rsuser.bean.SchoolInfo;
import com.tormelio.rsuser.publics.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;
import java.lang.reflect.Method;
import java.net.*;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Coupons, addresses, feedback, the Me tab and the personal page through the app's screens. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest extends AppTestBase {

    /** Usable and past coupons in the two tabs; the code RS2026 adds one to the usable list. */
    @Test
    public void coupons() throws Exception {
        login("13800000001", "123456");
        CupponsActivity coupons = Robolectric.buildActivity(CupponsActivity.class).setup().get();
        List<Fragment> pages = coupons.getSupportFragmentManager().getFragments();
        // The pager's fragments are expected in order: index 0 holds the usable list, index 1 the
        // past list.
        assertTrue(pages.get(0) instanceof AvailableCouponsFragment && pages.get(1) instanceof HistoryCouponsFragment);
        View usable = pages.get(0).getView(), past = pages.get(1).getView();
        ListView usableList = (ListView) usable.findViewById(R.id.available_lv);
        // Both fragments use the same list id, so each list is looked up inside its own fragment's
        // view; rows gives -1 before an adapter is set, so the condition stays false until the
        // data arrives.
        waitFor("both lists", () -> rows(usableList) == 2 && rows((ListView) past.findViewById(R.id.available_lv)) == 2);
        assertTrue(texts(usable).containsAll(Arrays.asList("满15减3", "8折券")));
        // The past page hides its code-exchange row.
        assertEquals(View.GONE, past.findViewById(R.id.ll_exchange).getVisibility());
        tap(coupons.findViewById(R.id.tab_two));
        assertEquals(1, ((ViewPager) coupons.findViewById(R.id.mViewPager)).getCurrentItem());

        ((EditText) usable.findViewById(R.id.et_code)).setText("RS2026");
        tap(usable.findViewById(R.id.change));
        // Redeeming RS2026 grows the usable list from 2 to 3 rows, and the server's canuse list
        // must agree, as checked below.
        waitFor("redeemed coupon listed", () -> rows(usableList) == 3);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(usable).contains("满30减6"));
        assertEquals(3, api("coupon/list?type=canuse", null).getAsJsonArray("body").size());

        // the pager drops the page's view and makes it again (the fragment kept): the list is still there
        coupons.getSupportFragmentManager().beginTransaction().detach(pages.get(0)).commitNow();
        coupons.getSupportFragmentManager().beginTransaction().attach(pages.get(0)).commitNow();
        assertEquals(3, rows((ListView) pages.get(0).getView().findViewById(R.id.available_lv)));
    }

    /** The default marked; add with the building picker; tap to make it the default; edit; delete. */
    @Test
    public void addresses() throws Exception {
        login("13800000001", "123456");
        chooseSchool(1, "燕山大学");
        // With the FROMSURE flag a tap picks the address: the list finishes and returns it as the
        // result, which is checked below.
        Intent fromSureOrder = new Intent(RuntimeEnvironment.getApplication(), ShippingAddressManagerActivity.class).putExtra("flag", ShippingAddressManagerActivity.FROMSURE);
        ShippingAddressManagerActivity list = Robolectric.buildActivity(ShippingAddressManagerActivity.class, fromSureOrder).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.lv_address);
        waitFor("addresses", () -> lv.getChildCount() == 1);
        assertTrue(allText(list).contains("燕山大学第一公寓302室"));
        // imageOf reports which drawable resource the row's selector image was made from;
        // checktrue marks the current default.
        assertEquals(R.mipmap.checktrue, imageOf(lv.getChildAt(0)));

        tap(list.findViewById(R.id.ll_address));
        AddressEditerActivity add = follow(list, AddressEditerActivity.class);
        assertEquals("燕山大学", ((TextView) add.findViewById(R.id.tv_school)).getText().toString());
        pickBuilding(add, "第二公寓");
        save(add, "405室", "13900000002");
        // The editor finished after saving; its result goes back to the list, which then shows two
        // rows.
        returnResult(list, add);
        waitFor("new address listed", () -> lv.getChildCount() == 2);
        assertTrue(allText(list).contains("燕山大学第二公寓405室"));
        assertEquals(R.mipmap.checkfalse, imageOf(lv.getChildAt(1)));
        // Picking the second address makes the server mark it checked and the first one unchecked,
        // as the stored list shows.
        lv.performItemClick(lv.getChildAt(1), 1, 1);
        waitFor("chosen as default", list::isFinishing);
        assertEquals("小红", ((AddressShip) shadowOf(list).getResultIntent().getSerializableExtra("address")).getName());
        JsonArray stored = api("address/list", null).getAsJsonArray("body");
        assertFalse(stored.get(0).getAsJsonObject().get("checked").getAsBoolean());
        assertTrue(stored.get(1).getAsJsonObject().get("checked").getAsBoolean());

        // from the Me tab (no flag) a tap opens the address in the editor
        ShippingAddressManagerActivity mine = Robolectric.buildActivity(ShippingAddressManagerActivity.class).setup().get();
        ListView mineLv = (ListView) mine.findViewById(R.id.lv_address);
        waitFor("addresses", () -> mineLv.getChildCount() == 2);
        mineLv.performItemClick(mineLv.getChildAt(1), 1, 1);
        AddressEditerActivity edit = follow(mine, AddressEditerActivity.class);
        // Joining the three fields with | checks building, room and name in one assertion.
        assertEquals("第二公寓|405室|小红", ((TextView) edit.findViewById(R.id.tv_building)).getText() + "|"
                + ((EditText) edit.findViewById(R.id.et_dormitory)).getText() + "|" + ((EditText) edit.findViewById(R.id.et_username)).getText());
        save(edit, "406室", "13900000003");
        // The server copy is checked before returnResult, since the save had already completed
        // when the editor finished.
        assertEquals("13900000003", api("address/list", null).getAsJsonArray("body").get(1).getAsJsonObject().get("mobile").getAsString());
        returnResult(mine, edit);
        waitFor("edited address listed", () -> allText(mine).contains("燕山大学第二公寓406室"));

        mineLv.performItemClick(mineLv.getChildAt(1), 1, 1);
        AddressEditerActivity delete = follow(mine, AddressEditerActivity.class);
        tap(delete.findViewById(R.id.imgbtn_right));
        // The delete request goes out only after the confirmation dialog's positive button is
        // tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        waitFor("deleted", delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, api("address/list", null).getAsJsonArray("body").size());
        returnResult(mine, delete);
        waitFor("list without it", () -> rows(mineLv) == 1);

        // two building lists: a tap reaches the listener of the list tapped
        int[] tapped = {-1, -1};
        // Each listener writes only its own slot of tapped, so a tap reaching the wrong adapter's
        // listener would show up in slot 1 instead of slot 0.
        BuildingAdapter[] adapters = new BuildingAdapter[2];
        for (int i = 0; i < 2; i++) {
            // A copy of the loop index, because the lambda can only capture effectively final
            // locals.
            int n = i;
            adapters[i] = new BuildingAdapter(mine, Arrays.asList(new SchoolInfo(101), new SchoolInfo(102)));
            adapters[i].setItemClickListener(position -> tapped[n] = position);
        }
        // The holder is created and bound by hand at position 1, so clicking its itemView should
        // report 1 to the first adapter's listener and leave the second at -1.
        BuildingAdapter.BuildingViewHolder holder = adapters[0].onCreateViewHolder(new FrameLayout(mine), 0);
        adapters[0].onBindViewHolder(holder, 1);
        holder.itemView.performClick();
        assertEquals("[1, -1]", Arrays.toString(tapped));
    }

    /** From a delivered order's detail, the stand-in's reasons; a reason with its sub-choice makes the ticket. */
    @Test
    public void feedback() throws Exception {
        login("13800000001", "123456");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), OrderCheckActivity.class).putExtra("orderId", "10002");
        OrderCheckActivity order = Robolectric.buildActivity(OrderCheckActivity.class, detail).setup().get();
        waitFor("feedback button", () -> withText(order, "用户反馈") != null);
        tap(withText(order, "用户反馈"));
        FeedBackActivity feedback = follow(order, FeedBackActivity.class);
        waitFor("reasons", () -> texts(feedback.getWindow().getDecorView()).containsAll(Arrays.asList("配送问题", "餐品问题", "其他")));

        // The label's parent row is tapped, not the label itself.
        tap((View) withText(feedback, "配送问题").getParent());
        waitFor("sub-choices", () -> withText(feedback, "送餐迟到") != null);
        tap(withText(feedback, "送餐迟到"));
        tap(feedback.findViewById(R.id.btn_submit));
        waitFor("ticket created", feedback::isFinishing);
        assertEquals("反馈成功!", ShadowToast.getTextOfLatestToast());
        JsonObject stored = api("order/info?orderid=10002", null).getAsJsonObject("body");
        // After the ticket, canticket on the first delivery drops to 0, and the order log records
        // reason and sub-choice joined by a full-width colon.
        assertEquals(0, stored.getAsJsonArray("deliverys").get(0).getAsJsonObject().get("canticket").getAsInt());
        assertTrue(stored.getAsJsonArray("orderlog").toString().contains("配送问题：送餐迟到"));
    }

    /** The name; the school's service number, the call permission, then the call; the rows' screens. */
    @Test
    public void meTab() throws Exception {
        // Clearing the shared contact number first means the wait below passes only after the Me
        // tab has loaded the school info again.
        ContactData.contactmobile = null;
        MainActivity main = openMeTab();
        waitFor("school info", () -> ContactData.contactmobile != null);
        tap(main.findViewById(R.id.ll_call));
        // The confirmation dialog shows the service number as its title before any call is placed.
        assertEquals("4006001001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        // Without CALL_PHONE, the first confirmation only requests the permission, which
        // Robolectric records as a started REQUEST_PERMISSIONS activity.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.CALL_PHONE));
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(main.findViewById(R.id.ll_call));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive));
        Intent call = shadowOf(main).getNextStartedActivity();
        // Once the permission is granted, the same tap and confirmation start an ACTION_CALL
        // intent for the tel: URI.
        assertEquals(Intent.ACTION_CALL + " tel:4006001001", call.getAction() + " " + call.getDataString());

        // These are parallel arrays: each row id is tapped in turn, and the next started activity
        // must be the screen at the same index.
        int[] rows = {R.id.ll_address, R.id.ll_coupon, R.id.imgbtn_right, R.id.rl_person};
        Class<?>[] screens = {ShippingAddressManagerActivity.class, CupponsActivity.class, SettingActivity.class, PersonActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(main.findViewById(rows[i]));
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The account page with the token; a photo taken and cropped is uploaded; the Me tab then shows it. */
    @Test
    public void personalPage() throws Exception {
        MainActivity main = openMeTab();
        tap(main.findViewById(R.id.rl_person));
        PersonActivity person = follow(main, PersonActivity.class);
        WebView web = (WebView) person.findViewById(R.id.webview);
        // The account page loads in the WebView with the current token appended after the
        // #/static/myAccount route.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("#/static/myAccount?token=" + MyApplication.token));
        // RS_APP is the name under which the activity exposes an object to the page's JavaScript;
        // the test calls its takePhoneByNative method by reflection, the way a script on the page
        // would.
        Object page = shadowOf(web).getJavascriptInterface("RS_APP");
        Method takePhoto = page.getClass().getMethod("takePhoneByNative");
        // setAccessible lets the reflective call succeed even when the interface object's class
        // isn't public.
        takePhoto.setAccessible(true);
        takePhoto.invoke(page);
        // The call opens a popup, and choosing its take-photo entry starts the camera for a
        // result.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_take_photo));

        Intent camera = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The test acts as the camera by writing a 400×300 blue JPEG to the EXTRA_OUTPUT file
        // before reporting RESULT_OK.
        write(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), jpeg(Color.BLUE, 400));
        shadowOf(person).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = shadowOf(person).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request takes the photo just written as its input data.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        // A red 300×225 image acts as the cropped result; its exact bytes must come back from the
        // server's head-image URL.
        byte[] cropped = jpeg(Color.RED, 300);
        write(crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), cropped);
        shadowOf(person).receiveResult(crop, Activity.RESULT_OK, null);
        waitFor("upload", () -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        try (InputStream in = new URL(Constants.URL + "img/head/1.jpg").openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }

        tap(person.findViewById(R.id.btn_left));
        // Going back finishes the page, and its result reaches MainActivity, whose head image must
        // then turn red.
        returnResult(main, person);
        ImageView head = (ImageView) main.findViewById(R.id.person_head);
        // isRed samples the centre pixel, so a blue head image or a missing bitmap keeps the wait
        // going.
        waitFor("new head image", () -> head.getDrawable() instanceof BitmapDrawable && isRed((BitmapDrawable) head.getDrawable()));
    }

    // ------------------------------------------------------------------ helpers

    /** The home page, then the Me tab with the user's name, logged in as 13800000001. */
    private static MainActivity openMeTab() throws IOException {
        login("13800000001", "123456");
        chooseSchool(1, "燕山大学");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The name 小明 appearing in tv_username shows that the Me tab's user data has loaded.
        tap(main.findViewById(R.id.tab_main_person));
        waitFor("user name", () -> "小明".equals(((TextView) main.findViewById(R.id.tv_username)).getText().toString()));
        return main;
    }

    private static int rows(ListView list) {
        // The -1 separates "no adapter yet" from an adapter with zero rows.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View withText(Activity activity, String text) {
        return withText(activity.getWindow().getDecorView(), text);
    }

    private static int imageOf(View addressRow) {
        // getCreatedFromResId is the shadow's record of the resource id the drawable was loaded
        // from.
        return shadowOf(((ImageView) addressRow.findViewById(R.id.iv_selector)).getDrawable()).getCreatedFromResId();
    }

    /** Types the room, the name 小红 and the phone, saves, and waits for the editor to close. */
    private static void save(Activity editor, String room, String phone) {
        ((EditText) editor.findViewById(R.id.et_dormitory)).setText(room);
        ((EditText) editor.findViewById(R.id.et_username)).setText("小红");
        ((EditText) editor.findViewById(R.id.et_phone)).setText(phone);
        tap(editor.findViewById(R.id.btn_submit));
        waitFor("saved", editor::isFinishing);
    }

    private static void pickBuilding(Activity editor, String building) {
        Application app = RuntimeEnvironment.getApplication();
        tap(editor.findViewById(R.id.tv_building));
        waitFor("building picker", () -> shadowOf(app).getLatestPopupWindow() != null
                && withText(shadowOf(app).getLatestPopupWindow().getContentView(), building) != null);
        View row = withText(shadowOf(app).getLatestPopupWindow().getContentView(), building);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        tap(row);
        assertEquals(building, ((TextView) editor.findViewById(R.id.tv_building)).getText().toString());
        assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
    }

    /** Hands the finished screen's result to the screen that started it. */
    private static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // The child's own starting intent serves as the request intent, and receiveResult looks up
        // the request code recorded for it.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static byte[] jpeg(int color, int size) {
        // Height is three quarters of the width: size 400 gives 400×300, and size 300 gives
        // 300×225.
        Bitmap bitmap = Bitmap.createBitmap(size, size * 3 / 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static void write(Uri file, byte[] data) throws IOException {
        // The camera and crop targets may sit in folders that don't exist yet, so the parent
        // folders are created first.
        new File(file.getPath()).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file.getPath())) {
            out.write(data);
        }
    }

    private static boolean isRed(BitmapDrawable drawable) {
        Bitmap b = drawable.getBitmap();
        // A missing bitmap counts as colour 0, which fails the red test; in a 300×225 image the
        // sample is pixel (150, 112).
        int c = b == null ? 0 : b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The thresholds leave room for JPEG compression shifting pure red slightly.
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }
}
