package com.tormelio.rxbus;

public final class R {
    public static final class string {
        public static final int action_settings=0x7f060014;
        public static final int app_name=0x7f060015;
        public static final int hello_world=0x7f06003b;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f080019;
        public static final int activity_vertical_margin=0x7f08006a;
    }
}
