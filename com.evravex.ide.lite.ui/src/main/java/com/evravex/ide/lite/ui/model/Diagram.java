/*
 * Models a chart widget that holds X and Y axis ranges, a padding, a plot region and an array of
 * wave children. The region and the padding are two views of one layout. getRegion rebuilds the
 * region from the padding and the widget bounds. setRegion works the other way and derives the
 * padding from the region. setRegion and setPadding both fire PROP_REGION_PADDING. Every add or
 * remove of a child rebuilds the infos array, so it keeps the order of the child list.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Padding;
import com.evravex.ide.lite.ui.model.bean.Range;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.util.ArrayList;

public class Diagram extends Widget {
    public static final String PROP_X_RANGE = "oscillogram_xAxisRange";
    public static final String PROP_X_RANGE_MIN = "oscillogram_xAxisRange_min";
    public static final String PROP_X_RANGE_MAX = "oscillogram_xAxisRange_max";
    public static final String PROP_Y_RANGE = "oscillogram_yAxisRange";
    public static final String PROP_Y_RANGE_MIN = "oscillogram_yAxisRange_min";
    public static final String PROP_Y_RANGE_MAX = "oscillogram_yAxisRange_max";

    public static final String PROP_PEN_WIDTH = "oscillogram_pen_width";
    public static final String PROP_STYLE = "oscillogram_style";
    public static final String PROP_PEN_COLOR = "oscillogram_pen_color";
    public static final String PROP_SCALE = "oscillogram_scale";
    public static final String PROP_X_SCALE = "oscillogram_scale_x";
    public static final String PROP_Y_SCALE = "oscillogram_scale_y";
    public static final String PROP_INFOS = "oscillogram_infos";
    public static final String PROP_REGION_PADDING = "region_padding";

    public static final int DEFAULT_PADDING = 30;
    public static final int STYLE_LINE_CURVE = 1;
    public static final int STYLE_LINE_BROKEN = 0;

    @Property(name = "X Axis Range", locale = "en")
    private Range xAxisRange = new Range();
    @Property(name = "Y Axis Range", locale = "en")
    private Range yAxisRange = new Range();

    @JSONField(serialize = false)
    @Property(name = "Padding", locale = "en")
    private Padding padding = new Padding();

    /**
     * Hidden from the property sheet. Whenever padding is set, getRegion overwrites its values on
     * each call.
     */
    @Property(ignore = true)
    @JSONField(ordinal = 10)
    private Bounds region;
    /**
     * Mirrors the child list. updateSubItem rebuilds it after each child change.
     */
    @Property(ignore = true)
    private DiagramWave[] infos;

    public Diagram() {
        setWidgetName("diagram");
        getXAxisRange().setUpper(100);
        getYAxisRange().setUpper(100);
        setTouchable(false);
    }

    public Range getXAxisRange() {
        return xAxisRange;
    }

    public void setXAxisRange(Range xAxisRange) {
        this.xAxisRange = xAxisRange;
    }

    public Range getYAxisRange() {
        return yAxisRange;
    }

    public void setYAxisRange(Range yAxisRange) {
        this.yAxisRange = yAxisRange;
    }

    /**
     * The region is created on first use, then recomputed from the padding on every call, so
     * values stored through setRegion only last until the next call. Example: with bounds 200x200
     * and padding 30 on each side, the region is x=30, y=30, width 140, height 140.
     */
    public Bounds getRegion() {
        if (region == null) {
            region = new Bounds();
        }
        if (padding != null) {
            region.setX(padding.getLeft());
            region.setY(padding.getTop());
            region.setWidth(bounds.getWidth() - padding.getLeft() - padding.getRight());
            region.setHeight(bounds.getHeight() - padding.getTop() - padding.getBottom());
        }
        return region;
    }

    public void setRegion(Bounds region) {
        this.region = region;
        // A zero width or height is first filled in from the bounds minus the current padding. A
        // region that sets only its origin then keeps the current right and bottom padding.
        if (region.getWidth() == 0) {
            region.setWidth(bounds.getWidth() - padding.getLeft() - padding.getRight());
        }
        if (region.getHeight() == 0) {
            region.setHeight(bounds.getHeight() - padding.getTop() - padding.getBottom());
        }
        this.region = region;
        this.padding.setLeft(region.getX());
        this.padding.setTop(region.getY());
        // Right padding is the bounds width minus the region's right edge. For example, width 200
        // with region x=20 and width 150 gives 200-(150+20)=30.
        this.padding.setRight(bounds.getWidth() - (region.getWidth() + region.getX()));
        this.padding.setBottom(bounds.getHeight() - (region.getHeight() + region.getY()));
        firePropertyChange(PROP_REGION_PADDING, null, padding);
    }

    public DiagramWave[] getInfos() {
        return infos;
    }

    public Padding getPadding() {
        return padding;
    }

    public void setPadding(Padding padding) {
        this.padding = padding;
        firePropertyChange(PROP_REGION_PADDING, null, padding);
    }

    /**
     * Each non-null wave goes through addChild, which rebuilds infos from all children. infos
     * therefore ends up as the full child list, including earlier children and without nulls. Only
     * an empty array, or one holding only nulls, stays stored as given.
     */
    public void setInfos(DiagramWave[] infos) {
        this.infos = infos;
        if (infos != null && (infos.length > 0)) {
            for (DiagramWave wave : infos) {
                if (wave != null) {
                    addChild(wave);
                }
            }
        }
    }

    /**
     * Each add and remove override rebuilds infos after the superclass call, so the array reflects
     * the updated child list.
     */
    @Override
    public void addChild(Object child) {
        super.addChild(child);
        updateSubItem();
    }

    @Override
    public void addChild(Object child, int index) {
        super.addChild(child, index);
        updateSubItem();
    }

    @Override
    public void removeChild(Object child) {
        super.removeChild(child);
        updateSubItem();
    }

    /**
     * Every child is cast to DiagramWave, so a child of any other type makes this throw
     * ClassCastException.
     */
    private void updateSubItem() {
        ArrayList<DiagramWave> subitems = new ArrayList<>();
        for (Object sub : getChildren()) {
            subitems.add((DiagramWave) sub);
        }
        this.infos = new DiagramWave[getChildren().size()];
        this.infos = subitems.toArray(this.infos);
    }

    @Override
    public Size defaultSize() {
        return new Size(200, 200);
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/wave_16.png";
    }
}
