/*
 * Preference page for download settings: serial port, baud rate and frame length (stride), each
 * chosen in a read-only combo. The port list comes from NRSerialPort when the page is built. Each
 * combo's selection listener copies its choice into a matching field. performOk writes those
 * fields to the store, and performDefaults resets only baud rate and stride. init sets the store
 * that createContents reads, so init must run first.
 */
package com.evravex.ide.lite.ui.preferences;

import com.evravex.ide.lite.ui.LiteUIPlugin;

import gnu.io.NRSerialPort;

import java.util.Arrays;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * EvraVex 参数配置页面
 */
public class EvraVexPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

	/**
	 * Both widths are in characters; applyLayoutData turns them into pixels from the dialog font.
	 */
	private final int TITLE_WIDTH_HINT = 12;
	private final int TEXT_WIDTH_HINT = 30;

	private Combo serialText;
	private Combo baudRateText;
	private Combo typeText;
	private Combo strideText;

	/**
	 * These fields hold the values loaded from the store or chosen since then, and performOk
	 * writes them back.
	 */
	private String serial;
	private int baudRate;
	private int stride;
	/**
	 * The port names found when the page was built; they are not refreshed while the page is open.
	 */
	Set<String> avaliableSerialPorts;

	/**
	 * Create a new instance of the class.
	 */
	public EvraVexPreferencePage() {
		super();
	}

	/**
	 * Create a new instance of the receiver with the provided title.
	 *
	 * @param title the task title
	 */
	public EvraVexPreferencePage(String title) {
		super(title);
	}

	/**
	 * Create a new instance of the class.
	 *
	 * @param title the task title
	 * @param image the task image
	 */
	public EvraVexPreferencePage(String title, ImageDescriptor image) {
		super(title, image);
	}

	@Override
	public void init(IWorkbench workbench) {
		setPreferenceStore(LiteUIPlugin.getDefault().getPreferenceStore());
	}

	@Override
	public boolean performOk() {
		// All three fields are written even if unchanged, so pressing OK without edits stores the
		// loaded values again.
		getPreferenceStore().setValue(EvraVexPreference.ATTR_DOWNLOAD_SERIAL, serial);
		getPreferenceStore().setValue(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE, baudRate);
		getPreferenceStore().setValue(EvraVexPreference.ATTR_DOWNLOAD_STRIDE, stride);
		return super.performOk();
	}

	@Override
	protected void performDefaults() {
		// These mirror the defaults in EvraVexPreference.initializeDefaultPreferences. The
		// serial port is left unchanged.
		baudRate = 921600;
		// The combo shows the reset value because 921600 is one of its items, and 512 is likewise
		// an item of strideText.
		baudRateText.setText(baudRate+"");

		stride = 512;
		strideText.setText(stride+"");
		super.performDefaults();
	}

	private void applyLayoutData(Control controlTitle, Control controlValue) {
		GridData titleData = new GridData();
		// For example, with an average character width of 7 pixels the label gets 12 × 7 = 84 and
		// the combo 30 × 7 = 210 pixels.
		titleData.widthHint = convertWidthInCharsToPixels(TITLE_WIDTH_HINT);
		controlTitle.setLayoutData(titleData);
		GridData valueData = new GridData();
		valueData.widthHint = convertWidthInCharsToPixels(TEXT_WIDTH_HINT);
		controlValue.setLayoutData(valueData);
	}

	/**
	 * 创建 下载控制面板
	 *
	 * @param parent
	 */
	private void createDownloadConfigurationComposite(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText("下载");
		group.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		group.setLayout(new GridLayout(2, false));

		Label serialLabel = new Label(group, SWT.NONE);
		serialLabel.setText("串口");

		serialText = new Combo(group, SWT.BORDER | SWT.READ_ONLY);

		// Queried only here, so a port that appears later is listed only after the page is opened
		// again.
		avaliableSerialPorts = NRSerialPort.getAvailableSerialPorts();

		avaliableSerialPorts.stream().forEach(s -> serialText.add(s));

		serial = getPreferenceStore().getString(EvraVexPreference.ATTR_DOWNLOAD_SERIAL);
		// On a read-only SWT combo, setText only takes effect for text that matches an item; a
		// saved port that is no longer available leaves the combo blank, while the serial field
		// keeps the saved name.
		serialText.setText(serial);
		applyLayoutData(serialLabel, serialText);

		serialText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Updates only the field; the store changes only when performOk runs.
				serial = serialText.getText();
			}
		});

		Label baudRateLabel = new Label(group, SWT.NONE);
		baudRateLabel.setText("波特率");

		baudRateText = new Combo(group, SWT.BORDER | SWT.READ_ONLY);
		Arrays.asList(9600, 115200, 921600).stream().forEach(b -> baudRateText.add(b+""));
		baudRate = getPreferenceStore().getInt(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE);
		// A stored rate other than 9600, 115200 or 921600 leaves the combo blank but still sits in
		// baudRate, and OK writes it back.
		baudRateText.setText(baudRate+"");

		applyLayoutData(baudRateLabel, baudRateText);

		baudRateText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The combo is read-only, so its text here is always one of the listed numbers and
				// parseInt receives a digit string.
				baudRate = Integer.parseInt(baudRateText.getText());
			}
		});


		Label strideLabel = new Label(group, SWT.NONE);
		strideLabel.setText("帧长 (Byte)");

		strideText = new Combo(group, SWT.BORDER | SWT.READ_ONLY);

		Arrays.asList(128, 256, 512).stream().forEach(b -> strideText.add(b+""));
		// The registered default of 512 applies until a value has been saved; like the baud rate,
		// an unlisted value leaves the combo blank.
		stride = getPreferenceStore().getInt(EvraVexPreference.ATTR_DOWNLOAD_STRIDE);
		strideText.setText(stride+"");

		applyLayoutData(strideLabel, strideText);

		strideText.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				stride = Integer.parseInt(strideText.getText());
			}
		});

	}

	@Override
	protected Control createContents(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		// A single column holds the download group, which fills the width through its GridData.
		composite.setLayout(new GridLayout(1, true));

		createDownloadConfigurationComposite(composite);

		return composite;
	}
}
