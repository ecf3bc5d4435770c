/*
 * Gathers in one place the addresses the app calls: HTTP endpoints, web pages, a chart service, a
 * WebSocket address and some JSON files. It also holds a few integer codes and tag strings. Most
 * API URLs are built by appending a relative path to HOST, while others are full literals on
 * HOST's server or on separate hosts. There are no methods, so callers read the static fields
 * directly. The non-final fields (factoryInfo, info, devicetoken, toSd and several URLs) are
 * process-wide state that any code may read or reassign, and the last write wins.
 */
package com.caltara.test.ewatersys.http;

import com.caltara.test.ewatersys.model.LoginFactoryInfo;
import com.caltara.test.ewatersys.model.UserInfo;

/**
 * Has only static members and declares no constructor, so the implicit public constructor exists
 * but an instance carries no state of its own; always reach the members through the class name.
 */
public class APIUtils {
	/**
	 * Private, and in the shown code it is used only by the two chart URLs near the end. The
	 * trailing slash lets them append "getv?..." directly, so removing it would merge the port and
	 * the path.
	 */
	private static final String CHART_URL="http://chartserver.example:9002/";


	/**
	 * A static final int with a literal value is a compile-time constant, so javac copies 41 into
	 * every class that reads it. Changing the value therefore needs those callers to be
	 * recompiled, not just this class.
	 */
	public static final int CHANGE_CHANNEL_RESULT_ADD_VIDEIO_RCEODER=41;
	/**
	 * Within this group the values 41, 4, 31 and 3 are all different, so code comparing or
	 * switching on them can tell them apart. A new code added here should not reuse one of these
	 * values.
	 */
	public static final int ADD_VIDEO_RECODER_REQUEST_CHANGE_CHANNEL=4;

	/**
	 * Forms a pair with the constant below in the same way the two above are paired; both are
	 * inlined at compile time like the other int constants.
	 */
	public static final int VIDEO_RECODER_RESULT_ADD_VIDEIO_RCEODER=31;
	public static final int ADD_VIDEO_RECODER_REQUEST_VIDEIO_RCEODER=3;

	/**
	 * Not final, so it is not inlined: each read fetches the current value, and any code may
	 * reassign it at runtime. It is also a full literal on HOST's server rather than HOST plus a
	 * path, so editing HOST does not move it.
	 */
	public static String GET_VIDEO_LIST="https://appserver.example/svc/app/video/getVideoList.do";

	/**
	 * Same server prefix as the video list URL above and also written out in full, so it must be
	 * updated by hand if the server address changes.
	 */
	public static String GET_CONFIG="https://appserver.example/svc/app/video/getConfig.do";

	//切换厂家时获取用户权限
	public static String GET_FACTORY_POWER="https://appserver.example/svc/app/manage/getFactoryPower.do";

	//污水统计年月日数据
	public static String FIND_MANAGE_COUNT="https://appserver.example/svc/app/manage/findManageCount.do";

	//获取集团子公司接口
	public static String GET_FACTORY_BY_GROUP="https://appserver.example/svc/app/user/getFactoryByGroup.do";
	//集团超标矫正数
	public static String TOTAL_IN_WATER="https://appserver.example/svc/app/user/totalInWater.do";
	//集团出水参数
	public static String GET_OUT_PARAM="https://appserver.example/svc/app/mills/getOutParam.do";
	//集团药剂和出水
	public static String GET_COUNT_DRUG_AND_OUT="https://appserver.example/svc/app/user/getCountDrugAndOut.do";
	//集团报警
	public static String GET_ALL_ALARM_BY_GROUP="https://appserver.example/svc/app/affair/getAllAlarmBygroup.do";
	//报警数量统计(中间件)
	public static String COUNT_AFFAIR_TOTAL="https://appserver.example/svc/app/affair/countAffairTotal.do";
	//集团首页权限
	public static String GET_FACTORY_POWER_GROUP="https://appserver.example/svc/app/user/getFactoryPower.do";
	//总厂药剂库存
	public static String TOTAL_DRUG_COUNT_BY_EID="https://appserver.example/svc/app/drug/totalDrugCountByEid.do";
	//子厂能耗
	public static String ALL_NETWORK_AND_PARM="https://appserver.example/svc/app/mills/getAllNetWorkAndParm.do";
	//子厂流量
	public static String FIND_GROJUP_MONITOR="https://appserver.example/svc/app/mills/findGroupMonitor.do";


	/**
	 * Shared factory object that starts as null and stays null until some other code assigns it.
	 * Anything that reads it must allow for null, for example before login has stored a value.
	 */
	public static LoginFactoryInfo factoryInfo = null;//厂区对象

