package com.evtatro.gateway.samples.provider.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户信息
 */
@Data
public class UserInfo implements Serializable {

    /**
     * 用户名
     */
    private String name;

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 请求唯一id
     */
    private String requestId;

    /**
     * 远程请求地址
     */
    private String ip;
}
