/*
 * Holds the server endpoint addresses the app calls, each one built as a String by putting
 * HttpUtil.Host in front of a relative path. Each address comes right after an int field
 * API_CODE_n whose value is n, and the codes run from 1 to 108 in the order they are declared.
 * Most paths end in "?", so callers add their query parameters straight after the prefix. All
 * fields are public, static and not final, so any code can reassign them at runtime.
 */
package com.bribetia.wwwdr.util;

import com.bribetia.weixiaowang.common.HttpUtil;

/**
 * Only static fields and no methods. Each string concatenation reads HttpUtil.Host once, when this
 * class is initialized, so a later change to HttpUtil.Host does not reach strings that have
 * already been built.
 */
public class API {

	/**
	 * No number field comes before this address and it has no trailing "?", so a query added to it
	 * needs its own "?" first.
	 */
	public static String CHECK_APP_UPDATE = HttpUtil.Host
			+ "api/init/check_app_update";

	/**
	 * The codes are static but not final, so they are not constant expressions and cannot be used
	 * as case labels in a switch; compare them with == or if/else instead. The code stands just
	 * before the address it goes with; for example, API_CODE_1 is 1 and goes with
	 * SEND_VERIFY_CODE.
	 */
	public static int API_CODE_1 = 1;
	// 获取验证码
	public static String SEND_VERIFY_CODE = HttpUtil.Host
			+ "api/user/send_verify_code?";

	public static int API_CODE_2 = 2;
	// 验证注册验证码。
	public static String VALIDATE_VERIFY_CODE = HttpUtil.Host
			+ "api/user/validate_verify_code?";

	public static int API_CODE_3 = 3;
	// 用户注册API
	public static String REGISTER = HttpUtil.Host + "api/user/register?";

	public static int API_CODE_4 = 4;
	// 忘记密码API
	public static String GET_PASS = HttpUtil.Host + "api/user/get_pass?";

	public static int API_CODE_5 = 5;
	// 更新密码API
	public static String UPDATE_PASS = HttpUtil.Host + "api/user/update_pass?";

	/**
	 * With the trailing "?", adding a query such as "key=value" gives Host +
	 * "api/user/login?key=value"; adding a second parameter needs "&" between the two.
	 */
	public static int API_CODE_6 = 6;
	// 用户登录API
	public static String LOGIN = HttpUtil.Host + "api/user/login?";

	public static int API_CODE_7 = 7;
	// 获取用户详情API
	public static String USER_SHOW = HttpUtil.Host + "api/user/show?";

	public static int API_CODE_8 = 8;
	// 上传用户头像API
	public static String UPLOAD_AVATAR = HttpUtil.Host
			+ "api/user/upload_avatar?";

	public static int API_CODE_9 = 9;
	// 更新用户信息API
	public static String USER_UPDATE = HttpUtil.Host + "api/user/update?";

	public static int API_CODE_10 = 10;
	// 获取用户数量API
	public static String USER_QUANTITY = HttpUtil.Host + "api/user/quantity?";

	/**
	 * The path below ends without "?", unlike most entries here, so it is the bare path; anything
	 * sent as a query must bring its own "?".
	 */
	public static int API_CODE_11 = 11;
	// 意见反馈保存API
	public static String FEED_BACK_SAVE = HttpUtil.Host + "api/feed_back/save";

	public static int API_CODE_12 = 12;
	// 获取未读消息、订单数量数量API
	public static String MSG_QUANTITY = HttpUtil.Host + "api/msg/quantity?";

	/**
	 * TO_SELF_LIST below and MSG_TO_SELF_LIST (code 68) build the same string, and so do READ_BACK
	 * (code 14) and MSG_READ_BACK (code 69). The pairs share a URL but have different codes.
	 */
	public static int API_CODE_13 = 13;
	// 个人消息列表API
	public static String TO_SELF_LIST = HttpUtil.Host + "api/msg/to_self_list?";