	/**
	 * Ends with a slash, so the derived constants append paths such as "user/loginApp.do" with no
	 * slash of their own. Because HOST is final and initialized with a literal, each HOST + "..."
	 * below is a constant expression that the compiler folds into one string.
	 */
	public static final String HOST = "https://appserver.example/svc/app/";//正式服务器
	/**
	 * Its value is exactly HOST + "report/getAutoReport.do", but it is typed out and not final. A
	 * change to HOST will not reach it, and code may replace it at runtime.
	 */
	public static String PDF_REPORT = "https://appserver.example/svc/app/report/getAutoReport.do";//自动生成PDF报表
	/**
	 * A public web page, not an API endpoint, so it is opened as a page rather than posted to.
	 */
	public static final String WEB_EWATERSYS = "http://homepage.example";//官网
	/**
	 * Points at a specific page on a non-default port; both the port and the page path are part of
	 * the value.
	 */
	public static final String MODELING_URL = "http://modeling.example:9000/future2/future.html";//建模系统

	/**
	 * These NEW_* addresses sit on a host separate from HOST, under the same "login/" prefix that
	 * LOGIN_PLANT_REPLACR holds. Each is written out in full, so the shared prefix must be edited
	 * in every line.
	 */
	public static final String NEW_IS_ACCOUNT_EXIST = "https://portal.example/login/core.isAccountExist";//检查账号是否存在
	public static final String NEW_GET_VERICODE = "https://portal.example/login/core.getVeriCode";//获取验证码
	public static final String NEW_LOGIN_APP = "https://portal.example/login/core.login";//登录
	public static final String NEW_SIGN_UP = "https://portal.example/login/core.signup";//注册
	public static final String NEW_CHANGE_PASWORD = "https://portal.example/login/core.changePassword";//修改密码


	/**
	 * The first of many HOST-derived constants. Since this is a constant expression, the full URL
	 * string is inlined into callers at compile time.
	 */
	public static final String LOGIN_APP3 = HOST + "user/login3App.do";
	public static final String LOGIN_APP = HOST + "user/loginApp.do";//登录接口,上传token;获取账号和lid
	public static final String PHONE_LOGIN = HOST + "user/loginByPhonenum.do";//手机号登录
	public static final String SET_NEW_PW = HOST + "user/setNewPassword.do";//设置新密码
	public static final String CHECK_OLD_PW = HOST + "user/checkOldpassword.do";//判断旧密码
	public static final String SET_APP_PW = HOST + "user/setAppPw.do";//添加头像时验证密码
	public static final String JUDG_EUSER_REG = HOST + "user/judgeUserReg.do";//判断手机是否是注册过的
	public static final String HAVE_NEW_ORDER = HOST + "order/haveNewOrder.do";//待审核
	public static final String HAVE_UNDONE_ORDER = HOST + "order/haveUndoneOrder.do";//未完成
	public static final String QUIT_MESSAGES = HOST + "/user/quitLogin.do";//退出登录
	public static final String NEW_MESSAGE = HOST + "/user/getNewMessage.do";//获取最新厂区数据
	public static final String LOGIN_APP_USE_TOKEN = HOST + "user/getFacListBytoken.do";//token登录
	/**
	 * Only a base prefix with a trailing slash, not a complete endpoint. Its value equals the
	 * start of every NEW_* URL above, so callers presumably append a method name to it.
	 */
	public static final String LOGIN_PLANT_REPLACR = "https://portal.example/login/";
	public static final String LOGIN_SELECT_CALTARA = HOST + "user/chooseFactory.do";//更新预配置lid
	public static final String CALL_MESSAGE = HOST + "manage/findAllNotice.do";//系统通知
	/**
	 * Built from the portal host instead of HOST. It fetches a static JSON file, not a ".do"
	 * action.
	 */
	public static final String SCHECULE = "https://portal.example/" + "tukeBanCi.json";


	public static final String MODEL_ADDRESS = HOST + "/user/getModeladress.do";//上传设备唯一识标识

	public static final String AUTH_CODE = HOST + "user/getAuthcode.do";//获取推送消息验证码
	public static final String CHECK_CODE = HOST + "user/getCheckcode.do";//验证推送消息验证码
	public static final String FEED_BACK = HOST + "manage/addCoupleback.do";//意见与反馈
	public static final String MY_NEW_PW = HOST + "user/UpuserPass.do";//设置新密码

	public static final String FIND_COLLECT = HOST + "manage/findMyCollecct.do";//获取我的收藏
	public static final String SET_ALARM_SETTING = HOST + "affair/setAffairset.do";//保存设置的报警选项
	public static final String GET_ALARM_SETTING = HOST + "affair/getAffairset.do";//获取设置的报警选项
	public static final String FIND_MY_ARTICLE = HOST + "manage/findMyArticle.do";//获取我的文章
	public static final String UPDATE_HEAD = HOST + "manage/updateAvatar.do";//修改头像
	public static final String CHECK_VERSION = HOST + "manage/getNewVesion.do";//检查版本更新
	public static final String DOWN_VERSION = HOST + "manage/downApk.do";//下载新版本
	public static final String MY_GET_PUSH_MSG = HOST + "manage/getPushmsg.do";//查看消息接收设置
	public static final String MY_SET_PUSH_MSG = HOST + "manage/setPushmsg.do";//设置消息接收设置
	public static final String NEW_NAME = HOST + "/manage/upUsernick.do";//设置昵称
	public static final String BANNER_LIST = HOST + "banner/bannerList.do";//轮播图


