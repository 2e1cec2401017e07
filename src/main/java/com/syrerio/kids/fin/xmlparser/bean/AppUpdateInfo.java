/*
 * Holds the details of one app update: four text fields (version, minimum version, path, info)
 * read through getters, plus a download path and two flags, update needed and update forced, that
 * callers set and read back. toString prints only the four text fields and leaves out the download
 * path and both flags.
 */
package com.syrerio.kids.fin.xmlparser.bean;

public final class AppUpdateInfo
{
	private String version;
	private String minver;
	private String path;
	private String info;

    /**
     * Until the setters run, there is no download path and the update is neither needed nor
     * forced.
     */
    private String mAppDownloadPath = null;
    private boolean mNeedUpdate = false;
    private boolean mForceUpdate = false;

    public void setUpdateState(boolean state) {
        mNeedUpdate = state;
    }

    public boolean needUpdate() {
        return mNeedUpdate;
    }

    public void setForceUpdate(boolean force) {
        mForceUpdate = force;
    }

    public boolean isUpdateForced() {
        return mForceUpdate;
    }

    public void setAppDownloadPath(String path) {
        mAppDownloadPath = path;
    }

    public String getAppDownloadPath() {
        return mAppDownloadPath;
    }

	public String getVersion()
	{
		return version;
	}

	public String getPath()
	{
		return path;
	}

	public String getMinVer()
	{
		return minver;
	}

	public String getInfo()
	{
		return info;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("UpdateInfo[");
		builder.append("version=");
		builder.append(version);
		builder.append(", minver=");
		builder.append(minver);
		builder.append(", path=");
		builder.append(path);
		builder.append(", info=");
		builder.append(info);
		builder.append("]");
		return builder.toString();
	}
}
