/*
 * Holds integer type codes as package-level static fields: three NVS_ codes numbered 0 to 2, and
 * TC_ device type codes grouped into hex ranges. The fields are plain static ints, not constants.
 */
package com.valvania.show;

public class Public_DeviceType {
	//默认值
	static int defaultTypeCode = 0x150;
	
	/**
	 * NVS_ codes form their own small 0, 1, 2 set; their values overlap TC_NVSS (0x00), so the two
	 * sets are told apart only by where they are used.
	 */
	static int NVS_T = 0x00;
	static int NVS_S = 0x01;
	static int NVS_TPLUS = 0x02;
	
	// Device type codes
	static int TC_NVSS = 0x00;
	static int TC_NS621S = 0x10;
	static int TC_NS621S_USB = 0x11;
	static int TC_NS224S = 0x20;
	//
	static int TC_NC621S = 0x30;
	static int TC_NC8000S = 0x40;
	static int TC_NC8001S = 0x41;
	static int TC_NC8100S = 0x42;
	static int TC_NC8101S = 0x43;
	static int TC_NC8200S = 0x44;
	static int TC_NC8250 = 0x50;
	static int TC_NC9010S2_MP = 0x51;
	static int TC_NC9000S2_2MP = 0x52;
	//
	static int TC_NS621S2 = 0x60;
	static int TC_NS324S2 = 0x62;
	static int TC_NS628S2 = 0x64;
	//
	static int TC_NC9010I_2MP = 0xa1;
	static int TC_NC9000I_5MP = 0xa2;
	
	static int TC_2816AN_SH = 0x100;
	static int TC_2808AN_S_3511 = 0x110;
	static int TC_2816AN_SD = 0x120;
	static int TC_2808AN_S_3515 = 0x130;
	static int TC_2804AN_MX = 0x131;
	//
	static int TC_2816AN_S = 0x140;
	static int TC_H802BHX_T = 0x141;
	//
	static int TC_1002S2_3C = 0x150;
	
	static int TC_ND921S2_MP = 0x400;
	
}
