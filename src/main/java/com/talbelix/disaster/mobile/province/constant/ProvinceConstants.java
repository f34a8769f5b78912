/*
 * Gathers the constants of a disaster-reporting Android client in nested classes. Integer codes
 * let screens and handlers tag actions and results, and string keys name data passed between
 * screens. It also holds file locations for photos and update downloads, SQLite table names with
 * the statements that create and drop them, and builders for the REST and update service URLs. The
 * URL builders read templates from string resources and fill their {placeholder} tokens; most then
 * go through handleRestfulUrl, which adds the REST base URL and fills {version} and {imei}. The
 * static File fields are evaluated once, when their nested class is first loaded.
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

/**
 * 应用的常量定义
 *
 */
public final class ProvinceConstants {

	/**
	 * 登录相关的常量定义
	 *
	 */
	public static final class LoginConstant {
		
		/**
		 * 用户名为空的错误常量。
		 */
		public static final int LOGIN_USERNAME_EMPTY_ERROR = 101;
		/**
		 * 密码为空的错误常量。
		 */
		public static final int LOGIN_PASSWORD_EMPTY_ERROR = 102;
		
	}
	
	/**
	 * 上报清单页面（灾害清单页面）的常量定义
	 *
	 */
	public static final class ReportListConstant {
		
		/**
		 * 从无到有，初次上报清单的常量。
		 */
		public static final int EDIT_ONCE = 201;
		/**
		 * 再次上报清单的常量。
		 */
		public static final int CREATE_AGAIN = 202;
		/**
		 * 基于上一次上报灾害清单信息再次编辑操作的常量。
		 */
		public static final int EDIT_AGAIN = 203;
		/**
		 * 查看上一次上报的驳回信息的常量。
		 */
		public static final int SHOW_OVERRULE_AGAIN = 204;
		
		/**
		 * 伴随请求服务系统或服务系统响应，“灾害清单页面”向应用入口所在的页面发送相关的消息需要的行为常量。
		 */
		public static final int DISASTER_REPORT_ACTION = 205;
		/**
		 * 伴随请求服务系统或服务系统响应，“灾害清单页面”向应用入口所在的页面发送相关消息时，所携带的数据的key值，
		 * 该常量用与提供key值给入口页面获取伴随的数据。
		 */
		public static final String DISASTER_REPORT_DATA = "com.talbelix.disaster.mobile.town.activity.report.ReportListActivity.DISASTER_REPORT_DATA";
		
	}
	
	/**
	 * 用于存储“统计上报”相关变量的类。
	 *
	 */
	public static final class ReportStageConstant {
		
		/**
		 * 伴随请求服务系统或服务系统响应，“统计上报页面”向“灾害上报页面”发送相关消息时，所携带的数据的key值，
		 * 该常量用与提供key值给入口页面获取伴随的数据。
		 */
		public static final String DISASTER_REPORT_LIST_DATA = "com.talbelix.disaster.mobile.town.activity.report.ReportStageActivity.DISASTER_REPORT_LIST_DATA";
		
	}
	
	/**
	 * Codes for checking and recording the statistic values a user enters, kept in their own 600
	 * range so one handler can tell them apart from the other groups.
	 */
	public static final class ReportItemValueConstant {
		
		/**
		 * 检查录入的灾害统计信息是否正确。
		 */
		public static final int ACTION_CHECK_ITEM_VALUE = 601;
		/**
		 * Each action is followed by its success code and then its failure code, for example 601
		 * check, 602 succeeded, 603 failed.
		 */
		public static final int ACTION_CHECK_ITEM_VALUE_SUCCESS = 602;
		public static final int ACTION_CHECK_ITEM_VALUE_FAILURE = 603;
		
		/**
		 * 录入、暂存灾害统计信息。
		 */
		public static final int ACTION_RECORD_ITEM_VALUE = 604;
		public static final int ACTION_RECORD_ITEM_VALUE_SUCCESS = 605;
		public static final int ACTION_RECORD_ITEM_VALUE_FAILURE = 606;
		
