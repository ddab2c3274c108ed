/*
 * Models a button widget for the UI designer. Its fields carry @Property metadata for the property
 * editor and fastjson settings for serialization, and getters and setters keep them in sync. The
 * setters for the image flag, image source and color source fire property-change events, while
 * feature, target page and key code change silently. isPropertyVisibled reads useImage and feature
 * to decide which fields the editor shows, getComboBoxLabels fills the target page choices from
 * the project's form files, and toElement builds a DOM element sized from the current bounds.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.propertysource.StateColorPropertySource;
import com.evravex.ide.lite.ui.model.propertysource.StateImagePropertySource;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Property(cname = "button_t")
public class Button extends Widget {
    public final static String PROP_USE_IMAGE = "use_image";
    public final static String PROP_IMAGES = "images";

    /**
     * Values stored in feature; the combo entries on that field append each constant after "::".
     */
    public static class Features {
        public final static int SwitchPage = 0;
        public final static int ToggleButton = 1;
        public final static int ClickButton = 2;
    }


    @Properties({@Property(name = "使用图片", checkbox = true),
            @Property(name = "Use image", checkbox = true, locale = "en")})
    boolean useImage;
    @Property(name = "图片")
    StateImagePropertySource imageSource = new StateImagePropertySource();
    @Property(name = "颜色")
    StateColorPropertySource colorSource = new StateColorPropertySource();
    @Property(name = "功能",
            combo = {"切换页面::" + Features.SwitchPage,
                    "开关::" + Features.ToggleButton,
                    "点击::" + Features.ClickButton})
    int feature;

    @Property(name = "目标页", combo = "")
    String targetPage = new String("");

    @Property(name = "键值", hex = true)
    @JSONField(alternateNames = "keyValue")
    int keyCode;

    /**
     * Defaults: the button is touchable, has a white normal color and a grey pushed color
     * converted from hex strings, and uses the click behaviour rather than page switching.
     */
    public Button() {
        this.setWidgetName("button");
        this.setTouchable(true);
        this.colorSource.setDefaultColor(Converter.Hex2Int("#ffffff"));
        this.colorSource.setPushedColor(Converter.Hex2Int("#9caab5"));
        this.feature = Features.ClickButton;
    }

    public boolean isUseImage() {
        return useImage;
    }

    public void setUseImage(boolean useImage) {
        this.useImage = useImage;
        firePropertyChange(PROP_USE_IMAGE, null, useImage);
    }

    public StateImagePropertySource getImageSource() {
        return imageSource;
    }

    public void setImageSource(StateImagePropertySource imageSource) {
        this.imageSource = imageSource;
        firePropertyChange(PROP_IMAGES, null, imageSource);
    }

    public StateColorPropertySource getColorSource() {
        return colorSource;
    }

    /**
     * Reports the change as "foregroundColor" with the new default color rather than the whole
     * source, and always passes null as the old value.
     */
    public void setColorSource(StateColorPropertySource colorSource) {
        this.colorSource = colorSource;
        firePropertyChange("foregroundColor", null, colorSource.getDefaultColor());
    }

    public int getFeature() {
        return feature;
    }

    public void setFeature(int feature) {
        this.feature = feature;
    }

    public String getTargetPage() {
        return targetPage;
    }

    public void setTargetPage(String targetPage) {
        this.targetPage = targetPage;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setKeyCode(int keyValue) {
        this.keyCode = keyValue;
    }

    @Override
    public Size defaultSize() {
        return new Size(150, 65);
    }

    public String defaultText() {
        return "button";
    }

    public String defaultIcon() {
        return "/icons/palette/16/button_16.png";
    }

    /**
     * Starts from the shared base element and adds a rect child whose size is taken from the
     * bounds at call time; for example, 150x65 bounds give width="150" height="65".
     */
    public Element toElement(Document document) {
        Element element = WidgetUtilities.toBaseElement(this, document);
        Element rectBackground = DomUtilities.appendChild(element, "rect");
        rectBackground.setAttribute("width", Integer.toString(this.getBounds().getWidth()));
        rectBackground.setAttribute("height", Integer.toString(this.getBounds().getHeight()));
        return element;
    }

    /**
     * The image and color sources are mutually exclusive: with useImage true only imageSource
     * shows, and with it false only colorSource shows. targetPage shows only when feature is
     * SwitchPage, background is always hidden, and every other field falls back to Widget's rule.
     */
    @JSONField(serialize = false)
    protected boolean isPropertyVisibled(Field f) {
        if ("imageSource".equals(f.getName())) {
            return useImage;
        } else if ("colorSource".equals(f.getName())) {
            return !useImage;
        } else if ("targetPage".equals(f.getName())) {
            if (feature == Features.SwitchPage)
                return true;
            return false;
        } else if ("background".equals(f.getName())) {
            return false;
        }
        return super.isPropertyVisibled(f);
    }

    @JSONField(serialize = false)
    @Override
    protected String[] getComboBoxLabels(Field f) {
        if ("targetPage".equals(f.getName())) {
            // An empty label is inserted at index 0 so the target can be left unset; a file list
            // [a, b] becomes ["", a, b].
            ArrayList<String> labels = WidgetUtilities.listUiFormFiles(getProject(), false);
            labels.add(0, "");
            return labels.toArray(new String[labels.size()]);
        }
        return super.getComboBoxLabels(f);
    }
}
