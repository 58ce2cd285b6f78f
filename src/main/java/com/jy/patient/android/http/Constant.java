package com.jy.patient.android.http;

/** 接口url常量
 *
 */
public class Constant {

    /**
     * Every endpoint below is built from this prefix once, when the class initializes. Assigning a
     * new value to BaseUrl later does not change url or any endpoint, so a different host is set
     * before first use by the setting (system property) patient.base_url.
     */
    public static String BaseUrl =System.getProperty("patient.base_url", "https://patient-api.example/");

    //微信接口主机, set by the setting patient.wx_api_url
    public static String weixinapi=System.getProperty("patient.wx_api_url", "https://api.weixin.qq.com/");
    public static String url=BaseUrl+"patient/";

    //验证码接口
    public static String yanzhengma=url+"user/userSend";

    //协议接口
    public static String protocol_url=url+"pageInfo/getAgreement";

    //UserLogin接口
    public static String login=url+"user/loginByPhone";

    //健康贴示图
    public static String jiankangtieshirukoutu=url+"pageinfo/tipsImg";

    //首页获取banner图
    public static String shouyebannertu=url+"pageinfo/bannerList";

    //获取贴示列表接口
    public static String tieshiliebiao=url+"pageinfo/tipsList";

    //贴示详情内容
    public static String tieshiliebiaoxiangqing=url+"pageinfo/tipsDetail";

    //查询是否签到
    public static String shifouqiandao=url+"sign/issign";

    //立即签到
    public static String qiandao=url+"sign/sign";

    //意见反馈
    public static String yijianfankui=url+"feedback/feedback";

    //获取患者信息
    public static String haunzhexinxi=url+"user/getUserInfo";

    //医生详情
    public static String yishengxaingqing=url+"doctor/doctorDetail";

    //推荐医生
    public static String tuijianyisheng=url+"doctor/recommend";

    //标签列表
    public static String yishengbiaoqianliebiao=url+"doctor/tagList";

    //收藏医生
    public static String shoucangyisheng=url+"collection/collectionDoctor";

    //取消收藏医生
    public static String cancel_Collection_doctor=url+"collection/cancelCollectionDoctor";

    //绑定医生
    public static String bangdingyisheng=url+"bind/bindDoctor";

    //解绑定医生
    public static String jiebangdingyisheng=url+"bind/unbindDoctor";

    //绑定医生列表
    public static String bangdingyishengliebiao=url+"bind/bindList";

    //收藏医生列表
    public static String shoucangyishengliebiao=url+"collection/collectionDoctorList";

    /**
     * Path segments are sent exactly as written, and their case differs between entries:
     * "Upload/image" here and "upload/getObjectKey" below, and "pageInfo" and "pageinfo" above.
     * When adding or editing an entry, copy the case of the existing path instead of changing it.
     */
    public static String updateImage=url+"Upload/image";

    //获取预约单数据
    public static String huoquxaidanshuju=url+"Interrogation/interrogationSetting";

    //询问确认订单
    public static String querendingdan=url+"Interrogation/createInterrogationOrder";

    //获取医生问诊价格
    public static String huoquyishengwenzhengjiage=url+"doctor/interrogationPrice";

    //获取微信token接口
    public static String  weixinaccesstoken=weixinapi+"sns/oauth2/access_token";

    //获取微信userinformation登录
    public static String weixinuserinformation=weixinapi+"sns/userinfo";

    //患者微信登录接口
    public static String huanzheweixindenglu=url+"user/loginByWx";

    //绑定手机号接口
    public static String bangdingshoujihao=url+"user/wxBindPhone";

    //问诊订单列表
    public static String wenzhendingdan=url+"Interrogation/interrogationList";

    //问诊订单详情
    public static String wenzhendingdanxiangqing=url+"Interrogation/interrogationOrderDetail";

    //收货地址列表
    public static String shouhuodizhiliebiao=url+"Address/edit";

    //获取地区
    public static String huoqudizhi=url+"Address/getRegion";

    /**
     * This path differs from Address/getRegion above. Each constant maps to one server path, but
     * several names share a path: Address/edit appears twice and Order/testPay appears twice.
     */
    public static String quanbuhuoqudizhi=url+"Address/RegionAll";

    //删除地址
    public static String deleteAddress_url=url+"Address/delete";

    //添加获取地址
    public static String tianjiahuoqudizhi=url+"Address/add";

    //实物收货地址列表
    public static String shiwushouhuodizhiliebiao=url+"Address/lists";

    //地址详情
    public static String dizhixiangiqing=url+"Address/detail";

    //编辑地址
    public static String bianjidizhi=url+"Address/edit";

    //商品列表
    public static String shangpinliebiao=url+"Goods/lists";

    //获取商品分类
    public static String shangpinfenlei=url+"Category/lists";

    //商品详情
    public static String shangpinxaingqing=url+"Goods/detail";

    //购物车列表
    public static String gouwucheliebiao=url+"Cart/lists";
    //加入购物车
    public static String jiarugouwuche=url+"Cart/add";

    //获取obj_kay
    public static String huoquobjkey=url+"upload/getObjectKey";

    //上传报告
    public static String submit_report_url=url+"user/report";

    /**
     * This is an absolute address, not built from BaseUrl, so changing the API host leaves it
     * untouched; the setting (system property) patient.aliyun_url sets it. Like BaseUrl it ends in
     * "/", so anything appended to it needs no leading slash.
     */
    public static String aliyunurl=System.getProperty("patient.aliyun_url", "https://demo-bucket.example/");

