/*
 * Models a checkbox as a Button subtype with a smaller default size, its own name and icon, and a
 * checked flag for the initial state.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

public class Checkbox extends Button {
    /**
     * Both long-click timings are hidden from the property editor and left out of JSON output.
     */
    @Property(ignore = true)
    @JSONField(serialize = false)
    protected int longClickTimeOut;
    @Property(ignore = true)
    @JSONField(serialize = false)
    protected int longClickIntervalTime;

    /**
     * Initial state; the combo lists unchecked before checked.
     */
    @Properties({@Property(name = "默认状态", combo = {"未选中", "选中"}),
            @Property(name = "Default State", combo = {"Unchecked", "Checked"}, locale = "en")})
    protected boolean checked;

    public Checkbox() {
        this.setWidgetName("checkbox");
    }


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public Size defaultSize() {
        return new Size(100, 40);
    }

    @Override
    public String defaultText() {
        return "checkbox";
    }

    public String defaultIcon() {
        return "/icons/palette/16/checkbox_16.png";
    }
}
