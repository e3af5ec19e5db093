/*
 * Plain holder for one column: its id, its parent's id and its name, read and written through
 * getters and setters with no checks, so the ids are 0 and the name is null until set.
 */
package cc.jalnotra.jy365.data;

/*===========栏目数据封装成对象============*/
public class Data {
    private int BookTypeID;//栏目id
    private int ParentID ;//父节点id
    private String  bookTypeName;//栏目名

    public int getBookTypeID() {
        return BookTypeID;
    }

    public void setBookTypeID(int bookTypeID) {
        BookTypeID = bookTypeID;
    }

    public int getParentID() {
        return ParentID;
    }

    public void setParentID(int parentID) {
        ParentID = parentID;
    }

    public String getBookTypeName() {
        return bookTypeName;
    }

    public void setBookTypeName(String bookTypeName) {
        this.bookTypeName = bookTypeName;
    }


}
