/*
 * Named group of posts typed TYPE_BREAD_SECTION_LIST: a title, a sectionId and a list of Bread
 * beans that starts empty.
 */
package datahelper.bean;

import java.util.ArrayList;

public class BreadSectionList extends AbsBean {
    public static final String TAG_BREAD_SECTION_LIST = "BreadSectionList";
    public String title        = "";
    public String sectionId    = "";
    /**
     * getBreadList returns this same list object, so a caller's edits change the bean;
     * setBreadList replaces the reference, and passing null leaves it null.
     */
    public ArrayList<Bread> breadList = new ArrayList<>();

    public BreadSectionList() {
        super(AbsBean.TYPE_BREAD_SECTION_LIST);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public ArrayList<Bread> getBreadList() {
        return breadList;
    }

    public void setBreadList(ArrayList<Bread> breadList) {
        this.breadList = breadList;
    }

    /**
     * Includes each Bread's own toString through the list's string form.
     */
    @Override
    public String toString() {
        return "BreadSectionList{" +
                "title='" + title + '\'' +
                ", sectionId='" + sectionId + '\'' +
                ", breadList=" + breadList +
                '}';
    }
}
