/*
 * 后台替身（backend stand-in）：应用自己的服务器拿不到，这里是一个小而真实工作的替代品，自成一个 JVM 运行：
 *   java -cp target/classes backend.Main [--seed stubs/backend/seed.json] [--keystore target/backend/server.p12]
 *        [--storepass changeit] [--http 80] [--https 443] [--exit-on-eof]
 * 在 127.0.0.1 上听 http 与 https（证书由构建用 keytool 生成，名字覆盖代码用到的所有主机），
 * 不看主机名：/index.php 按 g/c/m 路由，/api/... 等按路径路由（见 Router）。状态在内存中，
 * 从种子文件 seed.json 读入（见 Store）；应答都是由请求和状态算出来的，信封为 {"status","info","data"}。
 * 登录发 saltkey/auth/PHPSESSID 三个 Cookie（见 Session）。图片、地图瓦片、上传见 Images；
 * 测试用的管理地址见 Admin。各业务区的接口分在 *Routes 类中。
 * --exit-on-eof：标准输入关闭时退出（启动它的测试 JVM 死掉时不留下它）。
 */
package backend;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> o = new HashMap<String, String>();
		o.put("seed", "stubs/backend/seed.json");
		o.put("keystore", "target/backend/server.p12");
		o.put("storepass", "changeit");
		o.put("http", "80");
		o.put("https", "443");
		for (int k = 0; k < args.length; k++) {
			String a = args[k].replaceFirst("^--", "");
			if (a.equals("exit-on-eof")) {
				o.put(a, "1");
			} else if (k + 1 < args.length) {
				o.put(a, args[++k]);
			}
		}
		Store store = new Store(Paths.get(o.get("seed")));
		Router router = new Router();
		InetAddress local = InetAddress.getByName("127.0.0.1");

		ServerSocket http = new ServerSocket(Integer.parseInt(o.get("http")), 100, local);
		ServerSocket https = tls(o.get("keystore"), o.get("storepass"))
				.getServerSocketFactory().createServerSocket(Integer.parseInt(o.get("https")), 100, local);
		new Server(http, false, router, store).start();
		new Server(https, true, router, store).start();
		System.out.println("backend ready: http " + http.getLocalPort() + ", https " + https.getLocalPort()
				+ ", pid " + ProcessHandle.current().pid());

		if (o.containsKey("exit-on-eof")) {
			InputStream in = System.in;
			while (in.read() != -1) {
				// 等到启动者关掉管道
			}
			System.exit(0);
		}
	}

	private static SSLContext tls(String keystore, String pass) throws Exception {
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (FileInputStream in = new FileInputStream(keystore)) {
			ks.load(in, pass.toCharArray());
		} catch (IOException e) {
			throw new IOException("读不到证书库 " + keystore + "（由 mvn 构建生成）", e);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}
}
