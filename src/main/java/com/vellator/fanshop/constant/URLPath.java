package com.vellator.fanshop.constant;

/**
 * 定义一些请求url
 */
public class URLPath {
    // 游客登录-获得第一次传参数
    public final static String VISITOR = "v1/public/users/login/visitor";
    //获得主页新版部分信息
    public final static String HOME = "v1/public/home";
    //版本更新提示
    public final static String VERSION_NEW = "v1/public/version/new";
    //入口公告列表
    public final static String NOTICE_LIST = "v1/notice/list";
    //获得新手任务
    public final static String FIRST_HB = "v1/task/first/hb";
    //判断新手任务是否可以领取
    public final static String FIRST_HB_CHECK = "v1/task/first/hb/check";
    //获得热搜列表
    public final static String COUPON_SERACH_HOT = "v1/public/shop/coupon/serach/hot";
    //主页开宝箱
    public final static String HOME_OPEN_BOX = "v1/public/home/openBox";
    //主页返回时间差
    public final static String HOME_TIME_DIFF = "v1/public/home/timeDiff";
    // 获得个人页信息
    public final static String USERS_MR_DESC = "v1/users/mr/desc";
    //分享qq等tao口令
    public final static String PUBLIC_SHOP_SHARE = "v1/public/shop/share";
    // 分享领取红包
    public final static String AD_HB_SHARE = "v1/ad/hb/share";
    //确认签到领取红包
    public final static String HB_SIGN = "v1/ad/hb/sign";
    //签到页信息
    public final static String HB_SIGN_INDEX = "v1/ad/hb/sign/index";
    //获得专题列表
    public final static String SHOP_TYPE_LIST = "v1/public/shop/coupon/shopTypeList";
    //获取商品列表分页
    public final static String GOODS_LIST_URL = "v1/public/shop/coupon/activity/index/new";
    //获取大额券商品列表分页
    public final static String INDEX_BIG_TICKET = "v1/public/shop/coupon/activity/index/bigTicket";
    //搜索商品券
    public final static String COUPON_SERACH = "v1/public/shop/coupon/serach";
    //上传推荐商品券
    public final static String COUPON_RECOMMEND_UPLOAD = "v1/public/shop/coupon/recommend/upload";
    //商品点击获取淘口令，解析真实淘口令接口
    public final static String CLICK_NOQUAN = "v1/shop/click/noquan";
    //商品点击获取淘口令（网页）
    public final static String CLICK_NOQUAN_WEB = "v1/shop/click/noquan/web";
    // 足迹
    public final static String FOOT_NEW = "v1/shop/foot/list/new";
    // 足迹列表
    public final static String SHOP_FOOT_LIST = "v1/shop/foot/list";
    // 删除一天的足迹
    public final static String SHOP_FOOT_DELETE = "v1/shop/foot/delete";
    // 清空足迹
    public final static String FOOT_DELETE = "v1/shop/foot/delete";
    //首页领取早起打卡金额
    public static final String MORNING_ADD = "v1/user/morning/add";
    //首页领取早起打卡金额-签到
    public static final String MORNING_SIGN = "v1/user/morning/sign";
    //首页预加载早起打卡金额
    public static final String MORNING_INDEX_NEW = "v1/user/morning/index/new";
    //早起打卡刷新
    public static final String MORNING_INDEX_FLUSH = "v1/public/user/morning/index/flush";
    //早起打卡积分
    public static final String MORNING_SCORE = "v1/user/morning/score";
    //领取早起打卡红包
    public static final String MORNING_INDEX_HB = "v1/user/morning/index/hb";
    //签到宝箱
    public static final String HB_SIGN_BOX = "v1/ad/hb/sign/box";
    //分享二维码图片
    public static final String SHARE_QR_SRC = "v1/public/down/share/qr/src";
    //商品详情新接口
    public static final String SHOP_DESC2 = "v1/public/shop/desc/new";
    //商品详情
    public static final String SHOP_DESC = "v1/public/shop/desc";
    //获得推广中心下各列表数据信息
    public static final String AGENT_PROFIT = "v1/public/agent/profit";
    //活动分享规则
    public static final String AD_PRE = "v1/public/ad/pre";
    //活动列表
    public static final String AD_INDEX = "v1/public/ad/index";
    //首页获得容错开关
    public static final String SHOP_ERROR_AUTO = "v1/public/shop/error/auto";
    //商品容错率简易反馈接口
    public static final String SHOP_ERROR = "v1/public/shop/error";
    //代言人列表
    public static final String AGENT_LIST = "v1/public/agent/list";
    //活动提交
    public static final String AD_SUBMIT = "v1/public/ad/submit";
    //提交成为代言人申请接口
    public static final String AGENT_START = "v1/public/agent/start";
    //首页文字
    public static final String COUPON_INDEX = "v1/public/shop/coupon/index";
    //获得客服微信
    public static final String AGENT_KF = "v1/public/agent/kf";
    //获得获奖列表
    public static final String AD_AWARD_LIST = "v1/public/ad/award/list";
    //获得各个推荐类型
    public static final String RECOMMEND = "v1/public/shop/coupon/recommend";
    //升级游客为普通用户
    public static final String BIND_TEL = "v1/users/update/bind/tel";
    //新版首页
    public static final String NEW_HOME = "v1/public/shop/coupon/activity/index/newHome";
    //更新用户资料
    public static final String USERS_DATA_UPDATE = "v1/users/data/update";
    //更新头像
    public static final String UPDATE_HEADIMG = "v1/users/update/headImg";
    //找回密码
    public static final String USERS_BACK_PASSWORD = "v1/public/users/back/password";
    //更新代言人微信
    public static final String AGENT_UPDATE_WEIXIN = "v1/agent/update/weixin";
    //获得邀请二维码
    public static final String USER_INVITE_QR_URL = "v1/public/userInvite/qr/url";
    //获得邀请好友列表
    public static final String USER_INVITE_LIST = "v1/userInvite/list";
    //查询一段时间的排付金额
    public static final String ORDER_PAI_LIST = "v1/shop/order/pai/list";
    //排付奖励
    public static final String ORDER_PAI_AWARD = "v1/shop/order/pai/award";
    // 排过付
    public final static String ORDER_PAI_FIRST = "v1/shop/order/pai/first";
    //排付完成，并且领取奖励
    public final static String ORDER_PAI_FIRST_AWARD = "v1/shop/order/pai/first/award";
    // 推送商品列表
    public final static String SHOP_PUSH_LIST = "v1/public/shop/push/list";
    // 添加收藏
    public final static String SHOP_HOURS_ADD = "v1/shop/hours/add";
    // 删除收藏
    public final static String SHOP_HOURS_DELETE = "v1/shop/hours/delete";
    //批量删除
    public final static String BATCH_DELETE = "v1/shop/hours/batch/delete";
    // 获得收藏列表
    public final static String SHOP_HOURS_LIST = "v1/shop/hours/list";
    // 新的获得收藏列表
    public final static String SHOP_HOURS_LIST_NEW = "v1/shop/hours/newList";
    // 淘宝授权头像昵称
    public final static String HEADIMG_TAOBAO = "v1/users/update/headImg/taobao";
    // 手机号登录
    public final static String LOGIN_TEL = "v1/public/users/login/tel";
    // 手机号注册登录
    public final static String LOGIN_TEL_REG = "v1/public/users/login/tel/reg";
    //获取商品类型
    public final static String SHOP_TYPE_TK = "v1/public/shop/type/tk";
    //获得邀请红包专属二维码
    public final static String USERINVITE_QR_URL = "v1/public/userInvite/qr/url";
    //上传订单
    public final static String ORDER_UPLOAD = "v1/shop/order/upload";
    //绑定微信
    public static final String WEIXIN_BIND = "v1/weixin/bind";
    //商品分享
    public static final String SHOP_SHARE = "v1/shop/share";
    //京东搜索
    public static final String JD_SEARCH = "v1/public/jd/search";
    //商品文章列表
    public static final String SELL_GOODS = "v1/public/shop/article/list";
    //微信支付
    public static final String WX_H_PAY = "v1/public/wx/h/pay";
    //查询微信订单状态
    public final static String WX_H_QUERY = "v1/public/wx/h/query";
    //支付成功
    public final static String PAY_OK = "v1/shop/order/pay/ok";
    //获得秒杀活动上半场1，下半场2，不开放0
    public static final String FOURHOURSREWARD = "v1/public/task/day/fourHoursReward";
    //获得下场秒杀时间差
    public static final String GETREWARDTIMEDIFF = "v1/public/task/day/getRewardTimeDiff";
    //按标题搜索商品
    public static final String SHOP_SERACH_TITLE = "v1/public/shop/serach/title";
    //订单提现
    public static final String ORDER_WITHDRAWS = "v1/userOrder/withdraws";
    //提现待审核金额
    public static final String ORDER_WITHDRAWS_WAIT_POINT = "v1/userOrder/withdraws/wait/point";
    //查询提现列表
    public static final String ORDER_LIST_WITH_DRAWS = "v1/userOrder/list_withdraws";

    //获取登陆验证码
    public static final String SMS_GET_CODE = "v1/public/user/sms/getCode";
    //绑定openid
    public static final String BIND_OPENID = "v1/users/bind/openid";
    //按来源查询订单列表
    public static final String ORDER_LIST_REFERER = "v1/shop/order/list/referer";
    //用户留言反馈
    public static final String USER_FEED_ADD = "v1/public/user/feed/add";
    //获得九宫格列表
    public static final String NINE_INDEX = "v1/public/shop/coupon/nine/index";
    //获得淘宝，京东，天猫推荐的搜索词
    public static final String SERACH_TYPE_LIST = "v1/public/shop/serach/type/list";
    //刷新用户信息
    public static final String USERS_REFRESH = "v1/users/refresh";
    //订单列表
    public static final String ORDER_LIST_NEW = "v1/shop/order/list/new";
    //签到状态等首次加载数据
    public static final String TASK_CURRENT = "v1/task/current";
    //我的任务积分
    public static final String TASK_POINT_MY = "v1/task/point/my";
}
