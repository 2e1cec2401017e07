package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the parent message request: the messages sent to the user, in customMsgs.
 */
public class KidsParentUserMessageData extends SyrerioJsonBean {
	/**
	 * Null, not empty, when the reply carries no customMsgs.
	 */
	List<UserMessageBean> customMsgs;

	public List<UserMessageBean> getCustomMsgs() {
		return customMsgs;
	}

	/**
	 * One message: its picture and what a tap does, by msgType (1 open url in the web view,
	 * 2 open the payment page, 3 open url in the browser).
	 */
	public static class UserMessageBean {
		/**
		 * 0 when the key is missing, which matches none of the three tap actions.
		 */
		int msgType;
		String url;
		String imgUrl;

		public int getMsgType() {
			return msgType;
		}

		public String getUrl() {
			return url;
		}

		public String getImgUrl() {
			return imgUrl;
		}
	}
}
