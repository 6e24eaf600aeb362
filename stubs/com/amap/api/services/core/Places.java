// Part of the AMap stand-in (no class of this name in AMap's SDK): the place table that stands for
// AMap's own place data, which lives on AMap's servers. Plain data: the cities the app's city.db
// offers (name, province, centre) and a few named places in each seeded city (district, address,
// point; some inside the seeded long-rent fences, one outside). SystemGeocoder answers from it when
// android.location.Geocoder knows nothing. Own code.
package com.amap.api.services.core;

final class Places {

    private Places() {
    }

    /** 城市：名称、省份、中心纬度、中心经度 */
    static final Object[][] CITIES = {
            {"北京市", "北京市", 39.9087, 116.3975},
            {"上海市", "上海市", 31.2304, 121.4737},
            {"天津市", "天津市", 39.0842, 117.2009},
            {"广州市", "广东省", 23.1291, 113.2644},
            {"深圳市", "广东省", 22.5431, 114.0579},
    };

    /** 地点：城市、名称、区、地址、纬度、经度 */
    static final Object[][] PLACES = {
            {"北京市", "天安门", "东城区", "东长安街", 39.9087, 116.3975},
            {"北京市", "天安门广场", "东城区", "广场东侧路", 39.9070, 116.3976},
            {"北京市", "王府井书店", "东城区", "王府井大街218号", 39.9150, 116.4110},
            {"北京市", "中关村图书大厦", "海淀区", "北四环西路68号", 39.9834, 116.3163},
            {"北京市", "北京南站", "丰台区", "永外大街车站路12号", 39.8652, 116.3786},
            {"上海市", "人民广场", "黄浦区", "人民大道120号", 31.2317, 121.4752},
            {"上海市", "外滩", "黄浦区", "中山东一路", 31.2400, 121.4905},
            {"天津市", "天津站", "河北区", "新纬路1号", 39.1360, 117.2100},
            {"天津市", "古文化街", "南开区", "东马路", 39.1440, 117.1930},
            {"广州市", "广州塔", "海珠区", "阅江西路222号", 23.1066, 113.3245},
            {"深圳市", "市民中心", "福田区", "福中三路", 22.5432, 114.0594},
    };
}
