/*
 * History actions sent as Message codes by ordinal; GetMethod maps an ordinal back, else null.
 */
package cn.renrira.msearch.jsInterface;

public enum HistoryMethod {

	back, forword, close, newwindow, go;

	public static HistoryMethod GetMethod(int what) {
		HistoryMethod[] lists = HistoryMethod.values();
		for (HistoryMethod m : lists) {
			if (m.ordinal() == what)
				return m;
		}
		return null;
	}
}
