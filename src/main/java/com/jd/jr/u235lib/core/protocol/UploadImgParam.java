/*
 * Concrete request parameter that inherits every field from AccountRequestParam and adds nothing.
 */
package com.jd.jr.u235lib.core.protocol;

public class UploadImgParam extends AccountRequestParam {
}
