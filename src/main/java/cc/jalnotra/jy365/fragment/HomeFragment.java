/*
 * Builds the home screen from views found in the hosting activity's layout, then fills it through
 * background threads that load the channel tree, the user profile, carousel articles and pages of
 * courses. Each worker does its network call off the UI thread and posts the result back through a
 * Handler made on the constructing thread, where it fills the lists behind the adapters. Channel
 * navigation state lives in mChannelInfo, lCourseChannelList, the parentid view's text,
 * hasSubChannels and MainActivity's biaoshi value. Course paging shares currentPage,
 * courseChannelName, isAdding and nodata between the first-page thread and the load-more thread.
 * initdata runs from onActivityCreated, after the activity's views exist.
 */
package cc.jalnotra.jy365.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.jalnotra.jy365.activity.MainActivity;
import cc.jalnotra.jy365.activity.dialog.LoadingDialog;
import cc.jalnotra.jy365.adapter.CourseAdapter2;
import cc.jalnotra.jy365.adapter.CourseChannelInfoAdapter;
import cc.jalnotra.jy365.adapter.MyPagerAdapter;
import cc.jalnotra.jy365.appinterface.GetChannelInfoList;
import cc.jalnotra.jy365.appinterface.GetCourseInfoList;
import cc.jalnotra.jy365.appinterface.GetParentChannelName;
import cc.jalnotra.jy365.appinterface.GetProfileInfo;
import cc.jalnotra.jy365.appinterface.ShouyeLunbos;
import cc.jalnotra.jy365.application.UserAllInfoApplication;
import cc.jalnotra.jy365.data.ArticleInfo;
import cc.jalnotra.jy365.data.ChannelInfo;
import cc.jalnotra.jy365.data.CourseInfo;
import cc.jalnotra.jy365.data.Profile;
import cc.jalnotra.jy365.data.UserCourseInfo;
import cc.jalnotra.jy365.db.LightDBHelper;
import cc.jalnotra.jy365.db.dao.PathInfoDao;
import cc.jalnotra.jy365.util.NetworkStatus;

import com.jy365.jingjiang.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * <p>
 * Description: 首页Fragment
 */
public class HomeFragment extends Fragment {

    /**
     * Supplies the user's channel ID, info state and seek index, which decide which channel level
     * is listed and whether courses are filtered by channel.
     */
    private UserAllInfoApplication userAllInfoApplication;

    private ListView mCourseChannelListView; // 课程库中第一分类（学院）
    /**
     * Backs mChannelInfoAdapter; it is refilled in place with clear and add, so the adapter keeps
     * the same list and needs notifyDataSetChanged after each change.
     */
    private List<ChannelInfo> mCourseChannelList;
    private CourseChannelInfoAdapter mChannelInfoAdapter;
    private Button mCourseLibraryBackBt;
    private ListView mNewCourseListView;
    private ListView mCourseInfoListView; // 课程库中课程详情
    /**
     * Backs mCourseAdapter; the first-page and load-more threads both append to it on the UI
     * thread.
     */
    private List<CourseInfo> mCourseInfoList;
    private CourseAdapter2 mCourseAdapter;

    private TextView username;
    private TextView mTextmessage;//显示上次学习
    private RelativeLayout shouyebiaoti;
    private LinearLayout shouyexingxi;
    private RelativeLayout mCourseLayout_gone;
    private TextView mTypename_tv_gone;
    private RelativeLayout shouye;
    private TextView parentid;

    /**
     * Set in the load-more thread's constructor and cleared when its page is posted, so only one
     * load-more request runs at a time.
     */
    private boolean isAdding;///< 是否正在加载更多
    /**
     * Set by a worker when a page returns fewer rows than asked or nothing; reset to false when a
     * channel is opened.
     */
    private boolean nodata;
    private int currentPage = 1; // 课程库课程列表当前page，用于分页获取课程列表
    /**
     * Written by the GetCourseInfoListThread constructor and reused by load-more, so later pages
     * use the same filter as page 1.
     */
    private String courseChannelName; // 课程列表第一页所用的分类名，""表示不按分类

