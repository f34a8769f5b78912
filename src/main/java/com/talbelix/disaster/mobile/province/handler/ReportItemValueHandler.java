/*
 * Static helpers over report item values, which are stored as strings and parsed with BigDecimal.
 * The two unit transforms multiply or divide by 15 the values whose index item codes are listed in
 * switchUnitIndexItems, and countReportItemValues sums values per index item over several reports;
 * all three locate values with findReportItem.
 */
package com.talbelix.disaster.mobile.province.handler;

import com.talbelix.disaster.mobile.model.vo.IndexItem;
import com.talbelix.disaster.mobile.model.vo.Report;
import com.talbelix.disaster.mobile.model.vo.ReportItemValue;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReportItemValueHandler {

	
	/**
	 * Starts empty, so both transforms change nothing until this array is replaced.
	 */
	public static String[] switchUnitIndexItems = new String[]{};
	
		// Multiplies the listed item values by 15, rounding to one decimal place
		public static void transformHectareToMu(Report report){
			List<ReportItemValue> reportItems = report.getReportItemValues();
			if(reportItems != null){
				for(String itemCode : switchUnitIndexItems){
					 ReportItemValue value = findReportItem(reportItems,itemCode);
					 if(value != null){
						 String ivalue = value.getReportItemValue();
						 if(ivalue!=null && !"".equals(ivalue.trim())){
							 // A non-numeric value makes BigDecimal throw NumberFormatException,
							 // which leaves the transform part way through the list.
							 BigDecimal bvalue = new BigDecimal(ivalue);
							 BigDecimal _bvalue = bvalue.multiply(new BigDecimal(15));
							 String _bvalueStr = _bvalue.toString(); 
							 // Whole numbers keep the exact product, for example 4 becomes 60.
							 if(!ivalue.contains(".")){
								 value.setReportItemValue(_bvalueStr);
							 }else{
								 String decimal = ivalue.substring(ivalue.lastIndexOf(".")+1, ivalue.length());
								 String last_2 = ivalue.substring(ivalue.length()-2, ivalue.length());
								 if(decimal.length() < 4){
									 BigDecimal _ivalue = _bvalue.setScale(1, RoundingMode.HALF_UP);
									 value.setReportItemValue(ToolsUtil.operationResultHandler(_ivalue));
								 }else{
									 // With four or more decimals ending in 33 or 67, the
									 // product's last digit is dropped and the rest rounded in two
									 // steps: 1.3333 gives 19.9995, trimmed to 19.999, rounded to
									 // 20.00 and then 20.0.
									 String bdecimal = _bvalueStr.substring(_bvalueStr.lastIndexOf(".")+1, _bvalueStr.length());
									 String _lbvalueStr = _bvalueStr.substring(0, _bvalueStr.length()-1);
									 BigDecimal _blbvalue = new BigDecimal(_lbvalueStr);
									 // Values ending in 33 or 67 come from an earlier division by 15
									 if("33".equals(last_2) || "67".equals(last_2)){
										 BigDecimal _sblbvalue = _blbvalue.setScale(bdecimal.length()-2, RoundingMode.HALF_UP);
										 BigDecimal _ivalue = _sblbvalue.setScale(1, RoundingMode.HALF_UP);
										 value.setReportItemValue(ToolsUtil.operationResultHandler(_ivalue));
									 }else{
										 BigDecimal _ivalue = _bvalue.setScale(1, RoundingMode.HALF_UP);
										 value.setReportItemValue(ToolsUtil.operationResultHandler(_ivalue));
									 }
								 }
								 
							 }
						 }
					 }
				}
			}
		}
		
		// Divides the listed item values by 15, four decimal places
		public static void transformMuToHectare(Report report){
			List<ReportItemValue> reportItems = report.getReportItemValues();
			if(reportItems != null){
				for(String code : switchUnitIndexItems){
					 ReportItemValue value = findReportItem(reportItems,code);
					 if(value != null){
						 String i_value = value.getReportItemValue();
						 // Blank values are skipped and stay blank.
						 if(i_value==null || "".equals(i_value.trim())){
							 continue;
						 }
						 // Exactly 0 is written back as 0 without the calculator; other values go
						 // to ToolsUtil as the text expression value/15 with four decimals, half
						 // up.
						 if(i_value == null || "".equals(i_value.trim()) || "0".equals(i_value.trim())){
							 value.setReportItemValue("0");
						 }else{
							 value.setReportItemValue(ToolsUtil.countNumberByStr(i_value +"/15",4,RoundingMode.HALF_UP));
						 }
					 }
				}
			}
		}
		
		/**
		 * Linear search returning the first value whose index item code matches, or null; itemCode
		 * and each value's index item must be non-null.
		 */
		public final static ReportItemValue findReportItem(List<ReportItemValue> reportItemValues,String itemCode){
			Iterator<ReportItemValue> iterator = reportItemValues.iterator();
			while (iterator.hasNext()) {
				ReportItemValue item = iterator.next();
				String code = item.getIndexItem().getIndexItemCode();
				if(itemCode.equals(code)){
					return item;
				}
			}
			return null;
		}
		
		/**
		 * Builds one value per index item, in indexItems order, holding the sum over all reports;
		 * blank or missing values count as zero, so values 1.5, blank and 2 give 3.5. Each
		 * report's value list must be non-null.
		 */
		public static List<ReportItemValue> countReportItemValues(List<IndexItem> indexItems,List<Report> reports){
			List<ReportItemValue> itemValues = new ArrayList<ReportItemValue>(indexItems.size());
			for(IndexItem item : indexItems){
				ReportItemValue itemValue = new ReportItemValue();
				itemValue.setIndexItem(item);
				BigDecimal value = BigDecimal.ZERO;
				for(Report report : reports){
					ReportItemValue _itemValue = findReportItem(report.getReportItemValues(), item.getIndexItemCode());
					if(_itemValue != null){
						BigDecimal _value = ((_itemValue.getReportItemValue()!=null && !"".equals(_itemValue.getReportItemValue().trim())) 
								? new BigDecimal(_itemValue.getReportItemValue()) : BigDecimal.ZERO);
						value = value.add(_value);
					}
				}
				itemValue.setReportItemValue(value.toString());
				itemValues.add(itemValue);
			}
			return itemValues;
		}
		
		
}
