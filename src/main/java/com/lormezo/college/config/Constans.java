/*
 * Collects the app's fixed strings in one place. These are the stored-value keys, the server base
 * and file-server addresses, the share page addresses, the WeChat app id and the request paths
 * grouped by feature. Every member is a public static final String, so the compiler inlines each
 * value where it is used.
 */
package com.lormezo.college.config;

public class Constans {

    /**
     * RegistrationID and FACE_SHARED are key names whose values equal their own names.
     */
    public static final String RegistrationID = "RegistrationID";
    public static final String FACE_SHARED = "FACE_SHARED";

    /**
     * HOST ends with a slash, and the request paths below start without one, so placing a path
     * after the host gives exactly one separator.
     */
    public static final String HOST = "https://app.example/studyBoat/";

    //资料文件存放路径
    public static final String URL_DOWNLOAD_IMG = "http://203.0.113.10:80/fileserver/file/download/";
    //课程封面
    public static final String COURSE_IMG_SHARED = "FACE_SHARED";
    public static final String WXAPP_ID = "YOUR_WX_APP_ID";
    public static final String SHARE_COURSE = "https://app.example/studyBoat/sharehtml/class.html";
    public static final String SHARE_TEACHER = "https://app.example/studyBoat/sharehtml/teacher.html";


    /**
     * SDF_APP_PATH and SDF_USER_PATH name two separate stores: one for app-wide values such as the
     * first-run flag and density, and one for the user values that follow.
     */
    public static final String SDF_APP_PATH = "APP";
    public static final String SDF_USER_PATH = "User";
    public static final String SDF_APP_ISFIRST = "isfirst";
    //密度
    public static final String SDF_DENSITY = "density";
    //字符串 用户的id
    public static final String SDF_USER_USERID = "userid";
    /**
     * SDF_USER_NOM has the value "no", which differs from its name.
     */
    public static final String SDF_USER_NOM = "no";
    //字符串    用户基本信息
    public static final String SDF_USER_TOKEN = "apptoken";
    public static final String SDF_USER_NICKNAME = "nickname";
    public static final String SDF_USER_FACE = "face";
    public static final String SDF_USER_USERNAME = "username";
    public static final String SDF_USER_LOGINNAME = "loginname";
    /**
     * SDF_USER_LOGINPWD names the entry for the login password, next to the login name entry.
     */
    public static final String SDF_USER_LOGINPWD = "loginpwd";
    public static final String SDF_USER_SEX = "sex";
    public static final String SDF_USER_PHONE = "phone";
    public static final String SDF_USER_PLATFORM = "platform";
    public static final String SDF_USER_JOB = "job";
    public static final String SDF_USER_USERTYPE = "usertype";
    public static final String SDF_USER_STATUS = "status";
    public static final String SDF_USER_SERVERSTATUS = "server";
    //地区
    public static final String SDF_USER_PROVINCE = "province";
    public static final String SDF_USER_CITY = "city";
    public static final String SDF_USER_ADDRESS = "address";
    public static final String SDF_USER_ACOUNT = "acount";
    public static final String SDF_USER_BIRTHDAY = "birthday";
    public static final String SDF_USER_VIP = "vip";
    public static final String SDF_USER_COLLECT = "collect";
    public static final String SDF_USER_MSGPUSH = "msgpush";
    public static final String SDF_USER_INTERSTATUS = "interstatus";
    /**
     * SDF_USER_VER is stored under the key "versioncode".
     */
    public static final String SDF_USER_VER = "versioncode";
    public static final String SDF_USER_OPENID = "openid";
    public static final String SDF_USER_ISBUY = "isbuy";
    /**
     * Latitude and longitude are kept under two separate keys, "lat" and "lon".
     */
    public static final String SDF_USER_LAT = "lat";
    public static final String SDF_USER_LON = "lon";
    public static final String SDF_USER_BGIMG = "bgimg";


