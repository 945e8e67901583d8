// 后台替身（backend stand-in）的一次应答：信封 {"status","info","data"}、原样 JSON、图片或网页，以及要设置的 Cookie。
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Reply {
	public final int code;
	public final String type;
	public final byte[] body;
	/** 每个 Cookie 一个 Set-Cookie 头。 */
	public final List<String> cookies = new ArrayList<String>();

	public Reply(int code, String type, byte[] body) {
		this.code = code;
		this.type = type;
		this.body = body;
	}

	/** 成功：status 1，data 为算出的数据。 */
	public static Reply ok(Object data) {
		return envelope(1, "", data);
	}

	/** 成功并带提示文字（应用会把有些 info 弹出来）。 */
	public static Reply ok(Object data, String info) {
		return envelope(1, info, data);
	}

	/** 失败：status 不为 1，info 为中文原因，data 为 null。 */
	public static Reply fail(int status, String info) {
		return envelope(status, info, null);
	}

	/** 缺参数或参数为空。 */
	public static Reply missing(String name) {
		return fail(0, "参数错误：缺少" + name);
	}

	/** 需要登录的接口在未登录时的回答。 */
	public static Reply needLogin() {
		return fail(-1, "请先登录");
	}

	/** 处理到一半已有回答（未登录、参数有误）时抛出它，Server 送回其中的回答。 */
	public static final class Early extends RuntimeException {
		final Reply reply;

		Early(Reply reply) {
			super(null, null, false, false);
			this.reply = reply;
		}
	}

	public static Reply envelope(int status, String info, Object data) {
		return json(Json.obj("status", status, "info", info, "data", data));
	}

	/** 不带信封的 JSON（微信接口等）。 */
	public static Reply json(Object value) {
		return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
	}

	public static Reply html(String html) {
		return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply notFound(String what) {
		return new Reply(404, "text/plain; charset=utf-8", ("没有这个地址: " + what).getBytes(StandardCharsets.UTF_8));
	}

	/** 加一个 Cookie（path=/）。 */
	public Reply cookie(String name, String value) {
		cookies.add(name + "=" + value + "; path=/");
		return this;
	}
}
