/*
 * These are plain int codes, which NetClient_DevicePTZCtrl in this stub stores unchecked rather
 * than sending to a dome.
 */
package com.android.nvssdklib;

// Stand-in for the vendor SDK's PublicDefine: the dome protocols and the PTZ action codes the app sends.
public class PublicDefine {
	public static final int DOME_TIANDY = 150;
	public static final int DOME_PELCO_D = 151;
	public static final int DOME_PELCO_P = 152;

	public static final int MOVE_UP = 1;
	public static final int MOVE_UP_STOP = 2;
	public static final int MOVE_DOWN = 3;
	public static final int MOVE_DOWN_STOP = 4;
	public static final int MOVE_LEFT = 5;
	public static final int MOVE_LEFT_STOP = 6;
	public static final int MOVE_RIGHT = 7;
	public static final int MOVE_RIGHT_STOP = 8;
	public static final int ZOOM_BIG = 11;
	public static final int ZOOM_BIG_STOP = 12;
	public static final int ZOOM_SMALL = 13;
	public static final int ZOOM_SMALL_STOP = 14;
	public static final int FOCUS_NEAR = 15;
	public static final int FOCUS_NEAR_STOP = 16;
	public static final int FOCUS_FAR = 17;
	public static final int FOCUS_FAR_STOP = 18;
	public static final int IRIS_OPEN = 19;
	public static final int IRIS_OPEN_STOP = 20;
	public static final int IRIS_CLOSE = 21;
	public static final int IRIS_CLOSE_STOP = 22;
	public static final int SET_VIEW = 31;
	public static final int CALL_VIEW = 32;
}
