package com.evtatro.gateway.samples.provider.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 统一响应结果
 */
@Data
public class Result<T> implements Serializable {

    /**
     * 响应码，0为成功
     */
    private int code;

    /**
     * 响应信息
     */
    private String message;

    /**
     * 响应数据
     */
    private T data;

    /**
     * 成功结果
     */
    public static <T> Result<T> success(T data) {
        Result<T> result = new Result<>();
        result.setMessage("success");
        result.setData(data);
        return result;
    }

    /**
     * 失败结果
     */
    public static <T> Result<T> fail(String message) {
        Result<T> result = new Result<>();
        result.setCode(1);
        result.setMessage(message);
        return result;
    }
}
