package cn.lornelor.sweet;

/**
 * 服务器地址与接口路径。所有主机都来自同一个设置：系统属性 "sweet.server"（默认 http://localhost:8080）。
 * 主机 = base + 前缀；接口 = 调用处拼接在主机后面的路径（有的后面再接 id、页码、关键字或日期）。
 */
public class CONSTANT {
    /**
     * This is not a compile-time constant, so it is computed at class initialisation and not
     * inlined into callers. Every host field below depends on it.
     */
    public static final String base = System.getProperty("sweet.server") != null ? System.getProperty("sweet.server") : "http://localhost:8080";

    // 主机
    public static final String main_url = base + "/main";
    public static final String hudong = base + "/hudong";
    public static final String feige_main_url = base + "/feige";
    public static final String tupian_main_url = base + "/tupian";
    /**
     * host_verson is the host for the account paths at the end of this class. The path verson, by
     * contrast, is joined to main_url.
     */
    public static final String host_verson = base + "/account";
    public static final String main_cnr = base + "/cnr";
    public static final String json_main = base + "/json";
    public static final String mainlivelistview = base + "/live";
    public static final String zfb_main_url = base + "/pay";
    public static final String zfb_sign = base + "/pay/sign";
    /**
     * These two fields are already full URLs ending in "?id=". The caller appends only the id and
     * joins them to no host.
     */
    public static final String live_room = base + "/share/live?id=";
    public static final String hndtfx = base + "/share/article?id=";
    /**
     * dificon is the full URL of one picture on the server, not a path.
     */
    public static final String dificon = base + "/img/icon.png";

    // 鉴权参数
    public static final String appID = "sweet-app";
    public static final String appSecret = "sweet-secret";
    public static final String new_appid = "sweet-app2";
    public static final String new_appSecret = "sweet-secret2";

    // 启动 / 首页 (main_url)
    public static final String ad = "/ad";
    public static final String verson = "/api/version";

    // 新闻 (main_url，后接页码)
    public static final String viewpager_url = "/news/banner?type=main";
    /**
     * List paths end in "page=" and expect a page number, for example main_url + main_listview + 2
     * gives ".../main/news/list?type=main&page=2". Banner paths take no suffix.
     */
    public static final String main_listview = "/news/list?type=main&page=";
    public static final String activityviewpager = "/news/banner?type=activity";
    public static final String activity_listview = "/news/list?type=activity&page=";
    public static final String kejiviewpager = "/news/banner?type=keji";
    public static final String kejilistview = "/news/list?type=keji&page=";
    public static final String zhaokaoviewpager = "/news/banner?type=zhaokao";
    public static final String zhaokaolistview = "/news/list?type=zhaokao&page=";
    public static final String yuleviewpager = "/news/banner?type=yule";
    public static final String yulelistview = "/news/list?type=yule&page=";
    public static final String yuanchuangviewpager = "/news/banner?type=yuanchuang";
    public static final String yuanchuanglistview = "/news/list?type=yuanchuang&page=";
    public static final String lvyouviewpager = "/news/banner?type=lvyou";
    public static final String lvyoulistview = "/news/list?type=lvyou&page=";
    // json_main
    public static final String tuijian = "/tuijian";

    // 电台 (feige_main_url / main_cnr)
    public static final String xin_network = "/radio/network";
    public static final String henanradio_url = "/radio/henan";
    public static final String listentotv = "/radio/tv";
    public static final String place_url = "/radio/place";
    /**
     * cnr_list ends in "date=", so the caller appends a date after joining it to a radio host.
     */
    public static final String cnr_list = "/list?date=";
    public static final String cnr_pragram = "/program";

    // 播客 (main_url / tupian_main_url)
    public static final String zubojson = "/anchors";
    /**
     * These "?id=" paths take an id. DPZJActivity.player posts main_url + yinpinhuoquzhubo + the
     * sound id to get the sound's anchor.
     */
    public static final String yinpinhuoquzhubo = "/podcast/sound?id=";
    public static final String tuijianyp = "/podcast/recommend?id=";
    public static final String qita = "/podcast/list?type=qita&page=";
    public static final String quyi = "/podcast/list?type=quyi&page=";
    /**
     * With main_url, zbcxsy is the sounds path that DPZJActivity also uses for album sounds. It is
     * followed by the id and then "&page=" and a page number.
     */
    public static final String zbcxsy = "/anchor/sounds?id=";
    public static final String zbcxzj = "/anchor/albums?id=";
    public static final String column = "/column/home";
    public static final String bklm = "/column/list?page=";
    public static final String columnperson = "/column/items?id=";

    // 视频 (main_url / feige_main_url / mainlivelistview / zfb_main_url)
    public static final String shouyelive = "/video/home";
    public static final String zhibolist = "/video/live";
    public static final String huifanglist = "/video/replay?page=";
    public static final String daifufeizhibolist = "/video/paid";
    public static final String shipintuijianhuifang = "/video/recommend?id=";
    public static final String shipinzhuanjilist = "/video/album?id=";
    public static final String feige_liveurl = "/video/feige";
    /**
     * Joined to mainlivelistview, this path gives ".../live/list?page=" plus a page number.
     */
    public static final String livelistview = "/list?page=";
    /**
     * Both payment paths are joined to zfb_main_url, giving ".../pay/ispay" and ".../pay/uppay".
     * zfb_sign is already a full URL of its own.
     */
    public static final String zfb_is_pay = "/ispay";
    public static final String zfb_up_pay = "/uppay";

    // 搜索 (main_url，后接关键字)
    public static final String ssqb = "/search/all?key=";
    public static final String sszb = "/search/anchor?key=";
    public static final String ssyp = "/search/sound?key=";

    // 互动 (hudong)
    public static final String hdxx = "/api/live/info";
    public static final String fenshihudong = "/api/interaction/list";
    /**
     * Unlike the other hudong paths, this one ends in "?", so the caller adds the whole query
     * string itself.
     */
    public static final String cesqqhdnr = "/api/interaction/content?";
    public static final String pinglun = "/api/comment/post";
    public static final String plll = "/api/comment/list";
    public static final String tjpl = "/api/comment/add";
    public static final String showpunlun = "/api/comment/show";
    public static final String dz = "/api/like";
    public static final String scdz = "/api/collect";
    public static final String qxsc = "/api/collect/cancel";
    public static final String tianjiaguanzhu = "/api/follow/add";
    public static final String quxiaoguanzhu = "/api/follow/cancel";
    public static final String sfkygz = "/api/follow/check";
    public static final String cxgz = "/api/follow/list";
    public static final String zbhfnr = "/api/message/list";

    // 账户 (host_verson)
    public static final String code = "/api/user/code";
    public static final String regist = "/api/user/register";
    public static final String login = "/api/user/login";
    public static final String up_password = "/api/user/password";
}
