package stubserver;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.StubServer.escape;
import static stubserver.StubServer.fields;
import static stubserver.StubServer.read;

/**
 * Stand-in account server (account.example): users kept in memory, seeded from stubs/server/data/account (one file
 * of name=value lines a user, pwd as md5); register/userinfo/userlevel store what they get, the rest answer from it.
 */
class AccountRoutes {
	private static final String[] PROFILE = {"nickname=nick", "usersex=sex", "birthday=birth", "xingzuo=xingzuo", "userPic=photo"};
	private static final String[] LEVEL = {"hua", "level", "jy", "cj", "guess", "flowerX", "fcoin"};
	private static Map<String, Map<String, String>> users;

	static synchronized Object answer(String host, String path, Map<String, String> q) throws IOException {
		if (!host.equals("account.example")) {
			return null;
		}
		if (users == null) {
			users = new HashMap<>();
			File[] files = new File(StubServer.DATA, "account").listFiles((d, n) -> n.endsWith(".txt"));
			for (File f : files == null ? new File[0] : files) {
				Map<String, String> u = fields(read("account", f.getName().replaceFirst("\\.txt$", "")));
				users.put(u.get("name"), u);
			}
		}
		String name = q.getOrDefault("name", "");
		Map<String, String> user = users.get(q.containsKey("usid") ? q.get("usid") : name);
		if (user == null && !"0".equals(q.getOrDefault("mark", "0")) && !q.getOrDefault("usid", "").isEmpty()) {
			user = new HashMap<>(Map.of("name", q.get("usid")));
			users.put(q.get("usid"), user);
		}
		switch (path) {
		case "/register.aspx":
			if (name.isEmpty() || q.getOrDefault("pwd", "").isEmpty()) {
				return "0";
			}
			if (user != null) {
				return "2";
			}
			if (nickTaken(q.get("nick"), null)) {
				return "4";
			}
			users.put(name, new HashMap<>(Map.of("name", name, "nick", q.getOrDefault("nick", ""), "pwd", q.get("pwd"))));
			return "1";
		case "/login.aspx":
			return user != null && q.getOrDefault("pwd", "").equalsIgnoreCase(user.get("pwd")) ? "1" : "0";
		case "/findpwd.aspx":
			return user != null ? "1" : "2";
		case "/userinfo.aspx":
			if (user == null) {
				return "0";
			}
			if (nickTaken(q.get("nick"), user)) {
				return "3";
			}
			for (String p : PROFILE) {
				String key = p.substring(p.indexOf('=') + 1);
				if (q.containsKey(key)) {
					user.put(key, q.get(key));
				}
			}
			return "1";
		case "/userlevel.aspx":
			if (user == null) {
				return "0";
			}
			for (String key : LEVEL) {
				user.put(key, q.get(key));
			}
			return "1";
		case "/getUserInfo.aspx":
			if (user == null) {
				return "none";
			}
			Map<String, String> profile = new LinkedHashMap<>();
			for (String p : PROFILE) {
				profile.put(p.substring(0, p.indexOf('=')), user.get(p.substring(p.indexOf('=') + 1)));
			}
			return xml(profile);
		case "/getUserData.aspx":
			if (user == null || user.get("level") == null) {
				return user == null ? "none" : "0";
			}
			Map<String, String> data = new LinkedHashMap<>();
			String[] flowers = user.getOrDefault("hua", "").split("-"), achieved = user.getOrDefault("cj", "").split("-");
			for (int i = 0; i < 18; i++) {
				data.put("flower" + (i + 1), i < flowers.length && !flowers[i].isEmpty() ? flowers[i] : "n");
			}
			for (int i = 0; i < 28; i++) {
				data.put("achieve" + (i + 1), i < achieved.length && !achieved[i].isEmpty() ? achieved[i] : "0");
			}
			data.put("userLevel", user.get("level"));
			data.put("experience", user.get("jy"));
			data.put("guess", user.get("guess"));
			data.put("flowerX", user.get("flowerX"));
			data.put("fcoin", user.get("fcoin"));
			return xml(data);
		}
		return null;
	}

	private static boolean nickTaken(String nick, Map<String, String> self) {
		return nick != null && users.values().stream().anyMatch(u -> u != self && nick.equals(u.get("nick")));
	}

	private static String xml(Map<String, String> values) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<DATA>\n<ROOT>");
		for (Map.Entry<String, String> e : values.entrySet()) {
			if (e.getValue() != null && !e.getValue().isEmpty()) {
				sb.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
			}
		}
		return sb.append("</ROOT>\n</DATA>").toString();
	}
}
