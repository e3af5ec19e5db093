/*
 * Holds one channel as plain data: its id, name, parent channel id, course count and status, plus
 * three ArticleInfo slots and three ChannelInfoList slots, each set and read on its own. Nothing
 * checks or links the values. For example, Parent_ID is only an int, and the class neither looks
 * up nor holds the parent object.
 */
package cc.jalnotra.jy365.data;

public class ChannelInfo {
    private int Channel_id;
    private String Channel_name;
    private int Parent_ID;

    /**
     * Course_Count and status change only through their setters; no constructor takes them, so
     * they are 0 after any constructor.
     */
    private int Course_Count;
    private int status;

    /**
     * The first, second and third slots are separate fields, not a list, so code that walks them
     * must use each one's own getter, and any slot may be null.
     */
    private ArticleInfo firstArticleInfo;
    private ArticleInfo secondArticleInfo;
    private ArticleInfo thirdArticleInfo;

    private ChannelInfoList firstchannelinfoList;

    private ChannelInfoList secondchannelinfoList;

    private ChannelInfoList thirdchannelinfoList;

    public ArticleInfo getFirstArticleInfo() {
        return firstArticleInfo;
    }

    public void setFirstArticleInfo(ArticleInfo firstArticleInfo) {
        this.firstArticleInfo = firstArticleInfo;
    }

    public ArticleInfo getSecondArticleInfo() {
        return secondArticleInfo;
    }

    public void setSecondArticleInfo(ArticleInfo secondArticleInfo) {
        this.secondArticleInfo = secondArticleInfo;
    }

    public ArticleInfo getThirdArticleInfo() {
        return thirdArticleInfo;
    }

    public void setThirdArticleInfo(ArticleInfo thirdArticleInfo) {
        this.thirdArticleInfo = thirdArticleInfo;
    }

    /**
     * Leaves every field at 0 or null.
     */
    public ChannelInfo() {
    }

    public int getChannel_id() {
        return Channel_id;
    }

    public void setChannel_id(int channel_id) {
        Channel_id = channel_id;
    }

    public String getChannel_name() {
        return Channel_name;
    }

    public void setChannel_name(String channel_name) {
        Channel_name = channel_name;
    }

    public int getParent_ID() {
        return Parent_ID;
    }

    public void setParent_ID(int parent_ID) {
        Parent_ID = parent_ID;
    }

    /**
     * Parent_ID stays 0 here, so a channel built this way looks the same as one whose parent id
     * really is 0.
     */
    public ChannelInfo(int channel_id, String channel_name) {
        Channel_id = channel_id;
        Channel_name = channel_name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCourse_Count() {
        return Course_Count;
    }

    public void setCourse_Count(int course_Count) {
        Course_Count = course_Count;
    }

    public ChannelInfoList getFirstchannelinfoList() {
        return firstchannelinfoList;
    }

    public void setFirstchannelinfoList(ChannelInfoList firstchannelinfoList) {
        this.firstchannelinfoList = firstchannelinfoList;
    }

    public ChannelInfoList getSecondchannelinfoList() {
        return secondchannelinfoList;
    }

    public void setSecondchannelinfoList(ChannelInfoList secondchannelinfoList) {
        this.secondchannelinfoList = secondchannelinfoList;
    }

    public ChannelInfoList getThirdchannelinfoList() {
        return thirdchannelinfoList;
    }

    public void setThirdchannelinfoList(ChannelInfoList thirdchannelinfoList) {
        this.thirdchannelinfoList = thirdchannelinfoList;
    }

    /**
     * The only constructor that sets Parent_ID. For example, new ChannelInfo(5, name, 2) gives
     * Channel_id 5 and Parent_ID 2, with the count, status and all slots still 0 or null.
     */
    public ChannelInfo(int channel_id, String channel_name, int parent_ID) {
        Channel_id = channel_id;
        Channel_name = channel_name;
        Parent_ID = parent_ID;
    }
}
