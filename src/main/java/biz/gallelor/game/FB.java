/*
 * Connects the game to the Facebook SDK. Static entry points replace null arguments with empty
 * strings and post numbered messages to the instance in Main.fb; its handler then runs login,
 * logout, profile lookup, friend queries, game requests, feed posts and link shares. The
 * constructor registers the login, feed and game-request callbacks on one CallbackManager, and
 * each reports 1 for success or 0 for cancel to Native. The activity must forward onActivityResult
 * so those callbacks fire. The token and profile trackers keep the cached fields current until
 * stopTracking.
 */
package biz.gallelor.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FB {

    /**
     * Owning activity, used to build the dialogs and to start login.
     */
    Activity activity;
    CallbackManager callbackManager;
    AccessTokenTracker accessTokenTracker;
    /**
     * Cached token and profile, read at construction and then replaced by the trackers whenever
     * the SDK reports a change.
     */
    AccessToken accessToken;
    ProfileTracker profileTracker;
    Profile profile;
    ShareDialog feedDialog;
    GameRequestDialog gameRequestDialog;
    MessageDialog linkDialog;

    /**
     * Queue that carries static calls onto the thread that constructed this FB; built before any
     * dialog so static calls can post to it.
     */
    FBHandler handler;

    public FB(Activity activity) {
        this.activity = activity;
        handler = new FBHandler(this);
        callbackManager = new CallbackManager();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<AccessToken>() {
            public void onSuccess(AccessToken token) {
                Native.nativeFBLoginCB(1);
            }

            public void onCancel() {
                Native.nativeFBLoginCB(0);
            }
        });
        accessToken = AccessToken.getCurrentAccessToken();
        profile = Profile.getCurrentProfile();
        accessTokenTracker = new AccessTokenTracker() {
            protected void onCurrentAccessTokenChanged(AccessToken old, AccessToken current) {
                accessToken = current;
            }
        };
        profileTracker = new ProfileTracker() {
            protected void onCurrentProfileChanged(Profile old, Profile current) {
                profile = current;
            }
        };
        feedDialog = new ShareDialog(activity);
        feedDialog.registerCallback(callbackManager, new FacebookCallback<String>() {
            public void onSuccess(String postId) {
                Native.nativeFBPublishCB(1);
            }

            public void onCancel() {
                Native.nativeFBPublishCB(0);
            }
        });
        gameRequestDialog = new GameRequestDialog(activity);
        gameRequestDialog.registerCallback(callbackManager, new FacebookCallback<String>() {
            public void onSuccess(String requestId) {
                Native.nativeFBInviteFriendsCB(1, requestId.getBytes());
            }

            public void onCancel() {
                Native.nativeFBInviteFriendsCB(0, null);
            }
        });
        linkDialog = new MessageDialog(activity);
    }

    /**
     * List order is message, uids, data; shareMessage reads only the first two entries.
     */
    static public void fbInviteFriends(String message, String uids, String data) {
        ArrayList list = new ArrayList();
        list.add(message == null ? "" : message);
        list.add(uids == null ? "" : uids);
        list.add(data == null ? "" : data);

        Main.fb.sendMessage(4, list);
    }

    static public void fbLogin() {
        Main.fb.sendMessage(0, null);
    }

    /**
     * The search type is sent as a string and is only logged by findFriends.
     */
    static public void fbFindFriends(int searchType) {
        Main.fb.sendMessage(3, "" + searchType);
    }

    static public void fbLogout() {
        Main.fb.sendMessage(2, null);
    }

    static public void fbFindMe() {
        Main.fb.sendMessage(1, null);
    }

    /**
     * Reads the cached token directly on the caller's thread without posting a message; it is true
     * whenever the token tracker last reported a non-null token.
     */
    static public boolean fbIsLogin() {
        return Main.fb.accessToken != null;
    }

    /**
     * List order is name, caption, description, link, picture; publishFeed skips index 1.
     */
    static public void fbPublish(String name, String caption, String description, String link, String picture) {
        ArrayList list = new ArrayList();
        list.add(name == null ? "" : name);
        list.add(caption == null ? "" : caption);
        list.add(description == null ? "" : description);
        list.add(link == null ? "" : link);
        list.add(picture == null ? "" : picture);

        Main.fb.sendMessage(5, list);
    }

    static public void fbMessageFirends(String message) {
        ArrayList list = new ArrayList();
        list.add(message == null ? "" : message);

        Main.fb.sendMessage(6, list);
    }

    /**
     * Ends both trackers, so the cached token and profile stop updating afterwards.
     */
    public void stopTracking() {
        accessTokenTracker.stopTracking();
        profileTracker.stopTracking();
    }

    /**
     * Must be called from the activity's onActivityResult; otherwise login and dialog results
     * never reach the registered callbacks.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Requests the friend list in one GET page capped at 5000 entries. On success it sends Native
     * the count plus comma-joined ids and names, so two friends give 2, "11,22" and "Ann,Bo".
     */
    void findFriends(Object o) {
        Log.e("mylog-fb","findFriends searchType = "+o);

		/* make the API call */
        Bundle fields = new Bundle();
        fields.putString("fields", "id, name, first_name, installed");
        fields.putInt("limit", 5000);
        
        new GraphRequest(accessToken,
                "/me/friends",
                fields,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
						/* handle the result */
                        Log.e("mylog-fb","response["+response.toString()+"]");
                        // A failed request has no JSON object.
                        if (response.getJSONObject() == null) {
                            return;
                        }
                        try {
                            JSONArray dataArray = response.getJSONObject().getJSONArray("data");
                            Log.e("mylog-fb","dataArray.length()="+dataArray.length());
                            ArrayList<String> ids = new ArrayList<String>();
                            ArrayList<String> names = new ArrayList<String>();

                            for(int i=0; i<dataArray.length(); ++i) {
                                JSONObject obj = dataArray.getJSONObject(i);
                                // getString throws when a key is missing, so every entry needs id,
                                // name, first_name and installed; otherwise the catch drops the
                                // whole result without a callback.
                                Log.e("mylog-fb","["+i+"] : id["+obj.getString("id")+"] name["+obj.getString("name")+"] first_name["+obj.getString("first_name")+"] installed["+obj.getString("installed")+"]");
                                ids.add(obj.getString("id"));
                                names.add(obj.getString("name"));
                            }
                            Native.nativeFBFindFriendsCB(dataArray.length(), String.join(",", ids).getBytes(), String.join(",", names).getBytes());
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
        ).executeAsync();

    }

    /**
     * Holds FB weakly so queued messages do not keep it alive; messages arriving after collection
     * are ignored.
     */
    static class FBHandler extends Handler {
        WeakReference<FB> ref;

        FBHandler(FB fb) {
            ref = new WeakReference<FB>(fb);
        }

        @Override
        public void handleMessage(Message msg) {
            FB fb = ref.get();
            if(fb!=null) {
                fb.dispatchMessage(msg);
            }
        }

    };

    public void sendMessage(int _what, Object o) {
        Message m = new Message();
        m.what = _what;
        m.obj = o;
        handler.sendMessage(m);
    }

    /**
     * Runs on the handler's thread; codes 0–6 match the static entry points: login, findMe,
     * logout, findFriends, invite, publish, link.
     */
    public void dispatchMessage(Message m) {
        switch(m.what) {
            case 0:
                login();
                break;
            case 1:
                findMe();
                break;
            case 2:
                logout();
                break;
            case 3:
                findFriends(m.obj);
                break;
            case 4:
                shareMessage(m.obj);
                break;
            case 5:
                publishFeed(m.obj);
                break;
            case 6:
                shareLink(m.obj);
                break;
            default:
                break;
        }
    }

    /**
     * When the share dialog cannot show link content, it reports 0 at once and opens nothing.
     * Otherwise empty link or picture strings are still parsed into Uris, and the result comes
     * back through feedDialog's callback.
     */
    void publishFeed(Object o) {
        if (!ShareDialog.canShow(ShareLinkContent.class)) {
            Native.nativeFBPublishCB(0);
            return;
        }
        ArrayList list = (ArrayList) o;
        String name = (String) list.get(0);
        String description = (String) list.get(2);
        String link = (String) list.get(3);
        String picture = (String) list.get(4);
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(name)
                .setContentDescription(description)
                .setContentUrl(Uri.parse(link))
                .setImageUrl(Uri.parse(picture))
                .build();
        feedDialog.show(content, ShareDialog.Mode.FEED);
    }

    /**
     * Asks for profile, email and friends read permissions; the outcome arrives through
     * callbackManager and is reported by nativeFBLoginCB.
     */
    void login() {
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email", "user_friends"));
    }

    void logout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Sends uids to setTo exactly as given; the request id or a cancel reaches Native through
     * gameRequestDialog's callback.
     */
    void shareMessage(Object o) {
        ArrayList list = (ArrayList)o;
        String message = (String)list.get(0);
        String uids = (String)list.get(1);

        GameRequestContent content = new GameRequestContent.Builder()
                .setMessage(message)
                .setTo(uids)
                .build();
        gameRequestDialog.show(content);
    }

    /**
     * With no cached profile, it reports three nulls. Otherwise the third value is the bytes of
     * the literal word "email", not an address.
     */
    void findMe() {
        if( profile == null) {
            Native.nativeFBFindMeCB(null, null, null);
            return;
        }

        Native.nativeFBFindMeCB(profile.getId().getBytes(),
                profile.getName().getBytes(),
                "email".getBytes());
    }

    /**
     * linkDialog has no registered callback, so neither a failed canShow check nor the dialog's
     * result is reported back.
     */
    void shareLink(Object o) {
        ArrayList list = (ArrayList)o;
        String url = (String)list.get(0);
        if (!MessageDialog.canShow(ShareLinkContent.class)) {
            return;
        }

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build();

        linkDialog.show(content);
    }
}
