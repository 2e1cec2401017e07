package com.syrerio.kids.fin.jsonbean;

import java.util.List;

/**
 * Reply of the cartoon info request: the video's name, description, character image, favourite
 * state and, for a video with seasons, the season count and the seasons as a list.
 */
public class GetTvInfoJsonData extends SyrerioJsonBean {
	String name;
	String info;
	/**
	 * Gson maps by field name, so this spelling is the reply's key; renaming the field breaks it.
	 */
	String characteImg;
	int collect;
	int seasonNumber;
	/**
	 * Entries are seasons here, not episodes, despite the type.
	 */
	List<KidsEpisodeInfo> list;

	public String getName() {
		return name;
	}

	public String getInfo() {
		return info;
	}

	public String getCharacteImg() {
		return characteImg;
	}

	public int getCollect() {
		return collect;
	}

	public int getSeasonNumber() {
		return seasonNumber;
	}

	public List<KidsEpisodeInfo> getList() {
		return list;
	}
}
