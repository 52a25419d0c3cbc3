package com.jd.jr.u235lib;

/**
 * This is a base interface for view in this architecture. All view should extends this interface.
 */

public interface BaseView<T extends BasePresenter> {

    /**
     * This method should be written by view layer developer. In this method, presenter and view
     * should be bound together.
     */
    void setPresenter(T presenter);

    boolean showUINetProgress(String text);

    void dismissUINetProgress();

    boolean isViewAdded();
}
