/*
 * Carries a message payload as a string with get and set access.
 */
package com.jd.jr.pay.sonic;

public  interface JDPaySonicMessage {
  public abstract String getMessage();

  public abstract void setMessage(String message);
}
