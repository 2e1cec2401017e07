/*
 * Holds one home-page column: its id, type code, update flag, size, image string, one
 * KidsHomePageListData item and a list of KidsColumnInfoData entries. It implements Parcelable so
 * an instance can be flattened into an Android Parcel and rebuilt. writeToParcel writes the seven
 * fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in
 * exactly that order. The nested item is itself Parcelable, and the list elements are rebuilt
 * through KidsColumnInfoData.CREATOR, so both types must stay Parcelable for the round trip to
 * work.
 */
package com.syrerio.kids.fin.jsonbean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * This entity class is corresponding to part of json object corresponding to
 * KidsHomePageData part.
 */

public class KidsHomePageInfo implements Parcelable {
    /**
     * Column type codes; nothing in this class checks type against them, so setType stores any int
     * as given.
     */
    public static final int COLUMN_TYPE_BANNER = 13;
    public static final int COLUMN_TYPE_POSTER = 3;
    public static final int COLUMN_TYPE_MY_POSTER = 7;
    public static final int COLUMN_TYPE_CHARACTER = 4;
    public static final int COLUMN_TYPE_HISTORY = 5;
    
    private int columnId;
    private int type;
    private boolean needUpdate;
    /**
     * size and img have package access, unlike the other fields, so classes in this package can
     * reach them without the accessors.
     */
    int size;
    String img;
    private KidsHomePageListData data;
    private List<KidsColumnInfoData> columnData;

    /**
     * @return the columnId
     */
    public int getColumnId() {
        return columnId;
    }

    /**
     * @param columnId the columnId to set
     */
    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.type = type;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public KidsHomePageListData getData() {
        return data;
    }

    public void setData(KidsHomePageListData data) {
        this.data = data;
    }

    public List<KidsColumnInfoData> getColumnData() {
        return columnData;
    }

    public void setColumnData(List<KidsColumnInfoData> columnData) {
        this.columnData = columnData;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the format: columnId, type, needUpdate, img, size, data, columnData,
        // with img going out before size even though it is declared after it; the constructor must
        // read in the same order, or every later field gets the wrong value.
        dest.writeInt(this.columnId);
        dest.writeInt(this.type);
        // The flag goes out as byte 1 or 0 and is read back as true for any non-zero byte.
        dest.writeByte(this.needUpdate ? (byte) 1 : (byte) 0);
        dest.writeString(this.img);
        dest.writeInt(this.size);
        // writeParcelable records the class name along with the object, so a null data also comes
        // back as null.
        dest.writeParcelable(this.data, 0);
        // writeTypedList writes a length marker that lets createTypedArrayList return null for a
        // null list and an empty list for an empty one.
        dest.writeTypedList(columnData);
    }

    public KidsHomePageInfo() {
    }

    KidsHomePageInfo(Parcel in) {
        this.columnId = in.readInt();
        this.type = in.readInt();
        this.needUpdate = in.readByte() != 0;
        this.img = in.readString();
        this.size = in.readInt();
        // readParcelable needs a class loader that can find KidsHomePageListData; the current
        // thread's context loader is used, and the result is cast back from the generic
        // Parcelable.
        this.data = (KidsHomePageListData)in.readParcelable(Thread.currentThread().getContextClassLoader());
        this.columnData = in.createTypedArrayList(KidsColumnInfoData.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR when rebuilding an instance
     * from a Parcel; createFromParcel just delegates to the Parcel constructor.
     */
    public static final Parcelable.Creator<KidsHomePageInfo> CREATOR = new Parcelable.Creator<KidsHomePageInfo>() {
        @Override
        public KidsHomePageInfo createFromParcel(Parcel source) {
            return new KidsHomePageInfo(source);
        }

        @Override
        public KidsHomePageInfo[] newArray(int size) {
            return new KidsHomePageInfo[size];
        }
    };
}
