package stubserver;

import java.io.IOException;
import java.util.Map;

/** Stand-in ad servers. */
class AdRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		return null;
	}
}
