/*
 * Serializable bean holding one feedback entry, its reply and its status, each kept as a plain
 * string with a getter and setter.
 */
package com.zendetro.r2.zsjt.data;

import java.io.Serializable;

public class FeedBack implements Serializable {
    private String FdId;//意见反馈单ID
    private String Content;//反馈意见内容
    private String FeedTime;//反馈时间
    private String Photos;//反馈照片
    private String ReplyTime;//反馈回复时间
    private String Comments;//回复内容
    /**
     * Times, photos and status are all raw text, so nothing here parses, checks or maps their
     * values; callers handle formats themselves.
     */
    private String Status;//反馈状态

    public String getFdId() {
        return FdId;
    }

    public void setFdId(String fdId) {
        FdId = fdId;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getFeedTime() {
        return FeedTime;
    }

    public void setFeedTime(String feedTime) {
        FeedTime = feedTime;
    }

    public String getPhotos() {
        return Photos;
    }

    public void setPhotos(String photos) {
        Photos = photos;
    }

    public String getReplyTime() {
        return ReplyTime;
    }

    public void setReplyTime(String replyTime) {
        ReplyTime = replyTime;
    }

    public String getComments() {
        return Comments;
    }

    public void setComments(String comments) {
        Comments = comments;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }
}
