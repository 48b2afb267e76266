package com.example.ishwarivegetablesvendor;

public final class R {

    public static final class array {
        public static final int color_spinner = 2130903040;
        public static final int com_google_android_gms_fonts_certs = 2130903041;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903042;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903043;
        public static final int gender = 2130903044;
        public static final int items_per_page = 2130903045;
        public static final int moods = 2130903046;

        private array() {
        }
    }

    public static final class color {
        public static final int bg_line = 2131099681;
        public static final int black = 2131099682;
        public static final int browser_actions_bg_grey = 2131099691;
        public static final int button_dark_gray = 2131099695;
        public static final int button_light_gray = 2131099696;
        public static final int cell_background_color = 2131099704;
        public static final int colorAccent = 2131099706;
        public static final int colorPrimary = 2131099707;
        public static final int colorPrimaryDark = 2131099708;
        public static final int header_line_color = 2131099771;
        public static final int ic_veggies_logo_background = 2131099774;
        public static final int light_row = 2131099775;
        public static final int purple_200 = 2131100272;
        public static final int purple_500 = 2131100273;
        public static final int purple_700 = 2131100274;
        public static final int stroke_darker = 2131100284;
        public static final int stroke_lighter = 2131100285;
        public static final int table_view_default_text_color = 2131100298;
        public static final int teal_200 = 2131100300;
        public static final int teal_700 = 2131100301;
        public static final int textColorPrimary = 2131100305;
        public static final int textInputOutlineColor = 2131100306;
        public static final int white = 2131100314;

        private color() {
        }
    }

    public static final class dimen {
        public static final int X_end_padding = 2131165184;
        public static final int X_start_padding = 2131165185;
        public static final int activity_margin_medium = 2131165268;
        public static final int activity_margin_small = 2131165269;
        public static final int cell_height = 2131165278;
        public static final int default_column_header_height = 2131165290;
        public static final int default_row_header_width = 2131165292;
        public static final int equals_end_padding = 2131165343;
        public static final int equals_start_padding = 2131165344;
        public static final int fragment_margin_medium = 2131165348;
        public static final int fragment_margin_small = 2131165349;
        public static final int row_bottom_padding = 2131165764;
        public static final int row_button_width = 2131165765;
        public static final int row_header_width = 2131165766;
        public static final int row_top_padding = 2131165767;
        public static final int small_button_height = 2131165768;
        public static final int small_button_width = 2131165769;
        public static final int text_size = 2131165787;
        public static final int text_view_padding = 2131165788;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int bg_btn_delete = 2131230809;
        public static final int bg_focused = 2131230810;
        public static final int bg_selected = 2131230811;
        public static final int bg_selector = 2131230812;
        public static final int bg_unselected = 2131230813;
        public static final int button_half_pill_left = 2131230823;
        public static final int button_half_pill_right = 2131230824;
        public static final int card = 2131230825;
        public static final int dialog_custom_borders = 2131230859;
        public static final int ic_action_search = 2131230867;
        public static final int ic_arrow_down = 2131230868;
        public static final int ic_arrow_down_spinner = 2131230869;
        public static final int ic_bill = 2131230870;
        public static final int ic_calendar = 2131230871;
        public static final int ic_daily_ledger = 2131230873;
        public static final int ic_delete = 2131230874;
        public static final int ic_down = 2131230875;
        public static final int ic_edit = 2131230876;
        public static final int ic_edit_bills = 2131230877;
        public static final int ic_female = 2131230878;
        public static final int ic_final_ledger = 2131230879;
        public static final int ic_happy = 2131230880;
        public static final int ic_hotels = 2131230881;
        public static final int ic_launcher_background = 2131230883;
        public static final int ic_launcher_foreground = 2131230884;
        public static final int ic_logo_background = 2131230885;
        public static final int ic_logout = 2131230886;
        public static final int ic_male = 2131230890;
        public static final int ic_monthly_bills = 2131230891;
        public static final int ic_next = 2131230896;
        public static final int ic_previous = 2131230897;
        public static final int ic_previous_bills = 2131230898;
        public static final int ic_printer = 2131230899;
        public static final int ic_sad = 2131230900;
        public static final int ic_set_prices = 2131230901;
        public static final int ic_set_vaggies = 2131230902;
        public static final int ic_up = 2131230903;
        public static final int ic_vendor = 2131230904;
        public static final int ic_vendor_bill = 2131230905;
        public static final int logo = 2131230907;
        public static final int spinner_bg = 2131230950;
        public static final int table_content_cell_bg = 2131230954;
        public static final int table_header_cell_bg = 2131230955;
        public static final int text_box_new_profile_my = 2131230958;
        public static final int veggies = 2131230961;

        private drawable() {
        }
    }

    public static final class font {
        public static final int montserrat = 2131296256;

        private font() {
        }
    }

