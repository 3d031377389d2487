/*
 * Wrapper returned by the sample service: code 0 with data on success, or code 1 with a message
 * and null data on failure.
 */
package com.evtatro.gateway.samples.provider.domain;

import java.io.Serializable;
import lombok.*;

/**
 * 统一响应结果
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class Result<T> implements Serializable {

    private int code;

    private String message;

    private T data;

    public static <T> Result<T> success(T data) {
        return new Result<>(0, "success", data);
    }

    public static <T> Result<T> fail(String message) {
        return new Result<>(1, message, null);
    }
}
