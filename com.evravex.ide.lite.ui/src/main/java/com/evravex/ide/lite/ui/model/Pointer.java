/*
 * Model for a rotating pointer widget: it holds a pointer picture, a rotation point and a fixed
 * point, plus animation settings (on/off, speed, starting angle and direction). The annotated
 * fields describe how each value appears in the property editor, with a default-locale entry and
 * an English one. The setters for the picture, both points, the start angle and the direction
 * store the value and then fire a property change under the matching PROP_ key. The animation
 * flag, rotate speed and pointer size setters only store. The constructor fills every object
 * field, so the getters return non-null values until a setter replaces them.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.bean.point;

public class Pointer extends Widget {
	public static final String PROP_PIC_POINTER = "pointerPic";

	/**
	 * Keys for the pointer size and its width and height parts; the size field itself is marked
	 * ignore for the property editor.
	 */
	public static final String PROP_POINTER_SIZE = "pointer_size";
	public static final String PROP_POINTER_WIDTH = "pointer_width";
	public static final String PROP_POINTER_HEIGHT = "pointer_height";

	/**
	 * Each point has a key for the whole value and one per coordinate; the setters below fire only
	 * the whole-point keys.
	 */
	public static final String PROP_ROTATION_POINT = "pointer_rotation_point";
	public static final String PROP_ROTATION_POINT_X = "pointer_rotation_point_x";
	public static final String PROP_ROTATION_POINT_Y = "pointer_rotation_point_y";
	public static final String PROP_FIXED_POINT = "pointer_fixed_point";
	public static final String PROP_FIXED_POINT_X = "pointer_fixed_point_x";
	public static final String PROP_FIXED_POINT_Y = "pointer_fixed_point_y";

	public static final String PROP_ANIMATABLE = "pointer_animatable";
	public static final String PROP_ROTATE_SPEED = "pointer_rotate_speed";
	public static final String PROP_START_ANGLE = "pointer_start_angle";
	public static final String PROP_CLOCKWISE = "pointer_clockwise";


	/**
	 * Two annotations on one field: the first is the default-locale entry and the second the
	 * English one, and both flag the value as a picture property.
	 */
	@Properties(value = {
			@Property(picture = true) ,
			@Property(name = "Pointer Picture", picture = true,  locale = "en") })
	private String pointerPic;
	@Property(ignore = true)
	private Size pointerSize;

	@Property(name = "Rotation Point", locale = "en")
	private point rotationPoint;

	@Property(name = "Fixed Point", locale = "en")
	private point fixedPoint;

	/**
	 * The same boolean gets two label pairs, one per locale, shown as a combo instead of a
	 * checkbox.
	 */
	@Properties(value = { @Property(combo = { "关闭动画", "开启动画" }) ,
			@Property(combo = { "No", "Yes" }, name = "Animation", locale = "en") })
	private boolean animatable;

	@Property(name = "Rotate Speed", locale = "en")
	private int rotateSpeed;

	@Property(name = "Starting Angle", locale = "en")
	private int startAngle;

	@Properties(value = { @Property(combo = { "逆时针方向", "顺时针方向" }) ,
			@Property(name = "Positive Direction", combo = { "Counterclockwise", "Clockwise" },  locale = "en")})
	private boolean clockwise;

	/**
	 * The object fields are created first so that a fresh widget never hands out null from
	 * getPointerSize, getRotationPoint or getFixedPoint.
	 */
	public Pointer() {
		pointerSize = new Size();
		rotationPoint = new point();
		fixedPoint = new point();

		// The widget name is the lowercased runtime simple class name, so a Pointer gets "pointer"
		// and a subclass gets its own lowercased name.
		String className = this.getClass().getSimpleName().toLowerCase();
		setWidgetName(className);
		// Defaults are animation on at speed 1, and the widget is made non-touchable.
		setRotateSpeed(1);
		setAnimatable(true);
		setTouchable(false);
	}

	public boolean isAnimatable() {
		return animatable;
	}

	public void setAnimatable(boolean animatable) {
		this.animatable = animatable;
	}

	public int getStartAngle() {
		return startAngle;
	}

	public void setStartAngle(int pointerStartAngle) {
		this.startAngle = pointerStartAngle;
		// The old value is passed as null, so listeners get only the new angle.
		firePropertyChange(PROP_START_ANGLE, null, pointerStartAngle);
	}

	public boolean isClockwise() {
		return clockwise;
	}

	public void setClockwise(boolean pointerClockwise) {
		this.clockwise = pointerClockwise;
		firePropertyChange(PROP_CLOCKWISE, null, pointerClockwise);
	}

	@Override
	public Size defaultSize() {
		// Square by default, 200 by 200.
		return new Size(200, 200);
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/dashboard_16.png";
	}

	public String getPointerPic() {
		return pointerPic;
	}

	public void setPointerPic(String pointerPic) {
		this.pointerPic = pointerPic;
		firePropertyChange(PROP_PIC_POINTER, null, pointerPic);
	}

	public Size getPointerSize() {
		return pointerSize;
	}

	public void setPointerSize(Size pointerSize) {
		// Replaces the size object with no change event.
		this.pointerSize = pointerSize;
	}

	public point getRotationPoint() {
		return rotationPoint;
	}

	public void setRotationPoint(point rotationPoint) {
		this.rotationPoint = rotationPoint;
		// The event carries the new point object itself, so a listener that keeps it sees any
		// later in-place edits.
		firePropertyChange(PROP_ROTATION_POINT, null, rotationPoint);
	}

	public point getFixedPoint() {
		return fixedPoint;
	}

	public void setFixedPoint(point fixedPoint) {
		this.fixedPoint = fixedPoint;
		firePropertyChange(PROP_FIXED_POINT, null, fixedPoint);
	}

	public int getRotateSpeed() {
		return rotateSpeed;
	}

	public void setRotateSpeed(int rotateSpeed) {
		// Stored with no event, like the animation flag.
		this.rotateSpeed = rotateSpeed;
	}

}
