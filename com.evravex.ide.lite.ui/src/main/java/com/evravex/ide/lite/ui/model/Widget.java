/*
 * Base model for designer widgets: it holds the id, caption, bounds, background, register, store
 * address, visibility and touch settings, and most setters report changes through
 * firePropertyChange. Every size or position change goes through setBounds, which applies the
 * policy from createConstraitPolicy, so a subclass returning CONSTRAINT_POLICY_SQUARE keeps width
 * and height equal. Captions act as C variable names: setCaption keeps the shared set from
 * widgetVariableNameSet in step, and the inner validator checks edited names against that set.
 * toElement and fromElement are defaults that subclasses override with their own SVG form.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.propertysource.GraphicsPropertySource;

import java.lang.reflect.Field;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class Widget extends Model {

	public static final String	PROP_CHANGE_CONSTRAINT		= "prop_change_constraint";
	public static final String	PROP_ID						= "id";
	public static final String	PROP_CAPTION				= "caption";
	public static final String	PROP_POSITION				= "position";
	public static final String	PROP_VISIBLE				= "visible";
	public static final String	PROP_BACKGROUND_COLOR		= "backgroundColor";
	public static final String	PROP_BACKGROUND				= "background";
	public static final String	PROP_FOREGROUND_COLOR		= "foregroundColor";
	public static final String	PROP_BACKGROUND_PIC			= "backgroundPic";
	public static final String	PROP_FOREGROUND_PIC			= "foregroundPic";
	public static final String	PROP_FOREGROUND_PIC_POSITION	= "foregroundPic_position";
	public static final int		ORIENTATION_HORIZONTAL		= 0;
	public static final int		ORIENTATION_VERTICLE		= 1;
	public static final int		CONSTRAINT_POLICY_SQUARE	= 1;
	public static final int		CONSTRAINT_POLICY_ANY		= 2;

	/**
	 * setCaption assigns the fixed ids 100 and 101 to captions SYS_BACK and SYS_HOME. Other ids
	 * come only from setId.
	 */
	@Property(ignore = true)
	protected int				id;
	@Properties({ @Property(order = 0, validator = "getVariableNamevalidator"), //
			@Property(order = 0, validator = "getVariableNamevalidator", name = "ID", locale = "en"), })
	protected String			caption;
	/**
	 * 背景色
	 */
	@Property(name = "背景")
	protected GraphicsPropertySource	background	= new GraphicsPropertySource();
	@JSONField(ordinal = 3)
	@Properties({ @Property(name = "Location", locale = "en"), //
			@Property(name = "位置") })
	protected Bounds			bounds		= new Bounds();

	/**
	 * Flagged hex for property display; isPropertyVisibled below forces this field to be shown.
	 */
	@Property(name = "寄存器", hex = true)
	protected int				register;
	@Property(name = "存储地址", hex = true, ignore = true)
	protected int				storeAddress;

	@Properties({ //
			@Property(combo = { "隐藏", "显示" }), //
			@Property(combo = { "No", "Yes" }, name = "Visible", locale = "en"),//
	})
	protected boolean			visible;
	@Properties({
			@Property(combo = { "不可触摸", "可触摸" }),//
			@Property(combo = { "No", "Yes" }, name = "Touchable", locale = "en") })
	protected boolean			touchable;

	@Property(ignore = true)
	@JSONField(serialize = false)
	protected String			widgetClass;

	/**
	 * A new widget starts visible, touchable and with its background in image mode. setVisible
	 * already fires a change event during construction.
	 */
	public Widget() {
		setVisible(true);
		setTouchable(true);
		background.setUseImage(true);
	}

	/**
	 * @return the bounds
	 */
	public Bounds getBounds() {
		return bounds;
	}

	/**
	 * @param constraint
	 *            the bounds to set
	 */
	public void setBounds(Bounds constraint) {
		// The policy is read again for each comparison, so an override should return a constant.
		// With CONSTRAINT_POLICY_ANY the constraint is stored unchanged.
		if (createConstraitPolicy() == CONSTRAINT_POLICY_ANY) {
			this.bounds = constraint;
		}
		else if (createConstraitPolicy() == CONSTRAINT_POLICY_SQUARE) {
			// Only the width changed, so the height follows it: old 50x50 and new 80x50 give
			// 80x80. The passed Bounds object itself is stored and then modified.
			if (constraint.getWidth() != bounds.getWidth() && constraint.getHeight() == bounds.getHeight()) {
				this.bounds = constraint;
				this.bounds.setHeight(constraint.getWidth());

			}
			else if (constraint.getWidth() == bounds.getWidth() && constraint.getHeight() != bounds.getHeight()) {
				this.bounds = constraint;
				this.bounds.setWidth(constraint.getHeight());
			}
			else if (constraint.getWidth() != bounds.getWidth() && constraint.getHeight() != bounds.getHeight()) {
				this.bounds = constraint;
				int min = Math.min(constraint.getWidth(), constraint.getHeight());
				this.bounds.setWidth(min);
				this.bounds.setHeight(min);
			}
			else {
				// Neither side changed, as in a move, so the constraint is kept as given.
				this.bounds = constraint;
			}
		}
		// The event carries the stored object, so listeners see any squaring already applied.
		firePropertyChange(PROP_CHANGE_CONSTRAINT, null, constraint);
	}

	@JSONField(serialize = false)
	public void setLocation(int x, int y) {
		// The current bounds are changed in place and then passed back through setBounds, so the
		// size policy and the change event still apply. The size is unchanged, so a square policy
		// takes the last branch.
		this.bounds.setX(x);
		this.bounds.setY(y);
		setBounds(bounds);
	}

	@JSONField(serialize = false)
	public void setDimension(int w, int h) {
		// A fresh Bounds keeps the current x and y and replaces only the size.
		setBounds(new Bounds(bounds.getX(), bounds.getY(), w, h));
	}

	@JSONField(serialize = false)
	public void setDimension(Dimension dimension) {
		setBounds(new Bounds(bounds.getX(), bounds.getY(), dimension.width, dimension.height));
	}

	/**
	 * @return the caption
	 */
	public String getCaption() {
		return caption;
	}

	/**
	 * @param caption
	 *            the caption to set
	 */
	public void setCaption(String caption) {
		setCaption(caption, true);
	}

	/**
	 * With isRemoveOld false, the previous caption stays in the name set. When
	 * widgetVariableNameSet returns null, no name bookkeeping is done.
	 */
	public void setCaption(String caption, boolean isRemoveOld) {
		if (widgetVariableNameSet() != null) {
			if (isRemoveOld) {
				widgetVariableNameSet().remove(this.caption);
			}
			widgetVariableNameSet().add(caption);
		}

		this.caption = caption;
		// The match ignores case, so sys_back also sets id 100.
		if ("SYS_BACK".equalsIgnoreCase(caption)) {
			setId(100);
		}
		else if ("SYS_HOME".equalsIgnoreCase(caption)) {
			setId(101);
		}

		// Listeners get no old or new value and must read the caption again.
		firePropertyChange(PROP_CAPTION, null, null);
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		int old = this.id;
		this.id = id;
		firePropertyChange(PROP_ID, old, this.id);
	}

	/**
	 * @return the visible
	 */
	public boolean isVisible() {
		return visible;
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible) {
		this.visible = visible;
		firePropertyChange(PROP_VISIBLE, null, visible);
	}

	/**
	 * @return the touchable
	 */
	public boolean isTouchable() {
		return touchable;
	}

	/**
	 * @param touchable
	 *            the touchable to set
	 */
	public void setTouchable(boolean touchable) {
		// Unlike setVisible, this setter fires no change event.
		this.touchable = touchable;
	}

	/**
	 * @return the widget class name
	 */
	public String getWidgetName() {
		return widgetClass;
	}

	/**
	 * @param widgetName
	 *            the widget class name to set
	 */
	public void setWidgetName(String widgetName) {
		this.widgetClass = widgetName;
	}

	/**
	 * @return the register
	 */
	public int getRegister() {
		return register;
	}

	/**
	 * @param register
	 *            the register to set
	 */
	public void setRegister(int register) {
		this.register = register;
	}

	/**
	 * @return the storeAddress
	 */
	public int getStoreAddress() {
		return storeAddress;
	}

	/**
	 * @param storeAddress
	 *            the storeAddress to set
	 */
	public void setStoreAddress(int storeAddress) {
		this.storeAddress = storeAddress;
	}

	/**
	 * @return the background
	 */
	public GraphicsPropertySource getBackground() {
		return background;
	}

	/**
	 * @param background
	 *            the background to set
	 */
	public void setBackground(GraphicsPropertySource background) {
		// The new source is stored first, then events are fired based on its mode.
		this.background = background;
		if (background.isUseImage()) {
			// In clip-and-fill mode an empty string is sent as the picture instead of the image
			// path.
			this.firePropertyChange(PROP_BACKGROUND_PIC, null, background.isClipAndFill() ? "" : background.getImage());
		}
		else {
			// In colour mode the picture is cleared before the colour event fires.
			this.firePropertyChange(PROP_BACKGROUND_PIC, null, "");
			this.firePropertyChange(PROP_BACKGROUND_COLOR, null, background.getColor());
		}
	}

	public Element toElement(Document document) {
		// Subclasses provide their own SVG element
		return null;
	}
	
	public boolean fromElement(Element element) {
		return false;
	}

	/**
	 * 规定子控件属性限制策略
	 */
	public int createConstraitPolicy() {
		// The default lets any width and height through; subclasses override it to ask for square
		// bounds.
		return CONSTRAINT_POLICY_ANY;
	}

	/**
	 * Each widget owns one validator. As an inner class it reads this widget's caption and name
	 * set.
	 */
	private final VariableNamesValidator	mVariableNameValidator	= new VariableNamesValidator();

	@JSONField(serialize = false)
	public ICellEditorValidator  getVariableNamevalidator(){
		return mVariableNameValidator;
	}

	/**
	 *         此类主要用于检查控件caption
	 *
	 */
	private class  VariableNamesValidator implements ICellEditorValidator {
		/**
		 * Accepts C identifiers: _a1 and x2 match, but 9abc fails on the leading digit and a-b
		 * fails on the dash.
		 */
		private final Pattern	namecheckPattern	= Pattern.compile("[a-zA-Z_][a-zA-Z0-9_]*");

		@Override
		public String isValid(Object value) {
			// The value is cast to String, so empty and null both give the naming error.
			if (StringUtils.isEmpty((String) value))
				return "变量名不规范, 请按C 标准变量名规则命名";
			if (!namecheckPattern.matcher(value.toString()).matches()) {
				return "变量名不规范, 请按C 标准变量名规则命名";
			}
			// Re-entering the widget's own current caption is valid even though that name is
			// already in the set.
			if (value.toString().equals(getCaption()))
				return null;
			if (widgetVariableNameSet().contains(value.toString())) {
				return "变量名已存在";
			}
			return null;
		}
	}

	@Override
	protected boolean isPropertyVisibled(Field f) {
		// Returns true for register before the inherited check, so that field is always listed.
		if (f.getName().equals("register")) {
			// the register is always shown
			return true;
		}
		return super.isPropertyVisibled(f);
	}
}
