package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's servers (weather, living index, suggestions...): one HTTP server on port 80 that
 * the stubs/hosts file points every server name at. Answers are computed from the data files under
 * stubs/server/data, in the formats the app's parsers read. The https names are served on port 443 with the
 * self-signed certificate in stubs/server/stub.p12, which the JVM trusts through stubs/server/trust.p12.
 */
public class StubServer {
	static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
	private static HttpServer http;

	public static void main(String[] args) throws Exception {
		start();
	}

	/** Starts the servers once per JVM; while another run holds the ports, waits for them (up to 2 minutes). */
	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		for (int tries = 0; http == null; tries++) {
			try {
				HttpServer plain = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
				HttpsServer https;
				try {
					https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
				} catch (BindException e) {
					plain.stop(0);
					throw e;
				}
				https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
				for (HttpServer server : new HttpServer[] {plain, https}) {
					server.createContext("/", StubServer::handle);
					// one slow or stalled exchange must not hold up the others
					server.setExecutor(Executors.newCachedThreadPool());
					server.start();
				}
				http = plain;
			} catch (BindException e) {
				if (tries == 120) {
					throw e;
				}
				Thread.sleep(1000);
			}
		}
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(new File(DATA.getParentFile(), "stub.p12"))) {
			keys.load(in, "stubpass".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "stubpass".toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		return ssl;
	}

	private static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		Object body = answer(host, path, q);
		byte[] bytes = body instanceof File ? Files.readAllBytes(((File) body).toPath())
				: (body == null ? "" : (String) body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Each server's routes: the first that knows the host and path answers (a String, or a File sent as it is); null is a 404. */
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		Object body = WeatherRoutes.answer(host, path, q);
		if (body == null) {
			body = FestivalRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = WarnRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = AdRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = QuizRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = SkinRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = AccountRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = SnsRoutes.answer(host, path, q);
		}
		if (body == null) {
			body = ConstellationRoutes.answer(host, path, q);
		}
		return body;
	}

	static String read(String kind, String name) throws IOException {
		File f = new File(new File(DATA, kind), name + ".txt");
		return name.isEmpty() || name.contains("/") || !f.isFile() ? null : new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** Lines of name=value; blank lines and # comments are skipped. */
	static Map<String, String> fields(String text) {
		Map<String, String> m = new LinkedHashMap<>();
		if (text != null) {
			for (String line : text.split("\n")) {
				int eq = line.indexOf('=');
				if (!line.trim().startsWith("#") && eq > 0) {
					m.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
				}
			}
		}
		return m;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw != null) {
			for (String p : raw.split("&")) {
				int eq = p.indexOf('=');
				m.put(URLDecoder.decode(eq < 0 ? p : p.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(p.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return m;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
