/*
 * Performs one HTTP request per call on its own thread and hands the whole response body to native
 * code through nativeNetCB. A non-null params is sent as the POST body, encoded with the platform
 * default charset, while null params makes a GET. Each path ends in a callback, which is null when
 * the request throws or the response has no entity. The callback runs on the worker thread, so
 * concurrent requests may complete in any order.
 */
package biz.gallelor.game;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class Net {
    public static void _netRequest(String URL, String params) {
        byte[] param = null;

        try {
            if (params != null) {
                param = params.getBytes();
            }

            if (param != null) {
                HttpPost request = new HttpPost(URL);
                request.setEntity(new ByteArrayEntity(param));
                request.setParams(new BasicHttpParams());
                HttpClient client = new DefaultHttpClient();
                // The 10-second connect timeout applies to POST only; the GET client keeps the
                // library default.
                HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
                HttpResponse response = client.execute(request);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    Native.nativeNetCB(EntityUtils.toByteArray(entity));
                    return;
                }
            } else {
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(URL);
                HttpResponse response = client.execute(request);
                HttpEntity entity = response.getEntity();
                if (entity != null) {
                    Native.nativeNetCB(EntityUtils.toByteArray(entity));
                    return;
                }
            }
        } catch (Exception e) {
        }

        // Reached on any exception or a missing entity. HTTP status codes are not checked, so an
        // error response that has a body still delivers that body.
        Native.nativeNetCB(null);
    }

    public static void netRequest(final String URL, final String params) {
        Thread thread = new Thread() {
            public void run() {
                Net._netRequest(URL, params);
            }
        };
        thread.start();
    }
}
