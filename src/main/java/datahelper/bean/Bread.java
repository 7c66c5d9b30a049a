/*
 * Data bean for one feed post, typed TYPE_BREAD, holding author, media, text and counter fields.
 * The three image fields authorAvatar, thumbnail and figure are stored as given and go through
 * UrlConnection.resolveBaseUrl only when read through their getters, so the public fields and
 * toString show the raw values. getAuthorWebsite derives a display host from authorWebsite,
 * falling back to originalUrl. Fields start as empty strings, zero or false, so a partly filled
 * bean holds no null in them unless a setter or direct assignment puts one there.
 */
package datahelper.bean;

import android.net.Uri;
import android.text.TextUtils;

import datahelper.connection.UrlConnection;

public class Bread extends AbsBean {

    public static final String TAG_BREAD = "Bread";

    public static final String TYPE_AUDIO = "audio";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_TEXT  = "text";

    /**
     * id and breadId are two separate strings; each has its own setter and neither is derived from
     * the other.
     */
    public String id           = "";
    public String author       = "";
    public String authorAvatar = "";
    public boolean authorized  = false;
    public String authorUid    = "";
    public String authorWebsite= "";
    public boolean businessAd  = false;
    /**
     * Counters are longs starting at zero; the setters store any value given, negative included.
     */
    public long commentCount   = 0L;
    public String content      = "";
    public String contentType  = "";
    /**
     * createTime is kept as an unparsed string; nothing here reads it as a date.
     */
    public String createTime   = "";
    public long likeCount      = 0L;
    public String locale       = "";
    public String originalUrl  = "";
    /**
     * richMedia, its duration and its website are plain strings; unlike the image fields they are
     * returned without base-URL resolution.
     */
    public String richMedia    = "";
    public String richMediaDuration  = "";
    public String richMediaWebsite  = "";
    public long   shareCount   = 0L;
    public String thumbnail    = "";

    /**
     * Stored raw; getFigure resolves it against the base URL at read time.
     */
    public String figure = "";

    public String title        = "";
    public String type         = "";
    public long   viewCount    = 0L;

    public String  breadId = "";
    /**
     * No setter exists for this flag, so it is set by assigning the public field, and toString
     * leaves it out.
     */
    public boolean isTop = false;

    /**
     * Fixes the bean type to TYPE_BREAD, which callers read through getBeanType.
     */
    public Bread() {
        super(AbsBean.TYPE_BREAD);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Resolves the value on each call; the field keeps what setAuthorAvatar stored.
     */
    public String getAuthorAvatar() {
        return UrlConnection.resolveBaseUrl(authorAvatar);
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }

    public boolean isAuthorized() {
        return authorized;
    }

    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    public String getAuthorUid() {
        return authorUid;
    }

    public void setAuthorUid(String authorUid) {
        this.authorUid = authorUid;
    }

    public String getAuthorWebsite() {
        String authorHost = "";

        if (!TextUtils.isEmpty(authorWebsite)) {
            authorHost = Uri.parse(authorWebsite).getHost();
            if (TextUtils.isEmpty(authorHost)) {
                authorHost = authorWebsite;
            }
        } else {

            // Reached only for an empty authorWebsite, so originalUrl decides the result.
            authorHost = Uri.parse(originalUrl).getHost();
            if (TextUtils.isEmpty(authorHost)) {
                authorHost = originalUrl;
            }
        }

        return authorHost;
    }

    public void setAuthorWebsite(String authorWebsite) {
        this.authorWebsite = authorWebsite;
    }

    public boolean isBusinessAd() {
        return businessAd;
    }

    public void setBusinessAd(boolean businessAd) {
        this.businessAd = businessAd;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getRichMedia() {
        return richMedia;
    }

    public void setRichMedia(String richMedia) {
        this.richMedia = richMedia;
    }

    public String getRichMediaDuration() {
        return richMediaDuration;
    }

    public void setRichMediaDuration(String richMediaDuration) {
        this.richMediaDuration = richMediaDuration;
    }

    public String getRichMediaWebsite() {
        return richMediaWebsite;
    }

    public void setRichMediaWebsite(String richMediaWebsite) {
        this.richMediaWebsite = richMediaWebsite;
    }

    public long getShareCount() {
        return shareCount;
    }

    public void setShareCount(long shareCount) {
        this.shareCount = shareCount;
    }

    /**
     * Same read-time resolution as getAuthorAvatar; the raw thumbnail stays in the field.
     */
    public String getThumbnail() {
        return UrlConnection.resolveBaseUrl(thumbnail);
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getViewCount() {
        return viewCount;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public String getBreadId() {
        return breadId;
    }

    public void setBreadId(String breadId) {
        this.breadId = breadId;
    }

    /**
     * Resolved on read like the other image getters.
     */
    public String getFigure() {
        return UrlConnection.resolveBaseUrl(figure);
    }

    public void setFigure(String figure) {
        this.figure = figure;
    }

    public boolean isTop() {
        return isTop;
    }

    /**
     * Prints the raw image fields, not the resolved URLs the getters return, and omits isTop.
     */
    @Override
    public String toString() {
        return "Bread{" +
                "id='" + id + '\'' +
                ", author='" + author + '\'' +
                ", authorAvatar='" + authorAvatar + '\'' +
                ", authorized=" + authorized +
                ", authorUid='" + authorUid + '\'' +
                ", authorWebsite='" + authorWebsite + '\'' +
                ", businessAd=" + businessAd +
                ", commentCount=" + commentCount +
                ", content='" + content + '\'' +
                ", contentType='" + contentType + '\'' +
                ", createTime='" + createTime + '\'' +
                ", likeCount=" + likeCount +
                ", locale='" + locale + '\'' +
                ", originalUrl='" + originalUrl + '\'' +
                ", richMedia='" + richMedia + '\'' +
                ", richMediaDuration='" + richMediaDuration + '\'' +
                ", richMediaWebsite='" + richMediaWebsite + '\'' +
                ", shareCount=" + shareCount +
                ", thumbnail='" + thumbnail + '\'' +
                ", figure='" + figure + '\'' +
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", viewCount=" + viewCount +
                ", breadId='" + breadId + '\'' +
                '}';
    }
}
