package cn.evlalia.android.model;

import java.util.List;

/**
 * Plain data holder filled through setters. Every field stays null (type stays 0) until its setter
 * is called. images is a raw List, so its element type is not fixed here.
 */
public class ViewpointClickEvent {
    private String id;
    private String title;
    private String photo;
    private String content;
    private String date;
    private String author;
    private int type;
    private List images;

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(List images) {
        this.images = images;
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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public List getImages() {
        return images;
    }

    /** The time goes into author, shown before "来源：". */
    public void setTime(String time) {
        this.author = time;
    }

    /** The source goes into date, shown after "来源：". */
    public void setSource(String source) {
        this.date = source;
    }

    /** The comment count is kept in type. */
    public void setCommentCount(int commentCount) {
        this.type = commentCount;
    }

    /** The comment count, kept in type. */
    public int getCommentCount() {
        return type;
    }

    /** The comments are kept in images. */
    public void setComments(List comments) {
        this.images = comments;
    }

    /**
     * Only id, title, photo and content are printed; date, author, type and images are left out.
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
