/*
 * Models a video player widget with loop, default volume and rotation settings; the constructor
 * turns looping on and sets the volume to 5.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

public class VideoView extends Widget {

    @Properties({
            @Property(combo = {"否", "是"}),
            @Property(name = "Loop",combo = {"No","Yes"},locale = "en")
    }) boolean loopPlayback;

    @Property(name = "Volume",locale = "en") int defaultVolume;

    /**
     * Flagged ignore, with four combo choices running from no rotation to 270 degrees clockwise.
     */
    @Property(name = "视频旋转",ignore = true,combo = {"不旋转","顺时针旋转90度","顺时针旋转180度","顺时针旋转270度"}) int rotation;

    public VideoView() {
        setWidgetName("videoview");
        setLoopPlayback(true);
        setDefaultVolume(5);
    }

    public boolean isLoopPlayback() {
        return loopPlayback;
    }

    public void setLoopPlayback(boolean loopPlayback) {
        this.loopPlayback = loopPlayback;
    }

    public int getDefaultVolume() {
        return defaultVolume;
    }

    public void setDefaultVolume(int defaultVolume) {
        // Values outside 0 to 10 are dropped without error and the previous volume stays, so
        // calling setDefaultVolume(11) right after construction keeps the volume at 5.
        if(defaultVolume>10 || defaultVolume < 0) {
            return;
        }
        this.defaultVolume = defaultVolume;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public Size defaultSize() {
        return new Size(600,350);
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/video_16.png";
    }
}
