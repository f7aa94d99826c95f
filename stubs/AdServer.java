/*
 * Stand-in for the ad service (an outside server, not rebuilt here). It listens on this machine
 * only; the game's JVM reaches it through -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the
 * request for the ad host comes here. An ad request gets a small XML answer naming a click-through
 * address and an image that this server serves too: a blank PNG sized for the screen in the
 * request. Each body goes out in one write with its Content-Length. Never part of the MIDlet jar.
 *
 * Run: java AdServer PORT
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class AdServer {

	private static int adCount;

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/simpleM2M/clientRequestAd", AdServer::answerAd);
		server.createContext("/image", AdServer::answerImage);
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("AdServer listening on 127.0.0.1:" + server.getAddress().getPort());
	}

	/** The XML carries '&' as "&amp;", since the game drops the four characters after each '&'. */
	private static void answerAd(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		int ad;
		synchronized (AdServer.class) {
			ad = ++adCount;
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String size = "w=" + query.get("w") + "&amp;h=" + query.get("h");
		String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<tns:Response xmlns:tns=\"urn:ad-stand-in\">\n"
				+ "<tns:Ad>\n"
				+ "<tns:URL>" + host + "/click?ad=" + ad + "&amp;aid=" + query.get("aid") + "</tns:URL>\n"
				+ "<tns:Image>" + host + "/image?ad=" + ad + "&amp;" + size + "</tns:Image>\n"
				+ "</tns:Ad>\n"
				+ "</tns:Response>\n";
		send(exchange, "text/xml", body.getBytes("UTF-8"));
	}

	/** A blank banner, five sixths of the screen wide and an eighth of it high. */
	private static void answerImage(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange);
		BufferedImage image = new BufferedImage(Integer.parseInt(query.get("w")) * 5 / 6,
				Integer.parseInt(query.get("h")) / 8, BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		g.setColor(new Color(0xFFD54F));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, "image/png", png.toByteArray());
	}

	private static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> values = new HashMap<String, String>();
		String query = exchange.getRequestURI().getQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					values.put(pair.substring(0, equals), pair.substring(equals + 1));
				}
			}
		}
		return values;
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
