/*
 * Parses one comment object from the server into fields. Missing keys fall back to empty strings
 * or 0, except praiseTotal, which falls back to "0". The praise count and praise state have
 * setters, so a row can be changed in place without parsing it again.
 */
package com.sample.funny.model;

import org.json.JSONObject;

/**
 * One comment of comment/list. Sorting puts the top comment first and keeps the server's order
 * otherwise.
 */
public class EveryDayQuestionDetailModel implements Comparable<EveryDayQuestionDetailModel> {
    private String commentId;
    private String userNickname;
    private String praiseTotal;
    private String createDateString;
    private String comment;
    private int isPraise;
    private int isTop;

    public EveryDayQuestionDetailModel(JSONObject object) {
        commentId = object.optString("commentId");
        userNickname = object.optString("userNickname");
        // Defaulting to "0" rather than an empty string means a missing count still reads as a
        // number.
        praiseTotal = object.optString("praiseTotal", "0");
        createDateString = object.optString("createDateString");
        comment = object.optString("comment");
        isPraise = object.optInt("isPraise");
        isTop = object.optInt("isTop");
    }

    @Override
    public int compareTo(EveryDayQuestionDetailModel other) {
        // Sorts in descending order of isTop: a comment with isTop 1 compared with one with 0
        // gives -1, so it sorts first. Equal flags give 0, so a stable sort such as
        // Collections.sort keeps the server's order for them.
        return other.isTop - isTop;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public String getPraiseTotal() {
        return praiseTotal;
    }

    public void setPraiseTotal(String praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public String getCreateDateString() {
        return createDateString;
    }

    public String getComment() {
        return comment;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getIsTop() {
        return isTop;
    }
}
