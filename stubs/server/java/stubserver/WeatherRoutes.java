package stubserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import static stubserver.StubServer.escape;
import static stubserver.StubServer.fields;
import static stubserver.StubServer.read;

/** Stand-in weather, living index and suggestion servers, answering from stubs/server/data/{weather,living,tips}. */
class WeatherRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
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

}
