/*
 * Logons, streams, each channel's video parameters and the PTZ and COM commands are kept in memory
 * here, while the real SDK reaches the devices over the network; a logon here only resolves the
 * address. Logons and streams take their ids from one shared counter, and notices (7 after a
 * logon, 8 for a stream's header) are posted to the main looper. A picture appears only when
 * NetClient_StartPlay follows SetHandle. Sound needs SetAudioHandle, then
 * NetClient_audio_control(1), and a stream that is shown.
 */
package com.android.nvssdklib;

// Stand-in for the vendor SDK's Java face (a native library in the original) and for the video
// servers behind it: logons, streams that paint a test picture and sound a test tone, each
// device's video parameters, and the PTZ and COM commands the devices received.

import android.os.Handler;
import android.os.Looper;

import com.valvania.show.CLS_VideoViewController;
import com.valvania.show.VView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NvssdkAPI {
	private static final NvssdkAPI s_Instance = new NvssdkAPI();

	// Size levels QCIF, HCIF, FCIF (CIF), HD1, FD1 (D1) with their PAL sizes; NTSC heights are 5/6.
	private static final int[] SIZE_WIDTH = {176, 352, 352, 704, 704};
	private static final int[] SIZE_HEIGHT = {144, 144, 288, 288, 576};
	private static final int CHANNEL_NUM = 64;	//the device form's range
	private static final int ALARM_IN_NUM = 2;
	private static final int ALARM_OUT_NUM = 2;
	private static final int PRODUCT_TYPE = 0x40;
	// The test picture's colour, by channel
	private static final int[] COLOURS = {0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFFFFFF00,
			0xFF00FFFF, 0xFFFF00FF, 0xFF808080, 0xFF800000};
	// The test tone: 8 kHz 16-bit mono PCM in blocks of 100 ms, its pitch by channel as the colour
	private static final int AUDIO_RATE = 8000, AUDIO_BLOCK_MS = 100;
	private static final int[] TONES = {400, 500, 600, 700, 800, 900, 1000, 1100};
	// Positions in a stream's parameters
	private static final int STREAM_TYPE = 0, SIZE = 1, QUALITY = 2, ENCODE_MODE = 3, BIT_LIMIT = 4, FRAME_RATE = 5;

	/** One video server: its values per channel and stream. */
	private static class Device {
		int m_iNPMode = 0;	//0 PAL, 1 NTSC
		int[] m_iOutportState = new int[ALARM_OUT_NUM];
		Map<String, int[]> m_mapParam = new HashMap<String, int[]>();

		int[] Param(int _iChannel, int _iStreamNO) {
			int[] iParam = m_mapParam.get(_iChannel + "/" + _iStreamNO);
			if (iParam == null) {
				// main stream CIF, sub stream QCIF
				iParam = new int[] {0, _iStreamNO == 0 ? 2 : 0, 2, 0, _iStreamNO == 0 ? 1024 : 256, 25};
				m_mapParam.put(_iChannel + "/" + _iStreamNO, iParam);
			}
			return iParam;
		}

		int Height(int _iSize) {
			return m_iNPMode == 0 ? SIZE_HEIGHT[_iSize] : SIZE_HEIGHT[_iSize] * 5 / 6;
		}
	}

	/** A stream handed out by NetClient_StartRecv. */
	private static class Stream {
		Device m_Device;
		int m_iLogonID;
		int m_iChannel;
		int m_iStreamNO;
		VView m_View;
		int[] m_iPixel;
		int m_iWidth;
		int m_iHeight;
		boolean m_bShown = false;
		long m_lSample = 0;	//tone samples sounded so far
	}

	private final Map<String, Device> m_mapDevice = new HashMap<String, Device>();	//by address
	private final Map<Integer, Device> m_mapLogon = new HashMap<Integer, Device>();
	private final Map<Integer, Stream> m_mapStream = new HashMap<Integer, Stream>();
	private final List<int[]> m_listPTZ = new ArrayList<int[]>();
	private final List<int[]> m_listComSend = new ArrayList<int[]>();
	private int m_iNextID = 1;	//logon and stream ids
	private CLS_VideoViewController m_Notify;
	private Object m_AudioTrack;	//gets the sound through its SetAudioBuf(int)
	private byte[] m_bAudio;
	private Stream m_AudioStream;	//the stream that played last: its sound goes to the track
	private boolean m_bAudioOn = false;
	private final Handler m_Main = new Handler(Looper.getMainLooper());
	private final Runnable m_AudioDelivery = new Runnable() {
		public void run() {
			DeliverAudio();
		}
	};

	public static NvssdkAPI GetInstance() {
		return s_Instance;
	}

	/** PTZ commands the devices received, each {PTZ type, action, COM port, address, speed, preset}. */
	public synchronized List<int[]> GetPTZCommands() {
		return new ArrayList<int[]>(m_listPTZ);
	}

	/** Sends to the devices' COM ports, each {COM port, byte, byte, ...}. */
	public synchronized List<int[]> GetComSends() {
		return new ArrayList<int[]>(m_listComSend);
	}

	/**
	 * These return 0 and ignore their arguments, even a logon id that was never handed out, so a
	 * reboot, audio start or COM format reaches no device as it would through the real SDK.
	 */
	public int InitalNvssdk(String _strLibPath) { return 0; }
	public int NetClient_Startup(int _iServerPort, int _iClientPort) { return 0; }
	public int NetClient_show_rate(int _iView, int _iRate) { return 0; }
	public int NetClient_SetBufferNum(int _iulID, int _iNum) { return 0; }
	public int NetClient_AudioStart(int _iulID) { return 0; }
	public int NetClient_AudioStop(int _iulID) { return 0; }
	public int NetClient_Reboot(int _iLogonID) { return 0; }
	public int NetClient_SetComFormat(int _iLogonID, int _iComPort, String _strPTZ, String _strFormat, int _iWorkMode) { return 0; }

	/** The object whose SetAudioBuf(length) is called when _bAudio holds a block of sound. */
	public synchronized int SetAudioHandle(Object _AudioTrack, byte[] _bAudio) {
		m_AudioTrack = _AudioTrack;
		m_bAudio = _bAudio;
		return 0;
	}

	/** 1 sounds the playing stream from the next turn of the main thread on, 0 stops it. */
	public synchronized int NetClient_audio_control(int _iOpen) {
		m_bAudioOn = _iOpen == 1;
		m_Main.removeCallbacks(m_AudioDelivery);
		if (m_bAudioOn) {
			m_Main.post(m_AudioDelivery);
		}
		return 0;
	}

	/** One block of the tone into the buffer, handed on; again a block later while it plays. */
	private void DeliverAudio() {
		Object Track;
		int iLength;
		synchronized (this) {
			Stream stream = m_AudioStream;
			if (!m_bAudioOn || m_AudioTrack == null || stream == null || !stream.m_bShown
					|| !m_mapStream.containsValue(stream)) {
				return;
			}
			// The sound is a sine tone made here rather than audio received from a device: at most
			// 1600 bytes a block (8000 samples/s × 0.1 s × 2 bytes), rounded down to an even
			// length.
			iLength = Math.min(AUDIO_RATE * AUDIO_BLOCK_MS / 1000 * 2, m_bAudio.length) & ~1;
			int iTone = TONES[stream.m_iChannel % TONES.length];
			ByteBuffer buf = ByteBuffer.wrap(m_bAudio, 0, iLength).order(ByteOrder.LITTLE_ENDIAN);
			while (buf.hasRemaining()) {
				buf.putShort((short) (8000 * Math.sin(2 * Math.PI * iTone * stream.m_lSample++ / AUDIO_RATE)));
			}
			Track = m_AudioTrack;
			m_Main.postDelayed(m_AudioDelivery, AUDIO_BLOCK_MS);
		}
		try {
			Method SetAudioBuf = Track.getClass().getMethod("SetAudioBuf", int.class);
			SetAudioBuf.setAccessible(true);
			SetAudioBuf.invoke(Track, iLength);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized int NetClient_SetNotifyFunction(CLS_VideoViewController _Notify) {
		m_Notify = _Notify;
		return 0;
	}

	/** Posts a notice to the main thread, as the SDK's thread does; none once the logon is gone. */
	private void Notify(final int _iLogonID, final int _iWparam) {
		m_Main.post(new Runnable() {
			public void run() {
				CLS_VideoViewController Notify;
				synchronized (NvssdkAPI.this) {
					Notify = m_mapLogon.containsKey(_iLogonID) ? m_Notify : null;
				}
				if (Notify != null) {
					Notify.NetClientMainNotify(_iLogonID, _iWparam, 0);
				}
			}
		});
	}

	private synchronized int Logon(String _strAddress, int _iPort, String _strName) {
		InetAddress Address;
		try {
			Address = InetAddress.getByName(_strAddress);
		} catch (UnknownHostException e) {
			return -1;
		}
		if (_iPort < 1 || _iPort > 65535) {
			return -1;
		}
		String strKey = Address.getHostAddress() + ":" + _iPort + "/" + _strName;
		if (!m_mapDevice.containsKey(strKey)) {
			m_mapDevice.put(strKey, new Device());
		}
		int iLogonID = m_iNextID++;
		m_mapLogon.put(iLogonID, m_mapDevice.get(strKey));
		Notify(iLogonID, 7);
		return iLogonID;
	}

	/**
	 * Proxy, user, password and product id are ignored, so any credentials log on, unlike the real
	 * SDK, where the device checks them.
	 */
	public int NetClient_Logon(String _strProxy, String _strIP, String _strUser, String _strPassword, String _strProductID, int _iPort) {
		return Logon(_strIP, _iPort, "");
	}

	public int NetClient_TurnLogon(String _strServerIP, int _iPort, String _strDeviceID) {
		return Logon(_strServerIP, _iPort, _strDeviceID);
	}

	public int NetClient_TiandyDomainLogon(String _strServerIP, int _iPort, String _strDomain, String _strUser, String _strPassword) {
		return Logon(_strServerIP, _iPort, _strDomain);
	}

	public synchronized int NetClient_Logoff(int _iLogonID) {
		if (m_mapLogon.remove(_iLogonID) == null) {
			return -1;
		}
		Iterator<Stream> it = m_mapStream.values().iterator();
		while (it.hasNext()) {
			if (it.next().m_iLogonID == _iLogonID) {
				it.remove();
			}
		}
		return 0;
	}

	public synchronized int NetClient_GetChannelNum(int _iLogonID, int[] _iChannelNum) {
		if (!m_mapLogon.containsKey(_iLogonID)) {
			return -1;
		}
		// Every device reports 64 channels here, whatever was logged on to, where the real SDK
		// gives the device's own count.
		_iChannelNum[0] = CHANNEL_NUM;
		return 0;
	}

	public synchronized int NetClient_GetProductType(int _iLogonID, int[] _iType) {
		if (!m_mapLogon.containsKey(_iLogonID)) {
			return -1;
		}
		_iType[0] = PRODUCT_TYPE;
		return 0;
	}

	public synchronized int NetClient_GetAlarmPortNum(int _iLogonID, int[] _iInPortNum, int[] _iOutPortNum) {
		if (!m_mapLogon.containsKey(_iLogonID)) {
			return -1;
		}
		_iInPortNum[0] = ALARM_IN_NUM;
		_iOutPortNum[0] = ALARM_OUT_NUM;
		return 0;
	}

	public synchronized int NetClient_GetOutportState(int _iLogonID, int _iPort, int[] _iState) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null || _iPort < 0 || _iPort >= ALARM_OUT_NUM) {
			return -1;
		}
		_iState[0] = device.m_iOutportState[_iPort];
		return 0;
	}

	public synchronized int NetClient_SetOutportState(int _iLogonID, int _iPort, int _iState) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null || _iPort < 0 || _iPort >= ALARM_OUT_NUM) {
			return -1;
		}
		device.m_iOutportState[_iPort] = _iState;
		return 0;
	}

	public synchronized int NetClient_GetVideoNPMode(int _iLogonID, int[] _iMode) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null) {
			return -1;
		}
		_iMode[0] = device.m_iNPMode;
		return 0;
	}

	public synchronized int NetClient_SetVideoNPMode(int _iLogonID, int _iMode) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null) {
			return -1;
		}
		device.m_iNPMode = _iMode;
		return 0;
	}

	private synchronized int Get(int _iLogonID, int _iChannel, int _iStreamNO, int _iWhich, int[] _iValue) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null) {
			return -1;
		}
		_iValue[0] = device.Param(_iChannel, _iStreamNO)[_iWhich];
		return 0;
	}

	private synchronized int Set(int _iLogonID, int _iChannel, int _iStreamNO, int _iWhich, int _iValue) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null) {
			return -1;
		}
		device.Param(_iChannel, _iStreamNO)[_iWhich] = _iValue;
		return 0;
	}

	public int NetClient_GetStreamType(int _iLogonID, int _iChannel, int[] _iType, int _iStreamNO) {
		return Get(_iLogonID, _iChannel, _iStreamNO, STREAM_TYPE, _iType);
	}

	public int NetClient_SetStreamType(int _iLogonID, int _iChannel, int _iType, int _iStreamNO) {
		return Set(_iLogonID, _iChannel, _iStreamNO, STREAM_TYPE, _iType);
	}

	public int NetClient_GetVideoSizeEx(int _iLogonID, int _iChannel, int[] _iSize, int _iStreamNO) {
		return Get(_iLogonID, _iChannel, _iStreamNO, SIZE, _iSize);
	}

	public synchronized int NetClient_GetVideoSize(int _iLogonID, int _iChannel, int[] _iWidth, int[] _iHeight, int _iStreamNO) {
		Device device = m_mapLogon.get(_iLogonID);
		if (device == null) {
			return -1;
		}
		int iSize = device.Param(_iChannel, _iStreamNO)[SIZE];
		_iWidth[0] = SIZE_WIDTH[iSize];
		_iHeight[0] = device.Height(iSize);
		return 0;
	}

	/** A new size restarts the live streams of that channel: their header comes again (notice 8). */
	public synchronized int NetClient_SetVideoSize(int _iLogonID, int _iChannel, int _iSize, int _iStreamNO) {
		if (_iSize < 0 || _iSize >= SIZE_WIDTH.length) {
			return -1;
		}
		int[] iOld = new int[1];
		if (Get(_iLogonID, _iChannel, _iStreamNO, SIZE, iOld) != 0) {
			return -1;
		}
		Set(_iLogonID, _iChannel, _iStreamNO, SIZE, _iSize);
		for (Stream stream : m_mapStream.values()) {
			if (iOld[0] != _iSize && stream.m_Device == m_mapLogon.get(_iLogonID)
					&& stream.m_iChannel == _iChannel && stream.m_iStreamNO == _iStreamNO) {
				Notify(stream.m_iLogonID, 8);
			}
		}
		return 0;
	}

	public int NetClient_GetVideoQuality(int _iLogonID, int _iChannel, int[] _iQuality, int _iStreamNO) {
		return Get(_iLogonID, _iChannel, _iStreamNO, QUALITY, _iQuality);
	}

	public int NetClient_SetVideoQuality(int _iLogonID, int _iChannel, int _iQuality, int _iStreamNO) {
		return Set(_iLogonID, _iChannel, _iStreamNO, QUALITY, _iQuality);
	}

	public int NetClient_GetEncodeMode(int _iLogonID, int _iChannel, int _iStreamNO, int[] _iMode) {
		return Get(_iLogonID, _iChannel, _iStreamNO, ENCODE_MODE, _iMode);
	}

	public int NetClient_SetEncodeMode(int _iLogonID, int _iChannel, int _iStreamNO, int _iMode) {
		return Set(_iLogonID, _iChannel, _iStreamNO, ENCODE_MODE, _iMode);
	}

	public int NetClient_GetMaxKByteRate(int _iLogonID, int _iChannel, int[] _iRate, int _iStreamNO) {
		return Get(_iLogonID, _iChannel, _iStreamNO, BIT_LIMIT, _iRate);
	}

	public int NetClient_SetMaxKByteRate(int _iLogonID, int _iChannel, int _iRate, int _iStreamNO) {
		return Set(_iLogonID, _iChannel, _iStreamNO, BIT_LIMIT, _iRate);
	}

	public int NetClient_GetFrameRate(int _iLogonID, int _iChannel, int[] _iRate, int _iStreamNO) {
		return Get(_iLogonID, _iChannel, _iStreamNO, FRAME_RATE, _iRate);
	}

	public int NetClient_SetFrameRate(int _iLogonID, int _iChannel, int _iRate, int _iStreamNO) {
		return Set(_iLogonID, _iChannel, _iStreamNO, FRAME_RATE, _iRate);
	}

	public synchronized int NetClient_DevicePTZCtrl(int _iLogonID, int _iPTZType, int _iAction, int _iComPort, int _iAddress, int _iSpeed, int _iPreset) {
		if (!m_mapLogon.containsKey(_iLogonID)) {
			return -1;
		}
		m_listPTZ.add(new int[] {_iPTZType, _iAction, _iComPort, _iAddress, _iSpeed, _iPreset});
		return 0;
	}

	public synchronized int NetClient_ComSend(int _iLogonID, int[] _iBuf, int _iCount, int _iComPort) {
		if (!m_mapLogon.containsKey(_iLogonID)) {
			return -1;
		}
		int[] iSend = new int[_iCount + 1];
		iSend[0] = _iComPort;
		System.arraycopy(_iBuf, 0, iSend, 1, _iCount);
		m_listComSend.add(iSend);
		return 0;
	}

	/** Hands out a stream id in _iulID[0]; its header follows as notice 8 for the logon. */
	public synchronized int NetClient_StartRecv(int[] _iulID, CLIENTINFOR _ClientInfo) {
		Device device = m_mapLogon.get(_ClientInfo.m_iServerID);
		if (device == null || _ClientInfo.m_iChannelNo < 0 || _ClientInfo.m_iChannelNo >= CHANNEL_NUM) {
			return -1;
		}
		Stream stream = new Stream();
		stream.m_Device = device;
		stream.m_iLogonID = _ClientInfo.m_iServerID;
		stream.m_iChannel = _ClientInfo.m_iChannelNo;
		stream.m_iStreamNO = _ClientInfo.m_iStreamNO;
		_iulID[0] = m_iNextID++;
		m_mapStream.put(_iulID[0], stream);
		Notify(stream.m_iLogonID, 8);
		return 0;
	}

	/** The view and the buffer (the stream's width x height) that the stream's frames go to. */
	public synchronized int SetHandle(int _iIndex, int _iulID, VView _View, int[] _iPixel) {
		Stream stream = m_mapStream.get(_iulID);
		if (stream == null) {
			return 0;
		}
		int iSize = stream.m_Device.Param(stream.m_iChannel, stream.m_iStreamNO)[SIZE];
		stream.m_View = _View;
		stream.m_iPixel = _iPixel;
		stream.m_iWidth = SIZE_WIDTH[iSize];
		stream.m_iHeight = stream.m_Device.Height(iSize);
		return 1;
	}

	/** Paints the test picture (a white quarter on the channel's colour) and shows it. */
	public int NetClient_StartPlay(int _iulID, int _iView, RECT _Rect, int _iFlag) {
		Stream stream;
		synchronized (this) {
			stream = m_mapStream.get(_iulID);
			if (stream == null || stream.m_View == null) {
				return -1;
			}
			int iColour = COLOURS[stream.m_iChannel % COLOURS.length];
			// The frame is painted once per call and no further frames follow, unlike a live
			// stream from the real SDK, so the view changes only when this is called again.
			for (int y = 0; y < stream.m_iHeight; y++) {
				for (int x = 0; x < stream.m_iWidth; x++) {
					stream.m_iPixel[y * stream.m_iWidth + x] =
							(x < stream.m_iWidth / 2 && y < stream.m_iHeight / 2) ? 0xFFFFFFFF : iColour;
				}
			}
			stream.m_bShown = true;
			m_AudioStream = stream;
		}
		stream.m_View.SetBitmap();
		return 0;
	}

	public synchronized int NetClient_StopRecv(int _iulID) {
		m_mapStream.remove(_iulID);
		return 0;
	}

	public synchronized int NetClient_StopPlay(int _iulID) {
		Stream stream = m_mapStream.get(_iulID);
		if (stream != null) {
			stream.m_bShown = false;
		}
		return 0;
	}

	/** Writes the frame shown as a 24-bit .bmp file into _strPath; -1 when no frame is shown. */
	public int NetClient_CaptureBmpPic(int _iulID, byte[] _bName, int _iChannel, String _strPath) {
		int iWidth, iHeight;
		byte[] bData;
		synchronized (this) {
			Stream stream = m_mapStream.get(_iulID);
			if (stream == null || !stream.m_bShown) {
				return -1;
			}
			iWidth = stream.m_iWidth;
			iHeight = stream.m_iHeight;
			int iRowSize = (iWidth * 3 + 3) & ~3;
			bData = new byte[54 + iRowSize * iHeight];
			ByteBuffer buf = ByteBuffer.wrap(bData).order(ByteOrder.LITTLE_ENDIAN);
			buf.put((byte) 'B').put((byte) 'M').putInt(bData.length).putInt(0).putInt(54);
			buf.putInt(40).putInt(iWidth).putInt(iHeight).putShort((short) 1).putShort((short) 24)
					.putInt(0).putInt(iRowSize * iHeight).putInt(2835).putInt(2835).putInt(0).putInt(0);
			// rows bottom-up, each pixel blue, green, red
			for (int y = 0; y < iHeight; y++) {
				buf.position(54 + y * iRowSize);
				for (int x = 0; x < iWidth; x++) {
					int iPixel = stream.m_iPixel[(iHeight - 1 - y) * iWidth + x];
					buf.put((byte) iPixel).put((byte) (iPixel >> 8)).put((byte) (iPixel >> 16));
				}
			}
		}
		File Folder = new File(_strPath);
		Folder.mkdirs();
		File Picture = new File(Folder, new String(_bName) + "_" + (_iChannel + 1) + "_" + System.currentTimeMillis() + ".bmp");
		try {
			FileOutputStream out = new FileOutputStream(Picture);
			out.write(bData);
			out.close();
		} catch (IOException e) {
			return -1;
		}
		return 0;
	}
}
