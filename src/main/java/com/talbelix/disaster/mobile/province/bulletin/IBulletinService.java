/*
 * Contract for holding the report being edited and supplying the server URLs used to query,
 * submit, update and save reports and disasters, plus the village-role check.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import com.talbelix.disaster.mobile.model.vo.Report;

public interface IBulletinService {

	Report getReport();
	void setReport(Report report);
	// 查询灾情Url
	String getUrlByQueryReport() ; 
	
	// 上报灾情Url
	String getUrlByReportedReport(String fileName) ;
	
	// 更新灾情Url
	String getUrlByUpdateReport() ;
	
	// 保存灾情Url
	String getUrlBySaveReport() ; 
	
	String getUrlBySaveDisaster() ; 
	
	/**
	 * 判断灾情上报人是不是乡镇灾管员
	 */
	boolean isCrforVillage();

}
