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
import android.support.v4.a.i;
import android.util.Log;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.c;
import com.google.android.gms.f.d;
import com.google.android.gms.f.f;
import com.google.android.gms.games.b_2;
import com.google.android.gms.games.e_2;
import com.google.android.gms.games.f_2;
import com.google.android.gms.games.j;
import com.google.android.gms.games.l;
import com.google.android.gms.games.r;
import com.google.android.gms.games.s;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Activity that bridges the native game to sign-in, leaderboards, achievements, cloud save and
 * sharing. Native code requests work through sendMessage; every request runs on the handler's
 * thread through dispatchMessage.
 */
public class Gamecenter extends i {
    String pendingTarget;
    byte[] pendingData;
    boolean cloudReadOk;
    private c signInClient;
    private com.google.android.gms.games.a_2 achievementsClient;
    private j leaderboardsClient;
    private b_2 eventsClient;
    private r playersClient;
    private String playerName = null;
    /**
     * The handler holds this activity weakly, so queued messages do not keep a finished activity
     * alive; if it has been collected, the message is dropped.
     */
    Gamecenter.GamecenterHandler handler = new Gamecenter.GamecenterHandler(this);
    /**
     * Records which request was deferred until sign-in finishes: 0 none, 1 leaderboard, 2
     * achievements, 3 cloud save, 4 cloud load. Only one is kept, so a later deferred request
     * replaces an earlier one.
     */
    int pendingAction = 0;
    String snapshotKey = "snapshotName";
    private boolean signedIn;

    /**
     * Message codes: 0 sign in or out ("0" means sign out), 1 submit score "id/score", 2 show
     * leaderboard id or "all", 3 achievement "id/steps", 4 show achievements, 5 share
     * "target@file@message", 6 save cloud data, 7 load cloud data. Malformed strings throw out of
     * the handler.
     */
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (Integer.parseInt((String) msg.obj) == 0) {
                    this.signOut();
                } else {
                    // An explicit sign-in request drops any deferred action, so nothing else
                    // replays after this login.
                    this.pendingAction = 0;
                    this.startSignIn();
                }
                break;
            case 1:
                // Scores sent while signed out are dropped rather than deferred.
                if (!this.isSignedIn()) {
                    return;
                }

                String[] info = ((String) msg.obj).split("/");
                this.submitScore(info[0], Integer.parseInt(info[1]));
                break;
            case 2:
                String leaderboardId = (String) msg.obj;
                if (this.isSignedIn()) {
                    if (leaderboardId.equals("all")) {
                        this.showAllLeaderboards();
                    } else {
                        this.showLeaderboard(leaderboardId);
                    }
                } else {
                    this.pendingAction = 1;
                    this.pendingTarget = new String(leaderboardId);
                    this.startSignIn();
                }
                break;
            case 3:
                if (!this.isSignedIn()) {
                    return;
                }

