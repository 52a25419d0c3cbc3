// Stand-in for the maker's JSON field marker annotation (not served): marks the bean fields that are sent.
package com.jdpay.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface a {
}
