/*
 * Holds a label's text, font family, size, colour, background and bold/italic style bean. Each
 * setter stores its value and then fires a property change with a null old value. toElement turns
 * these fields into a base element positioned by bounds, with a nested text element carrying the
 * drawing attributes. isPropertyVisibled hides several inherited and local fields from the
 * property sheet before deferring to the base rules.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.propertysource.FontStylePropertySource;

import java.awt.Font;
import java.lang.reflect.Field;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Text-only widget with font, colour and style properties. It is exported as a DOM element holding
 * a single text node.
 */
public class StaticLabel extends Widget {

    // 标签控件可以显示文字
    public static final String PROP_TEXT = "text";

    // 标签字体大小属性
    public static final String PROP_FONT_SIZE = "fontSize";

    /**
     * setFontFamily fires under this key.
     */
    public static final String PROP_FONT_FAMILY = "fontFamily";

    // 标签字体样式属性
    public static final String PROP_FONT_STYLE = "fontStyle";

    // 标签文字对齐属性
    public static final String PROP_TEXT_ALIGNMENT = "alignment";

    public static final String PROP_TEXT_PADDING = "padding";

    /**
     * Alignment codes are the same ints stored by the SlideWindow alignment combo. Renumbering
     * either side breaks the other.
     */
    public static final int TEXT_ALIGNMENT_TOP_LEFT = 0;

    public static final int TEXT_ALIGNMENT_TOP_CENTER = 33;

    public static final int TEXT_ALIGNMENT_TOP_RIGHT = 2;

    public static final int TEXT_ALIGNMENT_CENTER_LEFT = 36;

    public static final int TEXT_ALIGNMENT_CENTER_CENTER = 37;

    public static final int TEXT_ALIGNMENT_CENTER_RIGHT = 38;

    public static final int TEXT_ALIGNMENT_BOTTOM_LEFT = 40;

    public static final int TEXT_ALIGNMENT_BOTTOM_CENTER = 41;

    public static final int TEXT_ALIGNMENT_BOTTOM_RIGHT = 42;

    public static final String PROP_TEXT_COLOR = "text_color";

    public static final String PROP_COLOR_PRESSED = "color_pressed";

    public static final String PROP_COLOR_SELECTED = "color_selected";

    public static final String PROP_COLOR_INVALID = "color_invalid";

    public static final String PROP_COLOR_SELECTED_PRESSED = "color_selected_invalid";

    public static final String PROP_BACKGROUND_COLOR_TAB = "background_color_tab";

    // 标签文本
    @Property(name = "Text",locale = "en") protected String text;

    @Properties({
            @Property(name = "字体",systemFontFamily = true),
            @Property(name = "FontFamily",systemFontFamily = true,locale = "en")
    })
    protected String fontFamily;

    // 标签字体大小
    @Property(name = "Font Size",locale = "en") protected int fontSize;

    /**
     * Only a Chinese property name is given here, so there is no English label entry. toElement
     * converts this long with Converter.Int2HexColor to fill the text.
     */
    @Property(name = "文字颜色",color = true) protected long color;

    @Properties({
            @Property(name = "背景色",color = true),
            @Property(name = "Background Color",color = true,locale = "en")
    }) protected long backgroundColor;

    /**
     * The constructor never replaces this bean, and toElement, fontStyle() and setStyle read its
     * flags without a null check, so it has to stay non-null.
     */
    @Properties({
            @Property(name = "风格"),
            @Property(name = "Style",locale = "en")
    })
    protected FontStylePropertySource style = new FontStylePropertySource();

    public StaticLabel() {
        // The name comes from the runtime class, so this gives "staticlabel" here and each
        // subclass gets its own lowercased name.
        setWidgetName(this.getClass().getSimpleName().toLowerCase());
        this.text = "";
        this.fontSize = 16;
        // Labels default to non-touchable. isPropertyVisibled hides touchable, so the property
        // sheet cannot turn it back on.
        this.touchable = false;
        // The colour is stored as the long that Converter.Hex2Int gives for black.
        this.color = Converter.Hex2Int("#000000");
        // The background starts at -1L. isPropertyVisibled hides backgroundColor, so the sheet
        // cannot edit this default.
        this.backgroundColor = -1L;
        this.fontFamily = "Microsoft YaHei UI Light";
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
        this.firePropertyChange(PROP_FONT_FAMILY, null, fontFamily);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int size) {
        this.fontSize = size;
        this.firePropertyChange(PROP_FONT_SIZE, null, this.fontSize);
    }

