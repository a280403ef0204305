/*
 * Exercises the core services under Robolectric: log records from FYCLogService and FYLogTrace,
 * the stored request queue FYRequestQueue against a StubServer, the pop-up dialogs, and the file
 * helpers and background file tasks. setUp resets singletons through GameDriver.setInstance and
 * installs an FYServerConfigManager whose log switch follows the static reportOn, so a test can
 * turn reporting off and on. Sent log records are read back from LogProducerClient.SENT, which
 * setUp clears and last() reads from the end. Asynchronous work is awaited with waitFor, which
 * advances the main looper in 50 ms steps while polling a condition for up to 15 s.
 */
package com.brivania.core;

import static com.cocos.game.GameDriver.setInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.aliyun.sls.android.core.SLSAndroid;
import com.aliyun.sls.android.producer.LogProducerClient;
import com.brivania.core.base.FYAPP;
import com.brivania.core.download.db.DbHolder;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.trace.FYCLogService;
import com.brivania.core.trace.FYCNetworkDiagnosis;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYFileCRCTask;
import com.brivania.core.utils.FYFileDeleteDownFileTask;
import com.brivania.core.utils.FYFileUtil;
import com.brivania.core.utils.FYResUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.widget.FYBigPopDialog;
import com.brivania.core.widget.FYImageViewPoPDialog;
import com.brivania.core.widget.FYOverBigPopDialog;
import com.brivania.core.widget.FYProgressBarDialog;
import com.brivania.core.widget.FYSmallPoPDialog;
import com.brivania.fykv.MMKV;
import com.cocos.stub.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreServicesTest {
    /**
     * The queue handler answers only this host and declines every other request.
     */
    private static final String HOST = "core-queue.example";
    /** The log switch of the server config; on unless a test turns it off. */
    private static boolean reportOn;
    /** Answers the queue host: /fail fails while failuresLeft > 0. */
    private static int failuresLeft;
    /**
     * This flag is static, so the queue handler is registered once however many tests call
     * startServer. That handler reads the static failuresLeft, so each test steers it by setting
     * that field, not by registering a new handler.
     */
    private static boolean registered;

    private Application app;
    /**
     * Callback results in arrival order. JUnit builds a new test instance per method, so the list
     * starts empty in every test.
     */
    private final List<String> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FYAPP is cleared before init, so every test gets an instance bound to this test's
        // application.
        setInstance(FYAPP.class, null);
        FYAPP.getInstance().init(app);
        reportOn = true;
        // Only the log switch is overridden. reportOn then decides, during the test, whether trace
        // records are sent or stored.
        setInstance(FYServerConfigManager.class, new FYServerConfigManager() {
            @Override
            public boolean isReportLogIfNeed() {
                return reportOn;
            }
        });
        // Dropping these singletons means no test sees log, trace or diagnosis objects built by an
        // earlier test.
        setInstance(FYCLogService.class, null);
        setInstance(FYLogTrace.class, null);
        setInstance(FYCNetworkDiagnosis.class, null);
        // The SLS flags are reset so that each test can watch the first record start the network
        // diagnosis again.
        SLSAndroid.preInitialized = SLSAndroid.initialized = false;
        LogProducerClient.SENT.clear();
    }

    @Test
    public void reportedRecordReachesTheLogStandIn() throws Exception {
        FYCLogService.init().project("FYCore").projectVersion("3.3.84").eventId("10001").desc("调用-doInit")
                .chain("c-1").addExtra("k", "v").report();
        // The first record of a test has seq 0. Level info and type default are what report()
        // fills in when none are given.
        Map<String, String> r = last();
        assertEquals("FYCore", r.get("project"));
        assertEquals("10001", r.get("event_id"));
        assertEquals("调用-doInit", r.get("desc"));
        assertEquals("c-1", r.get("chain"));
        assertEquals("info", r.get("level"));
        assertEquals("default", r.get("type"));
        assertEquals("0", r.get("seq"));
        assertEquals(FYDeviceInfo.getDeviceUUID(), r.get("device_id"));
        assertEquals("v", new JSONObject(r.get("extra")).getString("k"));
        assertEquals("sit-feishu-develop-tracker", r.get("__project__"));
        assertEquals("mobile_track", r.get("__logstore__"));

        // that record starts the network diagnosis: pre-init now, init a second later
        assertTrue(SLSAndroid.preInitialized);
        assertTrue(SLSAndroid.configuration.enableNetworkDiagnosis);
        assertFalse(SLSAndroid.initialized);
        // The main looper is paused under Robolectric, so the delayed init runs only once its
        // clock is moved forward by the full second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(SLSAndroid.initialized);
        assertEquals("nebula-ux", SLSAndroid.credentials.project);
        assertEquals(FYDeviceInfo.getDeviceUUID(), SLSAndroid.utdid);

        // a request record without answer data is a warning, numbered after the first
        FYCLogService.init().eventId("2001").desc("http://a.example/x").addNetCodeExtra(null).netWorkReport();
        r = last();
        // netWorkReport prefixes the desc with 请求-. The queue test later relies on the same prefix
        // to spot the queue's request record.
        assertEquals("请求-http://a.example/x", r.get("desc"));
        assertEquals("warn", r.get("level"));
        assertEquals("network", r.get("type"));
        assertEquals("1", r.get("seq"));
    }

    @Test
    public void traceStoresWhileReportingIsOffAndUploadsLater() throws Exception {
        // With reporting off, records are stored by date instead of sent. Report rewrites the
        // level code in place, so level 1 reads back as debug.
        reportOn = false;
        FYLogTraceInfo first = trace("1", "90001");
        FYLogTrace.getInstance().report(first);
        FYLogTrace.getInstance().report(trace("2", "90002"));
        assertEquals("debug", first.getLevel());
        assertTrue(LogProducerClient.SENT.isEmpty());
        // The store is found by today's date in yyyyMMdd form. The record stored under key 1 reads
        // warn, which fits level 2 mapping to warn.
        MMKV today = MMKV.mmkvWithID(new SimpleDateFormat("yyyyMMdd").format(new Date()));
        assertEquals(2, today.allKeys().length);
        assertEquals("warn", new JSONObject(today.decodeString("1")).getString("level"));

        reportOn = true;
        FYLogTrace.getInstance().report(trace("1", "90003"));
        // Switching reporting back on and reporting once sends the new record, then uploads the
        // two stored ones in the order they were kept.
        waitFor(() -> LogProducerClient.SENT.size() == 3);
        assertEquals("90003", LogProducerClient.SENT.get(0).get("id")); // the record made while on is sent at once
        assertEquals("90001", LogProducerClient.SENT.get(1).get("id"));
        assertEquals("90002", LogProducerClient.SENT.get(2).get("id"));
        assertEquals("sdk_track", LogProducerClient.SENT.get(1).get("__topic__"));
        // The uploaded records leave the dated store, so it ends with no keys.
        waitFor(() -> today.allKeys().length == 0);
        assertEquals(3, LogProducerClient.SENT.size()); // and not kept
    }

    @Test
    public void traceLevelsThreeAndFourGoToTheErrorLog() throws Exception {
        // Level 3 maps to error and goes to the error logstore and topic rather than the tracking
        // ones.
        FYLogTrace.getInstance().report(trace("3", "80002"));
        Map<String, String> r = last();
        assertEquals("error", r.get("level"));
        assertEquals("mobile_error", r.get("__logstore__"));
        assertEquals("sdk_error", r.get("__topic__"));
        assertEquals("feishu-develop-tracker", r.get("__project__"));
        assertEquals(FYDeviceInfo.getDeviceUUID(), r.get("device_id"));

        FYLogTrace.getInstance().report(trace("4", "80001"));
        r = last();
        assertEquals("crash", r.get("level"));
        assertEquals(FYDeviceInfo.getRandomDeviceId(), r.get("device_id")); // id 80001 uses the random id

        // Level 5 maps to nothing: the record is not sent, since SENT still holds only two, and
        // its level is left as "5".
        FYLogTraceInfo other = trace("5", "80003");
        FYLogTrace.getInstance().report(other);
        assertEquals(2, LogProducerClient.SENT.size());
        assertEquals("5", other.getLevel());
    }

    @Test
    public void queuedRequestReachesTheServerAndLeavesTheQueue() throws Exception {
        StubServer server = startServer();
        // The queue name prefixes the storage keys, as coreC_a in the storage test shows. A second
        // queue with the same name therefore reads the same tasks.
        FYRequestQueue queue = new FYRequestQueue("coreA");
        queue.addTask(task("o1", "/ok"));
        // With no listener, a successful answer removes the task by itself. getAllTask then
        // returns null, not an empty list.
        queue.tick();
        waitFor(() -> queue.getAllTask() == null);
        StubServer.Request sent = server.requests.get(server.requests.size() - 1);
        assertEquals("/ok", sent.path);
        assertEquals("POST", sent.method);
        assertEquals("o1", sent.param("order_id"));
        assertNull(new FYRequestQueue("coreA").getAllTask()); // gone from storage too
        // Queued requests go through the logged network path, so the last log record names the
        // queue's URL.
        assertEquals("请求-http://" + HOST + "/ok", last().get("desc"));
    }

    @Test
    public void failingHeadTaskIsResentAndHoldsBackTheRest() throws Exception {
        startServer();
        // /fail answers 500 twice, then succeeds.
        failuresLeft = 2;
        // The one-element array lets the lambda reach the queue before the constructor has
        // returned it.
        final FYRequestQueue[] queue = new FYRequestQueue[1];
        queue[0] = new FYRequestQueue("coreB", (ok, response, info, t) -> {
            answers.add(t.getTaskId() + ":" + ok + ":" + t.getFailureTimes());
            if (ok && t.getTaskId().equals("a") && !answers.contains("a moved")) {
                answers.add("a moved");
                queue[0].moveTaskToEnd("a"); // a listener keeps a task going by moving it on
            } else if (ok) {
                queue[0].removeTask(t.getTaskId());
            }
        });
        queue[0].addTask(task("a", "/fail"));
        queue[0].addTask(task("b", "/ok"));
        queue[0].tick();
        waitFor(() -> queue[0].getAllTask() == null);
        // Trace: a fails twice (failure count 1, then 2), then succeeds with the count back at 0.
        // The listener moves a to the end instead of removing it, so b runs next and is removed. a
        // then runs again and, since "a moved" is already listed, is removed, which empties the
        // queue. While a kept failing, b never ran.
        assertEquals(Arrays.asList("a:false:1", "a:false:2", "a:true:0", "a moved", "b:true:0", "a:true:0"), answers);
    }

    @Test
    public void queueKeepsTasksInStorageInTheirOrder() throws Exception {
        String key = "dev-app-key-10001";
        // The second argument is the key used to encrypt the stored tasks, and reading them back
        // needs the same key.
        FYRequestQueue queue = new FYRequestQueue("coreC", key);
        queue.addTask(task("a", "/ok"));
        queue.addTask(task("b", "/ok"));
        // A task with an empty id is not stored, so the queue keeps two tasks.
        queue.addTask(new FYRequestQueueTask("", "http://x.example", null, null)); // refused: no id
        queue.moveTaskToEnd("a");
        Map<String, String> more = new HashMap<>();
        more.put("retry", "1");
        // updateTask merges params: retry is added and order_id is kept, as the reads below show.
        queue.updateTask("a", more);

        // A fresh queue with the same name and key rebuilds the list from storage in the order b,
        // a left by moveTaskToEnd.
        List<FYRequestQueueTask> back = new FYRequestQueue("coreC", key).getAllTask();
        assertEquals(2, back.size());
        assertEquals("b", back.get(0).getTaskId());
        assertEquals("a", back.get(1).getTaskId());
        assertEquals("1", back.get(1).getParams().get("retry"));
        assertEquals("a", back.get(1).getParams().get("order_id"));
        // A task is stored under queue name, underscore, task id, and the raw stored text contains
        // no plain parameter names.
        assertFalse(new FYStorageUtils().getString("coreC_a").contains("order_id")); // stored encrypted
        assertNull(new FYRequestQueue("coreD").getAllTask());
    }

    @Test
    public void dialogsShowAndTheirButtonsAnswer() throws Exception {
        // check shows each dialog if needed, verifies its title and content, clicks one button,
        // then expects the dialog to be gone.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        FYBigPopDialog big = new FYBigPopDialog();
        big.setTitleStr("T1");
        big.setContentStr("C1");
        big.setOnContinueCancelClick(new FYBigPopDialog.OnContinueCancelClick() {
            public void onContinueClicked(String s) { answers.add("big " + s); }
            public void onCancelClicked(String s) { answers.add("big " + s); }
        });
        check(activity, big, "T1", "C1", "msure");

        FYOverBigPopDialog over = new FYOverBigPopDialog();
        over.setTitleStr("T2");
        over.setContentStr("C2");
        over.setOnContinueCancelClick(new FYOverBigPopDialog.OnContinueCancelClick() {
            public void onContinueClicked(String s) { answers.add("over " + s); }
            public void onCancelClicked(String s) { answers.add("over " + s); }
        });
        check(activity, over, "T2", "C2", "mcancel");

        FYProgressBarDialog progress = new FYProgressBarDialog();
        progress.setTitleStr("T3");
        progress.setContentStr("C3");
        progress.setOnContinueCancelClick(new FYProgressBarDialog.OnContinueCancelClick() {
            public void onCancelClicked(String s) { answers.add("progress " + s); }
            public void onChange(String s) { }
            public void onContinueClicked(String s) { answers.add("progress " + s); }
        });
        check(activity, progress, "T3", "C3", "mcancel");

        FYImageViewPoPDialog image = new FYImageViewPoPDialog();
        image.setTitleStr("T4");
        image.setContentStr("C4");
        image.setOnContinueCancelClick(smallListener("image"));
        check(activity, image, "T4", "C4", "msure");

        FYSmallPoPDialog small = new FYSmallPoPDialog();
        small.setTitleStr("T5");
        small.setContentStr("C5");
        small.setHideBar(true);
        small.setmSureColor("#1D67FA");
        small.setOnContinueCancelClick(smallListener("small"));
        // The small dialog is shown first to inspect its styling. check then finds it already
        // added and reuses its view instead of showing it twice.
        View smallView = show(activity, small);
        // setHideBar(true) leaves the title bar with no background.
        assertNull(smallView.findViewById(FYResUtils.getId("titlebg")).getBackground());
        assertEquals(0xFF1D67FA, ((TextView) smallView.findViewById(FYResUtils.getId("msure"))).getCurrentTextColor());
        check(activity, small, "T5", "C5", "mcancel");

        // The dialogs pass different strings to their callbacks: some pass the id name msure,
        // others the word cancel. The list fixes both the strings and the order of the clicks.
        assertEquals(Arrays.asList("big msure", "over cancel", "progress cancel", "image msure", "small cancel"), answers);
    }

    @Test
    public void dialogSettingsReachTheirViews() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The sizes are set in dp, so the expected pixel size is the value times the density, for
        // example 18 * dp for msure.
        float dp = activity.getResources().getDisplayMetrics().density;

        FYBigPopDialog big = new FYBigPopDialog();
        big.setContentSize(14);
        big.setmSureSize(18);
        big.setmCancelSize(12);
        big.setContentColor("#FF0000");
        big.setContent2Color("#00FF00");
        big.setmSureColor("#0000FF");
        View view = show(activity, big);
        assertEquals(18 * dp, text(view, "msure").getTextSize(), 0.01);
        assertEquals(12 * dp, text(view, "mcancel").getTextSize(), 0.01);
        assertEquals(0xFFFF0000, text(view, "content").getCurrentTextColor());
        assertEquals(0xFF00FF00, text(view, "content2").getCurrentTextColor());
        assertEquals(0xFF0000FF, text(view, "msure").getCurrentTextColor());
        // Each dialog is dismissed before the next is shown, so their views stay separate.
        big.dismissAllowingStateLoss();

        FYImageViewPoPDialog image = new FYImageViewPoPDialog();
        Drawable sureBg = new ColorDrawable(0xFF00AA00);
        Drawable cancelBg = new ColorDrawable(0xFFAA0000);
        image.setmSureBg(sureBg);
        image.setmCancelBg(cancelBg);
        image.setTitleColor("#FF0000");
        image.setContentColor("#00FF00");
        image.setmCancelColor("#0000FF");
        view = show(activity, image);
        // The reference comparison shows the very Drawable passed in is used as the background.
        assertTrue(text(view, "msure").getBackground() == sureBg);
        assertTrue(text(view, "mcancel").getBackground() == cancelBg);
        assertEquals(0xFFFF0000, text(view, "title").getCurrentTextColor());
        assertEquals(0xFF00FF00, text(view, "content").getCurrentTextColor());
        assertEquals(0xFF0000FF, text(view, "mcancel").getCurrentTextColor());
        image.dismissAllowingStateLoss();

        FYProgressBarDialog progress = new FYProgressBarDialog();
        progress.setTitleColor("#FF0000");
        progress.setContentColor("#00FF00");
        progress.setSureColor("#0000FF");
        progress.setCancelColor("#FFFF00");
        progress.setSureDrawable(sureBg);
        progress.setCanceldrawabe(cancelBg);
        progress.setContent2Str("C2");
        progress.setContent2Size(20);
        progress.setContent2Color("#00FFFF");
        view = show(activity, progress);
        assertEquals(0xFFFF0000, text(view, "title").getCurrentTextColor());
        assertEquals(0xFF00FF00, text(view, "content").getCurrentTextColor());
        assertEquals(0xFF0000FF, text(view, "msure").getCurrentTextColor());
        assertEquals(0xFFFFFF00, text(view, "mcancel").getCurrentTextColor());
        assertTrue(text(view, "msure").getBackground() == sureBg);
        assertTrue(text(view, "mcancel").getBackground() == cancelBg);
        assertEquals("C2", text(view, "content2").getText().toString());
        assertEquals(20 * dp, text(view, "content2").getTextSize(), 0.01);
        assertEquals(0xFF00FFFF, text(view, "content2").getCurrentTextColor());
    }

    private static TextView text(View root, String idName) {
        return (TextView) root.findViewById(FYResUtils.getId(idName));
    }

    @Test
    public void fileHelpersKeepReadAndInstallFiles() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null parent, createDir puts the folder under the activity's files directory, as
        // the next assert fixes.
        File dir = FYFileUtil.createDir(null, "fytest");
        assertEquals(new File(activity.getFilesDir(), "fytest"), dir);
        assertTrue(dir.isDirectory());
        File apk = write(new File(dir, "game.apk"), "abc");
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FYFileUtil.getFileMD5(apk));
        // A missing file gives an empty MD5 string instead of an exception.
        assertEquals("", FYFileUtil.getFileMD5(new File(dir, "none")));

        // A Chinese string written and read back through the app context checks that both sides
        // use the same encoding.
        FYFileUtil.write("fy_note.txt", "你好", app);
        assertTrue(FYFileUtil.isExist("fy_note.txt", app));
        assertEquals("你好", FYFileUtil.read("fy_note.txt", app));

        // The authority must match the FileProvider declared for the test app, or getUriForFile
        // fails.
        Uri uri = FileProvider.getUriForFile(activity, "com.cocos.game.fileprovider", apk);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive");
        ResolveInfo installer = new ResolveInfo();
        installer.activityInfo = new ActivityInfo();
        installer.activityInfo.packageName = "installer.example";
        installer.activityInfo.name = "Install";
        // A matching activity is registered for the install intent so that the started intent can
        // be inspected.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, installer);
        FYFileUtil.installApk(apk);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(uri, started.getData());
        // Without the read-grant flag, the receiving installer could not open the content URI.
        assertTrue((started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void crcAndDeleteTasksGiveTheirResults() throws Exception {
        final String[] crc = new String[1];
        new FYFileCRCTask(write(new File(app.getFilesDir(), "crc.bin"), "123456789"), new FYFileCRCTask.onResponse() {
            public void onResponse(String message) { crc[0] = message; }
            public void onUpResponse(String message) { }
        }).execute();
        waitFor(() -> crc[0] != null);
        assertEquals("11051210869376104954", crc[0]); // CRC-64 (ECMA-182, reflected) of "123456789"

        File down = write(new File(app.getFilesDir(), "down.bin"), "data");
        // Opening DbHolder creates fy_download.db with the download_file table, so the raw insert
        // below finds it.
        assertNull(new DbHolder(app).getFileInfo("k1")); // opens the store with its table
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("fy_download.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("INSERT INTO download_file (file_key, file_path) VALUES (?, ?)", new Object[]{"k1", down.getPath()});
        db.close();
        // Key k2 has no row, so the task must skip unknown keys while it deletes k1's file and
        // row.
        AsyncTask<String, Integer, String> task = new FYFileDeleteDownFileTask(Arrays.asList("k1", "k2"), null).execute();
        waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        assertFalse(down.exists());
        assertNull(new DbHolder(app).getFileInfo("k1"));
    }

    @Test
    public void crcTimerStopsWhenTheTaskEnds() throws Exception {
        // Both halves use the held subclass, which stops the task after hashing until released, so
        // the test controls when it ends.
        File file = write(new File(app.getFilesDir(), "crc2.bin"), "123456789");
        // Cancelled while it works: no progress once it has ended.
        final int[] ticks = new int[1];
        CountDownLatch hashed = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        FYFileCRCTask cancelled = held(file, new FYFileCRCTask.onResponse() {
            public void onResponse(String message) { }
            public void onUpResponse(String message) { ticks[0]++; }
        }, hashed, release);
        cancelled.execute();
        hashed.await();
        // cancel(false) does not interrupt the worker. The task finishes its background work but
        // ends as cancelled, which must also stop its progress timer.
        cancelled.cancel(false);
        release.countDown();
        waitFor(() -> cancelled.getStatus() == AsyncTask.Status.FINISHED);
        // Ticks that arrived before the cancel are cleared, so only ticks after the end are
        // counted.
        ticks[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, ticks[0]);

        // Without a callback the task ticks and ends without failing.
        CountDownLatch hashed2 = new CountDownLatch(1);
        CountDownLatch release2 = new CountDownLatch(1);
        // With a null callback, two seconds of timer ticks must run without throwing while the
        // task is held.
        FYFileCRCTask silent = held(file, null, hashed2, release2);
        silent.execute();
        hashed2.await();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        release2.countDown();
        waitFor(() -> silent.getStatus() == AsyncTask.Status.FINISHED);
    }

    /** A CRC task whose work, once the hash is done, waits for release. */
    private static FYFileCRCTask held(File file, FYFileCRCTask.onResponse callback, CountDownLatch hashed, CountDownLatch release) {
        return new FYFileCRCTask(file, callback) {
            @Override
            protected String doInBackground(String... strings) {
                // The real hash is computed first. Only then is the test told, and the return is
                // held back until release.
                String crc = super.doInBackground(strings);
                hashed.countDown();
                try {
                    release.await();
                } catch (InterruptedException e) {
                    // The interrupt flag is restored, and the task still returns its hash.
                    Thread.currentThread().interrupt();
                }
                return crc;
            }
        };
    }

    /**
     * Idling the main looper commits the fragment transaction so the dialog and its window exist
     * before the decor view is read.
     */
    private View show(Activity activity, DialogFragment dialog) {
        dialog.show(activity.getFragmentManager(), "d");
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getDialog().getWindow().getDecorView();
    }

    private void check(Activity activity, DialogFragment dialog, String title, String content, String button) {
        // If the dialog was already shown, its current view is reused, because showing it again
        // would add the fragment twice.
        View root = dialog.isAdded() ? dialog.getDialog().getWindow().getDecorView() : show(activity, dialog);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals(title, ((TextView) root.findViewById(FYResUtils.getId("title"))).getText().toString());
        assertEquals(content, ((TextView) root.findViewById(FYResUtils.getId("content"))).getText().toString());
        root.findViewById(FYResUtils.getId(button)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click must dismiss the dialog, so the fragment is no longer added.
        assertFalse(dialog.isAdded());
    }

    private FYSmallPoPDialog.OnContinueCancelClick smallListener(final String name) {
        return new FYSmallPoPDialog.OnContinueCancelClick() {
            public void onContinueClicked(String s) { answers.add(name + " " + s); }
            public void onCancelClicked(String s) { answers.add(name + " " + s); }
        };
    }

    /**
     * Level is the numeric code as text. Report maps it to a level name.
     */
    private static FYLogTraceInfo trace(String level, String id) {
        FYLogTraceInfo info = new FYLogTraceInfo();
        info.setProject("FYCore");
        info.setId(id);
        info.setDesc("trace " + id);
        info.setLevel(level);
        return info;
    }

    /**
     * order_id repeats the task id, so server-side requests and stored params show which task they
     * came from.
     */
    private static FYRequestQueueTask task(String id, String path) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", id);
        return new FYRequestQueueTask(id, "http://" + HOST + path, params, new HashMap());
    }

    private static StubServer startServer() {
        StubServer server = StubServer.start();
        if (!registered) {
            registered = true;
            server.register(r -> {
                if (!HOST.equals(r.host)) {
                    return null;
                }
                // While failuresLeft is above 0, each /fail request uses up one failure and gets a
                // 500. Every other request gets status 0 as JSON.
                if (r.path.equals("/fail") && failuresLeft > 0) {
                    failuresLeft--;
                    return new StubServer.Response(500, "text/plain", "busy");
                }
                return StubServer.Response.json(new JSONObject().put("status", 0));
            });
        }
        return server;
    }

    /**
     * Fails with "no record" when nothing was sent, rather than an index error.
     */
    private static Map<String, String> last() {
        assertFalse("no record", LogProducerClient.SENT.isEmpty());
        return LogProducerClient.SENT.get(LogProducerClient.SENT.size() - 1);
    }

    private static File write(File file, String text) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /**
     * The condition is checked first, so an already-true one returns at once. Each round advances
     * the main looper's clock 50 ms so delayed posts run, and sleeps 5 ms of real time for
     * background threads. After 15 s it fails with "timed out".
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }
}
