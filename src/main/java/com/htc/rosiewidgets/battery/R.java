package com.htc.rosiewidgets.battery;

public final class R {

    public static final class anim {
        public static final int big_charging = 2130968576;
        public static final int charging = 2130968577;
    }

    public static final class attr {
    }

    public static final class dimen {
        public static final int bg_image_height = 2131034146;
        public static final int bg_image_margintop = 2131034112;
        public static final int bg_image_width = 2131034145;
        public static final int capacityview_height = 2131034123;
        public static final int capacityview_marginleft = 2131034121;
        public static final int capacityview_margintop = 2131034120;
        public static final int capacityview_width = 2131034122;
        public static final int dialog_width = 2131034119;
        public static final int empty_text_margintop = 2131034143;
        public static final int empty_textsize = 2131034144;
        public static final int gage_bg_marginleft = 2131034142;
        public static final int gage_bg_margintop = 2131034141;
        public static final int gage_meter_marginleft = 2131034140;
        public static final int gage_meter_margintop = 2131034139;
        public static final int gage_meter_max_text_marginleft = 2131034137;
        public static final int gage_meter_min_text_marginleft = 2131034136;
        public static final int gage_meter_text_margintop = 2131034135;
        public static final int gage_meter_textsize = 2131034138;
        public static final int health_margintop = 2131034126;
        public static final int info_text_size = 2131034124;
        public static final int label_marginleft = 2131034125;
        public static final int label_text_size = 2131034118;
        public static final int label_text_x = 2131034117;
        public static final int label_text_y = 2131034116;
        public static final int level_margintop = 2131034134;
        public static final int percentage_text_size = 2131034115;
        public static final int percentage_text_x = 2131034114;
        public static final int percentage_text_y = 2131034113;
        public static final int status_label_marginleft = 2131034131;
        public static final int status_label_margintop = 2131034130;
        public static final int status_marginleft = 2131034133;
        public static final int status_margintop = 2131034132;
        public static final int technology_margintop = 2131034128;
        public static final int temperature_margintop = 2131034129;
        public static final int voltage_margintop = 2131034127;
    }

    public static final class drawable {
        public static final int battery_charge_00031 = 2130837504;
        public static final int battery_charge_00033 = 2130837505;
        public static final int battery_charge_00035 = 2130837506;
        public static final int battery_charge_00037 = 2130837507;
        public static final int battery_charge_00039 = 2130837508;
        public static final int battery_charge_00041 = 2130837509;
        public static final int battery_charge_00043 = 2130837510;
        public static final int battery_charge_00045 = 2130837511;
        public static final int battery_charge_00047 = 2130837512;
        public static final int battery_charge_00049 = 2130837513;
        public static final int battery_charge_00051 = 2130837514;
        public static final int battery_charge_00053 = 2130837515;
        public static final int battery_charge_00055 = 2130837516;
        public static final int battery_charge_00057 = 2130837517;
        public static final int battery_charge_00059 = 2130837518;
        public static final int battery_charge_00061 = 2130837519;
        public static final int battery_charge_00063 = 2130837520;
        public static final int battery_charge_00065 = 2130837521;
        public static final int battery_charge_00067 = 2130837522;
        public static final int battery_charge_00069 = 2130837523;
        public static final int battery_charge_00071 = 2130837524;
        public static final int battery_charge_00073 = 2130837525;
        public static final int battery_charge_00075 = 2130837526;
        public static final int battery_charge_00077 = 2130837527;
        public static final int battery_charge_00079 = 2130837528;
        public static final int battery_charge_00081 = 2130837529;
        public static final int battery_charge_00083 = 2130837530;
        public static final int battery_charge_00085 = 2130837531;
        public static final int battery_charge_00087 = 2130837532;
        public static final int battery_charge_00089 = 2130837533;
        public static final int battery_charge_00091 = 2130837534;
        public static final int battery_charge_00093 = 2130837535;
        public static final int battery_charge_00095 = 2130837536;
        public static final int battery_charge_00097 = 2130837537;
        public static final int battery_charge_00099 = 2130837538;
        public static final int big_battery_charge_00031 = 2130837539;
        public static final int big_battery_charge_00033 = 2130837540;
        public static final int big_battery_charge_00035 = 2130837541;
        public static final int big_battery_charge_00037 = 2130837542;
        public static final int big_battery_charge_00039 = 2130837543;
        public static final int big_battery_charge_00041 = 2130837544;
        public static final int big_battery_charge_00043 = 2130837545;
        public static final int big_battery_charge_00045 = 2130837546;
        public static final int big_battery_charge_00047 = 2130837547;
        public static final int big_battery_charge_00049 = 2130837548;
        public static final int big_battery_charge_00051 = 2130837549;
        public static final int big_battery_charge_00053 = 2130837550;
        public static final int big_battery_charge_00055 = 2130837551;
        public static final int big_battery_charge_00057 = 2130837552;
        public static final int big_battery_charge_00059 = 2130837553;
        public static final int big_battery_charge_00061 = 2130837554;
        public static final int big_battery_charge_00063 = 2130837555;
        public static final int big_battery_charge_00065 = 2130837556;
        public static final int big_battery_charge_00067 = 2130837557;
        public static final int big_battery_charge_00069 = 2130837558;
        public static final int big_battery_charge_00071 = 2130837559;
        public static final int big_battery_charge_00073 = 2130837560;
        public static final int big_battery_charge_00075 = 2130837561;
        public static final int big_battery_charge_00077 = 2130837562;
        public static final int big_battery_charge_00079 = 2130837563;
        public static final int big_battery_charge_00081 = 2130837564;
        public static final int big_battery_charge_00083 = 2130837565;
        public static final int big_battery_charge_00085 = 2130837566;
        public static final int big_battery_charge_00087 = 2130837567;
        public static final int big_battery_charge_00089 = 2130837568;
        public static final int big_battery_charge_00091 = 2130837569;
        public static final int big_battery_charge_00093 = 2130837570;
        public static final int big_battery_charge_00095 = 2130837571;
        public static final int big_battery_charge_00097 = 2130837572;
        public static final int big_battery_charge_00099 = 2130837573;
        public static final int big_level_00 = 2130837574;
        public static final int big_level_01 = 2130837575;
        public static final int big_level_02 = 2130837576;
        public static final int big_level_03 = 2130837577;
        public static final int big_level_04 = 2130837578;
        public static final int big_level_05 = 2130837579;
        public static final int big_level_06 = 2130837580;
        public static final int big_level_07 = 2130837581;
        public static final int big_level_08 = 2130837582;
        public static final int big_level_09 = 2130837583;
        public static final int big_level_10 = 2130837584;
        public static final int common_label = 2130837585;
        public static final int dlg_icon = 2130837586;
        public static final int gage_bg = 2130837587;
        public static final int gage_front = 2130837588;
        public static final int gage_front_red = 2130837589;
        public static final int gage_front_yellow = 2130837590;
        public static final int gage_meter = 2130837591;
        public static final int icon = 2130837592;
        public static final int level_00 = 2130837593;
        public static final int level_01 = 2130837594;
        public static final int level_02 = 2130837595;
        public static final int level_03 = 2130837596;
        public static final int level_04 = 2130837597;
        public static final int level_05 = 2130837598;
        public static final int level_06 = 2130837599;
        public static final int level_07 = 2130837600;
        public static final int level_08 = 2130837601;
        public static final int level_09 = 2130837602;
        public static final int level_10 = 2130837603;
        public static final int unknown = 2130837604;
    }

