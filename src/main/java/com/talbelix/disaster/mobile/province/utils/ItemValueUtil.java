/*
 * Checks a single index-item value against rule strings and converts mu values to hectares in a
 * report. verifyItemValue filters rules by item code and disaster kind, replaces the item code
 * with the value being entered and other codes with their stored values, then splits the
 * expression at one comparison operator and compares both sides numerically. Each failed rule adds
 * its message to the returned list.
 */
package com.talbelix.disaster.mobile.province.utils;

import android.content.Context;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 指标值工具类
 */
public abstract class ItemValueUtil {
	
	/**
	 * Order matters: "a>=b" split on ">" also yields two parts ("a" and "=b"), so the
	 * two-character operators must be tried before ">", "<" and "=".
	 */
	final static String ops[] = { ">=", "<=", ">", "<", "=" };// 运算符

	/**
	 * 指标值验证
	 * @param rules 规则
	 * @param reportItemValues 上报信息
	 * @param disasterKind 灾害类型
	 * @param indexItemCode 指标项编码
	 * @param itemValue 指标值
	 * @return List
	 */
	public final static List<String> verifyItemValue(Context context, String[] rules, List<ReportItemValue> reportItemValues, DisasterKind disasterKind, String indexItemCode, String itemValue) {
		List<String> checkMsgs = new ArrayList<String>();
		for (String temp : rules) {
			// Only rules whose text contains the item code are evaluated.
			if (!temp.contains(indexItemCode)) continue;
			String[] _rules = temp.split("\\|");// [0]:检验表达式 [1]:错误信息 [2]:灾害类型
			if (!isCheck(_rules[2], disasterKind)) continue;
			// Example: rule "A001<=A002|msg|1", code A001, value "5" gives "5<=A002"; with A002
			// stored as "3" it becomes "5<=3", which fails and adds "msg".
			_rules[0] = _rules[0].replace(indexItemCode, itemValue);// [0]:检验表达式
			checkReportItemValueHandler(_rules, reportItemValues);
			String[] datas = resolveRule(_rules[0]);
			// An expression with no operator, or one that splits into more than two parts, is
			// skipped and adds no message.
			if (datas == null) continue;
			if (!compareRule(datas)) checkMsgs.add(_rules[1]);
		}
		return checkMsgs;
	}

	/**
	 * 项目应用
	 * @param dkids 允许的灾害类型ID
	 * @param disasterKind 项目灾害类型
	 * @return boolean
	 */
	final static boolean isCheck(String dkids, DisasterKind disasterKind) {
		String[] _dkids = dkids.split("\\,");
		// The rule applies only when the report's disaster kind id is one of the comma-separated
		// ids.
		return Arrays.asList(_dkids).contains(disasterKind.getDisasterKindId());
	}

	/**
	 * 检测指标项处理
	 * @param rules 规则
	 * @param reportItemValues 上报信息
	 */
	final static void checkReportItemValueHandler(String[] rules, List<ReportItemValue> reportItemValues) {
		for (ReportItemValue value : reportItemValues) {
			String indexItemCode = value.getIndexItem().getIndexItemCode();
			String itemValue = value.getReportItemValue();
			// Null or empty stored values are substituted as "0".
			if (itemValue == null || "".equals(itemValue))
				itemValue = "0";
			if (!rules[0].contains(indexItemCode)) continue;
			rules[0] = rules[0].replace(indexItemCode, itemValue);
		}
	}

	/**
	 * 规则处理
	 * @param rule 规则
	 * @return String[]
	 */
	final static String[] resolveRule(String rule) {
		String[] datas = null;// [0]:被比较对象 [1]:待比较对象 [2]:运算符
		for (String op : ops) {
			// split takes the operator as a regular expression; none of these operators has a
			// special meaning in one.
			String[] strs = rule.split(op);
			if (strs.length == 2) {
				datas = new String[] { strs[0], strs[1], op };
				break;
			}
		}
		return datas;
	}

	/**
	 * 规则比较
	 * @param rules 规则
	 * @return boolean
	 */
	final static boolean compareRule(String[] rules) {
		// Each side goes to ToolsUtil.countNumberByStr with one decimal place and half-up
		// rounding, and the two results are compared as doubles.
		String str1 = ToolsUtil.countNumberByStr(rules[0], 1, RoundingMode.HALF_UP);
		String str2 = ToolsUtil.countNumberByStr(rules[1], 1, RoundingMode.HALF_UP);
		return compareNubmber(str1, str2, rules[2]);
	}

	/**
	 * 根据运算符比较字符串表示的数值
	 * @param num1 字符串（数值）
	 * @param num2 字符串（数值）
	 * @param op 运算符
	 * @return boolean
	 */
	final static boolean compareNubmber(String num1, String num2, String op) {
		boolean isCompare = false;
		if (">".equals(op)) {
			isCompare = Double.valueOf(num1) > Double.valueOf(num2);
		} else if ("<".equals(op)) {
			isCompare = Double.valueOf(num1) < Double.valueOf(num2);
		} else if ("=".equals(op)) {
			isCompare = Double.parseDouble(num1) == Double.parseDouble(num2);
		} else if (">=".equals(op)) {
			isCompare = Double.valueOf(num1) >= Double.valueOf(num2);
		} else if ("<=".equals(op)) {
			isCompare = Double.valueOf(num1) <= Double.valueOf(num2);
		}
		// An operator outside the five known ones returns false.
		return isCompare;
	}

	/**
	 * 公亩转换成公顷（1亩 = 1/15公顷）保留四位小数，四舍五入
	 * @param report 上报对象
	 * @param indexItemCodes 指标编码数组
	 */
	public static void transformMuToHectare(Report report, String... indexItemCodes) {
		List<ReportItemValue> reportItemValues = report.getReportItemValues();
		if (reportItemValues != null) {
			for (String indexItemCode : indexItemCodes) {
				ReportItemValue reportItemValue = findReportItem(reportItemValues, indexItemCode);
				if (reportItemValue != null) {
					String itemValue = reportItemValue.getReportItemValue();
					// Null or blank values are skipped and left unchanged.
					if (itemValue == null || "".equals(itemValue.trim())) continue;
					if (itemValue == null || "".equals(itemValue.trim()) || "0".equals(itemValue.trim())) {
						reportItemValue.setReportItemValue("0");
					} else {
						// Example: "30" is passed as "30/15" with four decimal places, giving 2.
						reportItemValue.setReportItemValue(ToolsUtil.countNumberByStr(itemValue + "/15", 4, RoundingMode.HALF_UP));
					}
				}
			}
		}
	}
	
	/**
	 * 查找项目参数
	 * @param reportItemValues 上报信息
	 * @param indexItemCode 上报指标项Code
	 * @return ReportItemValue
	 */
	public static final ReportItemValue findReportItem(List<ReportItemValue> reportItemValues, String indexItemCode) {
		// Returns the first entry with the code, or null when none matches.
		ReportItemValue value = null;
		for (ReportItemValue value0 : reportItemValues) {
			String indexItemCode0 = value0.getIndexItem().getIndexItemCode();
			if (indexItemCode.equals(indexItemCode0)) {
				value = value0;
				break;
			}
		}
		return value;
	}

}
