/*
 * Streams XML events to native code through nativeXMLParserCB. The source is either a string,
 * parsed on the caller's thread, or a URL, fetched and parsed on a new thread. Both paths share
 * run, which reports START_DOCUMENT, each START_TAG and END_TAG with its name, each TEXT with the
 * most recent start-tag name, and finally END_DOCUMENT. Errors are only logged, and an error
 * partway through stops the events without an END_DOCUMENT.
 */
package biz.gallelor.game;

import android.util.Log;

import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XMLParser {
    /**
     * Synchronous: every callback fires on the calling thread before this returns.
     */
    public static void parser(final String data) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new StringReader(data));
            run(parser);
        } catch (Exception e) {
            Log.e("XMLParser", "parser(final String data) exception");
        }

    }

    /**
     * Runs on a new thread, so callbacks arrive off the main thread. A timeout of 0 sets no
     * connect timeout. A failure shows only in the log.
     */
    public static void parser(final String strURL, final int timeout) {
        Thread thread = new Thread() {
            public void run() {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    XmlPullParser parser = factory.newPullParser();
                    URL url = new URL(strURL);
                    URLConnection conn = url.openConnection();
                    if (timeout != 0) {
                        conn.setConnectTimeout(timeout);
                    }
                    InputStream in = conn.getInputStream();

                    parser.setInput(in, "utf-8");
                    XMLParser.run(parser);
                    in.close();
                } catch (Exception e) {
                    Log.e("XMLParser", "parser(final String strURL, final int timeout) exception");
                }

            }
        };
        thread.start();
    }

    private static void run(XmlPullParser parser) {
        try {
            // Holds the last start-tag name, not the enclosing one: in "<a><b/>x</a>" the text x
            // is reported with tag b.
            byte[] tagName = null;
            int evt;
            for (evt = parser.getEventType(); evt != XmlPullParser.END_DOCUMENT; evt = parser.next()) {
                switch (evt) {
                    case XmlPullParser.START_DOCUMENT:
                        Native.nativeXMLParserCB(XmlPullParser.START_DOCUMENT, null, null);
                        break;
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName().getBytes();
                        Native.nativeXMLParserCB(XmlPullParser.START_TAG, tagName, null);
                        break;
                    case XmlPullParser.TEXT:
                        // Text bytes use the platform default charset, and whitespace between tags
                        // can also arrive as TEXT.
                        Native.nativeXMLParserCB(XmlPullParser.TEXT, tagName, parser.getText().getBytes());
                        break;
                    case XmlPullParser.END_TAG:
                        Native.nativeXMLParserCB(XmlPullParser.END_TAG, parser.getName().getBytes(), null);
                        break;
                }
            }

            // Sent only when the loop reaches END_DOCUMENT without an exception.
            Native.nativeXMLParserCB(XmlPullParser.END_DOCUMENT, null, null);
        } catch (Exception e) {
            Log.e("XMLParser", "run(XmlPullParser parser)  exception");
        }

    }
}
