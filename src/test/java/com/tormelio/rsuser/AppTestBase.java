package com.tormelio.rsuser;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormelio.rsuser.activity.MainActivity;
import com.tormelio.rsuser.activity.MyApplication;
import com.tormelio.rsuser.activity.fragments.IndexFragment;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tormelio.rsuser.publics.AbsAPICallback;
import com.tormelio.rsuser.publics.Constants;
import com.tormelio.rsuser.utils.CartUtil;
import com.tormelio.rsuser.utils.SharedPreferencesUtils;
import com.tormelio.rxbus.RxBus;
import com.tormelio.shop.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh shop stand-in on 127.0.0.1 for each test (Constants.URL points at it through the
 * rsuser.server property), the app's static state cleared, and helpers to wait for answers and follow started screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Chosen once, when the class loads, and shared by every test in the JVM; each test starts its
     * own server on this same port.
     */
    protected static final int PORT = freePort();
    protected ShopServer shop;

    static {
        // Set in the static initializer, so it exists before any test method runs and before test
        // code reads Constants.URL. The trailing slash lets callers pass paths without a leading
        // one.
        System.setProperty("rsuser.server", "http://127.0.0.1:" + PORT + "/");
    }

    /**
     * The app keeps state in statics that outlive one test in the same JVM: bus subscriptions, the
     * cart map, the home list adapter, the callback flag and the token. Each is reset here before
     * the test starts.
     */
    @Before
    public void startShop() throws Exception {
        shop = ShopServer.start(PORT);
        // Empties the bus's own list in place. If the field is renamed, getDeclaredField throws
        // and every test fails in setup.
        clear(RxBus.getDefault(), "subscriptions");
        // Replaces the cart map outright, so no school or product counts carry over.
        setField(CartUtil.getOurInstance(), "map", new HashMap<>());
        // IndexFragment keeps its list adapter in a static until its view is destroyed; most earlier tests never destroy theirs
        Field adapter = IndexFragment.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        // The receiver is null because the field is static.
        adapter.set(null, null);
        AbsAPICallback.isEnter = false;
        // Until login() runs, api() sends this empty token.
        MyApplication.token = "";
    }

    @After
    public void stopShop() {
        // Stopped after every test, so the next test's start can bind the same port.
        shop.stop();
    }

    /** Saves the school as SchoolActivity does, so the app starts on the home page. */
    protected static void chooseSchool(int id, String name) {
        // The same keys the tests read back ("communityid", "schoolname").
        SharedPreferencesUtils.saveInteger(RuntimeEnvironment.getApplication(), "communityid", id);
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "schoolname", name);
        CartUtil.addSchool(id);
    }

    /** The home page of 燕山大学 (school 1). */
    protected static MainActivity home() {
        chooseSchool(1, "燕山大学");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks, with the main looper idled before and after (ButterKnife's clicks debounce until it runs). */
    protected static void tap(View view) {
        // The first idle runs pending posts, including the debounce reset, so this click is not
        // swallowed. The second idle runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown TextView under root whose text is exactly text, or null. */
    protected static View withText(View root, String text) {
        // isShown is false if this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole. Children are searched depth first, and the first match wins.
        if (!root.isShown()) {
            return null;
        }
        // contentEquals compares with any CharSequence, spanned text included, without building a
        // String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs in on the shop stand-in as the user, and keeps the token as LoginActivity does. */
    protected static void login(String username, String password) throws IOException {
        // The values go into the form body as given, not URL-encoded, so they must not contain &
        // or =.
        String token = api("user/passwordlogin", "username=" + username + "&password=" + password)
                .getAsJsonObject("body").get("token").getAsString();
        SharedPreferencesUtils.saveString(RuntimeEnvironment.getApplication(), "token", token);
        // Both the stored preference and the static are set, as LoginActivity does.
        MyApplication.token = token;
    }

    /** Logs in on the login screen as 13800000001, typed and tapped, and waits until the screen closes. */
    protected static void loginOnScreen(Activity page) {
        ((TextView) page.findViewById(R.id.et_username)).setText("13800000001");
        ((TextView) page.findViewById(R.id.et_pwd)).setText("123456");
        tap(page.findViewById(R.id.btn_login));
        // Finishing is the only sign of a completed login here. It fails after waitFor's 10 s.
        waitFor("logged in", page::isFinishing);
    }

    /** Calls the shop stand-in with the app's token, GET or with a form or JSON body; the answer must be code 0. */
    protected static JsonObject api(String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(Constants.URL + path).openConnection();
        http.setRequestProperty("token", MyApplication.token);
        // A null body gives a GET. setDoOutput makes HttpURLConnection send a POST.
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status, getInputStream throws IOException rather than returning the
        // error body.
        try (InputStream in = http.getInputStream()) {
            JsonObject answer = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject();
            // The whole answer is the failure message, so a wrong code shows what came back.
            assertEquals(answer.toString(), Constants.CODE_SUCCESS, answer.get("code").getAsInt());
            return answer;
        }
    }

    /** Runs the main looper, its clock moving 100 ms a turn, until the condition holds (answers come on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The limit is 10 s of wall-clock time. Each turn moves the looper clock 100 ms and sleeps
        // 20 ms for real, so the looper clock can run well past 10 s before this fails.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper idles before the check, so work posted by the last answer has run when
            // the condition is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                // Answers arrive on other threads; this real sleep gives them time, since moving
                // the looper clock alone does not.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the activity starts another screen of the class, and creates it from the started intent. */
    protected static <A extends Activity> A follow(Activity from, Class<A> cls) {
        // A one-element array, because the lambda cannot assign a local.
        Intent[] started = new Intent[1];
        waitFor("start of " + cls.getSimpleName(), () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            // Intents for other classes, and implicit ones with no component, are taken off the
            // queue and dropped. A later follow will not see them.
            while (intent != null && !cls.getName().equals(intent.getComponent() == null
                    ? null : intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        // The started intent is passed on, so its extras and data reach the new activity.
        return Robolectric.buildActivity(cls, started[0]).setup().get();
    }

    /** The texts of all visible TextViews under the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    protected static String allText(Activity activity) {
        // Joined with "|", so tests can match runs of consecutive visible texts such as "a|b|c".
        return String.join("|", texts(activity.getWindow().getDecorView()));
    }

    /** The view and all views under it. */
    protected static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            out.addAll(all(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /**
     * Only each view's own visibility is checked, as the walk goes down from the given view.
     * Ancestors above that view are not checked. Empty texts are left out.
     */
    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Clears in place, so the owner keeps the same collection instance.
     */
    private static void clear(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        ((Collection<?>) field.get(owner)).clear();
    }

    private static void setField(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    /**
     * Port 0 asks the OS for any free port. The socket closes before return, so the server can
     * bind that port.
     */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
