/*
 * Holds version, name and build strings for one SDK component.
 */
package com.jd.jr.pay.sonic.impl;

class SDKVersionInfo {
    String Version;
    String Name;
    String Build;
}
