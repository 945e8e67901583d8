// 后台替身（backend stand-in）的管理地址 /__admin/...，只给测试和启动器用：探活、重置状态、改状态、
// 看状态、读短信验证码、请求计数、退出。
package backend;

import java.nio.charset.StandardCharsets;
import java.util.Map;

final class Admin {
	private Admin() {
	}

	@SuppressWarnings("unchecked")
	static void register(Router r) {
		r.path("/__admin/ping", q -> new Reply(200, "text/plain", ("backend " + ProcessHandle.current().pid()).getBytes(StandardCharsets.UTF_8)));
		r.path("/__admin/reset", q -> {
			q.store.reset();
			return Reply.json(Json.obj("reset", true));
		});
		// POST 一个 JSON 对象：用其中每个顶层键替换状态中的同名表或对象（"@now+N" 照样换算）
		r.path("/__admin/patch", q -> {
			Map<String, Object> patch = (Map<String, Object>) Store.resolve(Json.parse(new String(q.body, StandardCharsets.UTF_8)), Store.now());
			q.store.state.putAll(patch);
			return Reply.json(patch.keySet());
		});
		r.path("/__admin/state", q -> Reply.json(q.store.state.get(q.p("key", ""))));
		r.path("/__admin/sms", q -> {
			String code = q.store.sms.get(q.p("tel", ""));
			return code == null ? Reply.notFound("sms " + q.p("tel")) : Reply.json(Json.obj("tel", q.p("tel"), "code", code));
		});
		r.path("/__admin/stats", q -> Reply.json(Json.obj("received", Server.received.get(), "answered", Server.answered.get())));
		r.path("/__admin/quit", q -> {
			new Thread(() -> {
				try {
					Thread.sleep(200);
				} catch (InterruptedException ignored) {
					// 照样退出
				}
				System.exit(0);
			}).start();
			return Reply.json(Json.obj("quit", true));
		});
	}
}