    public static final class id {
        public static final int LLsignIn = 2131361799;
        public static final int action_search = 2131361864;
        public static final int addRow = 2131361869;
        public static final int animationView = 2131361879;
        public static final int appBody = 2131361882;
        public static final int appCompatImageView = 2131361883;
        public static final int btnAddRestaurant = 2131361911;
        public static final int btnAddRow = 2131361912;
        public static final int btnDeleteHotel = 2131361913;
        public static final int btnEditHotelName = 2131361914;
        public static final int btnEditOwnerName = 2131361915;
        public static final int btnEditPhoneNo = 2131361916;
        public static final int btnMigrateData = 2131361917;
        public static final int btnMinus = 2131361918;
        public static final int btnPlus = 2131361919;
        public static final int btnPrint = 2131361920;
        public static final int btnPrintInvoice = 2131361921;
        public static final int btnResetWeight = 2131361922;
        public static final int btnSavePdf = 2131361923;
        public static final int btnSavePrintInvoice = 2131361924;
        public static final int btnShare = 2131361925;
        public static final int btnUpdateData = 2131361926;
        public static final int btnUpdateNo = 2131361927;
        public static final int btn_login = 2131361928;
        public static final int btn_message = 2131361929;
        public static final int btn_updateTotal = 2131361930;
        public static final int btn_whatsapp = 2131361931;
        public static final int button_cancel = 2131361933;
        public static final int button_submit = 2131361934;
        public static final int drawerLayout = 2131362012;
        public static final int edSelectDate = 2131362018;
        public static final int edSelectToDate = 2131362019;
        public static final int edVeggieAmount = 2131362020;
        public static final int edVeggieName = 2131362021;
        public static final int edWeight = 2131362022;
        public static final int edtAmount = 2131362024;
        public static final int edtHotelName = 2131362025;
        public static final int edtMobileNo = 2131362026;
        public static final int edtOwnerContact = 2131362027;
        public static final int edtOwnerName = 2131362028;
        public static final int edtTotalPrice = 2131362029;
        public static final int edtVegetableName = 2131362030;
        public static final int edtVegetablePrice = 2131362031;
        public static final int edtVegetableWeight = 2131362032;
        public static final int edtVendorName = 2131362033;
        public static final int edt_login_id = 2131362034;
        public static final int edt_login_password = 2131362035;
        public static final int footer_item_1 = 2131362058;
        public static final int footer_item_2 = 2131362059;
        public static final int gifImageView = 2131362065;
        public static final int ivLoginLogo = 2131362099;
        public static final int linearLayout = 2131362111;
        public static final int linear_layout = 2131362112;
        public static final int llpdf = 2131362115;
        public static final int lvAmountDetails = 2131362118;
        public static final int lvBottom = 2131362119;
        public static final int lvRestroSpinner = 2131362120;
        public static final int lvTableHeader = 2131362121;
        public static final int maincontainer = 2131362122;
        public static final int menuConnectBluetooth = 2131362148;
        public static final int nav_action_logout = 2131362183;
        public static final int nav_add_vendor = 2131362184;
        public static final int nav_edit_bills = 2131362185;
        public static final int nav_final_ledger = 2131362186;
        public static final int nav_monthly_bills = 2131362187;
        public static final int nav_previous_bills = 2131362188;
        public static final int nav_set_veggies = 2131362189;
        public static final int nav_total_amount = 2131362190;
        public static final int nav_vendor_bills = 2131362191;
        public static final int nav_view = 2131362192;
        public static final int nav_weight_set = 2131362193;
        public static final int paired_devices = 2131362220;
        public static final int pdfView = 2131362229;
        public static final int plateRowVerticalLayout = 2131362233;
        public static final int progressBar = 2131362236;
        public static final int removeRow = 2131362244;
        public static final int rl1 = 2131362252;
        public static final int rowAndButtonScrollView = 2131362255;
        public static final int rowButtonHorizontal = 2131362256;
        public static final int spnRestroList = 2131362301;
        public static final int text_input_layout = 2131362352;
        public static final int text_input_layout1 = 2131362353;
        public static final int title_paired_devices = 2131362364;
        public static final int toolbar = 2131362369;
        public static final int totalBillCost = 2131362374;
        public static final int totalBillLayout = 2131362375;
        public static final int totalBillText = 2131362376;
        public static final int tvAmount = 2131362386;
        public static final int tvAmt = 2131362387;
        public static final int tvDate = 2131362388;
        public static final int tvHotelName = 2131362389;
        public static final int tvOwnerName = 2131362390;
        public static final int tvOwnerPhone = 2131362391;
        public static final int tvPendingFinalAmount = 2131362392;
        public static final int tvQuantity = 2131362393;
        public static final int tvSrNo = 2131362394;
        public static final int tvTotAmt = 2131362395;
        public static final int tvTotal = 2131362396;
        public static final int tvTotalAmt = 2131362397;
        public static final int tvVeggieFilledCount = 2131362398;
        public static final int tvVeggieName = 2131362399;
        public static final int tvWeight = 2131362400;
        public static final int tv_header = 2131362401;
        public static final int tvdataNotAvailable = 2131362402;
        public static final int txtForgotPasswordHint = 2131362403;

        private id() {
        }
    }

    public static final class integer {
        public static final int plate_max_length = 2131427374;
        public static final int plate_min_ems = 2131427375;
        public static final int price_max_length = 2131427376;
        public static final int price_min_ems = 2131427377;

