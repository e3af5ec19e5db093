package cc.jalnotra.jy365.fragment;

/**
 * 学习资讯页面：与资讯页面相同的列表
 */
public class StudyFragment extends InformationFragment {

}
