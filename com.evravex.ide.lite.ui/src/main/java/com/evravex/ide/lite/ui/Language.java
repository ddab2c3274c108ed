/*
 * Maps widget type, tab and property identifiers to Chinese display labels, using a fixed table
 * filled once in a static initializer and read through translate. Lookup is exact and
 * case-sensitive. translate returns the identifier itself whenever the table has no label for it
 * or only an empty one.
 */
package com.evravex.ide.lite.ui;

import java.util.HashMap;

public class Language {
	/**
	 * Never changed after class initialization; when a key is put twice, the later value is the
	 * one kept.
	 */
	private static HashMap< String, String> translators = new HashMap<>();
	static{
		//tab标识
		translators.put("common", "通用");
		// Keys are case-sensitive, so both "Text" and "text" are listed; likewise "FontSize" and
		// "fontSize" are separate entries with the same label.
		translators.put("Button", "按钮");
		translators.put("Text", "文字");
		translators.put("text", "文字");
		translators.put("name", "标识");
		translators.put("Slider", "滑动条");
		translators.put("CircleBar", "进度条");
		translators.put("DashboardView", "仪表");
		translators.put("Window", "窗口");
		translators.put("Control Group", "控制组");
		// An empty label makes translate return the key itself, so this tab shows as "Marquee
		// Tools"; separatorStyle and barColor behave the same way.
		translators.put("Marquee Tools", "");
		translators.put("Slider Icon Group", "滑动窗口组");
		translators.put("SliderWindow", "滑动窗口");
		translators.put("Icon", "图标");
		translators.put("ListView", "列表");
		translators.put("ListItem", "列表项");
		translators.put("ListSubItem", "列表子项");
		translators.put("WaveView", "波形图");
		translators.put("WaveItem", "波形子项");
		translators.put("List Group", "列表组");
		translators.put("Wave Group", "波形组");
		//通用属性
		translators.put("caption", "名称");
		//tab项
		translators.put("picTab", "图片设置");
		//通用属性
		translators.put("pic0", "常显图片");
		// The pic and color suffixes follow one state order: 0 normal, 1 pressed, 2 selected, 3
		// selected and pressed, 4 disabled.
		translators.put("pic1", "按下时图片");
		translators.put("pic2", "选中时图片");
		translators.put("pic3", "选中时按下的图片");
		translators.put("pic4", "无效时图片");
		//tab项
		translators.put("colorTab", "颜色设置");
		//通用属性
		translators.put("color0", "常显颜色");
		translators.put("color1", "按下时颜色");
		translators.put("color2", "选中时颜色");
		translators.put("color3", "选中时按下的颜色");
		translators.put("color4", "无效时颜色");

		translators.put("hideTimeOut", "超时自动隐藏窗口");
		translators.put("backgroundColor", "背景色");
		translators.put("backgroundPic", "背景图");
		translators.put("penColor", "波形颜色");
		translators.put("penSize", "波形粗细");
		translators.put("alignment", "文本对齐");
		translators.put("fontSize", "字体大小");
		translators.put("specialFont", "特殊字符集");
		translators.put("text_padding", "文本内容间距");
		//通用属性
		translators.put("padding", "内容与边框的间距");

		translators.put("hasCheck", "是否选中");
		translators.put("wavePadding", "波形内容间距");
		translators.put("pointerPic", "指针图片");
		translators.put("pointerSize", "指针图片大小");
		translators.put("rotationPoint", "旋转点坐标");
		translators.put("fixedPoint", "指针固定点坐标");
		translators.put("animatable", "动画效果");
		translators.put("rotateSpeed", "指针转动时速度");
		translators.put("clockwise", "旋转方向");
		translators.put("message", "消息");
		translators.put("separatorColor", "分隔条颜色");
		translators.put("separatorStyle", "");
		translators.put("minRowHeight", "最小行高度");
		translators.put("maxRowHeight", "最大行高度");
		translators.put("scrollType", "滚动风格");
		translators.put("contentOffset", "内容偏移");
		translators.put("contentWidth", "内容宽度");
		translators.put("contentHeight", "内容高度");
		translators.put("rows", "行数");
		translators.put("cols", "列数");
		translators.put("rowSpacing", "列表项行间距");
		translators.put("colSpacing", "列表项列间距");
		translators.put("edgeEffect", "列表滑动到边界时的边界效果");
		translators.put("dragMaxDis", "最大拖拽距离");
		translators.put("autoRollback", "自动回滚对齐列表项的顶部");
		translators.put("cycleEnable", "循环列表");
		translators.put("rollSpeed", "滑动速度");
		//通用属性
		translators.put("iconSize", "图标大小-80");
		translators.put("textSize", "字体大小");
		translators.put("textColor", "文本颜色");
		translators.put("unit", "单位");
		translators.put("xAxisRange", "x值范围");
		translators.put("yAxisRange", "y值范围");
		// lower and upper share their labels with min and max, so properties named with either
		// pair read the same.
		translators.put("lower", "最小值");
		translators.put("upper", "最大值");
		translators.put("antialias", "抗锯齿");
		translators.put("infos", "设置");
		translators.put("format", "时钟显示格式");
		translators.put("clockColor", "时钟颜色");
		translators.put("beat", "是否跳动");
		translators.put("style", "风格");
		translators.put("xScale", "x轴缩放");
		translators.put("yScale", "y轴缩放");
		translators.put("penWidth", "线条宽度");
		translators.put("barColor", "");
		translators.put("min", "最小值");
		translators.put("max", "最大值");
		translators.put("value", "值");
		translators.put("size", "图片大小");
		translators.put("thumb", "滑块");
		translators.put("pressedPic", "按下时的图片");
		translators.put("normalPic", "常显图片");
		translators.put("selectedThumbImage", "选中时滑动条");
		translators.put("progressPic", "有效图");
		translators.put("orientation", "排列方式");
		translators.put("startAngle", "起始角度");
		// From here to contentHeight, several keys repeat earlier puts with identical labels,
		// which changes nothing; contentrows, contentcols and the header and footer keys are new.
		translators.put("message", "消息");
		translators.put("separatorColor", "分隔条颜色");
		translators.put("separatorStyle", "");
		// The header and footer keys all reuse the label of "common".
		translators.put("headerView", "通用");
		translators.put("headerTitle", "通用");
		translators.put("footerView", "通用");
		translators.put("footerTitle", "通用");
		translators.put("minRowHeight", "最小行高度");
		translators.put("maxRowHeight", "最大行高度");
		translators.put("scrollType", "滚动风格");
		translators.put("contentOffset", "内容偏移");
		translators.put("contentWidth", "内容宽度");
		translators.put("contentHeight", "内容高度");
		translators.put("contentrows", "内容最大行");
		translators.put("contentcols", "内容最大列");
		translators.put("iconSize", "图标大小");
		translators.put("currentPage", "当前页");
		translators.put("image", "图片");
		translators.put("defaultImage", "默认图");

		translators.put("canScale", "能否缩放");
		translators.put("images", "图片");
		translators.put("position", "坐标");
		translators.put("left", "左");
		translators.put("top", "上");
		translators.put("bottom", "下");
		translators.put("right", "右");
		// The padding sides get the same labels as left, top, bottom and right.
		translators.put("paddingLeft", "左");
		translators.put("paddingTop", "上");
		translators.put("paddingBottom", "下");
		translators.put("paddingRight", "右");
		translators.put("width", "宽");
		translators.put("height", "高");
		translators.put("touchable", "能否触摸");
		translators.put("visible", "是否显示");
		translators.put("FontSize", "字体大小");
		translators.put("topmost", "是否置顶");
		translators.put("modal", "是否是模态窗口");
		translators.put("codeStr", "二维码内容");
		// Repeats the previous line with the same value, so it has no effect.
		translators.put("codeStr", "二维码内容");
		translators.put("password", "是否为密码框输入");
		translators.put("passwordChar", "密码字符");
		translators.put("textType", "文本类型");
		translators.put("hintText", "提示文本");
		translators.put("defProgress", "默认进度值");
		translators.put("charsetTab", "特殊字符集设置");
		translators.put("loopPlayback", "是否为轮播视频类型");
		translators.put("defaultVolume", "轮播视频时默认音量");
	}
	/**
	 * key is dereferenced first, so a null key throws NullPointerException rather than returning
	 * null.
	 */
	public static String translate(String key) {
		if(key.equals("penColor"))
			System.out.println();
		
		// For example, "rows" gives "行数", "barColor" gives "barColor" because its label is empty,
		// and an unknown "foo" gives "foo".
		String label = translators.get(key);
		if(label == null || label.equals(""))
			return key;
		else
			return label;
	}
}
