package com.torteto.LocaleSendEmailPlugin;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int icon=0x7f020000;
        public static final int icon_dontsave_color_40=0x7f020001;
        public static final int icon_help_color_40=0x7f020002;
        public static final int icon_plugin_color_32=0x7f020003;
        public static final int icon_plugin_color_48=0x7f020004;
        public static final int icon_removeme=0x7f020005;
        public static final int icon_save_color_40=0x7f020006;
        public static final int locale_border=0x7f020007;
    }
    public static final class id {
        public static final int ButtonClear=0x7f060023;
        public static final int ButtonPost=0x7f060025;
        public static final int ButtonSave=0x7f060024;
        public static final int CheckBoxNotifications=0x7f060008;
        public static final int CheckBoxResult=0x7f060022;
        public static final int LinearLayout02=0x7f060009;
        public static final int LinearLayout03=0x7f06000c;
        public static final int LinearLayout04=0x7f06000f;
        public static final int LinearLayout05=0x7f060012;
        public static final int LinearLayout06=0x7f060015;
        public static final int LinearLayout07=0x7f060018;
        public static final int LinearLayout08=0x7f06001b;
        public static final int LinearLayout09=0x7f06001e;
        public static final int RadioButtonGet=0x7f060007;
        public static final int RadioButtonPost=0x7f060006;
        public static final int RadioGroup01=0x7f060005;
        public static final int ScrollView01=0x7f060002;
        public static final int k1=0x7f06000a;
        public static final int k2=0x7f06000d;
        public static final int k3=0x7f060010;
        public static final int k4=0x7f060013;
        public static final int k5=0x7f060016;
        public static final int k6=0x7f060019;
        public static final int k7=0x7f06001c;
        public static final int k8=0x7f06001f;
        public static final int locale_ellipsizing_title_text=0x7f060001;
        public static final int menu_dontsave=0x7f060029;
        public static final int menu_help=0x7f060028;
        public static final int menu_save=0x7f06002a;
        public static final int screen=0x7f060000;
        public static final int setting_frame=0x7f060003;
        public static final int setting_status=0x7f060021;
        public static final int status=0x7f060027;
        public static final int url=0x7f060004;
        public static final int v1=0x7f06000b;
        public static final int v2=0x7f06000e;
        public static final int v3=0x7f060011;
        public static final int v4=0x7f060014;
        public static final int v5=0x7f060017;
        public static final int v6=0x7f06001a;
        public static final int v7=0x7f06001d;
        public static final int v8=0x7f060020;
        public static final int webview=0x7f060026;
    }
    public static final class layout {
        public static final int locale_ellipsizing_title=0x7f030000;
        public static final int main=0x7f030001;
        public static final int standalone=0x7f030002;
    }
    public static final class menu {
        public static final int menu=0x7f050000;
    }
    public static final class string {
        public static final int Locale_HTTP_Request_Plugin=0x7f040000;
        public static final int Locale_HTTP_Request_Plugin_Long=0x7f040018;
        public static final int clear=0x7f040003;
        public static final int dontsave=0x7f040005;
        public static final int help=0x7f040001;
        public static final int k1_hint=0x7f040007;
        public static final int k2_hint=0x7f040009;
        public static final int k3_hint=0x7f04000b;
        public static final int k4_hint=0x7f04000d;
        public static final int k5_hint=0x7f04000f;
        public static final int k6_hint=0x7f040011;
        public static final int k7_hint=0x7f040013;
        public static final int k8_hint=0x7f040015;
        public static final int post=0x7f040004;
        public static final int save=0x7f040002;
        public static final int setting_name=0x7f040017;
        public static final int start_with_locale=0x7f040019;
        public static final int url_hint=0x7f040006;
        public static final int v1_hint=0x7f040008;
        public static final int v2_hint=0x7f04000a;
        public static final int v3_hint=0x7f04000c;
        public static final int v4_hint=0x7f04000e;
        public static final int v5_hint=0x7f040010;
        public static final int v6_hint=0x7f040012;
        public static final int v7_hint=0x7f040014;
        public static final int v8_hint=0x7f040016;
    }
}
