// 后台替身（backend stand-in）：首页与旧首页的接口。
// 本区接口：index/navcate、index/navdata（分类页）、user/myvillages、service/change_village、address/set_default、
// address/del、index/page_data、user/getrongyuntoken、upload/save（网页与发帖共用）、shop/info、shop/buynow，
// 以及应用打开的网页 /page/<名字>（调用 jhome 桥）。
// service/save_bind、lbs/around、user/index 在 AccountRoutes；旧下单页的默认地址 default_addr_data 在 ShopRoutes。
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class HomeRoutes {
	/** 分类页每页的块数与商户数。 */
	static final int BLOCKS_PER_PAGE = 6;
	static final int SHOPS_PER_PAGE = 10;

	private HomeRoutes() {
	}

	static void register(Router r) {
		r.api("index", "navcate", HomeRoutes::navcate);
		r.api("index", "navdata", HomeRoutes::navdata);
		r.api("user", "myvillages", HomeRoutes::myVillages);
		r.api("service", "change_village", HomeRoutes::changeVillage);
		r.api("address", "set_default", HomeRoutes::setDefault);
		r.api("address", "del", HomeRoutes::deleteAddress);
		r.api("index", "page_data", HomeRoutes::pageData);
		r.api("user", "getrongyuntoken", HomeRoutes::rongToken);
		r.api("upload", "save", HomeRoutes::upload);
		r.api("shop", "info", HomeRoutes::shopInfo);
		r.api("shop", "buynow", HomeRoutes::buyNow);
		r.prefix("/page/", HomeRoutes::page);
	}

	/** 首页的分类标签（当前小区开通服务时才有）。 */
	static Reply navcate(Request q) {
		Map<String, Object> v = q.village();
		if (v == null || !"1".equals(v.get("is_open"))) {
			return Reply.fail(0, "您所在的小区暂未开通服务");
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : q.store.table("home_cates")) {
			out.add(Json.pick(c, "cid", "title", "type"));
		}
		return Reply.ok(out);
	}

	/**
	 * 一个分类的一页。type 为 2 的分类：item 为服务该小区（service_id）的该类商户，adv 为头部广告块；
	 * 其他分类：item 为广告与商品块。p 为页码，pages 为总页数。
	 */
	static Reply navdata(Request q) {
		Map<String, Object> cate = q.store.find("home_cates", "cid", q.p("cid", ""));
		if (cate == null) {
			return Reply.fail(0, "分类不存在");
		}
		int p = Math.max(1, q.num("p", 1));
		Map<String, Object> data = new LinkedHashMap<String, Object>();
		data.put("p", p);
		data.put("imagescale", q.store.object("home_imagescale"));
		List<Object> items = new ArrayList<Object>();
		if ("2".equals(cate.get("type"))) {
			List<Object> adv = new ArrayList<Object>();
			for (Object b : Json.list(cate.get("adv"))) {
				adv.add(block(q.store, Json.map(b)));
			}
			data.put("adv", adv);
			List<Map<String, Object>> shops = q.store.where("shops", "tid", cate.get("shop_tid"), "service_id", q.p("service_id", ""));
			for (Map<String, Object> shop : Store.page(shops, p, SHOPS_PER_PAGE)) {
				items.add(ShopRoutes.shopRow(q.store, shop));
			}
			data.put("pages", Store.pages(shops.size(), SHOPS_PER_PAGE));
		} else {
			List<Object> blocks = Json.list(cate.get("blocks"));
			for (Object b : Store.page(blocks, p, BLOCKS_PER_PAGE)) {
				items.add(block(q.store, Json.map(b)));
			}
			data.put("pages", Store.pages(blocks.size(), BLOCKS_PER_PAGE));
		}
		data.put("item", items);
		return Reply.ok(data);
	}

	/** 广告块（首页分类页与跑腿首页共用）：模板 2 按 gid 带上商品（goodinfo 供加入购物车），模板 5 按 tuan_id 带上团购商品，其余原样。 */
	static Map<String, Object> block(Store s, Map<String, Object> b) {
		Map<String, Object> out = new LinkedHashMap<String, Object>(b);
		if ("2".equals(b.get("template"))) {
			Map<String, Object> g = s.find("goods", "gid", b.get("gid"));
			if (g != null) {
				out.putAll(Json.pick(g, "goods_spec", "goods_name", "price", "original_price", "sale_counts"));
				out.put("goods_desc", g.get("goods_subtitle"));
				out.put("image", g.get("big_pic"));
				out.put("goodinfo", goodInfo(s, g));
			}
		} else if ("5".equals(b.get("template"))) {
			Map<String, Object> t = s.find("tuan_goods", "id", b.get("tuan_id"));
			if (t != null) {
				out.putAll(Json.pick(t, "goods_name", "original_price", "tuan_price", "tuan_people"));
				out.put("image", t.get("goods_pic"));
			}
		}
		return out;
	}

	private static Map<String, Object> goodInfo(Store s, Map<String, Object> g) {
		Map<String, Object> info = Json.pick(ShopRoutes.goodsJson(s, g), "gid", "goods_name", "price", "shop_id", "goods_pic", "goods_spec",
				"is_delay", "is_limited", "limit_counts", "storage_counts", "is_realtime", "original_price", "sale_counts", "cate_id", "shop_name");
		info.put("goods_desc", g.get("goods_subtitle"));
		return info;
	}

	/** 我入住的小区，各带我在该小区的收货地址（默认地址在前）。 */
	static Reply myVillages(Request q) {
		Map<String, Object> u = q.me();
		List<Map<String, Object>> out = AccountRoutes.joinedVillages(q.store, u);
		for (Map<String, Object> v : out) {
			List<Object> addresses = new ArrayList<Object>();
			for (Map<String, Object> a : q.store.where("addresses", "uid", u.get("uid"), "vid", v.get("vid"))) {
				Map<String, Object> row = Json.pick(a, "id", "province", "city", "county", "village_name", "detail");
				addresses.add("1".equals(a.get("is_default")) ? 0 : addresses.size(), row);
			}
			v.put("address", addresses);
		}
		return Reply.ok(out);
	}

	/** 切换当前小区（须是已入住的小区）；它移到入住列表的最后，和 save_bind 一样（最后一个是当前小区）。 */
	static Reply changeVillage(Request q) {
		Map<String, Object> u = q.me();
		String vid = q.p("vid", "");
		List<Object> mine = Json.list(u.get("villages"));
		if (!mine.removeIf(x -> Store.same(x, vid))) {
			return Reply.fail(0, "您还没有入住该小区");
		}
		mine.add(vid);
		u.put("vid", vid);
		return Reply.ok("", "切换成功");
	}

	private static Map<String, Object> myAddress(Request q, Map<String, Object> u) {
		Map<String, Object> a = q.store.find("addresses", "id", q.p("id", ""));
		return a != null && Store.same(a.get("uid"), u.get("uid")) ? a : null;
	}

	/** 设为默认地址。 */
	static Reply setDefault(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> a = myAddress(q, u);
		if (a == null) {
			return Reply.fail(0, "地址不存在");
		}
		for (Map<String, Object> other : q.store.where("addresses", "uid", u.get("uid"))) {
			other.put("is_default", other == a ? "1" : "0");
		}
		return Reply.ok("", "设置成功");
	}

	/** 删除地址；删掉默认地址时，剩下的第一个成为默认地址。 */
	static Reply deleteAddress(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> a = myAddress(q, u);
		if (a == null) {
			return Reply.fail(0, "地址不存在");
		}
		q.store.table("addresses").remove(a);
		List<Map<String, Object>> rest = q.store.where("addresses", "uid", u.get("uid"));
		if ("1".equals(a.get("is_default")) && !rest.isEmpty()) {
			rest.get(0).put("is_default", "1");
		}
		return Reply.ok("", "删除成功");
	}

	/**
	 * 旧首页（HomePageActivity、TeaAndDishActivity）：导航、计时块、公告，以及茶点（tea）与菜品（dish）两组商品
	 * （只给服务 service_id 的商户的商品）。
	 */
	static Reply pageData(Request q) {
		Map<String, Object> pd = q.store.object("page_data");
		Map<String, Object> data = Json.pick(pd, "navbutton", "navtitle", "counter", "notice");
		for (String group : new String[] { "tea", "dish" }) {
			List<Object> goods = new ArrayList<Object>();
			for (Object gid : Json.list(pd.get(group))) {
				Map<String, Object> g = q.store.find("goods", "gid", gid);
				Map<String, Object> shop = g == null ? null : q.store.find("shops", "shop_id", g.get("shop_id"));
				if (shop != null && Store.same(shop.get("service_id"), q.p("service_id", ""))) {
					goods.add(goodInfo(q.store, g));
				}
			}
			data.put(group, goods);
		}
		return Reply.ok(data);
	}

	/** 客服聊天用的融云 token，只发给本人。 */
	static Reply rongToken(Request q) {
		Map<String, Object> u = q.me();
		if (!Store.same(u.get("uid"), q.p("uid", ""))) {
			return Reply.fail(0, "Token请求失败");
		}
		return Reply.ok(Json.obj("token", rongToken(u)));
	}

	/** 用户的融云 token（user/index 也带着它）。 */
	static String rongToken(Map<String, Object> u) {
		return "rt-" + u.get("uid");
	}

	/** 上传一张图片（data URI），回编号与地址；source_id 记下来源（1 为发帖）。 */
	static Reply upload(Request q) {
		String id = Images.save(q.store, q.p("pic"));
		if (id == null) {
			return Reply.fail(0, "图片数据有误");
		}
		return Reply.ok(Json.obj("id", id, "path", Images.uploadUrl(id), "source_id", q.p("source_id", "0")));
	}

	/** 旧的特价商品详情（homepage.GroupBuyActivity）：按商品编号。 */
	static Reply shopInfo(Request q) {
		Map<String, Object> g = q.store.find("goods", "gid", q.p("id", ""));
		if (g == null) {
			return Reply.fail(0, "商品不存在");
		}
		return Reply.ok(Json.obj("goods_body", g.get("goods_desc"), "goods_image", g.get("orig_pic"),
				"goods_name", g.get("goods_name"), "goods_price", g.get("price"), "transport_price", shippingFee(q.store),
				"sale_count", g.get("sale_counts"), "quota", quota(g)));
	}

	/** 旧的特价商品下单页（homepage.GroupOrderActivity）：商品（图片为相对路径）与我的积分。 */
	static Reply buyNow(Request q) {
		Map<String, Object> u = q.me();
		Map<String, Object> g = q.store.find("goods", "gid", q.p("id", ""));
		if (g == null) {
			return Reply.fail(0, "商品不存在");
		}
		String pic = String.valueOf(g.get("goods_pic"));
		String path = pic.replaceFirst("^https?://[^/]+/", "");
		return Reply.ok(Json.obj("goods_info", Json.obj("goods_image", path, "goods_name", g.get("goods_name"),
				"goods_price", g.get("price"), "transport_price", shippingFee(q.store), "quota", quota(g)),
				"user_info", Json.obj("score", Store.num(u.get("shopping_credit")))));
	}

	private static Object shippingFee(Store s) {
		return OrderRoutes.config(s, "stewardsetting").get("shipping_fee");
	}

	/** 可买数量：限购时为限购数，否则为库存。 */
	private static Object quota(Map<String, Object> g) {
		return "1".equals(g.get("is_limited")) ? g.get("limit_counts") : g.get("storage_counts");
	}

	/**
	 * 应用打开的网页 /page/<名字>（种子 web_pages 中的页）。页面认出会话（session_key/session_val 为 Base64 的
	 * saltkey/auth）里的用户，按钮调用应用注入的 jhome 桥，jhomeJs.* 把应用的回答写到页面上。
	 */
	static Reply page(Request q) {
		String name = q.path.substring("/page/".length());
		Object title = q.store.object("web_pages").get(name);
		if (title == null) {
			return Reply.notFound(q.path);
		}
		Session s = q.store.sessions.find(unbase64(q.p("session_key")), unbase64(q.p("session_val")));
		Map<String, Object> u = s == null ? null : q.store.find("users", "uid", s.uid);
		String who = u == null ? "您还没有登录" : "您好，" + u.get("nickname");
		String share = Json.write(Json.obj("title", title, "desc", "邻里生活，尽在身边", "image",
				Images.HOST + "/img/page_" + name + ".png?w=120", "url", "http://app.example/page/" + name));
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
				+ "<h3>" + title + "</h3><p id=\"who\">" + escape(who) + "</p><p id=\"out\"></p>"
				+ "<button onclick=\"jhome.closeWindow()\">关闭</button>"
				+ "<button onclick=\"jhome.jumpTo('cart','','购物车')\">去购物车</button>"
				+ "<button onclick=\"jhome.image()\">上传图片</button>"
				+ "<button onclick=\"jhomeJs.showShareBox()\">分享给朋友</button>"
				+ "<button onclick=\"jhome.pay('alipay',JSON.stringify({status:1,data:'page=" + name + "'}))\">支付</button>"
				+ "<script>var shareData=" + share + ";function show(t,r){document.getElementById('out').innerText=t+'：'+(r.info||r.status);}"
				+ "window.jhomeJs={closeLoading:function(){},showShareBox:function(){jhome.share('weixin_session',JSON.stringify(shareData));},"
				+ "imageBack:function(r){show('上传',r);},"
				+ "photoBack:function(r){show('上传',r);},share_back:function(r){show('分享',r);},"
				+ "pay_back:function(r){show('支付',r);},getGpsBack:function(r){show('定位',r);}};</script>"
				+ "</body></html>";
		return Reply.html(html);
	}

	private static String unbase64(String s) {
		try {
			return s == null ? null : new String(Base64.getMimeDecoder().decode(s.replace(' ', '+')), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
	}

}
