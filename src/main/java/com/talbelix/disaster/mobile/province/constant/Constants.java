/*
 * Gathers the app's shared constants and URL builders in one place. It holds handler message codes
 * grouped by screen, file locations for downloads and camera images, and the SQLite table names
 * with their CREATE TABLE statements. The URL builders read a template from string resources and
 * fill its placeholders with String.replace. Most then pass through handleRestfulUrl, which
 * prepends the configured base address and fills {version} and {imei}. Update-check, download and
 * trajectory URLs use their own prefixes and skip that step. Builders that read the current user's
 * relation id dereference it without null checks, so a user and relation must already be set on
 * the application object.
 */
package com.talbelix.disaster.mobile.province.constant;

import android.content.Context;
import android.os.Environment;

import com.talbelix.disaster.mobile.core.app.DisasterApp;
import com.talbelix.disaster.mobile.province.betas.R;
import com.talbelix.disaster.mobile.utils.ToolsUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class Constants {
	/**
	 * Not final, so any code can reassign it, and it starts empty. The URL builders below take the
	 * IMEI from the application object, not from this field.
	 */
	public static String CLIENT_IMEI = "";
	public static final String CLIENT_TYPE = "1";
	
	/**
	 * Generic result codes. The message codes in the nested classes below are all distinct
	 * numbers, so codes from different groups can be told apart in one switch.
	 */
	public static final int ACTION_FINISH = 9000;
	public static final int ACTION_SUCCESS = 9001;
	public static final int ACTION_FAILURE = 9002;
	public static final int ACTION_FAILURE_SERVER = 9003;
	public static final int ACTION_FAILURE_NETWORK = 9004;
	public static final int ACTION_FAILURE_SYSTEM = 9005;
	
	public static final class StartPageConstant{
		/**
		 * A duration beside the 7xx message codes in the same class, not a message code itself.
		 */
		public static final int SPLASH_DISPLAY_LENGHT = 3000;
		
		public static final int SYSTEM_INIT_FINISH = 701;
		public static final int SYSTEM_INIT_ERROR = 702;
		public static final int FORWARD_LOGIN_PAGE = 703;
		public static final int FORWARD_HOME_PAGE = 704;
		public static final int FORWARD_BEIDOUBEIDOU__PAGE = 706;
	}
	
	public static final class FooterConstant{
		public static final int FOOTER_TEXT_CHANGE = 801;
	}
	
	public static final class LoginConstant{
		public static final int LOGIN_USERNAME_EMPTY_ERROR = 101;
		public static final int LOGIN_PASSWORD_EMPTY_ERROR = 102;
	}
	
	public static final class IndexItemConstant{
		public static final int ACTION_LOAD_INDEXITEM_SUCCESS = 401;
		/**
		 * A digit count kept next to the 401 message code, not a message code.
		 */
		public static final int INDEXITEM_DECIMAL_DIGITS = 1;
	}
	
	public static final class DisasterKindConstant{
		public static final int ACTION_LOAD_DISASTER_KIND_SUCCESS = 501;
	}
	
	public static final class ReportItemValueConstant{
		public static final int ACTION_CHECK_ITEM_VALUE = 601;
		public static final int ACTION_CHECK_ITEM_VALUE_SUCCESS = 602;
		public static final int ACTION_CHECK_ITEM_VALUE_FAILURE = 603;
		public static final int ACTION_RECORD_ITEM_VALUE = 604;
		public static final int ACTION_RECORD_ITEM_VALUE_SUCCESS = 605;
		public static final int ACTION_RECORD_ITEM_VALUE_FAILURE = 606;
		
		public static final int A008_CHECK_ACTION_SUCCESS = 607;
		public static final int A008_CHECK_ACTION_FAILURE = 608;
		
		public static final int ACTION_CHECK_INDEXITEM_A008 = 609;
	}
	
	public static final class ReportListConstant{
		/**
		 * Uses a fully qualified class path as the key, so it cannot clash with shorter extra
		 * names used elsewhere.
		 */
		public static final String DISASTER_REPORT_DATA = "com.talbelix.disaster.mobile.province.activity.report.ReportListActivity.DISASTER_REPORT_DATA";
		public static final int EDIT_ONCE = 201;
		public static final int CREATE_AGAIN = 202;
		public static final int EDIT_AGAIN = 203;
		public static final int SHOW_OVERRULE_AGAIN = 204;
		public static final int DISASTER_REPORT_ACTION = 205;
	}
	
	public static final class ReportStageConstant{
		public static final String DISASTER_REPORT_LIST_DATA = "com.talbelix.disaster.mobile.province.activity.report.ReportStageActivity.DISASTER_REPORT_LIST_DATA";
	}
	
	public static final class ReportEditConstant{
		/**
		 * Codes run 300 to 307, then jump to 315 for the photo action.
		 */
		public static final int SAVE_TYPE_CHANGE = 300;
		public static final int INITIAL_REPORT = 301;
		public static final int CONTINUE_REPORT = 302;

		public static final int ACTION_TYPE_CREATE_CONTINUE = 303;
		public static final int REPORTED_TYPE_INITIAL = 304;
		public static final int ACTION_TYPE_UPDATE_INITIAL = 305;
		public static final int ACTION_TYPE_UPDATE_CONTINUE = 306;
		public static final int REPORTED_TYPE_CONTINUE = 307;
		public static final int ACTION_ADD_DISASTERA_PHOTO = 315;
	}
	
	public static final class VersionUpdateConstant{
		public static final int DOWNLOAD_FINISH = 1001;
		public static final int VERSION_CHECK_FINISH = 1002;
		
		public static final int VERSION_CHECK_ERROR = 1003;
		/**
		 * A buffer size in bytes-sized units rather than a message code, although it sits in the
		 * same class as the 100x codes.
		 */
		public static final int FILE_CACHE_SIZE = 4096;
		/**
		 * Computed once, when this nested class is first loaded, from the external storage root
		 * plus "download". It only names a path; nothing here creates the directory.
		 */
		public static final File DOWNLOAD_SAVE_DIR = new File(Environment.getExternalStorageDirectory() + File.separator + "download");
	}
	
	public static final class PhotoListConstant{
		public static final int CAPTURE_IMAGE_REQUEST_CODE = 901;
		public static final int MEDIA_TYPE_IMAGE = 902;
		public static final int MEDIA_TYPE_VIDEO = 903;
		public static final int IMAGE_SCAN_FINISH = 904;
		
		public static final String DMTS_IMAGES_PREFIX = "IMG_";
		public static final String DMTS_IMAGES_SUFFIX = ".jpg";
		/**
		 * The prefix, date pattern and suffix are kept together so every part of an image file
		 * name is set in one place.
		 */
		public static final ToolsUtil.DateType DMTS_IMAGES_DATE_FORMAT = ToolsUtil.DateType.FORMATE_08;
		/**
		 * Like the download folder, this path is resolved once at class load as the Camera folder
		 * under the public DCIM directory, and it is not created here.
		 */
		public static final File DMTS_IMAGES_MEDIA_STORAGE_DIR = new File(
				Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
	}
	
	public static final class DisasterSendConstant{
		/**
		 * Save, report and photo-send actions each get a request, success and failure code, 1101
		 * to 1109 in groups of three.
		 */
		public static final int ACTION_SAVE = 1101;
		public static final int ACTION_SAVE_SUCCESS = 1102;
		public static final int ACTION_SAVE_FAILURE = 1103;
		public static final int ACTION_REPORTED = 1104;
		public static final int ACTION_REPORTED_SUCCESS = 1105;
		public static final int ACTION_REPORTED_FAILURE = 1106;
		public static final int ACTION_PHOTO_SEND = 1107;
		public static final int ACTION_PHOTO_SEND_SUCCESS = 1108;
		public static final int ACTION_PHOTO_SEND_FAILURE = 1109;
	}
	
	public static final class DBConstants{
		public static final String TABLE_NAME_USER = "t_user_info";
		public static final String TABLE_NAME_PHOTOINFO = "t_photo_info";
		public static final String TABLE_NAME_PHOTOITEM = "t_photo_item";
		
		public static final String TABLE_NAME_NORMAL_INDEXITEM = "t_index_item_normal";
		public static final String TABLE_NAME_DROUGHT_INDEXITEM = "t_index_item_drought";
		
		public static final String TABLE_NAME_DISASTERKIND = "t_disaster_kind";
		
		public static final String TABLE_NAME_REPORTED_RECORD = "t_reported_record";
		
		/**
		 * Returns a new list on every call with seven statements in a fixed order. They use plain
		 * "create table" with no "if not exists" clause, so SQLite rejects any of them on a
		 * database where that table already exists. A new table needs a name constant, a builder
		 * and a line here.
		 */
		public static final List<String> getCreateTableSqls(){
			List<String> createTableSqls = new ArrayList<String>();
			
			createTableSqls.add(getCreateTableSqlByUser());
			createTableSqls.add(getCreateTableSqlByPhotoInfo());
			createTableSqls.add(getCreateTableSqlByPhotoItem());
			createTableSqls.add(getCreateTableSqlByNormalIndexItem());
			createTableSqls.add(getCreateTableSqlByDroughtIndexItem());
			createTableSqls.add(getCreateTableSqlByDisasterKind());
			createTableSqls.add(getCreateTableSqlByReportedLog());
			
			return createTableSqls;
		}
		
		/**
		 * Builds one statement by concatenation, e.g. "create table t_user_info ( id integer
		 * primary key autoincrement not null, ... relation_id varchar(32)) ". SQLite does not
		 * enforce the varchar lengths, so they document intent only.
		 */
		public static final String getCreateTableSqlByUser(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_USER + " ");
			sb.append("( ");
			sb.append("id integer primary key autoincrement not null, ");
			sb.append("account varchar(50) not null, ");
			sb.append("password varchar(50) not null, ");
			sb.append("username varchar(100), ");
			sb.append("relation_id varchar(32)");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * Holds only an id and a creation time. No foreign-key clause is declared on any table
		 * here, so relations between rows are kept by callers, not by SQLite.
		 */
		public static final String getCreateTableSqlByPhotoInfo(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_PHOTOINFO + " ");
			sb.append("( ");
			sb.append("id integer primary key autoincrement not null, ");
			sb.append("create_time datetime not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * All four columns are not null, so an insert must supply the client name, client path,
		 * server directory and pid.
		 */
		public static final String getCreateTableSqlByPhotoItem(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_PHOTOITEM + " ");
			sb.append("( ");
			sb.append("id integer primary key autoincrement not null, ");
			sb.append("client_file_name varchar(100) not null, ");
			sb.append("client_file_path varchar(500) not null, ");
			sb.append("server_file_dir varchar(500) not null, ");
			sb.append("pid integer not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * The normal and drought index-item tables are built with identical columns, so a schema
		 * change to one should be copied to the other. index_item_id is a text primary key, so
		 * inserting a duplicate id fails.
		 */
		public static final String getCreateTableSqlByNormalIndexItem(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_NORMAL_INDEXITEM + " ");
			sb.append("( ");
			sb.append("index_item_id varchar(32) primary key not null, ");
			sb.append("index_item_name varchar(50) not null, ");
			sb.append("index_item_code varchar(50) not null, ");
			sb.append("index_item_unit varchar(10) not null, ");
			sb.append("index_item_order_number integer not null, ");
			sb.append("index_item_local_order_number integer not null, ");
			sb.append("data_type_name varchar(50) not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		public static final String getCreateTableSqlByDroughtIndexItem(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_DROUGHT_INDEXITEM + " ");
			sb.append("( ");
			sb.append("index_item_id varchar(32) primary key not null, ");
			sb.append("index_item_name varchar(50) not null, ");
			sb.append("index_item_code varchar(50) not null, ");
			sb.append("index_item_unit varchar(10) not null, ");
			sb.append("index_item_order_number integer not null, ");
			sb.append("index_item_local_order_number integer not null, ");
			sb.append("data_type_name varchar(50) not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		public static final String getCreateTableSqlByDisasterKind(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_DISASTERKIND + " ");
			sb.append("( ");
			sb.append("disaster_kind_id varchar(32) primary key not null, ");
			sb.append("disaster_kind_name varchar(50) not null, ");
			sb.append("disaster_kind_order_number integer not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * Although the method name says "ReportedLog", it creates the t_reported_record table.
		 * record_id is autoincremented, and every other column is not null.
		 */
		public static final String getCreateTableSqlByReportedLog(){
			StringBuilder sb = new StringBuilder();
			sb.append("create table " + TABLE_NAME_REPORTED_RECORD + " ");
			sb.append("( ");
			sb.append("record_id integer primary key autoincrement not null, ");
			sb.append("disaster_kind_name varchar(50) not null, ");
			sb.append("disaster_time datetime not null, ");
			sb.append("reported_time datetime not null, ");
			sb.append("reported_count integer not null, ");
			sb.append("reported_type varchar(12) not null, ");
			sb.append("reported_stage varchar(100) not null, ");
			sb.append("reported_status integer not null, ");
			sb.append("record_time datetime not null, ");
			sb.append("opt_type integer not null ");
			sb.append(") ");
			return sb.toString();
		}
	}
	
	public static final class RestfulUrlConstants{
		final static String getRestfulBaseUrl(Context context){
			String httpPrefix = context.getString(R.string.http).trim();
			String ip = context.getString(R.string.restful_ip).trim();
			String port = context.getString(R.string.restful_port).trim();
			// An empty port yields no colon at all, so the URL falls back to the scheme's default
			// port.
			if(port.equals("")){
				port = "";
			}else{
				port = ":" + port;
			}
			String contextRoot = context.getString(R.string.restful_context_root).trim();
			
			return httpPrefix + ip + port + contextRoot;
		}
		
		/**
		 * Package-private like the base-URL helpers, so only code in this package can call it
		 * directly.
		 */
		final static String getVersion(Context context){
			return context.getString(R.string.restful_version).trim();
		}
		
		/**
		 * Requires the application context to be a DisasterApp, or the cast throws
		 * ClassCastException.
		 */
		final static String getImei(Context context){
			return ((DisasterApp)context.getApplicationContext()).getImei();
		}
		
		/**
		 * Shared tail of most public builders. It prepends the base URL to the already-filled
		 * relative template, then fills the two common placeholders.
		 */
		final static String handleRestfulUrl(Context context, String restfulUrl){
			StringBuilder sb = new StringBuilder();
			sb.append(getRestfulBaseUrl(context));
			sb.append(restfulUrl);
			
			String restfulUrlTemp = sb.toString();
			
			// String.replace swaps every occurrence and leaves the text unchanged if the
			// placeholder is absent. It runs over the whole string, so a {version} or {imei} in
			// the base URL is filled too. A null IMEI makes replace throw NullPointerException.
			restfulUrlTemp = restfulUrlTemp.replace("{version}", getVersion(context));
			restfulUrlTemp = restfulUrlTemp.replace("{imei}", getImei(context));
			
			return restfulUrlTemp;
		}
		
		/**
		 * Same assembly rules as getRestfulBaseUrl, but it reads the update server's ip, port and
		 * context-root resources.
		 */
		final static String getUpdateBaseUrl(Context context){
			String httpPrefix = context.getString(R.string.http).trim();
			String ip = context.getString(R.string.update_ip).trim();
			String port = context.getString(R.string.update_prot).trim();
			if(port.equals("")){
				port = "";
			}else{
				port = ":" + port;
			}
			String contextRoot = context.getString(R.string.update_context_root).trim();
			
			return httpPrefix + ip + port + contextRoot;
		}
		
		/**
		 * Fills {vcode} and {appcode} before the update base is prepended. This path does not go
		 * through handleRestfulUrl, so {version} and {imei} are never filled here.
		 */
		public final static String getUrlByCheckUpdate(Context context, String versionCode){
			String restfulUrl = context.getString(R.string.update_check_request).trim();
			String appCode = context.getString(R.string.app_name_code).trim();
			restfulUrl = restfulUrl.replace("{vcode}", versionCode).replace("{appcode}", appCode);
			
			StringBuilder sb = new StringBuilder();
			sb.append(getUpdateBaseUrl(context));
			sb.append(restfulUrl);
			
			return sb.toString();
		}
		
		/**
		 * appId and apkId are inserted verbatim, with no URL encoding.
		 */
		public final static String getUrlByUpdateDownload(Context context, String appId, String apkId){
			String restfulUrl = context.getString(R.string.update_download_request).trim()
					.replace("{appid}", appId).replace("{apkid}", apkId);
			StringBuilder sb = new StringBuilder();
			sb.append(getUpdateBaseUrl(context));
			sb.append(restfulUrl);
			
			return sb.toString();
		}
		
		/**
		 * The password is hashed together with the current millisecond time, and the same time
		 * string goes into {time}. For example, password "abc" at time "1700000000000" sends the
		 * MD5 of "abc1700000000000". Unlike the update templates, this resource string is not
		 * trimmed.
		 */
		public final static String getUrlByLogin(Context context, String account, String password){
			String time = String.valueOf(System.currentTimeMillis());
			String md5Password = ToolsUtil.stringToMD5(password + time);
			String restfulUrl = context.getString(R.string.login_auth_request).replace("{account}", account)
					.replace("{password}", md5Password).replace("{time}", time);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * The int layer code is turned into decimal text before it fills {layer}.
		 */
		public final static String getUrlByQuerySubRelations(Context context, String parentRelationId, int layerCode){
			String restfulUrl = context.getString(R.string.initial_load_sub_relation).replace("{cerid}", parentRelationId)
					.replace("{layer}", String.valueOf(layerCode));
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * Reads the relation id from the logged-in user and fills {cerid}. A missing user or
		 * relation throws NullPointerException before any URL is built.
		 */
		public final static String getUrlByQueryOnceList(Context context){
			DisasterApp disasterApp = (DisasterApp)context.getApplicationContext();
			String pid = disasterApp.getUser_2().getRelation().getCreditionRelationId();
			String restfulUrl = context.getString(R.string.once_disaster_list_query_request).replace("{cerid}", pid);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQuerySubDistList(Context context){
			DisasterApp disasterApp = (DisasterApp)context.getApplicationContext();
			String pid = disasterApp.getUser_2().getRelation().getCreditionRelationId();
			String restfulUrl = context.getString(R.string.sub_dist_list_query_request).replace("{cerid}", pid);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * reportIds is placed into {ids} exactly as given, so any list format it uses must already
		 * be ready for a URL.
		 */
		public final static String getUrlByQueryReports(Context context, String reportIds){
			String restfulUrl = context.getString(R.string.query_reports_request).replace("{ids}", reportIds);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByCreateInitial(Context context){
			String restfulUrl = context.getString(R.string.once_create_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryAgainList(Context context){
			DisasterApp disasterApp = (DisasterApp)context.getApplicationContext();
			String pid = disasterApp.getUser_2().getRelation().getCreditionRelationId();
			String restfulUrl = context.getString(R.string.again_disaster_list_query_request).replace("{cerid}", pid);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryIndexItem(Context context){
			String restfulUrl = context.getString(R.string.indexitem_query_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * Placeholder names differ from the parameter names: industryId fills {pid} and
		 * disasterKindId fills {itnum}.
		 */
		public final static String getUrlByQueryAllIndexItem(Context context, String industryId, String disasterKindId){
			String restfulUrl = context.getString(R.string.indexitem_all_query_request)
					.replace("{pid}", industryId)
					.replace("{itnum}", disasterKindId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryDisasterKind(Context context){
			String restfulUrl = context.getString(R.string.disaster_kind_query_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * The once, again and final report queries all share the {rid} and {type} placeholders, so
		 * the same two arguments fill them.
		 */
		public final static String getUrlByQueryOnce(Context context, String reportId, String disasterKindId){
			String restfulUrl = context.getString(R.string.once_report_query_request)
					.replace("{rid}", reportId).replace("{type}", disasterKindId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryAgain(Context context, String parentReportId, String disasterKindId){
			String restfulUrl = context.getString(R.string.again_report_query_request)
					.replace("{rid}", parentReportId).replace("{type}", disasterKindId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByUpdateInitial(Context context){
			String restfulUrl = context.getString(R.string.once_report_update_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByReportedOnce(Context context, String reportId){
			String restfulUrl = context.getString(R.string.once_reported_request).replace("{rid}", reportId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * Fills the longitude, latitude and altitude placeholders in addition to {srid}, the
		 * parent report id.
		 */
		public final static String getUrlByCreateAgain(Context context, String parentReportId){
			DisasterApp disasterApp = (DisasterApp)context.getApplicationContext();
			
			double[] longitudeAndLatitude = disasterApp.obtainGpsOrNetworkLocation();
			// Falls back from a current fix to the last known one, and then to {0, 0}, so a URL is
			// always produced even with no location.
			if(null == longitudeAndLatitude){
				longitudeAndLatitude = disasterApp.obtainGpsOrNetworkLastKnownLocation();
			}
			if(null == longitudeAndLatitude){
				longitudeAndLatitude = new double[]{0, 0};
			}
			// Index 0 goes to {lon} and index 1 to {lat}. {alt} is always replaced with an empty
			// string.
			String restfulUrl = context.getString(R.string.again_report_create_request)
					.replace("{srid}", parentReportId)
					.replace("{lon}", String.valueOf(longitudeAndLatitude[0]))
					.replace("{lat}", String.valueOf(longitudeAndLatitude[1]))
					.replace("{alt}", "");
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByUpdateAgain(Context context){
			String restfulUrl = context.getString(R.string.again_report_update_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByReportedAgain(Context context, String reportId){
			String restfulUrl = context.getString(R.string.again_reported_request).replace("{rid}", reportId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlBySendDisasterPhotos(Context context){
			String restfulUrl = context.getString(R.string.disaster_photo_send_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * This template uses {reportId} rather than the {rid} used by the other report queries.
		 */
		public final static String getUrlByHistoryReport(Context context, String reportId, String disasterKindId){
			String restfulUrl = context.getString(R.string.query_history_report_request).replace("{reportId}", reportId)
					.replace("{type}", disasterKindId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByReceiveList(Context context){
			String restfulUrl = context.getString(R.string.query_receive_list_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		/**
		 * faid is inserted verbatim into {faid}. The reject URL below has no placeholder of its
		 * own, so only the common ones are filled.
		 */
		public final static String getUrlByReceive(Context context, String faid){
			String restfulUrl = context.getString(R.string.receive_report_request).replace("{faid}", faid);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByReject(Context context){
			String restfulUrl = context.getString(R.string.reject_report_request);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryOverrule(Context context, String faid){
			String restfulUrl = context.getString(R.string.query_overrule_request).replace("{faid}", faid);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryFinalList(Context context){
			DisasterApp disasterApp = (DisasterApp)context.getApplicationContext();
			String pid = disasterApp.getUser_2().getRelation().getCreditionRelationId();
			String restfulUrl = context.getString(R.string.final_report_list_query_request).replace("{cerid}", pid);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		public final static String getUrlByQueryFinal(Context context, String reportId, String disasterKindId){
			String restfulUrl = context.getString(R.string.final_report_query_request)
					.replace("{rid}", reportId).replace("{type}", disasterKindId);
			
			return handleRestfulUrl(context, restfulUrl);
		}
		
		
		/**
		 * Takes its prefix from a resource in a different R package and appends the trimmed
		 * template. It bypasses handleRestfulUrl, so neither the REST base URL nor {version} and
		 * {imei} are applied.
		 */
		public final static String getUrlByTrajectoryUpload(Context context){
			String httpPrefix = context.getString(com.talbelix.disaster.beidou.R.string.trajectory_upload_http).trim();
			String restfulUrl = context.getString(R.string.trajectory_upload_request).trim();
			
			return httpPrefix + restfulUrl;
		}
		
		public final static String getUrlByHdTrajectoryUpload(Context context){
			String httpPrefix = context.getString(com.talbelix.disaster.beidou.R.string.hd_trajectory_upload_http).trim();
			String restfulUrl = context.getString(R.string.hd_trajectory_upload_request).trim();
			
			return httpPrefix + restfulUrl;
		}
		
		/**
		 * Nine replacements run in sequence over the growing string, so a value that itself
		 * contains a later placeholder, such as "{city}" inside province, would be substituted
		 * again. {imei} is filled from the argument here, so handleRestfulUrl finds none left in
		 * the template part. Any null argument makes replace throw NullPointerException.
		 */
		public final static String getUrlbd_register(Context context, String terminalType, String compassCard, 
				String imei, String province, String city, String district, String townShip, String realName, String mobile){
			String restfulUrl = context.getString(R.string.bd_phone_update)
					.replace("{terminalType}", terminalType)
					.replace("{compassCard}", compassCard)
					.replace("{imei}", imei)
					.replace("{province}", province)
					.replace("{city}", city)
					.replace("{district}", district)
					.replace("{townShip}", townShip)
					.replace("{realName}", realName)
					.replace("{mobile}", mobile);
			
			return handleRestfulUrl(context, restfulUrl);
		}
	}
}
