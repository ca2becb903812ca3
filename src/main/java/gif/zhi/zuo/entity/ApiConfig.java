/*
 * Holds the server base address and the relative endpoint paths of the app's HTTP API as
 * constants; a full request address is baseUrl followed by one of these paths.
 */
package gif.zhi.zuo.entity;

public class ApiConfig {
    public static final String baseUrl = "https://203.0.113.10/m/";
    public static final String register = "api/doRegister";//注册
    public static final String login = "api/dologin";//登录
    public static final String modifyPw = "api/updatePsw";//修改密码
    public static final String modifyVip = "api/updateVip";//修改VIP
    public static final String queryVipPriceByKey = "api/queryVipPriceByKey";//查询vip价格
    public static final String queryConfigByKey = "api/queryConfigByKey";//查询配置表
    public static final String delAccount = "api/delAccount";//删除账户

}
