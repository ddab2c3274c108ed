/*
 * Models a circular progress bar widget: numeric range, start angle, direction, progress picture
 * and its bounds, text style and font, thumb picture and touch region. Most setters fire a
 * property-change event with null as the old value, some under PROP_* names and others under plain
 * keys such as "fontSize" or "foregroundPic". setClockwise, setMaxAngle, setBeepEnable and
 * setFontFamily fire none. The constructor sets most defaults through the setters, so those
 * initial values are reported the same way as later edits.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.thumb;
import com.evravex.ide.lite.ui.model.bean.touchRange;

import org.eclipse.swt.graphics.RGB;

public class CircleBar extends Widget {
    public static final String PROP_MAX = "circlebar_max";
    public static final String PROP_PIC_PROGRESS = "pic_progress";
    public static final String PROP_TEXT_TYPE = "circlebar_text_type";

    public static final String PROP_UNIT = "circlebar_unit";

    public static final String PROP_THUMB_NORMAL_PIC = "circlebar_thumb_normal_pic";

    public static final String PROP_TOUCH_RANGE = "circlebar_touch_range";

    public static final String PROP_START_ANGLE = "circlebar_start_angle";

    /**
     * Values for textType, in the same order as its combo labels: 0 hides the text, 1 shows the
     * number only, and 2 shows the number with the unit.
     */
    public static final int TEXT_TYPE_HIDE = 0, TEXT_TYPE_ONLY_NUMBER = 1, TEXT_TYPE_NUMBER_UNIT = 2;

    /**
     * Upper end of the progress range; setMax fires PROP_MAX, and the default is 100.
     */
    @Property(name = "Max Value", locale = "en")
    private int max;

    /**
     * Path of the valid-part picture; its placement is held separately in progressPicPos.
     */
    @Properties({
            @Property(picture = true),
            @Property(name = "Valid Picture", picture = true, locale = "en")
    })
    private String progressPic;
    @Properties({
            @Property(name = "有效图位置"),
            @Property(name = "Valid Picture Location", locale = "en")
    })
    private Bounds progressPicPos = new Bounds();

    /**
     * Angle where the arc begins, 0 by default; setStartAngle fires PROP_START_ANGLE.
     */
    @Property(name = "Starting Angle", locale = "en")
    private int startAngle;

    @Properties({
            @Property(combo = {"逆时针方向", "顺时针方向"}),
            @Property(name = "Rotate Direction", combo = {"Counterclockwise", "Clockwise"}, locale = "en")
    })
    private boolean clockwise;

    @Properties({
            @Property(name = "字体大小"),
            @Property(name = "Font Size", locale = "en")
    })
    private int textSize;

    /**
     * Serialized by fastjson under the key "family" instead of the field name.
     */
    @Properties({
            @Property(name = "字体"),
            @Property(name = "FontFamily", locale = "en")
    })
    @JSONField(name = "family")
    protected String fontFamily;

    /**
     * Color stored as a long; the constructor fills it from an RGB triple through
     * Converter.RGB2Int.
     */
    @Properties({
            @Property(color = true),
            @Property(color = true, name = "Text Color", locale = "en")
    })
    private long textColor;

    @Properties({
            @Property(combo = {"不显示进度文本", "显示数字", "显示数字和单位"}),
            @Property(combo = {"Nothing", "Number Only", "Number and Unit"}, name = "Text Style", locale = "en"
            )})
    private int textType;

    /**
     * Unit text paired with the TEXT_TYPE_NUMBER_UNIT style; it defaults to "%".
     */
    @Property(name = "Unit", locale = "en")
    private String unit;
    /**
     * Limit on how far the thumb may be dragged, 360 by default; its setter fires no event.
     */
    @Properties({
            @Property(name = "最大可拖动角度"),
            @Property(name = "Maximum drag angle", locale = "en")
    })
    private int maxAngle;

    /**
     * Thumb and touch region start as new bean instances rather than null.
     */
    @Properties({@Property(name = "滑块图片设置"),
            @Property(name = "Thumb", locale = "en")
    })
    private thumb thumb = new thumb();

    @Properties({@Property(name = "触摸区域"),
            @Property(name = "Touch Region", locale = "en")
    })
    private touchRange touchRange = new touchRange();

    @Properties({
            @Property(name = "按键音", combo = {"关闭", "开启"}),
            @Property(name = "Beep", combo = {"No", "Yes"}, locale = "en")
    })
    protected boolean beepEnable;

    /**
     * Defaults: number-and-unit text in white at size 16 with "%" as the unit, a range up to 100,
     * a full 360-degree drag angle and beep on. beepEnable is assigned directly, so it fires no
     * event, and startAngle and clockwise keep 0 and false.
     */
    public CircleBar() {
        this.setWidgetName("circlebar");
        this.setTextType(TEXT_TYPE_NUMBER_UNIT);
        this.setTextColor(Converter.RGB2Int(new RGB(255, 255, 255)));
        this.setUnit("%");
        this.setTextSize(16);
        this.setMax(100);
        this.setMaxAngle(360);
        this.beepEnable = true;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        firePropertyChange(PROP_MAX, null, max);
    }

    public int getTextType() {
        return textType;
    }

    public void setTextType(int textType) {
        this.textType = textType;
        firePropertyChange(PROP_TEXT_TYPE, null, textType);
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
        firePropertyChange(PROP_UNIT, null, unit);
    }

    public String getProgressPic() {
        return progressPic;
    }

    /**
     * Reported as "foregroundPic" rather than under a PROP_* constant, so listeners keyed on the
     * constants will not see it.
     */
    public void setProgressPic(String progressPic) {
        this.progressPic = progressPic;
        firePropertyChange("foregroundPic", null, progressPic);
    }

    public int getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        firePropertyChange(PROP_START_ANGLE, null, startAngle);
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public int getTextSize() {
        return textSize;
    }

    /**
     * Uses the generic "fontSize" key, just as setTextColor uses "text_color".
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        firePropertyChange("fontSize", null, textSize);
    }

    public long getTextColor() {
        return textColor;
    }

    public void setTextColor(long textColor) {
        this.textColor = textColor;
        firePropertyChange("text_color", null, textColor);
    }

    public int getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(int maxAngle) {
        this.maxAngle = maxAngle;
    }

    public com.evravex.ide.lite.ui.model.bean.thumb getThumb() {
        return thumb;
    }

    /**
     * Fires PROP_THUMB_NORMAL_PIC with the whole thumb bean as the new value.
     */
    public void setThumb(com.evravex.ide.lite.ui.model.bean.thumb thumb) {
        this.thumb = thumb;
        firePropertyChange(PROP_THUMB_NORMAL_PIC, null, thumb);
    }

    public com.evravex.ide.lite.ui.model.bean.touchRange getTouchRange() {
        return touchRange;
    }

    public void setTouchRange(com.evravex.ide.lite.ui.model.bean.touchRange touchRange) {
        this.touchRange = touchRange;
        firePropertyChange(PROP_TOUCH_RANGE, null, touchRange);
    }

    public Bounds getProgressPicPos() {
        return progressPicPos;
    }

    /**
     * Fires under "foregroundPic_position" with the stored reference as the new value.
     */
    public void setProgressPicPos(Bounds progressPicPos) {
        this.progressPicPos = progressPicPos;
        firePropertyChange("foregroundPic_position", null, this.progressPicPos);
    }

    public boolean isBeepEnable() {
        return beepEnable;
    }

    public void setBeepEnable(boolean beepEnable) {
        this.beepEnable = beepEnable;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/circlebar_16.png";
    }
}