    public String getText(){
        return this.text;
    }

    public void setText(String text){
        this.text = text;
        this.firePropertyChange(PROP_TEXT, null, text);
    }

    public long getColor() {
        return color;
    }

    public void setColor(long color) {
        this.color = color;
        this.firePropertyChange(PROP_TEXT_COLOR, null, color);
    }

    public FontStylePropertySource getStyle() {
        return style;
    }

    public void setStyle(FontStylePropertySource style) {
        this.style = style;
        // The event carries the combined AWT style int rather than the bean. Bold plus italic
        // gives Font.BOLD|Font.ITALIC = 3, and neither gives Font.PLAIN = 0.
        this.firePropertyChange(PROP_FONT_STYLE, null, fontStyle(style.isBold(),style.isItalic()));
    }

    public long getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(long backgroundColor) {
        this.backgroundColor = backgroundColor;
        // The event key is PROP_BACKGROUND_COLOR_TAB, not a plain background key, so listeners
        // must watch that name.
        this.firePropertyChange(PROP_BACKGROUND_COLOR_TAB, null, backgroundColor);
    }

    /**
     * setStyle calls this with the incoming bean's flags, so the fired value reflects the new
     * style. The public fontStyle() below applies the same OR to the current field.
     */
    private int fontStyle(boolean bold,boolean italic){
        return (bold ? Font.BOLD : Font.PLAIN) | (italic ? Font.ITALIC : Font.PLAIN);
    }

    public int fontStyle(){
        return ( style.isBold() ? Font.BOLD : Font.PLAIN) | (style.isItalic() ? Font.ITALIC : Font.PLAIN);
    }

    @Override
    public Size defaultSize() {
        return new Size(120,30);
    }

    public String defaultText(){
        return "text";
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/static_label_16.png";
    }

    @Override
    public Element toElement(Document document) {
        // The shared attributes come from WidgetUtilities, and only the position is added here,
        // from the bounds' x and y.
        Element label = WidgetUtilities.toBaseElement(this,document);
        label.setAttribute("x",Integer.toString(bounds.getX()));
        label.setAttribute("y",Integer.toString(bounds.getY()));
        Element text = document.createElement("text");
        // The text's y offset is tied to the font size, so the default of 16 gives y="16" and
        // font-size="16".
        text.setAttribute("y",Integer.toString(fontSize));
        text.setAttribute("fill", Converter.Int2HexColor(color));
        text.setAttribute("font-size",Integer.toString(fontSize));
        text.setAttribute("font-family",fontFamily);
        // Attributes are written only for styles that are switched on. A plain style adds neither
        // font-weight nor font-style, which leaves the consumer's defaults in place.
        if(style.isBold()){
            text.setAttribute("font-weight","bold");
        }
        if(style.isItalic()){
            text.setAttribute("font-style","italic");
        }
        // getText() is used rather than the field, so a subclass that overrides it controls the
        // exported text.
        text.setTextContent(getText());
        label.appendChild(text);
        return label;
    }

    @Override
    protected boolean isPropertyVisibled(Field f) {
        // This check keeps the constructor's touchable=false fixed.
        if(f.getName().equals("touchable") ) {
            return false;
        }

        // Register and store-address fields are hidden for labels as well.
        if(f.getName().equals("register") || f.getName().equals("storeAddress")) {
            return false;
        }

        // Both the inherited background field and this class's backgroundColor are hidden, so a
        // label shows no background setting at all.
        if(f.getName().equals("background")) {
            return false;
        }
        if(f.getName().equals("backgroundColor")) {
            return false;
        }

        // Any field not matched above falls through to the Widget visibility rules.
        return super.isPropertyVisibled(f);

    }
}