		/**
		 * For the A008 check the order is reversed: the action code 609 comes after its success
		 * and failure codes 607 and 608, so a group can't be assumed to start with its action.
		 */
		public static final int A008_CHECK_ACTION_SUCCESS = 607;
		public static final int A008_CHECK_ACTION_FAILURE = 608;
		public static final int ACTION_CHECK_INDEXITEM_A008 = 609;
		
	}
	
	/**
	 * Holds a single result code that is posted once the disaster kinds have loaded.
	 */
	public static final class DisasterKindConstant {
		
		/**
		 * 加载灾害类型成功。
		 */
		public static final int ACTION_LOAD_DISASTER_KIND_SUCCESS = 501;
		
	}
	
	/**
	 * Holds the load result code together with the number of digits shown after the decimal point
	 * for index item values.
	 */
	public static final class IndexItemConstant {
		
		/**
		 * 返回灾害统计指标信息的常量。
		 */
		public static final int ACTION_LOAD_INDEXITEM_SUCCESS = 401;
		
		/**
		 * 灾害统计指标值小数位数。
		 */
		public static final int INDEXITEM_DECIMAL_DIGITS = 1;
		
	}
	
	/**
	 * 灾害上报或编辑页面常量的定义
	 *
	 */
	public static final class ReportEditConstant {
		
		/**
		 * 存储当前页面所要进行的灾害上报操作的类型。
		 */
		public static final int INITIAL_REPORT = 301;
		/**
		 * Operation types for the report edit page in the 301 to 307 run. They separate an initial
		 * report from a continued one, and creating or updating from an already reported state.
		 */
		public static final int CONTINUE_REPORT = 302;
		public static final int ACTION_TYPE_CREATE_CONTINUE = 303;
		public static final int REPORTED_TYPE_INITIAL = 304;
		public static final int ACTION_TYPE_UPDATE_INITIAL = 305;
		public static final int ACTION_TYPE_UPDATE_CONTINUE = 306;
		public static final int REPORTED_TYPE_CONTINUE = 307;
		
		/**
		 * These two values sit outside the 301 to 307 run: 315 marks adding a photo and 300 marks
		 * a change of save type.
		 */
		public static final int ACTION_ADD_DISASTERA_PHOTO = 315;
		public static final int SAVE_TYPE_CHANGE = 300;
		
	}
	
	/**
	 * 应用“启动”页面的常量定义
	 *
	 */
	public static final class StartPageConstant {

		/**
		 * 系统初始化成功，提供给Android系统相关服务一个已经初始化数据完毕，可以建立Intent跳转的标识。
		 */
		public static final int SYSTEM_INIT_FINISH = 701;
		/**
		 * 系统初始化出错。
		 */
		public static final int SYSTEM_INIT_ERROR = 702;
		//启动页面显示倒计时
		public final static int SPLASH_DISPLAY_LENGHT = 3000;
		
		/**
		 * Target codes that tell the start page which screen to open after the splash delay:
		 * login, home or register.
		 */
		public static final int FORWARD_LOGIN_PAGE = 703;
		
		public static final int FORWARD_HOME_PAGE = 704;
		
		public static final int FORWARD_REGISTER__PAGE = 705;
		/**
		 * 跳转到北斗主页的常量
		 */
		 public final static int FORWARD_BEIDOUBEIDOU__PAGE = 706;
		        
	}
	
	/**
	 * 灾害上报页脚所定义的常量
	 *
	 */
	public static final class FooterConstant {
		
		/**
		 * 设置页脚文字改变所需要的常量。
		 */
		public static final int FOOTER_TEXT_CHANGE = 801;
			
	}
	
	/**
	 * “拍照页面所需定义的常量”
	 *
	 */
	public static final class PhotoListConstant {
		
