package stubserver;

import java.io.IOException;
import java.util.Map;

import static stubserver.StubServer.fields;
import static stubserver.StubServer.read;

/** Stand-in constellation server (constellation.example): the day's data of a sign from data/constellation/<sign>.txt. */
class ConstellationRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		if (!host.equals("constellation.example") || !path.endsWith("/Constellation.aspx")) {
			return null;
		}
		Map<String, String> f = fields(read("constellation", q.getOrDefault("star", "")));
		if (f.isEmpty()) {
			return null;
		}
		return String.join("|", f.get("overall"), f.get("love"), f.get("money"), f.get("work"), f.get("health"),
				f.get("number"), f.get("color"), f.get("match"));
	}
}
