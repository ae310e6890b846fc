package stubserver;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in ad servers: ad.adserver.example/ad.aspx lists the ads of data/ads/ads.txt that have started, for the
 * asked city, with their dates filled from day offsets; ad.example/yingyong/adapp.aspx lists data/ads/apps.txt
 * and adreport.aspx counts the reports it gets (REPORTS); /img/NAME serves the images of data/ads.
 */
class AdRoutes {
	static final Map<String, Integer> REPORTS = new ConcurrentHashMap<>();
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("y-M-d-H-m-s");

	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		if (!host.equals("ad.adserver.example") && !host.equals("ad.example")) {
			return null;
		}
		if (path.startsWith("/img/")) {
			File f = new File(new File(StubServer.DATA, "ads"), path.substring(5));
			return path.indexOf('/', 5) < 0 && f.isFile() ? f : null;
		}
		if (path.equals("/ad.aspx")) {
			return ads(host, q.getOrDefault("city", ""));
		}
		if (path.equals("/yingyong/adapp.aspx")) {
			StringBuilder banners = new StringBuilder(), apps = new StringBuilder();
			for (Map<String, String> e : blocks("apps")) {
				boolean banner = "banner".equals(e.get("list"));
				StringBuilder to = banner ? banners : apps;
				to.append(to.length() == 0 ? "" : ",").append("{\"id\":\"").append(e.get("id"))
						.append("\",\"name\":\"").append(e.get("name"))
						.append(banner ? "\",\"title\":\"" + e.get("title") + "\",\"url\":\"" + e.get("url") + "\",\"image\":\""
								: "\",\"describe\":\"" + e.get("describe") + "\",\"icon\":\"")
						.append("http://").append(host).append("/img/").append(e.get(banner ? "image" : "icon"))
						.append("\",\"package\":\"").append(e.get("package"))
						.append("\",\"download_url\":\"http://").append(host).append("/apk/").append(e.get("download")).append("\"}");
			}
			return "{\"bannerlist\":[" + banners + "],\"applist\":[" + apps + "]}";
		}
		if (path.equals("/yingyong/adreport.aspx") && q.containsKey("action") && q.containsKey("uname")) {
			REPORTS.merge(q.get("action"), 1, Integer::sum);
			return "ok";
		}
		return null;
	}

	private static String ads(String host, String city) throws IOException {
		LocalDateTime now = LocalDateTime.now();
		StringBuilder out = new StringBuilder();
		for (Map<String, String> e : blocks("ads")) {
			String only = e.getOrDefault("city", "");
			long start = Long.parseLong(e.get("start"));
			if (start > 0 || !(only.isEmpty() || only.equals(city))) {
				continue;
			}
			out.append(out.length() == 0 ? "" : ",").append("{");
			for (String k : new String[] {"id", "adname", "adsite", "isclick", "clickurl", "show", "showtime", "adinterval"}) {
				out.append("\"").append(k).append("\":\"").append(e.getOrDefault(k, "")).append("\",");
			}
			out.append("\"imgurl\":\"http://").append(host).append("/img/").append(e.get("img"))
					.append("\",\"starttime\":\"").append(now.plusDays(start).format(TIME))
					.append("\",\"endtime\":\"").append(now.plusDays(Long.parseLong(e.get("end"))).format(TIME)).append("\"}");
		}
		return "[" + out + "]";
	}

	/** The blocks (separated by blank lines) of name=value lines in data/ads/NAME.txt. */
	private static List<Map<String, String>> blocks(String name) throws IOException {
		List<Map<String, String>> list = new ArrayList<>();
		String text = StubServer.read("ads", name);
		for (String block : (text == null ? "" : text).split("\n\\s*\n")) {
			Map<String, String> e = StubServer.fields(block);
			if (e.containsKey("id")) {
				list.add(e);
			}
		}
		return list;
	}
}