                String[] achives = ((String) msg.obj).split("/");
                int steps = Integer.parseInt(achives[1]);
                // A steps value of -1 means unlock outright; any other value is an increment.
                if (steps == -1) {
                    this.unlockAchievement(achives[0]);
                } else {
                    this.incrementAchievement(achives[0], steps);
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
                String[] param = ((String) msg.obj).split("@");
                String target = param[0];
                String filename = param[1];
                String message = param[2];
                this.shareContent(target, filename, message);
                break;
            case 6:
                // Save uses pendingData, which sendMessage(int, byte[]) filled just before posting
                // this message.
                if (this.isSignedIn()) {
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
     * Sets up the per-account clients and then replays any deferred request. The player name
     * arrives asynchronously, so it can still be null just after sign-in.
     */
    private void onSignedIn(GoogleSignInAccount account) {
        f_2 gamesClient = e_2.f(this, account);
        // Passes 49 as the gravity for sign-in popups, which in Android Gravity flags means top
        // and horizontally centred.
        gamesClient.a(49);
        gamesClient.a(this.getWindow().getDecorView().findViewById(android.R.id.content));
        this.signedIn = true;
        this.achievementsClient = e_2.a(this, account);
        this.leaderboardsClient = e_2.c(this, account);
        this.eventsClient = e_2.b(this, account);
        this.playersClient = e_2.d(this, account);
        this.playersClient.a().a(new com.google.android.gms.f.b<l>() {
            @Override
            public void a(f<l> task) {
                String playerId = null;
                if (task.a()) {
                    l player = task.c();
                    playerId = player.c();
                }

                if (playerId == null) {
                    Gamecenter.this.playerName = null;
                } else {
                    Gamecenter.this.playerName = new String(playerId);
                }

            }
        });
        // Must run after the clients are assigned, because the replayed request calls through
        // them.
        this.sendPendingMessage();
    }

    /**
     * Runs on every resume. A success rebuilds the clients and also replays a deferred request; a
     * failure clears the signed-in state.
     */
    private void checkSilentSignIn() {
        this.signInClient.b().a(this, new com.google.android.gms.f.b<GoogleSignInAccount>() {
            @Override
            public void a(f<GoogleSignInAccount> task) {
                if (task.a()) {
                    GoogleSignInAccount account = task.c();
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
     * Requires both the local flag and a last signed-in account, so an account removed outside the
     * app counts as signed out.
     */
    private boolean isSignedIn() {
        return !this.signedIn ? false : com.google.android.gms.auth.api.signin.a_2.a(this) != null;
    }

    private void startSignIn() {
        // Request code 9001 is matched in onActivityResult.
        this.startActivityForResult(this.signInClient.a(), 9001);
    }

    private void signOut() {
        if (!this.isSignedIn()) {
            return;
        }

        this.signInClient.c().a(this, new com.google.android.gms.f.b<Void>() {
            @Override
            public void a(f<Void> task) {
                boolean successful = task.a();
                Gamecenter.this.clearSignInState();
            }
        });
    }

    /**
     * Writes the bitmap as a PNG; quality 100 has no effect on PNG. Failures are only logged, and
     * the stream is not closed when compress throws.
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

    static class GamecenterHandler extends Handler {
        WeakReference<Gamecenter> gamecenterRef;

        GamecenterHandler(Gamecenter gamecenter) {
            this.gamecenterRef = new WeakReference(gamecenter);
        }

        public void handleMessage(Message msg) {
            Gamecenter gamecenter = (Gamecenter) this.gamecenterRef.get();
            if (gamecenter != null) {
                gamecenter.dispatchMessage(msg);
            }

        }
    }

    /**
     * Failures while fetching the leaderboard intent are ignored, so nothing is shown and native
     * code gets no callback.
     */
    public void showLeaderboard(String leaderboard) {
        this.leaderboardsClient.a(leaderboard, 2, 0).a(new d<Intent>() {
            @Override
            public void a(Intent intent) {
                Gamecenter.this.startActivityForResult(intent, 5001);
            }
        }).a(new com.google.android.gms.f.c() {
            @Override
            public void a(Exception e) {
            }
        });
    }

    public void submitScore(String leaderboard, int score) {
        this.leaderboardsClient.a(leaderboard, score);
    }

    /**
     * Sends the file to the first activity whose package or class name contains target. Target
     * must already be lowercase, because only the candidate names are lowercased. With no match a
     * chooser opens, and with no share handlers at all nothing happens.
     */
    void shareImageTo(String target, String path) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/png");
            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfoList.isEmpty()) {
                // 524288 is FLAG_ACTIVITY_NEW_DOCUMENT.
                shareIntent.addFlags(524288);
                shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(new File(path)));
                Iterator it = resInfoList.iterator();

                while (it.hasNext()) {
                    ResolveInfo resInfo = (ResolveInfo) it.next();
                    if (resInfo.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(target) || resInfo.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(target)) {
                        shareIntent.addCategory("android.intent.category.LAUNCHER");
                        shareIntent.setComponent(new ComponentName(resInfo.activityInfo.packageName, resInfo.activityInfo.name));
                        // Launched from Main.main with request code 2005, so the result arrives in
                        // Main's onActivityResult, not in this class.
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

    void shareContent(String target, String filename, String message) {
        // The literal text "null", not a null reference, selects a text-only share.
        if (filename.equals("null")) {
            this.shareTextTo(target, message);
        } else {
            String path = Environment.getExternalStorageDirectory() + "/" + filename;
            this.shareImageTo(target, path);
        }

    }

    /**
     * Opens or creates the snapshot and writes data into it. nativeCloudCB(0, ...) gets "success"
     * bytes on commit and null on failure.
     */
    void saveCloudData(final byte[] data) {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.a(this);
        if (account == null) {
            return;
        }

        final s snapshotsClient = e_2.e(this, account);
        snapshotsClient.a(this.snapshotKey, true).a(new com.google.android.gms.f.c() {
            @Override
            public void a(Exception e) {
                Native.nativeCloudCB(0, null);
            }
        }).a(new com.google.android.gms.f.b<s.a_2<com.google.android.gms.games.g.a_2>>() {
            @Override
            public void a(f<s.a_2<com.google.android.gms.games.g.a_2>> task) {
                // Complete listeners fire on failure as well; the failure listener has reported it.
                if (!task.a()) {
                    return;
                }
                com.google.android.gms.games.g.a_2 snapshot = task.c().b();
                snapshot.c().a(data);
                com.google.android.gms.games.g.f metadata = (new com.google.android.gms.games.g.f.a_2()).a();
                snapshotsClient.a(snapshot, metadata).a(new com.google.android.gms.f.b<com.google.android.gms.games.g.d>() {
                    @Override
                    public void a(f<com.google.android.gms.games.g.d> task) {
                        if (task.a()) {
                            Native.nativeCloudCB(0, "success".getBytes());
                        } else {
                            Native.nativeCloudCB(0, null);
                        }

                    }
                });
            }
        });
    }

    void shareTextTo(String target, String text) {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(shareIntent, 0);
            if (!resInfoList.isEmpty()) {
                shareIntent.addFlags(524288);
                shareIntent.putExtra("android.intent.extra.TEXT", text);
                Iterator it = resInfoList.iterator();

                while (it.hasNext()) {
                    ResolveInfo resInfo = (ResolveInfo) it.next();
                    if (resInfo.activityInfo.packageName.toLowerCase(Locale.ENGLISH).contains(target) || resInfo.activityInfo.name.toLowerCase(Locale.ENGLISH).contains(target)) {
                        shareIntent.addCategory("android.intent.category.LAUNCHER");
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

    String getPlayerName() {
        return this.playerName;
    }

    public void showAllLeaderboards() {
        this.leaderboardsClient.a().a(new d<Intent>() {
            @Override
            public void a(Intent intent) {
                Gamecenter.this.startActivityForResult(intent, 5001);
            }
        }).a(new com.google.android.gms.f.c() {
            @Override
            public void a(Exception e) {
            }
        });
    }

    public void unlockAchievement(String achivementId) {
        this.achievementsClient.a(achivementId);
    }

    public void incrementAchievement(String achievementId, int num) {
        this.achievementsClient.a(achievementId, num);
    }

    public void showAchievements() {
        this.achievementsClient.a().a(new d<Intent>() {
            @Override
            public void a(Intent intent) {
                Gamecenter.this.startActivityForResult(intent, 5001);
            }
        }).a(new com.google.android.gms.f.c() {
            @Override
            public void a(Exception e) {
            }
        });
    }

    /**
     * Replays the deferred request as a new message and then always resets pendingAction to 0.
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
     * border is used as the row stride, so it must be at least width, and pixels must hold
     * stride*height entries.
     */
    void saveDataImage(int[] pixels, int width, int height, int border, String fn) {
        Bitmap dest = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        dest.setPixels(pixels, 0, border, 0, 0, width, height);
        String path = Environment.getExternalStorageDirectory() + "/" + fn;
        this.saveBitmap(dest, path);
        dest.recycle();
    }

    /**
     * Reads the snapshot without creating it. The result reaches nativeCloudCB(1, data), or null
     * on any failure.
     */
    void loadCloudData() {
        GoogleSignInAccount account = com.google.android.gms.auth.api.signin.a_2.a(this);
        if (account == null) {
            return;
        }

        s snapshotsClient = e_2.e(this, account);
        snapshotsClient.a(this.snapshotKey, false).a(new com.google.android.gms.f.c() {
            @Override
            public void a(Exception e) {
                Gamecenter.this.cloudReadOk = false;
            }
        }).a(new com.google.android.gms.f.a_2<s.a_2<com.google.android.gms.games.g.a_2>, byte[]>() {
            @Override
            public byte[] b(f<s.a_2<com.google.android.gms.games.g.a_2>> task) {
                com.google.android.gms.games.g.a_2 snapshot = task.c().b();

                try {
                    // The flag carries read success across the continuation, because the following
                    // listener only sees the task.
                    Gamecenter.this.cloudReadOk = true;
                    return snapshot.c().d();
                } catch (IOException e) {
                    Gamecenter.this.cloudReadOk = false;
                    return null;
                }
            }
        }).a(new com.google.android.gms.f.b<byte[]>() {
            @Override
            public void a(f<byte[]> task) {
                byte[] ret = !Gamecenter.this.cloudReadOk ? null : task.c();
                Native.nativeCloudCB(1, ret);
            }
        });
    }

    public void sendMessage(int messageType, String msg) {
        Message message = new Message();
        message.what = messageType;
        message.obj = new String(msg);
        this.handler.sendMessage(message);
    }

    /**
     * Copies data into pendingData instead of attaching it to the message. The handler reads that
     * field, so a second call before the first is handled overwrites the first. With null data the
     * old pendingData stays.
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

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001) {
            f<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.a(data);

            try {
                // Throws ApiException on failure or cancellation, which reports 0 to native code.
                GoogleSignInAccount account = task.a(com.google.android.gms.common.api.b.class);
                this.onSignedIn(account);
                Native.nativeSigninCB(1);
            } catch (com.google.android.gms.common.api.b e) {
                this.clearSignInState();
                Native.nativeSigninCB(0);
            }
        } else if (requestCode == 2005) {
            // -1 is RESULT_OK.
            if (resultCode == -1) {
                Native.nativeFBPublishCB(1);
            } else {
                Native.nativeFBPublishCB(0);
            }
        }

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests Drive app-folder scope on top of games sign-in; snapshots need it.
        this.signInClient = com.google.android.gms.auth.api.signin.a_2.a(this, (new com.google.android.gms.auth.api.signin.GoogleSignInOptions.a_2(com.google.android.gms.auth.api.signin.GoogleSignInOptions.g)).a(com.google.android.gms.drive.b.c).c());
        this.signedIn = false;
        // Starts interactive sign-in on every creation, before onResume runs the silent check.
        this.startSignIn();
    }

    protected void onResume() {
        super.onResume();
        this.checkSilentSignIn();
    }
}
