/*
 * Abstract contract for disaster entry screens: subclasses receive the chosen statistics month,
 * disaster kind and start time, react to the disaster-kind button, and report whether choosing the
 * start time is disabled. The start time is set as a string but read back as a Date.
 */
package com.talbelix.disaster.mobile.province.bulletin;

import com.talbelix.disaster.mobile.model.vo.DisasterKind;
import com.talbelix.disaster.mobile.province.base.activity.SuperActivity;

import java.util.Date;

public abstract class AbDisasterActivity extends SuperActivity {

	/**
	 * 报表月份选择后处理任务
	 * @param statMonth
	 */
	public abstract void setDisasterStatMonth(String statMonth);
	
	/**
	 * 灾种点击后续操作
	 */
	public abstract void onClickDisasterKindButton();
	
	/**
	 * 选择灾种
	 * @param disasterKind
	 */
	public abstract void setDisasterKind(DisasterKind disasterKind);

	/**
	 * 获取灾害开始时间
	 * @return
	 */
	public abstract Date getDisasterStartTime();

	/**
	 * 灾情开始时间设置
	 * @param startTime
	 */
	public abstract void setDisasterStartTime(String startTime);
	
	/**
	 * 是否需要禁用选择灾情开始时间
	 * @return 
	 */
	public abstract boolean disableSelectStartTime();
	
}
