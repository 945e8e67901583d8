// 后台替身（backend stand-in）的内存状态：启动和每次重置时从种子文件 seed.json 读入；
// 种子里形如 "@now+3600" 的字符串在读入时换成当时的 Unix 秒（字符串），好让时间段总是相对现在。
package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
	private static final Pattern NOW = Pattern.compile("@now(?:([+-])(\\d+))?");

	private final Path seedFile;
	/** 全部状态：种子文件的顶层键，每个是一张表（数组）或一个对象。 */
	public Map<String, Object> state;
	public final Session.Table sessions = new Session.Table();
	/** 上传的文件：编号 → {type, bytes}。 */
	public final Map<String, Object[]> uploads = new LinkedHashMap<String, Object[]>();
	/** 发出的短信验证码：手机号 → 验证码（测试经 /__admin/sms 读）。 */
	public final Map<String, String> sms = new LinkedHashMap<String, String>();
	/** 已通过验证码校验（service/checkcaptcha）、尚未用掉的手机号。 */
	public final Set<String> verified = new HashSet<String>();

	public Store(Path seedFile) throws IOException {
		this.seedFile = seedFile;
		reset();
	}

	/** 重新读种子，丢掉会话、上传和短信。 */
	@SuppressWarnings("unchecked")
	public synchronized void reset() throws IOException {
		String text = new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8);
		state = (Map<String, Object>) resolve(Json.parse(text), now());
		sessions.clear();
		uploads.clear();
		sms.clear();
		verified.clear();
	}

	@SuppressWarnings("unchecked")
	static Object resolve(Object v, long now) {
		if (v instanceof String) {
			Matcher m = NOW.matcher((String) v);
			if (m.matches()) {
				long d = m.group(2) == null ? 0 : Long.parseLong(m.group(2));
				return String.valueOf("-".equals(m.group(1)) ? now - d : now + d);
			}
		} else if (v instanceof Map) {
			for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
				e.setValue(resolve(e.getValue(), now));
			}
		} else if (v instanceof List) {
			List<Object> l = (List<Object>) v;
			for (int k = 0; k < l.size(); k++) {
				l.set(k, resolve(l.get(k), now));
			}
		}
		return v;
	}

	/** 现在的 Unix 秒。 */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** 一张表（没有就建一张空的）。 */
	public List<Map<String, Object>> table(String name) {
		return Json.list(state, name);
	}

	/** 一个对象（没有就建一个空的）。 */
	@SuppressWarnings("unchecked")
	public Map<String, Object> object(String name) {
		Object o = state.get(name);
		if (!(o instanceof Map)) {
			o = new LinkedHashMap<String, Object>();
			state.put(name, o);
		}
		return (Map<String, Object>) o;
	}

	/** 表中各字段等于所给值（按字符串比较）的第一行，条件为 字段,值,字段,值…；没有为 null。 */
	public Map<String, Object> find(String table, Object... fieldValues) {
		List<Map<String, Object>> rows = where(table, fieldValues);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** 表中各字段等于所给值的所有行，条件为 字段,值,字段,值…。 */
	public List<Map<String, Object>> where(String table, Object... fieldValues) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : table(table)) {
			boolean all = true;
			for (int k = 0; k + 1 < fieldValues.length; k += 2) {
				all &= same(row.get((String) fieldValues[k]), fieldValues[k + 1]);
			}
			if (all) {
				out.add(row);
			}
		}
		return out;
	}

	/** 按 uid 找的用户（给别人看的昵称、头像等）；没有这个人时为昵称、头像都空的一行。 */
	public Map<String, Object> person(Object uid) {
		Map<String, Object> u = find("users", "uid", uid);
		return u != null ? u : Json.obj("nickname", "", "avatar", "", "sex", "0");
	}

	public static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	/** 下一个编号：表中 field 的最大数值加一（字符串）。 */
	public String nextId(String table, String field) {
		long max = 0;
		for (Map<String, Object> row : table(table)) {
			max = Math.max(max, num(row.get(field)));
		}
		return String.valueOf(max + 1);
	}

	/** 状态里的整数（数字或数字串）；不是整数时为 0。 */
	public static long num(Object v) {
		try {
			return Long.parseLong(String.valueOf(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Unix 秒按 pattern 写成的本地时间；不是数字（如空串）时为空串。 */
	public static String time(Object seconds, String pattern) {
		try {
			return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(String.valueOf(seconds)) * 1000));
		} catch (NumberFormatException e) {
			return "";
		}
	}

	/** 分页：第 p 页（从 1 起），每页 n 条。 */
	public static <T> List<T> page(List<T> all, int p, int n) {
		int from = Math.max(0, (p - 1) * n);
		return from >= all.size() ? new ArrayList<T>() : new ArrayList<T>(all.subList(from, Math.min(all.size(), from + n)));
	}

	/** 总页数。 */
	public static int pages(int count, int n) {
		return (count + n - 1) / n;
	}
}
