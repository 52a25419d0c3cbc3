/*
 * Receives either the created message or the error from creating it.
 */
package com.jd.jr.pay.sonic;

public abstract interface JDPaySonicSendCallBack
{
  public abstract void onCreateResponse(JDPaySonicMessage message);

  public abstract void onCreateError(JDPaySonicError error);
}
