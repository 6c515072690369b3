/*
 * Marks a field to receive, at runtime through reflection in ViewInjector, the view found by
 * viewId.
 */
package com.brireno.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewId {
	/** The view id. */
	int viewId();
}
