package com.ellaro.card;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int color_card_activity_title = 2131034165;
        public static final int dfcard_scan_bg = 2131034188;
        public static final int dfcard_scan_rect_angle = 2131034189;

        private color() {
        }
    }

    public static final class drawable {
        public static final int dfcard_bankcard_switch_orientation_bg = 2131165323;
        public static final int dfcard_card_scan_flash_light = 2131165324;

        private drawable() {
        }
    }

    public static final class id {
        public static final int id_cb_flash_light = 2131231128;
        public static final int id_cb_switch_orientation = 2131231129;
        public static final int id_df_mv_scan = 2131231130;
        public static final int id_flyt_rooter = 2131231131;
        public static final int id_inflate_vs_scree = 2131231132;
        public static final int id_iv_back = 2131231133;
        public static final int id_iv_debug = 2131231134;
        public static final int id_plyt_preview = 2131231135;
        public static final int id_rl_rooter = 2131231136;
        public static final int id_tv_title = 2131231137;
        public static final int id_vs_screen = 2131231138;

        private id() {
        }
    }

    public static final class layout {
        public static final int dfcard_activity_bankcard = 2131361983;
        public static final int layout_card_activity_main = 2131362071;

        private layout() {
        }
    }

    public static final class mipmap {
        public static final int dfcard_icon_scan_back = 2131427408;
        public static final int dfcard_scan_bank_horizontal = 2131427409;
        public static final int dfcard_scan_bank_vertical = 2131427410;
        public static final int dfcard_scan_card_flash_close = 2131427411;
        public static final int dfcard_scan_card_flash_open = 2131427412;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int string_card_scan_time_out_message = 2131559271;

        private string() {
        }
    }

    public static final class style {
        public static final int DFAppTheme = 2131624118;

        private style() {
        }
    }
}