    /**
     * Unlike most fields here, this is final with a literal value, so the compiler copies it into
     * every class that reads it. Changing it means recompiling those classes as well, not just
     * this one. It matches the host label of aliyunurl above.
     */
    public static final String BUCKET_NAME = "demo-bucket";

    //编辑患者信息
    public static String  bianjihuozhexinxi=url+"user/perfectingInformation";

    //获取患者病历
    public static String huoquhuozhebinli=url+"user/getUserDetails";

    //取消收藏商品
    public static String quxiaoshoucangshangping=url+"collection/cancelCollectionGoods";

    //收藏商品
    public static String shoucangshangping=url+"collection/collectionGoods";

    //收藏商品列表
    public static String shoucangshangpingliebiao=url+"collection/collectionGoodsList";

    //专家直播列表
    public static String zhuanjiazhibolieiao=url+"Expert/liveList";

    //专家直播详情
    public static String zhuanjiazhiboxiangqing=url+"Expert/liveDetail";

    //获币活动
    public static String quebihuodeliang=url+"Order/getCoinByOrder";

    //模拟支付
    public static String monizhifu=url+"Order/testPay";

    //问诊模拟支付
    public static String zhendanmonizhifu="http://pay-test.example/box.php/order/pay";

    //购物车结算
    public static String gouwuchejiesuan=url+"Order/cart";

    //实物订单详情
    public static String shiwudingdanxiangqing=url+"Order/detail";

    //支付
    public static String zhifu=url+"Order/testPay";

    //实物订单列表
    public static String shiwudingdanliebiao=url+"Order/lists";

    //取消实物订单
    public static String shiwuCancelOrder=url+"order/cancel";

    //签收实物订单
    public static String qianshou=url+"Order/receipt";

    //立即购买
    public static String lijigoumai=url+"Order/buyNow";

    //立即购买获取商品信息
    public static String lijigoumai2=url+"Order/getGoodsInfo";

    //预览订单接口
    public static String yulandingdan=url+"Order/getOrderInfo";

    //删除购物车
    public static String shanchugouwuche=url+"Cart/delete";

    //更改患者头像，昵称接口
    public static String genggaitouxaing=url+"User/setHeadNickName";

    //微信支付
    public static String weixinzhifu=url+"order/wechatPay";

    //问诊WEIXIN
    public static String wenzhendingdanweixinzhifu=url+"Interrogation/wechatPay";

    //注册网易云信账号
    public static String zhucewangyiyunxin=url+"User/UserRegistByYun";

    //支付宝支付
    public static String zhifubaozhifu=url+"order/alipay";

    //问诊支付宝
    public static String zhendanzhifubaozhifu=url+"interrogation/alipay";

    //积分流水接口
    public static String jifenliushui=url+"flow/coinFlowList";

    //实物设置默认地址
    public static String shezhimorendizhi=url+"Address/setDefault";

    //商品评价列表
    public static String shangpingpingjia=url+"comment/commentList";

    //商品开始评价
    public static String pinjia=url+"comment/addComment";

    //收藏贴示
    public static String shoucangtieshi=url+"collection/collectionTips";

    //取消收藏贴示
    public static String quxiaoshoucangtieshi=url+"collection/cancelCollectionTips";

    //收藏贴示列表
    public static String shoucangtieshiliebiao=url+"collection/collectionTipsList";

    public static String gouwucheshuliang=url+"Cart/sub";

    //器械使用说明接口
    public static String shuoming=url+"pageinfo/instructions";

    //消息获取接口
    public static String xiaoxi=url+"letter/getList";

    //系统消息接口
    public static String xiaoxi_system_url=url+"pageinfo/getNotice";

    //获取未读信息接口
    public static String xiaoxi_READ_NUM_url=url+"letter/getNotReadNum";

    //提交意见反馈接口
    public static String submit_opinion_url=url+"user/liveFeedback";

    //抽奖列表接口
    public static final String lottery_list_url=url+ "prize_draw/prizeDrawList";

    //我参与的抽奖列表接口
    public static final String lottery_detail_url=url+ "prize_draw/prizeRecordList";

    //查询抽奖结果接口
    public static final String lottery_inquiry_url=url+  "prize_draw/inquiryLottery";

    //填写兑换信息接口
    public static final String submit_prize_url=url+  "prize_draw/fill";

    //奖品报名接口
    public static final String join_prize_url=url+ "prize_draw/enroll";


    //物理治疗
    //物理治疗类型接口
    public static final String getElectortherapy_type_url=url+ "Electrotherapy/typeList";

    //物理治疗子类型接口
    public static final String getElectortherapy_type_child_url=url+  "Electrotherapy/childList";

    //制定物理治疗方案详情
    public static final String getElectortherapy_Plan_detail_url=url+  "Electrotherapy/programmeDetail";

    //收藏物理治疗方案
    public static final String getElectortherapy_collection_url=url+  "Electrotherapy/collection";

    //收藏的物理治疗列表接口
    public static final String getElectortherapy_collection_LIST_url=url+  "Electrotherapy/collectionList";

    //删除收藏的物理治疗
    public static final String getElectortherapy_collection_delete_url=url+  "Electrotherapy/collectionDel";

    //定制物理治疗方案
    public static final String getElectortherapy_collection_custom_url=url+  "Electrotherapy/custom";

    //蓝牙接口配置
    //添加蓝牙设备
    public static final String add_blt_device=url+  "Bluetooth/add";
    //更新蓝牙设备信息
    public static final String edit_blt_device=url+  "Bluetooth/edit";
    //删除蓝牙设备信息
    public static final String delete_blt_device=url+  "Bluetooth/delete";
    //获取蓝牙设备列表信息
    public static final String get_blt_device_list=url+  "Bluetooth/lists";


}
