/*
 * Holds the translatable user interface strings of this plugin as public static String fields that
 * Eclipse NLS fills in when the class is first loaded. The static initializer calls
 * NLS.initializeMessages with the bundle base name. NLS then gives each field the value of the
 * property whose key is exactly the field's name, so a field and its key must always be renamed
 * together. Callers read the fields directly and never create an instance. A field with no
 * matching key receives a placeholder text naming the missing key instead of null.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Dotted base name of the bundle; NLS turns it into a path to a messages.properties file in
	 * this package, tries locale variants such as messages_de.properties first, and falls back to
	 * the default file for any key a variant lacks.
	 */
	private static final String BUNDLE_NAME = "com.evravex.ide.lite.ui.messages"; //$NON-NLS-1$
	
	/**
	 * Each field is public, static and not final so that NLS can assign it by reflection at load
	 * time; the key it looks up is the field name verbatim, including case and underscores.
	 */
	public static String ApiDocument_title;
	public static String ApiDocument_tips ;
	public static String AverageAction_horizontal;
	public static String AverageAction_verticle;
	public static String AverageRetargetAction_horizontal;
	public static String AverageRetargetAction_vertical;
	/**
	 * Keys that share a prefix are declared together, but the order of declarations does not
	 * matter to NLS, which matches each field to its key by name alone.
	 */
	public static String BootLogoAssistantViewPart_did_not_select_picture;
	public static String BootLogoAssistantViewPart_did_not_select_save_path;
	public static String BootLogoAssistantViewPart_directory_not_found;
	public static String BootLogoAssistantViewPart_failed;
	public static String BootLogoAssistantViewPart_io_exception;
	public static String BootLogoAssistantViewPart_make;
	public static String BootLogoAssistantViewPart_make_success_and;
	public static String BootLogoAssistantViewPart_parse_pic_failed;
	public static String BootLogoAssistantViewPart_pic_did_not_support;
	public static String BootLogoAssistantViewPart_select;
	public static String BootLogoAssistantViewPart_select_boot_logo;
	public static String BootLogoAssistantViewPart_select_sd_driver;
	public static String BootLogoAssistantViewPart_select_sd_driver_location;
	public static String BootLogoAssistantViewPart_tips;
	public static String BootLogoAssistantViewPart_title_select_boot_logo;
	public static String BootLogoAssistantViewPart_step4_tip;
	
	/**
	 * Adding a string means declaring a field here and adding a key of the same name to the
	 * bundle; adding only the field yields the placeholder text at run time, and adding only the
	 * key leaves the entry unread.
	 */
	public static String ConfigOutPath_pathSetup3;
	public static String ContributionUpgradeConfigration_1;
	public static String ConvertProject_1;
	public static String ConvertProject_2;
	public static String ConvertProject_4;
	public static String ConvertProject_CouldNotFoundLibEasyUi;
	public static String EditorPreferencePage_AuxiliaryLine;
	public static String EditorPreferencePage_AuxiliaryLineColor;
	public static String EditorPreferencePage_AuxiliaryLineEnable;
	public static String EditorPreferencePage_FocusControlBorderColor;
	public static String EditorPreferencePage_RestartToEffect;
	public static String EditorPreferencePage_Snap;
	public static String EditorPreferencePage_SnapEnable;
	public static String EditorPreferencePage_SnapLineColor;
	public static String FlyThingProjectWizard_createWizard;
	public static String FlyThingProjectWizard_tipWithoutSDK;
	public static String EvraVexPreferencePage_adb_connection_type;
	public static String EvraVexPreferencePage_input_ip;
	public static String EvraVexPreferencePage_ip_invalid;
	public static String EvraVexPreferencePage_net;
	/**
	 * Wizard_22 and Wizard_23 carry numbers instead of words, so their text can be learned only
	 * from their bundle entries; check those before reusing either key for other text.
	 */
	public static String Wizard_22;
	public static String Wizard_23;
	public static String Wizard_custom;
	public static String Wizard_arguments;
	public static String Wizard_fileExist;
	public static String Wizard_newEvraVexProject;
	public static String Wizard_newEvraVexUiFile;
	public static String Wizard_newFtuFile ;
	public static String Wizard_naviApp;
	public static String Wizard_normalApp;
	public static String Wizard_platform ;
	public static String Wizard_groupPlatform ;
	public static String Wizard_invalidFileName;
	public static String Wizard_platformTip;
	public static String Wizard_requireSuffixFtu;
	public static String Wizard_resolution ;
	public static String Wizard_Rotate90;
	public static String Wizard_screensaverApp;
	public static String Wizard_selectPlatform;
	public static String Wizard_specifyFileName;
	public static String Wizard_specifyEvraVexProject;
	public static String Wizard_specifyUiFolder;
	public static String Wizard_statusApp;
	public static String Wizard_uiType ;
	public static String WizardProjectsImportPage_ImportProjectsDescription;
	public static String WizardRes_resourceTypeCreated;
	public static String WizardRes_newResourceUseful;
	public static String WizardRes_resourceType;
	public static String WizardRes_selectLanguage;
	public static String WizardRes_selectProject;
	public static String WizardRes_selectProject2;
	public static String WizardRes_selectProjectPlease;
	public static String WizardRes_translateResource;
	
	/**
	 * The numbered keys skip some values; gaps are harmless because NLS matches each field to its
	 * key on its own.
	 */
	public static String EvravexPropertyPage_10;
	public static String EvravexPropertyPage_11;
	public static String EvravexPropertyPage_12;
	public static String EvravexPropertyPage_13;
	public static String EvravexPropertyPage_15;
	public static String EvravexPropertyPage_18;
	public static String EvravexPropertyPage_19;
	public static String EvravexPropertyPage_2;
	public static String EvravexPropertyPage_20;
	public static String EvravexPropertyPage_23;
	public static String EvravexPropertyPage_25;
	public static String EvravexPropertyPage_27;
	public static String EvravexPropertyPage_3;
	public static String EvravexPropertyPage_30;
	public static String EvravexPropertyPage_33;
	public static String EvravexPropertyPage_34;
	public static String EvravexPropertyPage_4;
	public static String EvravexPropertyPage_5;
	public static String EvravexPropertyPage_6;
	public static String EvravexPropertyPage_7;
	public static String EvravexPropertyPage_8;
	public static String EvravexPropertyPage_9;
	public static String EvravexPropertyPage_brightnessInvalid;
	public static String EvravexPropertyPage_howToSelectSerial;
	public static String EvravexPropertyPage_ScreenSaverToolTip;
	public static String EvravexPropertyPage_specifyScreenTimeout;
	public static String EvravexPropertyPage_specifySerial;
	public static String DeviceInformationViewPart_getProperty;
	public static String DeviceInformationViewPart_getPropertyAgain;
	public static String DeviceInformationViewPart_mainVersionNumber;
	public static String DeviceInformationViewPart_systemFirmware;
	public static String DeviceInformationViewPart_property;
	public static String DeviceInformationViewPart_refresh;
	public static String DeviceInformationViewPart_value;
	
	
	public static String GotoLinkedSourceFileAction_1;
	public static String PackEvraVex_formatNotSupported;
	public static String PackEvraVex_formatNotSupportedTip;
	/**
	 * Palette entries mostly come in pairs, a name key and a matching Description key, each
	 * needing its own bundle entry; Palette_generalGroup, Palette_listGroup,
	 * Palette_gridwindowGroup and Palette_widget stand alone.
	 */
	public static String Palette_button;
	public static String Palette_buttonDescription;
	public static String Palette_camera;
	public static String Palette_cameraDescription;
	public static String Palette_circlebar;
	public static String Palette_circlebarDescription;
	public static String Palette_clock;
	public static String Palette_clockDescription;
	public static String Palette_diagram;
	public static String Palette_diagramDescription;
	public static String Palette_radioGroup;
	public static String Palette_radioGroupDescription;
	public static String Palette_radioButton;
	public static String Palette_radioButtonDescription;
	public static String Palette_edit;
	public static String Palette_editDescription;
	public static String Palette_generalGroup;
	public static String Palette_gridIcon;
	public static String Palette_gridIconDescription;
	public static String Palette_gridwindow;
	public static String Palette_gridwindowDescription;
	public static String Palette_gridwindowGroup;
	public static String Palette_list;
	public static String Palette_listDescription;
	public static String Palette_listGroup;
	public static String Palette_listsub;
	public static String Palette_listsubDescription;
	public static String Palette_painter;
	public static String Palette_painterDescription;
	public static String Palette_checkbox;
	public static String Palette_checkboxDescription;
	public static String Palette_slidetext;
	public static String Palette_slidetextDescription;
	public static String Palette_pointer;
	public static String Palette_pointerDescription;
	public static String Palette_qrcode;
	public static String Palette_qrcodeDescription;
	public static String Palette_slider;
	public static String Palette_sliderDescription;
	public static String Palette_text;
	public static String Palette_textDescription;
	public static String Palette_video;
	public static String Palette_videoDescription;
	public static String Palette_wave;
	public static String Palette_waveDescription;
	public static String Palette_widget;
	public static String Palette_window;
	public static String Palette_windowDescription;
	
	public static String SelectImageOutPath_notWritable;
	public static String SelectImageOutPath_selectOutputDir;
	public static String SelectImageOutPath_specifyDirectory;
	public static String TipsDialog_notPrompt;
	public static String TipsDialog_title;
	
	/**
	 * These keys follow the same name and Description pairing as the Palette keys above but under
	 * a separate prefix, so both prefixes must be searched when changing palette text.
	 */
	public static String UIEditorPalette_Animation;
	public static String UIEditorPalette_AnimationDescription;
	public static String UIEditorPalette_Image;
	public static String UIEditorPalette_ImageDescription;
	public static String UIEditorPalette_StaticLabel;
	public static String UIEditorPalette_StaticLabelDescription;
	public static String UIEditorPalette_Label;
	public static String UIEditorPalette_LabelDescription;
	
	public static String ZKModelTreeEditPart_platform ;
	public static String ZKModelTreeEditPart_rootWindow ;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * The private constructor blocks instances; every value is reached through the static fields,
	 * which are set once when the class initializes.
	 */
	private Messages() {
	}
}
