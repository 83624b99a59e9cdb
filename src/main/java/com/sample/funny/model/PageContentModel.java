/*
 * Maps one content/list item into fields named after the server's keys. optString and optInt turn
 * missing keys into empty strings or 0 instead of throwing. Serializable lets a whole item be put
 * into an Intent or Bundle.
 */
package com.sample.funny.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One content item of content/list, under the server's own field names.
 */
public class PageContentModel implements Serializable {
    private String contentId;
    private int type;
    private String title;
    private String intro;
    private String source;
    private String coverUrl;
    /**
     * Cover dimensions as sent by the server; both are 0 when absent, which matters to any code
     * that divides by the width.
     */
    private int coverWidth;
    private int coverHeight;
    /**
     * Counts and dates are read with optString, so a numeric JSON value arrives in its string
     * form.
     */
    private String browseTotal;
    private String createDate;

    public PageContentModel(JSONObject object) {
        contentId = object.optString("contentId");
        type = object.optInt("type");
        title = object.optString("title");
        intro = object.optString("intro");
        source = object.optString("source");
        coverUrl = object.optString("coverUrl");
        coverWidth = object.optInt("coverWidth");
        coverHeight = object.optInt("coverHeight");
        browseTotal = object.optString("browseTotal");
        createDate = object.optString("createDate");
    }

    public String getContentId() {
        return contentId;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public String getSource() {
        return source;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public String getBrowseTotal() {
        return browseTotal;
    }

    public String getCreateDate() {
        return createDate;
    }
}
