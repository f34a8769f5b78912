/*
 * Sets up the app's startup configuration in a fixed order of steps through initSystemConfig.
 * initServerConfig is the only step with a body: when the app has no SystemConfig yet, it builds
 * one from the RESTful address string resources. The other steps have empty bodies, so calling
 * initSystemConfig again leaves an existing SystemConfig unchanged.
 */
package com.talbelix.disaster.mobile.province.utils;

import android.content.Context;

import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.model.vo.SystemConfig;
import com.talbelix.disaster.mobile.province.betas.R;

import java.io.IOException;

public class SystemInitUtil {

	Context mCcontext;

	DisasterApp mDisasterApp;

	public SystemInitUtil(Context context, DisasterApp disasterApp) {
		this.mCcontext = context;
		this.mDisasterApp = disasterApp;
	}

	/**
	 * Runs the steps in order, and a checked exception from any step stops the steps after it.
	 */
	public void initSystemConfig() throws ClassNotFoundException, IOException {
		initServerConfig();
		initPositionConfig();
		initDisasterKinds();
		initIndexItems();
		initDisasterPhotoKinds();
		initSystemIcons();
		initPersonnel();
		initCreditionRelation();
	}

	/**
	 * 初始化服务器参数
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void initServerConfig() throws IOException, ClassNotFoundException {
		// An existing configuration is kept, so only the first call reads the resources.
		if (mDisasterApp.getSystemConfig() == null) {
			String repIp = mCcontext.getResources().getString(R.string.restful_ip);
			String repPort = mCcontext.getResources().getString(R.string.restful_port);
			String repRootPath = mCcontext.getResources().getString(R.string.restful_context_root);
			String repVersion = mCcontext.getResources().getString(R.string.restful_version);
			// The IP, port, context root and version all come from string resources bundled with
			// the app.
			SystemConfig config = new SystemConfig(repIp, repPort, repRootPath, repVersion);
			mDisasterApp.setSystemConfig(config);
		}
	}

	/**
	 * 初始化区域参数
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void initPositionConfig() throws IOException, ClassNotFoundException {
	}

	/**
	 * 初始化灾害类型
	 * 
	 * @throws IOException
	 */
	public void initDisasterKinds() throws IOException {
	}

	/**
	 * 初始化指标项
	 * 
	 * @throws IOException
	 */
	public void initIndexItems() throws IOException {
	}

	/**
	 * 初始化现场照片种类
	 * 
	 * @throws IOException
	 */
	public void initDisasterPhotoKinds() throws IOException {
	}

	/**
	 * 初始化系统图标
	 * 
	 * @throws IOException
	 */
	public void initSystemIcons() throws IOException {
	}

	/**
	 * 初始化本机系统用户库
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void initPersonnel() throws IOException, ClassNotFoundException {
	}

	/**
	 * 初始化支援关系本地数据库
	 * 
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	public void initCreditionRelation() throws IOException, ClassNotFoundException {
	}

}
