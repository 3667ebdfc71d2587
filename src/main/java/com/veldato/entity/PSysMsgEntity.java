/*
 * One page of messages, with the paging data returned alongside it.
 */
package com.veldato.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 消息列表.
 */
public class PSysMsgEntity implements Serializable {

    public List<PSysMsgItemEntity> list;
    public PPageEntity page;
}
