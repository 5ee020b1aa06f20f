/*
 * Bridges game requests to Google Play Games sign-in, leaderboards, achievements, saved-game
 * snapshots and Android share intents. Callers post numbered requests through sendMessage, and
 * GamecenterHandler delivers them to dispatchMessage on the handler's looper thread. When a
 * request needs sign-in while signed out, it is remembered in pendingAction (plus pendingTarget or
 * pendingData) and the sign-in activity starts. onSignedIn is reached from the sign-in result or
 * from the silent sign-in in onResume; it rebuilds the game clients and re-posts the remembered
 * request through sendPendingMessage. Outcomes go back to native code through Native callbacks.
 */
package biz.gallelor.game;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.drive.Drive;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.EventsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayersClient;
import com.google.android.gms.games.SnapshotsClient;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Gamecenter extends FragmentActivity {
    /**
     * Leaderboard id of a show-leaderboard request (message 2) that waits until sign-in completes.
     */
    String pendingTarget;
    /**
     * Bytes for the next cloud save. sendMessage(int, byte[]) writes them and message 6 reads them
     * when it is handled, so that message carries no data of its own.
     */
    byte[] pendingData;
    /**
     * Gate for loadCloudData: its final listener passes the read bytes to native code only while
     * this is true, and null otherwise.
     */
    boolean cloudReadOk;
    private GoogleSignInClient signInClient;
    /**
     * Game clients are set in onSignedIn and nulled by clearSignInState, so every call through
     * them needs isSignedIn to be true first.
     */
    private AchievementsClient achievementsClient;
    private LeaderboardsClient leaderboardsClient;
    private EventsClient eventsClient;
    private PlayersClient playersClient;
    /**
     * Holds the player id, not a display name. It is filled asynchronously after sign-in and is
     * null before that and after sign-out.
     */
    private String playerName = null;
    /**
     * Created with the activity, so its messages are handled on the looper of the thread that
     * constructs the activity.
     */
    GamecenterHandler handler = new GamecenterHandler(this);
    /**
     * Deferred request to run after sign-in: 0 none, 1 show leaderboard, 2 show achievements, 3
     * save cloud data, 4 load cloud data.
     */
    int pendingAction = 0;
    /**
     * Name of the single saved-game snapshot that both cloud save and cloud load use.
     */
    String snapshotKey = "snapshotName";
    /**
     * Set only by onSignedIn; isSignedIn also requires a last signed-in account.
     */
    private boolean signedIn;

    /**
     * Executes one request by message code. msg.obj is a String for every code except 6, which
     * reads pendingData instead. Codes 1 and 3 are dropped silently when signed out, while 2, 4, 6
     * and 7 are deferred and start sign-in. Unknown codes do nothing.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // "0" signs out; any other number starts interactive sign-in with nothing
                // deferred.
                if (Integer.parseInt((String) msg.obj) == 0) {
                    this.signOut();
                } else {
                    this.pendingAction = 0;
                    this.startSignIn();
                }
                break;
            case 1:
                if (!this.isSignedIn()) {
                    return;
                }

                // obj is "leaderboardId/score", so "lb1/250" submits 250 to lb1. A non-numeric
                // score throws NumberFormatException.
                String[] info = ((String) msg.obj).split("/");
                this.submitScore(info[0], Integer.parseInt(info[1]));
                break;
            case 2:
                String leaderboardId = (String) msg.obj;
                if (this.isSignedIn()) {
                    // "all" opens the list of every leaderboard instead of a single board.
                    if (leaderboardId.equals("all")) {
                        this.showAllLeaderboards();
                    } else {
                        this.showLeaderboard(leaderboardId);
                    }
                } else {
                    this.pendingAction = 1;
                    this.pendingTarget = leaderboardId;
                    this.startSignIn();
                }
                break;
            case 3:
                if (!this.isSignedIn()) {
                    return;
                }

                // obj is "achievementId/steps": "ach/-1" unlocks ach, and "ach/3" adds three steps
                // to an incremental achievement.
                String[] achievement = ((String) msg.obj).split("/");
                int steps = Integer.parseInt(achievement[1]);
                if (steps == -1) {
                    this.unlockAchievement(achievement[0]);
                } else {
                    this.incrementAchievement(achievement[0], steps);
                }
                break;
            case 4:
                if (this.isSignedIn()) {
                    this.showAchievements();
                } else {
                    this.pendingAction = 2;
                    this.startSignIn();
                }
                break;
            case 5:
                // obj is "target@filename@message", and filename "null" shares the message as
                // text. No part may contain '@', and any fourth part is ignored.
                String[] param = ((String) msg.obj).split("@");
                String target = param[0];
                String filename = param[1];
                String message = param[2];
                this.shareContent(target, filename, message);
                break;
            case 6:
                if (this.isSignedIn()) {
                    // pendingData is read when the message is handled, so two saves posted before
                    // the first is handled both write the later bytes.
                    this.saveCloudData(this.pendingData);
                } else {
                    this.pendingAction = 3;
                    this.startSignIn();
                }
                break;
            case 7:
                if (this.isSignedIn()) {
                    this.loadCloudData();
                } else {
                    this.pendingAction = 4;
                    this.startSignIn();
                }
        }
    }

    /**
     * Rebuilds every game client for the account, marks the session signed in, starts an
     * asynchronous player-id lookup, then re-posts any deferred request. That request is posted
     * before the player id arrives, so it must not rely on getPlayerName.
     */
    private void onSignedIn(GoogleSignInAccount account) {
        GamesClient gamesClient = Games.getGamesClient(this, account);
        // Achievement and sign-in popups appear at the top centre, attached to the activity's
        // content view.
        gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        gamesClient.setViewForPopups(this.getWindow().getDecorView().findViewById(android.R.id.content));
        this.signedIn = true;
        this.achievementsClient = Games.getAchievementsClient(this, account);
        this.leaderboardsClient = Games.getLeaderboardsClient(this, account);
        this.eventsClient = Games.getEventsClient(this, account);
        this.playersClient = Games.getPlayersClient(this, account);
        this.playersClient.getCurrentPlayer().addOnCompleteListener(new OnCompleteListener<Player>() {
            @Override
            public void onComplete(Task<Player> task) {
                String playerId = null;
                // On failure playerName becomes null rather than keeping an earlier id.
                if (task.isSuccessful()) {
                    Player player = task.getResult();
                    playerId = player.getPlayerId();
                }

                Gamecenter.this.playerName = playerId;
            }
        });
        this.sendPendingMessage();
    }

    /**
     * Tries sign-in without UI on each resume. The listener is bound to the activity, so it is
     * dropped if the activity stops before the task completes. Failure clears state but does not
     * start interactive sign-in.
     */
    private void checkSilentSignIn() {
        this.signInClient.silentSignIn().addOnCompleteListener(this, new OnCompleteListener<GoogleSignInAccount>() {
            @Override
            public void onComplete(Task<GoogleSignInAccount> task) {
                if (task.isSuccessful()) {
                    GoogleSignInAccount account = task.getResult();
                    Gamecenter.this.onSignedIn(account);
                } else {
                    Gamecenter.this.clearSignInState();
                }

            }
        });
    }

    private void clearSignInState() {
        this.signedIn = false;
        this.playerName = null;
        this.achievementsClient = null;
        this.leaderboardsClient = null;
        this.eventsClient = null;
        this.playersClient = null;
    }

    /**
     * An account alone is not enough, because the clients are built only in onSignedIn. The flag
     * alone is not enough once getLastSignedInAccount returns null.
     */
    private boolean isSignedIn() {
        return this.signedIn && GoogleSignIn.getLastSignedInAccount(this) != null;
    }

    private void startSignIn() {
        // Request code 9001 routes the result to the sign-in branch of onActivityResult.
        this.startActivityForResult(this.signInClient.getSignInIntent(), 9001);
    }

    /**
     * Does nothing when signed out. Local state is cleared only once the sign-out task completes,
     * whether it succeeded or not.
     */
    private void signOut() {
        if (!this.isSignedIn()) {
            return;
        }

        this.signInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Gamecenter.this.clearSignInState();
            }
        });
    }

    /**
     * Writes the bitmap as PNG to the absolute path fn, replacing any file there. PNG is lossless,
     * so the quality of 100 has no effect. Errors are only printed.
     */
    void saveBitmap(Bitmap bmp, String fn) {
        try {
            File file = new File(fn);
            OutputStream fOut = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; a message that arrives
     * after the activity is collected is dropped.
     */
    static class GamecenterHandler extends Handler {
        WeakReference<Gamecenter> gamecenterRef;

        GamecenterHandler(Gamecenter gamecenter) {
            this.gamecenterRef = new WeakReference<>(gamecenter);
        }

        public void handleMessage(Message msg) {
            Gamecenter gamecenter = this.gamecenterRef.get();
            if (gamecenter != null) {
                gamecenter.dispatchMessage(msg);
            }

        }
    }

    /**
     * Fetches the leaderboard screen's intent and opens it with request code 5001, which
     * onActivityResult ignores. A failure to get the intent is silently dropped. Needs a signed-in
     * state, since leaderboardsClient is null otherwise.
     */
    public void showLeaderboard(String leaderboard) {
        this.leaderboardsClient.getLeaderboardIntent(leaderboard, 2, 0).addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                Gamecenter.this.startActivityForResult(intent, 5001);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Fire-and-forget: the returned task is not observed, so native code gets no result for the
     * submission.
     */
    public void submitScore(String leaderboard, int score) {
        this.leaderboardsClient.submitScore(leaderboard, score);
    }

    /**
     * Finds apps that accept a PNG send; if there are none, nothing is launched and no callback
     * fires. The first app whose lowercased package or activity name contains target is launched
     * directly; otherwise a chooser is shown. Both paths use request code 2005, which
     * onActivityResult maps to nativeFBPublishCB. Any exception is only logged.
     */
    void shareImageTo(String target, String path) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/png");
            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfoList.isEmpty()) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                Iterator<ResolveInfo> it = resInfoList.iterator();

                while (it.hasNext()) {
                    ResolveInfo resInfo = it.next();
                    // target itself is not lowercased, so it must be lowercase to match: "mail"
                    // matches package "org.sample.mail", but "Mail" matches nothing.
                    if (resInfo.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(target) || resInfo.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(target)) {
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                        // Launched through Main.main, so the result with code 2005 is delivered to
                        // that activity.
                        Main.main.startActivityForResult(shareIntent, 2005);
                        return;
                    }
                }

                Intent chooserIntent = Intent.createChooser(shareIntent, "Select app to share");
                Main.main.startActivityForResult(chooserIntent, 2005);
            }
        } catch (Exception e) {
            Log.e("VM", "Exception while sending image on" + target + " " + e.getMessage());
        }

    }

    /**
     * The literal text "null" as filename selects a text share of message. Otherwise filename is
     * resolved against the external storage root and shared as an image, and message is not used.
     */
    void shareContent(String target, String filename, String message) {
        if (filename.equals("null")) {
            this.shareTextTo(target, message);
        } else {
            String path = Environment.getExternalStorageDirectory() + "/" + filename;
            this.shareImageTo(target, path);
        }

    }

    /**
     * Opens snapshot snapshotKey, creating it if missing, overwrites its contents with data and
     * commits with no metadata changes. Outcomes report nativeCloudCB type 0: "success" bytes
     * after the commit, null on open or commit failure. data is the array passed in, so a later
     * sendMessage that replaces pendingData with a new array does not change this write.
     */
    void saveCloudData(final byte[] data) {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // Without an account no callback reaches native code.
        if (account == null) {
            return;
        }

        final SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, account);
        snapshotsClient.open(this.snapshotKey, true).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Native.nativeCloudCB(0, null);
            }
        }).addOnCompleteListener(new OnCompleteListener<SnapshotsClient.DataOrConflict<Snapshot>>() {
            @Override
            public void onComplete(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                // Complete listeners fire on failure as well; the failure listener has reported it.
                if (!task.isSuccessful()) {
                    return;
                }
                Snapshot snapshot = task.getResult().getData();
                snapshot.getSnapshotContents().writeBytes(data);
                SnapshotMetadataChange metadata = new SnapshotMetadataChange.Builder().build();
                snapshotsClient.commitAndClose(snapshot, metadata).addOnCompleteListener(new OnCompleteListener<SnapshotMetadata>() {
                    @Override
                    public void onComplete(Task<SnapshotMetadata> task) {
                        if (task.isSuccessful()) {
                            Native.nativeCloudCB(0, "success".getBytes());
                        } else {
                            Native.nativeCloudCB(0, null);
                        }

                    }
                });
            }
        });
    }

    /**
     * Text counterpart of shareImageTo: same target matching and request code 2005, and nothing
     * happens when no app accepts text/plain.
     */
    void shareTextTo(String target, String text) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfoList.isEmpty()) {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                Iterator<ResolveInfo> it = resInfoList.iterator();

                while (it.hasNext()) {
                    ResolveInfo resInfo = it.next();
                    if (resInfo.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(target) || resInfo.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(target)) {
                        shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        shareIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                        Main.main.startActivityForResult(shareIntent, 2005);
                        return;
                    }
                }

                Intent chooserIntent = Intent.createChooser(shareIntent, "Select app to share");
                Main.main.startActivityForResult(chooserIntent, 2005);
            }
        } catch (Exception e) {
            Log.e("VM", "Exception while sending image on" + target + " " + e.getMessage());
        }

    }

    /**
     * Returns the player id stored after sign-in, or null.
     */
    String getPlayerName() {
        return this.playerName;
    }

    public void showAllLeaderboards() {
        this.leaderboardsClient.getAllLeaderboardsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                Gamecenter.this.startActivityForResult(intent, 5001);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    public void unlockAchievement(String achievementId) {
        this.achievementsClient.unlock(achievementId);
    }

    public void incrementAchievement(String achievementId, int num) {
        this.achievementsClient.increment(achievementId, num);
    }

    public void showAchievements() {
        this.achievementsClient.getAchievementsIntent().addOnSuccessListener(new OnSuccessListener<Intent>() {
            @Override
            public void onSuccess(Intent intent) {
                Gamecenter.this.startActivityForResult(intent, 5001);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    /**
     * Re-posts the deferred request after sign-in: 1 becomes message 2 with pendingTarget, 2
     * becomes 4, 3 becomes 6, and any other non-zero value becomes 7. Posting through the handler
     * runs the request after onSignedIn returns. Because pendingAction is reset, a second
     * onSignedIn call posts nothing.
     */
    void sendPendingMessage() {
        if (this.pendingAction != 0) {
            if (this.pendingAction == 1) {
                this.sendMessage(2, this.pendingTarget);
            } else if (this.pendingAction == 2) {
                this.sendMessage(4, "none");
            } else {
                // The copy is redundant, because sendMessage(int, byte[]) copies again into
                // pendingData. Case 3 needs pendingData to be non-null; a load (case 4) reads none.
                byte[] copy;
                if (this.pendingAction == 3) {
                    int len = this.pendingData.length;
                    copy = new byte[len];

                    for (int i = 0; i < len; ++i) {
                        copy[i] = this.pendingData[i];
                    }

                    this.sendMessage(6, copy);
                } else {
                    this.sendMessage(7, "none");
                }
            }
        }

        this.pendingAction = 0;
    }

    /**
     * Builds an ARGB_8888 bitmap from pixels, with border as the row stride: for width 100 and
     * border 128, row r starts at pixels[r * 128]. setPixels needs border to be at least width and
     * pixels to be long enough for height rows. The image is saved to fn under the external
     * storage root and the bitmap is then recycled.
     */
    void saveDataImage(int[] pixels, int width, int height, int border, String fn) {
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dest.setPixels(pixels, 0, border, 0, 0, width, height);
        String path = Environment.getExternalStorageDirectory() + "/" + fn;
        this.saveBitmap(dest, path);
        dest.recycle();
    }

    /**
     * Opens snapshot snapshotKey without creating it and reports its bytes with nativeCloudCB type
     * 1. It reports null on a missing snapshot, an open failure or a read error. No callback is
     * sent when no account is signed in.
     */
    void loadCloudData() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account == null) {
            return;
        }

        SnapshotsClient snapshotsClient = Games.getSnapshotsClient(this, account);
        snapshotsClient.open(this.snapshotKey, false).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Gamecenter.this.cloudReadOk = false;
            }
        }).continueWith(new Continuation<SnapshotsClient.DataOrConflict<Snapshot>, byte[]>() {
            @Override
            public byte[] then(Task<SnapshotsClient.DataOrConflict<Snapshot>> task) {
                // When the open failed, getResult throws here and the derived task fails without a
                // result.
                Snapshot snapshot = task.getResult().getData();

                try {
                    Gamecenter.this.cloudReadOk = true;
                    return snapshot.getSnapshotContents().readFully();
                } catch (IOException e) {
                    Gamecenter.this.cloudReadOk = false;
                    return null;
                }
            }
        }).addOnCompleteListener(new OnCompleteListener<byte[]>() {
            @Override
            public void onComplete(Task<byte[]> task) {
                // The result is read only while cloudReadOk is true; the open-failure listener and
                // the read-error path set it false.
                byte[] ret = !Gamecenter.this.cloudReadOk ? null : task.getResult();
                Native.nativeCloudCB(1, ret);
            }
        });
    }

    /**
     * Posts code messageType with a copy of msg as obj; the request runs later on the handler's
     * looper, never inline.
     */
    public void sendMessage(int messageType, String msg) {
        Message message = new Message();
        message.what = messageType;
        message.obj = new String(msg);
        this.handler.sendMessage(message);
    }

    /**
     * Copies data into a fresh pendingData array and posts messageType with no obj. Null data
     * leaves the previous pendingData in place.
     */
    public void sendMessage(int messageType, byte[] data) {
        Message message = new Message();
        message.what = messageType;
        if (data != null) {
            int len = data.length;
            this.pendingData = new byte[len];

            for (int i = 0; i < len; ++i) {
                this.pendingData[i] = data[i];
            }
        }

        this.handler.sendMessage(message);
    }

    /**
     * Code 9001 finishes interactive sign-in. On success the clients are rebuilt and the deferred
     * request is posted before nativeSigninCB(1); any ApiException clears state and reports 0.
     * Code 2005 reports a share as 1 only for RESULT_OK. Other codes, such as 5001, are ignored.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                this.onSignedIn(account);
                Native.nativeSigninCB(1);
            } catch (ApiException e) {
                this.clearSignInState();
                Native.nativeSigninCB(0);
            }
        } else if (requestCode == 2005) {
            if (resultCode == RESULT_OK) {
                Native.nativeFBPublishCB(1);
            } else {
                Native.nativeFBPublishCB(0);
            }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DEFAULT_GAMES_SIGN_IN plus the Drive app-folder scope, which saved-game snapshots use.
        this.signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).requestScopes(Drive.SCOPE_APPFOLDER).build());
        this.signedIn = false;
        // Interactive sign-in starts on every creation, and the onResume that follows also
        // attempts silent sign-in, so either path can reach onSignedIn.
        this.startSignIn();
    }

    protected void onResume() {
        super.onResume();
        this.checkSilentSignIn();
    }
}