	public static int API_CODE_14 = 14;
	// 消息阅读标识API
	public static String READ_BACK = HttpUtil.Host + "api/msg/read_back?";

	public static int API_CODE_15 = 15;
	// 收藏列表
	public static String FAV_LIST = HttpUtil.Host + "api/fav/list?";

	public static int API_CODE_16 = 16;
	// 收藏保存
	public static String FAV_SAVE = HttpUtil.Host + "api/fav/save?";

	public static int API_CODE_17 = 17;
	// 收藏删除
	public static String FAV_DEL = HttpUtil.Host + "api/fav/del?";

	public static int API_CODE_18 = 18;
	// 获取用户购物车列表
	public static String SHOP_CART_LIST = HttpUtil.Host + "api/shop_cart/list?";

	public static int API_CODE_19 = 19;
	// 添加/更新购物车
	public static String SHOP_CART_SAVE = HttpUtil.Host + "api/shop_cart/save?";

	public static int API_CODE_20 = 20;
	// 更新购物车商品
	public static String SHOP_CART_UPDATE = HttpUtil.Host
			+ "api/shop_cart/update?";

	public static int API_CODE_21 = 21;
	// 删除已选商品
	public static String SHOP_CART_DEL = HttpUtil.Host + "api/shop_cart/del?";

	public static int API_CODE_22 = 22;
	// 订单-- 用户交易列表API
	public static String TRADE_LIST = HttpUtil.Host + "api/trade/list?";

	public static int API_CODE_23 = 23;
	// 交易明细列表API
	public static String DETAIL_HIST_LIST = HttpUtil.Host
			+ "api/trade/detail_hist_list?";

	public static int API_CODE_24 = 24;
	// 订单-- 交易信息明细API
	public static String TRADE_SHOW = HttpUtil.Host + "api/trade/show?";

	public static int API_CODE_25 = 25;
	// 订单-- 删除交易API
	public static String TRADE_DEL = HttpUtil.Host + "api/trade/del?";

	public static int API_CODE_26 = 26;
	// 订单-- 申请退款API
	public static String TRADE_APPLY_REFUND = HttpUtil.Host
			+ "api/trade/apply_refund?";

	public static int API_CODE_27 = 27;
	// 订单-- 确认交易API
	public static String TRADE_CONFIRM = HttpUtil.Host + "api/trade/confirm?";

	/**
	 * No trailing "?" here, while the WeChat status address just after it does end in "?"; add a
	 * query to the two in different ways.
	 */
	public static int API_CODE_28 = 28;
	// 查询支付宝交易状态API
	public static String ALIPAY_NOTIFY_STATUS = HttpUtil.Host
			+ "api/alipay/notify_status";

	public static int API_CODE_29 = 29;
	// 查询微信交易状态API
	public static String WXPAY_NOTIFY_STATUS = HttpUtil.Host
			+ "api/wxpay/notify_status?";

	public static int API_CODE_30 = 30;
	// 订单-- 买家确认收货API
	public static String CONFIRM_REC = HttpUtil.Host
			+ "api/trade/confirm_rec?";

	public static int API_CODE_31 = 31;
	// 订单-- 保存评论API
	public static String TRADE_COMMENT_SAVE = HttpUtil.Host
			+ "api/trade_comment/save?";

	public static int API_CODE_32 = 32;
	// 订单-- 评论列表查询API
	public static String TRADE_COMMENT_LIST = HttpUtil.Host
			+ "api/trade_comment/list?";

	public static int API_CODE_33 = 33;
	// 获取宝贝列表信息API
	public static String CHILD_LIST = HttpUtil.Host + "api/child/list?";

	public static int API_CODE_34 = 34;
	// 创建更新一个宝贝API
	public static String CHILD_UPDATE = HttpUtil.Host + "api/child/update?";

	public static int API_CODE_35 = 35;
	// 删除一个宝贝API
	public static String CHILD_DEL = HttpUtil.Host + "api/child/del?";

