package cc.jalnotra.jy365.activitytemplate;

import android.support.v4.app.FragmentActivity;

/**
 * Activity 基类
 */
public class BaseActivity extends FragmentActivity {
}
