// 后台替身（backend stand-in）收到的一次请求：路径、查询串与表单参数、Cookie、会话里的用户。
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class Request {
	public final String method;
	/** 路径，开头多余的斜杠已合并（"//index.php" 记为 "/index.php"）。 */
	public final String path;
	public final Map<String, String> query;
	public final Map<String, String> form;
	public final Map<String, String> cookies = new LinkedHashMap<String, String>();
	public final byte[] body;
	public final Store store;

	/** headers 的键为小写。 */
	Request(String method, String target, Map<String, String> headers, byte[] body, Store store) {
		this.method = method;
		this.body = body;
		this.store = store;
		int q = target.indexOf('?');
		String p = q < 0 ? target : target.substring(0, q);
		this.path = p.replaceAll("^/+", "/");
		this.query = decode(q < 0 ? "" : target.substring(q + 1));
		String type = headers.getOrDefault("content-type", "");
		this.form = type.startsWith("application/x-www-form-urlencoded")
				? decode(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>();
		String cookie = headers.get("cookie");
		if (cookie != null) {
			for (String part : cookie.split(";")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
				}
			}
		}
	}

	private static Map<String, String> decode(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	/** 参数：先看表单，再看查询串；都没有时为 null。 */
	public String p(String name) {
		String v = form.get(name);
		return v != null ? v : query.get(name);
	}

	/** 参数，缺或空时给 def。 */
	public String p(String name, String def) {
		String v = p(name);
		return v == null || v.isEmpty() ? def : v;
	}

	/** 整数参数（页码等），缺或不是数字时给 def。 */
	public int num(String name, int def) {
		try {
			return Integer.parseInt(p(name, "").trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** 表单数组 name[0], name[1], …，按下标排序。 */
	public List<String> arr(String name) {
		TreeMap<Integer, String> t = new TreeMap<Integer, String>();
		Map<String, String> all = new LinkedHashMap<String, String>(query);
		all.putAll(form);
		String prefix = name + "[";
		for (Map.Entry<String, String> e : all.entrySet()) {
			String k = e.getKey();
			if (k.startsWith(prefix) && k.endsWith("]")) {
				try {
					t.put(Integer.valueOf(k.substring(prefix.length(), k.length() - 1)), e.getValue());
				} catch (NumberFormatException ignored) {
					// 非数字下标不算数组成员
				}
			}
		}
		return new ArrayList<String>(t.values());
	}

	/** 第一个缺失或为空的必填参数名；都在时为 null。 */
	public String missing(String... names) {
		for (String n : names) {
			String v = p(n);
			if (v == null || v.trim().isEmpty()) {
				return n;
			}
		}
		return null;
	}

	/** 由 Cookie 里的 saltkey/auth 找到的会话；未登录为 null。 */
	public Session session() {
		return store.sessions.find(cookies.get("saltkey"), cookies.get("auth"));
	}

	/** 已登录的用户（种子 users 表中的一行）；未登录为 null。 */
	public Map<String, Object> user() {
		Session s = session();
		return s == null ? null : store.find("users", "uid", s.uid);
	}

	/** 已登录的用户；未登录时抛出 Reply.Early，答 Reply.needLogin()。 */
	public Map<String, Object> me() {
		Map<String, Object> u = user();
		if (u == null) {
			throw new Reply.Early(Reply.needLogin());
		}
		return u;
	}

	/** 当前小区：登录用户的 vid，否则 Cookie logout_village_id，否则第一个开通的小区。 */
	public Map<String, Object> village() {
		Map<String, Object> u = user();
		Object vid = u != null ? u.get("vid") : cookies.get("logout_village_id");
		Map<String, Object> v = vid == null ? null : store.find("villages", "vid", vid);
		return v != null ? v : store.find("villages", "is_open", "1");
	}

	@Override
	public String toString() {
		return method + " " + path + (query.isEmpty() ? "" : " " + query) + (form.isEmpty() ? "" : " " + form);
	}
}
