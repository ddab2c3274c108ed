/*
 * Models a camera preview widget whose resolution, mirror mode, auto-preview and CVBS flags are
 * edited as properties; none of its setters fire property-change events.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

public class CameraView extends Widget {
    public static final String WIDGET_NAME = "cameraview";

    @Properties({@Property(name = "分辨率"),
            @Property(name = "Resolution", locale = "en")})
    Size formatSize;

    /**
     * Stored as the combo index: 0 is normal, 1 is vertical flip and 2 is horizontal flip,
     * following the English labels.
     */
    @Properties({@Property(name = "镜像", combo = {"正常", "上下镜像", "左右镜像"}),
            @Property(name = "Mirror", combo = {"Default", "Vertical flip", "Horizontal flip"}, locale = "en")})
    int mirror;

    @Properties({@Property(name = "自动预览", combo = {"关", "开"}),
            @Property(name = "Auto Preview", combo = {"No", "Yes"}, locale = "en")})
    boolean autoPreview;

    @Properties({@Property(name = "CVBS信号", combo = {"否", "是"}),
            @Property(name = "CVBS Signal", combo = {"No", "Yes"}, locale = "en")})
    boolean cvbs;

    /**
     * The resolution starts at 640x480, the same as defaultSize but held in its own field. Auto
     * preview is on, CVBS is off and touch is disabled.
     */
    public CameraView() {
        this.setWidgetName(WIDGET_NAME);
        this.formatSize = new Size(640, 480);
        setAutoPreview(true);
        setTouchable(false);
        setCvbs(false);
    }

    public Size getFormatSize() {
        return formatSize;
    }

    public void setFormatSize(Size formatSize) {
        this.formatSize = formatSize;
    }

    public int getMirror() {
        return mirror;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public boolean isAutoPreview() {
        return autoPreview;
    }

    public void setAutoPreview(boolean autoPreview) {
        this.autoPreview = autoPreview;
    }

    public boolean isCvbs() {
        return cvbs;
    }

    public void setCvbs(boolean cvbs) {
        this.cvbs = cvbs;
    }

    @Override
    public Size defaultSize() {
        return new Size(640, 480);
    }

    public String defaultIcon() {
        return "/icons/palette/16/camera_16.png";
    }
}
