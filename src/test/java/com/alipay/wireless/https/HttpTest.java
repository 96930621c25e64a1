/*
 * Runs a JDK HttpServer on a free local port and calls both HTTP helpers against it, checking
 * plain and gzip transfers and the error codes carried by NetErrorException. The server echoes the
 * request method, a space and the body it received, so each expected string shows what was sent.
 */
package com.alipay.wireless.https;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.wireless.exception.NetErrorException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

@RunWith(RobolectricTestRunner.class)
public class HttpTest {

	private HttpServer server;
	private String url;

	/**
	 * Answers the method and the request body. "?zipped" gunzips a posted body and gzips the
	 * answer, as does an Accept-Encoding of gzip; "?missing" answers 404.
	 */
	@Before
	public void startServer() throws Exception {
		// Port 0 asks the system for a free port, which the url then reads back from the bound
		// address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/pay";
	}

	private void answer(HttpExchange ex) throws java.io.IOException {
		// String.valueOf turns a missing query into the text "null", so contains never sees a
		// null.
		String query = String.valueOf(ex.getRequestURI().getQuery());
		if (query.contains("missing")) {
			// A length of -1 sends the status with no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		boolean zipped = query.contains("zipped");
		boolean post = "POST".equals(ex.getRequestMethod());
		// A posted body is gunzipped only for ?zipped; a GET has no body to unzip.
		InputStream in = zipped && post ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody();
		byte[] body = (ex.getRequestMethod() + " " + new String(in.readAllBytes(), UTF_8)).getBytes(UTF_8);
		// The answer is gzipped either by the query or by the request header, so clients meet gzip
		// on both paths.
		if (zipped || "gzip".equals(ex.getRequestHeaders().getFirst("Accept-Encoding"))) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (GZIPOutputStream gzip = new GZIPOutputStream(bytes)) {
				gzip.write(body);
			}
			body = bytes.toByteArray();
			ex.getResponseHeaders().set("Content-Encoding", "gzip");
		}
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		// The length is that of the bytes actually sent, after any gzip.
		ex.sendResponseHeaders(200, body.length);
		ex.getResponseBody().write(body);
		ex.close();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private interface Call {
		Object run() throws NetErrorException;
	}

	/**
	 * Passes only when the call throws NetErrorException with the given code; a normal return
	 * fails the test.
	 */
	private static void assertNetError(int code, Call call) {
		try {
			call.run();
			fail("no NetErrorException");
		} catch (NetErrorException e) {
			assertEquals(code, e.getErrorCode());
		}
	}

	@Test
	public void httpClientUtilGetsAndPostsPlainAndGzip() throws Exception {
		// A GET has an empty body, so the echo is "GET " with a trailing space. Both values of the
		// flag must give that same text.
		assertEquals("GET ", HttpClientUtil.get(url, false));
		assertEquals("GET ", HttpClientUtil.get(url, true));
		assertEquals("POST a=1", HttpClientUtil.post(url, "a=1", false));
		assertEquals("POST a=1", HttpClientUtil.post(url, "a=1", true));
		// Non-ASCII form text must come back unchanged through UTF-8.
		assertEquals("POST 名=支付", HttpClientUtil.post(url, "名=支付", false));
		// A 404 answer maps to error code 1.
		assertNetError(1, () -> HttpClientUtil.get(url + "?missing", false));
	}

	@Test
	public void httpVisitConnectionDownloadsAndUploadsPlainAndGzip() throws Exception {
		assertEquals("GET ", new String(new HttpVisitConnection().downloadData(url), UTF_8));
		assertEquals("GET ", new String(new HttpVisitConnection(true).downloadData(url + "?zipped"), UTF_8));
		assertEquals("POST plain", new String(new HttpVisitConnection().uploadData(url, "plain".getBytes(UTF_8)), UTF_8));
		// With gzip on, the upload must be sent gzipped, because for ?zipped the server gunzips
		// posted bodies and would fail on plain bytes.
		assertEquals("POST zipped", new String(
				new HttpVisitConnection(true).uploadData(url + "?zipped", "zipped".getBytes(UTF_8)), UTF_8));
		assertNetError(1, () -> new HttpVisitConnection().downloadData(url + "?missing"));
	}

	@Test
	public void aProxyWithoutAPortIsANetError() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		try {
			// With http.proxyHost set and no proxy port, the upload must end in a
			// NetErrorException whose code is still the unset 0.
			assertNetError(0, () -> new HttpVisitConnection().uploadData(url, new byte[] { 1 }));
		} finally {
			// Cleared in finally so the property does not reach other tests in the same JVM.
			System.clearProperty("http.proxyHost");
		}
	}
}