	/**
	 * The forum/ endpoints from here to the reply URL make up one group. The later "article/"
	 * group is a different set of paths on the same HOST.
	 */
	public static final String HOT_ARTICLE = HOST + "forum/hotArticle.do";//热门文章
	public static final String FIND_ARTICLE_BY_KEYWORD = HOST + "forum/findArticleByKeyword.do";//搜索文章
	public static final String UPDATE_NUM = HOST + "forum/updateArticleNum.do";//更新文章浏览次数
	public static final String FIND_ARTICLE_BY_TYPE = HOST + "forum/findAllArticle.do";//记载文章列表
	public static final String FIND_ARTICLE = HOST + "forum/findArticleById.do";//查看文章详情
	public static final String ADD_COLLECT = HOST + "forum/addEnshrine.do";//添加到我的收藏
	/**
	 * Judged by its URL, this calls cancelEnshrine, which is the counterpart of addEnshrine used
	 * by ADD_COLLECT. It does not call a praise or like path.
	 */
	public static final String CANCEL_PRAISE = HOST + "forum/cancelEnshrine.do";//取消收藏
	public static final String ADD_LIKE = HOST + "forum/addLikenum.do";//点赞
	public static final String ADD_REPORT = HOST + "forum/informReview.do";//举报评论文章
	public static final String ADD_SHARE = HOST + "forum/addShare.do";//添加分享
	public static final String PUSH_ARTICLE = HOST + "forum/recommend.do";//文章推荐
	public static final String SEND_ARTICLE = HOST + "forum/addArticle.do";//发布文章
	public static final String UPLOAD_IMAGE = HOST + "forum/uploadImage.do";//上传图片
	public static final String ADD_REVIEW = HOST + "forum/addReview.do";//添加评论
	public static final String ADD_REVERT = HOST + "forum/addRevert.do";//添加回复


	/**
	 * The comment calls this real-time alarms, but its path is findAffarirlist. GET_REALTIME_ALARM
	 * further down uses a different path, getRealtimeAffair, so the two constants are not
	 * interchangeable.
	 */
	public static final String FIND_AFFAIR = HOST + "affair/findAffarirlist.do";//实时报警
	public static final String EXPORT_AFFAIR = HOST + "affair/exportAffair.do";//导出报警
	public static final String GET_ALL_CAUSE = HOST + "equip/getAllcause.do";//获取所有原因和设备类型
	public static final String ADD_CAUSE = HOST + "equip/addCause.do";//添加原因
	/**
	 * The path is newpollline/setRedeployUser.do. This differs from SET_REDEPLOY_USER, which uses
	 * order/setRedeployUser.do.
	 */
	public static final String GET_NEW_POLLLINE_BY_PAGE = HOST + "newpollline/setRedeployUser.do";//智能巡检设置换班人员
	public static final String GET_ALL_NEW_POLLORDER = HOST + "newpollline/getAllNewPollOrder.do";//获取所有待执行的巡检路线
	public static final String START_NEW_POLLER_ORDER = HOST + "newpollline/startNewPollOrder.do";//开始巡检路线
	public static final String GET_ALL_POLL_LINE = HOST + "newpollline/getAllPollline.do";//获取所有智能巡检路线
	public static final String FIND_NEW_POLL_LINE_BY_ID = HOST + "newpollline/findNewPollLineById.do";//获取id智能巡检路线详情
	public static final String ADD_NEW_POLL_ORDER = HOST + "newpollline/addNewPollorder.do";//添加所有智能巡检路线
	public static final String FIND_POLLING_HISTORY = HOST + "newpollline/findHisNewPollOrder.do";//获取所有历史巡检路线
	public static final String FIND_NEW_ORDER_BY_ID = HOST + "newpollline/findNewPollOrderById.do";//获取所有历史巡检ID
	public static final String OVER_NEW_POLLER_ORDER = HOST + "newpollline/overNewPollOrder.do";//结束执行巡检路线
	public static final String DRUG_WATER_PRICE_BY_EIDS = HOST + "drug/getDrugWaterPriceByEids.do";//药剂费用
	public static final String DRUG_MONEY_BY_EIDS = HOST + "drug/getDrugMoneyByEids.do";//药剂总金额