    private ViewPager mViewPager;
    private TextView userName, usernames;///< 个人信息
    private TextView yxScores;///< 应修学分
    private TextView yhScores; ///< 已获学分
    private TextView xueyuan;///<学员
    private Dialog dialog;
    PathInfoDao pathInfoDao;
    List<UserCourseInfo> UserCourseInfoList;

    private MyPagerAdapter mMyPagerAdapter;
    private List<ArticleInfo> articleInfoList;
    private String channelName;

    /**
     * Kept apart from dialog so the carousel load shows and dismisses its own loading dialog.
     */
    private Dialog loadingDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the container attaches
        // it.
        return inflater.inflate(R.layout.homefragment, container, false);
    }

    /**
     * Looks views up with getActivity().findViewById, which searches the activity's whole tree, so
     * it must run after the fragment's view is attached.
     */
    private void initdata() {
        dialog = LoadingDialog.createLoadingDialog(getActivity());

        userAllInfoApplication = (UserAllInfoApplication) getActivity().getApplication();

        mCourseLibraryBackBt = (Button) getActivity().findViewById(R.id.courselibaraybackhome_bt);
        mCourseChannelListView = (ListView) getActivity().findViewById(R.id.courselibaraychannel_listview);
        mCourseChannelList = new ArrayList<ChannelInfo>();
        mChannelInfoAdapter = new CourseChannelInfoAdapter(mCourseChannelList, getActivity(), true);
        mCourseChannelListView.setCacheColorHint(Color.TRANSPARENT);
        mCourseChannelListView.setAdapter(mChannelInfoAdapter);

        mCourseInfoListView = (ListView) getActivity().findViewById(R.id.courseinfoList_listview);
        mCourseInfoList = new ArrayList<CourseInfo>();
        mCourseAdapter = new CourseAdapter2(mCourseInfoList, getActivity());
        mCourseInfoListView.setAdapter(mCourseAdapter);
        mCourseInfoListView.setCacheColorHint(Color.TRANSPARENT);
        //隐藏textview控件
        mCourseLayout_gone = (RelativeLayout) getActivity().findViewById(R.id.courselayout_gone);
        mTypename_tv_gone = (TextView) getActivity().findViewById(R.id.typename_tv_gone);
        parentid = (TextView) getActivity().findViewById(R.id.parentid);

        username = (TextView) getActivity().findViewById(R.id.usernameid);

        //上次学习
        mTextmessage = (TextView) getActivity().findViewById(R.id.textmessage);
        // Joins the current text of the usernameid view with this view's own layout text, so the
        // result depends on what both hold at this moment.
        mTextmessage.setText(username.getText().toString() + mTextmessage.getText().toString());

        //课程列表滚动到底部时加载更多
        mCourseInfoListView.setOnScrollListener(new ListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True only when the last row is on screen: with 20 rows and rows 14 to 19
                // visible, 14 + 6 == 20. firstVisibleItem > 0 keeps a short list that fits without
                // scrolling from loading more.
                if (firstVisibleItem + visibleItemCount == totalItemCount && firstVisibleItem > 0
                        && visibleItemCount > 0 && totalItemCount > 0 && !isAdding && !nodata) { ///< nodata时不再由滚动触发加载
                    if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
                        if (mChannelInfo != null && mChannelInfo.getChannel_name() != null) { ///< 确保当前分类不为空
                            // The page counter moves on only when the page is asked for, with the
                            // channel filter the list's first page was loaded with.
                            currentPage++;
                            new AddGetCourseInfoListThread(courseChannelName, 20, currentPage, "").start();
                        }
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        //返回
        mCourseLibraryBackBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // biaoshi 2 is set by clickCourseChannelListViews, so this branch asks the handler
                // to look up the parent of channelName instead of walking the local tree.
                if (((MainActivity) getActivity()).getBiaoshi() == 2) {
                    handler.sendEmptyMessage(1);
                    mChannelInfoAdapter.setShow(false);
                } else {
                    // The parentid view holds the parent ID of the channel now shown, written as
                    // digits by the click methods and by this handler.
                    final int parentId = Integer.parseInt(parentid.getText().toString());
                    // hasSubChannels is true when the channel being left had sub-channels. Only then
                    // is the channel list shown again; a leaf channel keeps its course list in view.
                    if (!hasSubChannels) {
                        mCourseChannelListView.setVisibility(View.VISIBLE);
                    }
                    // The list is refilled with every channel whose parent is parentId, that is
                    // the level the user is going back to.
                    mCourseChannelList.clear(); // 清除列表，加上新的
                    //获取Layout_gone_Text 和parent数据
                    for (int i = 0; lCourseChannelList != null && i < lCourseChannelList.size(); i++) {
                        if (lCourseChannelList.get(i).getParent_ID() == (parentId)) {// 如果parentid和parentId相同得到的增加

                            mCourseChannelList.add(lCourseChannelList.get(i));

                        }
                    }

                    // Finds the parent itself to show its name and moves parentid one level
                    // higher. Example: leaving channel 12 whose parent is 5, and 5's parent is 0,
                    // lists the children of 5 and writes "0"; the next press takes the parentId ==
                    // 0 branch.
                    for (int j = 0; lCourseChannelList != null && j < lCourseChannelList.size(); j++) {
                        if (lCourseChannelList.get(j).getChannel_id() == parentId) {


                            mTypename_tv_gone.setText(lCourseChannelList.get(j).getChannel_name()); // 将未隐藏的textview中的文字替换为上一次的
                            parentid.setText(lCourseChannelList.get(j).getParent_ID() + "");// 获取上一层的parent_ID
                        } else if (parentId == 0) {
                            mCourseLayout_gone.setVisibility(View.GONE);
                            mCourseLibraryBackBt.setVisibility(View.GONE);
                            mCourseInfoListView.setVisibility(View.GONE);
                            shouyexingxi.setVisibility(View.VISIBLE);
                            mChannelInfoAdapter.setShow(true);
                            shouye.setVisibility(View.VISIBLE);
                            shouyebiaoti.setVisibility(View.GONE);
                            if (((MainActivity) getActivity()).getBiaoshi() == 1) {
                                if (channelName != null)
                                    handler.sendEmptyMessage(1);
                                return;
                            }

                        }
                    }
                    mChannelInfoAdapter.notifyDataSetChanged();
                }
            }

        });


        // The channel tree is loaded once per initdata; the thread's constructor shows the loading
        // dialog.
        if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
            new GetChannelInfoListThread().start();
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        // A channel handed over by MainActivity is opened once and then cleared, so a later
        // initdata does not open it again; its name is kept for the parent lookup on back.
        if (((MainActivity) getActivity()).getcInfo() != null) {
            clickCourseChannelListViews(((MainActivity) getActivity()).getcInfo());
            channelName = ((MainActivity) getActivity()).getcInfo().getChannel_name();
            ((MainActivity) getActivity()).setcInfo(null);
        }

        loadingDialog = LoadingDialog.createLoadingDialog(getActivity());

        //首页轮播
        mViewPager = (ViewPager) getActivity().findViewById(R.id.viewpager);
        articleInfoList = new ArrayList<ArticleInfo>();
        mMyPagerAdapter = new MyPagerAdapter(articleInfoList, getActivity());
        mViewPager.setAdapter(mMyPagerAdapter);
        if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
            // Requests page 1 with 5 articles for the carousel, keyed by the stored user mail.
            new GetArticleInfoListThread(5, 1, "首页轮播", LightDBHelper.getUserMail(getActivity())).start();
        }

        //个人信息
        userName = (TextView) getActivity().findViewById(R.id.userName);
        yxScores = (TextView) getActivity().findViewById(R.id.yxScores); //获取textview
        yhScores = (TextView) getActivity().findViewById(R.id.yhScores);
        shouye = (RelativeLayout) getActivity().findViewById(R.id.shouye);
        shouyebiaoti = (RelativeLayout) getActivity().findViewById(R.id.shouyebiaoti);
        shouyexingxi = (LinearLayout) getActivity().findViewById(R.id.shouyexingxi);
        UserCourseInfoList = new ArrayList<UserCourseInfo>();
        usernames = (TextView) getActivity().findViewById(R.id.usernameid);
        xueyuan = (TextView) getActivity().findViewById(R.id.xueyuan);


        if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {//获取个人信息
            new GetProfileInfoThread().start();
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    // 处理返回上一级分类的消息
    Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // Message 1 is the only one sent, from the back button.
            switch (msg.what) {
                case 1:
                    // 通过线程获取渠道名称
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            // A network call, so it runs off the handler's thread. The result
                            // passes through the channelInfo field to showParentChannel.
                            // channelName is cleared only after showParentChannel is posted, and
                            // showParentChannel does not read it.
                            channelInfo = new GetParentChannelName(channelName).connect();
                            handler.post(showParentChannel);
                            channelName = null;
                        }
                    }).start();

                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Written by the lookup thread and read by showParentChannel after the post.
     */
    ChannelInfo channelInfo;

    // 获取到上级分类后在主线程执行的任务
    Runnable showParentChannel = new Runnable() {

        @Override
        public void run() {
            // A null result or an empty channel name both clear MainActivity's course library
            // fragment and switch to that tab; a named parent is opened inside this view instead.
            if (channelInfo != null) {    // 得到子节点信息
                if (!channelInfo.getChannel_name().equals("")) {
                    mCourseInfoList.clear();
                    mCourseChannelListView.setVisibility(View.VISIBLE); // 设置mCourseChannelListView可见
                    clickFirstCourseChannelListView(channelInfo, 1);
                } else {
                    ((MainActivity) getActivity()).setmCourseLibraryFragment(null); // 清空课程库Fragment
                    ((MainActivity) getActivity()).goCourseLibraryTab();  // 跳转到课程库页面

                }
                // biaoshi is set to 3 below in every case, so the next back press takes the local
                // tree walk rather than another lookup.
                mChannelInfoAdapter.setShow(false);
            } else {
                ((MainActivity) getActivity()).setmCourseLibraryFragment(null); // 清空课程库Fragment
                ((MainActivity) getActivity()).goCourseLibraryTab();  // 跳转到课程库页面
            }
            ((MainActivity) getActivity()).setBiaoshi(3);
        }
    };

    /**
     * The channel whose courses are shown; onScroll loads more only when it and its name are
     * non-null.
     */
    ChannelInfo mChannelInfo = null;
    /**
     * Flat list of every channel; each level is derived by filtering on Parent_ID. Null until
     * GetChannelInfoListThread returns.
     */
    List<ChannelInfo> lCourseChannelList = null; // 存储所有分类的对象

    // 加载
    class GetChannelInfoListThread extends Thread {
        int infostate = 0;
        int parentId = -1;
        int userChannelParentId = -1;
        int channelId = -1;


        /**
         * Made when the thread object is constructed, so it binds to the constructing thread's
         * looper, not to the worker.
         */
        private Handler handler = new Handler();// 创建属于主线程的handler
        public GetChannelInfoListThread() {
            // Shown on the constructing thread; dismissed in the runnable posted after the network
            // call.
            dialog.show();
        }

        @Override
        public void run() {

            // The network call runs on the worker; the result goes into the shared field and is
            // read back inside the posted runnable.
            lCourseChannelList = new GetChannelInfoList().connect();
            handler.post(new Runnable() {
                public void run() {
                    if (lCourseChannelList != null && lCourseChannelList.size() > 0) {
                        mCourseChannelList.clear();
                        // The user's channel is found first, so siblings listed before it count too.
                        for (ChannelInfo lChannelInfo : lCourseChannelList) {
                            if (lChannelInfo.getChannel_id() == userAllInfoApplication.getChannelID()) {
                                userChannelParentId = lChannelInfo.getParent_ID();
                            }
                        }
                        for (ChannelInfo lChannelInfo : lCourseChannelList) {
                            // 按信息状态决定显示哪一层分类
                            infostate = userAllInfoApplication.getInfoState();
                            channelId = userAllInfoApplication.getChannelID();
                            // With info state 1 the user's channel and its siblings are listed: if
                            // the user's channel 8 has parent 3, every channel with parent 3 is
                            // added. Otherwise the channels with parent 0 are listed.
                            if (infostate == 1) {
                                if (lChannelInfo.getChannel_id() == channelId) {
                                    userChannelParentId = lChannelInfo.getParent_ID();
                                }
                                if (lChannelInfo.getParent_ID() == userChannelParentId) { //判断parentID与userChannelParentId是否相同 是则添加到列表中

                                    mCourseChannelList.add(lChannelInfo);

                                }
                            } else {
                                // 获取第一级分类，从0开始
                                if (lChannelInfo.getParent_ID() == 0) {
                                    mCourseChannelList.add(lChannelInfo);
                                }
                            }
                        }
                    }

                    // The adapter is notified only when some channel was added.
                    if (mCourseChannelList != null && mCourseChannelList.size() > 0) {
                        mChannelInfoAdapter.notifyDataSetChanged();
                    }
                    try {
                        // The dialog is dismissed after a 500 ms sleep inside the posted runnable;
                        // any exception from these calls is swallowed.
                        Thread.sleep(500);
                        dialog.dismiss();  //取消调用
                    } catch (Exception e) {

                    }
                    return;


                }

            });
        }
    }

    /**
     * 打开指定分类的课程列表
     *
     */
    public void clickCourseChannelListViews(ChannelInfo channelInfo) {
        // Records the channel so onScroll can page through it.
        mChannelInfo = channelInfo;

        if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
            Log.e("lllllllllll1111111", "llllllllllll");
            ((MainActivity) getActivity()).setBiaoshi(2);
            // Paging starts over for each channel: page 1, no request in flight, more data
            // assumed.
            currentPage = 1; // 当前页page置为1
            isAdding = false;
            nodata = false;

            mCourseChannelListView.setVisibility(View.GONE);
            mCourseInfoListView.setVisibility(View.VISIBLE);
            mCourseLibraryBackBt.setVisibility(View.VISIBLE);
            mCourseInfoList.clear(); // 清除已加载的

            // A seek index other than 1 filters courses by channel name and shows its label; seek
            // index 1 loads courses unfiltered and writes "0" so back returns straight to the top
            // level.
            if (userAllInfoApplication.getSeekindex().intValue() != 1) {
                Log.e("lllllllllll1112222", "llllllllllll");
                mCourseLayout_gone.setVisibility(View.VISIBLE);
                mTypename_tv_gone.setText(channelInfo.getChannel_name());
                parentid.setText(channelInfo.getParent_ID() + "");
                new GetCourseInfoListThread(channelInfo.getChannel_name(), 20, currentPage).start();
            } else {
                Log.e("lllllllllll1111133", "llllllllllll");
                mCourseLayout_gone.setVisibility(View.GONE);
                mTypename_tv_gone.setVisibility(View.GONE);
                parentid.setText("0");
                new GetCourseInfoListThread("", 20, currentPage).start(); // 不按分类获取课程
            }
        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击课程库科目LIstView item，点到具体科目中，以获得当前科目中的更多课程
     *
     */
    public void clickCourseChannelListView(ChannelInfo channelInfo, int position) {
        // Same paging reset and view switch as clickCourseChannelListViews, without biaoshi or
        // label changes; the label is set by the caller.
        mChannelInfo = channelInfo;

        if (NetworkStatus.getNetWorkStatus(getActivity()) > 0) {
            currentPage = 1; // 当前页page置为1
            isAdding = false;
            nodata = false;

            mCourseChannelListView.setVisibility(View.GONE);
            mCourseInfoListView.setVisibility(View.VISIBLE);
            mCourseLibraryBackBt.setVisibility(View.VISIBLE);
            mCourseInfoList.clear(); // 清除已加载的

            new GetCourseInfoListThread(channelInfo.getChannel_name(), 20, currentPage).start();

        } else {
            Toast.makeText(getActivity(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the last channel opened through clickFirstCourseChannelListView had children; the
     * back button shows the channel list only when this is false.
     */
    private boolean hasSubChannels = true;

    /**
     * 点击课程库科目LIstView item，点到具体科目中，以获得当前科目中的更多课程
     *
     */
    public void clickFirstCourseChannelListView(ChannelInfo channelInfo, int position) {
        Log.e("lllllllll22222222", "llllllllllll");
        shouyexingxi.setVisibility(View.GONE);
        shouye.setVisibility(View.GONE);
        mChannelInfoAdapter.setShow(false);
        shouyebiaoti.setVisibility(View.VISIBLE);
        mCourseLayout_gone.setVisibility(View.GONE);

        mChannelInfo = channelInfo;

        mCourseChannelList.clear();
        if (lCourseChannelList != null) {
            Log.e("lllllllll2222333", "llllllllllll");
            for (ChannelInfo lChannelInfo : lCourseChannelList) {
                // 查看下一层分类并加入到分类列表中去
                if (lChannelInfo.getParent_ID() == channelInfo.getChannel_id()) {
                    mCourseChannelList.add(lChannelInfo);
                }
            }
        }

        Log.e("lllllllll222224444", "llllllllllll");

        mCourseLibraryBackBt.setVisibility(View.VISIBLE);
        mCourseLayout_gone.setVisibility(View.VISIBLE);  // 加载隐藏的tv的dom
        mTypename_tv_gone.setText(channelInfo.getChannel_name()); // 将未隐藏的textview中的文字替换为上一次的
        parentid.setText(channelInfo.getParent_ID() + "");// 获取上一层的parent_ID

        // mCourseChannelList is never null here, so only the size decides between a sub-channel
        // list and the course list.
        if (mCourseChannelList != null && mCourseChannelList.size() != 0) {
            hasSubChannels = true;
        } else {
            hasSubChannels = false;
            clickCourseChannelListView(channelInfo, position);
        }
        mChannelInfoAdapter.setShow(false); // 文件夹隐藏
    }


    /**
     * Loads the first page of a channel; the caller clears mCourseInfoList before starting it.
     */
    class GetCourseInfoListThread extends Thread {

        private String channelname;
        private int PageCount;
        private int Page;
        private Handler handler = new Handler();// 创建属于主线程的handler

        public GetCourseInfoListThread(String channelname, int PageCount,
                                       int Page) {

            this.channelname = channelname;
            this.PageCount = PageCount;
            this.Page = Page;
            // Written on the constructing thread before start, so a load-more triggered later
            // reuses this filter.
            courseChannelName = channelname;
            dialog.show();   //调用时启动dialog

        }

        @Override
        public void run() {

            // Runs on the worker thread with the stored user mail.
            final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(channelname, PageCount, Page, LightDBHelper.getUserMail(getActivity()), 0).connect();
            // A page shorter than PageCount is taken as the last one: asking for 20 and getting 13
            // sets nodata. A null or empty reply sets it as well.
            if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
                if (lCourseInfoList.size() < PageCount) {
                    nodata = true;
                }
            } else {
                nodata = true;
            }
            handler.post(new Runnable() {
                public void run() {
                    // isAdding is cleared on the UI thread, the same thread that sets it and reads
                    // it in onScroll. The rows reach the adapter's list here too.
                    isAdding = false;
                    // Appends rather than replaces; with the list cleared by the caller, this
                    // holds exactly page 1.
                    if (lCourseInfoList != null) {
                        mCourseInfoList.addAll(lCourseInfoList);
                    }
                    // The adapter is notified only when the list holds rows.
                    if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
                        mCourseAdapter.notifyDataSetChanged();
                    }
                    try {
                        Thread.sleep(500);
                        dialog.dismiss();  //取消调用

                    } catch (Exception e) {

                    }
                    return;

                }

            });
        }
    }


    //加载更多的课程信息
    class AddGetCourseInfoListThread extends Thread {

        private String channelname;
        private int PageCount;
        private int Page;
        private String Keyword;
        private Handler handler = new Handler();// 创建属于主线程的handler

        public AddGetCourseInfoListThread(String channelname, int PageCount,
                                          int Page, String Keyword) {
            this.channelname = channelname;
            this.PageCount = PageCount;
            this.Page = Page;
            this.Keyword = Keyword;
            // Set on the UI thread before start, so further onScroll callbacks skip loading until
            // the page is posted.
            isAdding = true;
        }

        @Override
        public void run() {
            // Uses the page number currentPage had after onScroll incremented it.
            final List<CourseInfo> lCourseInfoList = new GetCourseInfoList(channelname, PageCount, Page, LightDBHelper.getUserMail(getActivity()), 0).connect();
            if (lCourseInfoList != null && lCourseInfoList.size() > 0) {
                if (lCourseInfoList.size() < PageCount) {
                    nodata = true; ///< 网络返回数据的行数小于项目设置的行数，则不加载更多了
                }
            } else {
                nodata = true;
            }
            handler.post(new Runnable() {
                public void run() {
                    isAdding = false;
                    if (lCourseInfoList != null) {
                        mCourseInfoList.addAll(lCourseInfoList);
                    }
                    // A toast appears only when the whole list is still empty after this page.
                    if (mCourseInfoList != null && mCourseInfoList.size() > 0) {
                        mCourseAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(getActivity(), "暂无数据", Toast.LENGTH_LONG).show();
                    }

                }

            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initdata needs the activity's views, which exist by this callback.
        initdata();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //个人信息
    class GetProfileInfoThread extends Thread {
        private Profile profile = new Profile();
        private Handler handler = new Handler();// 创建属于主线程的handler

        public GetProfileInfoThread() {

        }

        @Override
        public void run() {
            // Sends the stored mail and password; the result may be null and is checked before
            // use.
            profile = new GetProfileInfo(LightDBHelper.getUserMail(getActivity()), LightDBHelper.getUserPassword(getActivity())).connect();
            handler.post(new Runnable() {
                public void run() {
                    if (profile != null) {
                        userName.setText("学员:" + profile.getUsername());
                        yxScores.setText("应修学分:" + profile.getNeedCredit());
                        System.out.println("heio=" + profile.getNeedCredit());
                        yhScores.setText("已获学分:" + profile.getTotalCredit());
                    }
                }

            });
        }
    }

    /**
     * 首页图片轮播线程
     *
     */
    class AnimThread extends Thread {
        private Handler handler = new Handler();

        public AnimThread() {
        }

        @Override
        public void run() {
            while (true) {
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Touches the pager only while the fragment has an activity that still
                        // holds a home fragment.
                        if (getActivity() != null && ((MainActivity) getActivity()).getmHomeFragment() != null) {
                            if (mViewPager.getCurrentItem() == articleInfoList.size() - 1) {
                                mViewPager.setCurrentItem(0);
                            } else {
                                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
                            }
                        }
                    }
                });

            }
        }
    }

    // 获取首页轮播图片ArticleInfoList
    class GetArticleInfoListThread extends Thread {

        private String channelname;
        private int PageCount;
        private int Page;
        private String userId;
        private Handler handler = new Handler();// 创建属于主线程的handler

        public GetArticleInfoListThread(int PageCount,
                                        int Page, String ChannelName, String userId) {

            this.channelname = ChannelName;
            this.PageCount = PageCount;
            this.Page = Page;
            this.userId = userId;
            loadingDialog.show();

        }

        @Override
        public void run() {
            // Runs on the worker with the page size, page, channel name and user mail given to the
            // constructor.
            final List<ArticleInfo> lArticleInfoList = new ShouyeLunbos(PageCount, Page, channelname, userId).connect();
            handler.post(new Runnable() {
                public void run() {
                    if (lArticleInfoList != null && lArticleInfoList.size() > 0) {
                        // Appends into the list backing mMyPagerAdapter, which is then notified.
                        articleInfoList.addAll(lArticleInfoList);
                    }
                    if (articleInfoList != null && articleInfoList.size() > 0) {
                        mMyPagerAdapter.notifyDataSetChanged();
                        // A new rotation thread is started each time this load leaves the list
                        // non-empty.
                        new AnimThread().start();

                        if (getActivity() != null && ((MainActivity) getActivity()).getmHomeFragment() != null) {
                        }
                    }
                    try {
                        Thread.sleep(500);
                        // loadingDialog is dismissed after a 500 ms sleep in the posted runnable;
                        // any exception is printed.
                        loadingDialog.dismiss();  //取消调用

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;

                }

            });
        }
    }
}
