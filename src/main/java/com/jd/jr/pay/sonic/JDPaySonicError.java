/*
 * Immutable error value that pairs a message with an integer code. The public constants list the
 * known codes, and the source-retained IntDef lets lint check that constructor callers pass one of
 * them.
 */
package com.jd.jr.pay.sonic;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class JDPaySonicError
{
  private String message = null;
  private int code = 0;

  public static final int JDPaySonicErrorInvalidMessage = 1000;
  public static final int JDPaySonicErrorInvalidParameter = 1001;
  public static final int JDPaySonicErrorDeviceMuted = 1002;
  public static final int JDPaySonicErrorNotStarted = 1003;
  public static final int JDPaySonicErrorBusy= 1004;
  public static final int JDPaySonicErrorGeneric = 999;
  public static final int JDPaySonicErrorSetType = 2000;
  public static final int JDPaySonicErrorLicence = 2001;
  public static final int JDPaySonicErrorNoAudioPermission = 2002;
  public static final int JDPaySonicNetWorkError = 100;

  /**
   * The annotation is only checked at build time, so at run time any int is stored unchanged.
   */
  public JDPaySonicError(String message,@JDPaySonicErrorCode int code)
  {
    this.message = message;
    this.code = code;
  }

  public int getCode() {
    return this.code;
  }

  public String getMessage() {
    return this.message;
  }

  /**
   * Lists all ten code constants; a new code must be added here too, or lint flags callers that
   * use it.
   */
  @IntDef({JDPaySonicErrorInvalidMessage, JDPaySonicErrorInvalidParameter, JDPaySonicErrorDeviceMuted, JDPaySonicErrorNotStarted, JDPaySonicErrorBusy,
	  JDPaySonicErrorGeneric, JDPaySonicErrorSetType, JDPaySonicErrorLicence, JDPaySonicErrorNoAudioPermission,JDPaySonicNetWorkError})
  @Retention(RetentionPolicy.SOURCE)
  public @interface JDPaySonicErrorCode {
  }
}
