package com.valvania.show;

/**
 * Shared checks: the dormant (keep screen on) flag that BaseActivity reads, and the text rules
 * that the forms apply while the user types.
 */
public class CLS_Check {
	private static boolean m_bIsUnlocal = false;

	public static boolean getIsUnlocal() {
		return m_bIsUnlocal;
	}

	public static void setIsUnlocal(boolean _bIsUnlocal) {
		m_bIsUnlocal = _bIsUnlocal;
	}

	/**
	 * A name may hold letters, digits, spaces, '-', '_' and '.'.
	 */
	public static boolean CheckName(String _strName) {
		for (int i = 0; i < _strName.length(); i++) {
			char c = _strName.charAt(i);
			if (!Character.isLetterOrDigit(c) && " -_.".indexOf(c) < 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True only for a non-empty run of digits.
	 */
	public static boolean CheckNum(String _strNum) {
		return _strNum.matches("[0-9]+");
	}
}
