/*
 * Holds two string fields, both null until set; HttpResponse carries this type as its data.
 */
package com.jd.jr.pay.sonic.impl;

class JDPaySonicLicenceInfo {
    protected String lu = null;
    protected String lv = null;
}
