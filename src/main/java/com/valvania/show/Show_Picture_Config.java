/*
 * Per-channel video settings screen. initView reads the extras from Show_Video_View, gives
 * m_CLSChannel its logon and channel number, and fills the form from the device for the stream
 * passed in. Changing the stream spinner reads the device again. The protocol spinner either reads
 * the device again or loads a stored mode record into part of the form. Save runs SaveInfo, which
 * pushes the form to the device, stores it as mode 1 or 2 when one is chosen, and records the
 * chosen stream for the channel. The screen closes only when all of that succeeded.
 */
package com.valvania.show;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Transport;

/**
 * Picture settings of one channel: reads the device's video parameters of a stream through a
 * CLS_Channel on the live video screen's logon, fills them from a TAB_TRANSPORT template and
 * writes them back to the device.
 */
public class Show_Picture_Config extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_config_show);

		// initView must run first: it fills the layout fields that SuitScreen resizes and sets up
		// m_CLSChannel for every device call that follows.
		initView();
		SuitScreen();
	}

	/**
	 * Same sizing rule as Show_Channel_Modify: the body gets the height less 90 px, the two
	 * buttons half the width and 40 px.
	 */
	private boolean SuitScreen() {
		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();

		// 320 x 480 needs no resizing
		if ((m_iWindowWidth != 320) || (m_iWindowHeight != 480)) {
			// Example: a 480x800 display gives a 480x710 body and two 240x40 button panels.
			m_BodyHeight = m_iWindowHeight - 90;
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(
					m_iWindowWidth, m_BodyHeight));

			int iButtonWidth = m_iWindowWidth / 2;
			m_LayoutSave.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_LayoutBack.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		return true;
	}

	private void initView() {
		m_LayoutBody = (LinearLayout) findViewById(R.id.Picture_Config_LinearLayout);
		m_textChannelName = (TextView) findViewById(R.id.Picture_Channel_Name);
		m_spinnerProtocol = (Spinner) findViewById(R.id.Picture_Protocol_Type);
		m_spinnerStream = (Spinner) findViewById(R.id.Picture_Stream_Type);
		m_editBitLimit = (EditText) findViewById(R.id.Picture_Bit_Limit);
		m_spinnerVideoType = (Spinner) findViewById(R.id.Picture_Video_Type);
		m_spinnerZhiShi = (Spinner) findViewById(R.id.Picture_Video_zhishi);
		m_spinnerSize = (Spinner) findViewById(R.id.Picture_Video_Size);
		m_spinnerQuality = (Spinner) findViewById(R.id.Picture_Video_quality);
		m_spinnerCode = (Spinner) findViewById(R.id.Picture_Code_Setting);
		m_editFrameRate = (EditText) findViewById(R.id.Picture_Video_Rate);
		m_LayoutPort = (LinearLayout) findViewById(R.id.Picture_Port_Able);
		m_LayoutSave = (LinearLayout) findViewById(R.id.Picture_Save_Layout);
		m_ImagebtnSave = (ImageButton) findViewById(R.id.Picture_Save);
		m_LayoutBack = (LinearLayout) findViewById(R.id.Picture_Back_Layout);
		m_ImagebtnBack = (ImageButton) findViewById(R.id.Picture_Back);

		// Positions are the values the device and TAB_TRANSPORT use.
		SetItems(m_spinnerProtocol, new String[] {
				getString(R.string.Item_Picture_ParameterType_SelfDefine),
				getString(R.string.Item_Picture_ParameterType_Commendatory),
				getString(R.string.Item_Picture_ParameterType_Mode1),
				getString(R.string.Item_Picture_ParameterType_Mode2) });
		// Position 0 is the main stream and 1 the sub stream. The position is passed as the stream
		// number to every CLS_Channel call that takes one.
		SetItems(m_spinnerStream, new String[] {
				getString(R.string.Item_Picture_BitType_main_stream),
				getString(R.string.Item_Picture_BitType_sub_stream) });
		SetItems(m_spinnerVideoType, new String[] {
				getString(R.string.Item_Picture_VideoType_video_stream),
				getString(R.string.Item_Picture_VideoType_AV_stream) });
		SetItems(m_spinnerZhiShi, new String[] {
				getString(R.string.Item_Picture_VideoZhiShi_PAL),
				getString(R.string.Item_Picture_VideoZhiShi_NTSC) });
		SetItems(m_spinnerSize, strVideoSize);
		SetItems(m_spinnerQuality, new String[] {
				getString(R.string.Item_Picture_VideoQuality_Perfect),
				getString(R.string.Item_Picture_VideoQuality_Better),
				getString(R.string.Item_Picture_VideoQuality_Good),
				getString(R.string.Item_Picture_VideoQuality_General),
				getString(R.string.Item_Picture_VideoQuality_Poor) });
		SetItems(m_spinnerCode, new String[] {
				getString(R.string.Item_Picture_CodeSetting_CBR),
				getString(R.string.Item_Picture_CodeSetting_VBR) });

		// The extras Show_Video_View puts for the playing channel
		Bundle bundle = getIntent().getExtras();
		// ChannelID is the database key later passed to ModifyStreamNO. LogonID and ChannelNum
		// must be set on m_CLSChannel before the device reads below.
		m_iChannelID = bundle.getInt("ChannelID");
		m_CLSChannel.SetLogonID(bundle.getInt("LogonID"));
		m_CLSChannel.SetChannelNum(bundle.getInt("ChannelNum"));
		m_textChannelName.setText(bundle.getString("ChannelName"));

		int iStreamNO = bundle.getInt("StreamNo");
		// Selecting the passed stream before ReadDeviceParam keeps the spinner and the fields on
		// the same stream.
		m_spinnerStream.setSelection(iStreamNO);
		ReadDeviceParam(iStreamNO);

		// One check box an alarm output, checked when the output is on
		for (int i = 0; i < m_CLSChannel.GetAlarmOutPortNum(); i++) {
			// SaveInfo casts every child of m_LayoutPort to CheckBox and writes child i as output
			// i, so this layout must hold only these boxes, in this order. The label shows i + 1
			// while the device index is i.
			CheckBox checkPort = new CheckBox(this);
			checkPort.setText(getString(R.string.Item_Picture_Port_Num).trim() + " " + (i + 1));
			// Any nonzero state from the device counts as on.
			checkPort.setChecked(m_CLSChannel.GetAlarmOupPortAble(i) != 0);
			m_LayoutPort.addView(checkPort);
		}

		// The spinners also report their first selection after layout; both reads then give the
		// values already shown.
		m_spinnerStream.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the newly chosen stream position; the device values replace any unsaved
				// edits on the form.
				ReadDeviceParam(arg2);
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		m_spinnerProtocol.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				cls_Transport clsTransport = new cls_Transport();
				// 0: the device's own values; 1, 2, 3: TAB_TRANSPORT records 1, 2, 3
				switch (arg2) {
				case 1:
					DBAccess.GetInstance().GetCommendSetting(clsTransport);
					break;
				case 2:
					DBAccess.GetInstance().GetMode1Setting(clsTransport);
					break;
				case 3:
					DBAccess.GetInstance().GetMode2Setting(clsTransport);
					break;
				default:
					// Position 0 restores the device's values for the stream now shown and returns
					// before the record fields below are applied.
					ReadDeviceParam(m_spinnerStream.getSelectedItemPosition());
					return;
				}
				// A record sets only size, quality, frame rate, encoding and bit limit. Video type
				// and PAL/NTSC keep their current selection.
				m_spinnerSize.setSelection(clsTransport.getVideoSize());
				m_spinnerQuality.setSelection(clsTransport.getVideoQuality());
				m_editFrameRate.setText("" + clsTransport.getFrameRate());
				m_spinnerCode.setSelection(clsTransport.getEncodeMode());
				m_editBitLimit.setText("" + clsTransport.getBitLimit());
			}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		m_ImagebtnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (SaveInfo()) {
					// On failure the screen stays open; SaveInfo has already shown the failure
					// note.
					finish();
				}
			}
		});

		// Back leaves without saving.
		m_ImagebtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void SetItems(Spinner _spinner, String[] _strItems) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, _strItems);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Each spinner gets its own adapter, so its positions are the indexes of the array passed
		// in, and those are the values sent to the device.
		_spinner.setAdapter(adapter);
	}

	/**
	 * Shows the device's values of one stream; PAL/NTSC is the device's, not the stream's.
	 */
	private void ReadDeviceParam(int _iStreamNO) {
		// One-element array used as an out parameter. Each getter writes iValue[0], and the value
		// is applied to its view before the next call overwrites it.
		int[] iValue = new int[1];
		m_CLSChannel.GetStreamType(iValue, _iStreamNO);
		m_spinnerVideoType.setSelection(iValue[0]);
		m_CLSChannel.GetVideoNPMode(iValue);
		m_spinnerZhiShi.setSelection(iValue[0]);
		m_CLSChannel.GetVideoSizeEx(iValue, _iStreamNO);
		m_spinnerSize.setSelection(iValue[0]);
		m_CLSChannel.GetVideoQuality(iValue, _iStreamNO);
		m_spinnerQuality.setSelection(iValue[0]);
		m_CLSChannel.GetEncodeMode(iValue, _iStreamNO);
		m_spinnerCode.setSelection(iValue[0]);
		m_CLSChannel.GetMaxKByteRate(iValue, _iStreamNO);
		m_editBitLimit.setText("" + iValue[0]);
		m_CLSChannel.GetFrameRate(iValue, _iStreamNO);
		m_editFrameRate.setText("" + iValue[0]);
	}

	/**
	 * Writes every value to the device, stopping at the first call that fails; then stores the
	 * values into the mode record chosen and the stream for the channel.
	 */
	private boolean SaveInfo() {
		// The stream comes from the spinner, so a save applies to the stream shown now, which may
		// differ from the one passed in.
		int iStreamNO = m_spinnerStream.getSelectedItemPosition();
		// An empty field is sent as 0
		int iFrameRate = Integer.parseInt("0" + m_editFrameRate.getText().toString().trim());
		// Example: "25" becomes "025" and parses to 25.
		int iBitLimit = Integer.parseInt("0" + m_editBitLimit.getText().toString().trim());

		// PAL/NTSC goes before the frame rate, whose range it sets
		boolean bResult = m_CLSChannel.SetStreamType(m_spinnerVideoType.getSelectedItemPosition(), iStreamNO)
				&& m_CLSChannel.SetVideoNPMode(m_spinnerZhiShi.getSelectedItemPosition())
				&& m_CLSChannel.SetVideoSize(m_spinnerSize.getSelectedItemPosition(), iStreamNO)
				&& m_CLSChannel.SetVideoQuality(m_spinnerQuality.getSelectedItemPosition(), iStreamNO)
				&& m_CLSChannel.SetEncodeMode(m_spinnerCode.getSelectedItemPosition(), iStreamNO)
				&& m_CLSChannel.SetMaxKByteRate(iBitLimit, iStreamNO)
				&& m_CLSChannel.SetFrameRate(iFrameRate, iStreamNO);
		// Runs only while every earlier write succeeded; a failed port write ends the loop with
		// bResult false.
		for (int i = 0; bResult && i < m_LayoutPort.getChildCount(); i++) {
			bResult = m_CLSChannel.SetAlarmOutPortAble(i, ((CheckBox) m_LayoutPort.getChildAt(i)).isChecked() ? 1 : 0);
		}

		// Mode 1 and mode 2 are records 2 and 3, their positions in the spinner
		int iProtocol = m_spinnerProtocol.getSelectedItemPosition();
		// Positions 0 and 1 store nothing, because record 1 is only read on this screen. Example:
		// position 3 builds a record with id 3 and sends it to SetMode2Setting.
		if (bResult && iProtocol >= 2) {
			cls_Transport clsTransport = new cls_Transport();
			clsTransport.setTransportID(iProtocol);
			clsTransport.setVideoSize(m_spinnerSize.getSelectedItemPosition());
			clsTransport.setVideoQuality(m_spinnerQuality.getSelectedItemPosition());
			clsTransport.setFrameRate(iFrameRate);
			clsTransport.setEncodeMode(m_spinnerCode.getSelectedItemPosition());
			clsTransport.setBitLimit(iBitLimit);
			bResult = (iProtocol == 2) ? DBAccess.GetInstance().SetMode1Setting(clsTransport)
					: DBAccess.GetInstance().SetMode2Setting(clsTransport);
		}
		// The stream is stored for the channel only after the device writes and any mode record
		// have succeeded. A failure anywhere skips this step and shows the failure note.
		bResult = bResult && DBAccess.GetInstance().ModifyStreamNO(iStreamNO, m_iChannelID);

		Toast.makeText(this, getString(bResult ? R.string.Notes_Save_Succeed : R.string.Notes_Save_failed),
				Toast.LENGTH_SHORT).show();
		return bResult;
	}

	private LinearLayout m_LayoutBody;
	private TextView m_textChannelName;
	private Spinner m_spinnerProtocol;
	private Spinner m_spinnerStream;
	private EditText m_editBitLimit;
	private Spinner m_spinnerVideoType;
	private Spinner m_spinnerZhiShi;
	private Spinner m_spinnerSize;
	private Spinner m_spinnerQuality;
	private Spinner m_spinnerCode;
	private EditText m_editFrameRate;
	private LinearLayout m_LayoutPort;
	private LinearLayout m_LayoutSave;
	private ImageButton m_ImagebtnSave;
	private LinearLayout m_LayoutBack;
	private ImageButton m_ImagebtnBack;

	private int m_iWindowHeight;
	private int m_iWindowWidth;
	private int m_BodyHeight;

	/**
	 * Created together with the activity; every device read and write on this screen goes through
	 * it.
	 */
	private CLS_Channel m_CLSChannel = new CLS_Channel();
	/**
	 * Database id of the channel, separate from the device channel number held by m_CLSChannel.
	 */
	private int m_iChannelID;

	/**
	 * Size levels in the order of the SDK's level index (GetVideoSizeEx / SetVideoSize).
	 */
	private String[] strVideoSize = { "QCIF", "HCIF", "CIF", "HD1", "D1" };
}
