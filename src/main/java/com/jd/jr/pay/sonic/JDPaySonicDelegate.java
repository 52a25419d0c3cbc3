/*
 * Callbacks that a channel reports to: system volume changes, state transitions, failures with a
 * JDPaySonicError, and received messages.
 */
package com.jd.jr.pay.sonic;

public abstract interface JDPaySonicDelegate
{
  public abstract void osSystemDidChangeAudioVolume(float volume);

  public abstract void sonicDidChangeState(JDPaySonicState state);

  public abstract void sonicDidFailWithError(JDPaySonicError error);

  public abstract void sonicDidReceiveMessage(JDPaySonicMessage message);
}