	public static final String FIND_TRACK = HOST + "order/findTrack.do";//获取日志信息
	/**
	 * This is the real-time alarm path. The history path below differs only in the action name.
	 */
	public static final String GET_REALTIME_ALARM = HOST + "affair/getRealtimeAffair.do";//实时报警
	public static final String GET_HISTORYTIME_ALARM = HOST + "affair/getHistoryAffair.do";//历史报警
	public static final String GET_SETMILLS_ALARM = HOST + "affair/getSetMills.do";//设备设置
	public static final String GROUP_GET_AFFAIR = HOST + "affair/groupGetAffair.do";//日志
	public static final String UPDATE_TRACK = HOST + "order/saveTrack.do";//日志保存
	/**
	 * Resolves to the same URL as REPAIR_SAVE_ORDER in the maintenance group. They are separate
	 * constants, so editing one leaves the other unchanged.
	 */
	public static final String ADD_REPAIRS = HOST + "order/saveOrder.do";//报修
	public static final String TOTAL_COST_BY_EIDS = HOST + "cost/getTotalCostByEids.do";//污水费
	public static final String MONTH_COST_PRICE_BY_EIDS = HOST + "cost/getMonthCostPriceByEids.do";//月污水处理
	public static final String DOWNLOAD_COST = HOST + "cost/downExcel.do";//下载污水费
	public static final String ENERGY_EQUIP_BY_TYPE_ID = HOST + "equip/getEnergyEquipByTypeId.do";// 获取能耗分布
	public static final String ORDER_FIND_STATIC_MILLS = HOST + "equip/getAllMillsEquips.do";//能耗总厂名称
	public static final String FIND_DRUG = HOST + "drug/findDrugByEid.do";//根据厂区查药剂
	public static final String FIND_DRUG_BY_ID = HOST + "drug/findDrugById.do";//根据药剂id查药剂
	public static final String FIND_DRUG_REMAIN = HOST + "drug/getRemain.do";//查库存
	public static final String FIND_ORDER_TIME = HOST + "order/findOrdertime.do";//根据运维人员查information
	public static final String FIND_ORDER_BY_ID = HOST + "order/findOrderById.do";//根据id查维修单
	/**
	 * Same final URL as PRODUCTION_PAGER near the end of the class. That field is a typed-out
	 * literal, so a HOST change updates this one but not the other.
	 */
	public static final String FIND_IN_AND_OUT = HOST + "mills/findInAndOut.do";//查看生产监控进出水
	public static final String FIND_ALL_MILLS_AND_PARAM = HOST + "mills/findAllMillsAndParam.do";//查看生产监控进出水
	public static final String FIND_ALL_MILLS_ITEM = HOST + "mills/findAllMillsparm.do";//查看生产监控进出水参数
	public static final String FIND_DYNAMIC_MILLS = HOST + "mills/findDynamicmills.do";//查询特定监测
	public static final String FIND_STATIC_MILLS = HOST + "mills/findStaticMills.do";//查询全部监测
	public static final String FIND_ITEM_BY_CID = HOST + "mills/findItemByCid.do";//获取监控项,曲线独有
	public static final String FIND_MILLS_DATA_BY_TIMES = HOST + "mills/getJson.do";//获取时间段的数据
	public static final String GET_INOUT_HIS_TOTAL = HOST + "mills/getInoutHisTotal.do";//获取进出水流量
	public static final String GET_BOARD_AFFAIR = HOST + "affair/getBoardAffair.do";//获取公告

	//能效

	public static final String ENERGY_EQUIP_TYPE = HOST + "equip/getEnergyEquipType.do";// 获取设备类型分布
	public static final String MONTH_EQUIP_ENERGY_BY_EIDS = HOST + "equip/getMonthEquipEnergyByEids.do";// 月能耗
	/**
	 * Carries the same comment as TOP_EQUIP_BY_EIDS two lines below, but the paths differ
	 * (getEquipEnergyTop5ByEids vs getTop5EquipByEids), so they call different server actions.
	 */
	public static final String EQUIP_ENERGY_TOP_BY_EIDS = HOST + "equip/getEquipEnergyTop5ByEids.do";// 获取中间能耗top5
	public static final String TOP_EQUIP_ENERGY = HOST + "equip/getTop10EquipEnergy.do";// 获取总厂所有能耗top10
	/**
	 * See the note two lines up: this one calls getTop5EquipByEids.
	 */
	public static final String TOP_EQUIP_BY_EIDS = HOST + "equip/getTop5EquipByEids.do";// 获取中间能耗top5
	public static final String MONTH_EQUIP_PRICE_BY_EIDS = HOST + "equip/getMonthEquipPriceByEids.do";// 月能耗成本
	public static final String EQUIP_ENERGY_BY_EQIDS = HOST + "equip/getEquipEnergyByEqids.do";// 能耗设备前10名
	public static final String DOWNLOAD_ENERGY = HOST + "energy/downloadEnergy.do";// 能耗设备下载报表
	public static final String DOWN_LOAD_ENERGY_AND_LYZE = HOST + "equip/downLoadEnergyAndlyze.do";// 能耗设备下载
	public static final String DOWN_LOAD_EQUIP_ENERGY = HOST + "equip/downLoadEquipEnergy.do";// 能耗设备下载
	//主页
	public static final String FIND_USE_AND_PARAM = HOST + "equip/findUseAndParam.do";// 药剂能耗等...
	public static final String EQUIP_COUNT_DETAIL_BY_EIDS = HOST + "equip/getEquipCountDetailByEids.do";// 获取设备运行详情
	public static final String EQUIP_COUNT_BY_EIDS = HOST + "equip/getEquipCountByEids.do";// 获取设备运行详情
	public static final String COST_DETAIL_BY_EIDS = HOST + "cost/getCostDetailByEids.do";// 获取费用
	public static final String GET_WATER_AND_DRUG_SHOW = HOST + "user/getWaterAndDrugShow.do";// 主页药剂
	public static final String COUNT_MILLS_BY_EIDS = HOST + "affair/getCountMillsByEids.do";// 报警
	public static final String COUNT_LEVEL_BY_EIDS = HOST + "affair/getCountLevelByEids.do";// 报警
	public static final String COUNT_BY_EIDS = HOST + "affair/getCountByEids.do";// 报警统计
	public static final String COUNT_CLASS_BY_EIDS = HOST + "affair/getCountClassByEids.do";// 报警分类统计



