package cc.jalnotra.jy365.fragment;

import android.support.v4.app.Fragment;

/**
 * 考试管理页面（未使用）
 */
public class ExamManageFragment extends Fragment {

}
