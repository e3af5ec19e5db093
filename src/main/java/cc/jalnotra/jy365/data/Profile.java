package cc.jalnotra.jy365.data;

/**
 * 个人信息，即ValidateUser返回的用户记录
 */
public class Profile extends ValidateUser {
}
