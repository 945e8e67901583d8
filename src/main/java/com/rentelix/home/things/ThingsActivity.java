/*
 * Paged list of nearby things with pull-to-refresh, paging and like toggling. onCreate sets up the
 * title bar, the Volley queue and the views, and initViews loads the first page.
 * ThingsResponseListener hands each response body to parseThings, which appends the items and
 * moves to the next page. A header pull resets to page 1, a footer pull loads the current page,
 * and taps on a row's like control go through onItemClick to praise or cancelPraise. The things
 * list is shared with ThingsAdapter, so each change is followed by notifyDataSetChanged.
 */
package com.rentelix.home.things;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.rentelix.home.R;
import com.rentelix.home.adapter.ItemClickListener;
import com.rentelix.home.adapter.ThingsAdapter;
import com.rentelix.home.adapter.ThingsItem;
import com.rentelix.home.base.BaseActivity;
import com.rentelix.home.base.FormRequest;
import com.rentelix.home.defineview.PullToRefreshView;
import com.rentelix.home.util.SignUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ThingsActivity extends BaseActivity implements ItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	Context context;

	ThingsAdapter adapter;

	private ListView listView;

	/**
	 * The same list object the adapter reads from; it is only cleared or appended to, never
	 * replaced, so the adapter keeps seeing its contents.
	 */
	ArrayList things = new ArrayList();

	private final int pageSize = 10;
	/**
	 * Next page to fetch, starting at 1; parseThings advances it only when a page returns at least
	 * one item.
	 */
	private int page = 1;

	private String listUrl = "https://appserv.example/index.php?g=api&c=nearby&m=index"; // 列表
	private String cancelPraiseUrl = "https://appserv.example/index.php?g=api&c=nearby&m=delpraise"; // 取消点赞
	private String praiseUrl = "https://appserv.example/index.php?g=api&c=nearby&m=praise"; // 点赞
	private RequestQueue requestQueue;

	/**
	 * One map reused by both like and unlike requests; each call overwrites fid before signing.
	 */
	private HashMap params = new HashMap();
	private PullToRefreshView refreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.things_view);

		context = this;

		initTopBar();

		// Must exist before initViews, which sends the first list request.
		this.requestQueue = Volley.newRequestQueue(this.context);

		initViews();
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	private void initTopBar() {
		ImageView leftIcon = (ImageView) findViewById(R.id.top_left_icon);
		leftIcon.setVisibility(View.VISIBLE);
		leftIcon.setOnClickListener(new ThingsBackClickListener(this));

		ImageView rightIcon = (ImageView) findViewById(R.id.top_right_icon);
		rightIcon.setVisibility(View.GONE);

		TextView title = (TextView) this.findViewById(R.id.top_title);
		title.setText(R.string.things);
	}

	private void initViews() {
		EditText searchEdit = (EditText) findViewById(R.id.things_et_search);
		searchEdit.setOnClickListener(new SearchOpenClickListener(this));

		refreshView = (PullToRefreshView) findViewById(R.id.refresh_view);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setEnablePullLoadMoreDataStatus(true);
		refreshView.setEnablePullTorefresh(true);

		listView = (ListView) findViewById(R.id.things_listview);
		listView.setOnItemClickListener(new ThingsItemClickListener(this));

		// Passes this activity as the adapter's ItemClickListener so taps on row controls reach
		// onItemClick.
		adapter = new ThingsAdapter(context, things, this);
		listView.setAdapter(adapter);

		loadThings();
	}

	private void loadThings() {

		int pageNumber = this.page;

		String formatUrl = listUrl + "&p=%s&n=%s";
		// Example: page 3 gives listUrl followed by "&p=3&n=10".
		String urlString = String.format(formatUrl, pageNumber, pageSize);

		FormRequest request = new FormRequest(Request.Method.GET, urlString,
				null, new ThingsResponseListener(this),
				new ThingsErrorListener(this));
		this.requestQueue.add(request);
	}

	protected void parseThings(String result) {

		// Collected separately so the shared list and the page number change only once per
		// response.
		ArrayList thingsItems = new ArrayList();

		try {
			JSONObject jObject = new JSONObject(result);

			jObject.getString("info");
			int status = jObject.getInt("status");

			if (status == 1) {
				JSONArray dataArray = jObject.getJSONArray("data");

				// If an entry fails, the items parsed before it are still appended below, because
				// the catch falls through.
				for (int i = 0; i < dataArray.length(); i++) {
					ThingsItem item = new ThingsItem();

					JSONObject joObject = dataArray.optJSONObject(i);

					int id = joObject.getInt("id");
					String picUrl = joObject.getString("picurl");
					String time = joObject.getString("infotime");
					String loveCounts = joObject.getString("love_counts");
					String title = joObject.getString("title");
					String isLove = joObject.getString("islove");

					item.setId(id);
					item.setImageUrl(picUrl);
					item.setTotalLike(loveCounts);
					item.setLikeState(isLove);
					item.setTime(time);
					item.setTitle(title);
					thingsItems.add(item);
				}
			}

		} catch (Exception e) {
			Log.e("TAG", e.getMessage());
		}

		// An empty page shows a toast and keeps the page number, so the next footer pull asks for
		// the same page again.
		if (thingsItems.size() == 0) {

			Toast.makeText(context, R.string.no_data, Toast.LENGTH_SHORT).show();
		} else {
			things.addAll(thingsItems);
			adapter.notifyDataSetChanged();
			this.page++;
		}

		// Both refresh indicators are closed, whichever pull started the request.
		if (refreshView != null) {
			refreshView.onHeaderRefreshComplete();
			refreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		this.page = 1;
		things.clear();
		// Notifying before the reload empties the visible list at once instead of showing old rows
		// until the reply arrives.
		adapter.notifyDataSetChanged();
		loadThings();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		loadThings();
	}

	@Override
	public void onItemClick(View parent, View view, int position, int id) {

		// id is the resource id of the tapped child view, used to tell the like, share and comment
		// controls apart.
		switch (id) {
		case R.id.things_like: {
			String LikeState = ((ThingsItem) things.get(position))
					.getLikeState().trim();

			// The like state is a string: "0" sends a like, "1" removes it, and any other value
			// does nothing.
			if (LikeState.equals("0")) {
				praise(position);
			} else if (LikeState.equals("1")) {
				cancelPraise(position);
			}
		}
			break;
		case R.id.things_share:
			Toast.makeText(context, "点击分享", Toast.LENGTH_SHORT).show();
			break;
		case R.id.things_comment:
			Toast.makeText(context, "点击评论", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	private void praise(int position) {

		int fid = ((ThingsItem) this.things.get(position)).getId();
		// totalLike must be an integer string; otherwise parseInt throws NumberFormatException.
		int counts = Integer
				.parseInt(((ThingsItem) this.things.get(position))
						.getTotalLike().trim());

		params.put("fid", fid + "");

		// Signs the map with fid set, then adds the result as api_sign.
		String md5String = SignUtils.sign(this.params);

		params.put("api_sign", md5String);

		// The row position and its current count are passed to the response listener along with
		// the request.
		FormRequest request = new FormRequest(Request.Method.POST, praiseUrl,
				this.params, new ThingsLikeResponseListener(this, position,
						counts), new ThingsLikeErrorListener(this));

		requestQueue.add(request);
	}

	private void cancelPraise(int position) {

		int fid = ((ThingsItem) this.things.get(position)).getId();
		int counts = Integer
				.parseInt(((ThingsItem) this.things.get(position))
						.getTotalLike().trim());

		params.put("fid", fid + "");
		String md5String = SignUtils.sign(this.params);

		params.put("api_sign", md5String);

		// Same steps as praise, but sent to the unlike endpoint with the unlike listeners.
		FormRequest request = new FormRequest(Request.Method.POST,
				cancelPraiseUrl, this.params, new ThingsUnlikeResponseListener(
						this, position, counts), new ThingsUnlikeErrorListener(
						this));
		requestQueue.add(request);
	}
}
