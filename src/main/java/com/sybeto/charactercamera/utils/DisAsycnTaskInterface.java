package com.sybeto.charactercamera.utils;

/**
 * 数据回执接口
 */
public interface DisAsycnTaskInterface {
    /**
     * 开始请求数据时调用
     */
    void beforeLoad();

    /**
     * 数据请求完成时调用
     * @param info
     */
    void afterLoad(String info);
}
