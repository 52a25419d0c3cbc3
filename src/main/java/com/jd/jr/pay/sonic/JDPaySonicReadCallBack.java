/*
 * Receives either the message that was read or the error of a read.
 */
package com.jd.jr.pay.sonic;

public abstract interface JDPaySonicReadCallBack
{
  public abstract void onReadResponse(JDPaySonicMessage message);

  public abstract void onReadError(JDPaySonicError error);
}
