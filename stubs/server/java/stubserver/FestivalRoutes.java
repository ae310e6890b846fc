package stubserver;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static stubserver.StubServer.DATA;
import static stubserver.StubServer.escape;
import static stubserver.StubServer.fields;
import static stubserver.StubServer.read;

/** Stand-in festival-activity list (gamma.example) and app-update (update.example) servers, from data/festival and data/update. */
class FestivalRoutes {
	private static final DateTimeFormatter END = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (host.equals("gamma.example") && path.equals("/tuiguang/dataapi.aspx")) {
			return festivals(host);
		}
		if (host.equals("gamma.example") && name.endsWith(".html")) {
			Map<String, String> f = fields(read("festival", name.replace(".html", "")));
			return f.isEmpty() ? null : "<html><body><h1>" + escape(f.get("sTitle")) + "</h1><p>" + escape(f.get("abstract")) + "</p></body></html>";
		}
		if (host.equals("update.example") && path.equals("/android/update.aspx")) {
			Map<String, String> u = fields(read("update", "update"));
			return "{\"versionCode\":\"" + u.get("versionCode") + "\",\"versionName\":\"" + u.get("versionName") + "\",\"description\":\""
					+ u.get("description") + "\",\"url\":\"http://update.example/android/" + u.get("apk") + "\"}";
		}
		File file = new File(new File(DATA, host.equals("gamma.example") ? "festival" : "update"), name);
		return (host.equals("gamma.example") || host.equals("update.example")) && !name.endsWith(".txt") && file.isFile() ? file : null;
	}

	/** Every activity file whose endTime has not passed as one JSON object; Qudao and skey are the comma lists as arrays, images and url served here. */
	private static String festivals(String host) throws IOException {
		StringBuilder sb = new StringBuilder("[");
		File[] files = new File(DATA, "festival").listFiles((d, n) -> n.endsWith(".txt"));
		java.util.Arrays.sort(files);
		for (File file : files) {
			String id = file.getName().replace(".txt", "");
			Map<String, String> f = fields(read("festival", id));
			if (LocalDateTime.parse(f.get("endTime"), END).isBefore(LocalDateTime.now())) {
				continue;
			}
			sb.append(sb.length() > 1 ? "," : "").append("{\"sTitle\":\"").append(f.get("sTitle")).append("\",\"abstract\":\"").append(f.get("abstract"))
					.append("\",\"Award\":").append(f.get("Award")).append(",\"endTime\":\"").append(f.get("endTime"))
					.append("\",\"sCoverImg\":\"http://").append(host).append("/tuiguang/").append(f.get("sCoverImg"))
					.append("\",\"indeximg\":\"http://").append(host).append("/tuiguang/").append(f.get("indeximg"))
					.append("\",\"url\":\"http://").append(host).append("/tuiguang/").append(id).append(".html")
					.append("\",\"Qudao\":[\"").append(f.get("Qudao").replace(",", "\",\"")).append("\"],\"skey\":[\"")
					.append(f.get("skey").replace(",", "\",\"")).append("\"]}");
		}
		return sb.append("]").toString();
	}
}
