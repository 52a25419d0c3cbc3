// Stand-in for the maker's com.wangyin.maframe.TypedResult (not served); written from its callers.
package com.wangyin.maframe;

/**
 * A parsed server answer: code and message ({@code what}, {@code msg}), data ({@code obj}),
 * typed message and control information.
 */
public class TypedResult<DataType, MessageType, ControlType> extends Result<DataType> {

    public MessageType message;
    public ControlType control;

    public TypedResult() {
    }

    public TypedResult(int what, String msg) {
        super(what, msg);
    }

    public TypedResult(int what, Throwable e) {
        super(what, e);
    }
}
