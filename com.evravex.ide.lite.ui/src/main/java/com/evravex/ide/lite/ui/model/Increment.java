/*
 * Models an increment or decrement widget with a bounded value, a step and optional repeat on long
 * press, exposed as annotated properties for the editor. The constructor sets the defaults (range
 * 0 to 100, step 1, a 200 ms interval, a plain white background), and toElement writes the base
 * widget element plus a rect sized from the current bounds.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.lang.reflect.Field;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Property(cname = "increment_t")
public class Increment extends Widget {
	public static final int DECREMENT = 0;
	public static final int INCREMENT = 1;
	
	/**
	 * type stays 0, which is DECREMENT, since the constructor never sets it.
	 */
	@Property(name = "类型"
		,combo={
		"递减::" + DECREMENT,
		"递增::" + INCREMENT, }
		)
	int type;
	@Property(name="上限值")
	int max;
	@Property(name="下限值")
	int min;
	@Property(name="步长")
	int delta;
	
	@Property(name = "长按持续触发",checkbox=true)
	boolean continuous;
	@Property(name = "间隔时间（毫秒）")
	int interval;
	
	public Increment(){
		setWidgetName("increment");
		setTouchable(true);
		
		max = 100;
		min = 0;
		delta = 1;
		interval = 200;
		
		background.setUseImage(false);
		background.setColor(Converter.Hex2Int("#FFFFFF"));	
	}	

	public int getDelta() {
		return delta;
	}

	public void setDelta(int delta) {
		// Stores the magnitude, so -3 becomes 3; Integer.MIN_VALUE stays negative because Math.abs
		// overflows on it.
		this.delta = Math.abs(delta);
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isContinuous() {
		return continuous;
	}

	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		// The interval follows the same absolute-value rule as setDelta.
		this.interval = Math.abs(interval);
	}

	@Override
	public Size defaultSize() {
		return new Size(150, 65);
	}

	public String defaultText() {
		return "button";
	}
	
	@Override
	public String defaultIcon() {		
		return "/icons/palette/16/increment_16.png";
	}

	@Override
	public Element toElement(Document document) {
		Element window = WidgetUtilities.toBaseElement(this, document);
		// The rect child carries the widget's current width and height as decimal strings.
		Element rectBackground = DomUtilities.appendChild(window,"rect");
		rectBackground.setAttribute("width", Integer.toString(getBounds().getWidth()));
		rectBackground.setAttribute("height", Integer.toString(getBounds().getHeight()));
		return window;
	}

	@Override
	@JSONField(serialize=false)
	protected boolean isPropertyVisibled(Field f){
		// The interval field is offered only while continuous is true; other fields follow the
		// parent rule.
		if("interval".equals(f.getName())){
			return continuous;
		}else{
			return super.isPropertyVisibled(f);
		}
	}
	
}
