package cn.renrira.msearch.view.holder;

/**
 * Column names, status codes and status helpers used by the download manager.
 */
public class Downloads {
	
    public static final String AUTHORITIES = "360appstoredownloads";

    public final static String TAG = "Downloads";

    /**
     * _id is the key column name Android's CursorAdapter expects. It is a different column from
     * COLUMN_id ("id").
     */
    public static final String COLUMN_ID = "_id";

    public static final String COLUMN_downloadCount = "downloadCount";

    public static final String COLUMN_downloadPath = "downloadPath";

    public static final String COLUMN_bPackage = "bPackage";

    public static final String COLUMN_size = "size";

    public static final String COLUMN_name = "name";

    public static final String COLUMN_rating = "rating";

    public static final String COLUMN_lastModifTime = "lastModifTime";

    public static final String COLUMN_categoryBrief = "categoryBrief";

    public static final String COLUMN_categoryCode = "categoryCode";

    /**
     * Differs from COLUMN_categoryCode only in letter case, so the two constants cannot be swapped
     * for each other.
     */
    public static final String COLUMN_CATEGORY_CODE = "categorycode";

    public static final String COLUMN_iconPath = "iconPath";

    /**
     * The constant's name and the stored column name differ: this column is called mDownloadId.
     */
    public static final String COLUMN_otherFlag = "mDownloadId";

    public static final String COLUMN_extra1 = "extra1";

    public static final String COLUMN_extra2 = "extra2";

    public static final String COLUMN_extra3 = "extra3";

    public static final String COLUMN_id = "id";

    // 下载任务对应后台的ID
    public static final String COLUMN_mid = "mid";

    public static final String COLUMN_resId = "resId";

    public static final String COLUMN_marketId = "marketId";

    public static final String COLUMN_marketName = "marketName";

    public static final String COLUMN_FORMAT = "format";

    public static final String COLUMN_RINGTIME = "ringtime";

    public static final String COLUMN_PLAYTIME = "playtime";

    public static final String COLUMN_VERSION = "version";

    public static final String COLUMN_VERSIONCODE = "versioncode";

    // for ringtone
    public static final String COLUMN_BRIEF = "brief";

    public static final String COLUMN_DATE = "date";

    public static final String COLUMN_AUTHOR = "author";

    public static final String COLUMN_CATEGORY = "category";

    public static final String COLUMN_CATEGORYGROUP = "categorygroup";

    //音频在线播放地址
    public static final String COLUMN_AUDITIONURL = "auditionurl";

    public static final String COLUMN_mAuditionUrl = "mAuditionUrl";

    public static final String COLUMN_BAIKE_NAME = "baike_name";

    public static final String COLUMN_ISBIGBANNER = "isbigbanner";

    public static final String COLUMN_LARGELOGOURL = "largelogourl";
    
    public static final String COLUMN_PROMOTE = "promote";
    
    public static final String COLUMN_SOFTORDER = "softorder";
    
    public static final String COLUMN_NEWFEATURE = "newfeature";

    public static final String COLUMN_ISSELECTED = "isselected";

    public static final String COLUMN_LABLE = "lable";

    public static final String COLUMN_MD5H = "md5h";

    public static final String COLUMN_WHOLEAPKURL = "wholeapkurl";
    
    public static final String COLUMN_WHOLEAPKSIZE = "wholeapksize";
    
    public static final String COLUMN_APKMD5 = "apkmd5";

    public static final String COLUMN_TAG = "tag";

    public static final String COLUMN_DSTPATH = "dstPath";
    
    // 以下字段为自动下载增加
    /**
     * 网络类型，本际就是用户是 自动下载还是手动下载。true自动下载。false 非自动下载
     */
    public static final String COLUMN_mClass = "mClass";
    
    /**
     * 最数重试次数
     */
    public static final String COLUMN_mNumFailed = "mNumFailed";

    public static final String COLUMN_mFuzz= "mFuzz";

    /**
     * This download control
     */
    public static final String COLUMN_mControl = "mControl";

    public static final String COLUMN_mCanBeCut = "mCanBeCut";

    public static final String COLUMN_mETag = "mETag";

    public static final String COLUMN_mFormat = "mFormat";

    public static final String COLUMN_mNoIntegrity = "mNoIntegrity";

    public static final String COLUMN_mRedirectCount = "mRedirectCount";
    
