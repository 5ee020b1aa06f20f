/*
 * Tests Gamecenter's Google sign-in, leaderboards, achievements, cloud save and share by sending
 * numbered messages with a payload to Main. The tests use these codes: 0 signs in (1) or out (0),
 * 1 submits "board/score", 2 shows a board or "all", 3 reports "achievement/steps", 4 shows
 * achievements, 5 shares "package@image@text", 6 saves and 7 loads. A request made while signed
 * out opens the sign-in screen and runs once an OK answer signs in. Analytics hits and Main's
 * start and stop are checked through the Analytics log.
 */
package biz.gallelor.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** Jobs 11 and 14 to 18: analytics, Google sign-in, leaderboards, achievements, cloud save and share. */
public class GamecenterTest extends JobTest {
    static final String SIGN_IN = "screen: com.google.android.gms.auth.SIGN_IN scopes=[games, drive.appfolder]";

    @Test
    public void signInAnsweredCancelledAndSignOut() {
        // Startup already opened the sign-in screen, so this answer cancels it and reports 0.
        assertEquals(asList("engine: nativeSigninCB(0)"), play("answer 0"));
        assertEquals(asList(SIGN_IN, "engine: nativeSigninCB(1)", "returned: ann"), play("main.sendMessage 0 1", "answer -1 ann", "main.getPlayerName"));
        // Signing out prints nothing. The achievements request that follows opens sign-in again.
        assertEquals(asList(SIGN_IN), play("main.sendMessage 0 0", "main.sendMessage 4 none"));
    }

    @Test
    public void scoresKeepTheBestAndTheLeaderboardWaitsForSignIn() {
        // The score of 90 submitted while signed out is not kept: after sign-in the pending board
        // shows best=null.
        assertEquals(asList(SIGN_IN), play("main.sendMessage 1 lb15/90", "main.sendMessage 2 lb15"));
        assertEquals(asList("engine: nativeSigninCB(1)", "screen: com.google.android.gms.games.SHOW_LEADERBOARD best=null leaderboard=lb15"),
                play("answer -1 ann"));
        // The board keeps the higher score: 70 stays after a later 60. "all" lists every board
        // with its best score.
        assertEquals(asList("screen: com.google.android.gms.games.SHOW_LEADERBOARD best=70 leaderboard=lb15",
                "screen: com.google.android.gms.games.SHOW_LEADERBOARDS best={lb15=70}"),
                play("main.sendMessage 1 lb15/70", "main.sendMessage 1 lb15/60", "main.sendMessage 2 lb15", "main.sendMessage 2 all"));
    }

    @Test
    public void achievementsUnlockIncrementAndShowAfterSignIn() {
        assertEquals(asList(SIGN_IN), play("main.sendMessage 4 none"));
        assertEquals(asList("engine: nativeSigninCB(1)", "screen: com.google.android.gms.games.SHOW_ACHIEVEMENTS achievements={}"),
                play("answer -1 achiever"));
        // Steps of -1 mark an unlock that later steps do not change. Other steps add up: runner
        // gets 2 + 3 = 5.
        assertEquals(asList("screen: com.google.android.gms.games.SHOW_ACHIEVEMENTS achievements={first=-1, runner=5}"),
                play("main.sendMessage 3 first/-1", "main.sendMessage 3 runner/2", "main.sendMessage 3 runner/3",
                        "main.sendMessage 3 first/4", "main.sendMessage 4 none"));
    }

    @Test
    public void cloudSaveThenLoad() {
        // A load before any save returns null.
        assertEquals(asList("engine: nativeSigninCB(1)", "engine: nativeCloudCB(1, null)"), play("answer -1 saver", "main.sendMessage 7 none"));
        // A save reports status 0 with "success", and a load reports status 1 with the saved text.
        assertEquals(asList("engine: nativeCloudCB(0, success)", "engine: nativeCloudCB(1, level=3)"),
                play("main.sendMessage 6 bytes:level=3", "main.sendMessage 7 none"));
    }

    @Test
    public void cloudSaveAndLoadWaitForSignIn() {
        assertEquals(asList(SIGN_IN), play("main.sendMessage 7 none"));
        assertEquals(asList("engine: nativeSigninCB(1)", "engine: nativeCloudCB(1, null)"), play("answer -1 keeper"));
        // Each request that waited for sign-in runs once, right after the OK answer.
        assertEquals(asList(SIGN_IN), play("main.sendMessage 0 0", "main.sendMessage 6 bytes:coins=9"));
        assertEquals(asList("engine: nativeSigninCB(1)", "engine: nativeCloudCB(0, success)"), play("answer -1 keeper"));
        assertEquals(asList(SIGN_IN), play("main.sendMessage 0 0", "main.sendMessage 7 none"));
        assertEquals(asList("engine: nativeSigninCB(1)", "engine: nativeCloudCB(1, coins=9)"), play("answer -1 keeper"));
    }

    @Test
    public void shareTextAndAnImageAnsweredOrCancelled() throws Exception {
        // Only the four-byte PNG signature at the start of the written file is checked.
        play("main.saveDataImage ints:0xffff0000,0xff00ff00,0,0xff0000ff,0xffffffff,0 2 2 3 shot.png");
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "shot.png").toPath());
        assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));

        // A share with no image puts the text in EXTRA_TEXT. The answer comes back through the
        // publish callback: 1 for OK, 0 for cancel.
        String text = play("main.sendMessage 5 messenger@null@hi").get(0);
        assertTrue(text, text.startsWith("screen: com.chat.messenger/.Share android.intent.extra.TEXT=hi"));
        assertEquals(asList("engine: nativeFBPublishCB(1)"), play("answer -1"));
        String image = play("main.sendMessage 5 album@shot.png@hi").get(0);
        // With an image name, the intent carries a file URI to that file as EXTRA_STREAM.
        assertTrue(image, image.matches("screen: com.photo.album/.Share android.intent.extra.STREAM=file:.*/shot.png"));
        assertEquals(asList("engine: nativeFBPublishCB(0)"), play("answer 0"));
        String chooser = play("main.sendMessage 5 nobody@null@hi").get(0);
        // For the package "nobody", the share opens the system chooser instead.
        assertTrue(chooser, chooser.startsWith("screen: android.intent.action.CHOOSER "));
    }

    @Test
    public void analyticsLogsHitsAndMainsStartAndStop() {
        play("application.analyticsID UA-7", "application.send level clear stage1");
        // Pausing and stopping makes Main report its stop, so the log reads start, hit, stop.
        launcher.controller.pause().stop();
        assertEquals("[start biz.gallelor.jeans.sundaeria.tap.dash.Main, "
                + "hit UA-7 {category=level, action=clear, label=stage1} settings [true, true, true], "
                + "stop biz.gallelor.jeans.sundaeria.tap.dash.Main]",
                ShadowLog.getLogsForTag("Analytics").stream().map(log -> log.msg).collect(Collectors.toList()).toString());
    }
}
