/*
 * Presents a model object's fields as rows in an Eclipse property sheet, using reflection and the
 * Property or Properties annotation picked for the current language. getPropertyDescriptors walks
 * the fields of this class and its superclasses and picks an editor for each one, using the Field
 * object as the property id. getPropertyValue turns a field into the value that editor expects,
 * such as a combo index or an RGB. setPropertyValue turns the edited value back and hands it to
 * the field's setter. Subclasses can override getComboBoxLabels and isPropertyVisibled to change
 * labels and hide fields.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.alibaba.fastjson.util.TypeUtils;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Language;
import com.evravex.ide.lite.ui.ReflectionUtil;
import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

public class ReflectPropertySource implements IPropertySource {

	/**
	 * serialize=false keeps fastjson from treating this getter, and the other annotated methods
	 * here, as a bean property when the model is written out.
	 */
	@JSONField(serialize = false)
	public Object getEditableValue() {
		return this;
	}

	/**
	 * Fields are collected from this object's class upward, stopping at ReflectPropertySource.
	 */
	@JSONField(serialize = false)
	private List<Field> getElementFields() {
		/** 获得自己以及所有父类的所有字段信息 */
		return ReflectionUtil.getObjectFields(this, ReflectPropertySource.class);
	}

	public static final String LOCALE_EN = "en";
	public static final String LOCALE_ZH_CN = "zh_CN";

	/**
	 * Filled in once from Locale.getDefault().getLanguage() and then shared by every instance for
	 * the rest of the run.
	 */
	private static String locale;

	/**
	 * A single Property counts only when its locale is empty or equals the cached language, and
	 * otherwise the field behaves as if it had no metadata. Within Properties, an exact locale
	 * match returns at once. If none matches, the last entry with an empty locale is used, so with
	 * language "en" the entry marked LOCALE_EN beats the unmarked default.
	 */
	@JSONField(serialize = false)
	private Property getLocaleMeta(Field f) {
		if (locale == null) {
			locale = Locale.getDefault().getLanguage();
		}
		Property meta = null;
		if (f.isAnnotationPresent(Property.class)) {
			meta = f.getAnnotation(Property.class);
			if (meta.locale().equals("") || meta.locale().equals(locale)) {
				return meta;
			} else {
				return null;
			}
		} else if (f.isAnnotationPresent(Properties.class)) {
			Properties metas = f.getAnnotation(Properties.class);
			for (Property m : metas.value()) {
				if (locale.equals(m.locale())) {
					return m;
				}
				if (m.locale().equals("")) {
					meta = m;
				}
			}
			return meta;
		} else {
			return null;
		}
	}

	@JSONField(serialize = false)
	private String[] getSystemAllFonts() {
		return GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	}

	/**
	 * A field counts as a combo only when its metadata has at least one combo entry.
	 */
	@JSONField(serialize = false)
	private boolean isCombo(Property meta) {
		if (meta != null && meta.combo().length > 0) {
			return true;
		}
		return false;
	}

	/************************************************
	 * Property used for combo box Editor
	 ***********************************************/
	@JSONField(serialize = false)
	protected String[] getComboBoxLabels(Field f) {
		// Returning null tells every combo step to build its list from the annotation's combo
		// entries instead.
		return null;
	}

	private Pattern comboIndexPattern = Pattern.compile("::(\\d+)");

	/**
	 * A null entry gives 0, and an entry with no "::" followed by digits gives -1. For example,
	 * "旋转90度::90" gives 90.
	 */
	private int parseCommo2Int(String combo) {
		if (combo == null)
			return 0;

		Matcher m = comboIndexPattern.matcher(combo);
		if (m.find()) {
			return Integer.valueOf(m.group(1));
		}

		return -1;
	}

	/**
	 * Callers read -1 as "not a number".
	 */
	private int parseint(String str) {
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			return -1;
		}
	}

	private Pattern comboValueStrPattern = Pattern.compile("::(.*)");

	/**
	 * Returns everything after the first "::", so "a::b::c" gives "b::c" and "plain" comes back
	 * unchanged. A null entry gives "".
	 */
	private String parseCommo2Str(String combo) {
		if (combo == null)
			return "";

		Matcher m = comboValueStrPattern.matcher(combo);
		if (m.find()) {
			return m.group(1);
		}

		return combo;
	}

	/**
	 * Turns the field's current value into a position in the value list, which is the part of each
	 * combo entry after "::". The same list is built again in setPropertyValue, so both directions
	 * line up.
	 */
	@JSONField(serialize = false)
	private int getComboIndex(Field f, Property meta) {
		try {
			Class<?> type = f.getType();
			String[] properties = getComboBoxLabels(f);
			if (properties == null) {
				properties = meta.combo();
				properties = Arrays.asList(properties).stream().map((str) -> {
					int index = str.indexOf("::");
					if (index == -1) {
						return str;
					}
					return str.substring(index + 2);
				}).toArray((int n) -> new String[n]);
			}
			// For Screen's rotateScreen with entries "不旋转屏幕::0" and "旋转90度::90", a field value of
			// 90 matches the text "90" at index 1.
			if (type.equals(int.class)) {
				int v = (int) f.get(this);
				for (int i = 0; i < properties.length; i++) {
					if (properties[i].equals(v + "")) {
						return i;
					}
				}
				// When no entry matches, the raw int itself is used as the index.
				return (int) f.get(this);
			} else if (type.equals(boolean.class)) {
				// A boolean field shows false at index 0 and true at index 1.
				return f.getBoolean(this) ? 1 : 0;

			} else if (type.equals(String.class)) {
				for (int i = 0; i < properties.length; i++) {
					if (properties[i].equals(f.get(this))) {
						return i;
					}
				}
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		Assert.isNotNull(false);
		// Reached when a String value matches no entry or when an exception was printed, and the
		// first entry is then shown.
		return 0;
	}

	@JSONField(serialize = false)
	protected boolean isPropertyVisibled(Field f) {
		return true;
	}

	/**
	 * An empty annotation name falls back to translating the Java field name.
	 */
	private String getPropertyDisplayName(Field f, Property meta) {
		if (meta != null && !StringUtils.isEmpty(meta.name())) {
			return meta.name();
		}
		return Language.translate(f.getName());
	}

	/**
	 * meta.validator names a public no-argument method on this object that returns the validator.
	 */
	private ICellEditorValidator getValidator(Field f, Property meta) {
		if (meta != null && !StringUtils.isEmpty(meta.validator())) {
			try {
				Method m = this.getClass().getMethod(meta.validator());
				return (ICellEditorValidator) m.invoke(this);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			// This exception is not caught by getPropertyDescriptors, so a bad validator name
			// stops the whole descriptor list from being built.
			throw new IllegalStateException(
					new StringBuilder("Cant find a method for '").append(meta.validator()).append("  or invoke failed!").toString());
		}

		return null;
	}

	@JSONField(serialize = false)
	public IPropertyDescriptor[] getPropertyDescriptors() {
		HashSet<String> nameSet = new HashSet<String>();
		List<Field> fields = getElementFields();
		ArrayList<IPropertyDescriptor> descriptors = new ArrayList<IPropertyDescriptor>();
		for (Field f : fields) {
			if (Modifier.isStatic(f.getModifiers()) || nameSet.contains(f.getName())) {
				continue;
			}

			if (!isPropertyVisibled(f)) {
				nameSet.add(f.getName());
				continue;
			}

			try {
				Class<?> fieldType = f.getType();
				Property meta = null;

				meta = getLocaleMeta(f);
				if (meta != null && meta.ignore()) {
					nameSet.add(f.getName());
					continue;
				}

				String propertyName = getPropertyDisplayName(f, meta);
				ICellEditorValidator validator = getValidator(f, meta);

				if (meta != null && meta.checkbox()) {
					descriptors.add(new CheckBoxPropertyDescriptor(f, propertyName));
					nameSet.add(f.getName());
					continue;
				}

				else if (meta != null && (isCombo(meta) || boolean.class.equals(fieldType))) {
					// A boolean that has metadata always gets a combo, even with no entries.
					String[] properties = getComboBoxLabels(f);
					if (properties == null) {
						properties = meta.combo();
						for (int i = 0; i < properties.length; i++) {
							// Only the label part stays for display, so "旋转90度::90" is shown as
							// "旋转90度".
							properties[i] = properties[i].replaceAll("::\\S+", "");
						}
					}
					descriptors.add(new ComboBoxPropertyDescriptor(f, propertyName, properties));
					nameSet.add(f.getName());
					continue;
				}

				else if (String.class.equals(fieldType)) {
					if (meta != null && meta.picture()) {
						descriptors.add(new ImagePropertySource(f, propertyName));
						nameSet.add(f.getName());
						continue;
					} else if (meta != null && meta.systemFontFamily()) {
						descriptors.add(new ComboBoxPropertyDescriptor(f, propertyName, getSystemAllFonts()));
						nameSet.add(f.getName());
						continue;
					} else {
						TextPropertyDescriptor textProp = new TextPropertyDescriptor(f, propertyName);
						if (validator != null)
							textProp.setValidator(validator);
						// order inserts the row at that position. It must not be larger than the
						// number of rows already added, or add throws.
						if (meta != null && meta.order() != -1) {
							descriptors.add(meta.order(), textProp);
						} else {
							descriptors.add(textProp);
						}
						nameSet.add(f.getName());
						continue;
					}
				} else if (int.class.equals(fieldType) || long.class.equals(fieldType)) {
					// Colors on both int and long fields use the color editor. getPropertyValue
					// and setPropertyValue convert the value to and from RGB.
					if (meta != null && meta.color()) {
						descriptors.add(new ColorPropertyDescriptor2(f, propertyName));
						nameSet.add(f.getName());
						continue;
					} else if (meta != null && meta.hex()) {
						descriptors.add(new HexPropertyDescriptor(f, propertyName));
						nameSet.add(f.getName());
						continue;
					} else {
						descriptors.add(new NumberPropertyDescriptor(f, propertyName, NumberPropertyDescriptor.INTEGER, false));
						nameSet.add(f.getName());
						continue;
					}
				} else if (float.class.equals(fieldType)) {
					descriptors.add(new NumberPropertyDescriptor(f, propertyName, NumberPropertyDescriptor.DECIMAL, false));
					nameSet.add(f.getName());
					continue;
				} else if (ArtChar[].class.equals(fieldType)) {
					try {
						// The current array is read here and handed to the descriptor, so this
						// editor starts from the value that exists when the list is built.
						f.setAccessible(true);
						ArtTextPropertyDescriptor desc = new ArtTextPropertyDescriptor(f, propertyName, (ArtChar[]) f.get(this));
						descriptors.add(desc);
						nameSet.add(f.getName());
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					}
					continue;
				} else if (String[].class.equals(fieldType) && meta != null && meta.animation()) {
					try {
						AnimationPropertyDescriptor desc = new AnimationPropertyDescriptor(f, propertyName);
						descriptors.add(desc);
						nameSet.add(f.getName());
						continue;
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// A nested property source gets a plain descriptor with no cell editor. Its
					// value is the object itself, which the sheet can expand into its own rows.
					if (ReflectPropertySource.class.isAssignableFrom(fieldType)) {
						descriptors.add(new PropertyDescriptor(f, propertyName));
						nameSet.add(f.getName());
						continue;
					}
				}
			} catch (IllegalArgumentException e) {
				// ignore
			}
		}

		return descriptors.toArray(new IPropertyDescriptor[descriptors.size()]);
	}

	@JSONField(serialize = false)
	public Object getPropertyValue(Object propertyId) {
		if (propertyId instanceof Field) {
			Field f = (Field) propertyId;
			try {
				f.setAccessible(true);
				Property meta = getLocaleMeta(f);

				Object value = f.get(this);
				if (ReflectPropertySource.class.isAssignableFrom(f.getType())) {
					// nested property sources are returned as they are
					return f.get(this);
				}
				else if (meta != null && meta.color()) {
					// The stored value is unboxed as a long before it is converted to RGB.
					return Converter.Int2RGB((long) value);
				} else if (isCombo(meta) || (meta != null && !meta.checkbox() && boolean.class.equals(f.getType()))) {
					// a boolean with metadata has a combo even without entries, so it takes an index too
					return getComboIndex(f, meta);
				} else if (meta != null && meta.systemFontFamily()) {
					// Returns the font's position in the system font list, or 0 when the name is
					// not installed.
					if (f.getType().equals(String.class)) {
						String[] fonts = getSystemAllFonts();
						for (int i = 0; i < fonts.length; i++) {
							if (fonts[i].equals(f.get(this))) {
								return i;
							}
						}
					}
					return 0;
				}else if (f.getType().equals(ArtChar[].class)) {
					return f.get(this);
				}else if (f.getType().equals(String[].class) && meta != null && meta.animation()) {
					return f.get(this);
				}
				// Checkbox booleans and plain numbers end up here as text, for example "true" or
				// "16". A null field gives "".
				return value != null ? value.toString() : "";
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			return "";
		}
		return null;
	}

	@JSONField(serialize = false)
	public boolean isPropertySet(Object propName) {
		return !"".equals(getPropertyValue(propName));
	}

	public void resetPropertyValue(Object propName) {
		// For plain String fields the setter receives null.
		setPropertyValue(propName, null);
	}

	@JSONField(serialize = false)
	public void setPropertyValue(Object propertyId, Object value) {
		L.d("setPropertyValue " + propertyId + "  " + "  " + value);
		try {
			if (!(propertyId instanceof Field)) {
				return;
			}
			Field f = (Field) propertyId;
			Property meta = getLocaleMeta(f);
			Object argv = value;

			if (isCombo(meta) || (meta != null && !meta.checkbox() && boolean.class.equals(f.getType()))) {
				String[] properties = getComboBoxLabels(f);
				if (properties == null) {
					properties = meta.combo();
					properties = Arrays.asList(properties).stream().map((str) -> {
						int index = str.indexOf("::");
						if (index == -1) {
							return str;
						}
						return str.substring(index + 2);
					}).toArray((int i) -> new String[i]);
				}
				if (f.getType().equals(boolean.class)) {
					// Index 0 means false, and any other index means true.
					argv = (int) value != 0;
				} else if (f.getType().equals(String.class)) {
					// For a String field, the value after "::" at the chosen index is stored.
					String combo = properties[(int) value];
					argv = parseCommo2Str(combo);
				} else if (f.getType().equals(int.class)) {
					// With entries "不旋转屏幕::0" and "旋转90度::90", index 1 gives "90", which becomes
					// 90. If the entry is not numeric, the index itself is stored.
					String combo = properties[(int) value];
					int ret = parseint(combo);
					if (ret != -1)
						argv = ret;
				}
			}
			 else if (meta != null && meta.systemFontFamily()) {
				 if (f.getType().equals(String.class)) {
					 // The index refers to the same system font list that getPropertyValue
					 // searched.
					 argv = getSystemAllFonts()[(int)value];
				 }
			 }else if (meta != null && meta.color()) {
				// The RGB from the color editor goes through Converter.RGB565 before it becomes an
				// int.
				argv = Converter.RGB2Int(Converter.RGB565((RGB) value));
			} else if (value instanceof String && !String.class.equals(f.getType())) {
				// Undo hands back the text getPropertyValue gave, e.g. "16" for an int.
				argv = TypeUtils.castToJavaBean(value, f.getType());
			}

			// Every editable field needs a setter that ReflectionUtil can find. A missing setter
			// fails the assertion, and the catch below prints that failure.
			Method setter = ReflectionUtil.getSetter(this.getClass(), f);
			if (setter == null) {
				System.err.println(new StringBuilder("No setter found for ").append(f.getName()).append(" property").toString());
				Assert.isTrue(false);
				return;
			}
			ReflectionUtil.executeMethod(this, setter, argv);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		return "";
	}
}
