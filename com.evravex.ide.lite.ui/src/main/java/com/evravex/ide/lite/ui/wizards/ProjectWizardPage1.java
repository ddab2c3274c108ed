/*
 * Adds a read-only platform selector and an editable resolution selector beneath the inherited
 * project-creation controls, and hands the chosen values out through getPlatform and
 * getResolution. Picking a platform maps the shown display name back to its enum constant through
 * widget data. Every selection or edit in the resolution box reruns validatePage, which decides
 * whether the page is complete and rewrites the stored resolution as "WxH". Both fields hold
 * defaults from the moment the controls are built.
 */
package com.evravex.ide.lite.ui.wizards;

import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.constants.PlatformConstants;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Wizard page for the platform and resolution of a new project
 * 
 */
public class ProjectWizardPage1 extends CWizardNewProjectCreationPage {
	private Combo comboPlatform;
	private Combo comboResolution;
	/**
	 * Accepts two runs of digits joined by x or X, with optional spaces around the letter, such as
	 * "480 x 272" or "800X480". A full match on the trimmed text is required, so trailing words
	 * fail.
	 */
	private Pattern pattern = Pattern.compile("(\\d+)\\s*[xX]\\s*(\\d+)");

	private static final int TEXT_FIELD_WIDTH_HINT = 25;
	/**
	 * Holds the last resolution that passed validation; each successful validatePage overwrites
	 * it.
	 */
	private String resolution ="";
	private PlatformConstants.Platform platform;
	/**
	 * Create the wizard page
	 */
	public ProjectWizardPage1(String pageName) {
		super(pageName);
		setTitle(Messages.Wizard_newEvraVexProject);
	}

	/**
	 * Create contents of the wizard
	 * @param parent
	 */
	@Override
	public void createCustomControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);

		final GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		container.setLayout(gridLayout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		final Label seperator = new Label(container, SWT.HORIZONTAL | SWT.SEPARATOR);
		GridDataFactory.fillDefaults().span(3, 1).grab(true, false).applyTo(seperator);

		final Label lblPlatform = new Label(container, SWT.NONE);
		lblPlatform.setText("平台：");
		GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).applyTo(lblPlatform);
		
		comboPlatform = new Combo(container, SWT.READ_ONLY);

		// Each display name serves as both the list entry and the data key, so the listener below
		// can find the enum from the combo text. If two platforms shared a display name, the later
		// one would replace the earlier key.
		Arrays.asList(PlatformConstants.Platform.values()).stream().forEach(p->{
			comboPlatform.add(p.getDisplayName());
			comboPlatform.setData(p.getDisplayName(),p);
		});
		comboPlatform.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				platform = (PlatformConstants.Platform)comboPlatform.getData(comboPlatform.getText());
			}
		});
		//默认选中swm32s
		platform = PlatformConstants.Platform.SWM32s;
		// The platform is assigned directly, so getPlatform returns the default even if no
		// selection event ever fires.
		comboPlatform.setText(platform.getDisplayName());
		GridDataFactory
				.fillDefaults()
				.hint(convertWidthInCharsToPixels(TEXT_FIELD_WIDTH_HINT), SWT.DEFAULT)
				.span(2, 1)
				.align(SWT.BEGINNING, GridData.CENTER)
				.applyTo(comboPlatform);
	
		final Label lblSize = new Label(container, SWT.NONE);
		lblSize.setText("分辨率：");
		GridDataFactory.swtDefaults().align(SWT.RIGHT, SWT.CENTER).applyTo(lblSize);

		// Without READ_ONLY the user can type any text, which is why both listeners below
		// revalidate.
		comboResolution = new Combo(container, SWT.BORDER);
		String[] resolutions = {"240 x 240","240 x 320","480 x 320","480 x 272","800 x 480"};
		Arrays.asList(resolutions).stream().forEach(s->comboResolution.add(s));
		GridDataFactory
			.fillDefaults()
			.hint(convertWidthInCharsToPixels(TEXT_FIELD_WIDTH_HINT), 21)
			.align(SWT.BEGINNING, GridData.CENTER)
			.applyTo(comboResolution);
		comboResolution.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				setPageComplete(validatePage());
			}
		});
		comboResolution.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e) {
				setPageComplete(validatePage());
			}
		});
		//默认选中480x272
		comboResolution.select(3);
		// Seeds the spaced list text; getResolution strips the spaces and lowercases it, giving
		// "480x272".
		resolution= resolutions[3];
		initUI();
	}
	
	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		// The size computed for a 511 by 578 hint becomes the shell's minimum, so the wizard
		// cannot be shrunk below it.
		getShell().setMinimumSize(getShell().computeSize(511, 578));
	}

	/**
	 * Initialize UI below here.
	 */
	private void initUI() {
	}

	public PlatformConstants.Platform getPlatform() {
		return platform;
	}

	public String getResolution() {
		return resolution.replace(" ", "").toLowerCase();
	}

	@Override
	protected boolean validatePage() {
		// Inherited checks run first; when they fail, the inherited error message is left
		// unchanged.
		if(!super.validatePage()){
			return false;
		}
		Matcher matcher = pattern.matcher(comboResolution.getText().trim());
		if(!matcher.matches()){
			setErrorMessage("无效的分辨率,按指定格式输入");
			return false;
		}
		// Rebuilds the value from the captured digits, so " 480 X 272 " is stored as "480x272".
		resolution = matcher.group(1)+"x"+matcher.group(2);
		setErrorMessage(null);
		return true;
	}
}