	public static int API_CODE_36 = 36;
	// 获取地址列表API
	public static String ADDRESS_LIST = HttpUtil.Host + "api/address/list?";

	public static int API_CODE_37 = 37;
	// 更新收货地址API
	public static String ADDRESS_UPDATE = HttpUtil.Host + "api/address/update?";

	public static int API_CODE_38 = 38;
	// 删除收货地址API
	public static String ADDRESS_DEL = HttpUtil.Host + "api/address/del?";

	/**
	 * BOOK_LIST_FINSH and BOOK_LIST (code 89) point to the same path "api/book/list". This one has
	 * no "?" and the later one does, so the two strings are not equal.
	 */
	public static int API_CODE_39 = 39;
	// 请求绘本列表数据
	public static String BOOK_LIST_FINSH = HttpUtil.Host + "api/book/list";

	public static int API_CODE_40 = 40;
	// 请求绘本详情数据
	public static String BOOK_SHOW = HttpUtil.Host + "api/book/show?";

	public static int API_CODE_41 = 41;
	// 请求期刊列表数据
	public static String MAGAZINE_LIST = HttpUtil.Host + "api/magazine/list?";

	public static int API_CODE_42 = 42;
	// 请求期刊详情数据
	public static String MAGAZINE_SHOW = HttpUtil.Host + "api/magazine/show?";

	public static int API_CODE_43 = 43;
	// 通用图片上传API
	public static String RES_UPLOAD_IMG = HttpUtil.Host + "api/res/upload_img?";

	public static int API_CODE_44 = 44;
	// 获取省市区县基础数据
	public static String RES_GET_LOWER_AREA_SELECT = HttpUtil.Host
			+ "api/res/get_lower_area_select?";

	public static int API_CODE_45 = 45;
	// 获取省市区县及学校数量数据
	public static String RES_GET_LOWER_AREA_SCHOOL_COUNT_SELECT = HttpUtil.Host
			+ "api/res/get_lower_area_school_count_select?";

	public static int API_CODE_46 = 46;
	// 获取学校数据API
	public static String RES_GET_SCHOOL = HttpUtil.Host + "api/res/get_school?";

	public static int API_CODE_47 = 47;
	// 获取学段年级API
	public static String RES_GET_GRADE = HttpUtil.Host + "api/res/get_grade?";

	public static int API_CODE_48 = 48;
	// 给定grade_id,获取班级列表API
	public static String RES_GET_CLASS = HttpUtil.Host + "api/res/get_class?";

	public static int API_CODE_49 = 49;
	// 交易年级字段获取
	public static String RES_GET_TRADE_GRADE = HttpUtil.Host + "api/res/get_trade_grade?";

	public static int API_CODE_50 = 50;
	// 交易班级字段获取
	public static String RES_GET_TRADE_CLASS = HttpUtil.Host + "api/res/get_trade_class?";

	public static int API_CODE_51 = 51;
	// 获取帮助与反馈列表API
	public static String RES_GET_HELP = HttpUtil.Host + "api/res/get_help?";

	/**
	 * This string already holds a query part with a type parameter followed by descriptive text.
	 * It is not a bare prefix like the entries ending in "?", so anything appended to it lands
	 * inside that existing query.
	 */
	public static int API_CODE_52 = 52;
	// 根据type类型获取对应的数据
	public static String RES_GET_ENUM = HttpUtil.Host + "api/res/get_enum?type=[杂志年龄段： item_age 杂志类型：item_type 图书年龄段：item_age_book 图书类型：item_type_book]";

	public static int API_CODE_53 = 53;
	// 获取应用配置
	public static String RES_APP_CONFIG = HttpUtil.Host
			+ "api/res/app_config?";
	/**
	 * No blank line separates this code from the address above it, but it still goes with the
	 * address that follows, SCORE_CAN_SIGN.
	 */
	public static int API_CODE_54 = 54;
	// 判断是否可以签到API
	public static String SCORE_CAN_SIGN = HttpUtil.Host + "api/score/can_sign?";

