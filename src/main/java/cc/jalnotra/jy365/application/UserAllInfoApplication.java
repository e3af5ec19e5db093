/*
 * Holds app-wide state that screens share: the user's id and name, credit figures as strings,
 * several course, article and channel lists, the course item the user picked, and selection and
 * position values, each read and replaced through plain getters and setters. onCreate registers
 * the object the platform built as the static instance, so getInstance returns it afterwards, and
 * it creates mainHandler on the thread that runs onCreate. addActivity records opened activities
 * so that exit can finish them together. The public fields cid, mTts and isQingqiu have no
 * accessors, so other classes read and write them directly.
 */
package cc.jalnotra.jy365.application;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;

import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.UserCourseInfo;

import com.iflytek.cloud.SpeechSynthesizer;

import java.util.LinkedList;
import java.util.List;

/**
 * 获取用户基本信息
 *
 */
public class UserAllInfoApplication extends Application {

    private int number = 0;
    public int cid;
    // 语音合成对象
    public SpeechSynthesizer mTts;
    /**
     * False until another class sets it; this class never reads it.
     */
    public boolean isQingqiu=false;

    private String needCredit;
    private String totalCredit;

    /**
     * The list getters and setters hand over the same list object, so a caller that changes a
     * returned list changes what every other caller sees.
     */
    private List<CourseInfo> mCourseInfoList;//课程信息（栏目文稿）
    private List<UserCourseInfo> mALLUserCourseInfo;//“我的课程”课程信息
    private List<UserCourseInfo> mUserCourseInfoList;//最新课程信息的课程信息
    private List<ArticleInfo> mArticleInfoList;//文章详情的课程信息
    private List<ChannelInfo> mCourseChannelList;//课程频道列表
    private String userid;
    private String username;

    /**
     * A raw List with no element type, so callers must cast what they take out of it; it is null
     * until setSelectIndexList is called.
     */
    private List selectIndexList ;

    private UserCourseInfo userCourseInfo;//用户点击我的课程里item的课程信息

    /**
     * These are boxed Integers that start at 0, so they stay non-null unless a caller passes null
     * to a setter, and unboxing that null throws NullPointerException.
     */
    private Integer channelID = 0;
    private Integer infoState = 0;//判断栏目或频道中 onload和popwindow
    private Integer seekindex = 0;

    public Integer getInfoState() {
        return infoState;
    }

    public void setInfoState(Integer infoState) {
        this.infoState = infoState;
    }

    public Integer getChannelID() {
        return channelID;
    }

    public void setChannelID(Integer channelID) {
        this.channelID = channelID;
    }

    public UserCourseInfo getUserCourseInfo() {
        return userCourseInfo;
    }

    public void setUserCourseInfo(UserCourseInfo userCourseInfo) {
        this.userCourseInfo = userCourseInfo;
    }

    public List getSelectIndexList() {
        return selectIndexList;
    }

    public void setSelectIndexList(List selectIndexList) {
        this.selectIndexList = selectIndexList;
    }


    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public List<ChannelInfo> getmCourseChannelList() {
        return mCourseChannelList;
    }

    public void setmCourseChannelList(List<ChannelInfo> mCourseChannelList) {
        this.mCourseChannelList = mCourseChannelList;
    }

    public List<ArticleInfo> getmArticleInfoList() {
        return mArticleInfoList;
    }

    public void setmArticleInfoList(List<ArticleInfo> mArticleInfoList) {
        this.mArticleInfoList = mArticleInfoList;
    }

    public List<UserCourseInfo> getmALLUserCourseInfo() {
        return mALLUserCourseInfo;
    }

    public void setmALLUserCourseInfo(List<UserCourseInfo> mALLUserCourseInfo) {
        this.mALLUserCourseInfo = mALLUserCourseInfo;
    }

    public List<UserCourseInfo> getmUserCourseInfoList() {
        return mUserCourseInfoList;
    }

    public void setmUserCourseInfoList(List<UserCourseInfo> mUserCourseInfoList) {
        this.mUserCourseInfoList = mUserCourseInfoList;
    }

    public String getNeedCredit() {
        return needCredit;
    }

    public void setNeedCredit(String needCredit) {
        this.needCredit = needCredit;
    }

    public String getTotalCredit() {
        return totalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        this.totalCredit = totalCredit;
    }

    public List<CourseInfo> getmCourseInfoList() {
        return mCourseInfoList;
    }

    public void setmCourseInfoList(List<CourseInfo> mCourseInfoList) {
        this.mCourseInfoList = mCourseInfoList;
    }

    public Integer getSeekindex() {
        return seekindex;
    }

    public void setSeekindex(Integer seekindex) {
        this.seekindex = seekindex;
    }

    /**
     * Shared by every caller of getInstance; onCreate overwrites it with the object the platform
     * created.
     */
    private static UserAllInfoApplication instance;
    /**
     * Kept in the order activities were added. exit does not empty it, so finished activities stay
     * in it until a later addActivity drops the ones already destroyed.
     */
    private List<Activity> mActivityList = new LinkedList<Activity>();
    private static final String NAME = "UserAllInfoApplication";

    /**
     * The application the platform created, once its onCreate has run. Synchronized so that two
     * threads calling at once before that create only one instance.
     */
    public static synchronized UserAllInfoApplication getInstance() {
        if (null == instance) {
            instance = new UserAllInfoApplication();
        }
        return instance;
    }

    /**
     * Activities are kept in the order they were added; those already destroyed are dropped.
     * Adding the same one twice makes exit finish it twice.
     */
    public void addActivity(Activity activity) {
        mActivityList.removeIf(Activity::isDestroyed);
        mActivityList.add(activity);
    }

    /**
     * Finishes each non-null activity in list order. An exception from one finish is printed and
     * ends the loop, so the activities after it are not finished.
     */
    public void exit() {
        try {
            for (Activity activity : mActivityList) {
                if (activity != null)

                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Null until onCreate runs.
     */
    public static Handler mainHandler;
    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance returns this object from here on.
        instance = this;

        // Each setter here receives the field's own current value, so the fields keep their
        // starting values: 0 for number, channelID, infoState and seekindex, and null for the
        // rest.
        setNeedCredit(needCredit);
        setTotalCredit(totalCredit);

        setmCourseInfoList(mCourseInfoList);
        setmALLUserCourseInfo(mALLUserCourseInfo);

        setmUserCourseInfoList(mUserCourseInfoList);
        setmArticleInfoList(mArticleInfoList);
        setmCourseChannelList(mCourseChannelList);
        setNumber(number);
        setUserid(userid);
        setSelectIndexList(selectIndexList);
        setUserCourseInfo(userCourseInfo);
        setChannelID(channelID);
        setInfoState(infoState);
        setSeekindex(seekindex);
        // The no-argument Handler binds to the Looper of the calling thread; onCreate runs on the
        // main thread, so anything posted through mainHandler runs there.
        mainHandler=new Handler();
    }

}
