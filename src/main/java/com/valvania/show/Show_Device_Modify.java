/*
 * Fills the form from DBAccess when a host name is passed in, otherwise starts empty, and switches
 * the visible fields through ShowType when the connect type changes. SaveInfo reads the fields and
 * checks them in a fixed order with CLS_Check, IsIPv4 and the existence queries of DBAccess. It
 * then adds or modifies the host and calls AddChannels to create channels up to the typed count. A
 * failed rule or save shows a Toast and keeps the form open; success finishes the activity.
 */
package com.valvania.show;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;
import com.valvania.entity.cls_Host;

import java.util.ArrayList;

/**
 * Device form. Without extras it adds a device; with the extra "HostName" it modifies that
 * device. Saving stores the host and creates its missing channels.
 */
public class Show_Device_Modify extends BaseActivity {
	// Spinner positions are the connect types that CLS_Channel.Logon reads.
	private static final int TYPE_IP = 0;
	private static final int TYPE_TURN = 1;
	private static final int TYPE_DOMAIN = 2;
	/**
	 * Upper bound for the typed channel count; SaveInfo rejects 0 and anything above 64.
	 */
	private static final int MAX_CHANNEL_NUM = 64;

	private int m_iWindowWidth;
	private int m_iWindowHeight;
	private int m_BodyHeight;
	/** The device being modified, or null when adding one. */
	private cls_Host m_clsOldHost = null;

