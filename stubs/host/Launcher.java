/*
 * Each line becomes an answer, typing, back, touch, wait or reflective method call; after it,
 * settle drains the main looper and prints only what changed since the last line, so screens
 * started for a result queue in waiting for later answer lines.
 */
package host;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import biz.gallelor.game.App;
import biz.gallelor.jeans.sundaeria.tap.dash.Main;
import biz.gallelor.jeans.sundaeria.tap.dash.R;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystem;

/**
 * The start: a stand-in for the device and for the native engine's calls into Java. It starts Main
 * under Robolectric with the engine stand-in, plays the lines of the calls file named on the
 * command line (see README.md) and prints what happened, a line each.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /** Nothing that a word can give: the parameter does not take it. */
    private static final Object NO = new Object();

    public static void main(String[] args) {
        System.setProperty("calls", args[0]);
        for (Failure failure : JUnitCore.runClasses(Launcher.class).getFailures()) {
            System.out.println("error: " + failure.getTrace());
        }
        System.exit(0);
    }

    /** What was printed, a line each. */
    public final List<String> out = new ArrayList<String>();
    public ActivityController<Main> controller;
    private final List<ShadowActivity.IntentForResult> waiting = new ArrayList<ShadowActivity.IntentForResult>();
    private final Set<Notification> notified = Collections.newSetFromMap(new IdentityHashMap<Notification, Boolean>());
    private Application application;
    private int broadcasts;
    private boolean fieldShown;
    private boolean dialogShown;
    private boolean finished;

    @Test
    public void run() throws Exception {
        start();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), UTF_8)) {
            if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                System.out.println("> " + line);
                play(line);
            }
        }
    }

    /** Starts Main on a device with two other apps that take shared text and images. */
    public Launcher start() {
        ShadowLog.stream = System.out;
        application = RuntimeEnvironment.getApplication();
        for (String app : new String[] {"com.chat.messenger", "com.photo.album"}) {
            for (String type : new String[] {"text/plain", "image/png"}) {
                ResolveInfo info = new ResolveInfo();
                info.activityInfo = new ActivityInfo();
                info.activityInfo.packageName = app;
                info.activityInfo.name = app + ".Share";
                shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType(type), info);
            }
        }
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        controller = Robolectric.buildActivity(Main.class).setup().windowFocusChanged(true);
        settle(before);
        return this;
    }

    /** Plays one line and gives what it printed. */
    public List<String> play(String line) {
        int from = out.size();
        String[] words = line.trim().split("\\s+");
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        try {
            switch (words[0]) {
                case "answer":
                    answer(Integer.parseInt(words[1]), words.length > 2 ? words[2] : null);
                    break;
                case "type":
                    type(line.trim().substring(4).trim());
                    break;
                case "back":
                    Main.main.onBackPressed();
                    break;
                case "touch":
                    long now = SystemClock.uptimeMillis();
                    // Down and up share one time and point, so every touch is a tap; no drag or
                    // long press can be made.
                    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
                        Main.main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, Float.parseFloat(words[1]), Float.parseFloat(words[2]), 0));
                    }
                    break;
                case "wait":
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(words[1])));
                    ShadowAlarmManager alarms = shadowOf(application.getSystemService(AlarmManager.class));
                    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                        // Only alarms due by the advanced clock are fired.
                        if (alarm.getTriggerAtMs() <= ShadowSystem.currentTimeMillis()) {
                            alarms.fireAlarm(alarm);
                        }
                    }
                    break;
                default:
                    call(words);
            }
        } catch (Throwable e) {
            print("error: " + e);
        }
        settle(before);
        return new ArrayList<String>(out.subList(from, out.size()));
    }

    /** The newest screen started for a result answers. */
    void answer(int resultCode, String account) {
        // Last in, first out: the newest screen started for a result answers; with none waiting
        // this throws and the line prints an error.
        ShadowActivity.IntentForResult screen = waiting.remove(waiting.size() - 1);
        Intent data = new Intent();
        if (account != null) {
            data.putExtra("account", account);
        }
        shadowOf(Main.main).callOnActivityResult(screen.requestCode, resultCode, data);
    }

    /** Types into the focused text field through its filters, then presses Done. */
    void type(String text) {
        EditText field = (EditText) field(field(null, "app"), "edit");
        if (!field.isFocused()) {
            throw new IllegalStateException("no text field has focus");
        }
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Calls the method that the words name, with the rest of the words as its arguments. */
    void call(String[] words) throws Throwable {
        String[] name = words[0].split("\\.");
        Object target = name[0].equals("main") ? Main.main : name[0].equals("application") ? application : null;
        Class<?> type = target != null ? target.getClass() : Class.forName("biz.gallelor.game." + name[0]);
        List<Method> found = new ArrayList<Method>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name[1]) && method.getParameterCount() == words.length - 1) {
                    found.add(method);
                }
            }
        }
        // false sorts before true, so methods without a byte[] parameter are tried first.
        found.sort(Comparator.comparing(method -> Arrays.asList(method.getParameterTypes()).contains(byte[].class)));
        candidates:
        for (Method method : found) {
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                args[i] = word(method.getParameterTypes()[i], words[i + 1]);
                if (args[i] == NO) {
                    continue candidates;
                }
            }
            method.setAccessible(true);
            try {
                Object result = method.invoke(target, args);
                if (method.getReturnType() != void.class) {
                    print("returned: " + Engine.text(result));
                }
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return;
        }
        throw new NoSuchMethodException(String.join(" ", words));
    }

    /** A word as the parameter's type, or NO. */
    static Object word(Class<?> type, String word) {
        boolean bytes = word.startsWith("bytes:");
        boolean ints = word.startsWith("ints:");
        if (word.equals("null") && !type.isPrimitive()) {
            return null;
        } else if (type == String.class) {
            return bytes || ints ? NO : word;
        } else if (type == byte[].class) {
            return bytes ? word.substring(6).getBytes(UTF_8) : NO;
        } else if (type == int[].class && ints) {
            // Long.decode allows hex and sign, then intValue wraps: ints:1,0x10,0xFFFFFFFF gives
            // [1, 16, -1].
            return Arrays.stream(word.substring(5).split(",")).mapToInt(n -> Long.decode(n).intValue()).toArray();
        } else if (type == boolean.class && (word.equals("true") || word.equals("false"))) {
            return Boolean.valueOf(word);
        } else if (type == int.class && word.matches("-?\\d+")) {
            return Integer.valueOf(word);
        }
        return NO;
    }

    /** Runs the main looper, gives new threads a bounded wait, and prints what happened. */
    void settle(Set<Thread> before) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) {
                try {
                    // A new non-daemon thread gets up to three seconds to end, so work it posts is
                    // seen by the second idle.
                    thread.join(3000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (String call : Engine.take()) {
            print("engine: " + call);
        }
        ShadowActivity main = shadowOf(Main.main);
        for (Intent screen; (screen = main.getNextStartedActivity()) != null; ) {
            print("screen: " + describe(screen));
        }
        for (ShadowActivity.IntentForResult screen; (screen = main.getNextStartedActivityForResult()) != null; ) {
            waiting.add(screen);
        }
        List<Intent> sent = shadowOf(application).getBroadcastIntents();
        // broadcasts indexes the shadow's growing list, so each broadcast is printed once.
        for (; broadcasts < sent.size(); broadcasts++) {
            print("broadcast: " + describe(sent.get(broadcasts)));
        }
        for (Notification notification : shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications()) {
            // Identity set: a notification object is printed only the first time it is seen.
            if (notified.add(notification)) {
                View shown = notification.contentView.apply(application, new FrameLayout(application));
                print("notification: " + ((TextView) shown.findViewById(R.id.notification_title)).getText()
                        + " / " + ((TextView) shown.findViewById(R.id.notification_text)).getText());
            }
        }
        Object app = field(null, "app");
        EditText edit = (EditText) field(app, "edit");
        // Only a change of visibility is printed, so an unchanged field prints nothing.
        if (fieldShown != (edit.getVisibility() == View.VISIBLE)) {
            fieldShown = !fieldShown;
            print(fieldShown ? "text field: shown, hint " + edit.getHint() : "text field: hidden");
        }
        Dialog dialog = (Dialog) field(app, "progressDialog");
        if (dialogShown != (dialog != null && dialog.isShowing())) {
            dialogShown = !dialogShown;
            print(dialogShown ? "progress dialog: shown" : "progress dialog: hidden");
        }
        if (!finished && Main.main.isFinishing()) {
            finished = true;
            print("finished");
        }
    }

    /** An App field that only the engine's side sees. */
    public static Object field(Object app, String name) {
        try {
            Field field = App.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(app);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An intent's action or component, and its extras. */
    static String describe(Intent intent) {
        StringBuilder text = new StringBuilder(intent.getComponent() != null ? intent.getComponent().flattenToShortString() : String.valueOf(intent.getAction()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : new TreeSet<String>(extras.keySet())) {
                text.append(' ').append(key).append('=').append(Engine.text(extras.get(key)));
            }
        }
        return text.toString();
    }

    void print(String line) {
        out.add(line);
        System.out.println(line);
    }
}
