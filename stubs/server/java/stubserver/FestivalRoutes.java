package stubserver;

import java.io.IOException;
import java.util.Map;

/** Stand-in festival-activity list and app-update servers. */
class FestivalRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		return null;
	}
}
