// Stand-in for the tagged event-bus library's @Subscribe: not the real library; written from the app's calls.
package com.squareup.otto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a one-parameter method that receives events posted under any of the given tags. No tag
 * means the empty tag, which is what {@link Bus#post(Object)} uses.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
	String[] value() default {};
}
