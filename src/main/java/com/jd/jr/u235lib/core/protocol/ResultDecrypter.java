/*
 * Single no-argument callback hook for decrypting a result.
 */
package com.jd.jr.u235lib.core.protocol;

public interface ResultDecrypter {

    void onDecrypt();
}
