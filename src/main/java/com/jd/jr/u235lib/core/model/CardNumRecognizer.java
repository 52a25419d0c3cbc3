/*
 * Steps of card-number recognition over a generic input: setup, preparation, recognition,
 * teardown.
 */
package com.jd.jr.u235lib.core.model;

public interface CardNumRecognizer<DataType> {

    void init();
    void prepare();
    void recognize(DataType data);
    void finish();

}