    /**
     * 自动下载使用字段, 下载控制 
     * 0: run 任务 
     * 1: pause 任务
     * 2: cancel 任务
     */
    public static final int CONTROL_RUN = 0;
    public static final int CONTROL_PAUSE = 1;
    public static final int CONTROL_CANCEL = 2;
    
    /** 任务没有初始化 **/
    public final static int DOWNLOAD_NOT_START = -2;

    /** 任务状态未获取*/
    public final static int DOWNLOAD_UNKNOWN = -1;
    
    // for pull通知
    public final static String APK_MIMETPYE_PREFIX = "application/vnd.android.package-archive";
    
    // for pull通知
    public final static String RING_MIMETPYE_PREFIX = "audio/";

    // for pull通知
    public final static String PHOTO_MIMETYPE_PREFIX = "image/";
    
    // for pull通知
    public final static String VIDEO_MIMETPYE_PREFIX = "video/";
    
    /** 创建任务失败**/ 
    public final static int CREATE_TASK_FAILED = -10000;

    /**
     * The name of the column containing the flags that controls whether the
     * download is displayed by the UI. See the VISIBILITY_* constants for a
     * list of legal values.
     */
    public static final String COLUMN_mVisibility = "mVisibility";

    /**
     * The name of the column containing the current status of the download.
     * Applications can read this to follow the progress of each download. See
     * the STATUS_* constants for a list of legal values.
     */
    public static final String COLUMN_mDownloadStatus = "mDownloadStatus";

    /**
     * The name of the column containing the filename that the initiating
     * application recommends. When possible, the download manager will attempt
     * to use this filename, or a variation, as the actual name for the file.
     */
    public static final String COLUMN_mHint = "mHint";

    /*
     * The name of the column contain the filename where the downloaded data was
     * actually stored.
     */
    public static final String COLUMN_mSavedPath = "mSavedPath";

    /**
     * The name of the column containing the MIME type of the downloaded data.
     */
    public static final String COLUMN_mMimeType = "mMimeType";

    /**
     * The name of the column containing the creation time of the download.
     */
    public static final String COLUMN_mCreateTime = "mCreateTime";
    
    /**
     * The name of the column containing the date at which some interesting
     * status changed in the download. Stored as a System.currentTimeMillis()
     * value.
     */
    public static final String COLUMN_UPDATETIME = "updateTime";

    public static final String COLUMN_mRetryAfter = "mRetryAfter";

    /**
     * how much have been downloaded
     */
    public static final String COLUMN_mCurrentBytes = "mCurrentBytes";
    
    /**
     * 下载所需空间小于剩余空间标识
     */
    public static final int SPACE_LEFT_ON = 1013;
    
    /**
     * total size of file(s) that been downloaded
     */
    public static final String COLUMN_mTotalBytes = "mTotalBytes";

    /**
     * The name of the column containing the relative destination for the file
     * destination along with the constants for the types of relative paths. See
     * the DESTINATION_* constants for a list of legal values.
     */
    public static final String COLUMN_mDestination = "mDestination";

    /**
     * The column that contain user extra data
     */
    public static final String COLUMN_mExtras = "mExtras";

    /**
     * The column that will be inserted to the http header "Referer"
     */
    public static final String COLUMN_mReferer = "mReferer";

    /**
     * The column that will be inserted to the http header "Cookie"
     */
    public static final String COLUMN_mCookies = "mCookies";
    
    /**
     * The column that will be inserted to the http header "User-Agent"
     */
    public static final String COLUMN_mUserAgent = "mUserAgent";

    // following are the magic numbers for certain column value
    /**
     * The View is always visible
     */
    public static final int VISIBILITY_VISIBLE = 0;

    /**
     * This download shall be shown until end of download
     */
    public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;

    /**
     * This download won't be shown in the notification
     */
    public static final int VISIBILITY_HIDDEN = 2;
    
    /**
     * Same value as STATUS_CANCELED, written here as a literal, so a change to one must be made to
     * both. A cancelled status also lies in 400..599, so isStatusCompleted and isDownloadError are
     * true for it as well.
     */
    public static boolean isStatusCancel(int status) {
    	return status == 490;
    }
    
