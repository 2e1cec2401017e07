/*
 * Carries one paid video's image, name, expiry text, id and expiry flag, and lets Android pass it
 * between components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order: three strings, a long, then an int. Changing one without the other shifts every
 * later field.
 */
package com.syrerio.kids.fin.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaidVideoInfo  implements Parcelable{
	String img;
	String videoName;
	String expiresTime;
	long videoId;
	int isExpires;
	
	public PaidVideoInfo() {
		
	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them.
	 */
	public PaidVideoInfo(Parcel in) {
		img = in.readString();
		videoName = in.readString();
		expiresTime = in.readString();
		videoId = in.readLong();
		isExpires = in.readInt();
	}

	public int getIsExpires() {
		return isExpires;
	}


	public void setIsExpires(int isExpires) {
		this.isExpires = isExpires;
	}



	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getVideoName() {
		return videoName;
	}
	public void setVideoName(String videoName) {
		this.videoName = videoName;
	}
	public String getExpiresTime() {
		return expiresTime;
	}
	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}
	public long getVideoId() {
		return videoId;
	}
	public void setVideoId(long videoId) {
		this.videoId = videoId;
	}


	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}


	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(img);
		dest.writeString(videoName);
		dest.writeString(expiresTime);
		dest.writeLong(videoId);
		dest.writeInt(isExpires);
	}

	
	/**
	 * Required by the Parcelable contract; createFromParcel delegates to the Parcel constructor.
	 */
	public static final Creator<PaidVideoInfo> CREATOR = new Creator<PaidVideoInfo>() {

		@Override
		public PaidVideoInfo createFromParcel(Parcel source) {
			return new PaidVideoInfo(source);
		}

		@Override
		public PaidVideoInfo[] newArray(int size) {
			return new PaidVideoInfo[size];
		}
	};
	
	
}