		/**
		 * 图片存储的格式。 
		 */
		public static final String DMTS_IMAGES_PREFIX = "IMG_";
		/**
		 * A photo file name is made as prefix, then the date in the FORMATE_08 pattern, then
		 * suffix, so it reads "IMG_" followed by the date and ".jpg". Files go in the Camera
		 * folder under the public DCIM directory.
		 */
		public static final String DMTS_IMAGES_SUFFIX = ".jpg";
		
		/**
		 * 图片命名使用的日期命名法。
		 */
		public static final ToolsUtil.DateType DMTS_IMAGES_DATE_FORMAT = ToolsUtil.DateType.FORMATE_08;
		
		/**
		 * 存储图片的目录。
		 */
		public static final File DMTS_IMAGES_MEDIA_STORAGE_DIR = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");

        /**
         * 拍摄图片主Activity请求码。
         */
        public static final int CAPTURE_IMAGE_REQUEST_CODE = 0X0385;

        /**
         * 媒体文件类型。
         */
        public static final int MEDIA_TYPE_IMAGE = 0X0386;
        /**
         * A video media type is defined next to the image type, and both are written as hex
         * literals like the request code above.
         */
        public static final int MEDIA_TYPE_VIDEO = 0X0387;
        
        /**
         * 已经完成图片库扫描得常量标识。
         */
        public static final int IMAGE_SCAN_FINISH = 0X0388;
		
	}
	
	/**
	 * 灾害上报模块所定义的常量。
	 *
	 */
	public static final class DisasterSendConstant {
		
		/**
		 * 存储为灾害统计上报提供服务的常量定义。
		 */
		public static final int ACTION_SAVE = 0X044D;
		/**
		 * The save action is followed by its success code and then its failure code.
		 */
		public static final int ACTION_SAVE_SUCCESS = 0X044E;
		public static final int ACTION_SAVE_FAILURE = 0X044F;
		
		/**
		 * 事件上报常量的定义。
		 */
		public static final int ACTION_REPORTED = 0X0450;
		/**
		 * The reported action follows the same action, success, failure order.
		 */
		public static final int ACTION_REPORTED_SUCCESS = 0X0451;
		public static final int ACTION_REPORTED_FAILURE = 0X0452;
		
		/**
		 * 照片资料上报常量的定义。
		 */
		public static final int ACTION_PHOTO_SEND = 0X0453;
		/**
		 * The photo send action follows the same order, and it ends the 0X044D run.
		 */
		public static final int ACTION_PHOTO_SEND_SUCCESS = 0X0454;
		public static final int ACTION_PHOTO_SEND_FAILURE = 0X0455;
		
	}
	
	/**
	 * 版本更新所需的常量定义
	 *
	 */
	public static final class VersionUpdateConstant {
		/**
		 * 更新文件下载保存的目录。
		 */
		public static final File DOWNLOAD_SAVE_DIR = new File(Environment.getExternalStorageDirectory()+File.separator+"download");
		/**
		 * 文件下载缓存大小。
		 */
		public static final int FILE_CACHE_SIZE = 4096;
		/**
		 * 文件下载完毕的常量
		 */
		public static final int DOWNLOAD_FINISH = 0X03E9;
		/**
		 * 检测是否存在新版本完毕的标记。
		 */
		public static final int VERSION_CHECK_FINISH = 0X03EA;
		/**
		 * 检测是否存在新版本时，请求更新失败的标记。
		 */
		public static final int VERSION_CHECK_ERROR = 0X03EB;
		
	}
	
	/**
	 * 灾害数据库相关的常量定义。
	 *
	 */
	public static final class DBConstants {
		
		/**
		 * The table names below are used by both the create and the drop statements, so a renamed
		 * table stays consistent in both lists.
		 */
		public static final String TABLE_NAME_USER = "t_user_info";
		
		public static final String TABLE_NAME_PHOTOINFO = "t_photo_info";
		
		public static final String TABLE_NAME_PHOTOITEM = "t_photo_item";
		
