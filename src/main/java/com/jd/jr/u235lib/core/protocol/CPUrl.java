/*
 * Builds a full URL by appending the given path to the base URL.
 */
package com.jd.jr.u235lib.core.protocol;

import com.jd.jr.u235lib.core.RunningContext;

public class CPUrl {

	public static String redbagUrl(String url) {
		return RunningContext.URL_U235_BASE + url;
	}
}
