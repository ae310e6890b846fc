package stubserver;

import java.io.IOException;
import java.util.Map;

/**
 * Stand-in sign-in APIs: graph.qq.com (user/get_user_info, user/get_info) and api.weibo.com (2/users/show.json)
 * answer the profile of data/sns/qq-OPENID.txt or weibo-UID.txt when the access token is that account's.
 */
class SnsRoutes {
	static Object answer(String host, String path, Map<String, String> q) throws IOException {
		boolean qq = host.equals("graph.qq.com");
		if (!qq && !host.equals("api.weibo.com")) {
			return null;
		}
		String id = q.getOrDefault(qq ? "openid" : "uid", "");
		Map<String, String> a = StubServer.fields(StubServer.read("sns", (qq ? "qq-" : "weibo-") + id));
		if (a.isEmpty() || !a.get("token").equals(q.get("access_token"))) {
			return qq ? "{\"ret\":100016,\"msg\":\"access token check failed\"}" : null;
		}
		if (path.equals("/user/get_user_info") && qq) {
			// Real get_user_info returns many more fields, such as gender and other figureurl
			// sizes; this stub sends only nickname and figureurl_qq_2.
			return "{\"ret\":0,\"msg\":\"\",\"nickname\":\"" + a.get("nickname") + "\",\"figureurl_qq_2\":\"" + a.get("figureurl") + "\"}";
		}
		if (path.equals("/user/get_info") && qq) {
			return "{\"ret\":0,\"data\":{\"name\":\"" + a.get("name") + "\",\"nick\":\"" + a.get("nickname") + "\",\"head\":\"" + a.get("figureurl") + "\"}}";
		}
		if (path.equals("/2/users/show.json") && !qq) {
			return "{\"id\":\"" + id + "\",\"name\":\"" + a.get("name") + "\",\"avatar_large\":\"" + a.get("avatar") + "\",\"profile_image_url\":\"" + a.get("avatar") + "\"}";
		}
		return null;
	}
}