		/**
		 * The normal and drought index item tables share one column layout and differ only in
		 * name.
		 */
		public static final String TABLE_NAME_NORMAL_INDEXITEM = "t_index_item_normal";
		public static final String TABLE_NAME_DROUGHT_INDEXITEM = "t_index_item_drought";
		
		public static final String TABLE_NAME_DISASTERKIND = "t_disaster_kind";
		
		public static final String TABLE_NAME_REPORTED_RECORD = "t_reported_record";
		
		/**
		 * Builds a fresh list of seven create statements, one per table. The statements use plain
		 * "create table" without "if not exists", so running them against existing tables fails in
		 * SQLite unless the drop list has run first. No table references another, so the order of
		 * the list doesn't matter.
		 */
		public static final List<String> getCreateTableSqls() {
			List<String> sqls = new ArrayList<String>();
			//用户信息
			sqls.add(getCreateTableSqlByUser());
			//照片资料表
			sqls.add(getCreateTableSqlByPhotoInfo());
			//照片资料表
			sqls.add(getCreateTableSqlByPhotoItem());
			//灾害统计指标信息
			sqls.add(getCreateTableSqlByNormalIndexItem());
			// The drought table is created right after the normal one, and with the same columns.
			sqls.add(getCreateTableSqlByDroughtIndexItem());
			//灾害类型
			sqls.add(getCreateTableSqlByDisasterKind());
			//灾害上报记录表
			sqls.add(getCreateTableSqlByReportedLog());
			return sqls;
		}
		
		/**
		 * 删除已存在的数据表的SQL语句。
		 */
		public static final List<String> getDropOldTableSqls(){
			// Drops the same seven tables as the create list. Because of "if exists" the list also
			// runs without error on an empty database. The order differs from the create list,
			// which is harmless because there are no references between the tables.
			List<String> sqls = new ArrayList<String>();
			sqls.add("drop table if exists "+TABLE_NAME_PHOTOINFO);
			sqls.add("drop table if exists "+TABLE_NAME_PHOTOITEM);
			sqls.add("drop table if exists "+TABLE_NAME_USER);
			sqls.add("drop table if exists "+TABLE_NAME_NORMAL_INDEXITEM);
			sqls.add("drop table if exists "+TABLE_NAME_DROUGHT_INDEXITEM);
			sqls.add("drop table if exists "+TABLE_NAME_DISASTERKIND);
			sqls.add("drop table if exists "+TABLE_NAME_REPORTED_RECORD);
			return sqls;
		} 
		