	public static int API_CODE_55 = 55;
	// 用户签到API
	public static String SCORE_SIGN_IN = HttpUtil.Host + "api/score/sign_in?";

	public static int API_CODE_56 = 56;
	// 获取积分历史API
	public static String SCORE_HIST_LIST = HttpUtil.Host
			+ "api/score/hist_list?";

	public static int API_CODE_57 = 57;
	// 用户分享成功后回调API
	public static String SCORE_SHARE_BACK = HttpUtil.Host
			+ "api/score/share_back?";

	public static int API_CODE_58 = 58;
	// 获取成长树API
	public static String TREE_LIST = HttpUtil.Host + "api/tree/list?";

	public static int API_CODE_59 = 59;
	// 保存成长树API
	public static String TREE_SAVE = HttpUtil.Host + "api/tree/save?";

	public static int API_CODE_60 = 60;
	// 获取积分列表API
	public static String SCORE_ITEM_LIST = HttpUtil.Host
			+ "api/score/item_list?";

	public static int API_CODE_61 = 61;
	// 绘本列表API
	public static String BABY_BOOK_LIST = HttpUtil.Host
			+ "api/baby_book/list?";

	public static int API_CODE_62 = 62;
	// 绘本详情API
	public static String BABY_BOOK_SHOW = HttpUtil.Host
			+ "api/baby_book/show?";

	public static int API_CODE_63 = 63;
	// 绘本系列列表API
	public static String BABY_SERIES_LIST = HttpUtil.Host
			+ "api/baby_series/list?";

	public static int API_CODE_64 = 64;
	// 绘本系列详情API
	public static String baby_series_show = HttpUtil.Host
			+ "api/baby_series/show?";

	public static int API_CODE_65 = 65;
	// 宝贝信息添加 api/baby/save_new
	public static String BABY_SAVE_NEW = HttpUtil.Host + "api/baby/save_new?";

	/**
	 * BABY_DEL_NEW below and DEL_NEW (code 98) both build Host + "api/baby/del_new?", each with
	 * its own code.
	 */
	public static int API_CODE_66 = 66;
	// 删除宝贝信息 api/baby/del_new
	public static String BABY_DEL_NEW = HttpUtil.Host + "api/baby/del_new?";

	public static int API_CODE_67 = 67;
	// 添加心理测评接口 api/baby/save_mentality
	public static String BABY_SAVE_MENTALITY = HttpUtil.Host
			+ "api/baby/save_mentality?";

	public static int API_CODE_68 = 68;
	// 消息列表 api/msg/to_self_list
	public static String MSG_TO_SELF_LIST = HttpUtil.Host
			+ "api/msg/to_self_list?";

	public static int API_CODE_69 = 69;
	// 消息标注阅读标识
	public static String MSG_READ_BACK = HttpUtil.Host
			+ "api/msg/read_back?";

	public static int API_CODE_70 = 70;
	// 成长记录列表
	public static String BABY_EVENT_LIST = HttpUtil.Host
			+ "api/baby_event/list?";

	public static int API_CODE_71 = 71;
	// 成长记录详情
	public static String BABY_EVENT_SHOW = HttpUtil.Host
			+ "api/baby_event/show?";

	public static int API_CODE_72 = 72;
	// 广告列表
	public static String RES_ADVERT = HttpUtil.Host
			+ "api/res/advert?";

	public static int API_CODE_73 = 73;
	// 圈子列表
	public static String EVENT_LIST = HttpUtil.Host
			+ "api/event/list?";

	public static int API_CODE_74 = 74;
	// 圈子个人动态
	public static String EVENT_SELF_LIST = HttpUtil.Host
			+ "api/event/self_list?";

	public static int API_CODE_75 = 75;
	// 圈子详情
	public static String EVENT_SHOW = HttpUtil.Host
			+ "api/event/show?";

	public static int API_CODE_76 = 76;
	// 圈子评论保存
	public static String EVENT_COMMENT_SAVE = HttpUtil.Host
			+ "api/event/comment_save?";

