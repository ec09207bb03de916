/*
 * Formats dates, amounts and masked personal data for display, and validates phone and password
 * input. Every date path goes through parse, which reads an all-digit string as epoch milliseconds
 * and otherwise uses a new SimpleDateFormat in the default locale and time zone. The Float and
 * String amount methods convert their input to BigDecimal and reuse its rounding.
 */
package com.wp.common.common;

import android.content.res.Resources;
import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：日期、金额、脱敏、格式校验
 */
public class ToolOfString {

	/**
	 * Month, day, hour and minute may have one or two digits and seconds are optional; find takes
	 * the first match anywhere in the text.
	 */
	private static final Pattern DATE_TIME = Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}(:\\d{1,2})?");

	/**
	 * 服务器时间（毫秒数，或 "yyyy-MM-dd HH:mm:ss" / "yyyy-MM-dd HH:mm" / "yyyy-MM-dd"）转为 outPattern；
	 * 空值返回 ""，无法解析时原样返回
	 */
	public static String getDateStr(String src, String outPattern) {
		if (TextUtils.isEmpty(src)) {
			return "";
		}
		// Longest pattern first: parse(String) reads only as much of the text as the pattern
		// needs, so trying "yyyy-MM-dd" first would accept a full timestamp and drop its time.
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			Date date = parse(src, pattern);
			if (date != null) {
				return getDateStr(date, outPattern);
			}
		}
		return src;
	}

	/**
	 * 按 inPattern 解析（毫秒数也可），按 outPattern 输出；空值或无法解析时返回 ""
	 */
	public static String getDateStr(String src, String inPattern, String outPattern) {
		Date date = parse(src, inPattern);
		return date == null ? "" : getDateStr(date, outPattern);
	}

	/**
	 * null 返回 ""
	 */
	public static String getDateStr(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

	/**
	 * 无法解析时返回当前时间
	 */
	public static Date getDate(String src, String pattern) {
		Date date = parse(src, pattern);
		return date == null ? new Date() : date;
	}

	public static String getDateNowStr(String pattern) {
		return getDateStr(new Date(), pattern);
	}

	/**
	 * 纯数字按毫秒数处理，否则按 pattern 解析开头部分；失败返回 null
	 */
	private static Date parse(String src, String pattern) {
		if (TextUtils.isEmpty(src)) {
			return null;
		}
		if (src.matches("\\d+")) {
			return new Date(Long.parseLong(src));
		}
		try {
			return new SimpleDateFormat(pattern).parse(src);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 金额/分数显示：null 为 "0"，保留至多两位小数并去掉多余的 0（"12.50" -> "12.5"）
	 */
	public static String getNumberString(BigDecimal number) {
		if (number == null) {
			return "0";
		}
		// Rounds half up to two places, then strips zeros: 12.345 becomes 12.35, and 120.00 strips
		// to 1.2E+2, which toPlainString turns back into "120".
		return number.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	public static String getNumberString(Float number) {
		// Built from the Float's decimal string, not from the float itself: new BigDecimal(0.1f)
		// would carry the binary value 0.100000001490116..., while "0.1" stays 0.1.
		return number == null ? "0" : getNumberString(new BigDecimal(number.toString()));
	}

	/**
	 * 非数字原样返回
	 */
	public static String getNumberString(String number) {
		if (TextUtils.isEmpty(number)) {
			return "0";
		}
		try {
			return getNumberString(new BigDecimal(number.trim()));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	public static String getEmptyNumber(String number) {
		return TextUtils.isEmpty(number) ? "0" : number;
	}

	/**
	 * 保留首字，其余为 *（"张三" -> "张*"）
	 */
	public static String getShowName(String name) {
		if (TextUtils.isEmpty(name)) {
			return "";
		}
		StringBuilder sb = new StringBuilder(name.substring(0, 1));
		for (int i = 1; i < name.length(); i++) {
			sb.append('*');
		}
		return sb.toString();
	}

	/**
	 * 中间四位为 *（"13800000000" -> "138****0000"），不足 8 位原样返回
	 */
	public static String getShowPhone(String phone) {
		if (phone == null) {
			return "";
		}
		if (phone.length() < 8) {
			return phone;
		}
		// Keeps the first three chars and everything from index 7 on, so an 8-char string
		// "12345678" shows as "123****8".
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 11 位手机号
	 */
	public static boolean matchMobile(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * 密码须为 6-16 位字母或数字；合格时返回要提交的值（MD5），否则返回 null
	 */
	public static String matchPws(String password) {
		if (password == null || !password.matches("[A-Za-z0-9]{6,16}")) {
			return null;
		}
		return ToolOfCipher.eccryptMD5Str(password);
	}

	/**
	 * 物流信息中的时间（"yyyy-MM-dd HH:mm:ss"），没有时返回 null
	 */
	public static String matchDateString(String info) {
		if (info == null) {
			return null;
		}
		Matcher matcher = DATE_TIME.matcher(info);
		return matcher.find() ? matcher.group() : null;
	}

	/**
	 * 读取字符串并把全角字符转为半角，避免 TextView 提前换行
	 */
	public static String toDBC(Resources res, int stringId) {
		char[] c = res.getString(stringId).toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				// Full-width forms U+FF01 to U+FF5E sit 0xFEE0 above ASCII U+0021 to U+007E, so a
				// full-width '１' (U+FF11) becomes '1' (U+0031).
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 去掉金额末尾多余的 0（"120.00" -> "120"，"12.50" -> "12.5"），空值为 "0"
	 */
	public static String clearZero(String money) {
		if (TextUtils.isEmpty(money)) {
			return "0";
		}
		// Only strings with a point lose trailing zeros, so "100" stays "100"; the second replace
		// drops a point left bare, as in "0.0" to "0." to "0".
		if (money.contains(".")) {
			money = money.replaceAll("0+$", "").replaceAll("\\.$", "");
		}
		return money;
	}
}
