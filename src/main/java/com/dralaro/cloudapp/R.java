package com.dralaro.cloudapp;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int behindOffset = 0x7f030065;
    public static final int behindScrollScale = 0x7f030066;
    public static final int behindWidth = 0x7f030067;
    public static final int border_color = 0x7f03006c;
    public static final int border_width = 0x7f03006d;
    public static final int cradle_ball_color = 0x7f030143;
    public static final int fadeDegree = 0x7f0301b7;
    public static final int fadeEnabled = 0x7f0301b8;
    public static final int loading_color = 0x7f0302af;
    public static final int loading_speed = 0x7f0302b0;
    public static final int loading_width = 0x7f0302b1;
    public static final int metaButtonBarButtonStyle = 0x7f0302f4;
    public static final int metaButtonBarStyle = 0x7f0302f5;
    public static final int mode = 0x7f030302;
    public static final int sb_handlerColor = 0x7f030389;
    public static final int sb_horizontal = 0x7f03038a;
    public static final int sb_indicatorColor = 0x7f03038b;
    public static final int sb_indicatorTextColor = 0x7f03038c;
    public static final int selectorDrawable = 0x7f03039a;
    public static final int selectorEnabled = 0x7f03039b;
    public static final int shadowDrawable = 0x7f03039e;
    public static final int shadowWidth = 0x7f03039f;
    public static final int shadow_position = 0x7f0303a0;
    public static final int touchModeAbove = 0x7f03048e;
    public static final int touchModeBehind = 0x7f03048f;
    public static final int trp_max = 0x7f0304a6;
    public static final int trp_numSize = 0x7f0304a7;
    public static final int trp_progressColor = 0x7f0304a8;
    public static final int trp_progressWidth = 0x7f0304a9;
    public static final int trp_roundColor = 0x7f0304aa;
    public static final int trp_roundWidth = 0x7f0304ab;
    public static final int trp_startAngle = 0x7f0304ac;
    public static final int trp_text = 0x7f0304ad;
    public static final int trp_textColor = 0x7f0304ae;
    public static final int trp_textShow = 0x7f0304af;
    public static final int trp_textSize = 0x7f0304b0;
    public static final int trp_userCustomFont = 0x7f0304b1;
    public static final int viewAbove = 0x7f0304ba;
    public static final int viewBehind = 0x7f0304bb;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f050021;
    public static final int purple_200 = 0x7f05027c;
    public static final int purple_500 = 0x7f05027d;
    public static final int purple_700 = 0x7f05027e;
    public static final int teal_200 = 0x7f05028b;
    public static final int teal_700 = 0x7f05028c;
    public static final int white = 0x7f05028f;
  }

  public static final class drawable {
    private drawable() {}

    public static final int button = 0x7f070081;
    public static final int default_scroll_handle_bottom = 0x7f070095;
    public static final int default_scroll_handle_left = 0x7f070096;
    public static final int default_scroll_handle_right = 0x7f070097;
    public static final int default_scroll_handle_top = 0x7f070098;
    public static final int edittext = 0x7f07009e;
  }

  public static final class id {
    private id() {}

    public static final int CircleImageViewScan = 0x7f080004;
    public static final int LayoutBarcodeView = 0x7f080006;
    public static final int ball_five = 0x7f08005c;
    public static final int ball_four = 0x7f08005d;
    public static final int ball_one = 0x7f08005e;
    public static final int ball_three = 0x7f08005f;
    public static final int ball_two = 0x7f080060;
    public static final int btnBack = 0x7f08006c;
    public static final int btnCancel = 0x7f08006d;
    public static final int btnLogin = 0x7f08006e;
    public static final int btnSearch = 0x7f08006f;
    public static final int btnShare = 0x7f080070;
    public static final int btnSwitchLight = 0x7f080071;
    public static final int fullscreen = 0x7f0800d7;
    public static final int labTips = 0x7f0800f8;
    public static final int layoutCloud = 0x7f0800fb;
    public static final int layoutLine = 0x7f0800fc;
    public static final int layoutScan = 0x7f0800fd;
    public static final int layoutSimple = 0x7f0800fe;
    public static final int left = 0x7f0800ff;
    public static final int linearLayout = 0x7f080106;
    public static final int linearLayout2 = 0x7f080107;
    public static final int main = 0x7f08010b;
    public static final int margin = 0x7f08010c;
    public static final int newton_cradle_loading = 0x7f080153;
    public static final int none = 0x7f080156;
    public static final int pdfView = 0x7f08016b;
    public static final int right = 0x7f080179;
    public static final int textView = 0x7f0801e0;
    public static final int textView1 = 0x7f0801e1;
    public static final int textView2 = 0x7f0801e2;
    public static final int textView3 = 0x7f0801e3;
    public static final int textView4 = 0x7f0801e4;
    public static final int textView5 = 0x7f0801e5;
    public static final int txtActivityTitle = 0x7f0801ff;
    public static final int txtDeviceId = 0x7f080200;
    public static final int txtMessage = 0x7f080201;
    public static final int webView = 0x7f080210;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_main = 0x7f0b001c;
    public static final int activity_notification = 0x7f0b001d;
    public static final int activity_pdf_viewer = 0x7f0b001e;
    public static final int activity_start = 0x7f0b001f;
    public static final int activity_web_kit = 0x7f0b0020;
    public static final int activity_web_kit_full_screen = 0x7f0b0021;
    public static final int app_widgets_capture_qrcode = 0x7f0b0022;
    public static final int app_widgets_loading = 0x7f0b0023;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int back = 0x7f0d0000;
    public static final int ic_launcher = 0x7f0d0001;
    public static final int ic_launcher_round = 0x7f0d0002;
    public static final int main_background = 0x7f0d0003;
    public static final int scan_barcode = 0x7f0d0004;
    public static final int share = 0x7f0d0005;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f10001c;
    public static final int gcm_defaultSenderId = 0x7f100042;
    public static final int google_api_key = 0x7f100043;
    public static final int google_app_id = 0x7f100044;
    public static final int google_crash_reporting_api_key = 0x7f100045;
    public static final int google_storage_bucket = 0x7f100046;
    public static final int l_001 = 0x7f10004a;
    public static final int l_002 = 0x7f10004b;
    public static final int l_003 = 0x7f10004c;
    public static final int l_004 = 0x7f10004d;
    public static final int l_005 = 0x7f10004e;
    public static final int l_006 = 0x7f10004f;
    public static final int l_007 = 0x7f100050;
    public static final int l_008 = 0x7f100051;
    public static final int l_009 = 0x7f100052;
    public static final int l_010 = 0x7f100053;
    public static final int l_011 = 0x7f100054;
    public static final int l_012 = 0x7f100055;
    public static final int l_013 = 0x7f100056;
    public static final int l_014 = 0x7f100057;
    public static final int l_015 = 0x7f100058;
    public static final int l_016 = 0x7f100059;
    public static final int l_017 = 0x7f10005a;
    public static final int l_018 = 0x7f10005b;
    public static final int l_019 = 0x7f10005c;
    public static final int l_020 = 0x7f10005d;
    public static final int l_021 = 0x7f10005e;
    public static final int l_022 = 0x7f10005f;
    public static final int l_023 = 0x7f100060;
    public static final int l_024 = 0x7f100061;
    public static final int l_025 = 0x7f100062;
    public static final int l_026 = 0x7f100063;
    public static final int l_027 = 0x7f100064;
    public static final int project_id = 0x7f1000d2;
  }

  public static final class style {
    private style() {}

    public static final int AppTheme_AppBarOverlay = 0x7f110009;
    public static final int AppTheme_PopupOverlay = 0x7f11000a;
    public static final int Theme_CloudApp = 0x7f110219;
    public static final int Theme_CloudApp_NoActionBar = 0x7f11021a;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] ButtonBarContainerTheme;
    public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 0;
    public static final int ButtonBarContainerTheme_metaButtonBarStyle = 1;
    public static final int[] CircularImage;
    public static final int CircularImage_border_color = 0;
    public static final int CircularImage_border_width = 1;
    public static final int[] CradleBall;
    public static final int CradleBall_cradle_ball_color = 0;
    public static final int[] RotateLoading;
    public static final int RotateLoading_loading_color = 0;
    public static final int RotateLoading_loading_speed = 1;
    public static final int RotateLoading_loading_width = 2;
    public static final int RotateLoading_shadow_position = 3;
    public static final int[] ScrollBar;
    public static final int ScrollBar_sb_handlerColor = 0;
    public static final int ScrollBar_sb_horizontal = 1;
    public static final int ScrollBar_sb_indicatorColor = 2;
    public static final int ScrollBar_sb_indicatorTextColor = 3;
    public static final int[] SlidingMenu;
    public static final int SlidingMenu_behindOffset = 0;
    public static final int SlidingMenu_behindScrollScale = 1;
    public static final int SlidingMenu_behindWidth = 2;
    public static final int SlidingMenu_fadeDegree = 3;
    public static final int SlidingMenu_fadeEnabled = 4;
    public static final int SlidingMenu_mode = 5;
    public static final int SlidingMenu_selectorDrawable = 6;
    public static final int SlidingMenu_selectorEnabled = 7;
    public static final int SlidingMenu_shadowDrawable = 8;
    public static final int SlidingMenu_shadowWidth = 9;
    public static final int SlidingMenu_touchModeAbove = 10;
    public static final int SlidingMenu_touchModeBehind = 11;
    public static final int SlidingMenu_viewAbove = 12;
    public static final int SlidingMenu_viewBehind = 13;
    public static final int[] TextRoundProgress;
    public static final int TextRoundProgress_trp_max = 0;
    public static final int TextRoundProgress_trp_numSize = 1;
    public static final int TextRoundProgress_trp_progressColor = 2;
    public static final int TextRoundProgress_trp_progressWidth = 3;
    public static final int TextRoundProgress_trp_roundColor = 4;
    public static final int TextRoundProgress_trp_roundWidth = 5;
    public static final int TextRoundProgress_trp_startAngle = 6;
    public static final int TextRoundProgress_trp_text = 7;
    public static final int TextRoundProgress_trp_textColor = 8;
    public static final int TextRoundProgress_trp_textShow = 9;
    public static final int TextRoundProgress_trp_textSize = 10;
    public static final int TextRoundProgress_trp_userCustomFont = 11;

    static {
      ButtonBarContainerTheme = new int[]{com.dralaro.cloudapp.R.attr.metaButtonBarButtonStyle, com.dralaro.cloudapp.R.attr.metaButtonBarStyle};
      CircularImage = new int[]{com.dralaro.cloudapp.R.attr.border_color, com.dralaro.cloudapp.R.attr.border_width};
      CradleBall = new int[]{com.dralaro.cloudapp.R.attr.cradle_ball_color};
      RotateLoading = new int[]{com.dralaro.cloudapp.R.attr.loading_color, com.dralaro.cloudapp.R.attr.loading_speed, com.dralaro.cloudapp.R.attr.loading_width, com.dralaro.cloudapp.R.attr.shadow_position};
      ScrollBar = new int[]{com.dralaro.cloudapp.R.attr.sb_handlerColor, com.dralaro.cloudapp.R.attr.sb_horizontal, com.dralaro.cloudapp.R.attr.sb_indicatorColor, com.dralaro.cloudapp.R.attr.sb_indicatorTextColor};
      SlidingMenu = new int[]{com.dralaro.cloudapp.R.attr.behindOffset, com.dralaro.cloudapp.R.attr.behindScrollScale, com.dralaro.cloudapp.R.attr.behindWidth, com.dralaro.cloudapp.R.attr.fadeDegree, com.dralaro.cloudapp.R.attr.fadeEnabled, com.dralaro.cloudapp.R.attr.mode, com.dralaro.cloudapp.R.attr.selectorDrawable, com.dralaro.cloudapp.R.attr.selectorEnabled, com.dralaro.cloudapp.R.attr.shadowDrawable, com.dralaro.cloudapp.R.attr.shadowWidth, com.dralaro.cloudapp.R.attr.touchModeAbove, com.dralaro.cloudapp.R.attr.touchModeBehind, com.dralaro.cloudapp.R.attr.viewAbove, com.dralaro.cloudapp.R.attr.viewBehind};
      TextRoundProgress = new int[]{com.dralaro.cloudapp.R.attr.trp_max, com.dralaro.cloudapp.R.attr.trp_numSize, com.dralaro.cloudapp.R.attr.trp_progressColor, com.dralaro.cloudapp.R.attr.trp_progressWidth, com.dralaro.cloudapp.R.attr.trp_roundColor, com.dralaro.cloudapp.R.attr.trp_roundWidth, com.dralaro.cloudapp.R.attr.trp_startAngle, com.dralaro.cloudapp.R.attr.trp_text, com.dralaro.cloudapp.R.attr.trp_textColor, com.dralaro.cloudapp.R.attr.trp_textShow, com.dralaro.cloudapp.R.attr.trp_textSize, com.dralaro.cloudapp.R.attr.trp_userCustomFont};
    }
  }

  public static final class xml {
    private xml() {}

    public static final int backup_rules = 0x7f130000;
    public static final int data_extraction_rules = 0x7f130001;
    public static final int fileprovider_config = 0x7f130002;
    public static final int network_security_config = 0x7f130004;
  }
}
