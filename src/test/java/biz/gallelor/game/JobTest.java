package biz.gallelor.game;

import host.Launcher;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the program as the README's start does; after each test, signs out of Google and Facebook. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    Launcher launcher;

    @Before
    public void start() {
        launcher = new Launcher().start();
    }

    @After
    public void signOut() {
        // Sign-in state outlives a test, so each test signs out to leave the next one signed out.
        play("main.sendMessage 0 0", "FB.fbLogout");
    }

    /** Plays the lines of a calls file and gives what they printed. */
    List<String> play(String... lines) {
        List<String> out = new ArrayList<String>();
        for (String line : lines) {
            // Each line's output is appended in the order the lines are played.
            out.addAll(launcher.play(line));
        }
        return out;
    }
}