	public static int API_CODE_77 = 77;
	// 圈子点赞 api/event/zan_save?
	public static String EVENT_ZAN_SAVE = HttpUtil.Host
			+ "api/event/zan_save?";

	public static int API_CODE_78 = 78;
	// 圈子积分兑换 api/event/create_trade?
	public static String EVENT_CREATE_TRADE = HttpUtil.Host
			+ "api/event/create_trade?";

	public static int API_CODE_79 = 79;
	//微课 年级、科目、类型id 数据
	public static String RES_GET_WEI_COURSE_TYPE = HttpUtil.Host + "api/res/get_wei_course_type?";

	/**
	 * The wei_course entries from here to code 86 already end with a query that names parameters
	 * and fills in sample or descriptive values. Appending to them as done for "?"-terminated
	 * prefixes adds onto that existing query.
	 */
	public static int API_CODE_80 = 80;
	//微课列表
	public static String WEI_COURSE_LIST = HttpUtil.Host + "api/wei_course/list?type_id=?";

	/**
	 * The path already holds "?id=?&_uid=?", so this whole string is not a plain prefix for new
	 * parameters.
	 */
	public static int API_CODE_81 = 81;
	//微课详情
	public static String WEI_COURSE_SHOW = HttpUtil.Host + "api/wei_course/show?id=?&_uid=?";

	/**
	 * This string already spells out every parameter name, including img1 through img9 and
	 * no_pic_flag, with values filled in.
	 */
	public static int API_CODE_82 = 82;
	//提问
	public static String WEI_COURSE_QUESTIONS_SAVE = HttpUtil.Host + "api/wei_course/question_save?_uid=496&type_id=年级科目的关系id&content=neirong&img1=&img2=&img3=&img4=&img5=&img6=&img7=&img8=&img9=&no_pic_flag=1[表示无图片]";

	/**
	 * Its query part names _uid, reply_status, grade_id, subject_id and type_id, and puts notes in
	 * place of the values.
	 */
	public static int API_CODE_83 = 83;
	//提问列表
	public static String WEI_COURSE_QUESTION_LIST = HttpUtil.Host + "api/wei_course/question_list?_uid=?&reply_status=0：未回答 1：已回答，2：已采纳 &grade_id=年级 &subject_id=科目id&type_id=年级科目关系id";

	/**
	 * Its query part names course_id, id and _uid, with notes in place of the values.
	 */
	public static int API_CODE_84 = 84;
	//回答列表
	public static String WEI_COURSE_QUESTION_REPLY_LIST = HttpUtil.Host + "api/wei_course/question_reply_list?course_id=课堂id&id=提问id&_uid=?";

	/**
	 * The query here is complete, with fixed values for every named parameter.
	 */
	public static int API_CODE_85 = 85;
	//回答问题
	public static String WEI_COURSE_QUESTION_REPLY_SAVE = HttpUtil.Host + "api/wei_course/question_reply_save?_uid=496&course_id=1&question_id=9&content=neirong3";

	/**
	 * Like code 85, it carries _uid, course_id and question_id values, and adds reply_id with a
	 * note as its value.
	 */
	public static int API_CODE_86 = 86;
	//采纳回答
	public static String WEI_COURSE_QUESTION_REPLY_ADOPT = HttpUtil.Host + "api/wei_course/question_reply_adopt?_uid=496&course_id=1&question_id=9&reply_id=回复id";

	/**
	 * Back to the usual form: a bare path ending in "?", ready to have parameters appended.
	 */
	public static int API_CODE_87 = 87;
	//资源评论
	public static String WEI_COURSE_COMMENT_SAVE = HttpUtil.Host + "api/wei_course/comment_save?";

	public static int API_CODE_88 = 88;
	//圈子评论列表
	public static String EVENT_COMMENT_LIST = HttpUtil.Host
			+ "api/event/comment_list?";

