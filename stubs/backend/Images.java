// 后台替身（backend stand-in）的图片：按路径生成纯色占位 PNG（/img/...，尺寸取查询 w、h），
// 地图瓦片 /tile/<z>/<x>/<y>.png（256×256 占位），以及上传的图片（/upload/<编号>，原样送回）。
package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public final class Images {
	/** 图片地址的主机（种子中的图片也用它）。 */
	public static final String HOST = "http://img.shop.example";

	private Images() {
	}

	static void register(Router r) {
		r.prefix("/img/", Images::placeholder);
		r.prefix("/tile/", Images::tile);
		r.prefix("/upload/", Images::upload);
	}

	private static Reply placeholder(Request q) throws IOException {
		int w = Math.max(1, Math.min(1024, q.num("w", 200)));
		int h = Math.max(1, Math.min(1024, q.num("h", w)));
		int hash = q.path.hashCode();
		// 由路径定出一个中等亮度的颜色，不同图片一眼可分
		int rgb = hsv((hash & 0x7fffffff) % 360, 0.45f, 0.85f);
		return png(w, h, rgb, rgb);
	}

	private static Reply tile(Request q) throws IOException {
		String[] p = q.path.substring("/tile/".length()).replace(".png", "").split("/");
		if (p.length != 3) {
			return Reply.notFound(q.path);
		}
		int z = Integer.parseInt(p[0]);
		long x = Long.parseLong(p[1]);
		long y = Long.parseLong(p[2]);
		// 浅色棋盘，相邻瓦片深浅不同，边上一圈细线
		int fill = ((x + y) & 1) == 0 ? hsv(90 + z * 7 % 60, 0.12f, 0.96f) : hsv(90 + z * 7 % 60, 0.18f, 0.90f);
		return png(256, 256, fill, 0xb0b0b0);
	}

	private static Reply upload(Request q) {
		Object[] u = q.store.uploads.get(q.path.substring("/upload/".length()));
		return u == null ? Reply.notFound(q.path) : new Reply(200, (String) u[0], (byte[]) u[1]);
	}

	/** 存下一个 data URI（data:image/jpeg;base64,...），返回它的编号（地址见 uploadUrl）；不是 data URI 时为 null。 */
	public static String save(Store store, String dataUri) {
		if (dataUri == null || !dataUri.startsWith("data:") || !dataUri.contains(";base64,")) {
			return null;
		}
		int comma = dataUri.indexOf(";base64,");
		String type = dataUri.substring(5, comma);
		byte[] bytes;
		try {
			bytes = Base64.getMimeDecoder().decode(dataUri.substring(comma + 8));
		} catch (IllegalArgumentException e) {
			return null;
		}
		String id = String.valueOf(store.uploads.size() + 1);
		store.uploads.put(id, new Object[] { type, bytes });
		return id;
	}

	/** 上传的文件的地址。 */
	public static String uploadUrl(String id) {
		return HOST + "/upload/" + id;
	}

	private static int hsv(float hue, float s, float v) {
		float c = v * s;
		float h = (hue % 360) / 60f;
		float x = c * (1 - Math.abs(h % 2 - 1));
		float[] rgb = h < 1 ? new float[] { c, x, 0 } : h < 2 ? new float[] { x, c, 0 } : h < 3 ? new float[] { 0, c, x }
				: h < 4 ? new float[] { 0, x, c } : h < 5 ? new float[] { x, 0, c } : new float[] { c, 0, x };
		float m = v - c;
		return Math.round((rgb[0] + m) * 255) << 16 | Math.round((rgb[1] + m) * 255) << 8 | Math.round((rgb[2] + m) * 255);
	}

	/** 一张 w×h 的纯色 PNG，最外一圈像素用 border 色。 */
	static Reply png(int w, int h, int fill, int border) throws IOException {
		byte[] raw = new byte[(w * 3 + 1) * h];
		int k = 0;
		for (int y = 0; y < h; y++) {
			raw[k++] = 0;
			for (int x = 0; x < w; x++) {
				int c = x == 0 || y == 0 || x == w - 1 || y == h - 1 ? border : fill;
				raw[k++] = (byte) (c >> 16);
				raw[k++] = (byte) (c >> 8);
				raw[k++] = (byte) c;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		int32(ihdr, w);
		int32(ihdr, h);
		ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(out, "IHDR", ihdr.toByteArray());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return new Reply(200, "image/png", out.toByteArray());
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		int32(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
