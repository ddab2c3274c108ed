/*
 * Model for a QR code widget that stores content text and foreground and background colours; the
 * colours are kept out of the property editor. Changing the content fires PROP_QRCODE_PIC only
 * when checkParam passes, and the colour setters only store. The widget asks for a square
 * constraint policy.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Property;

/**
 * 二维码控件
 *
 */
@Property(cname = "qrcode_t")
public class QRCode extends Widget {
	public static final String PROP_QRCODE_PIC = "qrcode_pic";

	@Property(name = "前景色", color = true, ignore = true)
	private long foregroundColor;
	@Property(name = "背景色", color = true, ignore = true)
	private long backgroundColor;

	@Property(name = "内容")
	private String content;

	public QRCode(){
		String className = this.getClass().getSimpleName().toLowerCase();
		setWidgetName(className);

		foregroundColor = Converter.Hex2Int("#000000");
		backgroundColor = Converter.Hex2Int("#ffffff");
		content = "123";
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		// The content is stored even when the check fails; only the event is skipped.
		if (checkParam())
			firePropertyChange(PROP_QRCODE_PIC, null, null);
	}



	public long getForegroundColor() {
		return foregroundColor;
	}

	public void setForegroundColor(long foregroundColor) {
		this.foregroundColor = foregroundColor;
	}

	public long getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(long backgroundColor) {
		this.backgroundColor = backgroundColor;
	}



	@Override
	public int createConstraitPolicy() {
		return CONSTRAINT_POLICY_SQUARE;
	}

	/**
	 * The check passes only for non-null content and bounds whose width and height both lie in
	 * 20..1024 inclusive.
	 */
	private boolean checkParam(){
		if(content == null){
			return false;
		}

		// For example, 100x100 passes, while 10x100 or 1025x100 fails, so no picture event is
		// sent.
		if(getBounds().getWidth() < 20 || getBounds().getWidth() > 1024
				|| getBounds().getHeight() < 20 || getBounds().getHeight() > 1024)
			return false;
		else
			return true;
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/qrcode_16.png";
	}
}
