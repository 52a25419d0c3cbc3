// Stand-in for the maker's com.wangyin.maframe.Result (not served); written from its callers.
package com.wangyin.maframe;

/**
 * Outcome of a job: {@code what} is the result code (0 = success), {@code exception} is set when
 * no usable answer came (transport or parse error).
 */
public class Result<DataType> {

    public static final int OK = 0;

    public int what;
    public int part;
    public String msg;
    public Throwable exception;
    public DataType obj;

    public Result() {
    }

    public Result(int what) {
        this.what = what;
    }

    public Result(int what, String msg) {
        this.what = what;
        this.msg = msg;
    }

    public Result(int what, Throwable e) {
        this(what, 0, e);
    }

    public Result(int what, int part, Throwable e) {
        this.what = what;
        this.part = part;
        this.exception = e;
        this.msg = e == null ? null : e.getMessage();
    }

    public Result(int what, int part, String msg) {
        this.what = what;
        this.part = part;
        this.msg = msg;
    }
}
