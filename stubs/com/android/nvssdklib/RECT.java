package com.android.nvssdklib;

// Stand-in for the vendor SDK's RECT: the area NetClient_StartPlay draws into.
public class RECT {
	public int left;
	public int top;
	public int right;
	public int bottom;
}
