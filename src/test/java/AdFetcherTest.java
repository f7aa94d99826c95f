/*
 * Checks AdFetcher's key-bounded text extraction and its network fetch. The first two tests call
 * extractBetween directly. The third boots MicroEmulator through Phone.freshStore and points the
 * JVM's http.proxyPort at a one-connection loopback socket. A thread there sends the answer in two
 * writes, so fetchAd must keep reading past the first part, and it must turn "&amp;" back into
 * "&".
 */
import static org.junit.Assert.assertEquals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class AdFetcherTest {

	@Test
	public void extractBetweenTakesTheTextBetweenTheKeys() {
		assertEquals("http://ads/click?ad=1&w=360", AdFetcher.extractBetween(
				"<tns:Ad><tns:URL>http://ads/click?ad=1&w=360</tns:URL></tns:Ad>", "<tns:URL>", "</tns:URL>"));
	}

	@Test
	public void extractBetweenGivesEmptyTextWhenTheKeysAreMissing() {
		// An empty input, with neither key found, gives "" rather than null or an exception.
		assertEquals("", AdFetcher.extractBetween("", "<tns:URL>", "</tns:URL>"));
	}

	/** The answer comes in two parts, as over a slow network; the proxy here sends it. */
	@Test
	public void fetchAdReadsAnAnswerThatArrivesInParts() throws Exception {
		// MicroEmulator, once started, serves the Connector that the fetch goes through.
		Phone.freshStore();
		// Port 0 lets the system pick a free port, and the listener is reachable only on loopback.
		ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Thread answer = new Thread(() -> {
			try (Socket socket = proxy.accept()) {
				BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
				// Skips request header lines up to the blank line that ends them; the body is sent
				// only after that.
				while (!request.readLine().isEmpty()) {
				}
				String body = "<tns:URL>http://ads/click?ad=1&amp;w=360</tns:URL>";
				OutputStream out = socket.getOutputStream();
				// Content-Length counts the whole body, one byte per character in ISO-8859-1, but
				// only its first 20 characters go out now.
				out.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body.substring(0, 20))
						.getBytes("ISO-8859-1"));
				out.flush();
				// The pause makes the first part arrive on its own before the rest.
				Thread.sleep(300);
				out.write(body.substring(20).getBytes("ISO-8859-1"));
				out.flush();
			} catch (Exception e) {
			}
		});
		// Keeps the port that Phone.serveAds set and restores it in finally, so later tests still
		// reach the ad server.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
		try {
			answer.start();
			assertEquals("<tns:URL>http://ads/click?ad=1&w=360</tns:URL>", new AdFetcher().fetchAd(360, 640));
		} finally {
			System.setProperty("http.proxyPort", port);
			proxy.close();
		}
	}
}
