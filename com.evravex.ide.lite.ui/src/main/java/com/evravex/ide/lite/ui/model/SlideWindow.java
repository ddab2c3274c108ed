/*
 * Models a slide-window grid widget for the designer: a grid of rows by columns of icon children,
 * with shared icon size, padding, text alignment, text padding, font and beep settings. Setters
 * for the layout fields store the value and raise a property-change event named by one of the
 * PROP_ constants. The items array mirrors the child list and is rebuilt on indexed add and on
 * remove. getIconMaxSize derives each cell's size from the bounds, the padding and the grid
 * counts.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Padding;
import com.evravex.ide.lite.ui.model.bean.Padding2;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.util.ArrayList;

public class SlideWindow extends Widget {

    /*  组件内部控件的属性  */
    public static final String PROP_SLIDE_WINDOW_ROW              = "row";
    /**
     * Each PROP_ value is the event name that the matching setter passes to firePropertyChange,
     * always with a null old value; rows and columns are announced as row and column.
     */
    public static final String PROP_SLIDE_WINDOW_COLUMN           = "column";
    public static final String PROP_SLIDE_WINDOW_ICONSIZE         = "icon_size";
    public static final String PROP_SLIDE_WINDOW_ROW_SPACING      = "slide_window_row_spacing";
    public static final String PROP_SLIDE_WINDOW_COL_SPACING      = "slide_window_col_spacing";
    public static final String PROP_SLIDE_WINDOW_PADDING          = "slide_window_padding";
    public static final String PROP_SLIDE_WINDOW_TEXT_ALIGNMENT   = "slide_window_text_alignment";
    public static final String PROP_SLIDE_WINDOW_TEXT_PADDING     = "slide_window_text_position";
    /*  组件属性  */
    @Property(ignore = true) private SlideWindowIcon[] items;

    /**
     * Grid dimensions: they divide the usable height and width in getIconMaxSize, which returns
     * null unless both are at least 1.
     */
    @Property(name = "Rows",locale = "en")       private int rows;

    @Property(name = "Columns",locale = "en")    private int cols;

    @Property(name = "Scrool Speed",locale = "en") private int rollSpeed;

    //文字大小
    @Property(name = "Font Size",locale = "en") protected int fontSize;

    //字体
    @Properties({
            // Labelled per locale in the property sheet; the JSONField annotation maps it to the
            // key family in fastjson output instead of the field name.
            @Property(name = "字体"),
            @Property(name = "FontFamily",locale = "en")
    })
    @JSONField(name = "family") protected String fontFamily;

    @Property(name = "Icon Size",locale = "en") private Size iconSize = new Size();

    @Property(name = "Padding",locale = "en")  private Padding2 padding = new Padding2();

    @Properties({
            // The Chinese and English lists give the same nine options in the same order, with the
            // same number after the double colon, so either locale stores the same int in
            // iconTextAlignment.
            @Property(name = "文字对齐",combo = {
                    "水平偏左  垂直偏上::0",
                    "水平居中  垂直偏上::33",
                    "水平偏右  垂直偏上::2",
                    "水平偏左  垂直居中::36",
                    "水平居中  垂直居中::37",
                    "水平偏右  垂直居中::38",
                    "水平偏左  垂直偏下::40",
                    "水平居中  垂直偏下::41",
                    "水平偏右  垂直偏下::42"
            }),
            @Property(name = "Text Alignment",combo = {"Left | Top::0",
                    "Center | Top::33",
                    "Right | Top::2",
                    "Left | Center::36",
                    "Center | Center::37",
                    "Right | Center::38",
                    "Left | Bottom::40",
                    "Center | Bottom::41",
                    "Right | Bottom::42"
            },locale = "en")
    })
    protected int iconTextAlignment;

    @Properties({
            @Property(name = "文字内边距"),
            @Property(name = "Text Padding",locale = "en")
    })
    protected Padding iconTextPadding = new Padding();

    @Properties({
            @Property(name = "按键音",combo = {"关闭","开启"}),
            @Property(name = "Beep",combo = {"No","Yes"},locale = "en")
    })
    protected boolean beepEnable;

    public SlideWindow() {
        init();
    }

    /**
     * Sets the defaults of a new grid: 2 rows by 4 columns, roll speed 30, font size 16,
     * bottom-centred text and beep on. Rows, cols and alignment go through their setters, so their
     * events also fire during construction, while beepEnable is assigned directly.
     */
    private void init(){
        setWidgetName("slidewindow");
        setRows(2);
        setCols(4);
        setRollSpeed(30);
        setFontSize(16);
        // 水平居中  垂直偏下
        setIconTextAlignment(StaticLabel.TEXT_ALIGNMENT_BOTTOM_CENTER);
        beepEnable = true;
    }

    public int getCols() {
        return cols;
    }

    public void setCols(int cols) {
        this.cols = cols;
        this.firePropertyChange(SlideWindow.PROP_SLIDE_WINDOW_COLUMN, null, this.cols);
    }

    public int getRows() {
        return rows;
    }

    public void setRows(int rows) {
        this.rows = rows;
        this.firePropertyChange(SlideWindow.PROP_SLIDE_WINDOW_ROW, null, this.rows);
    }

    public int getRollSpeed() {
        return rollSpeed;
    }

    /**
     * Unlike the layout setters, this one raises no property-change event, and neither do
     * setBeepEnable and setFontFamily.
     */
    public void setRollSpeed(int rollSpeed) {
        this.rollSpeed = rollSpeed;
    }

    public Size getIconSize() {
        return iconSize;
    }

    public void setIconSize(Size iconSize) {
        this.iconSize = iconSize;
        this.firePropertyChange(SlideWindow.PROP_SLIDE_WINDOW_ICONSIZE, null, iconSize);
    }

    public Padding2 getPadding() {
        return padding;
    }

    public void setPadding(Padding2 padding) {
        this.padding = padding;
        this.firePropertyChange(SlideWindow.PROP_SLIDE_WINDOW_PADDING, null, this.padding);
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        if(getChildren() == null)
            return;
        for (int i=0;i<getChildren().size();i++) {
        }
    }

    @Override
    public void setBounds(Bounds constraint) {
        super.setBounds(constraint);
    }

    public SlideWindowIcon[] getItems() {
        return items;
    }

    public void setItems(SlideWindowIcon[] items) {
        this.items = items;
    }

    public int getIconTextAlignment() {
        return iconTextAlignment;
    }

    public void setIconTextAlignment(int iconTextAlignment) {
        this.iconTextAlignment = iconTextAlignment;
        if(getChildren() != null) {
            for(Object ic : getChildren()) {
            }
        }
        this.firePropertyChange(SlideWindow.PROP_SLIDE_WINDOW_TEXT_ALIGNMENT, null, this.iconTextAlignment);
    }

    public boolean isBeepEnable() {
        return beepEnable;
    }

    public void setBeepEnable(boolean beepEnable) {
        this.beepEnable = beepEnable;
    }

    public Padding getIconTextPadding() {
        return iconTextPadding;
    }

    public void setIconTextPadding(Padding iconTextPadding) {
        this.iconTextPadding = iconTextPadding;
        if(getChildren() != null) {
            for(Object ic : getChildren()) {
            }
        }
        this.firePropertyChange(SlideWindow.PROP_SLIDE_WINDOW_TEXT_PADDING, null, this.iconTextPadding);
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    @Override
    public void addChild(Object child) {
        super.addChild(child);
    }

    @Override
    public void addChild(Object child, int index) {
        // Rebuilds items after the child list changes, so the array keeps the children's order.
        super.addChild(child, index);
        updateItems();
    }

    @Override
    public void removeChild(Object child) {
        super.removeChild(child);
        updateItems();
    }

    /**
     * Every child must be a SlideWindowIcon, since any other type throws ClassCastException at the
     * cast, and getChildren must not return null. The array passed to toArray has exactly the
     * list's size, so toArray fills and returns that same array.
     */
    private void updateItems(){
        ArrayList<SlideWindowIcon> icons = new ArrayList<>();
        for(Object sub : getChildren()) {
            icons.add((SlideWindowIcon)sub);
        }
        this.items = new SlideWindowIcon[getChildren().size()];
        this.items = icons.toArray(items);
    }

    /**
     * Kept out of fastjson output because the value is derived. Returns null when a grid count is
     * below 1, which also avoids a division by zero, or when iconSize or padding is null.
     * Otherwise each count divides the bounds minus the padding, and the integer division
     * truncates. For example, 600 by 350 bounds with zero padding, 2 rows and 4 columns give a
     * cell 150 wide and 175 high.
     */
    @JSONField(serialize = false)
    public Size getIconMaxSize(){
        if(rows<1 || cols<1 || iconSize==null || padding == null) {
            return null;
        }
        int itemheight = (bounds.getHeight() - padding.getPaddingTop() - padding.getPaddingBottom()) / rows;
        int itemwidth  = (bounds.getWidth() - padding.getPaddingLeft() - padding.getPaddingRight()) / cols;
        return new Size(itemwidth , itemheight);
    }

    @Override
    public Size defaultSize() {
        return new Size(600,350);
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/gridwindow_16.png";
    }
}
