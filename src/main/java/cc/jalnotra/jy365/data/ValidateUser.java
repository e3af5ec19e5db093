/*
 * Holds the answer to a user validation as plain String fields: the validation result, online
 * count, credit rank, account details, credit totals and personal profile data, each with its own
 * getter and setter. Nothing parses, checks or relates the values. For instance, TotalCredit is
 * not computed from RequiredCredit and ElectiveCredit. The class has no toString of its own, so
 * printing it shows only the class name and hash code.
 */
package cc.jalnotra.jy365.data;

/**
 * 用户验证信息封装为一个类
 */
public class ValidateUser {
    /**
     * Kept as the raw string; this class does not decide what counts as success.
     */
    private String Result;/*账号验证结果*/
    /**
     * The counts and the rank are Strings too, so a caller that needs numbers must parse them and
     * handle null and non-numeric text. For example, Integer.parseInt("3") gives 3, while
     * Integer.parseInt(null) throws NumberFormatException.
     */
    private String Learncount;/*实际在线人数*/
    private String ScoreRank;/*学分排名*/
    private String Username;/*用户帐号*/
    private String Usergroup;/*用户类型*/
    private String UserZhiWu;/*用户职务*/
    /**
     * NeedCredit and TotalCredit use the same String form as the needCredit and totalCredit fields
     * of UserAllInfoApplication, so they can be passed to its setters without conversion.
     */
    private String NeedCredit;/*必须需要的学分*/
    private String  NeedRequiredCredit;/*必须需要的必修学分*/
    private String  RequiredCredit;/*已得到的必修学分*/
    private String  ElectiveCredit;/* 已得到的选修学分*/
    private String TotalCredit;/*总的学分,*/
    private String  UserSex;//用户性别
    /**
     * UserMobile and PhoneNo are separate fields with separate setters; neither is filled from the
     * other.
     */
    private String  UserMobile;//用户电话
    private String  UserDepart;//用户院系
    private String  UserIdCard;//身份证号
    private String  UserEmail;//电子邮箱
    private String  UserDegree;//用户教育程度
    private String  UserBrith;//生日
    private String  UserAddr;//地址
    private String  PhoneNo;//电话号码
    /**
     * Like the counts above, this is a String, and nothing here stops it from being negative or
     * non-numeric.
     */
    private String Remain;//用户剩余绑定数
    private String      iskuaiji;//是否会计继续教育
    private String UserPhoto;//用户头像

    /**
     * TotalCredit's accessors come first, out of field order. Each getter returns exactly what its
     * setter last stored, or null if the setter was never called.
     */
    public String getTotalCredit() {
        return TotalCredit;
    }

    public void setTotalCredit(String totalCredit) {
        TotalCredit = totalCredit;
    }

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

    public String getLearncount() {
        return Learncount;
    }

    public void setLearncount(String learncount) {
        Learncount = learncount;
    }

    public String getScoreRank() {
        return ScoreRank;
    }

    public void setScoreRank(String scoreRank) {
        ScoreRank = scoreRank;
    }

    public String getUsername() {
        return Username;
    }

    public void setUsername(String username) {
        Username = username;
    }

    public String getUsergroup() {
        return Usergroup;
    }

    public void setUsergroup(String usergroup) {
        Usergroup = usergroup;
    }

    public String getUserZhiWu() {
        return UserZhiWu;
    }

    public void setUserZhiWu(String userZhiWu) {
        UserZhiWu = userZhiWu;
    }

    public String getNeedCredit() {
        return NeedCredit;
    }

    public void setNeedCredit(String needCredit) {
        NeedCredit = needCredit;
    }

    public String getNeedRequiredCredit() {
        return NeedRequiredCredit;
    }

    public void setNeedRequiredCredit(String needRequiredCredit) {
        NeedRequiredCredit = needRequiredCredit;
    }

    public String getRequiredCredit() {
        return RequiredCredit;
    }

    public void setRequiredCredit(String requiredCredit) {
        RequiredCredit = requiredCredit;
    }

    public String getElectiveCredit() {
        return ElectiveCredit;
    }

    public void setElectiveCredit(String electiveCredit) {
        ElectiveCredit = electiveCredit;
    }

    public String getUserSex() {
        return UserSex;
    }

    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public String getUserMobile() {
        return UserMobile;
    }

    public void setUserMobile(String userMobile) {
        UserMobile = userMobile;
    }

    public String getUserDepart() {
        return UserDepart;
    }

    public void setUserDepart(String userDepart) {
        UserDepart = userDepart;
    }

    public String getUserIdCard() {
        return UserIdCard;
    }

    public void setUserIdCard(String userIdCard) {
        UserIdCard = userIdCard;
    }

    public String getUserEmail() {
        return UserEmail;
    }

    public void setUserEmail(String userEmail) {
        UserEmail = userEmail;
    }

    public String getUserDegree() {
        return UserDegree;
    }

    public void setUserDegree(String userDegree) {
        UserDegree = userDegree;
    }

    public String getUserBrith() {
        return UserBrith;
    }

    public void setUserBrith(String userBrith) {
        UserBrith = userBrith;
    }

    public String getUserAddr() {
        return UserAddr;
    }

    public void setUserAddr(String userAddr) {
        UserAddr = userAddr;
    }

    public String getPhoneNo() {
        return PhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        PhoneNo = phoneNo;
    }

    public String getRemain() {
        return Remain;
    }

    public void setRemain(String remain) {
        Remain = remain;
    }

    public String getIskuaiji() {
        return iskuaiji;
    }

    public void setIskuaiji(String iskuaiji) {
        this.iskuaiji = iskuaiji;
    }

    public String getUserPhoto() {
        return UserPhoto;
    }

    public void setUserPhoto(String userPhoto) {
        UserPhoto = userPhoto;
    }
}
