/*
 * Holds the preference key names, typed accessors over the plugin's preference store, and the
 * store's default values. Each accessor reads the current stored value on every call, using
 * LiteUIPlugin's store through getPreferenceStore. Colours are stored as "r, g, b" strings;
 * PreferenceConverter turns them into RGB values, which ResourceCache.getColor converts into SWT
 * Colors. initializeDefaultPreferences sets the defaults that apply when the user has saved no
 * value.
 */
package com.evravex.ide.lite.ui.preferences;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.ResourceCache;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.Color;

public class EvraVexPreference extends AbstractPreferenceInitializer {

	/**
	 * Stores one of the two values below, ADB_CONNECTION_TYPE_WIFI or ADB_CONNECTION_TYPE_USB.
	 */
	public static final String ATTR_ADB_CONNECTION_TYPE = "adb_connection_type";
	public static final String ADB_CONNECTION_TYPE_WIFI = "wifi";
	public static final String ADB_CONNECTION_TYPE_USB = "usb";
	public static final String ATTR_ADB_CONNECTION_WIFI_IP = "wifi_ip";

	/**
	 * No default is registered for this key, so reading it returns the store's empty string until
	 * a port has been saved.
	 */
	public static final String ATTR_DOWNLOAD_SERIAL = "download_serial";
	public static final String ATTR_DOWNLOAD_SERIAL_BAUD_RATE = "download_serial_baud_rate";
	public static final String ATTR_DOWNLOAD_STRIDE = "download_stride";
	// 编辑器获得焦点时编辑部件的边框颜色
	public static final String ATTR_EDITPART_FOCUS_BORDER_COLOR = "editor_editpart_focus_border_color";

	public static final String ATTR_SNAP_ALIGNMENT_FEEDBACK = "editor_snap_feedback_alignment_enable";
	// 编辑器工具对齐线颜色
	public static final String ATTR_SNAP_ALIGNMENT_FEEDBACK_COLOR = "editor_snap_feedback_alignment_color";

	// 辅助坐标线开关
	public static final String ATTR_AUXILIARY_COORDINATE_FEEDBACK = "editor_auxiliary_coordinate_feedback_enable";

	public static final String ATTR_AUXILIARY_COORDINATE_FEEDBACK_COLOR = "editor_auxiliary_coordinate_feedback_color";

	/**自定义颜色对话框颜色存储*/
	public static final String ATTR_COLOR_DIALOG_CUSTOM_COLORS = "color_dialog_custom_colors";


	public static final String ATTR_SHOW_TIPS_DIFFRENCE_OF_DEBUG_AND_UPDATE = "show_tips_deffrence_of_debug_and_update";


	public static String adbConnectionType() {
		return getPreferenceStore().getString(ATTR_ADB_CONNECTION_TYPE);
	}

	public static boolean isUseWifiConnectionAdb() {
		// An exact, case-sensitive comparison; a stored value other than "wifi" or "usb" makes
		// both this method and isUseUsbConnectAdb return false.
		return getPreferenceStore().getString(ATTR_ADB_CONNECTION_TYPE).equals(ADB_CONNECTION_TYPE_WIFI);
	}

	public static boolean isUseUsbConnectAdb() {
		return getPreferenceStore().getString(ATTR_ADB_CONNECTION_TYPE).equals(ADB_CONNECTION_TYPE_USB);
	}

	public static String getDeviceIP() {
		return getPreferenceStore().getString(EvraVexPreference.ATTR_ADB_CONNECTION_WIFI_IP);
	}

	/**
	 * The primitive from getBoolean is autoboxed, so this never returns null.
	 */
	public static Boolean isSnapFeedbackEnable() {
		return getPreferenceStore().getBoolean(ATTR_SNAP_ALIGNMENT_FEEDBACK);
	}

	/**
	 * Reads the colour again on every call, so callers that ask each time they paint pick up
	 * changes without a restart.
	 */
	public static Color getSnapFeedbackColor() {
		return ResourceCache.getColor(PreferenceConverter.getColor(getPreferenceStore(), ATTR_SNAP_ALIGNMENT_FEEDBACK_COLOR));
	}

	public static Boolean isAuxiliaryCoordinateFeedbackEnable() {
		return getPreferenceStore().getBoolean(ATTR_AUXILIARY_COORDINATE_FEEDBACK);
	}

	public static Color getAuxiliaryCorodinateFeedbackColor() {
		return ResourceCache.getColor(PreferenceConverter.getColor(getPreferenceStore(), ATTR_AUXILIARY_COORDINATE_FEEDBACK_COLOR));
	}

	public static Color getEditPartFocusBorderColor() {
		return ResourceCache.getColor(PreferenceConverter.getColor(getPreferenceStore(), ATTR_EDITPART_FOCUS_BORDER_COLOR));
	}


	public static boolean isShowTipsDeffrenceOfDebugAndUpdate() {
		return getPreferenceStore().getBoolean(ATTR_SHOW_TIPS_DIFFRENCE_OF_DEBUG_AND_UPDATE);
	}

	public static void setShowTipsDeffrenceOfDebugAndUpdate(boolean value) {
		// Writes only to the in-memory store; nothing in this method saves the store to disk.
		getPreferenceStore().setValue(ATTR_SHOW_TIPS_DIFFRENCE_OF_DEBUG_AND_UPDATE, value);
	}

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore store = getPreferenceStore();
		// setDefault only sets the fallback values; values the user has already saved still take
		// precedence.
		store.setDefault(ATTR_ADB_CONNECTION_TYPE, ADB_CONNECTION_TYPE_USB);
		store.setDefault(ATTR_ADB_CONNECTION_WIFI_IP, "");
		// Colour defaults use the "r, g, b" form that PreferenceConverter.getColor parses back
		// into RGB values.
		store.setDefault(ATTR_EDITPART_FOCUS_BORDER_COLOR, "0, 146, 235");
		store.setDefault(ATTR_SNAP_ALIGNMENT_FEEDBACK, true);
		store.setDefault(ATTR_SNAP_ALIGNMENT_FEEDBACK_COLOR, "0, 173, 194");

		store.setDefault(ATTR_AUXILIARY_COORDINATE_FEEDBACK, true);//辅助坐标线
		store.setDefault(ATTR_AUXILIARY_COORDINATE_FEEDBACK_COLOR, "130, 213, 250");
		// Sixteen colours separated by '|', each in the same "r, g, b" form.
		store.setDefault(ATTR_COLOR_DIALOG_CUSTOM_COLORS, "230, 22, 30|234, 24, 99|157, 34, 177|103, 55, 184|61, 80, 182|85, 120, 252|0, 170, 244|0, 189, 213|0, 151, 137|32, 156, 31|140, 196, 73|206, 221, 54|255, 86, 28|122, 84, 70|159, 159, 159|96, 126, 140");
		store.setDefault(ATTR_SHOW_TIPS_DIFFRENCE_OF_DEBUG_AND_UPDATE, true);

		// EvraVexPreferencePage.performDefaults repeats these two values, and its combos list
		// them. Keep all three in step. ATTR_DOWNLOAD_SERIAL has no default.
		store.setDefault(ATTR_DOWNLOAD_SERIAL_BAUD_RATE, 921600);
		store.setDefault(ATTR_DOWNLOAD_STRIDE, 512);
	}


	/**
	 * Every accessor goes through this method, so LiteUIPlugin.getDefault() must return the
	 * running plugin before any of them is called.
	 */
	public static IPreferenceStore getPreferenceStore() {
		return LiteUIPlugin.getDefault().getPreferenceStore();
	}

}
