package com.rentelix.home;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 测试用：在自己的 JVM 里起后台替身（stubs/backend），每个测试 JVM 一次，端口 80/443；测试 JVM 退出时它也退出。
 * 管理地址 /__admin/... 见 backend.Admin。
 */
public final class Backend {
	private static final String BASE = "http://localhost";

	private Backend() {
	}

	/** 起后台替身（已起则不再起）。端口上若是上次留下的替身，先让它退出；若是别的程序，报错。 */
	public static synchronized void start() throws Exception {
		// Robolectric 的每个沙箱各有一份本类的静态字段，所以用系统属性记住它已起
		if (System.getProperty("backend.pid") != null) {
			return;
		}
		String ping = ping();
		// A reply starting with "backend" marks a stub left over from an earlier run. It is told
		// to quit, and then both ports are polled every 100 ms, up to 100 times (about 10 s),
		// until neither accepts connections.
		if (ping != null && ping.startsWith("backend")) {
			admin("/__admin/quit");
			for (int i = 0; i < 100 && (open(80) || open(443)); i++) {
				Thread.sleep(100);
			}
		}
		// Anything still listening at this point is either another program or a stub that did not
		// quit in time, and either way start refuses to go on.
		if (open(80) || open(443)) {
			throw new IllegalStateException("端口 80 或 443 已被别的程序占用，后台替身起不来");
		}
		File log = new File("target/backend/backend.log");
		log.getParentFile().mkdirs();
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", "target/classes",
				"backend.Main", "--exit-on-eof");
		pb.redirectErrorStream(true);
		// Output and errors are appended to target/backend/backend.log, so the logs of earlier
		// runs stay above the new one.
		pb.redirectOutput(ProcessBuilder.Redirect.appendTo(log));
		Process p = pb.start();
		// 关闭钩子持有进程（其标准输入管道因而一直开着），JVM 退出时停掉它
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// Waits up to 200 × 100 ms (about 20 s) for the first successful ping, and stops early if
		// the child process has already died.
		for (int i = 0; i < 200 && p.isAlive() && ping() == null; i++) {
			Thread.sleep(100);
		}
		if (!p.isAlive() || ping() == null) {
			p.destroy();
			// On failure, the whole log file is put into the exception message.
			throw new IllegalStateException("后台替身没有起来，见 " + log + "：\n" + new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));
		}
		// The pid is recorded only after a successful ping, so a failed start leaves the property
		// unset and the next call tries again.
		System.setProperty("backend.pid", String.valueOf(p.pid()));
	}

	/** 从种子重新开始（丢掉会话、订单、上传等一切改动）。 */
	public static void reset() throws IOException {
		admin("/__admin/reset");
	}

	/** GET 一个管理地址，返回正文。 */
	public static String admin(String pathAndQuery) throws IOException {
		return call(pathAndQuery, null);
	}

	/** 状态中一个顶层键的值（JSON 文本），如 state("users")。 */
	public static String state(String key) throws IOException {
		// Returns the raw JSON text; callers either search it for substrings or parse it
		// themselves.
		return admin("/__admin/state?key=" + key);
	}

	/** 用 JSON 对象替换状态中的同名顶层表或对象，如 patch("{\"coupons\":[]}")。 */
	public static String patch(String json) throws IOException {
		return call("/__admin/patch", json);
	}

	/** 最近发给该手机号的短信验证码。 */
	public static String sms(String tel) throws IOException {
		// Takes the first "code" string value out of the JSON reply with a regex. Returns null
		// when the reply has no such field.
		Matcher m = Pattern.compile("\"code\":\"([^\"]*)\"").matcher(admin("/__admin/sms?tel=" + tel));
		return m.find() ? m.group(1) : null;
	}

	/** {收到, 答完} 的业务请求数。 */
	static int[] stats() throws IOException {
		// The regex needs received and answered to be adjacent, in this order and with no spaces;
		// any other layout makes the method throw IOException.
		Matcher m = Pattern.compile("\"received\":(\\d+),\"answered\":(\\d+)").matcher(admin("/__admin/stats"));
		if (!m.find()) {
			throw new IOException("stats?");
		}
		return new int[] { Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) };
	}

	/**
	 * A non-null body is written as UTF-8 and sent with the request; a null body gives a plain
	 * GET. Connect and read time out after 2 s and 10 s, and any status other than 200 becomes an
	 * IOException naming the path and the code.
	 */
	private static String call(String path, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(BASE + path).openConnection();
		c.setConnectTimeout(2000);
		c.setReadTimeout(10000);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
		}
		if (c.getResponseCode() != 200) {
			throw new IOException(path + " -> " + c.getResponseCode());
		}
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Turns any IOException into null, so start can use "no answer yet" directly as a loop
	 * condition.
	 */
	private static String ping() {
		try {
			return admin("/__admin/ping");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns true when a TCP connection to the port succeeds, which means something is listening
	 * there; the socket is closed right away.
	 */
	private static boolean open(int port) {
		try (Socket s = new Socket("localhost", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
