/*
 * One message row: server fields, then mType, which getType hands the list as its row type, and
 * the edit-mode selection flag.
 */
package com.veldato.entity;

import com.veldato.msglist.base.ListItem;

import java.io.Serializable;

/**
 * 一条消息. otype 1 学校, 2 课程; op 12 老师删课, 13 课程被删除.
 */
public class PSysMsgItemEntity implements ListItem, Serializable {

    public long   id;
    public long   fid;  // 学校 / 课程 / 问题id
    public long   oid;  // 对象id
    public int    op;
    public int    otype;
    public int    is_view; // 0 未读, 1 已读
    public String url;
    public String title;
    public String content;
    public String ctime;
    public String from_name;
    public String head_pic;

    /**
     * 1 系统消息, 2 评论 / 问答消息.
     */
    public int     mType;
    public boolean vIsSelect; // 编辑时选中

    /**
     * The row type comes from mType alone; otype and op do not affect it.
     */
    @Override
    public int getType() {
        return mType;
    }
}
