package stubserver;

import java.io.IOException;
import java.util.Map;

import static stubserver.StubServer.escape;
import static stubserver.StubServer.read;

/** Stand-in evening warning push servers (alpha.example, beta.example): the city's text from data/warn, or NULL. */
class WarnRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		if (!(host.equals("alpha.example") || host.equals("beta.example")) || !path.contains("WeatherWarn")) {
			return null;
		}
		String warn = read("warn", q.getOrDefault("city", ""));
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><WeatherWarnInfo><WeatherWarn>" + (warn == null ? "NULL" : escape(warn.trim()))
				+ "</WeatherWarn></WeatherWarnInfo>";
	}
}
