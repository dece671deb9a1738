/*
 * Edits one channel's settings and writes them to the database through DBAccess. initView copies
 * the extras passed by the channel list into a cls_Channel, fills the name and device ID fields,
 * and presets four spinners from its values; after that, spinner listeners write each choice
 * straight back into that object. SaveInfo validates the name and device ID and stores the object
 * with ModifyChannel. The Save button, and Yes in the back-confirmation dialog, close the screen
 * only when that succeeds. No in the dialog closes without saving.
 */
package com.valvania.show;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.nvssdklib.PublicDefine;
import com.valvania.db.DBAccess;
import com.valvania.entity.cls_Channel;

public class Show_Channel_Modify extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.channel_modify_show);

		// initView must come first, because SuitScreen resizes layouts that initView looks up.
		initView();
		SuitScreen();
	}// End of onCreate Method

	/**
	 * Same sizing rule as the channel list: skipped at exactly 320 x 480, otherwise the body gets
	 * height minus 90 and each button layout gets half the width by 40.
	 */
	private boolean SuitScreen() {

		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();

		// 320 x 480 needs no resizing
		if ((m_iWindowWidth != 320) || (m_iWindowHeight != 480)) {
			m_BodyHeight = m_iWindowHeight - 90;
			m_LsyoutBody.setLayoutParams(new LinearLayout.LayoutParams(
					m_iWindowWidth, m_BodyHeight));

			int iButtonWidth = m_iWindowWidth / 2;
			m_Layout_Channel_Modif_Save
					.setLayoutParams(new LinearLayout.LayoutParams(iButtonWidth,
							40));
			m_Layout_Channel_Modif_Back
					.setLayoutParams(new LinearLayout.LayoutParams(
							iButtonWidth, 40));

		}

		return true;
	}

	private void initView() {
		m_editChannelName = (EditText) findViewById(R.id.Modif_Channel_Name);
		m_editDeviceID = (EditText) findViewById(R.id.Modif_Device_ID);
		m_spinnerProtocol = (Spinner) findViewById(R.id.Modif_Procol_Type);
		m_spinnerComRate = (Spinner) findViewById(R.id.Modif_Com_Rate);
		m_spinnerComPort = (Spinner) findViewById(R.id.Modif_Com_Port);
		m_spinnerStreamType = (Spinner)findViewById(R.id.Modif_Stream_Type);
		
		m_ImagebtnSave = (ImageButton) findViewById(R.id.Modif_Save);
		m_ImagebtnBack = (ImageButton) findViewById(R.id.Modif_Back);

		m_Layout_Channel_Modif_Save = (LinearLayout) findViewById(R.id.Channel_Modif_Save_Layout);
		m_Layout_Channel_Modif_Back = (LinearLayout) findViewById(R.id.Channel_Modif_Back_Layout);
		m_LsyoutBody = (LinearLayout) findViewById(R.id.Channel_Modify_Body_Layout);

		m_ProtocolAdapter = new ArrayAdapter<String>(Show_Channel_Modify.this,
				android.R.layout.simple_spinner_item, strProtocol);
		m_ComRateAdapter = new ArrayAdapter<String>(Show_Channel_Modify.this,
				android.R.layout.simple_spinner_item, strComRate);
		m_ComPortAdapter = new ArrayAdapter<String>(Show_Channel_Modify.this,
				android.R.layout.simple_spinner_item, strComPort);
		
		// Position 0 is main stream and 1 is sub stream; the stream-type listener stores the
		// position itself as the stream number.
		String[] strStreamType = {getString(R.string.Item_Picture_BitType_main_stream), getString(R.string.Item_Picture_BitType_sub_stream)};
		m_StreamTypeAdapter = new ArrayAdapter<String>(Show_Channel_Modify.this,
				android.R.layout.simple_spinner_item, strStreamType);
		// Specify the layout to use when the list of choices appears
		m_ProtocolAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ComRateAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_ComPortAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		m_StreamTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		m_spinnerProtocol.setAdapter(m_ProtocolAdapter);
		m_spinnerComRate.setAdapter(m_ComRateAdapter);
		m_spinnerComPort.setAdapter(m_ComPortAdapter);
		m_spinnerStreamType.setAdapter(m_StreamTypeAdapter);

		// Read the channel info passed in
		m_BundleChannel = getIntent().getExtras();
		m_clsChannel = new cls_Channel();
		m_clsChannel.setChannelName(m_BundleChannel.getString("ChannelName"));
		m_clsChannel.setProtocol(m_BundleChannel.getString("Protocol"));

		m_clsChannel.setChannelID(m_BundleChannel.getInt("ChannelID"));
		m_clsChannel.setChannelNo(m_BundleChannel.getInt("ChannelNo"));
		m_clsChannel.setComNumber(m_BundleChannel.getInt("ComNumber"));

		m_clsChannel.setControlAddress(m_BundleChannel.getInt("ControlAddress"));
		m_clsChannel.setControlStep(m_BundleChannel.getInt("ControlStep"));
		m_clsChannel.setHostID(m_BundleChannel.getInt("HostID"));
		m_clsChannel.setRecommendID(m_BundleChannel.getInt("RecommendID"));

		m_clsChannel.setRecTime(m_BundleChannel.getInt("RecTime"));
		m_clsChannel.setPTZType(m_BundleChannel.getInt("PTZType"));
		m_clsChannel.SetStreamNo(m_BundleChannel.getInt("StreamNo"));
		
		m_editChannelName.setText(m_clsChannel.getChannelName());
		// Concatenating with an empty string turns the int address into text for the EditText.
		m_editDeviceID.setText("" + m_clsChannel.getControlAddress());

		// DOME_TIANDY/DOME_PELCO_D/DOME_PELCO_P map to spinner positions 2/1/0, and unknown codes
		// show position 2. The spinner reports its initial selection to the listener after layout,
		// so the stored type becomes that position's PublicDefine constant.
		switch (m_clsChannel.getPTZType()) {
		case PublicDefine.DOME_TIANDY:
			m_spinnerProtocol.setSelection(2);
			break;
		case PublicDefine.DOME_PELCO_D:
			m_spinnerProtocol.setSelection(1);
			break;
		case PublicDefine.DOME_PELCO_P:
			m_spinnerProtocol.setSelection(0);
			break;
		default:
			m_spinnerProtocol.setSelection(2);
			break;
		}

		// The Protocol field holds the baud rate as text. Any value other than the four listed,
		// for example "19200", selects 9600, and the rate listener then stores "9600".
		if (m_clsChannel.getProtocol().equalsIgnoreCase("1200")) {
			m_spinnerComRate.setSelection(0);
		} else if (m_clsChannel.getProtocol().equalsIgnoreCase("2400")) {
			m_spinnerComRate.setSelection(1);
		} else if (m_clsChannel.getProtocol().equalsIgnoreCase("4800")) {
			m_spinnerComRate.setSelection(2);
		} else if (m_clsChannel.getProtocol().equalsIgnoreCase("9600")) {
			m_spinnerComRate.setSelection(3);
		} else {
			m_spinnerComRate.setSelection(3);
		}

		// Any port number above 0 selects Com2. Because the port listener stores the position, a
		// stored 3 becomes 1 once the spinner reports its selection.
		if (m_clsChannel.getComNumber() > 0) {
			m_spinnerComPort.setSelection(1);
		} else {
			m_spinnerComPort.setSelection(0);
		}
		
		// Likewise any positive stream number shows sub stream and is stored back as 1.
		if(m_clsChannel.getStreamNo() > 0)
		{
			m_spinnerStreamType.setSelection(1);
		}
		else
		{
			m_spinnerStreamType.setSelection(0);
		}
		
		// Reject characters not allowed in a channel name
		m_editChannelName.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					// When CheckName rejects the text, only the last character is removed.
					// Deleting re-runs this watcher on the shorter text, so characters keep coming
					// off the end until the name passes or is empty.
					public void afterTextChanged(Editable s) {
						if (s.length() > 0) {
							if(CLS_Check.CheckName(s.toString()) == false)
							{
								if(s.length() > 0)
								{
									s.delete(s.length() - 1, s.length());
								}
							}
						}
					}
				});

		m_spinnerProtocol
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Positions follow strProtocol order. The default branch cannot be reached
						// with the three-item adapter.
						switch (arg2) {
						case 0:
							m_clsChannel.setPTZType(PublicDefine.DOME_PELCO_P);
							break;
						case 1:
							m_clsChannel.setPTZType(PublicDefine.DOME_PELCO_D);
							break;
						case 2:
							m_clsChannel.setPTZType(PublicDefine.DOME_TIANDY);
							break;
						default:
							break;

						}
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						m_clsChannel.setPTZType(1);
					}
				});
		
		m_spinnerComRate
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Positions follow strComRate order, so the stored text is the label
						// shown.
						switch (arg2) {
						case 0:
							m_clsChannel.setProtocol("1200");							
							break;
						case 1:
							m_clsChannel.setProtocol("2400");
							break;
						case 2:
							m_clsChannel.setProtocol("4800");
							break;
						case 3:
							m_clsChannel.setProtocol("9600");
							break;
						default:
							m_clsChannel.setProtocol("9600");
							break;
						}// end of switch
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		m_spinnerComPort
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The port number saved is the spinner position: Com1 gives 0, Com2 gives
						// 1.
						m_clsChannel.setComNumber(arg2);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						m_clsChannel.setComNumber(1);
					}
				});
		
		m_spinnerStreamType
		.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						m_clsChannel.SetStreamNo(arg2);
					}

					public void onNothingSelected(AdapterView<?> arg0) {
						m_clsChannel.SetStreamNo(0);
					}
				});

		// The device ID must be a number in [1, 255]
		m_editDeviceID.addTextChangedListener(new TextWatcher() {
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
					}

					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					// Out-of-range input loses its last character. Typing "256" parses as 256, so
					// the 6 is dropped and the watcher re-runs on "25", which passes. A lone "0"
					// is deleted to empty, which SaveInfo later treats as 1.
					public void afterTextChanged(Editable s) {
						if (s.length() > 0) {
							int iDeviceID = Integer.parseInt(s.toString());
							if ((iDeviceID < 1) || (iDeviceID > 255)) {
								s.delete(s.length() - 1, s.length());
							}
						}
					}
				});

		m_ImagebtnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The screen closes only after a successful save; on failure SaveInfo's toast
				// shows and editing continues.
				if (SaveInfo()) {
					finish();
				}
			}
		});

		// The builder is kept so each back press can show a fresh dialog. Yes saves and closes
		// only on success; No drops all edits and closes.
		m_BackAlert = new AlertDialog.Builder(this);
		m_BackAlert.setTitle(getString(R.string.Notes_Is_Sure_Back))
				.setPositiveButton(getString(R.string.Btn_Yes),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								if (SaveInfo()) {
									finish();
								}
							}
						}

				).setNegativeButton(getString(R.string.Btn_No), new
						DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
								finish();
							}
						});

		// Back asks whether to save before closing.
		m_ImagebtnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				m_BackAlert.show();
			}
		});
	}

	/**
	 * Checks run in order: an empty trimmed name fails; a name already used under the same host
	 * fails unless it matches the channel's current name ignoring case. Then the name and address
	 * are set and the whole cls_Channel, including spinner changes, is written. It returns true
	 * only when ModifyChannel succeeds.
	 */
	private boolean SaveInfo() {
		boolean bResult = false;
		String strChannelName = m_editChannelName.getText().toString().trim();
		if (strChannelName.length() == 0) {
			Toast.makeText(this,
					getString(R.string.Notes_ChannelName_Not_Empty),Toast.LENGTH_SHORT).show();
		} else {
			// Example: renaming "Gate" to "gate" passes even though the name exists, because it
			// equals the channel's own name ignoring case.
			if ((DBAccess.GetInstance().IsChannelExist(strChannelName, m_clsChannel.getHostID())) &&
					(!strChannelName.equalsIgnoreCase(m_clsChannel.getChannelName()))){
				Toast.makeText(this,getString(R.string.Notes_Channel_exist),Toast.LENGTH_SHORT).show();
			} else {
				m_clsChannel.setChannelName(strChannelName);

				String strAddress = m_editDeviceID.getText().toString().trim();
				if (strAddress.length() == 0) {
					// An empty device ID is saved as address 1.
					strAddress = "1";
				}
				m_clsChannel.setControlAddress(Integer.parseInt(strAddress));
				
				if (DBAccess.GetInstance().ModifyChannel(m_clsChannel)) // Modify the channel
				{
					Toast.makeText(this,
							getString(R.string.Notes_Save_Succeed),Toast.LENGTH_SHORT)
							.show();
					bResult = true;
				} else {
					Toast.makeText(this,
							getString(R.string.Notes_Save_failed),
							Toast.LENGTH_SHORT).show();
				}
			}				
		}
		
		return bResult;
	}

	/**
	 * Opens Show_Picture_Config for this channel, passing only the name held in m_clsChannel,
	 * which SaveInfo updates only after its name checks pass.
	 */
	private void ToPictureConfig() {
		Intent intent = new Intent();
		Bundle PostVariable = new Bundle();

		intent.setClass(this, Show_Picture_Config.class);
		PostVariable.putString("ChannelName", m_clsChannel.getChannelName());
		intent.putExtras(PostVariable);

		startActivity(intent);
	}

	/**
	 * Hardware Back also asks whether to save, and the key is consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			m_BackAlert.show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private EditText m_editChannelName;
	private EditText m_editDeviceID;

	private Spinner m_spinnerProtocol;
	private Spinner m_spinnerComRate;
	private Spinner m_spinnerComPort;
	private Spinner m_spinnerStreamType;

	private ImageButton m_ImagebtnSave;
	private ImageButton m_ImagebtnBack;

	private ArrayAdapter<String> m_ProtocolAdapter;
	private ArrayAdapter<String> m_ComRateAdapter;
	private ArrayAdapter<String> m_ComPortAdapter;
	private ArrayAdapter<String> m_StreamTypeAdapter;

	private LinearLayout m_Layout_Channel_Modif_Save;
	private LinearLayout m_Layout_Channel_Modif_Back;
	private LinearLayout m_LsyoutBody;

	private int m_iWindowHeight;
	private int m_iWindowWidth;
	private int m_BodyHeight;

	private AlertDialog.Builder m_BackAlert;

	/**
	 * Working copy of the channel: filled from the intent, changed by the spinner listeners, and
	 * written by SaveInfo.
	 */
	private cls_Channel m_clsChannel;

	private Bundle m_BundleChannel;

	/**
	 * Order must match both the PTZ switch in initView (0 Pelco P, 1 Pelco D, 2 Tiandy) and the
	 * protocol listener.
	 */
	private String[] strProtocol = { "DOME_PELCO_P", "DOME_PELCO_D",
			"DOME_TIANDY"};

	/**
	 * Order must match the selection ladder and the rate listener, which map positions 0 to 3 to
	 * these same strings.
	 */
	private String[] strComRate = { "1200", "2400", "4800", "9600" };

	/**
	 * Only two ports, so the saved port number is always 0 or 1 after a selection.
	 */
	private String[] strComPort = { "Com1", "Com2" };

}