    public static final class id {
        public static final int LevelLinearLayout = 2131230738;
        public static final int backgroundlayout = 2131230748;
        public static final int battery_image_frameLayout = 2131230721;
        public static final int battery_info_dlg_layout = 2131230720;
        public static final int batterylayout = 2131230747;
        public static final int capacityview = 2131230749;
        public static final int chargingview = 2131230750;
        public static final int dlg_capacityview = 2131230722;
        public static final int dlg_chargingview = 2131230723;
        public static final int empty = 2131230746;
        public static final int gage_bg = 2131230744;
        public static final int gage_indicator = 2131230745;
        public static final int gage_max = 2131230743;
        public static final int gage_meter = 2131230741;
        public static final int gage_min = 2131230742;
        public static final int health = 2131230726;
        public static final int health_lable = 2131230725;
        public static final int health_linearlayout = 2131230724;
        public static final int labeltext = 2131230753;
        public static final int level_lable = 2131230739;
        public static final int level_text = 2131230740;
        public static final int percentageshadow = 2131230751;
        public static final int percentagetext = 2131230752;
        public static final int status = 2131230737;
        public static final int status_lable = 2131230736;
        public static final int technology = 2131230732;
        public static final int technology_lable = 2131230731;
        public static final int technology_linearlayout = 2131230730;
        public static final int temperature = 2131230735;
        public static final int temperature_lable = 2131230734;
        public static final int temperature_linearlayout = 2131230733;
        public static final int voltage = 2131230729;
        public static final int voltage_lable = 2131230728;
        public static final int voltage_linearlayout = 2131230727;
    }

    public static final class integer {
        public static final int gage_front_left_padding = 2131165184;
        public static final int gage_front_right_padding = 2131165185;
    }

    public static final class layout {
        public static final int battery_info_dialog = 2130903040;
        public static final int main = 2130903041;
    }

    public static final class string {
        public static final int ap_version_id = 2131099658;
        public static final int app_name = 2131099660;
        public static final int battery_info_dialog_title = 2131099661;
        public static final int battery_info_health_dead = 2131099676;
        public static final int battery_info_health_good = 2131099674;
        public static final int battery_info_health_label = 2131099664;
        public static final int battery_info_health_over_voltage = 2131099677;
        public static final int battery_info_health_overheat = 2131099675;
        public static final int battery_info_health_unknown = 2131099673;
        public static final int battery_info_health_unspecified_failure = 2131099678;
        public static final int battery_info_level_label = 2131099663;
        public static final int battery_info_status_charging = 2131099669;
        public static final int battery_info_status_charging_ac = 2131099648;
        public static final int battery_info_status_charging_usb = 2131099649;
        public static final int battery_info_status_discharging = 2131099670;
        public static final int battery_info_status_full = 2131099672;
        public static final int battery_info_status_label = 2131099662;
        public static final int battery_info_status_not_charging = 2131099671;
        public static final int battery_info_status_unknown = 2131099668;
        public static final int battery_info_technology_label = 2131099665;
        public static final int battery_info_temperature_label = 2131099667;
        public static final int battery_info_temperature_units = 2131099654;
        public static final int battery_info_voltage_label = 2131099666;
        public static final int battery_info_voltage_units = 2131099653;
        public static final int company = 2131099656;
        public static final int default_percentage = 2131099650;
        public static final int empty_string = 2131099655;
        public static final int gage_max = 2131099652;
        public static final int gage_min = 2131099651;
        public static final int home_widget_plugins = 2131099659;
        public static final int htc_private_app = 2131099657;
    }
}
