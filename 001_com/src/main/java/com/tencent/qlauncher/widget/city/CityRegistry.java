/*
 * Builds a fixed lookup table of 86 place entries, keyed by lowercase Latin strings, in a static
 * initializer that runs once when the class is first loaded. Each value is a City built from seven
 * strings: three Unicode-escaped names, then four Latin forms. No method here reads or changes the
 * map, so callers use the public static field directly. Because it is a raw HashMap, values come
 * back as Object and need a cast to City.
 */
package com.tencent.qlauncher.widget.city;

import com.tencent.qlauncher.widget.City;

import java.util.HashMap;

public final class CityRegistry {
    /**
     * Public, non-final and raw-typed, so any code can replace or edit it, and get returns Object.
     * All 86 keys below are distinct, so no put overwrites an earlier one. Looking up a key that
     * is not listed returns null rather than throwing.
     */
    public static HashMap cities;

    static {
        // The map is created before any put so the block fills a fresh map. Class initialization
        // runs this block exactly once, and threads that use the class afterwards see the map
        // fully filled.
        CityRegistry.cities = new HashMap();
        // How to read the entries: the key need not equal the fourth argument (here "congyang"
        // against "zongyangxian"). The fifth argument is the first letter of each syllable of the
        // fourth ("zong", "yang", "xian" gives "zyx"). The seventh is the fourth with its first
        // letter uppercased, the same shape that toCapitalizedPinyin in CityDatabase returns.
        CityRegistry.cities.put("congyang", new City("\u5b89\u5fbd", "\u5b89\u5e86", "\u679e\u9633\u53bf", "zongyangxian", "zyx", "aq", "Zongyangxian"));
        CityRegistry.cities.put("bangshan", new City("\u5b89\u5fbd", "\u868c\u57e0", "\u868c\u5c71\u533a", "bengshanqu", "bsq", "bb", "Bengshanqu"));
        // When the second and third arguments are the same escaped string, the fifth and sixth
        // Latin forms are equal ("bb" here). The entry above has the same second argument but a
        // different third, and it shares this sixth value "bb".
        CityRegistry.cities.put("bangbu", new City("\u5b89\u5fbd", "\u868c\u57e0", "\u868c\u57e0", "bengbu", "bb", "bb", "Bengbu"));
        CityRegistry.cities.put("woyang", new City("\u5b89\u5fbd", "\u4eb3\u5dde", "\u6da1\u9633\u53bf", "guoyangxian", "gyx", "hz", "Guoyangxian"));
        CityRegistry.cities.put("liuan", new City("\u5b89\u5fbd", "\u516d\u5b89", "\u516d\u5b89", "luan", "la", "la", "Luan"));
        CityRegistry.cities.put("zidao", new City("\u6fb3\u95e8", "\u4ed4\u5c9b", "\u4ed4\u5c9b", "zaidao", "zd", "zd", "Zaidao"));
        CityRegistry.cities.put("fengdou", new City("\u91cd\u5e86", "\u91cd\u5e86", "\u4e30\u90fd", "fengdu", "fd", "cq", "Fengdu"));
        CityRegistry.cities.put("zhongqing", new City("\u91cd\u5e86", "\u91cd\u5e86", "\u91cd\u5e86", "chongqing", "cq", "cq", "Chongqing"));
        CityRegistry.cities.put("shamen", new City("\u798f\u5efa", "\u53a6\u95e8", "\u53a6\u95e8", "xiamen", "xm", "xm", "Xiamen"));
        CityRegistry.cities.put("wudou", new City("\u7518\u8083", "\u9647\u5357", "\u6b66\u90fd", "wudu", "wd", "ln", "Wudu"));
        CityRegistry.cities.put("kongdong", new City("\u7518\u8083", "\u5e73\u51c9", "\u5d06\u5cd2\u533a", "kongtongqu", "ktq", "pl", "Kongtongqu"));
        CityRegistry.cities.put("minle", new City("\u7518\u8083", "\u5f20\u6396", "\u6c11\u4e50\u53bf", "minyuxian", "myx", "zy", "Minyuxian"));
        CityRegistry.cities.put("fushan", new City("\u5e7f\u4e1c", "\u4f5b\u5c71", "\u4f5b\u5c71", "foshan", "fs", "fs", "Foshan"));
        // The sixth value is short and not unique. "gz" is used here under one second-argument
        // string and again in the entries keyed "ningdou" and "yudou" under a different one, so it
        // cannot pick out a group without the second argument.
        CityRegistry.cities.put("huadou", new City("\u5e7f\u4e1c", "\u5e7f\u5dde", "\u82b1\u90fd\u533a", "huaduqu", "hdq", "gz", "Huaduqu"));
        CityRegistry.cities.put("huangbu", new City("\u5e7f\u4e1c", "\u5e7f\u5dde", "\u9ec4\u57d4\u533a", "huangpuqu", "hpq", "gz", "Huangpuqu"));
        CityRegistry.cities.put("fanyu", new City("\u5e7f\u4e1c", "\u5e7f\u5dde", "\u756a\u79ba\u533a", "panyuqu", "pyq", "gz", "Panyuqu"));
        CityRegistry.cities.put("dabu", new City("\u5e7f\u4e1c", "\u6885\u5dde", "\u5927\u57d4\u53bf", "dapuxian", "dpx", "mz", "Dapuxian"));
        CityRegistry.cities.put("fugang", new City("\u5e7f\u4e1c", "\u6e05\u8fdc", "\u4f5b\u5188\u53bf", "fogangxian", "fgx", "qy", "Fogangxian"));
        CityRegistry.cities.put("tantang", new City("\u5e7f\u897f", "\u8d35\u6e2f", "\u8983\u5858\u533a", "qintangqu", "qtq", "gg", "Qintangqu"));
        CityRegistry.cities.put("douan", new City("\u5e7f\u897f", "\u6cb3\u6c60", "\u90fd\u5b89\u53bf", "duanxian", "dax", "hc", "Duanxian"));
        CityRegistry.cities.put("douyun", new City("\u8d35\u5dde", "\u9ed4\u5357", "\u90fd\u5300\u5e02", "duyunshi", "dys", "qn", "Duyunshi"));
        CityRegistry.cities.put("sandou", new City("\u8d35\u5dde", "\u9ed4\u5357", "\u4e09\u90fd\u53bf", "sanduxian", "sdx", "qn", "Sanduxian"));
        CityRegistry.cities.put("wangdou", new City("\u6cb3\u5317", "\u4fdd\u5b9a", "\u671b\u90fd\u53bf", "wangduxian", "wdx", "bd", "Wangduxian"));
        CityRegistry.cities.put("potou", new City("\u6cb3\u5317", "\u6ca7\u5dde", "\u6cca\u5934\u5e02", "botoushi", "bts", "cz", "Botoushi"));
        CityRegistry.cities.put("leting", new City("\u6cb3\u5317", "\u5510\u5c71", "\u4e50\u4ead\u53bf", "laotingxian", "ltx", "ts", "Laotingxian"));
        CityRegistry.cities.put("yindou", new City("\u6cb3\u5357", "\u5b89\u9633", "\u6bb7\u90fd\u533a", "yinduqu", "ydq", "ay", "Yinduqu"));
        // Sixth values are not fixed at two letters: "xcs" here has three, "zmd" and "mdj" below
        // also have three, and "alsm" has four.
        CityRegistry.cities.put("weidou", new City("\u6cb3\u5357", "\u8bb8\u660c\u5e02", "\u9b4f\u90fd\u533a", "weiduqu", "wdq", "xcs", "Weiduqu"));
        CityRegistry.cities.put("miyang", new City("\u6cb3\u5357", "\u9a7b\u9a6c\u5e97", "\u6ccc\u9633\u53bf", "biyangxian", "byx", "zmd", "Biyangxian"));
        CityRegistry.cities.put("muleng", new City("\u9ed1\u9f99\u6c5f", "\u7261\u4e39\u6c5f", "\u7a46\u68f1\u5e02", "mulingshi", "mls", "mdj", "Mulingshi"));
        CityRegistry.cities.put("jiazihe", new City("\u9ed1\u9f99\u6c5f", "\u4e03\u53f0\u6cb3", "\u8304\u5b50\u6cb3\u533a", "qiezihequ", "qzhq", "qth", "Qiezihequ"));
        CityRegistry.cities.put("suileng", new City("\u9ed1\u9f99\u6c5f", "\u7ee5\u5316", "\u7ee5\u68f1\u53bf", "suilingxian", "slx", "sh", "Suilingxian"));
        CityRegistry.cities.put("zengdou", new City("\u6e56\u5317", "\u968f\u5dde", "\u66fe\u90fd\u533a", "zengduqu", "zdq", "sz", "Zengduqu"));
        CityRegistry.cities.put("huangbei", new City("\u6e56\u5317", "\u6b66\u6c49", "\u9ec4\u9642\u533a", "huangpiqu", "hpq", "wh", "Huangpiqu"));
        CityRegistry.cities.put("yidou", new City("\u6e56\u5317", "\u5b9c\u660c", "\u5b9c\u90fd\u5e02", "yidushi", "yds", "yc", "Yidushi"));
        CityRegistry.cities.put("ganan", new City("\u5409\u6797", "\u677e\u539f", "\u4e7e\u5b89\u53bf", "qiananxian", "qax", "sy", "Qiananxian"));
        CityRegistry.cities.put("huichun", new City("\u5409\u6797", "\u5ef6\u8fb9", "\u73f2\u6625\u5e02", "hunchunshi", "hcs", "yb", "Hunchunshi"));
        CityRegistry.cities.put("liuhe", new City("\u6c5f\u82cf", "\u5357\u4eac", "\u516d\u5408\u533a", "luhequ", "lhq", "nj", "Luhequ"));
        CityRegistry.cities.put("jiangdou", new City("\u6c5f\u82cf", "\u626c\u5dde", "\u6c5f\u90fd\u533a", "jiangduqu", "jdq", "yz", "Jiangduqu"));
        CityRegistry.cities.put("ningdou", new City("\u6c5f\u897f", "\u8d63\u5dde", "\u5b81\u90fd\u53bf", "ningduxian", "ndx", "gz", "Ningduxian"));
        CityRegistry.cities.put("yudou", new City("\u6c5f\u897f", "\u8d63\u5dde", "\u4e8e\u90fd\u53bf", "yuduxian", "ydx", "gz", "Yuduxian"));
        CityRegistry.cities.put("douchang", new City("\u6c5f\u897f", "\u4e5d\u6c5f", "\u90fd\u660c\u53bf", "duchangxian", "dcx", "jj", "Duchangxian"));
        CityRegistry.cities.put("kundoulunqu", new City("\u5185\u8499\u53e4", "\u5305\u5934", "\u6606\u90fd\u4ed1\u533a", "kundulunqu", "kdlq", "bt", "Kundulunqu"));
        CityRegistry.cities.put("mandoula", new City("\u5185\u8499\u53e4", "\u5305\u5934", "\u6ee1\u90fd\u62c9\u9547", "mandulazhen", "mdlz", "bt", "Mandulazhen"));
        // Longer keys follow the same rules: "ksktq" takes one letter from each of the five
        // syllables ke, shi, ke, teng and qi of the fourth argument.
        CityRegistry.cities.put("keshenketengqi", new City("\u5185\u8499\u53e4", "\u8d64\u5cf0", "\u514b\u4ec0\u514b\u817e\u65d7", "keshiketengqi", "ksktq", "cf", "Keshiketengqi"));
        CityRegistry.cities.put("huolinguolei", new City("\u5185\u8499\u53e4", "\u901a\u8fbd", "\u970d\u6797\u90ed\u52d2", "huolinguole", "hlgl", "tl", "Huolinguole"));
        CityRegistry.cities.put("xilingaolei", new City("\u5185\u8499\u53e4", "\u963f\u62c9\u5584\u76df", "\u9521\u6797\u9ad8\u52d2", "xilingaole", "xlgl", "alsm", "Xilingaole"));
        CityRegistry.cities.put("xilinguoleimeng", new City("\u5185\u8499\u53e4", "\u9521\u6797\u90ed\u52d2\u76df", "\u9521\u6797\u90ed\u52d2\u76df", "xilinguolemeng", "xlglm", "xlglm", "Xilinguolemeng"));
        CityRegistry.cities.put("huerlei", new City("\u5185\u8499\u53e4", "\u5174\u5b89\u76df", "\u80e1\u5c14\u52d2", "huerle", "hel", "xlglm", "Huerle"));
        CityRegistry.cities.put("shangdou", new City("\u5185\u8499\u53e4", "\u4e4c\u5170\u5bdf\u5e03", "\u5546\u90fd\u53bf", "shangduxian", "sdx", "wlcb", "Shangduxian"));
        CityRegistry.cities.put("doulan", new City("\u9752\u6d77", "\u6d77\u897f", "\u90fd\u5170\u53bf", "dulanxian", "dlx", "hx", "Dulanxian"));
        // Fifth values can repeat across entries. This one and the entry keyed "xinxian" both
        // carry "sx", so the fifth value alone does not identify an entry either.
        CityRegistry.cities.put("danxian", new City("\u5c71\u4e1c", "\u83cf\u6cfd", "\u5355\u53bf", "shanxian", "sx", "hz", "Shanxian"));
        CityRegistry.cities.put("donga", new City("\u5c71\u4e1c", "\u804a\u57ce", "\u4e1c\u963f\u53bf", "dongexian", "dex", "lc", "Dongexian"));
        CityRegistry.cities.put("xinxian", new City("\u5c71\u4e1c", "\u804a\u57ce", "\u8398\u53bf", "shenxian", "sx", "lc", "Shenxian"));
        CityRegistry.cities.put("mouping", new City("\u5c71\u4e1c", "\u70df\u53f0", "\u725f\u5e73\u533a", "mupingqu", "mpq", "yt", "Mupingqu"));
        CityRegistry.cities.put("yaodou", new City("\u5c71\u897f", "\u4e34\u6c7e", "\u5c27\u90fd\u533a", "yaoduqu", "ydq", "lf", "Yaoduqu"));
        CityRegistry.cities.put("wanbailin", new City("\u5c71\u897f", "\u592a\u539f", "\u4e07\u67cf\u6797\u533a", "wanbolinqu", "wblq", "ty", "Wanbolinqu"));
        CityRegistry.cities.put("fuping", new City("\u9655\u897f", "\u6c49\u4e2d", "\u4f5b\u576a\u53bf", "fopingxian", "fpx", "hz", "Fopingxian"));
        CityRegistry.cities.put("eyang", new City("\u9655\u897f", "\u6c49\u4e2d", "\u7565\u9633\u53bf", "lueyangxian", "lyx", "hz", "Lueyangxian"));
        CityRegistry.cities.put("ganxian", new City("\u9655\u897f", "\u54b8\u9633", "\u4e7e\u53bf", "qianxian", "qx", "xy", "Qianxian"));
        CityRegistry.cities.put("minxing", new City("\u4e0a\u6d77", "\u4e0a\u6d77", "\u95f5\u884c\u533a", "minhangqu", "mhq", "sh", "Minhangqu"));
        CityRegistry.cities.put("doujiangyan", new City("\u56db\u5ddd", "\u6210\u90fd", "\u90fd\u6c5f\u5830\u5e02", "dujiangyanshi", "djys", "cd", "Dujiangyanshi"));
        CityRegistry.cities.put("xindou", new City("\u56db\u5ddd", "\u6210\u90fd", "\u65b0\u90fd\u533a", "xinduqu", "xdq", "cd", "Xinduqu"));
        CityRegistry.cities.put("chengdou", new City("\u56db\u5ddd", "\u6210\u90fd", "\u6210\u90fd", "chengdu", "cd", "cd", "Chengdu"));
        CityRegistry.cities.put("shenfang", new City("\u56db\u5ddd", "\u5fb7\u9633", "\u4ec0\u90a1\u5e02", "shifangshi", "sfs", "dy", "Shifangshi"));
        CityRegistry.cities.put("xingjing", new City("\u56db\u5ddd", "\u96c5\u5b89", "\u8365\u7ecf\u53bf", "yingjingxian", "yjx", "ya", "Yingjingxian"));
        CityRegistry.cities.put("baochi", new City("\u5929\u6d25", "\u5929\u6d25", "\u5b9d\u577b\u533a", "baodiqu", "bdq", "tj", "Baodiqu"));
        CityRegistry.cities.put("basu", new City("\u897f\u85cf", "\u660c\u90fd", "\u516b\u5bbf\u53bf", "baxiuxian", "bxx", "cd", "Baxiuxian"));
        // Another case where the second and third arguments match, so the fifth and sixth are both
        // "cd". The same "cd" is also the sixth value of the entries keyed "doujiangyan", "xindou"
        // and "chengdou", which have a different second argument.
        CityRegistry.cities.put("changdou", new City("\u897f\u85cf", "\u660c\u90fd", "\u660c\u90fd", "changdu", "cd", "cd", "Changdu"));
        CityRegistry.cities.put("gongjue", new City("\u897f\u85cf", "\u660c\u90fd", "\u8d21\u89c9\u53bf", "gongjiaoxian", "gjx", "cd", "Gongjiaoxian"));
        // The seventh value is not always the capitalized fourth. Here the fourth is "xianggang"
        // but the seventh is "Hongkong", so code that needs the seventh value must read it instead
        // of deriving it from the fourth.
        CityRegistry.cities.put("xianggang", new City("\u9999\u6e2f", "\u9999\u6e2f", "\u9999\u6e2f", "xianggang", "xg", "xg", "Hongkong"));
        CityRegistry.cities.put("dabuqu", new City("\u9999\u6e2f", "\u5927\u57d4", "\u5927\u57d4\u533a", "dapuqu", "dpq", "dp", "Dapuqu"));
        CityRegistry.cities.put("wanzi", new City("\u9999\u6e2f", "\u6e7e\u4ed4", "\u6e7e\u4ed4\u533a", "wanzaiqu", "wzq", "wz", "Wanzaiqu"));
        CityRegistry.cities.put("wensu", new City("\u65b0\u7586", "\u963f\u514b\u82cf", "\u6e29\u5bbf\u53bf", "wenxiuxian", "wxx", "aks", "Wenxiuxian"));
        CityRegistry.cities.put("wushen", new City("\u65b0\u7586", "\u963f\u514b\u82cf", "\u4e4c\u4ec0\u53bf", "wushixian", "wsx", "aks", "Wushixian"));
        CityRegistry.cities.put("aleitai", new City("\u65b0\u7586", "\u963f\u52d2\u6cf0", "\u963f\u52d2\u6cf0", "aletai", "alt", "alt", "Aletai"));
        CityRegistry.cities.put("kuerlei", new City("\u65b0\u7586", "\u5df4\u97f3\u90ed\u695e", "\u5e93\u5c14\u52d2\u5e02", "kuerleshi", "kels", "bygl", "Kuerleshi"));
        CityRegistry.cities.put("celei", new City("\u65b0\u7586", "\u548c\u7530", "\u7b56\u52d2\u53bf", "celexian", "clx", "ht", "Celexian"));
        CityRegistry.cities.put("jiashi", new City("\u65b0\u7586", "\u5580\u4ec0\u5730\u533a", "\u4f3d\u5e08\u53bf", "gashixian", "gsx", "ksdq", "Gashixian"));
        CityRegistry.cities.put("kashen", new City("\u65b0\u7586", "\u5580\u4ec0\u5730\u533a", "\u5580\u4ec0\u5730\u533a", "kashidiqu", "ksdq", "ksdq", "Kashidiqu"));
        CityRegistry.cities.put("shulei", new City("\u65b0\u7586", "\u5580\u4ec0\u5730\u533a", "\u758f\u52d2\u53bf", "shulexian", "slx", "ksdq", "Shulexian"));
        // The longest fifth value: "tskegx" has one letter per syllable of ta, shi, ku, er, gan
        // and xian.
        CityRegistry.cities.put("tashenkuergan", new City("\u65b0\u7586", "\u5580\u4ec0\u5730\u533a", "\u5854\u4ec0\u5e93\u5c14\u5e72\u53bf", "tashikuerganxian", "tskegx", "ksdq", "Tashikuerganxian"));
        CityRegistry.cities.put("kezileisu", new City("\u65b0\u7586", "\u514b\u5b5c\u52d2\u82cf", "\u514b\u5b5c\u52d2\u82cf", "kezilesu", "kzls", "kzls", "Kezilesu"));
        CityRegistry.cities.put("nileike", new City("\u65b0\u7586", "\u4f0a\u7281", "\u5c3c\u52d2\u514b\u53bf", "nilekexian", "nlkx", "yl", "Nilekexian"));
        CityRegistry.cities.put("milei", new City("\u4e91\u5357", "\u7ea2\u6cb3", "\u5f25\u52d2\u53bf", "milexian", "mlx", "hh", "Milexian"));
        CityRegistry.cities.put("qujing", new City("\u4e91\u5357", "\u66f2\u9756", "\u66f2\u9756", "quqin", "qq", "qq", "Quqin"));
        // Last entry. Any new entry needs a key not used above, because HashMap.put with an
        // existing key replaces the earlier City without error and leaves the count at 86.
        CityRegistry.cities.put("liandou", new City("\u6d59\u6c5f", "\u4e3d\u6c34", "\u83b2\u90fd\u533a", "lianduqu", "ldq", "ls", "Lianduqu"));
    }
}