    /**
     * Terminal states are HTTP 2xx, 4xx and 5xx, install results 1000..2000, custom codes
     * 10000..20000 and every negative code except DOWNLOAD_NOT_START (-2). So DOWNLOAD_UNKNOWN
     * (-1) and CREATE_TASK_FAILED (-10000) count as completed. The 1xx states such as
     * STATUS_PENDING, STATUS_RUNNING and STATUS_PAUSED do not.
     */
    public static boolean isStatusCompleted(int status) {
        return status >= 200 && status < 300 || status >= 400 && status < 600
                || status >= 1000 && status <= 2000 || status >= 10000
                && status <= 20000 || status < 0 && status != DOWNLOAD_NOT_START;
    }

    //是http得到的错误返回码
    public static boolean isDownloadError(int status) {
    	// The custom range starts above 10500. STATUS_NETWORK_NOT_OK (10495) is therefore listed
    	// on its own, and STATUS_DOWNLOAD_MAYBE_ERROR (10500) is not an error by this test.
    	// Negative codes other than -2, including DOWNLOAD_UNKNOWN (-1), are errors.
    	return status >= 400 && status < 600 || status == STATUS_NETWORK_NOT_OK
    			||status > 10500 && status <= 11000 || status < 0 && status != DOWNLOAD_NOT_START;
    }
    
    //是本地缓存空间出错返回码
    public static boolean isDiskError(int status) {
    	// Every code listed here also satisfies isDownloadError, so a disk failure can only be
    	// told apart by testing this first. Install failures such as
    	// INSTALL_FAILED_INSUFFICIENT_STORAGE (1003) are not part of this set.
    	return  status == STATUS_FILE_ALREADY_EXISTS_ERROR || 
        		status == STATUS_FILE_ERROR ||
        		status == STATUS_INSUFFICIENT_SPACE_ERROR || 
        		status == STATUS_MERGE_ERROR || 
        		status == STATUS_DEVICE_NOT_FOUND_ERROR || 
        		status == NEW_DL_TASK_CREATE_FILE_FAILED || 
        		status == NEW_DL_TASK_PARAM_ERROR || 
        		status == NEW_DL_TASK_READ_FILE_FAILED ||
        		status == NEW_DL_TASK_WRITE_FILE_FAILED ||
        		status == NEW_DL_TASK_RENAME_FILE_FAILED ||
        		status == NEW_DL_TASK_IO_ERROR ||
        		status == NEW_DL_TASK_IO_DATA_ERROR;
    }

    /**
     * Returns whether the status is an informational code (i.e. 1xx).
     */
    public static boolean isStatusInformational(int status) {
        // This range also holds STATUS_NEED_TFW (189) and all the 19x download states.
        return status >= 100 && status < 200;
    }

    /**
     * Returns whether the status is an 5xx code
     */
    public static boolean isStatusServerError(int status) {
        return status >= 500 && status < 600;
    }

    /**
     * Returns whether the status is a download or install success
     */
    public static boolean isDownloadSuccess(int status) {
    	// The second range starts at INSTALL_SUCCESS (1000), so the install failure codes
    	// 1001..2000 also return true here.
    	return status >= 200 && status < 300 || status >= 1000 && status <= 2000;
    }
    
    /**
     * Returns whether the status is paused
     */
    public static boolean isStatusPaused(int status) {
        // STATUS_PAUSING (196) does not count as paused.
        return status == STATUS_PAUSED ;
    }

    /**
     * Returns whether the status is running
     */
    public static boolean isStatusRunning(int status) {
    	// STATUS_PENDING (190) and STATUS_PAUSING (196) are not running by this test.
    	return status == STATUS_RUNNING 
    			|| status == STATUS_MERGING 
    			|| status == STATUS_EXAMINING_APK_MD5
    			|| status == STATUS_EXAMINING_APK_SAFE;
    }

    /**
     * Returns whether the status is an install error code (1001..2000)
     */
    public static boolean isInstallError(int status) {
        // INSTALL_SUCCESS (1000) is excluded, and so is every code above 2000.
        return status > 1000 && status <= 2000;
    }

    /**
     * Returns whether the status is above the install success code
     */
    public static boolean needNormalInstall(int status) {
        // Any code above 1000 passes, not only install codes. STATUS_NETWORK_NOT_OK (10495) and
        // the 10500..20000 codes return true too.
        return status > 1000;
    }
    
