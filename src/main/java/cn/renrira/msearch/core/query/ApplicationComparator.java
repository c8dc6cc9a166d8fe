package cn.renrira.msearch.core.query;

import java.util.Comparator;

import cn.renrira.msearch.core.query.bean.AppBean;

/**
 * Orders app matches by weight (lower first), then by how early the input occurs in the pinyin
 * initials, then by the full pinyin.
 */
final class ApplicationComparator implements Comparator<AppBean> {
	private final String content;

	ApplicationComparator(String content) {
		this.content = content == null ? "" : content;
	}

	@Override
	public final int compare(AppBean a, AppBean b) {
		if (a.sortWeight != b.sortWeight) {
			return a.sortWeight < b.sortWeight ? -1 : 1;
		}
		int ia = position(a.formmatPy);
		int ib = position(b.formmatPy);
		if (ia != ib) {
			return ia < ib ? -1 : 1;
		}
		String pa = a.pinyin == null ? "" : a.pinyin;
		String pb = b.pinyin == null ? "" : b.pinyin;
		return pa.compareTo(pb);
	}

	private int position(String text) {
		int index = text == null ? -1 : text.indexOf(content);
		return index < 0 ? Integer.MAX_VALUE : index;
	}
}
