// 后台替身（backend stand-in）的路由：/index.php 按查询键 g/c/m 分派（g 缺省为 api），/api/... 等按路径分派，不看主机名。
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Router {
	/** 一个接口：由请求和状态算出应答。 */
	public interface Handler {
		Reply handle(Request q) throws Exception;
	}

	private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
	private final Map<String, Handler> prefixes = new LinkedHashMap<String, Handler>();

	public Router() {
		Admin.register(this);
		Images.register(this);
		AccountRoutes.register(this);
		HomeRoutes.register(this);
		ShopRoutes.register(this);
		OrderRoutes.register(this);
		MapRoutes.register(this);
		ForumRoutes.register(this);
		TuanRoutes.register(this);
		MeRoutes.register(this);
		EventRoutes.register(this);
	}

	/** /index.php?g=api&c=C&m=M */
	public void api(String c, String m, Handler h) {
		gcm("api", c, m, h);
	}

	/** /index.php?g=G&c=C&m=M */
	public void gcm(String g, String c, String m, Handler h) {
		put(exact, "?" + g + "/" + c + "/" + m, h);
	}

	/** 整个路径，如 /api/tuan/index、/sns/userinfo。 */
	public void path(String path, Handler h) {
		put(exact, path, h);
	}

	/** 以此开头的路径，如 /img/。 */
	public void prefix(String prefix, Handler h) {
		put(prefixes, prefix, h);
	}

	private static void put(Map<String, Handler> map, String key, Handler h) {
		if (map.put(key, h) != null) {
			throw new IllegalStateException("重复注册: " + key);
		}
	}

	Reply dispatch(Request q) throws Exception {
		if (q.path.equals("/index.php") || q.path.equals("/")) {
			String key = q.query.getOrDefault("g", "api") + "/" + q.query.get("c") + "/" + q.query.get("m");
			Handler h = exact.get("?" + key);
			return h != null ? h.handle(q) : Reply.fail(0, "接口不存在: " + key);
		}
		Handler h = exact.get(q.path);
		if (h != null) {
			return h.handle(q);
		}
		for (Map.Entry<String, Handler> e : prefixes.entrySet()) {
			if (q.path.startsWith(e.getKey())) {
				return e.getValue().handle(q);
			}
		}
		return Reply.notFound(q.path);
	}
}
