/*
 * Groups version records for the connect, crypto and engine components.
 */
package com.jd.jr.pay.sonic.impl;

class SDkInfo {
    SDKVersionInfo connect;
    SDKVersionInfo crypto;
    SDKVersionInfo engine;
}
