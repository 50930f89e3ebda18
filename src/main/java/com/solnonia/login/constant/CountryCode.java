/*
 * Defines the country dial-code entries for the login code and builds them into an ordered list.
 * getCountryCodes creates new CountryCode objects on every call. It returns either a flat
 * alphabetical list of 95 countries or, with includeCategories set, a list that opens with a
 * header and a block of eight frequently used countries and then puts a CATEGORY header before
 * each letter group. getCountryIndex maps a short code to its 1-based position in the flat list,
 * so both methods must keep the same country order.
 */
package com.solnonia.login.constant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain mutable holder; nothing validates the values, so a header can carry any name and a country
 * can carry an empty dial code.
 */
public class CountryCode implements Serializable{
	/**
	 * Fixed serial version so serialized instances stay readable while the field layout stays
	 * compatible; changing fields without care can break deserialization of stored instances.
	 */
	private static final long serialVersionUID = -7060210544600464481L;

	/**
	 * CATEGORY rows built by getCountryCodes carry only a label in name, with empty shortCode,
	 * dialCode and prefix; COUNTRY rows carry the real codes.
	 */
	public enum Type
    {
        CATEGORY,
        COUNTRY;
    }

    /**
     * dialCode keeps its leading plus sign, e.g. "+886". It is not unique across entries (US and
     * CA both use "+1", KZ and RU both use "+7"), so identify entries by shortCode, which is
     * unique in the flat list.
     */
    private String prefix, dialCode, shortCode, name;
    /**
     * Stays 0 unless the six-argument constructor or the setter sets it; in the built list only TW
     * (10), HK (8) and CN (11) have a non-zero value.
     */
    private int limitLength = 0;
    private Type type;

    /**
     * Argument order is shortCode, name, dialCode, prefix, which differs from the field
     * declaration order, so swapping two strings here still compiles.
     */
    public CountryCode(String shortCode, String name, String dialCode, String prefix, int limitLength, Type type)
    {
        this.dialCode = dialCode;
        this.shortCode = shortCode;
        this.prefix = prefix;
        this.name = name;
        this.type = type;
        this.limitLength = limitLength;

    }

    /**
     * Same as the six-argument form but leaves limitLength at 0, which is how every category
     * header and most countries are built.
     */
    public CountryCode(String shortCode, String name, String dialCode, String prefix, Type type)
    {
        this.dialCode = dialCode;
        this.shortCode = shortCode;
        this.prefix = prefix;
        this.name = name;
        this.type = type;
    }

    public int getLimitLength()
    {
        return limitLength;
    }

    /**
     * Objects returned by getCountryCodes are new on each call, so changing one through a setter
     * affects only that caller's list.
     */
    public void setLimitLength(int limitLength)
    {
        this.limitLength = limitLength;
    }

    public Type getType()
    {
        return type;
    }

    public void setType(Type type)
    {
        this.type = type;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }

    public String getDialCode()
    {
        return dialCode;
    }

    public void setDialCode(String dialCode)
    {
        this.dialCode = dialCode;
    }

    public String getShortCode()
    {
        return shortCode;
    }

