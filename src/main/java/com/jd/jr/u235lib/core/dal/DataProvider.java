package com.jd.jr.u235lib.core.dal;

/**
 * <内存数据集提供者>
 */
public interface DataProvider<DataType> {

    /**
     * 数据集合的条数
     * @return
     */
    int getCount();

    /**
     * 取当前数据
     * @return
     */
    DataType data();

    /**
     * 数据指针移到下一个
     * @return
     */
    boolean next();

    /**
     * 操作结束后关闭
     */
    void close();
}