		/**
		 * create table t_user_info
		 * (
		 * id integer primary key autoincrement not null,
		 * account varchar(50) not null,
		 * password varchar(50) not null,
		 * username varchar(100),
		 * relation_id varchar(32)
		 * )
		 */
		public static final String getCreateTableSqlByUser(){
			// Each create method below joins fixed fragments with a StringBuilder. The text it
			// produces matches the statement shown in its own doc comment.
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_USER).append(" ");
			sb.append("( ");
			sb.append("id integer primary key autoincrement not null, ");
			// SQLite gives varchar(n) columns text affinity and does not enforce the length, so
			// the limits in these statements document sizes but do not reject longer values.
			sb.append("account varchar(50) not null, ");
			sb.append("password varchar(50) not null, ");
			sb.append("username varchar(100), ");
			// The last column carries no trailing comma. Adding a column after it means adding a
			// comma to this fragment, or the statement fails to parse.
			sb.append("relation_id varchar(32)");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * create table t_photo_info
		 * (
		 * id integer primary key autoincrement not null,
		 * create_time datetime not null
		 * )
		 */
		public static final String getCreateTableSqlByPhotoInfo() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_PHOTOINFO).append(" ");
			sb.append("( ");
			sb.append("id integer primary key autoincrement not null, ");
			// The final column again has no comma before the closing parenthesis.
			sb.append("create_time datetime not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * create table t_photo_item
		 * (
		 * id integer primary key autoincrement not null,
		 * client_file_name varchar(100) not null,
		 * client_file_path varchar(500) not null,
		 * server_file_dir varchar(500) not null,
		 * pid integer not null 
		 * )
		 */
		public static final String getCreateTableSqlByPhotoItem() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_PHOTOITEM).append(" ");
			sb.append("( ");
			sb.append("id integer primary key autoincrement not null, ");
			sb.append("client_file_name varchar(100) not null, ");
			sb.append("client_file_path varchar(500) not null, ");
			sb.append("server_file_dir varchar(500) not null, ");
			// No foreign key is declared, so nothing in the schema links pid to another table or
			// stops orphaned rows.
			sb.append("pid integer not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * create table t_index_item_normal
		 * (
		 * index_item_id varchar(32) primary key not null,
		 * index_item_name varchar(50) not null,
		 * index_item_code varchar(50) not null,
		 * index_item_unit varchar(10) not null,
		 * index_item_order_number integer not null,
		 * index_item_local_order_number integer not null,
		 * data_type_name varchar(50) not null
		 * )
		 */
		public static final String getCreateTableSqlByNormalIndexItem() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_NORMAL_INDEXITEM).append(" ");
			sb.append("( ");
			// The text primary key has no autoincrement. Inserts must supply the id, and inserting
			// an id that already exists violates the primary key.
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
		/**
		 * Copies the normal index item statement with only the table name changed. A column change
		 * made to one of them has to be repeated here to keep the layouts equal.
		 */
		public static final String getCreateTableSqlByDroughtIndexItem() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_DROUGHT_INDEXITEM).append(" ");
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
		
		/**
		 * create table t_disaster_kind
		 * (
		 * disaster_kind_id varchar(32) primary key not null,
		 * disaster_kind_name varchar(50) not null,
		 * disaster_kind_order_number integer not null
		 * )
		 */
		public static final String getCreateTableSqlByDisasterKind() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_DISASTERKIND).append(" ");
			sb.append("( ");
			// This table also uses a supplied text id as its primary key, plus an integer used for
			// ordering.
			sb.append("disaster_kind_id varchar(32) primary key not null, ");
			sb.append("disaster_kind_name varchar(50) not null, ");
			sb.append("disaster_kind_order_number integer not null ");
			sb.append(") ");
			return sb.toString();
		}
		
		/**
		 * create table t_reported_record
		 * (
		 * record_id integer primary key autoincrement not null,
		 * disaster_kind_name varchar(50) not null,
		 * disaster_time datetime not null,
		 * reported_time datetime not null,
		 * reported_count integer not null,
		 * reported_type varchar(12) not null,
		 * reported_stage varchar(100) not null,
		 * reported_status integer not null,
		 * record_time datetime not null,
		 * opt_type integer not null
		 * )
		 */
		public static final String getCreateTableSqlByReportedLog() {
			StringBuilder sb = new StringBuilder();
			sb.append("create table ").append(TABLE_NAME_REPORTED_RECORD).append(" ");
			sb.append("( ");
			// Records get autoincremented integer ids, while reported_type is a short text of at
			// most 12 characters by declaration.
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
	
	/**
	 * 应用的RESTful服务常量定义。
	 *
	 */
	public static final class RestfulUrlConstants {
		
		/**
		 * 获取Restful服务的根路径。
		 * @param context 上下文。
		 * @return Restful服务的根路径。
		 */
		static final String getRestfulBaseUrl(Context context) {
			// The base URL is scheme + host + optional port + context root, each trimmed. For
			// example scheme "S", host "H", port "80" and root "/R" give "SH:80/R".
			String http = context.getString(R.string.http).trim();
			String ip = context.getString(R.string.restful_ip).trim();
			String port = context.getString(R.string.restful_port).trim();
			// A port that is empty after trimming adds nothing, so a port made only of spaces also
			// adds no colon. Any other port gets a ":" in front of it.
			if(port.equals("")) {
				port = "";
			} else {
				port = ":"+port;
			}
			// The root is appended directly with no separator, so the resource values must carry
			// their own slashes.
			String root = context.getString(R.string.restful_context_root).trim();
			return http+ip+port+root;
		}
		
		static final String getVersion(Context context) {
			return context.getString(R.string.restful_version).trim();
		}
		
		/**
		 * Casts the application context to DisasterApp. If the application is of another class,
		 * the cast throws ClassCastException.
		 */
		static final String getImei(Context context){
			return ((DisasterApp)context.getApplicationContext()).getImei();
		}
		
		/**
		 * Adds the base URL in front and then replaces every {version} and {imei} token. Because
		 * this happens after the concatenation, tokens inside the base URL are filled as well. A
		 * null version or IMEI makes String.replace throw NullPointerException.
		 */
		static final String handleRestfulUrl(Context context,String url) {
			String url_ = getRestfulBaseUrl(context)+url;
			return url_.replace("{version}", getVersion(context)).replace("{imei}", getImei(context));
		}
		
		/**
		 * Has the same shape as the REST base URL but reads the update host, port and root
		 * resources. Its result never passes through handleRestfulUrl, so no {version} or {imei}
		 * tokens are filled in it.
		 */
		static final String getUpdateBaseUrl(Context context) {
			String http = context.getString(R.string.http).trim();
			String ip = context.getString(R.string.update_ip).trim();
			String port = context.getString(R.string.update_prot).trim();
			if(port.equals("")) {
				port = "";
			} else {
				port = ":"+port;
			}
			String root = context.getString(R.string.update_context_root).trim();
			return http+ip+port+root;
		}
		
		/**
		 * 通过版本代码检测是否需要进行软件更新。
		 * @param context 上下文。
		 * @param vcode 应用的版本代码。
		 * @return 通过版本代码检测是否需要进行软件更新的URL。
		 */
		public static final String getUrlByCheckUpdate(Context context,String vcode) {
			// Fills {vcode} and {appcode} in the request template first, then adds the update base
			// URL in front.
			String request = context.getString(R.string.update_check_request).trim();
			String appcode = context.getString(R.string.app_name_code).trim();
			request = request.replace("{vcode}", vcode).replace("{appcode}", appcode);
			return getUpdateBaseUrl(context)+request;
		}
		
		/**
		 * 根据APPID和APKID获取更新文件下载的URL。
		 * @param context 上下文。
		 * @param appid 应用ID。
		 * @param apkid 安装包ID。
		 * @return 更新文件下载URL。
		 */
		public static final String getUrlByUpdateDownload(Context context,String appid,String apkid) {
			// Fills the app and package ids into the download template, then adds the update base
			// URL in front.
			String request = context.getString(R.string.update_download_request).trim();
			request = request.replace("{appid}", appid).replace("{apkid}", apkid);
			return getUpdateBaseUrl(context)+request;
		}
		
		/**
		 * 通过用户名和密码获取用户认证服务的URL地址。
		 * @param context 上下文。
		 * @param username 用户名。
		 * @param password 用户密码。
		 * @return 通过用户名和密码获取用户认证服务的URL地址。
		 */
		public static final String getUrlByLogin(Context context,String username,String password){
			// One millisecond timestamp string is used twice: it is hashed together with the
			// password and it fills the {time} token. Two calls therefore give different URLs even
			// for the same credentials.
			String time = String.valueOf(System.currentTimeMillis());
			//传送的密码是用户密码加时间戳通过MD5转换过的
			String password_twice = ToolsUtil.stringToMD5(password+time);
			// Unlike most templates here, this one is not trimmed before its tokens are replaced.
			String request = context.getString(R.string.login_auth_request).replace("{account}", username)
					.replace("{password}", password_twice).replace("{time}", time);
			return RestfulUrlConstants.handleRestfulUrl(context, request);
		}
		
		/**
		 * Takes the host from a resource class in another package and the request from this app's
		 * resources. The URL skips handleRestfulUrl, so any tokens in it are left unreplaced.
		 */
		public static final String getUrlByTrajectoryUpload(Context context) {
			String http = context.getString(com.talbelix.disaster.beidou.R.string.trajectory_upload_http).trim();
			String request = context.getString(R.string.trajectory_upload_request).trim();
			return http+request;
		}
		
		/**
		 * Uses the same two-resource join as the trajectory upload URL, with its own pair of
		 * resources.
		 */
		public static final String getUrlByHdTrajectoryUpload(Context context) {
			String http = context.getString(com.talbelix.disaster.beidou.R.string.hd_trajectory_upload_http).trim();
			String request = context.getString(R.string.hd_trajectory_upload_request).trim();
			return http+request;
		}
		
		/**
		 * 获取用于查询再次上报灾害列表的URL。
		 * @param context 上下文。
		 * @return 用于查询再次上报灾害列表的URL。
		 */
		public static final String getUrlByQueryAgainList(Context context) {
			// Reads the relation id through the application's user object. A null at any step of
			// that chain throws NullPointerException before the URL is built.
			DisasterApp app =  (DisasterApp)context.getApplicationContext();
			String cerid = app.getUser_2().getRelation().getCreditionRelationId();
			String request = context.getString(R.string.again_disaster_list_query_request).replace("{cerid}", cerid);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于查询灾害指标信息的URL。
		 * @param context 上下文。
		 * @return 用于查询灾害指标信息的URL。
		 */
		public static final String getUrlByQueryIndexItem(Context context) {
			// This template needs no arguments, so only the base URL, {version} and {imei} are
			// filled in.
			String request = context.getString(R.string.indexitem_query_request);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取所有的指标以及它的层级结构的URl
		 * @param context 上下文。
		 */
		public static final String getUrlByQueryAllIndexItem(Context context,String pid, String itnum) {
			// Fills {pid} and {itnum} from the arguments before handleRestfulUrl completes the
			// URL.
			String request = context.getString(R.string.indexitem_all_query_request).replace("{pid}", pid).replace("{itnum}", itnum);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于查询灾害类型等信息的URL。
		 * @param context 上下文。
		 * @return 用于查询灾害类型等信息的URL。
		 */
		public static final String getUrlByQueryDisasterKind(Context context) {
			String request = context.getString(R.string.disaster_kind_query_request);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于查询再次上报灾害信息的URL。
		 * @param context 上下文。
		 * @param rid 再次上报的灾害ID。
		 * @param type 要查询的是灾害统计信息还是灾害资料。
		 * @return 用于查询再次上报灾害信息的URL。
		 */
		public static final String getUrlByQueryAgain(Context context,String rid,String type) {
			// Replaces {rid} and {type} with the values given; a null argument makes replace
			// throw.
			String request = context.getString(R.string.again_report_query_request).replace("{rid}", rid)
					.replace("{type}", type);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于灾害“单次”上报URL。
		 * @param context 上下文。
		 * @return 用于灾害“单次”上报URL。
		 */
		public static final String getUrlByUpdateInitial(Context context) {
			// This template takes no arguments of its own.
			String request = context.getString(R.string.once_report_update_request);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 用于将单次上报的灾害统计信息从待保存状态转换为待上报状态的URL。
		 * @param context 上下文。
		 * @param rid 灾害ID。
		 * @return 用于将单次上报的灾害统计信息从待保存状态转换为待上报状态的URL。
		 */
		public static final String getUrlByReportedOnce(Context context,String rid) {
			// Fills only {rid} before the shared base URL and tokens are applied.
			String request = context.getString(R.string.once_reported_request).replace("{rid}", rid);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于创建再次上报灾害的URL。
		 * @param context 上下文。
		 * @return 用于创建再次上报灾害的URL。
		 */
		public static final String getUrlByCreateAgain(Context context,String srid) {
			// Looks for a location in order: a current GPS or network fix, then the last known
			// location, and finally the pair (0, 0). With no location at all, {lon} and {lat} both
			// become "0.0". Index 0 goes to {lon} and index 1 to {lat}, and {alt} is always
			// replaced with an empty string.
			DisasterApp disasterApp = (DisasterApp)context.getApplicationContext();
			double[] locations = disasterApp.obtainGpsOrNetworkLocation();
			if(locations==null) {
				locations = disasterApp.obtainGpsOrNetworkLastKnownLocation();
			}
			if(locations==null) {
				locations = new double[]{0D,0D};
			}
			String request = context.getString(R.string.again_report_create_request).replace("{srid}", srid)
					.replace("{lon}", String.valueOf(locations[0]))
					.replace("{lat}", String.valueOf(locations[1]))
					.replace("{alt}", "");
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于更新再次上报灾害的URL。
		 * @param context 上下文。
		 * @return 用于更新再次上报灾害的URL。
		 */
		public static final String getUrlByUpdateAgain(Context context) {
			// This template is filled only with the base URL, {version} and {imei}.
			String request = context.getString(R.string.again_report_update_request);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于上报再次上报灾害的URL。
		 * @param context 上下文。
		 * @return 用于上报再次上报灾害的URL。
		 */
		public static final String getUrlByReportedAgain(Context context,String rid) {
			// Fills {rid} for the reported step of a repeated report.
			String request = context.getString(R.string.again_reported_request).replace("{rid}", rid);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于上报灾害相关照片的URL。
		 * @param context 上下文。
		 * @return 用于上报灾害相关照片的URL。
		 */
		public static final String getUrlBySendDisasterPhotos(Context context) {
			// This template takes no arguments of its own.
			String request = context.getString(R.string.disaster_photo_send_request);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用于查询最终上报的灾害列表的URL。
		 * @param context 上下文。
		 * @return 用于查询最终上报的灾害列表的URL。
		 */
		public static final String getUrlByQueryFinalList(Context context) {
			// Reads the relation id through the same user and relation chain as the again-list
			// query, with the same null behaviour.
			DisasterApp app =  (DisasterApp)context.getApplicationContext();
			String cerid = app.getUser_2().getRelation().getCreditionRelationId();
			String request = context.getString(R.string.final_report_list_query_request).replace("{cerid}", cerid);
			return handleRestfulUrl(context, request);
		}
		
		/**
		 * 获取用来查询最终上报灾害统计信息的URL。
		 * @param context 上下文。
		 * @return 用来查询最终上报灾害统计信息的URL。
		 */
		public static final String getUrlByQueryFinal(Context context,String rid,String type) {
			// Fills {rid} and {type} like the again query, but from the final report template.
			String request = context.getString(R.string.final_report_query_request).replace("{rid}", rid)
					.replace("{type}", type);
			return handleRestfulUrl(context, request);
		}

		    /**
	    * "终端注册"请求链接
	    *
	    */
		public static final String getUrlbd_register(Context context,String terminalType,
				String compassCard,String imei,String province,String city,String district,String townShip,
				String realName,String mobile) {
			 // Fills the nine registration tokens from the arguments. Because {imei} is replaced
			 // here first, the caller's value is used and handleRestfulUrl finds no {imei} token
			 // left to replace.
			 String request = context.getString(R.string.bd_phone_update)
					    .replace("{terminalType}", terminalType)
					    .replace("{compassCard}", compassCard)
					    .replace("{imei}", imei)
					    .replace("{province}", province)
					    .replace("{city}", city)
					    .replace("{district}", district)
					    .replace("{townShip}", townShip)
					    .replace("{realName}", realName)
					    .replace("{mobile}", mobile);
	        return handleRestfulUrl(context,request);
		}
	}
	
}