	//统计
	public static final String EQUIP_WATER_PRICE = HOST + "equip/getEquipWaterPrice.do";// 吨水费
	/**
	 * The comment ties this to device-count statistics; the path itself is equip/getEquipMills.do.
	 */
	public static final String EQUIP_MILLS = HOST + "equip/getEquipMills.do";// 设备数量统计中的子厂id
	public static final String EXORT_EQUIP = HOST + "equip/exportEquip.do";// 下载设备台账
	public static final String MONTH_COST_BY_EIDS = HOST + "cost/getMonthCostByEids.do";// 综合费用
	public static final String DRUG_USE_BY_EIDS = HOST + "drug/getDrugUseByEids.do";// 药剂用量
	public static final String FIND_REPORT = HOST + "report/getReport.do";// 获取历史报表


	//污水费用
	public static final String FIND_COST_WITH_VALUE = HOST + "cost/getCost.do";// 获取费用带示例数据
	/**
	 * The two cost lookups call different actions, getCost and findCostProport, even though both
	 * are described as fetching costs.
	 */
	public static final String FIND_COST_WITH_HOLD = HOST + "cost/findCostProport.do";// 获取费用带挂销
	public static final String DOWNLOAD_WATER = HOST + "watermanage/downLoadWaterManage.do";// 下载设备修改报表
	public static final String DOWNLOAD_WATER_PIC = HOST + "watermanage/downLoadWaterPic.do";// 下载设备修改报表
	public static final String ADD_COLLECT_VAL = HOST + "watermanage/addCollectVal.do";// 生产采集值保存
	public static final String GET_COLLEC_CAL_BY_CID = HOST + "watermanage/getCollectValByCid.do";// 点击修改获取采集值
	public static final String SUBMIT_AUDIT = HOST + "watermanage/submitAudit.do";// 点击修改提交
	public static final String GET_ALL_AUDIT_WATER = HOST + "watermanage/getAllAuditWater.do";// 点击修改提交


	public static final String GET_COLUMNAR_DATA = HOST + "/energy/getcolumnarData.do";//能耗二级界面单个数据
	public static final String GET_ALLOPERATE_ENERGY = HOST + "/energy/getEnergyOperate.do";//能耗二级界面总能耗操作
	public static final String FIND_ALL_BYID_ENERGY = HOST + "/energy/getAllenersou.do";//能耗二级界面单个能源
	public static final String FIND_ALL_ENERGYOP = HOST + "/energy/getEnergyOp.do";//能耗二级界面能耗单个操作
	public static final String FIND_ALL_ADDENERGY = HOST + "/energy/addOperateenergy.do";//能耗二级界面能耗推送
	public static final String FIND_ALL_ENERGY = HOST + "/energy/getAllEnergy.do";//能耗二级界面能耗能源种类

	//效率数据
	public static final String END_ORDER_TIME = HOST + "order/overOrder.do";// 延时功能
	public static final String ADD_COLLECT_DATA = HOST + "mills/addCollectdata.do";// 集团录入
	public static final String FIND_COLLECT_DATA = HOST + "mills/findCollectDataByTime.do";// 集团录入
	//集团能效
	public static final String DOWN_LOAD_EQUIP_AND_LYZE = HOST + "equip/downLoadEquipAndlyze.do";// 下载设备系数
	public static final String DOWN_LOAD_AFFAIR_AND_LYZE = HOST + "affair/downLoadAffairAndlyze.do";// 下载警报系数
	public static final String DOWN_LOAD_COST_AND_LYZE = HOST + "cost/downLoadCostAndlyze.do";// 费用
	public static final String DOWN_LOAD_DRUG_AND_LYZE = HOST + "drug/downLoadDrugAndlyze.do";// 药剂下载
	//生产
	public static final String DOWNLOAD_PRODUCTION_WATER = HOST + "mills/downloadWaterMonitor.do";// 生产监控进出水下载
	public static final String DOWNLOAD_PRODUCTION_TOTAL = HOST + "mills/downloadInOutWater.do";// 生产监控总统计下载
	public static final String DOWNLOAD_PRODUCTION_EQUIP = HOST + "mills/downloadEquipMonitor.do";// 生产监控设备监控下载

