package com.bralario.stonel;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int black=0x7f040002;

    public static int gray_four=0x7f040014;

    public static int gray_one=0x7f040015;

    public static int gray_three=0x7f040016;

    public static int gray_two=0x7f040017;

    public static int green=0x7f040018;

    public static int ic_launcher_background=0x7f040019;

    public static int light_green=0x7f04001a;

    public static int orange=0x7f04001d;

    public static int purple_200=0x7f04001e;

    public static int purple_500=0x7f04001f;

    public static int purple_700=0x7f040020;

    public static int red=0x7f040021;

    public static int teal_200=0x7f040022;

    public static int teal_700=0x7f040023;

    public static int white=0x7f040026;

    public static int yellow=0x7f040027;
  }

  public static final class drawable {
    private drawable() {}

    public static int ic_chevron_backwards=0x7f06001e;

    public static int ic_chevron_forward=0x7f06001f;

    public static int ic_greater_or_equal=0x7f060020;

    public static int ic_launcher_foreground=0x7f060021;

    public static int ic_minus=0x7f060023;

    public static int ic_more_info=0x7f060022;

    public static int ic_plus=0x7f060024;

    public static int img_axiom=0x7f060026;

    public static int img_eclipse=0x7f060027;

    public static int img_logo=0x7f060028;

    public static int img_prism=0x7f060029;
  }

  public static final class font {
    private font() {}

    public static int maven_pro_black=0x7f070000;

    public static int maven_pro_bold=0x7f070001;

    public static int maven_pro_medium=0x7f070002;

    public static int maven_pro_regular=0x7f070003;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher=0x7f0b0000;

    public static int ic_launcher_round=0x7f0b0001;
  }

  public static final class string {
    private string() {}

    public static int _125k=0x7f0c0000;

    public static int _125k_pending=0x7f0c0001;

    public static int _250k=0x7f0c0002;

    public static int _250k_pending=0x7f0c0003;

    public static int _4_20ma_input=0x7f0c0004;

    public static int _500k=0x7f0c0005;

    public static int _500k_pending=0x7f0c0006;

    public static int additional_information=0x7f0c0007;

    public static int advanced_configuration=0x7f0c0008;

    public static int app_name=0x7f0c000c;

    public static int application_specific_tag=0x7f0c000d;

    public static int apply=0x7f0c000e;

    public static int as_i_address=0x7f0c000f;

    public static int as_i_logical_address=0x7f0c0010;

    public static int asic_memory_corrupt=0x7f0c0011;

    public static int attention=0x7f0c0012;

    public static int aux_in_1=0x7f0c0013;

    public static int aux_in_2=0x7f0c0014;

    public static int aux_input_values=0x7f0c0015;

    public static int auxiliary_4_20ma_input=0x7f0c0016;

    public static int baseline=0x7f0c0017;

    public static int baud=0x7f0c0018;

    public static int baud_pending=0x7f0c0019;

    public static int beyond_closed_alarm_percent=0x7f0c001a;

    public static int beyond_open_alarm_percent=0x7f0c001b;

    public static int browser_not_found=0x7f0c001c;

    public static int bulleted_teaching=0x7f0c001d;

    public static int bus_off_fault=0x7f0c001e;

    public static int bus_protocol_error=0x7f0c001f;

    public static int calibrating_requires_the_valve_to_stroke_which_could_disrupt_the_process=0x7f0c0020;

    public static int call=0x7f0c0021;

    public static int cancel=0x7f0c0029;

    public static int changing_the_address_could_disrupt_the_process=0x7f0c002a;

    public static int closed=0x7f0c002d;

    public static int closed_all_caps=0x7f0c002e;

    public static int closed_break=0x7f0c002f;

    public static int closed_signal_shorted=0x7f0c0030;

    public static int closed_to_open=0x7f0c0031;

    public static int closed_to_open_maximum=0x7f0c0032;

    public static int closed_to_open_minimum=0x7f0c0033;

    public static int closed_to_open_stroke_time_over_limit=0x7f0c0034;

    public static int closed_to_open_stroke_time_under_limit=0x7f0c0035;

    public static int cloud_export_disclaimer_text=0x7f0c0036;

    public static int cloud_import=0x7f0c0037;

    public static int configuration_change_failed=0x7f0c004a;

    public static int confirm_cycle_count_and_stroke_time_reset=0x7f0c004b;

    public static int confirm_temperature_reset=0x7f0c004c;

    public static int connecting_title=0x7f0c004d;

    public static int connection_attempt_failed=0x7f0c004e;

    public static int contact_us_description=0x7f0c004f;

    public static int contact_us_title=0x7f0c0050;

    public static int could_not_establish_a_connection_to_the_selected_device=0x7f0c0052;

    public static int could_not_find_cloud_csv_file=0x7f0c0053;

    public static int could_not_find_csv_file=0x7f0c0054;

    public static int current_temperature=0x7f0c0055;

    public static int cycle_count=0x7f0c0056;

    public static int cycle_count_alarm_threshold=0x7f0c0057;

    public static int cycle_count_alarm_threshold_placeholder=0x7f0c0058;

    public static int cycle_count_over_limit=0x7f0c0059;

    public static int date_code=0x7f0c005a;

    public static int device_asi_id=0x7f0c005d;

    public static int device_config_copy=0x7f0c005e;

    public static int device_config_copy_success_body=0x7f0c005f;

    public static int device_config_paste=0x7f0c0060;

    public static int device_designator=0x7f0c0061;

    public static int device_id=0x7f0c0062;

    public static int device_is_ok_status=0x7f0c0063;

    public static int device_list_item_model_label=0x7f0c0064;

    public static int device_list_item_stop_winking=0x7f0c0065;

    public static int device_list_item_tag_label=0x7f0c0066;

    public static int device_list_item_wink=0x7f0c0067;

    public static int device_name=0x7f0c0068;

    public static int device_status=0x7f0c0069;

    public static int device_temperature_over_limit=0x7f0c006a;

    public static int device_temperature_under_limit=0x7f0c006b;

    public static int device_unknown=0x7f0c006c;

    public static int devicenet_address=0x7f0c006d;

    public static int devicenet_address_pending=0x7f0c006e;

    public static int devicenet_timed_out=0x7f0c006f;

    public static int devices_exported=0x7f0c0070;

    public static int devices_identified_in_csv=0x7f0c0071;

    public static int devices_imported_file_not_found=0x7f0c0072;

    public static int devices_imported_status=0x7f0c0073;

    public static int deviceselection=0x7f0c007b;

    public static int dialog_continue=0x7f0c0074;

    public static int dialog_warning_title=0x7f0c0075;

    public static int disable=0x7f0c0076;

    public static int disabled=0x7f0c0077;

    public static int disconnecting_from_the_device_will_remove_all_active_output_forces_do_you_wish_to_continue=0x7f0c0078;

    public static int dismiss=0x7f0c0079;

    public static int done=0x7f0c007a;

    public static int duplicate_address=0x7f0c007c;

    public static int enable_fail_safe_parameters=0x7f0c007d;

    public static int end=0x7f0c007e;

    public static int energy_saving_active_outputs_off=0x7f0c007f;

    public static int energy_saving_group_newline=0x7f0c0080;

    public static int energy_saving_group_placeholder=0x7f0c0081;

    public static int energy_saving_group_singleline=0x7f0c0082;

    public static int error=0x7f0c0083;

    public static int error_status=0x7f0c0084;

    public static int expeditor=0x7f0c0085;

    public static int expeditor_input_placeholder=0x7f0c0086;

    public static int expeditor_override_input=0x7f0c0087;

    public static int export_disclaimer_title=0x7f0c0088;

    public static int exporting_nearby_devices_to_cloud_storage=0x7f0c0089;

    public static int exporting_nearby_devices_to_local_storage=0x7f0c008a;

    public static int fail_off=0x7f0c008b;

    public static int fail_on=0x7f0c008c;

    public static int failure_to_reach_closed_alarm_enabled=0x7f0c008d;

    public static int failure_to_reach_open_alarm_enabled=0x7f0c008e;

    public static int filtering_for_devices=0x7f0c0092;

    public static int filtering_for_devices_stopped=0x7f0c0093;

    public static int force_off=0x7f0c0094;

    public static int force_on=0x7f0c0095;

    public static int forcing_the_output_could_disrupt_the_process_output_forces_will_be_removed_upon_disconnect=0x7f0c0096;

    public static int format_temp=0x7f0c0097;

    public static int format_time=0x7f0c0098;

    public static int hold_last=0x7f0c0099;

    public static int home_scanning_devices=0x7f0c009a;

    public static int host_asi_id=0x7f0c009b;

    public static int import_button=0x7f0c009c;

    public static int import_success=0x7f0c00a2;

    public static int importing_cloud_info_to_devices=0x7f0c009d;

    public static int importing_local_info_to_devices=0x7f0c009e;

    public static int importing_nearby_devices_from_local_storage_file_not_found=0x7f0c009f;

    public static int in_order_to_change_the_address_the_device_must_be_reset_resetting_the_device_could_disrupt_the_process_ok_to_reset_device_now=0x7f0c00a0;

    public static int in_order_to_change_the_baud_rate_the_device_must_be_reset_resetting_the_device_could_disrupt_the_process_ok_to_reset_device_now=0x7f0c00a1;

    public static int incorrect_csv_file=0x7f0c00a3;

    public static int information_message_export=0x7f0c00a5;

    public static int information_message_export_google=0x7f0c00a6;

    public static int information_message_export_local=0x7f0c00a7;

    public static int information_message_filtering=0x7f0c00a8;

    public static int information_message_import=0x7f0c00a9;

    public static int information_message_import_google=0x7f0c00aa;

    public static int information_message_import_local=0x7f0c00ab;

    public static int information_message_sorting=0x7f0c00ac;

    public static int information_title_export=0x7f0c00ad;

    public static int information_title_export_google=0x7f0c00ae;

    public static int information_title_export_local=0x7f0c00af;

    public static int information_title_filtering=0x7f0c00b0;

    public static int information_title_import=0x7f0c00b1;

    public static int information_title_import_google=0x7f0c00b2;

    public static int information_title_import_local=0x7f0c00b3;

    public static int information_title_sorting=0x7f0c00b4;

    public static int input_signal_error=0x7f0c00b5;

    public static int installation_manual=0x7f0c00b6;

    public static int insufficient_magnetic_strength=0x7f0c00b7;

    public static int intermediate=0x7f0c00b8;

    public static int internal_sensor_fault=0x7f0c00b9;

    public static int invalid=0x7f0c00ba;

    public static int io_link_device=0x7f0c00bb;

    public static int last=0x7f0c00bc;

    public static int lifetime_cycle_count=0x7f0c00bd;

    public static int local_export_disclaimer_text=0x7f0c00be;

    public static int local_import=0x7f0c00bf;

    public static int locked=0x7f0c00c0;

    public static int ma_value_format=0x7f0c00fa;

    public static int major_devicenet_fault=0x7f0c00fb;

    public static int max=0x7f0c00fc;

    public static int maximum=0x7f0c00fd;

    public static int maximum_device_temperature_alarm_enabled=0x7f0c00fe;

    public static int menu_help_information_title=0x7f0c00f7;

    public static int menu_item_about=0x7f0c00ff;

    public static int menu_item_contact=0x7f0c0100;

    public static int menu_item_export=0x7f0c0101;

    public static int menu_item_filter=0x7f0c0102;

    public static int menu_item_guide=0x7f0c0103;

    public static int menu_item_import=0x7f0c0104;

    public static int menu_item_sort=0x7f0c0105;

    public static int menu_settings=0x7f0c00f9;

    public static int menu_timeout_information_message=0x7f0c00f8;

    public static int min=0x7f0c0106;

    public static int minimum=0x7f0c0107;

    public static int minimum_device_temperature_alarm_enabled=0x7f0c0108;

    public static int minor_devicenet_fault=0x7f0c0109;

    public static int model=0x7f0c010a;

    public static int needs_teach=0x7f0c010c;

    public static int no_compatible_browser_found=0x7f0c010d;

    public static int no_data_exchange=0x7f0c010e;

    public static int no_magnet_detected=0x7f0c010f;

    public static int node_number=0x7f0c0110;

    public static int node_number_placeholder=0x7f0c0111;

    public static int notice=0x7f0c0113;

    public static int open=0x7f0c0114;

    public static int open_all_caps=0x7f0c0115;

    public static int open_break=0x7f0c0116;

    public static int open_signal_shorted=0x7f0c0117;

    public static int open_to_closed=0x7f0c0118;

    public static int open_to_closed_maximum=0x7f0c0119;

    public static int open_to_closed_minimum=0x7f0c011a;

    public static int open_to_closed_stroke_time_over_limit=0x7f0c011b;

    public static int open_to_closed_stroke_time_under_limit=0x7f0c011c;

    public static int out_of_range=0x7f0c011d;

    public static int output_1=0x7f0c011e;

    public static int output_1_fail_safe=0x7f0c011f;

    public static int output_1_forced_alarm_enabled=0x7f0c0120;

    public static int output_2=0x7f0c0121;

    public static int output_2_fail_safe=0x7f0c0122;

    public static int output_2_forced_alarm_enabled=0x7f0c0123;

    public static int output_fail_safe=0x7f0c0124;

    public static int output_forced_alarm_enabled=0x7f0c0125;

    public static int output_shorted=0x7f0c0126;

    public static int override_4_20ma_input=0x7f0c0127;

    public static int overriding_the_control_function_could_disrupt_the_process_override_will_be_removed_upon_disconnect=0x7f0c0128;

    public static int paste_complete_body=0x7f0c0129;

    public static int paste_warning_body=0x7f0c012a;

    public static int pending_changes_confirm_button_content=0x7f0c012b;

    public static int pending_changes_dialog_description=0x7f0c012c;

    public static int pending_changes_dialog_title=0x7f0c012d;

    public static int pending_configuration_change=0x7f0c012e;

    public static int pending_devicenet_change=0x7f0c012f;

    public static int percent_symbol=0x7f0c0130;

    public static int percent_value_format=0x7f0c0131;

    public static int percentage=0x7f0c0132;

    public static int percentage_format=0x7f0c0133;

    public static int priority_node=0x7f0c0134;

    public static int privacy_policy_url=0x7f0c0135;

    public static int process_data_watchdog=0x7f0c0136;

    public static int process_data_watchdog_placeholder=0x7f0c0137;

    public static int product_page=0x7f0c0139;

    public static int profile_id=0x7f0c0138;

    public static int queued_import_warning=0x7f0c013a;

    public static int reset=0x7f0c013b;

    public static int reset_count=0x7f0c013c;

    public static int reset_later=0x7f0c013d;

    public static int reset_node=0x7f0c013e;

    public static int reset_now=0x7f0c013f;

    public static int reset_temp=0x7f0c0140;

    public static int resetting_the_device_could_disrupt_the_process_any_pending_changes_will_be_implemented=0x7f0c0141;

    public static int scanning_for_devices=0x7f0c0142;

    public static int scanning_stopped=0x7f0c0143;

    public static int secondary_menu_cycles=0x7f0c0144;

    public static int secondary_menu_cycles_hint=0x7f0c0145;

    public static int secondary_menu_distance=0x7f0c0146;

    public static int secondary_menu_errors=0x7f0c0147;

    public static int secondary_menu_far=0x7f0c0148;

    public static int secondary_menu_from_google=0x7f0c0149;

    public static int secondary_menu_from_local=0x7f0c014a;

    public static int secondary_menu_near=0x7f0c014b;

    public static int secondary_menu_signal=0x7f0c014c;

    public static int secondary_menu_tag=0x7f0c014d;

    public static int secondary_menu_tag_az=0x7f0c014e;

    public static int secondary_menu_tag_hint=0x7f0c014f;

    public static int secondary_menu_tag_za=0x7f0c0150;

    public static int secondary_menu_to_google=0x7f0c0151;

    public static int secondary_menu_to_local=0x7f0c0152;

    public static int seconds_format=0x7f0c0153;

    public static int serial_pound_sign=0x7f0c0155;

    public static int set_closed=0x7f0c0156;

    public static int set_open=0x7f0c0157;

    public static int setting_the_closed_position_could_disrupt_the_process=0x7f0c0158;

    public static int setting_the_open_position_could_disrupt_the_process=0x7f0c0159;

    public static int solenoid_1=0x7f0c015a;

    public static int solenoid_2=0x7f0c015b;

    public static int sst_device=0x7f0c015c;

    public static int stone_eclipse=0x7f0c0161;

    public static int stonel_axiom=0x7f0c0162;

    public static int stonel_prism=0x7f0c0163;

    public static int stroke_time=0x7f0c0164;

    public static int stroke_time_alarms=0x7f0c0165;

    public static int success=0x7f0c0166;

    public static int successful_import=0x7f0c0168;

    public static int supply_voltage_too_low=0x7f0c0167;

    public static int tag=0x7f0c016a;

    public static int teach=0x7f0c016b;

    public static int teaching=0x7f0c016c;

    public static int teaching_could_disrupt_the_process=0x7f0c016d;

    public static int telephone_number=0x7f0c016e;

    public static int telephone_string_format=0x7f0c016f;

    public static int the_device_is_currently_locked_by_the_host_unlock_the_device_to_enable_configuration=0x7f0c0171;

    public static int there_are_pending_changes=0x7f0c0172;

    public static int thermal_shutdown_error=0x7f0c0173;

    public static int title_advanced_configuration=0x7f0c0174;

    public static int title_diagnostic_data=0x7f0c0175;

    public static int title_more_information=0x7f0c0176;

    public static int title_operating_information=0x7f0c0177;

    public static int unlocked=0x7f0c017a;

    public static int url_user_guide=0x7f0c017b;

    public static int use_bihl_wiedemenn_node_number_format=0x7f0c017c;

    public static int bralario=0x7f0c017d;

    public static int bralario_logo=0x7f0c017e;

    public static int valve_actuator_description=0x7f0c017f;

    public static int valve_failed_to_reach_closed=0x7f0c0180;

    public static int valve_failed_to_reach_open=0x7f0c0181;

    public static int valve_position=0x7f0c0182;

    public static int valve_position_over_open_limit=0x7f0c0183;

    public static int valve_position_under_closed_limit=0x7f0c0184;

    public static int version=0x7f0c0185;

    public static int view_privacy_policy=0x7f0c0186;

    public static int visit_website=0x7f0c0187;

    public static int website=0x7f0c0188;

    public static int website_url=0x7f0c0189;

    public static int wireless_link_control_fail_safe=0x7f0c018a;

    public static int wireless_link_in_use=0x7f0c018b;

    public static int wireless_link_radio_fail_safe=0x7f0c018c;
  }

  public static final class style {
    private style() {}

    public static int Theme_Bralario=0x7f0d000a;
  }

  public static final class xml {
    private xml() {}

    public static int backup_rules=0x7f0f0000;

    public static int data_extraction_rules=0x7f0f0001;
  }
}