    // for 360：
    public final static int STATUS_SUCCESS = 200;
    public final static int STATUS_MERGING = 197;
    public final static int STATUS_PAUSING = 196;
    public final static int STATUS_MERGE_ERROR = 493;
    public final static int STATUS_FILE_ERROR = 492; // 外存空间不足异常
    public final static int STATUS_FILE_ALREADY_EXISTS_ERROR = 468;
	public final static int STATUS_CANNOT_RESUME = 489;
    public final static int STATUS_HTTP_HEADER_ERROR = 498; //自定义的表示为下载http头部错误
    public final static int STATUS_MAX_RETRY_COUNT = 499; //自定义的表示为大于最大重试次数
    public final static int STATUS_TOO_MANY_REDIRECTS = 497;
	public final static int STATUS_HTTP_EXCEPTION = 496;
    public final static int STATUS_CANCELED = 490;
    public final static int STATUS_UNKNOWN_ERROR = 491;
    public final static int STATUS_HTTP_DATA_ERROR = 495;
    public final static int STATUS_UNHANDLED_HTTP_CODE = 494;
    public final static int STATUS_BAD_REQUEST = 400;
    public final static int STATUS_NOT_ACCEPTABLE = 406;
    public final static int STATUS_LENGTH_REQUIRED = 411;
    public final static int STATUS_PRECONDITION_FAILED = 412;
    public final static int STATUS_SERVICE_UNAVAILABLE = 503;
    public final static int STATUS_INSUFFICIENT_SPACE_ERROR = 488;
    public final static int STATUS_DEVICE_NOT_FOUND_ERROR = 487;
    /**
     * Lies inside 400..599, so isDownloadError and isStatusCompleted treat it as a finished,
     * failed download.
     */
    public final static int STATUS_UNHANDLE_206 = 599;
    // for 360：这两个状态表示文件已经开始下载
    public final static int STATUS_PENDING = 190;
    public final static int STATUS_RUNNING = 192;
    public final static int STATUS_PAUSED = 193;

    //NPE指针错误
    public final static int STATUS_DOWNLOAD_MAYBE_ERROR = 10500;

    //创建http请求失败
    public final static int STATUS_DOWNLOAD_CREATE_HTTPGET_FAILED = 10501;

    //checker封装异常
    public final static int STATUS_NETWORK_NOT_OK = 10495;

    // for 360：表示详情拉取失败
    public static final int STATUS_FETCH_APPINFO_ERROR = 481;
    
    public static final int STATUS_UNHANDLED_REDIRECT = 480;

    /**
     * Counts as running in isStatusRunning. Running states must stay below 200, or
     * isStatusCompleted would treat them as finished.
     */
    public static final int STATUS_EXAMINING_APK_MD5 = 198;
    
    public static final int STATUS_EXAMINING_APK_SAFE = 199;
    
    //手机网络用户曾经点击过下载，需要弹一次TFW窗
    public final static int STATUS_NEED_TFW = 189;
    
    //自动下载详情地址返回509状态码，需要弹出后台
    public final static int NEW_DL_TASK_AUTH_FAILED = -506;

    /**
     * ************* for new download core begin ****************************
     */

    /**
     * 未初始化
     */
    public final static int NEW_DL_TASK_UNINITED = -502;

    /**
     * 参数异常
     */
    public final static int NEW_DL_TASK_PARAM_ERROR = -402;

    /**
     * 默认下载失败状态
     */
    public final static int NEW_DL_TASK_FAILED_DEFAULT = -500;

    /**
     * URL异常
     */
    public final static int NEW_DL_TASK_URL_ERROR = -501;

    /**
     * 内存溢出
     */
    public final static int NEW_DL_TASK_OOM = -503;

    /**
     * 出现出现IO数据异常
     */
    public final static int NEW_DL_TASK_IO_DATA_ERROR = -409;
    
    /**
     * 创建文件失败
     */
    public final static int NEW_DL_TASK_CREATE_FILE_FAILED = -401;
    
    /**
     * 读文件失败
     */
    public final static int NEW_DL_TASK_READ_FILE_FAILED = -403;

    /**
     * 写文件失败
     */
    public final static int NEW_DL_TASK_WRITE_FILE_FAILED = -404;

    /**
     * 重命名文件失败
     */
    public final static int NEW_DL_TASK_RENAME_FILE_FAILED = -405;

