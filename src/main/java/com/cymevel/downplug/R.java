package com.cymevel.downplug;

public final class R {

	public static final class drawable {
		public static final int ic_action_search = 2130837692;
		public static final int ic_launcher = 2130837693;
	}

	public static final class layout {
		public static final int activity_main = 2130903040;
		public static final int main = 2130903091;
	}

	public static final class string {
		public static final int app_name = 2131230720;
		public static final int hello = 2131230727;
		public static final int hello_world = 2131230731;
		public static final int menu_settings = 2131230732;
		public static final int title_activity_main = 2131230733;
		public static final int title_section1 = 2131230730;
		public static final int title_section2 = 2131230729;
		public static final int title_section3 = 2131230728;
	}

	public static final class id {
		public static final int button1 = 2131099828;
		public static final int button2 = 2131099829;
		public static final int pager = 2131099665;
		public static final int pager_title_strip = 2131099666;
	}

	public static final class raw {
		public static final int parent = 2131034114;
	}

	public static final class style {
		public static final int AppTheme = 2131296256;
	}
}
