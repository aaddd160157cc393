package android.support.v7.recyclerview.module;

public final class R {

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f060012;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f060013;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f060014;
    }

    public static final class attr {
        public static final int layoutManager = 0x7f010023;
        public static final int reverseLayout = 0x7f010025;
        public static final int spanCount = 0x7f010024;
        public static final int stackFromEnd = 0x7f010026;
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f070000;
    }

    public static final class styleable {
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_layoutManager = 1;
        public static final int RecyclerView_reverseLayout = 3;
        public static final int RecyclerView_spanCount = 2;
        public static final int RecyclerView_stackFromEnd = 4;
        public static final int[] RecyclerView = {
            0x010100c4, 0x7f010023, 0x7f010024, 0x7f010025,
            0x7f010026
        };
    }

}
