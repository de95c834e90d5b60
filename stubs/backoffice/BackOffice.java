/*
 * Stand-in for the app's back office, which lives on fixed .example hosts that can't be reached
 * here: a small HTTP server on a free loopback port, reached through the JVM's http.proxyHost and
 * http.proxyPort, so the app's URLs stay as written. It answers by path, whatever the host:
 *   .../ws/RandomAds.php         the ad service: <ads><banner>IMAGE-URL</banner><link>LINK</link></ads>
 *   .../ws/flux-photos.php       RSS of the album folders in stubs/data/photos: the channel's title
 *                                and link, then one <item> a folder
 *   .../ws/flux-wallpapers.php   the same for stubs/data/wallpapers
 *   /data/...png                 the image files those name
 */
package backoffice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.StringJoiner;

public class BackOffice {
	static final File DATA = new File("stubs/data");

	/** Starts the server once for this JVM and points the JVM's HTTP proxy at it. */
	public static synchronized void start() throws IOException {
		if (System.getProperty("http.proxyPort") != null)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", BackOffice::answer);
		server.start();
		System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	static void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/data/";
		File file = new File(DATA, path.replaceFirst("^/data/", ""));
		if (path.endsWith("/ws/RandomAds.php"))
			send(exchange, "text/xml", ("<ads><banner>" + base + "ads/banner.png</banner>"
					+ "<link>http://www.shop.example/offer</link></ads>").getBytes(StandardCharsets.UTF_8));
		else if (path.endsWith("/ws/flux-photos.php"))
			send(exchange, "text/xml", feed(base, "photos"));
		else if (path.endsWith("/ws/flux-wallpapers.php"))
			send(exchange, "text/xml", feed(base, "wallpapers"));
		else if (path.startsWith("/data/") && path.endsWith(".png") && !path.contains("..") && file.isFile())
			send(exchange, "image/png", Files.readAllBytes(file.toPath()));
		else
			send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
	}

	/** The channel's title and link, then one <item> an album folder, its images in name order. */
	static byte[] feed(String base, String kind) {
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><rss><channel>")
				.append("<title>").append(kind).append("</title><link>").append(base).append("</link>");
		File[] albums = new File(DATA, kind).listFiles(File::isDirectory);
		Arrays.sort(albums);
		for (File album : albums) {
			String[] names = album.list((dir, name) -> name.endsWith(".png"));
			Arrays.sort(names);
			String folder = base + kind + "/" + album.getName() + "/";
			StringJoiner images = new StringJoiner(";");
			for (String name : names)
				images.add(folder + name);
			rss.append("<item><title>").append(album.getName()).append("</title>")
					.append("<vignette>").append(folder).append(names[0]).append("</vignette>")
					.append("<image>").append(images).append("</image>")
					.append("<link>").append(folder).append("</link></item>");
		}
		return rss.append("</channel></rss>").toString().getBytes(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		send(exchange, 200, type, body);
	}

	static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
