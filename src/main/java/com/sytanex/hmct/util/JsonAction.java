/*
 * Maps integer request ids to full API URLs: each id is a constant, and getURL switches on it to
 * append an endpoint path to Constants.GRAPH_URI, adding the caller's param at the end for
 * endpoints that address one record. Net calls getURL for every request it builds, so the HTTP
 * method chosen there is all that separates ids sharing a path. Ids 0 to 47 plus 99 and 100 are
 * the only ones with a case; any other value yields an empty string.
 */
package com.sytanex.hmct.util;

public class JsonAction {
	/**
	 * Declared first but numbered between ACTION_GET_CUSTOMER and ACTION_GET_EVA_COMMODITY; every
	 * id must stay unique because getURL uses them as case labels, and a duplicate would not
	 * compile.
	 */
	public final static int ACTION_GET_QUALIFICATION = 32;
	// 登陆
	public final static int ACTION_LOGIN = 0;
	// 首页
	public final static int ACTION_MAIN_AD = 1;
	// 获取商品列表
	public final static int ACTION_GOODS_LIST = 2;

	/**
	 * Shares its URL with ACTION_UPDATE_CAR, so the two differ only by HTTP method.
	 */
	public final static int ACTION_GET_CAR = 3;

	public final static int ACTION_UPDATE_CAR = 4;

	public final static int ACTION_ADD_CAR = 5;
	// 获取地址列表
	public final static int ACTION_LIST_ADDRESS = 6;
	// 删除地址
	public final static int ACTION_DELETE_ADDRESS = 7;
	// 添加地址
	public final static int ACTION_CREATE_ADDRESS = 8;
	// 修改地址
	public final static int ACTION_UPDATE_ADDRESS = 9;
	// 获取区域列表
	public final static int ACTION_LIST_PROVINCE = 10;
	// 设置默认地址
	public final static int ACTION_USE_ADDRESS = 11;
	// 判断是否首单
	public final static int ACTION_IS_FIRST = 12;
	// 创建订单
	public final static int ACTION_CREATE_ORDER = 13;
	// 获取订单列表
	public final static int ACTION_GET_ORDER = 14;
	// 微信付款
	public final static int ACTION_WXPAY_ORDER = 15;
	// 支付宝
	public final static int ACTION_ALIPAY_ORDER = 16;
	// 支付宝校验
	public static final int ACTION_CHECK_ORDER = 17;
	// 获取订单类型数量
	public final static int ACTION_ORDER_COUNT = 18;
	// 获取订单详情
	public final static int ACTION_ORDER_TYPE = 19;
	// 取消订单
	public final static int ACTION_CLOSE_ORDER = 20;
	// 确认收货
	public final static int ACTION_FINISH_ORDER = 21;
	// 获取物流
	public static final int ACTION_GET_EXPRESS = 22;
	// 退款
	public static final int ACTION_BACKCASH_ORDER = 23;
	// 评论
	public static final int ACTION_PUT_EVALUATE = 24;
	// 消息列表
	public final static int ACTION_GET_MESSAGES = 25;
	// 删除信息
	public final static int ACTION_DELETE_MESSAGE = 26;
	// 删除信息
	public final static int ACTION_DELETE_MESSAGES = 27;
	// 公告列表
	public final static int ACTION_GET_NOTICES = 28;
	// 获取昨日奖金
	public final static int ACTION_GET_YESMONEY = 29;
	// 获取会员信息
	public final static int ACTION_GET_USERINFO = 30;
	// 获取会员昵称
	public final static int ACTION_GET_CUSTOMER = 31;
	// 获取评论
	public final static int ACTION_GET_EVA_COMMODITY = 33;
	// 推广来源列表
	public final static int ACTION_GET_SOURCES = 34;
	// 获取海报列表
	public final static int ACTION_GET_POSTERS = 35;
	// 获取单人业绩
	public final static int ACTION_GET_YEJI = 36;
	// 获取团队业绩
	public final static int ACTION_GET_YEJIS = 37;
	// 更新用户昵称
	public final static int ACTION_UPDATE_NICKNAME = 38;
	// 更新用户真实姓名
	public final static int ACTION_UPDATE_TRUENAME = 39;
	// 更新用户密码
	public final static int ACTION_UPDATE_PASSWORD = 40;
	// 阅读公告
	public final static int ACTION_READ_NOTICE = 41;
	// 奖罚总汇
	public final static int ACTION_REWARD_ALL = 42;
	// 奖罚单条
	public final static int ACTION_REWARD_ONE = 43;
	// 创建提现
	public final static int ACTION_CREATE_CASH = 44;
	// 提现列表
	public final static int ACTION_CASH_LIST = 45;
	// 打款账户
	public final static int ACTION_CASH_PROPRIETARY = 46;
	// 首页公告
	public static final int ACTION_MAIN_NOTICE = 47;

