/*
 * Holds the result of an app update check: the server-side version, minimum version, package path
 * and description, plus the flags and local download path that callers set later. Only the
 * download path and the two flags have setters. The other four fields are read only through their
 * getters and toString.
 */
package com.syrerio.mobile.kids.fin.app.bean.xml;

/**
 * App升级信息
 *
 */
public final class AppUpdateInfo {
	/** 应用（程序）最新版本号 */
	private String version;

	/** minver code */
	private String minver;

	/** 服务器端APK安装文件路径 */
	private String path;

	/** 版本更新信息描述 */
	private String info;

	/** 下载的App安装文件路径 */
	private String mAppDownloadPath = null;

	/** 当前App是否需要更新 */
	private boolean mNeedUpdate = false;

	/** 当前App是否强制更新 */
	private boolean mForceUpdate = false;

	/**
	 * 设置应用更新状态（是否需要升级）
	 * @param needUpdate
	 */
	public void setUpdateState(boolean needUpdate) {
		mNeedUpdate = needUpdate;
	}

	/**
	 * 获取当前应用的更新信息
	 * @return
	 */
	public boolean needUpdate() {
		return mNeedUpdate;
	}

	/**
	 * 设置是否强制升级
	 * @param force
	 */
	public void setForceUpdate(boolean force) {
		mForceUpdate = force;
	}

	/**
	 * 是否强制升级
	 * @return
	 */
	public boolean isUpdateForced() {
		return mForceUpdate;
	}

	/**
	 * 设置应用下载后的安装文件路径
	 */
	public void setAppDownloadPath(String downloadPath) {
		mAppDownloadPath = downloadPath;
	}

	public String getAppDownloadPath() {
		return mAppDownloadPath;
	}

	public String getVersion() {
		return version;
	}

	public String getPath() {
		return path;
	}
	
	public String getMinVer() {
		return minver;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public String toString() {
		// Prints only the four server fields and leaves out the flags and the download path.
		return "UpdateInfo[version=" + version + ", minver=" + minver + ", path=" + path + ", info=" + info + "]";
	}
}
