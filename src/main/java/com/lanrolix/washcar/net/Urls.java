/*
 * Central table of backend endpoint strings, all built once when the class initializes. A base
 * address is chosen by the TEST_MODE switch, and each endpoint constant is HEAD_URL plus a fixed
 * path. The service classes read these constants when they fill in a RequestModel, so changing a
 * base here moves every request.
 */
package com.lanrolix.washcar.net;

public class Urls {

    /**
     * A compile-time constant: with false, IMAGE_URL and HEAD_URL take the online values and the
     * two TEST_ constants are never picked.
     */
    public static final boolean TEST_MODE = false;
    /**
     * Read once at class initialization from the system property washcar.server, so setting the
     * property later has no effect. It is not a compile-time constant, so it has to be declared
     * before the fields that concatenate it.
     */
    private static final String SERVER = System.getProperty("washcar.server", "http://backend.example");
    public static final String ONLINE_IMAGE_URL = SERVER;
    public static final String TEST_IMAGE_URL = "http://203.0.113.10:9094";
    /**
     * If washcar.server is set to S, this becomes S + "/xiche/api/" and login_action becomes S +
     * "/xiche/api/userLogin/login.do".
     */
    public static final String ONLINE_HEAD_URL = SERVER + "/xiche/api/";
    public static final String TEST_HEAD_URL = "http://203.0.113.10:9094/xiche/api/";
    /**
     * Both ternaries are resolved at class load; flipping TEST_MODE needs a rebuild, not a runtime
     * change.
     */
    public static final String IMAGE_URL = TEST_MODE ? TEST_IMAGE_URL : ONLINE_IMAGE_URL;
    public static final String HEAD_URL = TEST_MODE ? TEST_HEAD_URL : ONLINE_HEAD_URL;

    /**
     * Every endpoint below is plain concatenation onto HEAD_URL, so the path text is appended
     * exactly as written, including any leading slash or trailing "?".
     */
    public static final String example_action = HEAD_URL + "example.action";// 例子
    public static final String getcheckcode_adtion = HEAD_URL + "userCode/getCode.do"; // 获取验证码
    public static final String app_version = HEAD_URL + "appSource/getAppSource.do"; // 请求版本信息
    public static final String set_sub = HEAD_URL + "/subscribeMessage/message.do"; // 设置订阅消息
    public static final String update_city = HEAD_URL + "/userUpdateCityId/cityidUpdate.do"; // 更新城市id

    /**
     * 短信充值
     **/
    public static final String money_pay = HEAD_URL + "/yiDingPay/yiDingPay.do";// 充值接口
    /**
     * Paired with money_pay under the same yiDingPay path; the comment names it as fetching
     * recharge codes.
     */
    public static final String get_code = HEAD_URL + "/yiDingPay/getOrderCodes.do"; // 获取充值代码

    /**
     * 支付宝
     **/
    public static final String get_sign = HEAD_URL + "/alipay/getSign.do";// 获取签名
    /**
     * 获取用户订阅消息
     **/
    public static final String get_sub = HEAD_URL + "/subscribeQueryList/queryList.do";// 获取用户订阅消息
    /**
     * Order-related write endpoints; order_insert adds an order and order_back sends an order
     * back.
     */
    public static final String order_comment = HEAD_URL + "/commentInsert/insert.do";// 订单评论
    public static final String order_back = HEAD_URL + "/orderGoodsBack/orderBack.do";// 订单回退
    public static final String recharge_history = HEAD_URL + "/topUpLogInfo/queryInfo.do";// 充值记录
    public static final String change_mobile = HEAD_URL + "/userUpdatePhone/updatePhone.do";// 更换手机号接口
    public static final String order_insert = HEAD_URL + "/orderGoodsInsert/orderInsert.do";// 订单录入接口
    /**
     * 用户登录
     **/

    public static final String login_action = HEAD_URL + "userLogin/login.do";

    /**
     * 用户注册
     **/
    public static final String register_action = HEAD_URL + "userInsert/insert.do";
    /**
     * 更新用户信息
     **/
    public static final String modifUserinfo_action = HEAD_URL + "userInfoUpdate/infoUpdate.do";
    /**
     * 用户忘记密码
     **/
    public static final String forgetPassword_action = HEAD_URL + "userUpdatePassword/updatePassword.do";
    /**
     * 根据用户id获取用户信息
     **/
    public static final String getuserinfo_action = HEAD_URL + "userQueryById/queryById.do";
    /**
     * 查询首页的数据
     **/
    public static final String home_action = HEAD_URL + "goodsQueryIndex/queryIndex.do";
    /**
     * 查询商品列表
     **/
    public static final String queryGoodsList_action = HEAD_URL + "goodsQueryList/queryList.do";
    /**
     * 查询商品详情
     **/
    public static final String getDoodsDetail_action = HEAD_URL + "goodsQueryDetail/queryDetail.do";
    /**
     * 查询商品评价
     **/
    public static final String getDoodsAppraise_action = HEAD_URL + "commentQueryList/queryList.do";
    /**
     * 模糊查询商品列表
     **/
    public static final String searchGoods_action = HEAD_URL + "goodsQueryLike/queryLike.do";
    /**
     * 获取我的车型
     **/
    public static final String getMyGradeCars_action = HEAD_URL + "carQueryList/queryList.do";
    /**
     * 删除某个车型
     **/
    public static final String removeCar_action = HEAD_URL + "carDelete/delete.do";
    /**
     * 编辑某个车型
     **/
    public static final String modifyCarDetail_action = HEAD_URL + "carUpdate/update.do";
    /**
     * 获取某个车型
     **/

    public static final String getCarDetail_action = HEAD_URL + "carQueryDetail/queryDetail.do";
    /**
     * 添加车型
     **/
    public static final String addToMyGrade_action = HEAD_URL + "carInsert/insert.do";

    /**
     * 上传用户头像
     **/
    public static final String uploadImg_action = HEAD_URL + "userUpdateLogo/updateLogo.do";
    /**
     * 根据用户id查询订单信息
     **/

    public static final String oldersquery_action = HEAD_URL + "orderInfo/queryInfo.do";
    /**
     * 查询获益币明细
     **/
    public static final String order_benfit = HEAD_URL + "rechargeInfo/queryInfo.do";
    /**
     * 查询积分
     **/
    public static final String score_money = HEAD_URL + "rechargeScore/queryInfo.do";
    /**
     * 意见反馈
     */
    public static final String commitOption_action = HEAD_URL + "userOpinions/opinions.do";

    /**
     * 活动消息
     */
    public static final String activity_message = HEAD_URL + "messageList/message.do?";
    /**
     * 活动消息点击
     */
    public static final String message_click = HEAD_URL + "messageClick/mesClick.do";
    /**
     * 活动消息详情
     */
    public static final String message_detail = HEAD_URL + "messageDetail/mesDetail.do?";
}