	// =====================服务相关===================
	// 获取app版本
	public final static int ACTION_VERSION = 99;

	// 上传文件
	public final static int ACTION_UPLOAD_FILE = 100;

	/**
	 * Builds the URL as GRAPH_URI plus a fixed path, plus param for ids that take one; param is
	 * concatenated as is, with no encoding, and page is never read. Example: ACTION_DELETE_ADDRESS
	 * with param "12" gives GRAPH_URI + "v1/address/12"; with a null param, Java concatenation
	 * gives "v1/address/null".
	 */
	public static String getURL(int action, String param, String page) {
		// Stays empty when action matches no case.
		String url = "";
		switch (action) {
		// ///////////////////////用户////////////////////////////
		case ACTION_LOGIN:
			url = Constants.GRAPH_URI + "v1/users/login";
			break;
		case ACTION_MAIN_AD:
			url = Constants.GRAPH_URI + "v1/recommend/list";
			break;
		case ACTION_GOODS_LIST:
			url = Constants.GRAPH_URI + "v1/commodity/list";
			break;
		case ACTION_GET_CAR:
			url = Constants.GRAPH_URI + "v1/car/";
			break;
		case ACTION_UPDATE_CAR:
			url = Constants.GRAPH_URI + "v1/car/";
			break;
		case ACTION_ADD_CAR:
			url = Constants.GRAPH_URI + "v1/car/add";
			break;
		case ACTION_LIST_ADDRESS:
			url = Constants.GRAPH_URI + "v1/address/all";
			break;
		case ACTION_DELETE_ADDRESS:
			// ACTION_UPDATE_ADDRESS builds the same URL for the same param; only the method
			// separates delete from update.
			url = Constants.GRAPH_URI + "v1/address/" + param;
			break;
		case ACTION_CREATE_ADDRESS:
			// With an empty param, ACTION_DELETE_ADDRESS and ACTION_UPDATE_ADDRESS produce this
			// same URL.
			url = Constants.GRAPH_URI + "v1/address/";
			break;
		case ACTION_UPDATE_ADDRESS:
			url = Constants.GRAPH_URI + "v1/address/" + param;
			break;
		case ACTION_LIST_PROVINCE:
			url = Constants.GRAPH_URI + "v1/address/list";
			break;
		case ACTION_USE_ADDRESS:
			url = Constants.GRAPH_URI + "v1/address/use";
			break;
		case ACTION_IS_FIRST:
			url = Constants.GRAPH_URI + "v1/order/first";
			break;
		case ACTION_CREATE_ORDER:
			// ACTION_GET_ORDER with an empty param produces this same URL.
			url = Constants.GRAPH_URI + "v1/order/";
			break;
		case ACTION_GET_ORDER:
			url = Constants.GRAPH_URI + "v1/order/" + param;
			break;
		case ACTION_WXPAY_ORDER:
			// Payment, check, close, finish and refund URLs all put the order param last; a param
			// containing "/" would add path segments.
			url = Constants.GRAPH_URI + "v1/order/wxpay/" + param;
			break;
		case ACTION_ALIPAY_ORDER:
			url = Constants.GRAPH_URI + "v1/order/alipay/" + param;
			break;
		case ACTION_CHECK_ORDER:
			url = Constants.GRAPH_URI + "v1/order/check/" + param;
			break;
		case ACTION_ORDER_COUNT:
			url = Constants.GRAPH_URI + "v1/order/count";
			break;
		case ACTION_ORDER_TYPE:
			url = Constants.GRAPH_URI + "v1/order/type/" + param;
			break;
		case ACTION_CLOSE_ORDER:
			url = Constants.GRAPH_URI + "v1/order/close/" + param;
			break;
		case ACTION_FINISH_ORDER:
			url = Constants.GRAPH_URI + "v1/order/finish/" + param;
			break;
		case ACTION_GET_EXPRESS:
			// param is ignored here, as in every case without "+ param".
			url = Constants.GRAPH_URI + "v1/express/list";
			break;
		case ACTION_BACKCASH_ORDER:
			url = Constants.GRAPH_URI + "v1/order/backcash/" + param;
			break;
		case ACTION_PUT_EVALUATE:
			url = Constants.GRAPH_URI + "v1/evaluate/" + param;
			break;
		case ACTION_GET_MESSAGES:
			url = Constants.GRAPH_URI + "v1/message/";
			break;
		case ACTION_DELETE_MESSAGE:
			url = Constants.GRAPH_URI + "v1/message/" + param;
			break;
		case ACTION_DELETE_MESSAGES:
			url = Constants.GRAPH_URI + "v1/message/delete";
			break;
		case ACTION_GET_NOTICES:
			url = Constants.GRAPH_URI + "v1/notice/list/";
			break;
		case ACTION_GET_YESMONEY:
			url = Constants.GRAPH_URI + "v1/reward/yesmoney";
			break;
		case ACTION_GET_USERINFO:
			url = Constants.GRAPH_URI + "v1/users/info";
			break;
		case ACTION_GET_CUSTOMER:
			url = Constants.GRAPH_URI + "v1/customer/";
			break;
		case ACTION_GET_QUALIFICATION:
			url = Constants.GRAPH_URI + "v1/qualification/list/";
			break;
		case ACTION_GET_EVA_COMMODITY:
			url = Constants.GRAPH_URI + "v1/evaluate/commoditys/";
			break;
		case ACTION_GET_SOURCES:
			url = Constants.GRAPH_URI + "v1/source/list/";
			break;
		case ACTION_GET_POSTERS:
			url = Constants.GRAPH_URI + "v1/poster/list/";
			break;
		case ACTION_GET_YEJI:
			// ACTION_GET_YEJI takes no param; ACTION_GET_YEJIS appends param under the same path.
			url = Constants.GRAPH_URI + "v1/users/yeji";
			break;
		case ACTION_GET_YEJIS:
			url = Constants.GRAPH_URI + "v1/users/yeji/" + param;
			break;
		case ACTION_UPDATE_NICKNAME:
			url = Constants.GRAPH_URI + "v1/users/nickname/";
			break;
		case ACTION_UPDATE_TRUENAME:
			url = Constants.GRAPH_URI + "v1/users/truename";
			break;
		case ACTION_UPDATE_PASSWORD:
			url = Constants.GRAPH_URI + "v1/users/modify";
			break;
		case ACTION_READ_NOTICE:
			url = Constants.GRAPH_URI + "v1/notice/read/" + param;
			break;
		case ACTION_REWARD_ALL:
			url = Constants.GRAPH_URI + "v1/reward/all";
			break;
		case ACTION_REWARD_ONE:
			url = Constants.GRAPH_URI + "v1/reward/one/" + param;
			break;
		case ACTION_CREATE_CASH:
			url = Constants.GRAPH_URI + "v1/cash/create";
			break;
		case ACTION_CASH_LIST:
			url = Constants.GRAPH_URI + "v1/cash/list/";
			break;
		case ACTION_CASH_PROPRIETARY:
			url = Constants.GRAPH_URI + "v1/cash/proprietary";
			break;
		case ACTION_MAIN_NOTICE:
			url = Constants.GRAPH_URI + "v1/mainnotice/";
			break;

		// ///////////////////////服务////////////////////////////
		// 获得版本号
		case ACTION_VERSION:
			// The version check puts param last; an empty param leaves only the trailing slash.
			url = Constants.GRAPH_URI + "v1/version/" + param;
			break;
		case ACTION_UPLOAD_FILE:
			// Fixed path; Net.upload sends the file to it as a multipart form body.
			url = Constants.GRAPH_URI + "v1/file/file";
			break;

		// Unknown ids fall through to return the empty string set above.
		default:
			break;
		}
		return url;
	}
}
