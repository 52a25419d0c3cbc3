/*
 * Holds an HTTP status code and message, plus licence data; the message and data start null.
 */
package com.jd.jr.pay.sonic.impl;

class HttpResponse {
    public int responseCode;
    public String responseMessage = null;
    public JDPaySonicLicenceInfo data = null;
}
