package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the search tag request: the tag groups in the order age, type, language.
 */
public class KidsSelectAnimSearchTagData extends SyrerioJsonBean {

    /**
     * Index 0 is age, 1 type, 2 language; null when the reply has none.
     */
    private List<KidsSeleAnimSearchTag> tagList;

    public List<KidsSeleAnimSearchTag> getTagList() {
        return tagList;
    }

    /**
     * One group of tags.
     */
    public static class KidsSeleAnimSearchTag {

        /**
         * Private like the other fields here, yet Gson still fills it through reflection.
         */
        private List<KidsSeleAnimSearchBean> tags;

        public List<KidsSeleAnimSearchBean> getTags() {
            return tags;
        }
    }

    /**
     * One tag: its id, sent with a tag search, and its name as shown.
     */
    public static class KidsSeleAnimSearchBean {

        /**
         * Sent back unchanged with a tag search; 0 when the key is missing.
         */
        private int tagId;
        private String tagName;

        public int getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }
    }
}
