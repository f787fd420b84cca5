package cn.evlalia.android.model;

import java.util.List;

/**
 * Plain data holder filled through setters. Every field stays null (commentCount stays 0) until its
 * setter is called. comments is a raw List, so its element type is not fixed here.
 */
public class Viewpoint {
    private String id;
    private String title;
    private String photo;
    private String content;
    private String source;
    private String time;
    private int commentCount;
    private List comments;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Shown before "来源：". */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /** Shown after "来源：". */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List getComments() {
        return comments;
    }

    public void setComments(List comments) {
        this.comments = comments;
    }

    /**
     * Only id, title, photo and content are printed; source, time, commentCount and comments are left
     * out.
     */
    @Override
    public String toString() {
        return "ViewPoint{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", photo='" + photo + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
