package com.syrerio.mobile.kids.fin.app.bean.list;

/**
 * Search of videos by their tags.
 */
public final class VideoByTags {

	/**
	 * The tags chosen to filter by: for age, category and language the tag's id ("0" for all)
	 * and its name.
	 */
	public static class SelectAnimationCondition {
		/**
		 * Each Condition holds a tag id and each Tag the matching name. categoryCondition pairs
		 * with typeTag.
		 */
		public String ageCondition;
		public String ageTag;
		public String categoryCondition;
		public String typeTag;
		public String languageCondition;
		public String languageTag;
	}
}
