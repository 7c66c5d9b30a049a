/*
 * Timeline card bean with an untyped payload in data and two long markers, insertPos and category,
 * that start at -1 until set.
 */
package datahelper.bean;

/**
 * 聊单基础类
 */

public class BaseTimelineCard extends AbsBean{
    public static final String TAG_BASE_TIMELINE_CARD = "BaseTimelineCard";

    public long insertPos = -1, category = -1;
    /**
     * Any object; nothing in this class checks or casts it.
     */
    public Object data;

    public BaseTimelineCard() {
        super(AbsBean.TYPE_BASE_TIMELINE_CARD);
    }

    public long getInsertPos() {
        return insertPos;
    }

    public void setInsertPos(long insertPos) {
        this.insertPos = insertPos;
    }

    public long getCategory() {
        return category;
    }

    public void setCategory(long category) {
        this.category = category;
    }
}
