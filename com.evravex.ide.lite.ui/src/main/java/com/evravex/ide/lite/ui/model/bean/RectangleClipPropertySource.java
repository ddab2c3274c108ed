package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 图片裁剪区域（ImagePropertySource.clipPath），尚无字段
 */
public class RectangleClipPropertySource extends ReflectPropertySource {
}
