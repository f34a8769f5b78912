package com.talbelix.disaster.mobile.province.utils;

/**
 * 上报阶段工具类
 */
public abstract class ReportStageUtil {

}
