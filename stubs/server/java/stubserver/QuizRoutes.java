package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Stand-in quiz server: the question count, question XMLs and pictures from data/quiz (questions.txt: id=hint|keys|answer; picture <id>.png). */
class QuizRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		if (!host.equals("quiz.example")) {
			return null;
		}
		Map<String, String> questions = StubServer.fields(StubServer.read("quiz", "questions"));
		if (path.equals("/weather/total/xmlRecord.xml")) {
			int last = -1;
			for (String id : questions.keySet()) {
				last = Math.max(last, Integer.parseInt(id));
			}
			return "<xmlRecord><KeJianNum>" + last + "</KeJianNum></xmlRecord>";
		}
		Matcher m = Pattern.compile("/weather/(?:title/guess_(\\d+)\\.xml|pic/guess_(\\d+)\\.png)").matcher(path);
		if (!m.matches() || !questions.containsKey(m.group(1) == null ? m.group(2) : m.group(1))) {
			return null;
		}
		if (m.group(2) != null) {
			return new File(new File(StubServer.DATA, "quiz"), m.group(2) + ".png");
		}
		String[] f = StubServer.escape(questions.get(m.group(1))).split("\\|");
		return "<Question><id>" + m.group(1) + "</id><hint>" + f[0] + "</hint><option>" + f[1] + "</option><answer>" + f[2]
				+ "</answer><image>guess_" + m.group(1) + ".png</image></Question>";
	}
}
