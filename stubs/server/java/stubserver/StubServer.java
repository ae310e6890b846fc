package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the app's servers (weather, living index, suggestions...): one HTTP server on port 80 that
 * the stubs/hosts file points every server name at. Answers are computed from the data files under
 * stubs/server/data, in the formats the app's parsers read.
 */
public class StubServer {
	static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
	private static HttpServer http;

	public static void main(String[] args) throws IOException {
		start();
	}

	/** Starts the server once per JVM; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (http != null) {
			return;
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		http.createContext("/", StubServer::handle);
		http.start();
	}

	private static void handle(HttpExchange ex) throws IOException {
		String host = ex.getRequestHeaders().getFirst("Host");
		host = host == null ? "" : host.replaceFirst(":\\d+$", "");
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = query(ex.getRequestURI().getRawQuery());
		String body = answer(host, path, q);
		byte[] bytes = (body == null ? "" : body).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	static String answer(String host, String path, Map<String, String> q) throws IOException {
		String city = q.getOrDefault("city", "");
		if (path.endsWith("/SixWeather.aspx") || path.endsWith("/AccuWeatherInfo.aspx")) {
			return weather(city);
		}
		if (path.endsWith("/WeatherSuggest.aspx")) {
			return living(city);
		}
		if (host.endsWith("weatherhost.example") && path.contains("WeatherWarnInfo")) {
			String tips = read("tips", city);
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?><WeatherWarnInfo>" + (tips == null ? ""
					: "<WeatherTips>" + escape(tips.trim()) + "</WeatherTips>") + "</WeatherWarnInfo>";
		}
		return null;
	}

	/** A DataSet with one Table of the city's fields; tdtime and intime are today's unless the file gives them. */
	static String weather(String city) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><NewDataSet>");
		Map<String, String> fields = fields(read("weather", city));
		if (!fields.isEmpty()) {
			Date now = new Date();
			fields.putIfAbsent("tdtime", new SimpleDateFormat("yyyy年M月d日").format(now));
			fields.putIfAbsent("intime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
			sb.append("<Table>");
			for (Map.Entry<String, String> e : fields.entrySet()) {
				sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
			}
			sb.append("</Table>");
		}
		return sb.append("</NewDataSet>").toString();
	}

	/** The living index: one element per field; a city without data gets an empty document. */
	static String living(String city) throws IOException {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><WeatherSuggest>");
		for (Map.Entry<String, String> e : fields(read("living", city)).entrySet()) {
			sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
		}
		return sb.append("</WeatherSuggest>").toString();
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
