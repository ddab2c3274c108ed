/*
 * Describes how a field, method or type is shown as an editable property, kept at runtime so
 * reflection can read it. Repeating it on one member wraps the copies in Properties.
 */
package com.evravex.ide.lite.ui.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.METHOD,ElementType.TYPE})
@Repeatable(Properties.class)
public @interface Property {
	String name() default "";
	String[] combo() default {};
	boolean editable() default true;
	boolean color() default false;
	boolean picture() default false;
	boolean ignore() default false;
	int order() default -1;
	boolean checkbox() default false;
	boolean systemFontFamily() default false;
	boolean animation() default false;
	String validator() default "";
	String cname() default "";
	boolean hex() default false;
	// On the paired annotations shown, one entry leaves locale empty and its partner sets it to
	// "en" with an English name, as in colorTab and thumb.
	String locale() default "";
}
