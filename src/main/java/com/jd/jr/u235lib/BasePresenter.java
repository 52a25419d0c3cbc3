package com.jd.jr.u235lib;

/**
 * This is a base interface for presenter in this architecture. All presenter should extends this
 * interface.
 */

public interface BasePresenter {

    void start();
}
