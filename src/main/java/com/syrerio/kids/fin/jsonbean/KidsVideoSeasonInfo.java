/*
 * Keeps a list of seasons and, per season id, that season's fetched episode data, and maps a flat
 * position over all episodes to seasons and episodes and back. setInfo installs the season list
 * and drops any stored episode data. setEpisodes then adds seasons one at a time and recomputes
 * the cached episode total. Position lookups walk mSeasonInfo in list order, and a season with no
 * stored list takes up no positions.
 */
package com.syrerio.kids.fin.jsonbean;

import android.util.SparseArray;

import com.syrerio.library.utils.LogUtils;

import java.util.List;

public class KidsVideoSeasonInfo {
	private static final String TAG = "KidsVideoSeasonInfo";
	
	List<KidsEpisodeInfo> mSeasonInfo;
	int mEpisodeCount = 0;
	/**
	 * Episode data per season, keyed by the season id cast to int, so ids that agree in their low
	 * 32 bits share one slot; setEpisodes creates it on first use.
	 */
	SparseArray<GetTvListInfoJsonData> mEpisodeList;
	
	public List<KidsEpisodeInfo> getInfo() {
		return mSeasonInfo;
	}
	
	/**
	 * Positions are counted against the season order, so replacing the season list clears every
	 * stored episode list and zeroes the cached total; the SparseArray instance itself is kept.
	 */
	public void setInfo(List<KidsEpisodeInfo> info) {
		mSeasonInfo = info;
		mEpisodeCount = 0;
		if (mEpisodeList != null) {
			mEpisodeList.clear();
		}
	}
	
	public SparseArray<GetTvListInfoJsonData> getEpisodes() {
		return mEpisodeList;
	}
	
	/**
	 * Stores or replaces one season's data and returns the season count minus the number of stored
	 * entries; e.g. 5 seasons with 2 stored gives 3. Storing the same id again leaves the count
	 * unchanged, and ids not in mSeasonInfo or a null season list can push it below zero.
	 */
	public int setEpisodes(long season_id, GetTvListInfoJsonData episodes) {
		int missing;
		if (mEpisodeList == null) {
			mEpisodeList = new SparseArray<GetTvListInfoJsonData>();
		}
		mEpisodeList.put((int)season_id, episodes);
		
		mEpisodeCount = getEpisodeCount();
		
		missing = mSeasonInfo != null ? mSeasonInfo.size() : 0;
		LogUtils.d("VIENNETTA-EPISODE: setEpisodes, total=" + missing 
				+ ", size=" + mEpisodeList.size());
		missing = missing - mEpisodeList.size();
		return missing;
	}
	
	public List<KidsEpisodeInfo> getEpisodes(long season_id) {
		List<KidsEpisodeInfo> episodes = null;
		if (mEpisodeList != null) {
			GetTvListInfoJsonData info = mEpisodeList.get((int)season_id);
			if (info != null) {
				episodes = info.getList();
			}
		}
		return episodes;
	}
	
	public GetTvListInfoJsonData getEpisodeListInfo(long season_id) {
		GetTvListInfoJsonData data = null;
		if (mEpisodeList != null) {
			data = mEpisodeList.get((int)season_id);
		}
		return data;
	}
	
	/**
	 * Returns 0 when no data is stored for the season.
	 */
	public int getSeasonPayType(long season_id) {
		GetTvListInfoJsonData info = getEpisodeListInfo(season_id);
		return info != null ? info.getPayType() : 0;
	}
	
	/**
	 * Adds each stored list's size to a running end offset and names the first season whose end is
	 * past position; returns null once position is beyond the last episode.
	 */
	public String getSeasonNameAtPosition(int position) {
		String name = null;
		if (mSeasonInfo != null && mEpisodeList != null) {
			GetTvListInfoJsonData info;
			List<KidsEpisodeInfo> list;
			int offset = 0;
			for(KidsEpisodeInfo season : mSeasonInfo) {
				info = mEpisodeList.get((int)season.getVideoId());
				if (info != null) {
					list = info.getList();
					if (list != null) {
						offset += list.size();
						if (position < offset) {
							name = info.getName();
							break;
						}
					}
				}
			}
		}
		return name;
	}
	
