/*
 * Two boolean bean properties, each annotated with a display name per locale and marked for
 * check-box editing.
 */
package com.evravex.ide.lite.ui.model.propertysource;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;

/**
 * Font style of a StaticLabel; both start off.
 */
public class FontStylePropertySource extends ReflectPropertySource{
	/**
	 * Both entries set checkbox, so the same editor is used whichever locale supplies the name.
	 */
	@Properties({@Property(name = "粗体", checkbox = true),
		@Property(name = "Bold", checkbox = true, locale = "en")})
	boolean bold;
	@Properties({@Property(name = "斜体", checkbox = true),
		@Property(name = "Italic", checkbox = true, locale = "en")})
	boolean italic;
	public boolean isBold() {
		return bold;
	}
	public void setBold(boolean bold) {
		this.bold = bold;
	}
	public boolean isItalic() {
		return italic;
	}
	public void setItalic(boolean italic) {
		this.italic = italic;
	}
}
