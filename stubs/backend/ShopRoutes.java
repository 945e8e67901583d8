// 后台替身（backend stand-in）：管家购物的接口。
// 本区接口：steward/shop_all、steward/shop、steward/shop_info、steward/goods_data（带 q 为搜索）、steward/goods_all_data、
// steward/goods_detail、steward/goods_hot_data，以及购物车和下单页共用的 address/get_default（旧下单页的
// g=steward c=address m=default_addr_data 同答）。
// 店铺按 service_id 服务小区（当前小区见 Request.village）；商品、分类、店铺都来自种子表 shops、shop_cates、goods_cates、goods。
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class ShopRoutes {
	/** 分页接口每页的条数。 */
	static final int PAGE = 10;

	private ShopRoutes() {
	}

	static void register(Router r) {
		r.api("steward", "shop_all", ShopRoutes::shopAll);
		r.api("steward", "shop", ShopRoutes::shopsOfCate);
		r.api("steward", "shop_info", ShopRoutes::shopInfo);
		r.api("steward", "goods_data", ShopRoutes::goodsData);
		r.api("steward", "goods_all_data", ShopRoutes::goodsAllData);
		r.api("steward", "goods_detail", ShopRoutes::goodsDetail);
		r.api("steward", "goods_hot_data", ShopRoutes::goodsHotData);
		r.api("address", "get_default", ShopRoutes::defaultAddress);
		r.gcm("steward", "address", "default_addr_data", ShopRoutes::defaultAddress);
	}

	/** 服务当前小区的店铺；小区未开通时为 null。 */
	static List<Map<String, Object>> shopsServing(Request q) {
		Map<String, Object> v = q.village();
		if (v == null || !"1".equals(String.valueOf(v.get("is_open")))) {
			return null;
		}
		return q.store.where("shops", "service_id", v.get("service_id"));
	}

	/** 店铺一行（跑腿首页与首页分类页的列表用）：含最多 4 个热销商品。 */
	static Map<String, Object> shopRow(Store s, Map<String, Object> shop) {
		Map<String, Object> row = Json.pick(shop, "shop_id", "shop_name", "tid", "view", "pic_url", "stime", "etime",
				"goods_sales", "shop_power", "tips_list");
		List<Object> hot = new ArrayList<Object>();
		for (Map<String, Object> g : Store.page(s.where("goods", "shop_id", shop.get("shop_id"), "is_hot", "1"), 1, 4)) {
			hot.add(Json.pick(g, "gid", "goods_name", "goods_pic"));
		}
		row.put("hot_goods", hot);
		return row;
	}

	/** 按店铺分类分组：[{cate{name,id}, items[店铺行]}]，没有店铺的分类不列。 */
	static List<Object> groupByCate(Store s, List<Map<String, Object>> shops, String onlyTid) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> cate : s.table("shop_cates")) {
			if (onlyTid != null && !Store.same(cate.get("id"), onlyTid)) {
				continue;
			}
			List<Object> items = new ArrayList<Object>();
			for (Map<String, Object> shop : shops) {
				if (Store.same(shop.get("tid"), cate.get("id"))) {
					items.add(shopRow(s, shop));
				}
			}
			if (!items.isEmpty()) {
				out.add(Json.obj("cate", Json.pick(cate, "name", "id"), "items", items));
			}
		}
		return out;
	}

	/** 商品的全部字段，加店铺名。 */
	@SuppressWarnings("unchecked")
	static Map<String, Object> goodsJson(Store s, Map<String, Object> g) {
		Map<String, Object> m = (Map<String, Object>) Json.copy(g);
		Map<String, Object> shop = s.find("shops", "shop_id", g.get("shop_id"));
		m.put("shop_name", shop == null ? "" : shop.get("shop_name"));
		return m;
	}

	/** 跑腿首页，广告位（imagescale、adv，块同首页分类页）和服务当前小区的店铺（list，按分类）。 */
	static Reply shopAll(Request q) {
		List<Map<String, Object>> shops = shopsServing(q);
		if (shops == null) {
			return Reply.fail(0, "您所在的小区暂未开通服务");
		}
		Map<String, Object> ads = q.store.object("errands_ads");
		List<Object> adv = new ArrayList<Object>();
		for (Object o : Json.list(ads.get("adv"))) {
			adv.add(HomeRoutes.block(q.store, Json.map(o)));
		}
		return Reply.ok(Json.obj("imagescale", ads.get("imagescale"), "adv", adv, "list", groupByCate(q.store, shops, null)));
	}

	/** 某一分类（tid）里服务当前小区的店铺；没有时失败。 */
	static Reply shopsOfCate(Request q) {
		List<Map<String, Object>> shops = shopsServing(q);
		String tid = q.p("tid", "");
		List<Object> list = shops == null ? new ArrayList<Object>()
				: groupByCate(q.store, shops, tid.isEmpty() ? null : tid);
		if (list.isEmpty()) {
			return Reply.fail(0, "暂无店铺");
		}
		return Reply.ok(list);
	}

	/** 店铺信息和它的商品分类。 */
	static Reply shopInfo(Request q) {
		Map<String, Object> shop = q.store.find("shops", "shop_id", q.p("shop_id", ""));
		if (shop == null) {
			return Reply.fail(0, "店铺不存在");
		}
		List<Object> cates = new ArrayList<Object>();
		for (Map<String, Object> c : q.store.where("goods_cates", "shop_id", shop.get("shop_id"))) {
			cates.add(Json.pick(c, "id", "name"));
		}
		return Reply.ok(Json.obj("cate", cates, "shop", Json.pick(shop, "shop_id", "shop_name")));
	}

	/**
	 * 带 q 为搜索商品（名称或规格含关键字，shop_id 给了就只搜该店，"null" 或空为全部服务当前小区的店）；
	 * 否则为某店某分类（tid 为商品分类ID）的商品。每页 PAGE 条，totals 为总页数。
	 */
	static Reply goodsData(Request q) {
		List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
		String shopId = q.p("shop_id", "");
		if (q.p("q") != null) {
			String kw = q.p("q").trim();
			if (kw.isEmpty()) {
				return Reply.fail(0, "请输入搜索关键字");
			}
			boolean anyShop = shopId.isEmpty() || shopId.equals("null");
			List<Map<String, Object>> shops = shopsServing(q);
			for (Map<String, Object> g : q.store.table("goods")) {
				boolean inShop = anyShop ? shops != null && containsShop(shops, g.get("shop_id")) : Store.same(g.get("shop_id"), shopId);
				String text = g.get("goods_name") + " " + g.get("goods_spec");
				if (inShop && text.contains(kw)) {
					found.add(g);
				}
			}
		} else {
			found = q.store.where("goods", "shop_id", shopId, "cate_id", q.p("tid", ""));
		}
		return Reply.ok(page(q, found));
	}

	private static boolean containsShop(List<Map<String, Object>> shops, Object shopId) {
		for (Map<String, Object> s : shops) {
			if (Store.same(s.get("shop_id"), shopId)) {
				return true;
			}
		}
		return false;
	}

	private static Map<String, Object> page(Request q, List<Map<String, Object>> all) {
		List<Object> item = new ArrayList<Object>();
		for (Map<String, Object> g : Store.page(all, q.num("p", 1), PAGE)) {
			item.add(goodsJson(q.store, g));
		}
		return Json.obj("totals", Store.pages(all.size(), PAGE), "item", item);
	}

	/** 一个店铺全部分类的全部商品（卡片版和图片版店铺）。 */
	static Reply goodsAllData(Request q) {
		Map<String, Object> shop = q.store.find("shops", "shop_id", q.p("shop_id", ""));
		if (shop == null) {
			return Reply.fail(0, "店铺不存在");
		}
		List<Object> cates = new ArrayList<Object>();
		for (Map<String, Object> c : q.store.where("goods_cates", "shop_id", shop.get("shop_id"))) {
			List<Object> item = new ArrayList<Object>();
			for (Map<String, Object> g : q.store.where("goods", "cate_id", c.get("id"))) {
				item.add(goodsJson(q.store, g));
			}
			cates.add(Json.obj("id", c.get("id"), "name", c.get("name"), "item", item));
		}
		return Reply.ok(Json.obj("shop", Json.pick(shop, "shop_id", "shop_name"), "cate", cates));
	}

	/** 商品详情，recommend 为同店的其他商品（最多 6 个）。 */
	static Reply goodsDetail(Request q) {
		Map<String, Object> g = q.store.find("goods", "gid", q.p("id", ""));
		if (g == null) {
			return Reply.fail(0, "商品不存在");
		}
		Map<String, Object> d = goodsJson(q.store, g);
		List<Object> rec = new ArrayList<Object>();
		for (Map<String, Object> o : q.store.where("goods", "shop_id", g.get("shop_id"))) {
			if (o != g && rec.size() < 6) {
				rec.add(Json.pick(o, "gid", "goods_name", "goods_pic", "price", "goods_spec"));
			}
		}
		d.put("recommend", rec);
		return Reply.ok(d);
	}

	/** 服务当前小区的店铺里的热销商品，每页 PAGE 条。 */
	static Reply goodsHotData(Request q) {
		List<Map<String, Object>> shops = shopsServing(q);
		List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> g : q.store.table("goods")) {
			if ("1".equals(g.get("is_hot")) && shops != null && containsShop(shops, g.get("shop_id"))) {
				hot.add(g);
			}
		}
		return Reply.ok(page(q, hot));
	}

	/** 我的默认收货地址（没有默认时取第一个）。 */
	static Reply defaultAddress(Request q) {
		Map<String, Object> a = OrderRoutes.defaultAddress(q.store, q.me().get("uid"));
		if (a == null) {
			return Reply.fail(0, "暂无收货地址");
		}
		return Reply.ok(OrderRoutes.addressRow(a));
	}
}