    public void setShortCode(String shortCode)
    {
        this.shortCode = shortCode;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * With includeCategories false the result has exactly 95 COUNTRY entries, each shortCode once,
     * in the order getCountryIndex numbers them. With it true the result gains one leading header,
     * eight repeated top countries and 21 letter headers, 125 entries in all. Positions then no
     * longer match getCountryIndex: AE sits at zero-based 10 instead of 0.
     */
    public static List<CountryCode> getCountryCodes(boolean includeCategories)
    {
        // Built fresh on each call and returned as a modifiable ArrayList; callers may reorder or
        // trim it without affecting later calls.
        List<CountryCode> list = new ArrayList<CountryCode>();
        //Top countries - only listed together with the categories
        if (includeCategories) {
            // Header for the top block; its name is the only non-empty field.
            list.add(new CountryCode("", "常用國家", "", "", Type.CATEGORY));
            // These eight entries duplicate entries in the alphabetical part below with identical
            // values, e.g. TW here and again in the T group, so a categorized list contains each
            // of them twice.
            list.add(new CountryCode("TW", "台灣", "+886", "09", 10, Type.COUNTRY));
            list.add(new CountryCode("HK", "香港", "+852", "", 8, Type.COUNTRY));
            list.add(new CountryCode("CN", "中國", "+86", "1", 11, Type.COUNTRY));
            list.add(new CountryCode("SG", "新加坡", "+65", "", Type.COUNTRY));
            list.add(new CountryCode("JP", "日本", "+81", "", Type.COUNTRY));
            list.add(new CountryCode("US", "美國", "+1", "", Type.COUNTRY));
            list.add(new CountryCode("ML", "馬來西亞", "+60", "", Type.COUNTRY));
            list.add(new CountryCode("VU", "越南", "+84", "", Type.COUNTRY));
        }

        // Each letter header is added immediately before its group, so header placement depends on
        // the add order here; letters with no countries (O, Q, W, X, Z) get no header.
        if (includeCategories)
            list.add(new CountryCode("", "A", "", "", Type.CATEGORY));

        // Countries within a group are in shortCode order, not by the displayed name; inserting a
        // country anywhere shifts the index of every later entry, and getCountryIndex must be
        // renumbered to match.
        list.add(new CountryCode("AE", "阿拉伯聯合大公國", "+971", "", Type.COUNTRY));
        list.add(new CountryCode("AF", "阿富汗", "+93", "", Type.COUNTRY));
        list.add(new CountryCode("AG", "安地瓜", "+1268", "", Type.COUNTRY));
        list.add(new CountryCode("AI", "安圭拉", "+1264", "", Type.COUNTRY));
        list.add(new CountryCode("AR", "阿根廷", "+54", "", Type.COUNTRY));
        list.add(new CountryCode("AT", "奧地利", "+43", "", Type.COUNTRY));
        list.add(new CountryCode("AU", "澳大利亞", "+61", "", Type.COUNTRY));
        list.add(new CountryCode("AW", "阿魯巴", "+297", "", Type.COUNTRY));

        if (includeCategories)
            list.add(new CountryCode("", "B", "", "", Type.CATEGORY));

        list.add(new CountryCode("BD", "孟加拉", "+880", "", Type.COUNTRY));
        list.add(new CountryCode("BE", "比利時", "+32", "", Type.COUNTRY));
        list.add(new CountryCode("BH", "巴林", "+973", "", Type.COUNTRY));
        list.add(new CountryCode("BM", "百慕達", "+1441", "", Type.COUNTRY));
        list.add(new CountryCode("BO", "玻利維亞", "+591", "", Type.COUNTRY));
        list.add(new CountryCode("BR", "巴西", "+55", "", Type.COUNTRY));
        list.add(new CountryCode("BT", "不丹", "+975", "", Type.COUNTRY));

        if (includeCategories)
            list.add(new CountryCode("", "C", "", "", Type.CATEGORY));

        // CA and US (in the U group) share dial code "+1", so a dial code alone cannot identify an
        // entry.
        list.add(new CountryCode("CA", "加拿大", "+1", "", Type.COUNTRY));
        list.add(new CountryCode("CG", "剛果共和國", "+242", "", Type.COUNTRY));
        list.add(new CountryCode("CH", "瑞士", "+41", "", Type.COUNTRY));
        list.add(new CountryCode("CM", "喀麥隆", "+237", "", Type.COUNTRY));
        // CN is the only entry in this group with a prefix ("1") and a limitLength (11); the same
        // values appear in its top-block copy.
        list.add(new CountryCode("CN", "中國", "+86", "1", 11, Type.COUNTRY));
        list.add(new CountryCode("CO", "哥倫比亞", "+57", "", Type.COUNTRY));

        if (includeCategories)
            list.add(new CountryCode("", "D", "", "", Type.CATEGORY));

        list.add(new CountryCode("DE", "德國", "+49", "", Type.COUNTRY));
        list.add(new CountryCode("DK", "丹麥", "+45", "", Type.COUNTRY));
        list.add(new CountryCode("DO", "多明尼加", "+1809", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "E", "", "", Type.CATEGORY));

        list.add(new CountryCode("EG", "埃及", "+20", "", Type.COUNTRY));
        list.add(new CountryCode("ES", "西班牙", "+34", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "F", "", "", Type.CATEGORY));

        list.add(new CountryCode("FI", "芬蘭", "+358", "", Type.COUNTRY));
        list.add(new CountryCode("FJ", "斐濟", "+679", "", Type.COUNTRY));
        list.add(new CountryCode("FR", "法國", "+33", "", Type.COUNTRY));

        if (includeCategories)
            list.add(new CountryCode("", "G", "", "", Type.CATEGORY));

        list.add(new CountryCode("GD", "格瑞那達", "+1473", "", Type.COUNTRY));
        list.add(new CountryCode("GE", "喬治亞", "+995", "", Type.COUNTRY));
        list.add(new CountryCode("GH", "迦納", "+233", "", Type.COUNTRY));
        list.add(new CountryCode("GR", "希臘", "+30", "", Type.COUNTRY));
        list.add(new CountryCode("GT", "瓜地馬拉", "+502", "", Type.COUNTRY));
        list.add(new CountryCode("GY", "蓋亞那", "+592", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "H", "", "", Type.CATEGORY));

        list.add(new CountryCode("HK", "香港", "+852", "", 8, Type.COUNTRY));
        list.add(new CountryCode("HN", "宏都拉斯", "+504", "", Type.COUNTRY));
        list.add(new CountryCode("HT", "海地", "+509", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "I", "", "", Type.CATEGORY));

        list.add(new CountryCode("ID", "印尼", "+62", "", Type.COUNTRY));
        list.add(new CountryCode("IE", "愛爾蘭", "+353", "", Type.COUNTRY));
        list.add(new CountryCode("IN", "印度", "+91", "", Type.COUNTRY));
        list.add(new CountryCode("IQ", "伊拉克", "+964", "", Type.COUNTRY));
        list.add(new CountryCode("IS", "冰島", "+354", "", Type.COUNTRY));
        list.add(new CountryCode("IT", "義大利", "+39", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "J", "", "", Type.CATEGORY));

        list.add(new CountryCode("JM", "牙買加", "+1876", "", Type.COUNTRY));
        list.add(new CountryCode("JO", "約旦", "+962", "", Type.COUNTRY));
        list.add(new CountryCode("JP", "日本", "+81", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "K", "", "", Type.CATEGORY));

        list.add(new CountryCode("KE", "肯亞", "+254", "", Type.COUNTRY));
        list.add(new CountryCode("KH", "柬埔寨", "+855", "", Type.COUNTRY));
        list.add(new CountryCode("KP", "韓國", "+82", "", Type.COUNTRY));
        list.add(new CountryCode("KW", "科威特", "+965", "", Type.COUNTRY));
        // KZ shares "+7" with RU in the R group.
        list.add(new CountryCode("KZ", "哈薩克", "+7", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "L", "", "", Type.CATEGORY));

        list.add(new CountryCode("LC", "聖盧西亞", "+1758", "", Type.COUNTRY));
        list.add(new CountryCode("LK", "斯里蘭卡", "+94", "", Type.COUNTRY));
        list.add(new CountryCode("LU", "盧森堡", "+352", "", Type.COUNTRY));

        if (includeCategories)
            list.add(new CountryCode("", "M", "", "", Type.CATEGORY));


        list.add(new CountryCode("MA", "摩洛哥", "+212", "", Type.COUNTRY));
        list.add(new CountryCode("MG", "馬達加斯加", "+261", "", Type.COUNTRY));
        list.add(new CountryCode("MK", "馬其頓", "+389", "", Type.COUNTRY));
        list.add(new CountryCode("ML", "馬來西亞", "+60", "", Type.COUNTRY));
        list.add(new CountryCode("MO", "澳門", "+853", "", Type.COUNTRY));
        list.add(new CountryCode("MV", "馬爾地夫", "+960", "", Type.COUNTRY));
        list.add(new CountryCode("MX", "墨西哥", "+52", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "N", "", "", Type.CATEGORY));

        list.add(new CountryCode("NG", "奈及利亞", "+234", "", Type.COUNTRY));
        list.add(new CountryCode("NI", "尼加拉瓜", "+505", "", Type.COUNTRY));
        list.add(new CountryCode("NO", "挪威", "+47", "", Type.COUNTRY));
        list.add(new CountryCode("NR", "諾魯", "+674", "", Type.COUNTRY));
        list.add(new CountryCode("NZ", "紐西蘭", "+64", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "P", "", "", Type.CATEGORY));

        list.add(new CountryCode("PA", "巴拿馬", "+507", "", Type.COUNTRY));
        list.add(new CountryCode("PG", "巴布亞紐幾內亞", "+675", "", Type.COUNTRY));
        list.add(new CountryCode("PK", "巴基斯坦", "+92", "", Type.COUNTRY));
        list.add(new CountryCode("PT", "葡萄牙", "+351", "", Type.COUNTRY));
        list.add(new CountryCode("PY", "巴拉圭", "+595", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "R", "", "", Type.CATEGORY));

        list.add(new CountryCode("RO", "羅馬尼亞", "+40", "", Type.COUNTRY));
        list.add(new CountryCode("RU", "俄羅斯", "+7", "", Type.COUNTRY));
        list.add(new CountryCode("RW", "盧旺達", "+250", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "S", "", "", Type.CATEGORY));

        list.add(new CountryCode("SA", "沙烏地阿拉伯", "+966", "", Type.COUNTRY));
        list.add(new CountryCode("SC", "塞席爾", "+248", "", Type.COUNTRY));
        list.add(new CountryCode("SD", "蘇丹", "+249", "", Type.COUNTRY));
        list.add(new CountryCode("SE", "瑞典", "+46", "", Type.COUNTRY));
        list.add(new CountryCode("SG", "新加坡", "+65", "", Type.COUNTRY));
        list.add(new CountryCode("SV", "薩爾瓦多", "+503", "", Type.COUNTRY));
        list.add(new CountryCode("SY", "敘利亞", "+963", "", Type.COUNTRY));
        
        
        if (includeCategories)
            list.add(new CountryCode("", "T", "", "", Type.CATEGORY));

        list.add(new CountryCode("TL", "泰國", "+66", "", Type.COUNTRY));
        list.add(new CountryCode("TO", "湯加群島", "+676", "", Type.COUNTRY));
        list.add(new CountryCode("TR", "土耳其", "+90", "", Type.COUNTRY));
        // TW keeps prefix "09" and limitLength 10 here, matching its top-block copy; editing one
        // copy without the other makes the two list forms disagree.
        list.add(new CountryCode("TW", "台灣", "+886", "09", 10, Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "U", "", "", Type.CATEGORY));

        list.add(new CountryCode("UA", "烏克蘭", "+380", "", Type.COUNTRY));
        list.add(new CountryCode("UG", "烏干達", "+256", "", Type.COUNTRY));
        list.add(new CountryCode("UK", "英國", "+44", "", Type.COUNTRY));
        list.add(new CountryCode("US", "美國", "+1", "", Type.COUNTRY));
        list.add(new CountryCode("UY", "烏拉圭", "+598", "", Type.COUNTRY));
        list.add(new CountryCode("UZ", "烏茲別克", "+998", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "V", "", "", Type.CATEGORY));

        list.add(new CountryCode("VE", "委內瑞拉", "+58", "", Type.COUNTRY));
        list.add(new CountryCode("VU", "越南", "+84", "", Type.COUNTRY));


        if (includeCategories)
            list.add(new CountryCode("", "Y", "", "", Type.CATEGORY));

        // YE is last, matching the highest index, 95, in getCountryIndex.
        list.add(new CountryCode("YE", "葉門", "+967", "", Type.COUNTRY));

        return list;
    }
    
    /**
     * Returns the 1-based position of countryShortCode in getCountryCodes(false), or 0 when the
     * code is not listed. Example: "CN" gives 20, and getCountryCodes(false).get(19) is the CN
     * entry; "ZZ", a lowercase "cn" or null all give 0. The index does not fit a list built with
     * categories.
     */
    public static Integer getCountryIndex(String countryShortCode) {
    	// A new HashMap is filled on every call; nothing is cached, so each lookup performs 95
    	// insertions.
    	Map<String, Integer> map = new HashMap<String, Integer>();
    	// Keys and numbers follow the flat list's order one by one, from AE = 1 to YE = 95; every
    	// country added, removed or moved in getCountryCodes needs the same change here.
    	map.put("AE", 1);
    	map.put("AF", 2);
    	map.put("AG", 3);
    	map.put("AI", 4);
    	map.put("AR", 5);
    	map.put("AT", 6);
    	map.put("AU", 7);
    	map.put("AW", 8);
    	
    	map.put("BD", 9);
    	map.put("BE", 10);
    	map.put("BH", 11);
    	map.put("BM", 12);
    	map.put("BO", 13);
    	map.put("BR", 14);
    	map.put("BT", 15);
    	
    	map.put("CA", 16);
    	map.put("CG", 17);
    	map.put("CH", 18);
    	map.put("CM", 19);
    	map.put("CN", 20);
    	map.put("CO", 21);
    	
    	map.put("DE", 22);
    	map.put("DK", 23);
    	map.put("DO", 24);
    	
    	map.put("EG", 25);
    	map.put("ES", 26);
    	
    	map.put("FI", 27);
    	map.put("FJ", 28);
    	map.put("FR", 29);
    	
    	map.put("GD", 30);
    	map.put("GE", 31);
    	map.put("GH", 32);
    	map.put("GR", 33);
    	map.put("GT", 34);
    	map.put("GY", 35);
    	
    	map.put("HK", 36);
    	map.put("HN", 37);
    	map.put("HT", 38);
    	
    	map.put("ID", 39);
    	map.put("IE", 40);
    	map.put("IN", 41);
    	map.put("IQ", 42);
    	map.put("IS", 43);
    	map.put("IT", 44);
    	
    	map.put("JM", 45);
    	map.put("JO", 46);
    	map.put("JP", 47);
    	
    	map.put("KE", 48);
    	map.put("KH", 49);
    	map.put("KP", 50);
    	map.put("KW", 51);
    	map.put("KZ", 52);
    	
    	map.put("LC", 53);
    	map.put("LK", 54);
    	map.put("LU", 55);
    	
    	map.put("MA", 56);
    	map.put("MG", 57);
    	map.put("MK", 58);
    	map.put("ML", 59);
    	map.put("MO", 60);
    	map.put("MV", 61);
    	map.put("MX", 62);
    	
    	map.put("NG", 63);
    	map.put("NI", 64);
    	map.put("NO", 65);
    	map.put("NR", 66);
    	map.put("NZ", 67);
    	
    	map.put("PA", 68);
    	map.put("PG", 69);
    	map.put("PK", 70);
    	map.put("PT", 71);
    	map.put("PY", 72);
    	
    	map.put("RO", 73);
    	map.put("RU", 74);
    	map.put("RW", 75);
    	
    	map.put("SA", 76);
    	map.put("SC", 77);
    	map.put("SD", 78);
    	map.put("SE", 79);
    	map.put("SG", 80);
    	map.put("SV", 81);
    	map.put("SY", 82);
    	
    	map.put("TL", 83);
    	map.put("TO", 84);
    	map.put("TR", 85);
    	map.put("TW", 86);
    	
    	map.put("UA", 87);
    	map.put("UG", 88);
    	map.put("UK", 89);
    	map.put("US", 90);
    	map.put("UY", 91);
    	map.put("UZ", 92);
    	
    	map.put("VE", 93);
    	map.put("VU", 94);
    	
    	map.put("YE", 95);
    	
    	// Looks the key up twice: the first get detects a missing key, and the second supplies the
    	// value that becomes the Integer result; a missing key yields 0 rather than null.
    	return (map.get(countryShortCode) == null)? 0 : map.get(countryShortCode);
    }
}
