package cn.renrira.msearch.core.query;

import java.util.Comparator;

import cn.renrira.msearch.core.query.bean.ContactBean;

/**
 * Orders contact matches by weight (lower first), then by how early the input occurs in the
 * pinyin initials, then by the full pinyin.
 */
final class ContactComparator implements Comparator<ContactBean> {
	private final String content;

	ContactComparator(String content) {
		this.content = content == null ? "" : content;
	}

	@Override
	public final int compare(ContactBean a, ContactBean b) {
		if (a.sortWeight != b.sortWeight) {
			return a.sortWeight < b.sortWeight ? -1 : 1;
		}
		int ia = position(a.formattedPy);
		int ib = position(b.formattedPy);
		if (ia != ib) {
			return ia < ib ? -1 : 1;
		}
		return a.pinyin.compareTo(b.pinyin);
	}

	private int position(String text) {
		int index = text == null ? -1 : text.indexOf(content);
		return index < 0 ? Integer.MAX_VALUE : index;
	}
}
