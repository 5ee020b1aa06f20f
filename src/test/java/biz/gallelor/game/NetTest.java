package biz.gallelor.game;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 12 and 13: HTTP and XML, against a server on this machine. */
public class NetTest extends JobTest {
    HttpServer server;
    String url;

    @Before
    public void serve() throws IOException {
        // Port 0 lets the system pick a free port, and the URL is built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            // For example, a POST of "level=3" to "/" is answered with "POST level=3".
            byte[] answer = exchange.getRequestURI().getPath().equals("/xml") ? "<a><b>hi</b></a>".getBytes(UTF_8)
                    : (exchange.getRequestMethod() + " " + new String(body, UTF_8)).getBytes(UTF_8);
            // The exact content length is sent before the body is written.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void getAndPostGiveTheBodyAndARefusedAddressGivesNull() throws IOException {
        // A body of "null" makes a GET with an empty body, and any other body makes a POST.
        assertEquals(asList("engine: nativeNetCB(GET )"), play("Net.netRequest " + url + "/ null"));
        assertEquals(asList("engine: nativeNetCB(POST level=3)"), play("Net.netRequest " + url + "/ level=3"));
        int closed;
        // Binding and then closing a socket gives a port with no listener, so the request is
        // refused and the engine gets null.
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            closed = socket.getLocalPort();
        }
        assertEquals(asList("engine: nativeNetCB(null)"), play("Net.netRequest http://127.0.0.1:" + closed + "/ null"));
    }

    @Test
    public void xmlFromTextAndFromAUrlWithOrWithoutATimeout() {
        // The codes follow XmlPullParser: 0 start document, 2 start tag, 4 text, 3 end tag, 1 end
        // document.
        java.util.List<String> events = asList("engine: nativeXMLParserCB(0, null, null)", "engine: nativeXMLParserCB(2, a, null)",
                "engine: nativeXMLParserCB(2, b, null)", "engine: nativeXMLParserCB(4, b, hi)", "engine: nativeXMLParserCB(3, b, null)",
                "engine: nativeXMLParserCB(3, a, null)", "engine: nativeXMLParserCB(1, null, null)");
        assertEquals(events, play("XMLParser.parser <a><b>hi</b></a>"));
        // Fetching from the URL, with a timeout of 0 or 2000, gives the same events as parsing the
        // text directly.
        assertEquals(events, play("XMLParser.parser " + url + "/xml 0"));
        assertEquals(events, play("XMLParser.parser " + url + "/xml 2000"));
    }

    @Test
    public void badXmlGivesNoEndEvent() {
        // The mismatched end tag stops parsing after b's start tag, so there is no text, end tag
        // or end document event.
        assertEquals(asList("engine: nativeXMLParserCB(0, null, null)", "engine: nativeXMLParserCB(2, a, null)",
                "engine: nativeXMLParserCB(2, b, null)"), play("XMLParser.parser <a><b></a>"));
    }
}
