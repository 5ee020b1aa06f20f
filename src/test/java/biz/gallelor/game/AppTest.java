/*
 * Tests App's calls from the engine by playing command lines through JobTest and comparing what
 * each printed. They cover text entry filtering, device facts, the shortcut broadcast, the busy
 * dialog, AES round trips, local notifications, the store and ads. The command "wait N" advances
 * the clock N seconds, and that drives the notification and ad timers. Store offers persist in a
 * static map, so after Store.offer a product stays offered in that JVM.
 */
package biz.gallelor.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Build;

import billing.Store;

import java.util.Collections;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Jobs 2 to 10: App's calls from the engine, and the notification that NotifyReceiver posts. */
public class AppTest extends JobTest {
    @Test
    public void textEntryKeepsLettersAndDigitsOnly() {
        assertEquals(asList("text field: shown, hint Name"), play("App.showEditText true Name"));
        // Only letters and digits survive, so "ab-c 12" becomes abc12. The finished entry is sent
        // to the engine and the field is hidden.
        assertEquals(asList("engine: nativeTextFieldCB(abc12)", "text field: hidden"), play("type ab-c 12"));
    }

    @Test
    public void textEntryKeepsAtMost14AndIgnoresAnEmptyDone() {
        play("App.showEditText true Name");
        // Every character here is filtered out, so the entry is empty: nothing reaches the engine
        // and the field stays shown.
        assertEquals(Collections.emptyList(), play("type -+ !"));
        // Seventeen letters are cut to the first 14, "abcdefghijklmn".
        assertEquals(asList("engine: nativeTextFieldCB(abcdefghijklmn)", "text field: hidden"), play("type abcdefghijklmnopq"));
    }

    @Test
    public void deviceFacts() {
        assertEquals(asList("returned: 1.0.0"), play("App.getGVersion"));
        assertEquals(asList("returned: " + Build.MODEL), play("App.getModel"));
        // With the default locale, the language code is 0 and the region is US. The Korean locale
        // below gives 1 and KR.
        assertEquals(asList("returned: 0", "returned: US", "returned: known_version", "returned: None"),
                play("App.getLanguage", "App.getRegion", "App.getVersion", "App.getMin"));
        // Only a positive value is checked, since RAM depends on the host.
        assertTrue(App.getRam() > 0);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void koreanIsLanguageOne() {
        assertEquals(asList("returned: 1", "returned: KR"), play("App.getLanguage", "App.getRegion"));
    }

    @Test
    public void shortcutIsBroadcastWithTheAppsNameAndMain() {
        String shortcut = play("App.addShortcut").get(0);
        // Only parts of the printed intent are checked: the action, the shortcut name extra and
        // the Main component.
        assertTrue(shortcut, shortcut.startsWith("broadcast: com.android.launcher.action.INSTALL_SHORTCUT "));
        assertTrue(shortcut, shortcut.contains("android.intent.extra.shortcut.NAME=Sundaeria"));
        assertTrue(shortcut, shortcut.contains("cmp=biz.gallelor.jeans.sundaeria.tap.dash/.Main"));
    }

    @Test
    public void busyIndicatorShowsAndHides() {
        assertEquals(asList("progress dialog: shown"), play("App.showActivityIndicator 1"));
        assertEquals(asList("progress dialog: hidden"), play("App.showActivityIndicator 0"));
    }

    @Test
    public void aesGivesTheInputBackAndAWrongKeyFails() throws Exception {
        String key = "0123456789abcdef";
        // A 16-character key gives a 128-bit AES key.
        String sealed = App.AES_Encode("score=120", key);
        assertNotEquals("score=120", sealed);
        assertEquals("score=120", App.AES_Decode(sealed, key));
        // Decoding with a different key is expected to fail the padding check rather than return
        // other text.
        try {
            App.AES_Decode(sealed, "fedcba9876543210");
            fail("a wrong key decoded");
        } catch (BadPaddingException expected) {
        }
    }

    @Test
    public void localNotificationIsPostedWhenItFallsDue() {
        // Two notifications fall due at 5 and 8 seconds. After 4 seconds nothing is posted; one
        // more second posts the first as a broadcast plus a notification. Three more seconds reach
        // 8, where index 1 is the second notification, after its broadcast.
        play("App.addLocalNotification 5 Reward Come_back", "App.addLocalNotification 8 Lives Full");
        assertEquals(Collections.emptyList(), play("wait 4"));
        assertEquals(asList("broadcast: biz.gallelor.jeans.sundaeria.tap.dash/biz.gallelor.game.NotifyReceiver action=Reward msg=Come_back",
                "notification: Reward / Come_back"), play("wait 1"));
        assertEquals("notification: Lives / Full", play("wait 3").get(1));
    }

    @Test
    public void quitFinishesMain() {
        assertEquals(asList("finished"), play("App.killActivity"));
    }

    @Test
    public void storeFindsNothingAndPurchasesAreUnpaid() {
        // With nothing offered, search finds nothing and the purchase reports 0 with null data.
        assertEquals(asList("engine: nativeSearchCB(coins, [])", "engine: nativePurchaseCB(0, coins, null, null)"),
                play("App.storeSearch coins", "App.storePurchase coins"));
        Store.offer("gems", true);
        assertEquals(asList("engine: nativeSearchCB(gems, [gems])",
                "engine: nativePurchaseCB(1, gems, {\"productId\":\"gems\"}, {\"productId\":\"gems\"})"),
                play("App.storeSearch gems", "App.storePurchase gems"));
    }

    @Test
    public void adsPlayAndAreReadyAgainAfterwards() {
        // Before initAdmob, the video calls return false.
        assertEquals(asList("returned: false", "returned: false"), play("App.isAvailVideo", "App.showVideo"));
        play("App.initAdmob pub-1");
        // Once a video shows, it plays and is no longer ready, so a second showVideo returns
        // false.
        assertEquals(asList("returned: true", "returned: true", "returned: true", "returned: false", "returned: false"),
                play("App.isAvailVideo", "App.showVideo", "App.isPlayingVideo", "App.isAvailVideo", "App.showVideo"));
        // After 30 seconds the video ends: the engine gets the reward callback and the video is
        // ready again.
        assertEquals(asList("engine: nativeVideoCB(1)", "returned: false", "returned: true"),
                play("wait 30", "App.isPlayingVideo", "App.isAvailVideo"));
        // showInterstitial and wait print nothing, so the three results are: ready, not ready
        // after showing, and ready again 5 seconds later.
        assertEquals(asList("returned: true", "returned: false", "returned: true"),
                play("App.isAvailInterstitial", "App.showInterstitial", "App.isAvailInterstitial", "wait 5", "App.isAvailInterstitial"));
        play("App.showBannerView true");
        // Pausing and resuming the activity reaches AdMob through pauseAdmob. The first AdMob log,
        // the publisher line, is skipped before comparing.
        launcher.controller.pause().resume();
        assertEquals("[banner 1, paused true, paused false]", ShadowLog.getLogsForTag("AdMob").stream()
                .skip(1).map(log -> log.msg).collect(java.util.stream.Collectors.toList()).toString());
    }
}
