package biz.gallelor.game;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import biz.gallelor.jeans.sundaeria.tap.dash.Main;

import com.facebook.ab;
import com.facebook.e;
import com.facebook.f;
import com.facebook.h;
import com.facebook.login.m;
import com.facebook.r;
import com.facebook.share.b.g;
import com.facebook.share.c.b;
import com.facebook.share.c.c;
import com.facebook.u;
import com.facebook.v;
import com.facebook.y;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FB {

    Activity activity;
    f callbackManager;
    e accessTokenTracker;
    com.facebook.a_2 accessToken;
    ab profileTracker;
    y profile;
    c feedDialog;
    com.facebook.share.c.a_2 messageDialog;
    b linkDialog;

    FBHandler handler;

    public FB(Activity activity) {
        this.activity = activity;
        handler = new FBHandler(this);
        callbackManager = new f();
        m.a().a(callbackManager, new h<com.facebook.a_2>() {
            public void a(com.facebook.a_2 token) {
                Native.nativeFBLoginCB(1);
            }

            public void a() {
                Native.nativeFBLoginCB(0);
            }
        });
        accessToken = com.facebook.a_2.a();
        profile = y.a();
        accessTokenTracker = new e() {
            protected void a(com.facebook.a_2 old, com.facebook.a_2 current) {
                accessToken = current;
            }
        };
        profileTracker = new ab() {
            protected void b(y old, y current) {
                profile = current;
            }
        };
        feedDialog = new c(activity);
        feedDialog.a(callbackManager, new h<String>() {
            public void a(String postId) {
                Native.nativeFBPublishCB(1);
            }

            public void a() {
                Native.nativeFBPublishCB(0);
            }
        });
        messageDialog = new com.facebook.share.c.a_2(activity);
        messageDialog.a(callbackManager, new h<String>() {
            public void a(String requestId) {
                Native.nativeFBInviteFriendsCB(1, requestId.getBytes());
            }

            public void a() {
                Native.nativeFBInviteFriendsCB(0, null);
            }
        });
        linkDialog = new b(activity);
    }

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

    static public void fbFindFriends(int searchType) {
        Main.fb.sendMessage(3, new String("" + searchType));
    }

    static public void fbLogout() {
        Main.fb.sendMessage(2, null);
    }

    static public void fbFindMe() {
        Main.fb.sendMessage(1, null);
    }

    static public boolean fbIsLogin() {
        return Main.fb.accessToken != null;
    }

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

    public void stopTracking() {
        accessTokenTracker.b();
        profileTracker.a();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.a(requestCode, resultCode, data);
    }

    void findFriends(Object o) {
        Log.e("mylog-fb","findFriends searchType = "+o);

		/* make the API call */
        Bundle fields = new Bundle();
        fields.putString("fields", "id, name, first_name, installed");
        fields.putInt("limit", 5000);
        
        new r(accessToken,
                "/me/friends",
                fields,
                v.GET,
                new r.b() {
                    public void a(u response) {
						/* handle the result */
                        Log.e("mylog-fb","response["+response.toString()+"]");
                        // A failed request has no JSON object.
                        if (response.b() == null) {
                            return;
                        }
                        try {
                            JSONArray dataArray = response.b().getJSONArray("data");
                            Log.e("mylog-fb","dataArray.length()="+dataArray.length());
                            ArrayList<String> ids = new ArrayList<String>();
                            ArrayList<String> names = new ArrayList<String>();

                            for(int i=0; i<dataArray.length(); ++i) {
                                JSONObject obj = dataArray.getJSONObject(i);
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
        ).j();

    }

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

    void publishFeed(Object o) {
        if (!c.a(g.class)) {
            Native.nativeFBPublishCB(0);
            return;
        }
        ArrayList list = (ArrayList) o;
        String name = (String) list.get(0);
        String caption = (String) list.get(2);
        String link = (String) list.get(3);
        String picture = (String) list.get(4);
        g builder = new g.a_2()
                .e(name)
                .d(caption)
                .a(Uri.parse(link))
                .b(Uri.parse(picture))
                .a();
        feedDialog.a( builder, c.c_2.FEED);
    }

    void login() {
        m.a().a(activity, Arrays.asList("public_profile", "email", "user_friends"));
    }

    void logout() {
        m.a().b();
    }

    void shareMessage(Object o) {
        ArrayList list = (ArrayList)o;
        String name = (String)list.get(0);
        String caption = (String)list.get(1);

        com.facebook.share.b.c builder = new com.facebook.share.b.c.b()
                .b(name)
                .a(caption)
                .a();
        messageDialog.a(builder);
    }

    void findMe() {
        if( profile == null) {
            Native.nativeFBFindMeCB(null, null, null);
            return;
        }

        Native.nativeFBFindMeCB(profile.c().getBytes(),
                profile.d().getBytes(),
                "email".getBytes());
    }

    void shareLink(Object o) {
        ArrayList list = (ArrayList)o;
        String url = (String)list.get(0);
        if (!b.a(g.class)) {
            return;
        }

        com.facebook.share.b.g content = new g.a_2()
                .a(Uri.parse(url))
                .a();

        linkDialog.a(content);
    }
}