    /**
     * 出现IO异常
     */
    public final static int NEW_DL_TASK_IO_ERROR = -408;

    /**
     * 网络IP被占用
     */
    public final static int NEW_DL_TASK_OUT_USE_IP = -504;

    /**
     * 网络初始化失败
     */
    public final static int NEW_DL_TASK_SOCKET_INIT_FAILED = -508;

    /**
     * 网络异常
     */
    public final static int NEW_DL_TASK_SOKCET_EXCEPTION = -509;

    /**
     * 获取文件异常
     */
    public final static int NEW_DL_TASK_FAIL_FETCH_FILESIZE = -510;

    /**
     * 出现DNS异常
     */
    public final static int NEW_DL_TASK_DNS_FAILED = -511;

    /**
     * 网络不可用
     */
    public final static int NEW_DL_TASK_NETWORK_OFF = -512;

    /**
     * 下载连接生成失败
     */
    public final static int NEW_DL_TASK_HTTP_INIT_FAILED = -505;

    /**
     * 服务器错误1
     */
    public final static int NEW_DL_HTTP_SERVER_ERROR1 = -20501;

    /**
     * 服务器错误2
     */
    public final static int NEW_DL_HTTP_SERVER_ERROR2 = -20507;

    /**
     * Socket超时1
     */
    public final static int NEW_DL_SOCKET_TIMEOUT1 = -20201;

    /**
     * Socket超时2
     */
    public final static int NEW_DL_SOCKET_TIMEOUT2 = -20205;

    /**
     * URL错误
     */
    public final static int NEW_DL_ERROR_URL = -20101;

    /**
     * 网络异常1
     */
    public final static int NEW_DL_SOCKET_ERROR1 = -20301;

    /**
     * 网络异常2
     */
    public final static int NEW_DL_SOCKET_ERROR2 = -20305;

    /**
     * Like all negative codes except -2, these count as both completed and download errors.
     */
    public final static int NEW_DL_HTTP_AUTH_ERROR1 = -20601;

    public final static int NEW_DL_HTTP_AUTH_ERROR2 = -20603;

    /**
     * 出现未知的异常2
     */
    public final static int NEW_DL_TASK_UNKNOWN_ERROR2 = -407;

    /**
     * 出现未知的异常1
     */
    public final static int NEW_DL_TASK_UNKNOWN_ERROR = -406;

    /**
     * 一个应用程序包已经存在
     */
    public static final int INSTALL_FAILED_ALREADY_EXISTS = 1001;

    /**
     * 应用程序包的解析不成功
     */
    public static final int INSTALL_FAILED_INVALID_APK = 1002;

    /**
     * 缺少共享库
     */
    public static final int INSTALL_FAILED_MISSING_SHARED_LIBRARY = 1016;

    /**
     * CPU ABI 不兼容
     */
    public static final int INSTALL_FAILED_CPU_ABI_INCOMPATIBLE = 1021;

    /**
     * Install Parse failed
     */
    public static final int INSTALL_PARSE_FAILED_NOT_APK = 1010;

    /**
     * 证书不一致
     */
    public static final int INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES = 1011;

    /**
     * 资源空间不足，无法完成安装
     */
    public static final int INSTALL_FAILED_INSUFFICIENT_STORAGE = 1003;

    /**
     * 无效的包
     */
    public static final int INSTALL_PARSE_FAILED_MANIFEST_MALFORMED = 1030;

    /**
     * 安装位置无效
     */
    public static final int INSTALL_FAILED_INVALID_INSTALL_LOCATION  = 1023;

    /**
     * 安装成功
     */
    public final static int INSTALL_SUCCESS = 1000;

    /**
     * 重复安装已经存在的应用
     */
    public final static int INSTALL_FAILED_DUPLICATE_PACKAGE = 1004;

    /**
     * 更新一个已经存在的应用程序包失败
     */
    public final static int INSTALL_FAILED_UPDATE_INCOMPATIBLE = 1005;

    /**
     * 低版本的SDK不支持安装
     */
    public final static int INSTALL_FAILED_OLDER_SDK = 1006;

    /**
     * 高版本的SDK不支持安装
     */
    public final static int INSTALL_FAILED_NEWER_SDK = 1007;

    /**
     * 缺少所需特性
     */
    public final static int INSTALL_FAILED_MISSING_FEATURE = 1008;

