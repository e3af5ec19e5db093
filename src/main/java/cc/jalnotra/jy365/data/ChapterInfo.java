/*
 * Plain bean for one e-book chapter: its ID, title and the relative path its content downloads
 * from. All three setters store values as given, without trimming or validation.
 */
package cc.jalnotra.jy365.data;

/**
 * 电子书章节信息。DownloadUrl为相对于http://www.study-portal.example/的路径，标题章节为""
 */
public class ChapterInfo {
    private int BookTitleID;//章节ID
    private String BookTitle;//章节标题
    /**
     * Relative, so it must be joined to the site root before it can be opened.
     */
    private String DownloadUrl;//章节内容下载地址

    public int getBookTitleID() {
        return BookTitleID;
    }

    public void setBookTitleID(int bookTitleID) {
        BookTitleID = bookTitleID;
    }

    public String getBookTitle() {
        return BookTitle;
    }

    public void setBookTitle(String bookTitle) {
        BookTitle = bookTitle;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }
}
