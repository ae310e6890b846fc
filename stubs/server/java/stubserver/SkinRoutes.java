package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/** Stand-in widget-skin server (https): the list from data/skins/skins.txt (package_name=name), each skin's <package>.png preview and <package>.apk beside it. */
class SkinRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		if (!host.equals("update.skins.example") || !path.startsWith("/WeatherSkin/")) {
			return null;
		}
		if (path.equals("/WeatherSkin/skin.aspx")) {
			String base = "https://update.skins.example/WeatherSkin/";
			StringBuilder json = new StringBuilder();
			for (Map.Entry<String, String> e : StubServer.fields(StubServer.read("skins", "skins")).entrySet()) {
				json.append(json.length() == 0 ? "[" : ",").append("{\"name\":\"").append(e.getValue()).append("\",\"package_name\":\"")
						.append(e.getKey()).append("\",\"preview_url\":\"").append(base).append(e.getKey()).append(".png\",\"download_url\":\"")
						.append(base).append(e.getKey()).append(".apk\"}");
			}
			return json.length() == 0 ? "[]" : json.append("]").toString();
		}
		File f = new File(new File(StubServer.DATA, "skins"), path.substring("/WeatherSkin/".length()));
		return f.isFile() && f.getName().matches("[\\w.]+\\.(png|apk)") ? f : null;
	}
}
