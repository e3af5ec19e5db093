/*
 * Carries one course entry for the user's course lists: its identifiers, name, type, credit, time
 * range, progress, last viewed node and position, teacher, description, duration, playback and
 * download addresses, related courses and exams, and local download state. Apart from the ints and
 * longs, every value is kept as a String exactly as it was set, with no parsing or checks.
 * toString prints every field on one line.
 */
package cc.jalnotra.jy365.data;

public class UserCourseInfo {
    /**
     * H5, index and CourseType are ints that default to 0, so an unset value cannot be told apart
     * from a real 0.
     */
    private int H5;//H5接口标识
    private int index;//课程在列表中的index

    /**
     * ChannelID is a String here, while ChannelInfo keeps channel ids as ints, so comparing the
     * two needs a parse. For example, Integer.parseInt("12") gives 12, but the call throws
     * NumberFormatException on null or non-numeric text.
     */
    private String ChannelID ;//频道ID
    private String CourseNumber;//课程编号
    private String CourseName;//课程名称
    private int CourseType;//课程类别
    /**
     * Credit, times, progress, last location and duration are all Strings, so any arithmetic or
     * time comparison must parse them first.
     */
    private String CourseCredit;//课程学分
    private String BeginTime;//课程开始时间
    private String EndTime;//课程结束时间
    private String currentProgress;//当前学习时间

    private String LastNodeid;//最后一次浏览节点ID
    private String LastLocation;//最后一次播放位置
    private String Teachername;//老师名称
    private String DESCRIPTION;//课程描述
    private String Duration;//课程时长
    private String DOWNLOAD_URL;//课程下载链接
    private String DOWNLOAD_URL_LOW;//课程低清播放
    private String ONLINE_URL;//课程在线播放

    /**
     * Stored as one string; nothing here splits it into separate ids.
     */
    private String RelateCourse;//本课程关联课程如：１,２,３
    private String ExamString;//本课程关联试卷如：１,２,３

    /**
     * Null until setLocalFilePath is called; nothing here checks that the file exists.
     */
    private String localFilePath;//下载到本地绑定的地址

    /**
     * Byte counts that default to 0. Nothing here keeps currentSize at or below totalSize or
     * computes a ratio, so a caller that divides them must guard against totalSize being 0.
     */
    private long totalSize;//总大小
    private long currentSize;//当前已下载的大小

    public String getChannelID() {
        return ChannelID;
    }

    public void setChannelID(String channelID) {
        ChannelID = channelID;
    }

    public String getRelateCourse() {
        return RelateCourse;
    }

    public void setRelateCourse(String relateCourse) {
        RelateCourse = relateCourse;
    }

    public String getExamString() {
        return ExamString;
    }

    public void setExamString(String examString) {
        ExamString = examString;
    }

    public String getDOWNLOAD_URL_LOW() {
        return DOWNLOAD_URL_LOW;
    }

    public void setDOWNLOAD_URL_LOW(String DOWNLOAD_URL_LOW) {
        this.DOWNLOAD_URL_LOW = DOWNLOAD_URL_LOW;
    }

    /**
     * This is package-private and the only constructor, so only classes in cc.jalnotra.jy365.data can
     * create instances.
     */
    UserCourseInfo() {
    }

    /**
     * Holds whatever value a caller stored; this class does not keep it in step with the item's
     * actual position in any list.
     */
    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getCourseNumber() {
        return CourseNumber;
    }

    public void setCourseNumber(String courseNumber) {
        CourseNumber = courseNumber;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public int getCourseType() {
        return CourseType;
    }

    public void setCourseType(int courseType) {
        CourseType = courseType;
    }

    public String getCourseCredit() {
        return CourseCredit;
    }

    public void setCourseCredit(String courseCredit) {
        CourseCredit = courseCredit;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(String beginTime) {
        BeginTime = beginTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(String currentProgress) {
        this.currentProgress = currentProgress;
    }

    public String getLastNodeid() {
        return LastNodeid;
    }

    public void setLastNodeid(String lastNodeid) {
        LastNodeid = lastNodeid;
    }

    public String getLastLocation() {
        return LastLocation;
    }

    public void setLastLocation(String lastLocation) {
        LastLocation = lastLocation;
    }

    public String getTeachername() {
        return Teachername;
    }

    public void setTeachername(String teachername) {
        Teachername = teachername;
    }

    public String getDESCRIPTION() {
        return DESCRIPTION;
    }

    public void setDESCRIPTION(String DESCRIPTION) {
        this.DESCRIPTION = DESCRIPTION;
    }

    public String getDuration() {
        return Duration;
    }

    public void setDuration(String duration) {
        Duration = duration;
    }

    /**
     * DOWNLOAD_URL, DOWNLOAD_URL_LOW and ONLINE_URL are each set on their own, and none of them
     * falls back to another when it is null.
     */
    public String getDOWNLOAD_URL() {
        return DOWNLOAD_URL;
    }

    public void setDOWNLOAD_URL(String DOWNLOAD_URL) {
        this.DOWNLOAD_URL = DOWNLOAD_URL;
    }

    public String getONLINE_URL() {
        return ONLINE_URL;
    }

    public void setONLINE_URL(String ONLINE_URL) {
        this.ONLINE_URL = ONLINE_URL;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public void setCurrentSize(long currentSize) {
        this.currentSize = currentSize;
    }

    public int getH5() {    return H5;  }

    public void setH5(int h5) { H5 = h5; }

    /**
     * Each String field is wrapped in single quotes, so a null CourseName prints as
     * CourseName='null', which looks the same as the text "null". Ints and longs print bare, as in
     * totalSize=2048. The order differs from the field declarations: index comes first, and
     * ChannelID and H5 come last.
     */
    @Override
    public String toString() {
        return "UserCourseInfo{"

                + "index=" + index

                + ", CourseNumber='" + CourseNumber + '\''
                + ", CourseName='" + CourseName + '\''
                + ", CourseType=" + CourseType
                + ", CourseCredit='" + CourseCredit + '\''
                + ", BeginTime='" + BeginTime + '\''
                + ", EndTime='" + EndTime + '\''
                + ", currentProgress='" + currentProgress + '\''

                + ", LastNodeid='" + LastNodeid + '\''
                + ", LastLocation='" + LastLocation + '\''
                + ", Teachername='" + Teachername + '\''
                + ", DESCRIPTION='" + DESCRIPTION + '\''
                + ", Duration='" + Duration + '\''
                + ", DOWNLOAD_URL='" + DOWNLOAD_URL + '\''
                + ", DOWNLOAD_URL_LOW='" + DOWNLOAD_URL_LOW + '\''
                + ", ONLINE_URL='" + ONLINE_URL + '\''
                + ", RelateCourse='" + RelateCourse + '\''
                + ", ExamString='" + ExamString + '\''

                + ", localFilePath='" + localFilePath + '\''
                + ", totalSize=" + totalSize
                + ", currentSize=" + currentSize
                + ", ChannelID='" + ChannelID + '\''
                + ", H5=" + H5 +'}';
    }
}
