/*
 * Sample payload: requestId and ip are filled from RPC attachments, while callers supply name and
 * age.
 */
package com.evtatro.gateway.samples.provider.domain;

import java.io.Serializable;
import lombok.Data;

/**
 * 用户信息
 */
@Data
public class UserInfo implements Serializable {

    private String name;

    private Integer age;

    private String requestId;

    private String ip;
}
