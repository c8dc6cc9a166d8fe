/*
 * Two reading modes stored as ints. toValue maps Day to 0 and Night to 1, ValueOf maps them back,
 * and any other int falls back to Day.
 */
package cn.renrira.msearch.view.webview;

public enum ReadMode {
	Day, Night;

	// 要将int 转换为 ReadMode, 使用 ReadMode.ValueOf(int)
	public int toValue() {
		int result = 0;
		if (ReadMode.Night == this) {
			result = 1;
		} else if (ReadMode.Day == this) {
			result = 0;
		}
		return result;
	}

	// 要将ReadMode转换为int, 使用 ReadMode.toValue()
	public static ReadMode ValueOf(int state) {
		ReadMode result = ReadMode.Day;
		switch (state) {
		case 0:
			result = ReadMode.Day;
			break;
		case 1:
			result = ReadMode.Night;
			break;
		// Unknown values such as 2 or -1 give Day instead of failing.
		default:
			result = ReadMode.Day;
		}

		return result;
	}
}
