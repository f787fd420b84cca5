// Stand-in for the tagged event-bus library's @Produce: not the real library; written from the app's calls.
package com.squareup.otto;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a no-argument method whose current value is handed to subscribers of its type when they
 * register (see {@link Bus#register(Object)}).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Produce {
}
