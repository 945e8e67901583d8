// 后台替身（backend stand-in）的 HTTP/1.1 服务：在一个（可为 TLS 的）ServerSocket 上收请求，交给 Router，
// 每次应答后关闭连接。自己写而不用 JDK 的 HttpServer，因为后者把 "Set-Cookie" 改写成 "Set-cookie"，
// 而应用按 "Set-Cookie" 原样比较头名。
package backend;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class Server {
	/** 收到与答完的业务请求数（不含 /__admin/），测试据此等网络安静下来。 */
	static final AtomicInteger received = new AtomicInteger();
	static final AtomicInteger answered = new AtomicInteger();

	private final ServerSocket socket;
	private final boolean https;
	private final Router router;
	private final Store store;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	Server(ServerSocket socket, boolean https, Router router, Store store) {
		this.socket = socket;
		this.https = https;
		this.router = router;
		this.store = store;
	}

	void start() {
		Thread t = new Thread(this::acceptLoop, https ? "https" : "http");
		t.start();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				pool.execute(() -> serve(s));
			} catch (IOException e) {
				if (!socket.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private void serve(Socket s) {
		try (Socket c = s) {
			c.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(c.getInputStream());
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				return;
			}
			String[] parts = line.split(" ");
			Map<String, String> headers = new LinkedHashMap<String, String>();
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0) {
					headers.put(h.substring(0, colon).trim().toLowerCase(), h.substring(colon + 1).trim());
				}
			}
			byte[] body = readBody(in, headers);
			Request q = new Request(parts[0], parts.length > 1 ? parts[1] : "/", headers, body, store);
			boolean counted = !q.path.startsWith("/__admin/");
			if (counted) {
				received.incrementAndGet();
			}
			Reply r;
			try {
				synchronized (store) {
					r = router.dispatch(q);
				}
			} catch (Reply.Early e) {
				r = e.reply;
			} catch (Exception e) {
				e.printStackTrace();
				r = Reply.fail(0, "服务器出错: " + e);
			}
			System.out.println((https ? "https " : "http ") + headers.get("host") + " " + q + " -> " + r.code + " "
					+ (r.type.startsWith("application/json") && r.body.length < 400 ? new String(r.body, StandardCharsets.UTF_8) : r.body.length + " bytes"));
			write(c.getOutputStream(), r);
			if (counted) {
				answered.incrementAndGet();
			}
		} catch (IOException e) {
			// 客户端断开或 TLS 握手失败：只记一行
			System.out.println((https ? "https " : "http ") + "connection: " + e);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				b.write(c);
			}
		}
		return c == -1 && b.size() == 0 ? null : b.toString(StandardCharsets.ISO_8859_1);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		String len = headers.get("content-length");
		return len == null ? new byte[0] : in.readNBytes(Integer.parseInt(len.trim()));
	}

	private static void write(OutputStream out, Reply r) throws IOException {
		StringBuilder h = new StringBuilder();
		h.append("HTTP/1.1 ").append(r.code).append(r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Error").append("\r\n");
		h.append("Content-Type: ").append(r.type).append("\r\n");
		h.append("Content-Length: ").append(r.body.length).append("\r\n");
		for (String c : r.cookies) {
			h.append("Set-Cookie: ").append(c).append("\r\n");
		}
		h.append("Cache-Control: no-cache\r\n");
		h.append("Connection: close\r\n\r\n");
		out.write(h.toString().getBytes(StandardCharsets.UTF_8));
		out.write(r.body);
		out.flush();
	}
}
