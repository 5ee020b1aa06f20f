/*
 * Tests FB's login, profile, friends, publish, invite and message calls by playing command lines.
 * An "answer" line ends the screen the previous call opened, with -1 (RESULT_OK) or 0
 * (RESULT_CANCELED) and, for login, the user's name. Users who log in during a test become the
 * friends that later logins see.
 */
package biz.gallelor.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Jobs 19 to 21: Facebook login, me and friends, publish, invite and message. */
public class FBTest extends JobTest {
    static final String LOGIN = "screen: com.facebook.LOGIN permissions=[public_profile, email, user_friends]";

    /**
     * Builds the same non-negative id the profile gets: the name's hash with the sign bit cleared.
     */
    static String id(String name) {
        return String.valueOf(name.hashCode() & 0x7fffffff);
    }

    @Test
    public void loginAnsweredOrCancelledAndLogout() {
        // A cancelled login reports 0 and leaves no one logged in. An OK answer with a name
        // reports 1.
        assertEquals(asList(LOGIN, "engine: nativeFBLoginCB(0)", "returned: false"), play("FB.fbLogin", "answer 0", "FB.fbIsLogin"));
        assertEquals(asList(LOGIN, "engine: nativeFBLoginCB(1)", "returned: true"), play("FB.fbLogin", "answer -1 ann", "FB.fbIsLogin"));
        assertEquals(asList("returned: false"), play("FB.fbLogout", "FB.fbIsLogin"));
    }

    @Test
    public void meAndTheFriendsThatLoggedIn() {
        // While logged out, me comes back as nulls and the friends call prints nothing.
        assertEquals(asList("engine: nativeFBFindMeCB(null, null, null)"), play("FB.fbFindMe", "FB.fbFindFriends 0"));
        // Three logins register bob, cid and ann, in that order. The last one stays current, so
        // the friends are the other two in login order.
        play("FB.fbLogin", "answer -1 bob", "FB.fbLogin", "answer -1 cid", "FB.fbLogin", "answer -1 ann");
        // The friends callback gives the count, then the ids joined by commas, then the names
        // joined by commas.
        assertEquals(asList("engine: nativeFBFindMeCB(" + id("ann") + ", ann, email)",
                "engine: nativeFBFindFriendsCB(2, " + id("bob") + "," + id("cid") + ", bob,cid)"),
                play("FB.fbFindMe", "FB.fbFindFriends 0"));
    }

    @Test
    public void publishInviteAndMessage() {
        assertEquals(asList("screen: com.facebook.SHARE description=Top link=http://l mode=FEED picture=http://p title=Win",
                "engine: nativeFBPublishCB(1)"), play("FB.fbPublish Win Cap Top http://l http://p", "answer -1"));
        // subList skips the share screen line and keeps only the cancel callback.
        assertEquals(asList("engine: nativeFBPublishCB(0)"), play("FB.fbPublish Win Cap Top http://l http://p", "answer 0").subList(1, 2));
        assertEquals(asList("screen: com.facebook.GAME_REQUEST message=Join to=7,8", "engine: nativeFBInviteFriendsCB(0, null)"),
                play("FB.fbInviteFriends Join 7,8 gift", "answer 0"));
        // The request id changes between runs, so it is matched by pattern.
        String invited = play("FB.fbInviteFriends Join 7,8 gift", "answer -1").get(1);
        org.junit.Assert.assertTrue(invited, invited.matches("engine: nativeFBInviteFriendsCB\\(1, request\\d+\\)"));
        // Opening the message screen produces no engine callback here.
        assertEquals(asList("screen: com.facebook.MESSAGE link=http://m"), play("FB.fbMessageFirends http://m"));
    }
}
