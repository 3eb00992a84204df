/*
 * Injection qualifier for fields, parameters and methods to select a distinct binding; runtime
 * retention keeps it visible to reflection.
 */
package com.cyvaren.mobile.sdk.qualifiers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.inject.Qualifier;

@Qualifier
@Target({ElementType.FIELD, ElementType.PARAMETER, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface InjectionQualifier {
}
