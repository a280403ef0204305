/*
 * Runs a script against the app and prints what happens. The script's lines are read, or initSDK
 * is used alone when there is no script. A bridge listener prints every script the game receives,
 * and GameDriver launches the app. Each line then becomes a driver action by its first word, or a
 * facade call when the word is not a keyword. After every line, finished activities are closed and
 * newly asked-for ones are opened, so the next line acts on the screen a person would see. A
 * failing line is printed, and the run goes on.
 */
package com.cocos.game;

import android.os.Looper;
import android.widget.Toast;

import com.cocos.lib.CocosJavascriptJavaBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start (see README): launches the app under Robolectric from the manifest and plays the
 * game's script from the file named by -Dgame.script, one line each:
 * a facade call ("login", "pay {json}", "tdAnalyticsTrack key value"), or a person's action:
 * "tap ID", "type ID text", "item LIST_ID N" (the list's row N), "show" (the top window's texts),
 * "wait MS" (time passes), "restart". With no script it calls initSDK.
 * An activity that is asked for opens as the system would open it. -Dgame.debug=1 turns the debug flag on.
 * Every callback the game receives is printed as it arrives, and every toast as it is shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameStart.PrintedToast.class)
public class GameStart {

    /** A toast that, as it is shown, prints its text: the only message the app gives on some screens. */
    @Implements(Toast.class)
    public static class PrintedToast extends ShadowToast {
        @Implementation
        @Override
        protected void show() {
            // super.show() keeps ShadowToast's record of the toast, which is what
            // getTextOfLatestToast reads.
            super.show();
            System.out.println("toast: " + getTextOfLatestToast());
        }
    }

    @Test
    public void play() throws Exception {
        String file = System.getProperty("game.script", "");
        // An unset or empty game.script gives the single line initSDK.
        List<String> lines = file.isEmpty() ? Collections.singletonList("initSDK")
                : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8);
        // The listener is added before the driver exists, so callbacks sent during launch are
        // printed too.
        CocosJavascriptJavaBridge.addListener(script -> System.out.println("game <- " + script));
        GameDriver driver = new GameDriver();
        // Only the exact value "1" turns the flag on.
        if ("1".equals(System.getProperty("game.debug"))) {
            // -Dgame.debug=1 turns the configuration's debug flag on, as FY_GAME_DEBUG "1" would.
            com.brivania.core.manager.FYCoreConfigManager.getInstance().FY_GAME_DEBUG = "1";
        }
        System.out.println("start: " + driver.server.port() + " stand-in server; splash -> " + driver.launch());
        openStarted(driver);
        for (String line : lines) {
            // Only lines whose first character is # count as comments. "  # x" goes on to
            // driver.call, which throws, and that is printed as failed.
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // At most three parts, so typed text may hold spaces: "type et_username my name" types
            // "my name".
            String[] parts = line.trim().split("\\s+", 3);
            try {
                switch (parts[0]) {
                    case "tap":
                        driver.tap(parts[1]);
                        break;
                    case "type":
                        driver.type(parts[1], parts.length > 2 ? parts[2] : "");
                        break;
                    case "show":
                        System.out.println("screen: " + driver.topActivity().getClass().getSimpleName() + " " + driver.texts());
                        break;
                    case "item":
                        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) driver.find(parts[1]);
                        int position = Integer.parseInt(parts[2]);
                        // getChildAt counts only rows that are laid out, so after scrolling the
                        // view passed may be another row or null, while position and id stay
                        // right.
                        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
                        driver.settle();
                        break;
                    case "wait":
                        // Looper time moves by MS and due tasks run; settle then adds at least 150
                        // ms more.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(parts[1])));
                        driver.settle();
                        break;
                    case "restart":
                        driver.restart();
                        break;
                    default:
                        // The whole line goes to call, so facade arguments keep all their text.
                        Object result = driver.call(line);
                        if (result != null) {
                            System.out.println("returns " + result);
                        }
                }
                // This is skipped when the line failed.
                openStarted(driver);
            } catch (Throwable t) {
                System.out.println("failed: " + t);
            }
        }
    }

    private static void openStarted(GameDriver driver) throws Exception {
        // Finished activities are closed first, so the one beneath is resumed before new ones are
        // built on top. Then every queued request is opened until none is left.
        driver.closeFinished();
        for (android.app.Activity opened; (opened = driver.openStarted()) != null; ) {
            System.out.println("opens " + opened.getClass().getSimpleName());
        }
    }
}