	//维保工单
	public static final String REPAIR_SAVE_ORDER = HOST + "order/saveOrder.do";// 保存工单
	/**
	 * END_MAINTAIN and END_SERVICE_ORDER resolve to the same URL, and so do START_MAINTAIN and
	 * START_SERVICE_ORDER. Code using either name reaches the same action.
	 */
	public static final String END_MAINTAIN = HOST + "order/endMaintain.do";// 完成运维
	public static final String START_MAINTAIN = HOST + "order/startMaintain.do";// 开始运维
	public static final String END_INSPECTION_ORDER = HOST + "order/endPollorder.do";// 结束巡检
	public static final String START_INSPECTION_ORDER = HOST + "order/startPollorder.do";// 开始巡检
	public static final String REVIEW_ORDER = HOST + "order/findAllAuditOrder.do";// 获取所有的审核工单
	/**
	 * Same value as START_MAINTAIN above; both constants must be edited together if the path
	 * changes.
	 */
	public static final String START_SERVICE_ORDER = HOST + "order/startMaintain.do";// 开始运维
	public static final String END_SERVICE_ORDER = HOST + "order/endMaintain.do";// 完成运维

	public static final String AUDIT_USEE_DRUG = HOST + "drug/auditUseDrug.do";// 药品使用审核
	public static final String AUDIT_SAVE_OR_CHECK = HOST + "drug/auditSaveOrCheck.do";// 保存或盘点审核
	public static final String GET_DETAIL_BY_ID = HOST + "drug/getDetailById.do";// 获取t_complete所有信息
	public static final String GET_USER_BY_POWER = HOST + "user/getUserByPower.do";// 调整时间
	public static final String SET_REDEPLOY_USER = HOST + "order/setRedeployUser.do";// 调整人员,接口相同
	public static final String SET_EQUIP_STATE = HOST + "/order/setEquipState.do";// 切换设备状态
	public static final String GET_SAVE_OR_CHECK_DETAIL = HOST + "drug/getSaveOrCheckDetail.do";// 获取盘点或保存详情
	public static final String GET_AUDIT_SAVE_AND_CHECK = HOST + "drug/getAuditSaveAndCheck.do";// 获取审核盘点或者保存
	/**
	 * Same URL as FIND_OPERTOR_DRUG in the drug-use group below.
	 */
	public static final String FIND_OPERAT_DRUG = HOST + "drug/findOperatDrug.do";// 获取个人药剂列表
	public static final String ADD_DRUG = HOST + "drug/addOperatDrug.do";// 添加药剂
	public static final String FIND_DRUG_DOSAGE = HOST + "drug/getUserCount.do";// 获取个人药剂用量
	public static final String AUDIT_DORDER = HOST + "order/auditidOrder.do";// 审核工单
	public static final String FIND_DRUG_PRICE = HOST + "drug/getWaterprice.do";// 获取个人药剂金额

	//用药
	public static final String GET_EQ_BY_ETYPE = HOST + "/equip/getEqByEtype.do";//能源种类
	/**
	 * Identical to FIND_OPERAT_DRUG above; a path change has to be applied to both.
	 */
	public static final String FIND_OPERTOR_DRUG = HOST + "drug/findOperatDrug.do";//耗药仓库
	public static final String FIND_ALL_STAFF = HOST + "drug/findAllstaff.do";// 根据公司查询个人
	public static final String USER_DRUG = HOST + "drug/useDrug.do";// 耗药添加
	public static final String UPDATE_DRUG_REMAIN = HOST + "drug/updateDrugRemain.do";// 盘点

	public static final String FIND_RECOMMEND = HOST + "friend/getRecomFriend.do";//推荐朋友
	public static final String FIND_APPROVE = HOST + "audit/getlast.do";//最后一次审核
	public static final String FIND_APPROVE_HISTORY = HOST + "audit/findBytime.do";//审核历史
	public static final String PUT_APPROVE = HOST + "audit/submit.do";//提交审核


	public static final String GET_ALL_WATER_MILLS = HOST + "watermanage/getAllWaterMills.do";//设施列表
	public static final String FIND_EQUIP_AFFAIR = HOST + "/equip/findEquipAffair.do";//设备事件

