/*
 * Merges a list of preview Bobos into an existing Bobo list, matching items by id. Duplicates are
 * removed first, and the previews are then placed at the top, at the bottom or beside an anchor
 * Bobo. Some paths mutate the passed list and others return a new Vector, so callers must use the
 * return value.
 */
package cn.renrira.mshaking.sdk.tools;

import cn.renrira.mshaking.sdk.model.Bobo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 包含处理 GL处理时获取Bobo Vector数据
 */
public class DataUtils {
	
	/**
	 * Linear search by id; gives -1 for a null list, an id of -1 or no match.
	 */
	public static int getIndex(List<Bobo> boboList, long thisBoboId) {
		int index = -1;
		if (null == boboList || -1 == thisBoboId) {
			return index;
		}

		final int srcLen = boboList.size();
		Bobo bobo;
		for (int i = 0; i < srcLen; i++) {
			bobo = boboList.get(i);
			if (bobo.getId() == thisBoboId) {
				return i;
			}
		}
		return index;
	}
	
	public static void removePreviewBobos(List<Bobo> data, List<Bobo> previewBobos){
		if (null == data || null == previewBobos) {
			return;
		}

		final List<Bobo> dupBobos = new ArrayList<Bobo>();		
		for (Bobo bobo : data) {
			for (Bobo preBob : previewBobos) {
				if (bobo.getId() == preBob.getId()) {
					dupBobos.add(bobo);
				}
			}
		}
		// Every element of data whose id appears among the previews is removed, so the previews
		// never appear twice after merging.
		data.removeAll(dupBobos);
	}
	

	public static Vector<Bobo> addToTop(List<Bobo> data, List<Bobo> previewBobos, boolean distinct) {
		if (distinct) {
			removePreviewBobos(data, previewBobos);
		}
		
		Vector<Bobo> resultBobos = new Vector<Bobo>();
		resultBobos.addAll(previewBobos);
		resultBobos.addAll(data);
		return resultBobos;
	}

	public static Vector<Bobo> addPreviewBobos(Vector<Bobo> src, List<Bobo> preview,
			long aboveBoboId, long belowBoboId) {
		// Removes matches from src in place, even when the previews then go to the top through a
		// new Vector.
		removePreviewBobos(src, preview); // 去重复
		if (aboveBoboId == -1 && belowBoboId == -1) { // 添加至顶部
			src = addToTop(src, preview, false);
		} else if (belowBoboId != -1) {
			int index = getIndex(src, belowBoboId);
			if (-1 == index) {
				src = addToTop(src, preview, false);
			} else {
				src.addAll(index, preview);
			}
		} else {
			int index = getIndex(src, aboveBoboId);
			if (-1 == index) {
				src = addToTop(src, preview, false);
			} else {
				if (index == src.size() - 1) {
					src.addAll(preview);
				} else {
					// Inserts after the anchor: aboveBoboId = B gives [A,B,P,C]; a last-position
					// anchor appends.
					src.addAll(index + 1, preview);
				}
			}
		}
		return src;
	}

	public static Vector<Bobo> addToBottom(List<Bobo> data, List<Bobo> previewBobos, boolean distinct) {
		if (distinct) {
			removePreviewBobos(data, previewBobos);
		}
		
		Vector<Bobo> resultBobos = new Vector<Bobo>();
		resultBobos.addAll(data);
		resultBobos.addAll(previewBobos);
		return resultBobos;
	}
}
