// 后台替身（backend stand-in）的登录会话：登录时发 saltkey、auth、PHPSESSID 三个 Cookie，之后凭 Cookie 认人。
package backend;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Session {
	private static final SecureRandom RANDOM = new SecureRandom();

	public final String saltkey;
	public final String auth;
	public final String sid;
	public final String uid;

	private Session(String uid) {
		this.uid = uid;
		// 只用十六进制字符：应用按 Set-Cookie 头里是否含 "auth"/"saltkey" 等字样来分辨 Cookie。
		this.saltkey = token(8);
		this.auth = token(24);
		this.sid = token(16);
	}

	public static String token(int bytes) {
		byte[] b = new byte[bytes];
		RANDOM.nextBytes(b);
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			s.append(String.format("%02x", x & 0xff));
		}
		return s.toString();
	}

	/** 全部会话（随状态一起重置）。 */
	public static final class Table {
		private final List<Session> all = new ArrayList<Session>();

		/** 为 user 建会话，并在 reply 上设置三个 Cookie。 */
		public synchronized Session login(Map<String, Object> user, Reply reply) {
			Session s = new Session(String.valueOf(user.get("uid")));
			all.add(s);
			reply.cookie("saltkey", s.saltkey).cookie("auth", s.auth).cookie("PHPSESSID", s.sid);
			return s;
		}

		public synchronized Session find(String saltkey, String auth) {
			if (saltkey == null || auth == null) {
				return null;
			}
			for (Session s : all) {
				if (s.saltkey.equals(saltkey) && s.auth.equals(auth)) {
					return s;
				}
			}
			return null;
		}

		public synchronized void logout(Session s) {
			all.remove(s);
		}

		synchronized void clear() {
			all.clear();
		}
	}
}
