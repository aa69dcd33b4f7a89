/*
 * Declares two nested holders of int constant identifiers that other code reads by field name;
 * nothing here computes. Some fields get their value in a static initializer instead of at
 * declaration, and that changes how the compiler treats them.
 */
package com.google.android.gms.b;

/**
 * The outer class has no members of its own and only groups the two nested classes.
 */
public final class a_2
{
	/**
	 * Fields with a literal initializer are compile-time constants, so javac copies their values
	 * into every class that uses them, and a changed value is seen there only after those classes
	 * are recompiled.
	 */
	public static final class a_3
	{
		/**
		 * This field is assigned in the static block below rather than here, so it is not a
		 * constant variable: readers load it from this class at run time, which first runs the
		 * static initializer.
		 */
		public static final int common_full_open_on_phone;
		public static final int common_google_signin_btn_icon_dark = 2131099750;
		public static final int common_google_signin_btn_icon_dark_focused = 2131099751;
		public static final int common_google_signin_btn_icon_dark_normal = 2131099752;
		public static final int common_google_signin_btn_icon_dark_normal_background = 2131099753;
		public static final int common_google_signin_btn_icon_disabled = 2131099754;
		public static final int common_google_signin_btn_icon_light = 2131099755;
		public static final int common_google_signin_btn_icon_light_focused = 2131099756;
		public static final int common_google_signin_btn_icon_light_normal = 2131099757;
		public static final int common_google_signin_btn_icon_light_normal_background = 2131099758;
		public static final int common_google_signin_btn_text_dark = 2131099759;
		public static final int common_google_signin_btn_text_dark_focused = 2131099760;
		public static final int common_google_signin_btn_text_dark_normal = 2131099761;
		public static final int common_google_signin_btn_text_dark_normal_background = 2131099762;
		public static final int common_google_signin_btn_text_disabled = 2131099763;
		public static final int common_google_signin_btn_text_light = 2131099764;
		public static final int common_google_signin_btn_text_light_focused = 2131099765;
		public static final int common_google_signin_btn_text_light_normal = 2131099766;
		public static final int common_google_signin_btn_text_light_normal_background = 2131099767;
		public static final int googleg_disabled_color_18 = 2131099769;
		public static final int googleg_standard_color_18 = 2131099770;

		/**
		 * This block must assign common_full_open_on_phone exactly once; a static final field left
		 * unassigned or assigned twice fails to compile.
		 */
		static
		{
			common_full_open_on_phone = 2131099749;
		}
	}

	/**
	 * Most fields here are blank finals set in the static block, so uses of them are resolved at
	 * run time; only the two sign-in text fields with initializers are inlined at compile time.
	 */
	public static final class b_2
	{
		public static final int common_google_play_services_enable_button;
		public static final int common_google_play_services_enable_text;
		public static final int common_google_play_services_enable_title;
		public static final int common_google_play_services_install_button;
		public static final int common_google_play_services_install_text;
		public static final int common_google_play_services_install_title;
		public static final int common_google_play_services_notification_channel_name;
		public static final int common_google_play_services_notification_ticker;
		public static final int common_google_play_services_unsupported_text;
		public static final int common_google_play_services_update_button;
		public static final int common_google_play_services_update_text;
		public static final int common_google_play_services_update_title;
		public static final int common_google_play_services_updating_text;
		public static final int common_google_play_services_wear_update_text;
		public static final int common_open_on_phone;
		/**
		 * These two keep their values in the declaration, so editing them means recompiling every
		 * class that reads them.
		 */
		public static final int common_signin_button_text = 2131427385;
		public static final int common_signin_button_text_long = 2131427386;

		/**
		 * This block is the only assignment of each blank final above; a new blank final field
		 * must also be assigned here or the class will not compile.
		 */
		static
		{
			common_google_play_services_enable_button = 2131427369;
			common_google_play_services_enable_text = 2131427370;
			common_google_play_services_enable_title = 2131427371;
			common_google_play_services_install_button = 2131427372;
			common_google_play_services_install_text = 2131427373;
			common_google_play_services_install_title = 2131427374;
			common_google_play_services_notification_channel_name = 2131427375;
			common_google_play_services_notification_ticker = 2131427376;
			common_google_play_services_unsupported_text = 2131427378;
			common_google_play_services_update_button = 2131427379;
			common_google_play_services_update_text = 2131427380;
			common_google_play_services_update_title = 2131427381;
			common_google_play_services_updating_text = 2131427382;
			common_google_play_services_wear_update_text = 2131427383;
			common_open_on_phone = 2131427384;
		}
	}
}