    /**
     * Each request path has the form area/action, and the constant's name joins the two, for
     * example "message" plus "queryMessageList".
     */
    public static final String messagequeryMessageList = "message/queryMessageList";
    public static final String messagequeryMessageNumber = "message/queryMessageNumber";

    public static final String commsendCaptcha = "comm/sendCaptcha";

    /**
     * 用户相关
     */

    // 登录
    public static final String userlogin = "user/login";
    // 第三方登录时上传第三方平台信息
    public static final String userthridLogin = "user/thridLogin";
    //登录时更新时间
    public static final String userupdateLastLoginTime = "user/updateLastLoginTime";
    //查询账户余额
    public static final String userqueryUserBalance = "user/queryUserBalance";
    //查询消费记录
    public static final String userqueryConsume = "user/queryConsume";
    //修改用户个人信息
    public static final String usereditUserInfo = "user/editUserInfo";
    //公告
    public static final String announcefindann = "announce/findann";
    /**
     * These two user paths are the only ones in the user area with no comment, and both work on
     * the app user by id.
     */
    public static final String usergetAppuserById = "user/getAppuserById";
    public static final String usermodifyAppuserById = "user/modifyAppuserById";
    /**
     * The proposal paths cover adding a proposal and fetching the help content; they are grouped
     * under the user area.
     */
    public static final String proposaladdProposal = "proposal/addProposal";
    public static final String proposalselectHelpCore = "proposal/selectHelpCore";


    /**
     * 课程
     */
    //查询所有课程
    public static final String curriulumqueryCurriulumAll = "curriulum/queryCurriulumAll";
    //查询课程介绍
    public static final String curriulumintroduce = "curriulum/introduce";
    //查询评论
    public static final String curriulumcomment = "curriulum/comment";
    //查询课程目录
    public static final String curriulumcatalogue = "curriulum/catalogue";
    public static final String curriulumsearchCurriulum = "curriulum/searchCurriulum";
    //评论
    public static final String curriulumpublish = "comment/publish";

    /**
     * 教师
     */
    public static final String teacherqueryTeacherAll = "teacher/queryTeacherAll";
    public static final String teacherqueryTeacherInfoByUid = "teacher/queryTeacherInfoByUid";
    /**
     * teachersearchTeache maps to the path ending in "searchTeacher".
     */
    public static final String teachersearchTeache = "teacher/searchTeacher";

    /**
     * 轮播图
     */
    public static final String advertfindadv = "advert/findadv";


    /**
     * 购买课程
     */
    public static final String buyClassaddOrder = "buyClass/addOrder";
    //查询已买的课
    public static final String buyClassqueryBuyClass = "buyClass/queryBuyClass";
    //查询订单
    public static final String buyClassqueryOrder = "buyClass/queryOrder";

    /**
     * 订阅
     */
    public static final String subscribeaddSubscribe = "subscribe/addSubscribe";
    public static final String subscribequerySubscribe = "subscribe/querySubscribe";
    public static final String subscriberemoveSubscribe = "subscribe/removeSubscribe";

    /**
     * 收藏
     */
    public static final String collectaddCollect = "collect/addCollect";
    public static final String collectqueryCollect = "collect/queryCollect";
    public static final String collectremoveCollect = "collect/removeCollect";

    /**
     * 微信
     */
    public static final String wxapp = "wx/app";
    public static final String wxquery = "wx/query";

    /**
     * 支付宝
     */
    public static final String aliapp = "ali/app";
    public static final String aliquery = "ali/query";

    /**
     * 观看记录
     */
    public static final String watchaddWatchRecord = "watch/addWatchRecord";
    //查询观看时间
    public static final String watchqueryWatchLength = "watch/queryWatchLength";
    /**
     * The version update query sits in the watch area, next to the watch record paths.
     */
    public static final String watchqueryVersionUpdate = "watch/queryVersionUpdate";

}
