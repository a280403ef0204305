package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivania.combine.activity.FYCombineSplashActivity;
import com.cocos.game.base.XXGameSDK;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.cocos.stub.StubServer;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the start does (splash, game activity, the game's script calls) and works its screens
 * as a person would. Used by the start (GameStart) and by the tests.
 */
public class GameDriver {
    /**
     * Each driver starts its own server when it is made; the tests point http.proxyPort back at
     * its port.
     */
    public final StubServer server = StubServer.start();
    /**
     * Null until launch; restart replaces it, and closeFinished resumes it once no opened activity
     * is left.
     */
    public ActivityController<AppActivity> game;
    /**
     * Activities built by openStarted, oldest first; closeFinished removes and destroys the
     * finished ones.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** The callbacks before this driver's are another run's. */
    private final int first = CocosJavascriptJavaBridge.scripts().size();
    /**
     * Index of the first script newCallbacks has not yet returned; it starts at first so earlier
     * runs' callbacks are never handed out.
     */
    private int seen = first;

    /** Starts the launcher and follows it to the game activity; returns the splash's next activity. */
    public String launch() {
        // setup() takes the splash through its whole start, up to resumed and visible.
        ActivityController<FYCombineSplashActivity> splash = Robolectric.buildActivity(FYCombineSplashActivity.class).setup();
        Intent next = null;
        // At most 100 rounds of 100 ms, so the splash gets up to 10 seconds of looper time; the
        // loop ends at the first intent it asks for.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash.get()).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("the splash opened no activity");
        }
        // The game activity is built from the splash's own intent, so its extras and component
        // reach AppActivity as they would on a device.
        game = Robolectric.buildActivity(AppActivity.class, next).setup();
        settle();
        return next.getComponent().getClassName();
    }

    /** Ends the game activity and launches the app again; stored data stays. */
    public void restart() {
        // The old activity goes through pause, stop and destroy before launch builds a new splash
        // and puts a new controller into game.
        game.pause().stop().destroy();
        launch();
    }

    /** Calls one facade method as the engine would: "name", "name {json}" or "name key value". */
    public Object call(String line) throws Exception {
        // The line splits only at the first whitespace run: "pay {\"a\":1}" gives "pay" and
        // "{\"a\":1}", and "tdAnalyticsTrack key value" gives the name and "key value".
        String[] parts = line.trim().split("\\s+", 2);
        String rest = parts.length > 1 ? parts[1] : "";
        for (Method m : XXGameSDK.class.getMethods()) {
            // Instance methods are skipped because invoke gets a null receiver.
            if (!m.getName().equals(parts[0]) || !Modifier.isStatic(m.getModifiers())) {
                continue;
            }
            Object result;
            // The parameter count picks the arguments: none; the whole rest as one string; or the
            // rest split once more into key and value. For example, "tdAnalyticsTrack level
            // {\"n\":2}" passes "level" and "{\"n\":2}", and a value that is missing becomes "".
            if (m.getParameterCount() == 0) {
                result = m.invoke(null);
            } else if (m.getParameterCount() == 1) {
                result = m.invoke(null, rest);
            } else {
                String[] kv = rest.split("\\s+", 2);
                result = m.invoke(null, kv[0], kv.length > 1 ? kv[1] : "");
            }
            // Settling here means callbacks posted by background work are in scripts() before the
            // result is returned.
            settle();
            return result;
        }
        throw new IllegalArgumentException("no facade call " + parts[0]);
    }

    /** initSDK at a first start: agrees to the privacy terms, then closes the permission note, so init goes on. */
    public void initAndAgree() throws Exception {
        // The order matters: the privacy dialog has to be agreed before the permission note shows.
        // If either view is not on top, find throws AssertionError.
        call("initSDK");
        tap("zoom_sure");
        tap("zoom_cancel");
    }

    /** From the login dialog: registers the account through its link and logs in with it; returns the fresh loginCallBack. */
    public JSONObject registerAndLogIn(String name, String password) throws Exception {
        call("login");
        tap("register");
        // The register page, then the login dialog it goes back to.
        for (int i = 0; i < 2; i++) {
            type("et_username", name);
            type("et_password", password);
            tap("zoom_login");
        }
        // Only callbacks that arrived after the last newCallbacks or fresh are searched, so a
        // loginCallBack from an earlier step is never returned here.
        return fresh("loginCallBack");
    }

    /** Lets the main looper and the worker threads (HTTP requests) run until nothing is left. */
    public void settle() {
        // Each round gives 50 ms of looper time. The loop stops after three quiet rounds in a row,
        // or after 200 rounds, so one settle moves the clock by at least 150 ms and at most 10 s.
        for (int quiet = 0, i = 0; quiet < 3 && i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                // The real sleep gives worker threads wall-clock time, because idleFor only moves
                // Robolectric's clock and runs main-looper tasks.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Any busy round resets quiet to 0, so a request that finishes and posts its answer
            // needs three more quiet rounds.
            quiet = shadowOf(Looper.getMainLooper()).isIdle() && !requestRunning() ? quiet + 1 : 0;
        }
    }

    /** Whether an HTTP worker (FYHttpTask's threads) is sending a request or reading its answer. */
    private static boolean requestRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Only RUNNABLE counts. A thread reading a socket shows as RUNNABLE, while a pool
            // thread waiting for work is WAITING and does not keep settle going.
            if (t.getName().startsWith("FYHttp") && t.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /** The scripts the game received since the last call of this method. */
    public List<String> newCallbacks() {
        List<String> all = CocosJavascriptJavaBridge.scripts();
        // subList is only a view, so it is copied. Math.min guards the case where seen is past the
        // end. Example: seen 5 and size 8 return entries 5 to 7, and seen becomes 8.
        List<String> fresh = new ArrayList<>(all.subList(Math.min(seen, all.size()), all.size()));
        seen = all.size();
        return fresh;
    }

    /** The JSON of the last callback named funcName among those since the last look (newCallbacks), or null. */
    public JSONObject fresh(String funcName) throws Exception {
        JSONObject found = null;
        for (String script : newCallbacks()) {
            // The script must start with "funcName(". The text between that and the last two
            // characters is read as one JSON string literal, and that string is then parsed as an
            // object, so loginCallBack("{\"code\":0}"); gives {"code":0}. A later match overwrites
            // an earlier one, and every script is consumed whether it matches or not.
            if (script.startsWith(funcName + "(")) {
                found = new JSONObject((String) new JSONTokener(script.substring(funcName.length() + 1, script.length() - 2)).nextValue());
            }
        }
        return found;
    }

    /** The JSON argument of the last callback named funcName the game received, or null. */
    public String callback(String funcName) throws Exception {
        List<String> all = CocosJavascriptJavaBridge.scripts();
        // This searches from the newest script back to first and leaves seen alone, so it can
        // return a callback that fresh already consumed. It returns the raw JSON text, not an
        // object.
        for (int i = all.size() - 1; i >= first; i--) {
            String s = all.get(i);
            if (s.startsWith(funcName + "(")) {
                return (String) new JSONTokener(s.substring(funcName.length() + 1, s.length() - 2)).nextValue();
            }
        }
        return null;
    }

    /** How many requests for path the stand-in server got. */
    public int requests(String path) {
        int n = 0;
        synchronized (server.requests) {
            for (StubServer.Request r : server.requests) {
                // Paths are compared exactly, for example "/v1/user/quick-login".
                n += path.equals(r.path) ? 1 : 0;
            }
        }
        return n;
    }

    /** The last request for path the stand-in server got, or null. */
    public StubServer.Request last(String path) {
        StubServer.Request found = null;
        synchronized (server.requests) {
            for (StubServer.Request r : server.requests) {
                // Every match overwrites found, so the newest request for the path wins.
                found = path.equals(r.path) ? r : found;
            }
        }
        return found;
    }

    /** Sends a request as a site or page would (a JSON body when body is not null) and returns the answer's text. */
    public static String http(String method, String url, String body) throws Exception {
        // openConnection honours the JVM's http.proxy settings when they are set, just as the
        // app's own requests do.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            // setDoOutput must be set before getOutputStream; the body is written in full before
            // the answer is read.
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws for an error status (400 and above), so error answers surface as
        // exceptions, not as text.
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            in.transferTo(buf);
            return buf.toString(StandardCharsets.UTF_8);
        }
    }

    /** Sets a singleton's static field "instance": the app's singletons outlive a test in Robolectric's sandbox. */
    public static void setInstance(Class<?> type, Object value) throws Exception {
        // Only a field named exactly "instance" declared on type itself is found; any other name
        // gives NoSuchFieldException.
        Field field = type.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, value);
    }

    /** The root view of the window on top: the latest shown dialog or activity window. */
    @SuppressWarnings("unchecked")
    public View top() throws Exception {
        // WindowManagerGlobal is hidden, so it is reached by reflection. mViews holds the root
        // view of every added window in the order added, so scanning from the end finds the newest
        // shown one, and a dialog wins over the activity beneath it.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        List<View> roots = (List<View>) views.get(instance);
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (roots.get(i).isShown()) {
                return roots.get(i);
            }
        }
        // Null when no window is shown; collect treats that as having no texts.
        return null;
    }

    /** Opens the activity that was last asked for, as the system would; null when none was. */
    @SuppressWarnings("unchecked")
    public Activity openStarted() throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each request opens once. An
        // intent with no component gives null, which ends GameStart's loop.
        Intent next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        // The controller is kept in opened so that closeFinished can destroy it later.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Ends the opened activities that finished, as the system would, and resumes the one beneath. */
    public void closeFinished() {
        boolean closed = false;
        // Walking from the newest down means remove(i) never shifts an index that is still to be
        // visited.
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                opened.remove(i).pause().stop().destroy();
                closed = true;
            }
        }
        if (closed) {
            (opened.isEmpty() ? game : opened.get(opened.size() - 1)).resume();
            settle();
        }
    }

    public Activity topActivity() {
        // This is FYAPP's record of the top activity, not the window search that top performs.
        return com.brivania.core.base.FYAPP.getInstance().getTopActivity();
    }

    /** The view named idName in the top window. */
    public View find(String idName) throws Exception {
        View top = top();
        // The id is looked up by name in the top window's package, and the view is searched only
        // in the top window, so a view in a window below is not found. The error lists that
        // window's texts.
        int id = top.getResources().getIdentifier(idName, "id", top.getContext().getPackageName());
        View view = id == 0 ? null : top.findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + idName + " on top; it shows: " + texts());
        }
        return view;
    }

    /** Taps the view named idName; as on a screen, a disabled view takes no tap. */
    public void tap(String idName) throws Exception {
        View view = find(idName);
        // performClick does not check the enabled state itself; this check is what keeps a
        // disabled button from acting.
        if (view.isEnabled()) {
            view.performClick();
        }
        settle();
    }

    /**
     * setText runs the field's text watchers at once; there is no settle, so the tests read the
     * button state right after.
     */
    public void type(String idName, String text) throws Exception {
        ((TextView) find(idName)).setText(text);
    }

    /** Every shown text of the top window, in order. */
    public List<String> texts() throws Exception {
        List<String> out = new ArrayList<>();
        collect(top(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped together with its children, so text in gone or
        // invisible parts never appears.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are TextViews, so their labels are collected too; the walk is depth-first,
        // parent before children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