    /**
     * 安装容器错误
     */
    public final static int INSTALL_FAILED_CONTAINER_ERROR = 1022;

    /**
     * 安装介质不可用
     */
    public final static int INSTALL_FAILED_MEDIA_UNAVAILABLE = 1009;

    /**
     * ContentProvider 冲突
     */
    public final static int INSTALL_FAILED_CONFLICTING_PROVIDER = 1019;

    /**
     * 安装添加测试的应用程序
     */
    public final static int INSTALL_FAILED_TEST_ONLY = 1020;

    public final static int INSTALL_FAILED_REPLACE_COULDNT_DELETE = 1017;

    /**
     * dex2oat预编译出错
     */
    public final static int INSTALL_FAILED_DEXOPT = 1018;

    public final static int INSTALL_FAILED_NO_SHARED_USER = 1014;

    public final static int INSTALL_FAILED_SHARED_USER_INCOMPATIBLE = 1015;
    
    public final static int INSTALL_PARSE_FAILED_BAD_MANIFEST = 1024;
    
    public final static int INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION = 1025;
    
    public final static int INSTALL_PARSE_FAILED_NO_CERTIFICATES = 1026;
    
    public final static int INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING = 1027;
    
    /*
     * 包名错误或者不匹配
     */
    public final static int INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME = 1028;
    
    public final static int INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID = 1029;
    
    public final static int INSTALL_PARSE_FAILED_MANIFEST_EMPTY = 1031;
    
    public final static int INSTALL_FAILED_INTERNAL_ERROR = 1032;
    
    /**
     * Legal values for COLUMN_mDestination. 0 stands for external storage and 1..3 for the cache
     * variants.
     */
    public static final int DESTINATION_EXTERNAL = 0;
    
    /**
     * This download will be saved to the cache partition.
     */
    public static final int DESTINATION_CACHE_PARTITION = 1;
    
    /**
     * This download will be saved to the purgeable cache partition.
     */
    public static final int DESTINATION_CACHE_PARTITION_PURGEABLE = 2;
    
    /**
     * This download will be saved to the cache partition, no roaming.
     */
    public static final int DESTINATION_CACHE_PARTITION_NOROAMING = 3;

    public final static String FILENAME_SEQUENCE_SEPARATOR = "-";

    /**
     * Measured in milliseconds. The retry limits below are in seconds.
     */
    public final static long MIN_PROGRESS_TIME = 1000; //1s //连续两次更新进度的最小间隔时间，毫秒为单位

    public final static int MIN_PROGRESS_STEP = 4096; //4kb //连续两次更新进度的最小间隔字节量

    /**
     * Not final, so any code can change it at run time. 16384 bytes is 16 * 1024.
     */
    public static int BUFFER_SIZE = 16384; // 16k

    public final static String DEFAULT_USER_AGENT = "Mozilla/5.0 (Linux; Android 4.1.1; Nexus S 4G Build/JRO03C) AppleWebKit/537.9 (KHTML, like Gecko) Chrome/23.0.1260.0 Mobile Safari/537.9";

    // 用于标识app数据是否签名成功
    public static final String APP_SIGNATURE_MD5_DEFALUT_VALUE = "sign_md5_default_value";
    
    public final static int MAX_REDIRECTS = 5;

    public final static int MAX_RETRIES = 20;

    public final static int MIN_RETRY_AFTER = 30; // 30s

    public final static int RETRY_FIRST_DELAY = 30; // 30s

    /**
     * 24 * 60 * 60 = 86400 seconds, the upper bound for COLUMN_mRetryAfter style delays.
     */
    public final static int MAX_RETRY_AFTER = 24 * 60 * 60; // 24h

    /**
     * Broadcast action strings: sender and receiver must use exactly the same text.
     */
    public static final String ACTION_NOTIFICATION_CLICKED = "android.intent.action.360appstore_DOWNLOAD_NOTIFICATION_CLICKED";

    public static final String ACTION_DOWNLOAD_COMPLETED = "android.intent.action.360appstore_DOWNLOAD_COMPLETED";

    public static final String DEFAULT_DL_TEXT_EXTENSION = ".txt";

    public static final String DEFAULT_DL_BINARY_EXTENSION = ".bin";

    public static final String DEFAULT_DL_HTML_EXTENSION = ".html";
}
