package com.evravex.ide.lite.ui.parts;

/**
 * 滑动窗口中的图标。SlideWindowEditPart把子节点都当作ButtonEditPart，图形为ButtonFigure
 */
public class SlideWindowIconEditPart extends ButtonEditPart{

}
