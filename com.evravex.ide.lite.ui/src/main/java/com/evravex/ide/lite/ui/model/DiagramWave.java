/*
 * Models one pen trace drawn inside a Diagram. It holds pen width, color, style, axis scales,
 * step, erase spacing and antialias settings. Only the pen width, color and style setters fire
 * property-change events, using the keys defined on Diagram. The other setters just store the
 * value.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;

public class DiagramWave extends Widget {
    /**
     * These six fields are kept off the property sheet. All except visible are also left out of
     * JSON serialization.
     */
    @Property(ignore=true) @JSONField(serialize = false)
    private int backgroundColor;
    @Property(ignore=true) @JSONField(serialize = false)
    private int backgroundPic;
    @Property(ignore=true) @JSONField(serialize=false)
    private Bounds position;
    @Property(ignore=true)
    protected boolean visible;
    @Property(ignore=true) @JSONField(serialize=false)
    protected boolean touchable;
    @Property(ignore=true) @JSONField(serialize=false)
    protected int id;

    @Properties({ @Property(combo={"数据刷新速度优先","画面质量优先"}),
                @Property(name ="Antialias", combo={"Speed priority","Quality priority"}, locale="en")})
    protected boolean antialias;
    @Properties({ @Property(name ="步进"),
            @Property(name ="Step", locale="en")})
    protected float step;
    @Properties({ @Property(name ="刷新间距"),
            @Property(name ="Erase Space", locale="en")})
    protected int eraseSpace;

    @Property(name ="Pen Width", locale="en")
    int penWidth;
    @Properties({ @Property(color=true),
            @Property(color=true,name ="Pen Color", locale="en")})
    long penColor;
    /**
     * The combo order (Polyline, then Curve) lines up with Diagram.STYLE_LINE_BROKEN = 0 and
     * STYLE_LINE_CURVE = 1.
     */
    @Properties({ @Property(combo={"折线","曲线"}),
            @Property(name ="Style", combo={"Polyline","Curve"}, locale="en")})
    int style;
    @Property(name ="X Scale", locale="en")
    float xScale;
    @Property(name ="Y Scale", locale="en")
    float yScale;
    /**
     * Defaults are set through the setters, so the pen width, color and style events fire during
     * construction. The defaults are a white 2-pixel curve, scale 1 on both axes, step 10 and
     * erase space 20.
     */
    public DiagramWave() {
        setWidgetName("wave");
        setPenWidth(2);
        setPenColor(Converter.Hex2Int("#FFFFFF"));
        setStyle(Diagram.STYLE_LINE_CURVE);
        setXScale(1f);
        setYScale(1f);
        setStep(10f);
        setEraseSpace(20);
    }

    public int getPenWidth() {
        return penWidth;
    }

    public void setPenWidth(int penWidth) {
        this.penWidth = penWidth;
        firePropertyChange(Diagram.PROP_PEN_WIDTH, null, penWidth);
    }

    public long getPenColor() {
        return penColor;
    }

    public void setPenColor(long penColor) {
        this.penColor = penColor;
        firePropertyChange(Diagram.PROP_PEN_COLOR, null, penColor);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
        firePropertyChange(Diagram.PROP_STYLE, null, style);
    }

    public float getXScale() {
        return xScale;
    }

    /**
     * The scale, step, erase-space and antialias setters fire no event, so a listening view is not
     * told of these changes.
     */
    public void setXScale(float xScale) {
        this.xScale = xScale;
    }

    public float getYScale() {
        return yScale;
    }

    public void setYScale(float yScale) {
        this.yScale = yScale;
    }

	public boolean isAntialias() {
		return antialias;
	}

	public void setAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	public float getStep() {
		return step;
	}

	public void setStep(float step) {
		this.step = step;
	}

	public int getEraseSpace() {
		return eraseSpace;
	}

	public void setEraseSpace(int eraseSpace) {
		this.eraseSpace = eraseSpace;
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/wave_16.png";
	}
}
