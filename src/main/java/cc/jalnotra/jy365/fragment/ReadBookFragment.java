package cc.jalnotra.jy365.fragment;

/**
 * 电子书页面：与BookFragment相同
 */
public class ReadBookFragment extends BookFragment {

}