        private integer() {
        }
    }

    public static final class layout {
        public static final int activity_add_vendor = 2131558428;
        public static final int activity_daily_bills = 2131558429;
        public static final int activity_device_list = 2131558430;
        public static final int activity_edit_bills = 2131558431;
        public static final int activity_login = 2131558432;
        public static final int activity_main = 2131558433;
        public static final int activity_monthly_bills = 2131558434;
        public static final int activity_splash_screen = 2131558435;
        public static final int activity_vendor_bills = 2131558436;
        public static final int activity_view_bills = 2131558437;
        public static final int activity_view_file = 2131558438;
        public static final int add_vegetable_dialog = 2131558439;
        public static final int add_vendor_dialog = 2131558440;
        public static final int change_no_dialog = 2131558444;
        public static final int device_name = 2131558463;
        public static final int nav_header = 2131558512;
        public static final int otp_dialog_new = 2131558528;
        public static final int row_daily_bills = 2131558529;
        public static final int row_daily_bills_veggies = 2131558530;
        public static final int row_quantity_ledger = 2131558531;

        private layout() {
        }
    }

    public static final class menu {
        public static final int drawer_menu = 2131623936;
        public static final int menu = 2131623939;
        public static final int menu_search = 2131623940;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131689472;
        public static final int ic_launcher_round = 2131689473;
        public static final int ic_logo = 2131689474;
        public static final int ic_logo_foreground = 2131689475;
        public static final int ic_logo_round = 2131689476;
        public static final int ic_veggies_logo = 2131689477;
        public static final int ic_veggies_logo_foreground = 2131689478;
        public static final int ic_veggies_logo_round = 2131689479;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int vegetables = 2131820544;

        private raw() {
        }
    }

    public static final class string {
        public static final int add_row = 2131886108;
        public static final int address = 2131886109;
        public static final int app_name = 2131886111;
        public static final int client = 2131886120;
        public static final int create_invoice = 2131886139;
        public static final int date = 2131886140;
        public static final int default_web_client_id = 2131886142;
        public static final int description = 2131886143;
        public static final int equals = 2131886147;
        public static final int gcm_defaultSenderId = 2131886152;
        public static final int generating_pdf = 2131886153;
        public static final int google_api_key = 2131886154;
        public static final int google_app_id = 2131886155;
        public static final int google_crash_reporting_api_key = 2131886156;
        public static final int google_storage_bucket = 2131886157;
        public static final int hello_blank_fragment = 2131886158;
        public static final int hiding_row_sample = 2131886160;
        public static final int hours = 2131886161;
        public static final int invoice = 2131886163;
        public static final int invoice_app = 2131886164;
        public static final int invoice_cash_memo = 2131886165;
        public static final int ishwari_vegetable_suppliers = 2131886166;
        public static final int minus_button = 2131886213;
        public static final int multiply = 2131886250;
        public static final int name = 2131886251;
        public static final int navigation_drawer_close = 2131886252;
        public static final int navigation_drawer_open = 2131886253;
        public static final int no = 2131886254;
        public static final int num_plates_start = 2131886255;
        public static final int number = 2131886256;
        public static final int pdf_generated_do_you_want_to_open = 2131886262;
        public static final int pincode = 2131886263;
        public static final int please_wait = 2131886264;
        public static final int plus_button = 2131886265;
        public static final int price = 2131886266;
        public static final int product = 2131886267;
        public static final int project_id = 2131886268;
        public static final int remove_row = 2131886271;
        public static final int rs = 2131886272;
        public static final int save = 2131886273;
        public static final int scroll_to_column_position = 2131886274;
        public static final int scroll_to_row_position = 2131886275;
        public static final int settings = 2131886277;
        public static final int show_hide_the_column = 2131886278;
        public static final int showing_row_sample = 2131886279;
        public static final int sort_ascending = 2131886280;
        public static final int sort_descending = 2131886281;
        public static final int start_bill = 2131886282;
        public static final int start_plate_cost = 2131886283;
        public static final int start_plate_number = 2131886284;
        public static final int table_pagination_details = 2131886286;
        public static final int total_bill = 2131886288;
        public static final int vegetable = 2131886289;
        public static final int veggie_amount = 2131886290;
        public static final int veggie_name = 2131886291;
        public static final int weight = 2131886292;
        public static final int weight_kg = 2131886293;
        public static final int yes = 2131886294;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme = 2131951624;
        public static final int AppThemeWithAction = 2131951625;
        public static final int TextAppearance_TextInputLayout_ErrorText = 2131952094;
        public static final int TextAppearance_TextInputLayout_HelperText = 2131952095;
        public static final int TextAppearance_TextInputLayout_HintText = 2131952096;
        public static final int Theme_IshwariVegetablesVendor = 2131952128;
        public static final int Widget_Button = 2131952373;
        public static final int Widget_TextButton = 2131952648;
        public static final int Widget_TextInputLayout = 2131952649;
        public static final int Widget_Toolbar = 2131952650;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132082688;
        public static final int data_extraction_rules = 2132082689;
        public static final int file_paths = 2132082690;

        private xml() {
        }
    }

    private R() {
    }
}
