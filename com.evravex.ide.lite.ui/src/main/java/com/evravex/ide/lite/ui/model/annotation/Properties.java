/*
 * Runtime-visible container that lets several Property annotations sit on one field or method,
 * grouped by Java's repeatable-annotation mechanism for reflection.
 */
package com.evravex.ide.lite.ui.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD,ElementType.METHOD})
public @interface Properties {
	Property[] value();
}
