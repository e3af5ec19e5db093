/*
 * Plain bean holding an e-book's numeric ID and its name. Both setters store values as given.
 */
package cc.jalnotra.jy365.data;

/**
 * 电子书信息
 */
public class BookInfo {
    /**
     * Stays 0 when never set.
     */
    private int BookNameID;//书籍ID
    private String BookName;//书名

    public int getBookNameID() {
        return BookNameID;
    }

    public void setBookNameID(int bookNameID) {
        BookNameID = bookNameID;
    }

    public String getBookName() {
        return BookName;
    }

    public void setBookName(String bookName) {
        BookName = bookName;
    }
}
