/*
 * Turns byte counts and node tags into display text: human-readable sizes and speeds, a flag emoji
 * and a continent label. Tag lookups check fixed keyword lists against the tag and its uppercased
 * form and take the first branch that hits.
 */
package com.solsabex.vpn.vpn

import java.util.Locale

/**
 * Every label nodeRegion can return, in display order, ending with the fallback label.
 */
val REGION_ORDER = listOf("亚洲", "北美洲", "南美洲", "欧洲", "大洋洲", "非洲", "其他")
/**
 * Divides by 1024 per step and stops at the first unit under 1024, so 1536 gives 1.5 KB and 1023
 * stays 1023 B; negative input always lands in the byte branch, and decimals follow the default
 * locale.
 */
fun formatBytes(bytes: Long): String {
    if (bytes < 1024) return "$bytes B"
    val kb = bytes / 1024.0
    if (kb < 1024) return "%.1f KB".format(kb)
    val mb = kb / 1024.0
    if (mb < 1024) return "%.1f MB".format(mb)
    return "%.2f GB".format(mb / 1024.0)
}
fun formatSpeed(bytesPerSec: Long) = "${formatBytes(bytesPerSec)}/s"
/**
 * Branches run top to bottom and the first hit wins, so a tag holding both HK and US gets the Hong
 * Kong flag; uppercasing makes Latin codes case-insensitive (hk-01 matches), any substring counts,
 * and unmatched tags get an empty string.
 */
fun nodeFlag(tag: String): String {
    val upper = tag.uppercase(Locale.ROOT)
    fun has(vararg keys: String) = keys.any { tag.contains(it) || upper.contains(it) }
    return when {
        has("香港", "HK") -> "🇭🇰"
        has("台湾", "台灣", "台北", "新竹", "TW") -> "🇹🇼"
        has("澳门", "澳門", "MO") -> "🇲🇴"
        has("日本", "东京", "大阪", "JP") -> "🇯🇵"
        has("新加坡", "狮城", "獅城", "SG") -> "🇸🇬"
        has("韩国", "韓國", "首尔", "首爾", "KR") -> "🇰🇷"
        has("美国", "美國", "硅谷", "洛杉矶", "圣何塞", "US") -> "🇺🇸"
        has("英国", "英國", "伦敦", "UK", "GB") -> "🇬🇧"
        has("德国", "德國", "法兰克福", "DE") -> "🇩🇪"
        has("法国", "法國", "巴黎", "FR") -> "🇫🇷"
        has("俄罗斯", "俄羅斯", "莫斯科", "RU") -> "🇷🇺"
        has("加拿大", "CA") -> "🇨🇦"
        has("澳大利亚", "澳洲", "悉尼", "AU") -> "🇦🇺"
        has("印度", "IN") -> "🇮🇳"
        has("泰国", "泰國", "曼谷", "TH") -> "🇹🇭"
        has("越南", "VN") -> "🇻🇳"
        has("马来", "馬來", "吉隆坡", "MY") -> "🇲🇾"
        has("菲律宾", "菲律賓", "PH") -> "🇵🇭"
        has("印尼", "印度尼西亚", "雅加达", "ID") -> "🇮🇩"
        has("土耳其", "TR") -> "🇹🇷"
        has("巴西", "BR") -> "🇧🇷"
        has("阿根廷", "AR") -> "🇦🇷"
        has("荷兰", "荷蘭", "NL") -> "🇳🇱"
        has("中国", "中國", "大陆", "大陸", "回国", "CN") -> "🇨🇳"
        else -> ""
    }
}
/**
 * Uses the same first-match scheme with wider keyword sets per continent, including some places
 * that have no flag, and falls back to the last label.
 */
fun nodeRegion(tag: String): String {
    val upper = tag.uppercase(Locale.ROOT)
    fun has(vararg keys: String) = keys.any { tag.contains(it) || upper.contains(it) }
    return when {
        has("香港", "HK", "台湾", "台灣", "台北", "新竹", "TW", "澳门", "澳門", "MO", "日本", "东京", "大阪", "JP", "新加坡", "狮城", "獅城", "SG", "韩国", "韓國", "首尔", "首爾", "KR", "印度", "泰国", "泰國", "曼谷", "TH", "越南", "VN", "马来", "馬來", "吉隆坡", "MY", "菲律宾", "菲律賓", "PH", "印尼", "印度尼西亚", "雅加达", "ID", "中国", "中國", "大陆", "大陸", "回国", "CN") -> "亚洲"
        has("美国", "美國", "硅谷", "洛杉矶", "圣何塞", "US", "加拿大", "CA") -> "北美洲"
        has("巴西", "BR", "阿根廷", "AR", "智利", "墨西哥", "MX") -> "南美洲"
        has("英国", "英國", "伦敦", "UK", "GB", "德国", "德國", "法兰克福", "DE", "法国", "法國", "巴黎", "FR", "俄罗斯", "俄羅斯", "莫斯科", "RU", "荷兰", "荷蘭", "NL", "土耳其", "TR", "意大利", "IT", "西班牙", "ES") -> "欧洲"
        has("澳大利亚", "澳洲", "悉尼", "AU", "新西兰", "NZ") -> "大洋洲"
        has("南非", "埃及", "尼日利亚", "ZA", "EG") -> "非洲"
        else -> "其他"
    }
}