	public static final String FIND_MAINTAIN_ORDER = HOST + "order/findAllMaintainOrder.do";//获取所有运维单,必须要点击搜索从后台取数据才不需要权限
	public static final String FIND_POLLING_ORDER = HOST + "order/findAllPollingOrder.do";//获取所有巡检单
	public static final String FIND_REPAIRS_ORDER = HOST + "order/findAllRepairOrder.do";//获取报修
	public static final String FIND_MAINTAIN_HISTORY = HOST + "order/findHistoryMainOrder.do";//运维历史
	public static final String FIND_REPAIRS_HISTORY = HOST + "order/HistoryRepairOrder.do";//报修历史
	public static final String FIND_REVIEW_HISTORY = HOST + "order/findAllHisAuditOrder.do";//审核历史


	public static final String FIND_GIS = HOST + "user/getAllFactory.do";//厂家gis
	public static final String GET_ALL_WATER_MILLS_BYMID = HOST + "watermanage/getWaterMillsByMid.do";//根据id获取所有水处理
	public static final String DOWNLOAD_DRUG = HOST + "drug/downloadDrugExcel.do";//下载药物使用审核报表
	public static final String DOWN_EQUIP_REPAIR = HOST + "equip/downEquipRepair.do";//下载设备修改报表
	public static final String DOWN_REPORT = HOST + "freemarker/downPdf.do";//生产监控下载
	public static final String FIND_DRUG_BY_MID = HOST + "drug/findDrugByMid.do";//根据水厂id获取水厂药剂
	public static final String FIND_EQSIP_BY_MID = HOST + "equip/findEquipByMid.do";//根据水厂id获取水厂水厂设施
	public static final String GET_ALL_AUDIT_USE = HOST + "drug/getAllAuditUse.do";//获取所有药品使用审核
	public static final String GET_NO_AUDIT_COUNT = HOST + "drug/getNoAuditCount.do";//获取待审核的药剂类型


	/**
	 * Same URL as FIND_EQUIP_TYPE a few lines down.
	 */
	public static final String FIND_EQUIP = HOST + "equip/findAllEquipType.do";//获取设备类型列表
	/**
	 * FIND_EQUIP_DETAILS and FIND_EQUIP_BY_TYPE both resolve to equip/findEquipBytype.do.
	 */
	public static final String FIND_EQUIP_DETAILS = HOST + "equip/findEquipBytype.do";//根据设备类型获取设备列表
	public static final String FIND_EQUIP_BY_NAME = HOST + "equip/findEquipByName.do";//根据设备名获取设备
	/**
	 * Identical value to FIND_EQUIP_DETAILS two lines up.
	 */
	public static final String FIND_EQUIP_BY_TYPE = HOST + "equip/findEquipBytype.do";//根据设备类型获取设备
	public static final String FIND_EQUIP_BY_HISTORY = HOST + "equip/findEquipOrder.do";//获取设备运维史
	/**
	 * Duplicate of FIND_EQUIP's value, so both names reach equip/findAllEquipType.do.
	 */
	public static final String FIND_EQUIP_TYPE = HOST + "equip/findAllEquipType.do";//获取设备类型列表
	public static final String FIND_EQUIP_PARAM = HOST + "equip/findEquipParam.do";//获取设备参数
	public static final String FIND_EQUIP_ORDER = HOST + "/equip/findEquipOrder.do";//设备运维史
	public static final String FIND_EQUIP_STOP_REASON = HOST + "/equip/findEquipCorrelat.do";//原因与状态
	public static final String FIND_EQUIP_COUNT_RUNCOUNT = HOST + "/equip/equipRuncount.do";//设备运行时间
	public static final String FIND_EQUIP_COUNT_BYSTATE = HOST + "/equip/equipCountBystate.do";//设备运行统计
	/**
	 * Looks up a single device through findEquipById. The id passed to it is the one produced by
	 * scanning, according to the comment.
	 */
	public static final String SCAN_EQUIP_BY_Id = HOST + "equip/findEquipById.do";//扫描得到的设备Id



	//好友
	public static final String SCAN_FRIEND_BY_PHONE = HOST + "friend/findFriendById.do";//获取好友
	/**
	 * Go by the paths: this constant calls getFriendByPhoneNum, while SCAN_FRIEND_BY_PHONE above
	 * calls findFriendById.
	 */
	public static final String SCAN_FRIEND_BY_KEYWORD = HOST + "friend/getFriendByPhoneNum.do";//手机号查找人


	//二维码
	public static final String HYDROSPHERE_ADD_COMMENT = HOST + "article/addComment.do";//评论
	/**
	 * Part of the article/ group. These paths are separate from the forum/ ones earlier, even
	 * though some actions (collect, praise, find by id) sound alike.
	 */
	public static final String HYDROSPHERE_CLICK_COLLECTION = HOST + "article/clickCollect.do";//收藏
	public static final String HYDROSPHERE_CLICK_PRAISE = HOST + "article/clickPraise.do";//点赞
	public static final String HYDROSPHERE_ADD_RESTORE = HOST + "article/addRestore.do";//复评
	public static final String HYDROSPHERE_ADD_QUESTION = HOST + "article/addQuestion.do";//提问
	public static final String HYDROSPHERE_FIND_ARTICLE_BY_ID = HOST + "article/findArticleById.do";//根据id获取文章
	public static final String HYDROSPHERE_FIND_ARTICLE = HOST + "article/findArticleByType.do";//根据类型获取文章


