// Stand-in for the HyprMX ads SDK (outside ad network, not rebuilt): marks methods that scripts
// call by name, so that a shrinker keeps them.
package com.hyprmx.android.sdk.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RetainMethodSignature {
}
