/*
 * Holds a number and a list of KidsTagSarchInfoBean entries, extending SyrerioJsonBean. Each entry
 * is a nested holder of seventeen fields, with strings for text and image values and ints for ids,
 * counts, flags and a stop time, and a plain getter and setter for each. Neither class checks or
 * derives any value. number is not kept in step with the list size, and every setter stores its
 * argument as given.
 */
package com.syrerio.kids.fin.jsonbean;

import java.util.List;

public class KidsSelectAnimTagSarchInfoData extends SyrerioJsonBean{
    private int number;
    /**
     * Null until setList is called, so code iterating it must handle that case.
     */
    private List<KidsTagSarchInfoBean> list;
    
    public void setNumber(int number) {
        this.number = number;
    }
    public void setList(List<KidsTagSarchInfoBean> list) {
        this.list = list;
    }
    public int getNumber() {
        return number;
    }
    public List<KidsTagSarchInfoBean> getList() {
        return list;
    }
    /**
     * Static, so entries can be created on their own without an enclosing
     * KidsSelectAnimTagSarchInfoData instance.
     */
    public static class KidsTagSarchInfoBean {
        
        private String award;
        /**
         * collect, custom, preview and status are plain ints; nothing here limits them to 0 or 1.
         */
        private int collect;
        private int custom;
        private String desc;
        private String ename;
        private int id;
        private String img;
        private String info;
        private String name;
        private int number;
        private int platId;
        private int preview;
        private int status;
        /**
         * stopTime is a plain int; this class records no unit for it and does no conversion.
         */
        private int stopTime;
        private String tagDesc;
        /**
         * tagID is a String here, while KidsSelectAnimSubDetailPageData keeps tagID as an int, so
         * values passed between the two need conversion.
         */
        private String tagID;
        /**
         * type is a String here, while KidsSelectAnimationChildListBean and
         * KidsSelectAnimationSubPageBean store type as an int.
         */
        private String type;
        
        
        public void setAward(String award) {
            this.award = award;
        }
        public void setCollect(int collect) {
            this.collect = collect;
        }
        public void setCustom(int custom) {
            this.custom = custom;
        }
        public void setDesc(String desc) {
            this.desc = desc;
        }
        public void setEname(String ename) {
            this.ename = ename;
        }
        public void setId(int id) {
            this.id = id;
        }
        public void setImg(String img) {
            this.img = img;
        }
        public void setInfo(String info) {
            this.info = info;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setNumber(int number) {
            this.number = number;
        }
        public void setPlatId(int platId) {
            this.platId = platId;
        }
        public void setPreview(int preview) {
            this.preview = preview;
        }
        public void setStatus(int status) {
            this.status = status;
        }
        public void setStopTime(int stopTime) {
            this.stopTime = stopTime;
        }
        public void setTagDesc(String tagDesc) {
            this.tagDesc = tagDesc;
        }
        public void setTagID(String tagID) {
            this.tagID = tagID;
        }
        public void setType(String type) {
            this.type = type;
        }
        /**
         * Getters return the stored values unchanged, so unset strings come back null and unset
         * ints come back 0.
         */
        public String getAward() {
            return award;
        }
        public int getCollect() {
            return collect;
        }
        public int getCustom() {
            return custom;
        }
        public String getDesc() {
            return desc;
        }
        public String getEname() {
            return ename;
        }
        public int getId() {
            return id;
        }
        public String getImg() {
            return img;
        }
        public String getInfo() {
            return info;
        }
        public String getName() {
            return name;
        }
        public int getNumber() {
            return number;
        }
        public int getPlatId() {
            return platId;
        }
        public int getPreview() {
            return preview;
        }
        public int getStatus() {
            return status;
        }
        public int getStopTime() {
            return stopTime;
        }
        public String getTagDesc() {
            return tagDesc;
        }
        public String getTagID() {
            return tagID;
        }
        public String getType() {
            return type;
        }
        
    }
}