	/**
	 * count holds where the current season starts, so position-count indexes inside it; with
	 * seasons of 3 and 4 episodes, position 4 skips the first (end 3) and gives index 1 of the
	 * second.
	 */
	public KidsSeasonEpisodeInfo getEpisodeAtPosition(int position) {
		KidsSeasonEpisodeInfo data = null;
		KidsEpisodeInfo episode = null;
		if (mSeasonInfo != null && mEpisodeList != null) {
			List<KidsEpisodeInfo> episodes;
			int offset = 0;
			int count = 0;
			for(KidsEpisodeInfo season : mSeasonInfo) {
				episodes = getEpisodes((int)season.getVideoId());
				if (episodes != null) {
					offset = count + episodes.size();
					if (position < offset) {
						episode = episodes.get(position-count);
						data = new KidsSeasonEpisodeInfo(season, episode);
						break;
					}
					count = offset;
				}
			}
		}
		return data;
	}
	
	/**
	 * Inverse of getEpisodeAtPosition for a 1-based episode_idx: sums the sizes of the seasons
	 * before season_id, then adds episode_idx - 1, so with seasons of 3 and 4 episodes, episode 2
	 * of the second maps to 4. If season_id is not in the list, the result is the size of every
	 * stored list added together.
	 */
	public int getPositionOfVideo(long season_id, int episode_idx) {
		int position = 0;
		LogUtils.d("VIENNETTA-EPISODE: getPositionOfVideo, vid="+season_id
				+", vidx="+episode_idx);
		if (mSeasonInfo != null && mEpisodeList != null) {
			List<KidsEpisodeInfo> episodes;
			long id;
			for(KidsEpisodeInfo season : mSeasonInfo) {
				id = season.getVideoId();
				LogUtils.d("VIENNETTA-EPISODE: getPositionOfVideo, seasonId=" + id);
				if (id == season_id) {
					position = position + (episode_idx - 1);
					LogUtils.d("VIENNETTA-EPISODE: getPositionOfVideo, position=" 
							+ position);
					break;
				} else {
					// not this season, add its episode count
					episodes = getEpisodes((int)id);
					if (episodes != null) {
						position += episodes.size();
						LogUtils.d("VIENNETTA-EPISODE: getPositionOfVideo, position=" 
								+ position + ", seasonSize=" + episodes.size());
					}
				}
			}
		}
		return position;
	}
	
	/**
	 * Same walk as getEpisodeAtPosition, but each season is keyed by getVid(); it returns that id
	 * with the episode's own index, or null when the slot holds a null episode.
	 */
	public KidsVideoInfo getEpisodeVideoInfoAtPosition(int position) {
		KidsVideoInfo videoInfo = null;
		
		KidsEpisodeInfo episode = null;
		if (mSeasonInfo != null && mEpisodeList != null) {
			List<KidsEpisodeInfo> episodes;
			int offset = 0;
			int count = 0;
			long season_id;
			for(KidsEpisodeInfo season : mSeasonInfo) {
				season_id = (int)season.getVid();
				episodes = getEpisodes(season_id);
				if (episodes != null) {
					offset = count+episodes.size();
					if (position < offset) {
						episode = episodes.get(position-count);
						if(episode != null) {
							videoInfo = new KidsVideoInfo(season_id, episode.getIdx());
						}
						break;
					}
					count = offset;
				}
			}
		}
		return videoInfo;
	}
	
	/**
	 * Value cached by the last setEpisodes, and 0 after setInfo until episodes are stored again.
	 */
	public int getTotalEpisodeCount() {
		return mEpisodeCount;
	}
	
	/**
	 * Sums the sizes of all stored lists, skipping null entries and null lists.
	 */
	private int getEpisodeCount() {
		int count = 0;
		if (mEpisodeList != null) {
			int size = mEpisodeList.size();
			GetTvListInfoJsonData data;
			List<KidsEpisodeInfo> episodes;
			for(int i=0; i<size; i++) {
				data = mEpisodeList.valueAt(i);
				if (data != null) {
					episodes = data.getList();
					if (episodes != null) {
						count += episodes.size();
					}
				}
			} 
		}
		return count;
	}
}
