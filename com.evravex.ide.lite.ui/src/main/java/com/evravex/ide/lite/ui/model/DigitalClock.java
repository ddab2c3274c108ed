/*
 * Models a digital clock widget with a time format, blink flag, color, font size, font family and
 * an optional character-set table. Changes to the format and to the character set fire a "text"
 * event carrying a preview string. The color and font-size setters fire their own events. The
 * blink flag and font family are only stored.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.bean.charsetTab;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.eclipse.swt.graphics.RGB;

public class DigitalClock extends Widget {
    public static final String PROP_CLOCK_FORMAT = "clock_format";
    public static final String PROP_CLOCK_BEAT = "clock_beat";

    /**
     * Each combo entry has the form label, "::", value, and the value parts use the same pattern
     * syntax that setFormat and sampleTime accept.
     */
    @Properties({ @Property(combo={"HH:MM:SS  (24小时制)::HH:MM:SS", "HH:MM  (24小时制)::HH:MM", "hh:MM:SS  (12小时制)::hh:MM:SS", "hh:MM  (12小时制)::hh:MM"}),
            @Property(combo={"HH:MM:SS  (24 Hours)::HH:MM:SS", "HH:MM  (24 Hours)::HH:MM", "hh:MM:SS  (12 Hours)::hh:MM:SS", "hh:MM  (12 Hours)::hh:MM"}, name ="Format", locale="en")})
    private String format;
    @Properties({ @Property(combo={":静止", ":闪烁"}),
            @Property(combo={"No", ":Yes"}, name ="Blinking", locale="en")})
    private boolean beat;
    @Properties({ @Property(color=true),
            @Property(color=true,name ="Color", locale="en")})
    private long clockColor;
    @Property(name ="Font Size", locale="en")
    private int fontSize;
    @Properties({ @Property(name ="字体"),
            @Property(name ="FontFamily", locale="en")})
    @JSONField(name="family")
    protected String fontFamily;

    @Property(name ="Picture Character Set", locale="en")
    protected charsetTab[] charsetTab;

    /**
     * The widget name is the lower-cased class name, "digitalclock". setFormat runs here, so the
     * format is non-null before any later setter reads it.
     */
    public DigitalClock() {
        setWidgetName(getClass().getSimpleName().toLowerCase());
        setFormat("HH:MM");
        setClockColor(Converter.RGB2Int(new RGB(255, 255, 255)));
        setFontSize(16);
        setTouchable(false);
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
        this.firePropertyChange("text", null, sampleTime());
    }

    public boolean isBeat() {
        return beat;
    }

    public void setBeat(boolean beat) {
        this.beat = beat;
    }

    public long getClockColor() {
        return clockColor;
    }

    public void setClockColor(long clockColor) {
        this.clockColor = clockColor;
        firePropertyChange("text_color", null, clockColor);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        firePropertyChange("fontSize", null, fontSize);
    }

    @Override
    public Size defaultSize(){
        return new Size(100, 50);
    }

    public charsetTab[] getCharsetTab() {
        return charsetTab;
    }

    public void setCharsetTab(charsetTab[] charsetTab) {
        this.charsetTab = charsetTab;
        // split(" ")[0] keeps everything before the first space; "HH:MM" contains no space, so the
        // whole format is sent. A null format makes this throw.
        firePropertyChange("text", null, format.split(" ")[0]);
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }
    
    /**
     * The stored pattern uses MM for minutes and SS for seconds, but SimpleDateFormat reads those
     * as month and milliseconds, so they are rewritten to mm and ss first. For example, "hh:MM:SS"
     * becomes "hh:mm:ss". HH stays 24-hour and hh 12-hour. The fixed instant keeps the preview
     * stable, but the output still depends on the default time zone.
     */
    public String sampleTime() {
        SimpleDateFormat formater = new SimpleDateFormat(format.replace("MM", "mm").replace("SS", "ss"));
        return formater.format(new Date(1483277746000L));
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/clock_16.png";
    }
}
