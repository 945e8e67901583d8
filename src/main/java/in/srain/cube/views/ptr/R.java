package in.srain.cube.views.ptr;

/**
 * The ultra-ptr AAR ships without an R class; its classes read these members, which take the app's
 * values from com.rentelix.home.R (the resources come from the AAR's res, given to aapt).
 */
public final class R {
	public static final class id {
		public static final int ptr_classic_header_rotate_view = com.rentelix.home.R.id.ptr_classic_header_rotate_view;
		public static final int ptr_classic_header_rotate_view_header_last_update = com.rentelix.home.R.id.ptr_classic_header_rotate_view_header_last_update;
		public static final int ptr_classic_header_rotate_view_header_title = com.rentelix.home.R.id.ptr_classic_header_rotate_view_header_title;
		public static final int ptr_classic_header_rotate_view_progressbar = com.rentelix.home.R.id.ptr_classic_header_rotate_view_progressbar;
	}

	public static final class layout {
		public static final int cube_ptr_classic_default_header = com.rentelix.home.R.layout.cube_ptr_classic_default_header;
	}

	public static final class string {
		public static final int cube_ptr_hours_ago = com.rentelix.home.R.string.cube_ptr_hours_ago;
		public static final int cube_ptr_last_update = com.rentelix.home.R.string.cube_ptr_last_update;
		public static final int cube_ptr_minutes_ago = com.rentelix.home.R.string.cube_ptr_minutes_ago;
		public static final int cube_ptr_pull_down = com.rentelix.home.R.string.cube_ptr_pull_down;
		public static final int cube_ptr_pull_down_to_refresh = com.rentelix.home.R.string.cube_ptr_pull_down_to_refresh;
		public static final int cube_ptr_refresh_complete = com.rentelix.home.R.string.cube_ptr_refresh_complete;
		public static final int cube_ptr_refreshing = com.rentelix.home.R.string.cube_ptr_refreshing;
		public static final int cube_ptr_release_to_refresh = com.rentelix.home.R.string.cube_ptr_release_to_refresh;
		public static final int cube_ptr_seconds_ago = com.rentelix.home.R.string.cube_ptr_seconds_ago;
	}

	public static final class styleable {
		public static final int[] PtrClassicHeader = com.rentelix.home.R.styleable.PtrClassicHeader;
		public static final int PtrClassicHeader_ptr_rotate_ani_time = com.rentelix.home.R.styleable.PtrClassicHeader_ptr_rotate_ani_time;
		public static final int[] PtrFrameLayout = com.rentelix.home.R.styleable.PtrFrameLayout;
		public static final int PtrFrameLayout_ptr_header = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_header;
		public static final int PtrFrameLayout_ptr_content = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_content;
		public static final int PtrFrameLayout_ptr_resistance = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_resistance;
		public static final int PtrFrameLayout_ptr_ratio_of_header_height_to_refresh = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_ratio_of_header_height_to_refresh;
		public static final int PtrFrameLayout_ptr_duration_to_close = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_duration_to_close;
		public static final int PtrFrameLayout_ptr_duration_to_close_header = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_duration_to_close_header;
		public static final int PtrFrameLayout_ptr_pull_to_fresh = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_pull_to_fresh;
		public static final int PtrFrameLayout_ptr_keep_header_when_refresh = com.rentelix.home.R.styleable.PtrFrameLayout_ptr_keep_header_when_refresh;
	}
}