	/**
	 * The MY_* constants here also live under article/ and follow the same HOST-based pattern.
	 */
	public static final String MY_ADD_ATTENTION = HOST + "article/clickAttention.do";//点击关注
	public static final String MY_DELETE_MY_QUESTION = HOST + "article/deleteMyQuestion.do";//删除问题
	public static final String MY_SHARE_ARTICLE_SUCC = HOST + "article/shareArticleSucc.do";//分享成功
	public static final String MY_FIND_COLLECT_HIS = HOST + "article/findCollectHis.do";//收藏历史
	public static final String MY_FIND_PRAISE_HIS = HOST + "article/findPraiseHis.do";//点赞历史
	public static final String MY_FIND_COMMENT_HIS = HOST + "article/findCommentHis.do";//回复历史
	public static final String MY_ADD_HIS_RECORD = HOST + "article/addHisRecord.do";//添加历史
	public static final String MY_FIND_MY_HOME_PAGER = HOST + "article/findMyHomePage.do";//获取主页提示
	public static final String MY_FIND_MY_ARTICLE = HOST + "article/findMyHomeArticle.do";//获取主页我的文章
	public static final String MY_FIND_MY_FANS = HOST + "article/findMyFans.do";//获取粉丝
	public static final String MY_FIND_MY_COMMENT = HOST + "article/findMyComment.do";//获取我的评论
	public static final String DEL_RESTORE_OR_COMMENT = HOST + "article/delRestoreOrComment.do";//删除评论或回复

	//用于测试地址
	public static String WEBSOCKET_DEMO = "wss://dataserver.example/websocket";
	/**
	 * These three addresses use a separate data host, not HOST. They are full literals, so
	 * changing HOST does not affect them.
	 */
	public static final String SHOU_DONG = "https://dataserver.example/api/camera_conf";//手动监控截图列表
	public static final String SHOU_DONG_LIST = "https://dataserver.example/api/camera_list";//手动监控截图列表
	public static final String GET_PERMISSION = "https://dataserver.example/api/factory_info";//公司和子公司列表

	//污水站实时出水
	public static final String REALTIME_EFFUENT = "https://realtime.dataserver.example/static/dataIframeTest.html";

	/**
	 * A static JSON file on an asset host that is fetched directly. The request is a plain GET of
	 * a file, not a ".do" action.
	 */
	public static final String SHOW_UNIT_TWO = "https://assets.example/measure/dict.json";//综合费用等显示单位

	/**
	 * A fixed tag string, not a URL. Being a compile-time constant, it is inlined into callers;
	 * changing the text requires recompiling every class that compares against it.
	 */
	public static final String DA_HUA = "daHua";//极光推送消息,大华推送删除靠这个

	/**
	 * A tag string like DA_HUA above, and the two must keep different values for callers to
	 * distinguish them.
	 */
	public static final String HAI_KANG = "haiKang";//极光推送消息，海康推送删除也靠这个

	/**
	 * Mutable process-wide string that holds whatever value was written to it last. It is not
	 * final, so each read sees the latest assignment.
	 */
	public static String devicetoken = "";

	/**
	 * Another mutable static string with the same shared, last-write-wins behaviour as
	 * devicetoken.
	 */
	public static String toSd = "";

	/**
	 * Derived from HOST but not final, so it is not inlined. Callers read the current value, which
	 * other code may replace at runtime.
	 */
	public static String PRODUCE_TITLE = HOST + "monitor_h5.html";//生产监控title

	/**
	 * Equals PRODUCTION_MONITORING_INDEX's URL with "&c=range" appended. Both are folded from the
	 * private CHART_URL, so changing the chart server means editing only that field.
	 */
	public static final String PRODUCTION_MONITORING_RANGE = CHART_URL + "getv?u=asw&g=t2&c=range";//生产监控曲线查询

	/**
	 * Base chart query. The range variant above adds one extra parameter to this same string.
	 */
	public static final String PRODUCTION_MONITORING_INDEX = CHART_URL + "getv?u=asw&g=t2";//生产监控曲线数据

	/**
	 * Resolves to the same URL as FIND_IN_AND_OUT but is written out literally, so it will not
	 * follow a change to HOST.
	 */
	public static final String PRODUCTION_PAGER = "https://appserver.example/svc/app/mills/findInAndOut.do";//生产监控进出水

	/**
	 * Shared object for the logged-in user. It is null until some code assigns it, and it stays
	 * null when nothing does, so every reader must handle null.
	 */
	public static UserInfo info = null;//登录对象
	/**
	 * A terms page opened as a web page, not an API call, on its own host.
	 */
	public static final String WEB_CLAUSE = "https://terms.example/app.html";//条款声明

}
