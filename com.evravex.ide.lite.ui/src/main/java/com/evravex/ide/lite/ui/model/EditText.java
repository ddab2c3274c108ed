/*
 * Models a text-input widget on top of StaticLabel. displayStr and displayColor decide what the
 * editor shows. An empty or null text shows the hint text in the hint color. A password field
 * shows the text masked. Otherwise the text shows in the label color. Setters that change any of
 * these inputs fire "text", and some also fire "text_color", with the freshly computed values.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.bean.charsetTab;

import java.util.regex.Matcher;

import org.apache.commons.lang.StringUtils;

public class EditText extends StaticLabel {
    public static final String PROP_IS_PASSWORD = "is_password";
    public static final String PROP_PASSWORD_CHAR = "password_char";
    public static final String PROP_TEXT_TYPE = "input_text_type";
    public static final String PROP_HINT_TEXT = "hint_text";

    @Properties({ @Property(combo={"否", "是"}), 
            @Property(name ="Password", combo={"No","Yes"}, locale="en")})
    @JSONField(name="isPassword")
    private boolean password;
    @Property(name ="Password Char", locale="en")
    private String passwordChar;
    @Properties({ @Property(combo={"全文本", "仅数字"}),
            @Property(name ="Input Type", combo={"Text","Number"}, locale="en")})
    private int textType;
    @Property(name ="Hint Text", locale="en")
    private String hintText;
    @Properties({ @Property(color=true,name ="提示文本颜色"),
            @Property(name ="Hint Text Color",color=true, locale="en")})
    private long hintTextColor;
    @Properties({ @Property(name ="按键音",combo={"关闭","开启"}),
    		@Property(name ="Beep", combo={"No","Yes"}, locale="en")})
    protected boolean beepEnable;
	/**
	 * The roll settings are kept off the property sheet and out of JSON.
	 */
	@Property(ignore=true) @JSONField(serialize=false)
    protected boolean rollEnable;
	@Property(ignore=true) @JSONField(serialize=false)
    protected int rollIntervalTime;
	@Property(ignore=true) @JSONField(serialize=false)
    protected int rollStep;
	@Property(ignore=true) @JSONField(serialize=false)
    protected int rollDirection;

	@Property(ignore=true)
	@JSONField(serialize = false)
	private charsetTab charsetTab;

    /**
     * setHintText runs before setPasswordChar, which is harmless because password is still false,
     * so displayStr never reads the null password char there.
     */
    public EditText() {
        setWidgetName(getClass().getSimpleName().toLowerCase());
        setTextType(0);
        setHintText("");
        setPasswordChar("*");
        setPassword(false);
        setHintTextColor(Converter.Hex2Int("#C0C0C0"));
        setTouchable(true);
        beepEnable = true;
    }

    public boolean isPassword() {
        return password;
    }

    public void setPassword(boolean isPassword) {
        this.password = isPassword;
        firePropertyChange("text", null, displayStr());
    }

    public String getPasswordChar() {
        return passwordChar;
    }
    
    /**
     * Trimming is used only to test for emptiness. A blank or empty argument becomes "*".
     * Otherwise the first character of the untrimmed input is kept, so " #" yields a space and
     * "ab" yields "a". A null argument throws.
     */
    public void setPasswordChar(String passwordChar) {
    	if(StringUtils.isEmpty(passwordChar.trim())){
    		this.passwordChar = "*";
    	}else{
    		this.passwordChar = passwordChar.substring(0,1);
    	}
        firePropertyChange("text", null, displayStr());
    }

    public int getTextType() {
        return textType;
    }

    /**
     * No event is fired, so the display does not refresh on this change.
     */
    public void setTextType(int inputTextType) {
        this.textType = inputTextType;
    }

    public String getHintText() {
        return hintText;
    }

	/**
	 * Both events are needed because a text change can switch the widget between hint text in hint
	 * color and real text in label color.
	 */
	@Override
	public void setText(String text) {
		super.setText(text);
		firePropertyChange("text", null, displayStr());
		firePropertyChange("text_color", null, displayColor());
	}

    public void setHintText(String hintText) {
        this.hintText = hintText;
        firePropertyChange("text", null, displayStr());
        firePropertyChange("text_color", null, displayColor());
    }

    public long getHintTextColor() {
        return hintTextColor;
    }

    /**
     * No event is fired, so a visible hint keeps its old color until another setter refreshes it.
     */
    public void setHintTextColor(long hintTextColor) {
        this.hintTextColor = hintTextColor;
    }
    
    public boolean isBeepEnable() {
		return beepEnable;
	}

	public void setBeepEnable(boolean beepEnable) {
		this.beepEnable = beepEnable;
	}

	@Override
    public Size defaultSize() {
        return new Size(250, 45);
    }
    
    @Override
    public String defaultText(){
    	return "";
    }
    
    /**
     * With password on and char "*", the text "abc" becomes "***". "." does not match line
     * terminators, so newlines in the text stay unmasked.
     */
    public String displayStr(){
    	if(text == null || text.equals("")){
    		return this.hintText;
    	}else if(isPassword()){
    		// mask every character with the password char, taken literally
    		return this.text.replaceAll(".", Matcher.quoteReplacement(passwordChar));
    	}else{
    		return this.text;
    	}
    }
    
    public long displayColor(){
    	if(text == null || text.equals("")){
    		return this.hintTextColor;
    	}else{
    		return color;
    	}
    }

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/edit_16.png";
	}
}
