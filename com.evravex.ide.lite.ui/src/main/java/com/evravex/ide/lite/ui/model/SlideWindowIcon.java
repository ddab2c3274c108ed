/*
 * Models one icon cell of the slide-window grid. SlideWindow casts each of its children to this
 * type when it rebuilds its items array. On top of Button it declares per-icon fields for
 * position, colours, font, scrolling text and long press, each marked ignore for the property
 * annotations and serialize false for fastjson. It also sets its own widget name and supplies its
 * default text, icon and size.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Padding;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.bean.charsetTab;
import com.evravex.ide.lite.ui.model.bean.colorTab;

public class SlideWindowIcon extends Button {

    /**
     * Like every field in this class, id has no accessor here and is set only by Java defaults.
     */
    @Property(ignore = true) @JSONField(serialize = false) protected int id;

    @Property(ignore = true) @JSONField(serialize = false) private int alignment;

    @Property(ignore = true) @JSONField(serialize = false) private int backgroundColor;
    @Property(ignore = true) @JSONField(serialize = false) private int backgroundPic;

    @Property(ignore = true) @JSONField(serialize = false) private Bounds position;

    //文字大小
    @Property(ignore = true) @JSONField(serialize = false)  protected int fontSize;
    @Property(ignore = true) @JSONField(serialize = false) protected int fontFamily;

    @Property(ignore = true) @JSONField(serialize = false) protected Padding padding;

    @Property(ignore = true) @JSONField(serialize = false) protected String caption;
    @Property(ignore = true) @JSONField(serialize = false) protected boolean visible;
    @Property(ignore = true) @JSONField(serialize = false) protected boolean touchable;

    // 按钮上文本部分的位置和大小属性
    @Property(ignore = true) @JSONField(serialize = false) protected Bounds textPosition;

    // 状态文本
    @Property(ignore = true) @JSONField(serialize = false) protected charsetTab[] charsetTab;

    // 按钮上文本可以滚动显示，可以设置自动开始，停止，间隔时间，滚屏间隔的单位像素等以及滚屏的方向。
    @Property(ignore = true) @JSONField(serialize = false) protected boolean rollEnable;
    /**
     * Together with rollEnable, these describe scrolling of the button text: the interval between
     * steps, the pixels moved per step and the direction.
     */
    @Property(ignore = true) @JSONField(serialize = false) protected int rollIntervalTime;
    @Property(ignore = true) @JSONField(serialize = false) protected int rollStep;
    @Property(ignore = true) @JSONField(serialize = false) protected int rollDirection;

    // 字体类型相关属性，加粗，斜体
    @Property(ignore = true) @JSONField(serialize = false) protected boolean bold;
    @Property(ignore = true) @JSONField(serialize = false) protected boolean italic;

    // 按钮上图标的位置和大小属性
    @Property(ignore = true) @JSONField(serialize = false) protected Bounds iconPosition;
    // 背景颜色表
    @Property(ignore = true) @JSONField(serialize = false)  protected colorTab bgColorTab;

    // 长按消息可以设置超时及间隔时间
    @Property(ignore = true) @JSONField(serialize = false) protected int   longClickTimeOut;
    @Property(ignore = true) @JSONField(serialize = false) protected int   longClickIntervalTime;

    /**
     * Only the widget name is set, so every field above starts at zero, false or null.
     */
    public SlideWindowIcon() {
        setWidgetName("slidewindowicon");
    }

    /**
     * A square default, unlike the 600 by 350 default of SlideWindow.
     */
    @Override
    public Size defaultSize() {
        return new Size(600,600);
    }

    @Override
    public String defaultText() {
        return "icon";
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/gridwindow_icon_16.png";
    }
}