	private EditText m_editName;
	private Spinner m_spinnerType;
	private EditText m_editDeviceID;
	private TextView m_textIP;
	private EditText m_editIP;
	private TextView m_textDomain;
	private EditText m_editDomain;
	private TextView m_textPort;
	private EditText m_editPort;
	private EditText m_editUserName;
	private EditText m_editPassword;
	private EditText m_editChannelNum;
	private ImageButton m_btnSave;
	private ImageButton m_btnBack;
	private LinearLayout m_LayoutBody;
	private LinearLayout m_Layout_Save;
	private LinearLayout m_Layout_Back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_modify_show);
		initView();
		SuitScreen();
	}

	/**
	 * Same sizing rule as Show_Channel_Modify: 480x800 gives a 710 px body and two 240x40 buttons.
	 */
	private boolean SuitScreen() {
		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();
		// 320 x 480 needs no resizing
		if ((m_iWindowWidth != 320) || (m_iWindowHeight != 480)) {
			m_BodyHeight = m_iWindowHeight - 90;
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iWindowWidth, m_BodyHeight));
			int iButtonWidth = m_iWindowWidth / 2;
			m_Layout_Save.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
			m_Layout_Back.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth, 40));
		}
		return true;
	}

	private void initView() {
		m_LayoutBody = (LinearLayout) findViewById(R.id.Device_Modify_LinearLayout);
		m_editName = (EditText) findViewById(R.id.Modify_Device_Name);
		m_spinnerType = (Spinner) findViewById(R.id.Modify_Device_Type);
		m_editDeviceID = (EditText) findViewById(R.id.Modify_Device_ID);
		m_textIP = (TextView) findViewById(R.id.Modify_Device_TextView_IP);
		m_editIP = (EditText) findViewById(R.id.Modify_Device_IP);
		m_textDomain = (TextView) findViewById(R.id.Modify_Device_TextView_DOMAIN);
		m_editDomain = (EditText) findViewById(R.id.Modify_Device_DOMAIN);
		m_textPort = (TextView) findViewById(R.id.Title_Device_Port);
		m_editPort = (EditText) findViewById(R.id.Modify_Device_Port);
		m_editUserName = (EditText) findViewById(R.id.Modify_Device_UserName);
		m_editPassword = (EditText) findViewById(R.id.Modify_Device_Password);
		m_editChannelNum = (EditText) findViewById(R.id.Modify_Device_ChannelNum);
		m_btnSave = (ImageButton) findViewById(R.id.Device_Modify_Save);
		m_btnBack = (ImageButton) findViewById(R.id.Device_Modify_Back);
		m_Layout_Save = (LinearLayout) findViewById(R.id.Device_Modify_Save_Layout);
		m_Layout_Back = (LinearLayout) findViewById(R.id.Device_Modify_Back_Layout);

		String[] strType = { getString(R.string.Spinner_Divice_ConnectType_IP),
				getString(R.string.Spinner_Divice_ConnectType_VoluntaryMode),
				getString(R.string.Spinner_Divice_ConnectType_DomainMode) };
		ArrayAdapter<String> TypeAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, strType);
		TypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_spinnerType.setAdapter(TypeAdapter);
		m_spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				ShowType(position);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Set only when Show_Device_Management opens this form from its Modify button.
		String strHostName = getIntent().getStringExtra("HostName");
		if (strHostName != null) {
			m_clsOldHost = new cls_Host();
			DBAccess.GetInstance().GetHostInfoByName(strHostName, m_clsOldHost);
			m_editName.setText(m_clsOldHost.getHostName());
			// The stored type id is used directly as the spinner position, so TYPE_IP, TYPE_TURN
			// and TYPE_DOMAIN must match the order of strType.
			m_spinnerType.setSelection(m_clsOldHost.getConnectTypeID());
			m_editDeviceID.setText(m_clsOldHost.getDeviceID());
			m_editIP.setText(m_clsOldHost.getConnectIP());
			m_editDomain.setText(m_clsOldHost.getDomainName());
			m_editPort.setText("" + m_clsOldHost.getConnectPort());
			m_editUserName.setText(m_clsOldHost.getUserName());
			m_editPassword.setText(m_clsOldHost.getPassword());
			m_editChannelNum.setText("" + m_clsOldHost.getChannelNumber());
		}
		// Called here as well, so the fields match the type before any selection event arrives.
		ShowType(m_spinnerType.getSelectedItemPosition());

		m_btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SaveInfo();
			}
		});
		m_btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the fields the connect type uses: the device ID for forwarding, the IP for IP and
	 * forwarding (where it is the server's), the domain for domain mode.
	 */
	private void ShowType(int _iType) {
		// Traced: type 0 shows the IP field and hides domain and device ID; type 1 shows IP and
		// device ID with server labels; type 2 shows only the domain.
		int iIPVisible = (_iType == TYPE_DOMAIN) ? View.GONE : View.VISIBLE;
		int iDomainVisible = (_iType == TYPE_DOMAIN) ? View.VISIBLE : View.GONE;
		m_editDeviceID.setVisibility((_iType == TYPE_TURN) ? View.VISIBLE : View.GONE);
		m_textIP.setVisibility(iIPVisible);
		m_editIP.setVisibility(iIPVisible);
		m_textDomain.setVisibility(iDomainVisible);
		m_editDomain.setVisibility(iDomainVisible);
		if (_iType == TYPE_TURN) {
			m_textIP.setText(getString(R.string.Title_Device_Server_Address));
			m_textPort.setText(getString(R.string.Title_Device_Server_Port));
		} else {
			m_textIP.setText(getString(R.string.Title_Device_IP_Address));
			m_textPort.setText(getString(R.string.Title_Device_Port));
		}
	}

	private void SaveInfo() {
		int iType = m_spinnerType.getSelectedItemPosition();
		String strName = m_editName.getText().toString();
		// Only the fields of the chosen type are stored; the others are saved empty.
		String strDeviceID = (iType == TYPE_TURN) ? m_editDeviceID.getText().toString() : "";
		String strIP = (iType != TYPE_DOMAIN) ? m_editIP.getText().toString() : "";
		String strDomain = (iType == TYPE_DOMAIN) ? m_editDomain.getText().toString() : "";
		// Text that is not a number gives -1, which fails the port and channel range checks below.
		int iPort = ParseNum(m_editPort.getText().toString());
		int iChannelNum = ParseNum(m_editChannelNum.getText().toString());
		// In modify mode a value equal to the host's own stored value is exempt from the duplicate
		// checks.
		boolean bModify = (m_clsOldHost != null);
		DBAccess db = DBAccess.GetInstance();

		// The rules run in this order; the first that fails shows its note and nothing is saved.
		if (strName.length() == 0) {
			Notes(R.string.Notes_Device_Modify_DeviceName_Empty);
			return;
		}
		// When modifying, keeping the same name skips the existence check so the host does not
		// clash with itself; a new or changed name must be unused.
		if (!(bModify && strName.equals(m_clsOldHost.getHostName())) && db.IsHostExist(strName)) {
			Notes(R.string.Notes_Device_Modify_DeviceName_Exist);
			return;
		}
		if (iType == TYPE_TURN) {
			if (strDeviceID.length() == 0) {
				Notes(R.string.Notes_Device_Modify_DeviceID_Empty);
				return;
			}
			// For example "cam-01" passes and "cam#1" fails on '#'.
			if (!CLS_Check.CheckName(strDeviceID)) {
				Notes(R.string.Notes_Device_Modify_DeviceID_WRONG);
				return;
			}
			// Same self-match exemption as for the name, here for the device ID.
			if (!(bModify && strDeviceID.equals(m_clsOldHost.getDeviceID())) && db.IsDeviceIDExist(strDeviceID)) {
				Notes(R.string.Notes_Device_Modify_DeviceID_EXIST);
				return;
			}
		}
		if (iType == TYPE_DOMAIN) {
			if (strDomain.length() == 0) {
				Notes(R.string.Notes_Device_Modify_DomainName_Empty);
				return;
			}
			// "name@server" is a domain form that CLS_Channel.LogonByDNS splits.
			if (!strDomain.matches("[A-Za-z0-9.@_-]+")) {
				Notes(R.string.Notes_Device_Modify_DomainName_Ill);
				return;
			}
		} else {
			if (strIP.length() == 0) {
				Notes(R.string.Notes_Device_Modify_ConnectIP_Empty);
				return;
			}
			// IsIPv4 runs before the duplicate check, so a malformed address never reaches the
			// database.
			if (!IsIPv4(strIP)) {
				Notes(R.string.Notes_Device_Modify_ConnectIP_Illegal);
				return;
			}
			// Can only match in forwarding mode: in IP mode strDeviceID is empty while strIP is
			// not.
			if (strIP.equals(strDeviceID)) {
				Notes(R.string.Notes_Device_Modify_ConnectIP_DeviceID_Same);
				return;
			}
			// An address counts as taken only together with its port. When modifying, the host's
			// own IP and port pair is exempt, so changing only the port checks the new pair.
			if (!(bModify && strIP.equals(m_clsOldHost.getConnectIP()) && iPort == m_clsOldHost.getConnectPort())
					&& db.IsDeviceIPExist(strIP, iPort)) {
				Notes(R.string.Notes_Device_Modify_ConnectIP_Exist);
				return;
			}
		}
		// Checked after the address rules, so an empty port (-1 from ParseNum) shows this note
		// only if no address rule failed first.
		if (iPort < 1 || iPort > 65535) {
			Notes(R.string.Notes_Device_Modify_PortNum_Illegal);
			return;
		}
		// For example "16" passes, while "0", "65" and empty text fail.
		if (iChannelNum < 1 || iChannelNum > MAX_CHANNEL_NUM) {
			Notes(R.string.Notes_Device_Modify_ChannelNum_Illegal);
			return;
		}

		cls_Host clsHost = new cls_Host();
		clsHost.setHostName(strName);
		clsHost.setConnectTypeID(iType);
		clsHost.setDeviceID(strDeviceID);
		clsHost.setConnectIP(strIP);
		clsHost.setDomainName(strDomain);
		clsHost.setConnectPort(iPort);
		clsHost.setUserName(m_editUserName.getText().toString());
		clsHost.setPassword(m_editPassword.getText().toString());
		clsHost.setChannelNumber(iChannelNum);
		boolean bResult;
		if (bModify) {
			// Carries over the id read when the form opened; the form has no id field of its own.
			clsHost.setHostID(m_clsOldHost.getHostID());
			bResult = db.ModifyHostInfo(clsHost);
		} else {
			// The new host's id comes from the database; read it back by name.
			bResult = db.AddHostInfo(clsHost) && db.GetHostInfoByName(strName, clsHost);
		}
		// Runs in both modes; when modifying it adds only the channels beyond the present count.
		if (bResult) {
			bResult = AddChannels(clsHost.getHostID(), iChannelNum);
		}
		if (bResult) {
			Notes(R.string.Notes_Save_Succeed);
			finish();
		} else {
			// The form stays open; a host that was saved before AddChannels failed stays stored.
			Notes(R.string.Notes_Save_failed);
		}
	}

	/**
	 * Adds the channels numbered from the host's present channel count up to _iChannelNum - 1.
	 * Channel number i is named New_Channel_Name followed by i + 1 ("Channel 1" for number 0). A
	 * smaller count removes no channel.
	 */
	private boolean AddChannels(int _iHostID, int _iChannelNum) {
		ArrayList<cls_Channel> arrChannel = new ArrayList<cls_Channel>();
		// The present channels are counted through this list; a failed read stops before anything
		// is added.
		if (!DBAccess.GetInstance().GetAllChannelByHostID(_iHostID, arrChannel)) {
			return false;
		}
		// Example: 4 existing and 8 requested adds numbers 4 to 7, named with 5 to 8. Numbering
		// continues from the count, not from the highest stored number.
		for (int i = arrChannel.size(); i < _iChannelNum; i++) {
			cls_Channel TempChannel = new cls_Channel();
			TempChannel.setHostID(_iHostID);
			TempChannel.setChannelNo(i);
			TempChannel.setChannelName(getString(R.string.New_Channel_Name) + (i + 1));
			// A failed insert ends the loop; channels added before it stay.
			if (!DBAccess.GetInstance().AddChannel(TempChannel)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Four numbers 0-255 joined by dots, e.g. "192.168.1.10".
	 */
	private boolean IsIPv4(String _strIP) {
		// Limit -1 keeps empty trailing parts, so "1.2.3.4." gives five parts and fails; without
		// it the trailing dot would vanish and four parts would pass.
		String[] arrPart = _strIP.split("\\.", -1);
		if (arrPart.length != 4) {
			return false;
		}
		for (String strPart : arrPart) {
			// The length test runs before parseInt, so a long run of digits cannot overflow int.
			// "0255" fails on length, "256" on value and "" on CheckNum, while "010" passes as 10.
			if (!CLS_Check.CheckNum(strPart) || strPart.length() > 3 || Integer.parseInt(strPart) > 255) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The number typed, or -1 when the text is not a number.
	 */
	private int ParseNum(String _strNum) {
		try {
			// Also -1 for empty text or a number beyond int range; a typed "-1" gives the same
			// value.
			return Integer.parseInt(_strNum);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private void Notes(int _iStringID) {
		Toast.makeText(this, getString(_iStringID), Toast.LENGTH_SHORT).show();
	}
}
