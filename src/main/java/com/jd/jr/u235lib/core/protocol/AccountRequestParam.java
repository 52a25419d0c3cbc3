/*
 * Abstract subclass of PayRequestParam that adds no fields or behaviour.
 */
package com.jd.jr.u235lib.core.protocol;

public abstract class AccountRequestParam extends PayRequestParam {
}