	/**
	 * Same path as BOOK_LIST_FINSH (code 39), but with the trailing "?" that lets a query follow
	 * straight away.
	 */
	public static int API_CODE_89 = 89;
	// 列出已购买的资源
	public static String BOOK_LIST = HttpUtil.Host + "api/book/list?";
	
	/**
	 * Codes 90 to 92 are the three item_type lookups; their paths use camelCase names such as
	 * itemTypeList, not the underscore style used elsewhere.
	 */
	public static int API_CODE_90 = 90;
	// 推送消息跳转--大分类
	public static String ITEM_TYPE_ITEMTYPELIST = HttpUtil.Host + "api/item_type/itemTypeList?";
	
	public static int API_CODE_91 = 91;
	// 推送消息跳转--小分类
	public static String ITEM_TYPE_DETAILTYPELIST = HttpUtil.Host + "api/item_type/detailTypeList?";

	public static int API_CODE_92 = 92;
	// 推送消息跳转--年龄段
	public static String ITEM_TYPE_ITEMAGELIST = HttpUtil.Host + "api/item_type/itemAgeList?";

	public static int API_CODE_93 = 93;
	// 推荐（表示来自首页--绘本商城→推荐）
	public static String BOOK_HOMEPAGE = HttpUtil.Host + "api/book/homePage?";
	
	public static int API_CODE_94 = 94;
	// 热销榜（表示来自首页--绘本商城→热销榜）
	public static String BOOK_HOTSEARCH = HttpUtil.Host + "api/book/hotSearch?";
	
	public static int API_CODE_95 = 95;
	// 热门旅行/时尚(表示来自首页--绘本商城→列表页面)
	public static String BOOK_HOMEPAGEMORE = HttpUtil.Host + "api/book/homePageMore?";
	
	public static int API_CODE_96 = 96;
	// 绘本点电子档，跳电子档url 立即购买api
	public static String TRADE_BUY = HttpUtil.Host + "api/trade/buy?";

	public static int API_CODE_97 = 97;
	// 绘本发布  （补充绘本）
	public static String BABY_PUBLISH = HttpUtil.Host + "api/baby/baby_publish?";

	public static int API_CODE_98 = 98;
	// 绘本删除
	public static String DEL_NEW = HttpUtil.Host + "api/baby/del_new?";

	public static int API_CODE_99 = 99;
	// 点赞
	public static String BABY_ZAN = HttpUtil.Host + "api/baby/zan?";

	public static int API_CODE_100 = 100;
	// 举报
	public static String REPORT = HttpUtil.Host + "api/report/report?";

	public static int API_CODE_101 = 101;
	// 绘本评论列表
	public static String COMMENT_LIST = HttpUtil.Host + "api/baby/comment_list?";

	public static int API_CODE_102 = 102;
	// 绘本评论保存
	public static String COMMENT_SAVE = HttpUtil.Host + "api/baby/comment_save?";

	public static int API_CODE_103 = 103;
	// 上传宝贝图片
	public static String CHILD_UPLOAD_AVATAR = HttpUtil.Host + "api/child/upload_avatar?";
	
	public static int API_CODE_104 = 104;
	// 删除圈子动态
	public static String EVENT_DEL_SELF = HttpUtil.Host + "api/event/del_self?";
	
	public static int API_CODE_105 = 105;
	// 直接购买api
	public static String TRADE_DIRECT_BUY = HttpUtil.Host + "api/trade/direct_buy?";
	
	public static int API_CODE_106 = 106;
	// 直接进入电子档的
	public static String TRADE_ENTER = HttpUtil.Host + "api/trade/enter?";
	
	/**
	 * This is the only path here under "m/" and not "api/", and it ends in "/", so what follows is
	 * appended as a further path segment, not as a query.
	 */
	public static int API_CODE_107 = 107;
	// 圈子块子的跳转
	public static String EVENT_SHOWM = HttpUtil.Host + "m/event/showM/";
	
	/**
	 * The last code, 108, has no address declared after it.
	 */
	public static int API_CODE_108 = 108;

}
