/*
 * Shows live network video in either a 2×2 grid of panes or one pane enlarged to the whole video
 * area, and adds audio, snapshot, group assignment, preset, digital zoom and PTZ camera controls
 * on top. All device and stream work goes through one CLS_VideoViewController, which InitVaraible
 * creates and registers this activity with, and which InitSDK then hands to the native SDK as its
 * notify target. The native side reports status back as Messages whose arg1 code drives the status
 * text and spinner. Shared flags decide which controls respond and which button set is shown:
 * m_bOpenPTZControl and m_bOpenZoomBig exclude each other, m_bFullScreen tracks the pane layout,
 * and the camera sub-panel flags are set only by ViewCameraButton. onCreate must build views and
 * the controller before the SDK is initialised, wire the listeners next, and lay out the screen
 * last.
 */
package com.valvania.show;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.nvssdklib.NvssdkAPI;
import com.android.nvssdklib.PublicDefine;
import com.valvania.entity.cls_Channel;

/**
 * 视频显示界面
 */
@SuppressLint("NewApi")
public class Show_Video_View extends BaseActivity{
	private int  m_BodyHeight;//视频区域高度
	/**
	 * Raw display size in pixels, read again by SuitScreen on every layout pass so a rotation
	 * picks up the swapped width and height.
	 */
	private int  m_iWindowWidth;
	private int  m_iWindowHeight;

	//抓拍提示音
	private MediaPlayer  mMediaAudioPlayer = null;

	private LinearLayout m_LayoutBody;
	private LinearLayout  m_layoutBottom;
	private LinearLayout  m_layoutOver;

	private boolean m_bHasVolume = false;          //是否有音量
	private boolean m_bOpenPTZControl = false;     //是否开启3D或者方向
	private boolean m_bFullScreen = false;         //是否全屏
	private boolean m_bViewLandButton = false;     //是否显示底部按钮
	private boolean m_bControlStep = false;        //是否显示步长调节
	private boolean m_bZoom = false;               //是否显示缩放
	private boolean m_bBright = false;             //是否显示光圈
	private boolean m_bFocus = false;              //是否显示聚焦
	private boolean m_b3DState = false;   		   //是否显示3D状态
	private boolean m_bOpenZoomBig = false;         //是否开启电子放大
	private boolean m_bFirstCreate = true;

	private ImageButton ibtnVideo_Stop;
	private ImageButton ibtnVideo_Volume;
	private ImageButton ibtnVideo_Group;
	private ImageButton ibtnVideo_Capture;
	private ImageButton ibtnVideo_Ptz;
	private ImageButton ibtnVideo_FullScreen; 
	private ImageButton ibtnVideo_ZoomBig;

	private ImageButton m_ibtnVideoVolumeland;	 


	private ImageButton m_ibtnCaptureLand;
	private ImageButton m_ibtnPTZLand;
	//子菜单按钮
	private ImageButton ibtnChild_Switch;
	private ImageButton ibtnChild_Variable;
	//PTZ控制
	private ImageButton ibtnChild_Multiple;
	private ImageButton ibtnChild_Preset;
	private ImageButton ibtnChild_Bright;
	private ImageButton ibtmChild_focalize;
	private ImageButton ibtnChild_PTZSpeed;

	private ImageButton m_btnLargen;           //方向控制里的缩放按钮
	private ImageButton m_btnShorten; 
	private ImageButton m_btnFocusNear;
	private ImageButton m_btnFocusFar; 

	private SeekBar     m_seekbarControlStep;    //方向控制步长
	private TextView    m_textControlValue;
	private LinearLayout m_LayoutSeekBar;


	private LinearLayout m_layoutLand;

	private AlertDialog.Builder  m_BackAlert;
	private AlertDialog.Builder  m_InsertGroupAlert;
	private AlertDialog.Builder  m_AlertAddPreset;
	private EditText             m_EditPresetName;
	/**
	 * One slot per group name, set to 1 when the name is checked in the group dialog and 0 when it
	 * is unchecked; it is rebuilt empty each time the dialog opens.
	 */
	private int[]                m_iSelectGroup;

	private VView Real_Time_video1;
	private VView Real_Time_video2;
	private VView Real_Time_video3;
	private VView Real_Time_video4;
	private ImageView  Real_Time_video_Frame;
	private ProgressBar m_ViewProgress;
	private TextView  m_textVideoDeviceName;

	private CLS_VideoViewController m_cls_VideoViewController;

	/**
	 * OneVideoFullScreen stores the selected pane's layout params here before replacing them;
	 * FourVideoSize rebuilds all pane params from scratch and does not read this.
	 */
	private ViewGroup.LayoutParams m_video_Layout;

	/**
	 * Quarter-pane size is half the window width minus one and half the body height; a 720-pixel
	 * width gives 359, so the right-hand panes start at 361.
	 */
	private int m_iNormalVideoWidth;    //视频界面宽度
	private int m_iFullVideoWidth;
	private int m_iFullVideoHeight;     //视频界面高度
	private int m_iNormalVideoHeight;
	private int  m_isFullScreen;

	//3D方向控制
	private ImageButton    btnPtz_up;
	private ImageButton    btnPtz_down;
	private ImageButton    btnPtz_left;
	private ImageButton    btnPtz_right;

	//手势滑动变量
	private int  m_iPreX ;
	private int  m_iPreY ;
	private int  m_iAfterX ;
	private int  m_iAfterY ;	

	private LayoutInflater  inflater  ;
	private BroadcastReceiver  mReceiver;

	public Handler messageHandler;

	private int      m_iSelectVideo = 1;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult acts only on siAddVideo.
	 */
	private static final int siAddVideo = 1;
	private static final int siVarialSetting = 2;

	//SDK初始化
	private static  boolean   sblInitSDK = false;

	//手势缩放
	private ScaleGestureDetector mScaleDetector;
	/**
	 * Pinch scale for digital zoom, reset to 1 each time zoom is switched on and multiplied up by
	 * ScaleListener.
	 */
	private float                mScaleFactor = 1.f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view_show);
		Looper  looper = Looper.myLooper();
		// Built on the looper of the thread running onCreate, the main thread, so handleMessage
		// can change views directly.
		messageHandler = new MessageHandler(looper);
		// Must run before InitSDK and btnEvent: it creates the controller that InitSDK registers
		// with the SDK and finds the views the listeners are attached to.
		InitVaraible();
		InitSDK();
		btnEvent();
		SuitScreen();
		GetScreenClose();
		mScaleDetector = new ScaleGestureDetector(this, new ScaleListener());
		// Sound played after each snapshot; released in onDestroy.
		mMediaAudioPlayer = MediaPlayer.create(this, R.raw.zhuatu);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in GetScreenClose, which runs during onCreate.
		unregisterReceiver(mReceiver);
		if(mMediaAudioPlayer != null){
			mMediaAudioPlayer.release();
		}
		super.onDestroy();
	}


	//监听屏幕开关
	private void GetScreenClose(){
		//  注册广播接收器代码开始
		IntentFilter  intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		//  建立一个广播接收器对象，并重写其中的方法
		mReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// When the screen turns off, the stream is stopped and the device logged off.
				// Nothing is restored when it turns back on, so the user has to pick a channel
				// again.
				if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))    //Screen turned off
				{
					StopView();
					m_cls_VideoViewController.Logoff();
				}else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())){      //Screen turned on
				}
			}
		};
		//  将广播接收器对象注册到系统中，然后广播接收器就可以等待相应广播的到来了
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * Audio and digital zoom are switched off first, while HasPlayed is still true; their toggle
	 * methods do nothing once no video is playing. Each toggle is called only when its flag is on,
	 * so here it acts purely as "turn off".
	 */
	private void StopView(){

		if(m_bHasVolume){
			AudioControl();
		}
		if(m_bOpenZoomBig){
			ZoomBigControl();
		}
		// The label, PTZ mode and spinner are reset only when StopVideo reports success; the PTZ
		// toggle is entered with the flag on, so it closes PTZ mode.
		if(m_cls_VideoViewController.StopVideo(false)){
			m_textVideoDeviceName.setText(getString(R.string.Notes_No_Video));
			if(m_bOpenPTZControl){
				PTZControlChildButtonView();
			}
			m_ViewProgress.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 *电子放大 
	 */
	private void ZoomBigControl()
	{
		// A toggle that does nothing until a video has played. Switching zoom on resets the pinch
		// scale to 1, so every zoom session starts unscaled.
		if(m_cls_VideoViewController.HasPlayed()){//已经播放了视频才有反应			

			if(m_bOpenZoomBig == false){
				m_bOpenZoomBig = !m_bOpenZoomBig;
				mScaleFactor = 1.f;
				m_cls_VideoViewController.ZoomBig(true);
				ibtnVideo_ZoomBig.setImageResource(R.drawable.video_fangda_s);
			}else{
				m_bOpenZoomBig = !m_bOpenZoomBig;

				m_cls_VideoViewController.ZoomBig(false);

				ibtnVideo_ZoomBig.setImageResource(R.drawable.video_fangda);
			}
		} }

	/**
	 * 音频开关
	 */
	private void AudioControl()
	{
		// A toggle guarded by HasPlayed: the flag is flipped, both the portrait and landscape
		// volume icons are updated, and the new state is passed to the controller.
		if(m_cls_VideoViewController.HasPlayed()){//已经播放了视频才有反应
			if(m_bHasVolume==true){
				m_ibtnVideoVolumeland.setImageResource(R.drawable.video_music_s);
				this.ibtnVideo_Volume.setImageResource(R.drawable.video_music_s);
				setM_bHasVolume(false);
			}
			else{
				m_ibtnVideoVolumeland.setImageResource(R.drawable.video_music);
				this.ibtnVideo_Volume.setImageResource(R.drawable.video_music);
				setM_bHasVolume(true);	
			}
			m_cls_VideoViewController.AudioClick(m_bHasVolume);//AudioClick 将用户点击的事件，告知到VideoViewcontroller
		}
	}


	public boolean getM_bHasVolume() {
		return m_bHasVolume;
	}


	public void setM_bHasVolume(boolean mBHasVolume) {
		m_bHasVolume = mBHasVolume;
	}


	/**
	 * 初始化界面参数
	 */
	private void SuitScreen()
	{
		// Runs at start-up and after every rotation. It sizes the body and the panes from the
		// current display and orientation, gives the controller the same geometry, and then
		// re-applies the pane layout and the button set for the current PTZ state.
		WindowManager manager = getWindowManager();
		m_iWindowWidth = manager.getDefaultDisplay().getWidth();
		m_iWindowHeight = manager.getDefaultDisplay().getHeight();		

		m_iFullVideoWidth = m_iWindowWidth;
		// Each layout pass starts in single-pane mode with the full-screen toggle hidden.
		m_bFullScreen = true;
		ibtnVideo_FullScreen.setVisibility(View.INVISIBLE);		

		//根据横竖屏状态调整
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{

			//横屏视频全屏				
			m_BodyHeight = m_iWindowHeight;
			// In landscape the body takes the whole window height, the portrait controls are
			// hidden, and the window goes full screen (isHideTitle(false) adds FLAG_FULLSCREEN).
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iFullVideoWidth, m_iWindowHeight));			
			SwitchToLandScape();	

			isHideTitle(false);
		}else
		{
			// Example: a 1280-pixel height gives an 1136-pixel body and 568-pixel quarter panes.
			m_BodyHeight = m_iWindowHeight-144;
			m_LayoutBody.setLayoutParams(new LinearLayout.LayoutParams(m_iFullVideoWidth,m_BodyHeight));

			BackToPortrait();

			isHideTitle(true);
		}

		System.out.println("-----------------m_iFullVideoWidth = "+ m_iFullVideoWidth+"    m_iWindowHeight = "+m_iWindowHeight);
		m_iFullVideoHeight = m_BodyHeight;
		m_iNormalVideoWidth =  m_iWindowWidth/2-1;
		m_iNormalVideoHeight  = m_BodyHeight/2;

		// The controller gets the same sizes this activity uses, so its own pane handling matches
		// this layout.
		m_cls_VideoViewController.SetViewSize(m_iWindowWidth, m_iWindowHeight, m_BodyHeight,m_iNormalVideoWidth,m_iNormalVideoHeight);

		if(m_cls_VideoViewController.HasPlayed()||m_bFirstCreate){
			m_bFirstCreate = false;			
		}

		Real_Time_video1.SetCurrentScreenSize(m_iFullVideoWidth, m_iFullVideoHeight);


		//进度条居中
		ViewGroup.LayoutParams Progress_Layout = null;
		// A 40×40 spinner whose left edge is 20 pixels left of the centre line, so it is centred
		// horizontally; its top sits at mid-height. Example: a 720 width puts it at x 340.
		Progress_Layout = new AbsoluteLayout.LayoutParams(40,40,m_iFullVideoWidth/2-20,m_BodyHeight/2);
		m_ViewProgress.setLayoutParams(Progress_Layout);


		if(m_bFullScreen)
		{//全屏
			OneVideoFullScreen();
		}	
		else
		{//四个分屏视频
			FourVideoSize();	
		}


		// After a rotation the button set and the direction arrows are restored to match the PTZ
		// mode that was already on.
		if(m_bOpenPTZControl)
		{//云台控制开
			PTZChildButtonView();
			VisibleOfDirection(true);
		}
		else
		{
			NormalChildButtonView();
			NormalChildButtonView();
			VisibleOfDirection(false);
		}

	}

	/**
	 * 是否隐藏标题栏
	 * @param fullScreen
	 */
	public void isHideTitle(boolean fullScreen){  
		// True clears FLAG_FULLSCREEN so the status bar shows; false adds it and hides the bar.
		if(fullScreen){//全屏  显示标题栏  
			this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		}else{//不是全屏  隐藏标题栏  
			this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		}  
	}  

	/**
	 * 初始化控件
	 */
	private void InitVaraible() 
	{   
		//界面
		m_LayoutBody = (LinearLayout)findViewById(R.id.Video_View_Body_Layout);
		//底部按钮--------
		this.ibtnVideo_Stop = (ImageButton)findViewById(R.id.btn_video_stop);
		this.ibtnVideo_Volume = (ImageButton)findViewById(R.id.btn_video_volume);
		this.ibtnVideo_Group = (ImageButton)findViewById(R.id.btn_video_group);
		this.ibtnVideo_Capture = (ImageButton)findViewById(R.id.btn_video_capture);
		this.ibtnVideo_Ptz = (ImageButton)findViewById(R.id.btn_video_ptz);
		this.ibtnVideo_FullScreen = (ImageButton)findViewById(R.id.btn_video_FullScreen); 
		this.ibtnVideo_ZoomBig=(ImageButton)findViewById(R.id.btn_video_ZoomBig);
		this.ibtnChild_Switch = (ImageButton)findViewById(R.id.btn_video_switch);
		this.ibtnChild_Variable = (ImageButton)findViewById(R.id.btn_video_variable);
		this.ibtnChild_Multiple = (ImageButton)findViewById(R.id.btn_video_multiple);
		this.ibtnChild_Preset = (ImageButton)findViewById(R.id.btn_video_preset);
		this.ibtnChild_Bright = (ImageButton)findViewById(R.id.btn_video_bright);
		this.ibtmChild_focalize = (ImageButton)findViewById(R.id.btn_video_focalize);
		this.ibtnChild_PTZSpeed = (ImageButton)findViewById(R.id.btn_video_PTZ_Speed);

		this.m_btnLargen = (ImageButton)findViewById(R.id.Video_View_Largen);
		this.m_btnShorten = (ImageButton)findViewById(R.id.Video_View_Shorten);
		this.m_btnFocusNear = (ImageButton)findViewById(R.id.Video_View_Focus_Near);
		this.m_btnFocusFar = (ImageButton)findViewById(R.id.Video_View_Focus_Far);

		m_seekbarControlStep = (SeekBar)findViewById(R.id.progress_Control_Step);
		m_textControlValue = (TextView)findViewById(R.id.Video_View_Control_Step_Text); 
		m_textControlValue.setTextColor(Color.WHITE);
		m_LayoutSeekBar = (LinearLayout)findViewById(R.id.Video_View_SeekBar_Layout); 

		//横屏按钮
		this.m_ibtnCaptureLand = (ImageButton)findViewById(R.id.btn_video_capture_landscape);
		this.m_ibtnVideoVolumeland = (ImageButton)findViewById(R.id.btn_video_volume_landscape);		
		this.m_ibtnPTZLand     =(ImageButton)findViewById(R.id.btn_video_ptz_landscape);
		this.m_layoutLand = (LinearLayout)findViewById(R.id.video_bottom_button_landscape_layout);

		//控制
		this.m_layoutBottom = (LinearLayout)findViewById(R.id.video_bottom_button_layout);
		this.m_layoutOver = (LinearLayout)findViewById(R.id.video_over_button_layout);

		//视频窗口
		Real_Time_video1 = (VView)findViewById(R.id.Real_Time_view_video1);
		Real_Time_video2 = (VView)findViewById(R.id.Real_Time_view_video2);
		Real_Time_video3 = (VView)findViewById(R.id.Real_Time_view_video3);
		Real_Time_video4 = (VView)findViewById(R.id.Real_Time_view_video4);
		Real_Time_video_Frame = (ImageView)findViewById(R.id.Real_Time_View_Frame);
		m_ViewProgress    = (ProgressBar)findViewById(R.id.View_Progress);
		m_textVideoDeviceName = (TextView)findViewById(R.id.Text_Device_Name);


		//3D方向调节
		btnPtz_up = (ImageButton)findViewById(R.id.Ptz_up);
		btnPtz_down = (ImageButton)findViewById(R.id.Ptz_down);
		btnPtz_left = (ImageButton)findViewById(R.id.Ptz_left);
		btnPtz_right = (ImageButton)findViewById(R.id.Ptz_right);

		// Initial value only; OneVideoFullScreen overwrites it whenever a pane is enlarged.
		m_video_Layout = Real_Time_video1.getLayoutParams();


		// The speed slider stays hidden until ViewCameraButton(5) opens the speed panel.
		m_seekbarControlStep.setVisibility(View.INVISIBLE);
		m_textControlValue.setVisibility(View.INVISIBLE);
		m_LayoutSeekBar.setVisibility(View.INVISIBLE);


		//初始化对话框
		this.m_InsertGroupAlert = new AlertDialog.Builder(this);
		m_AlertAddPreset =  new AlertDialog.Builder(this);

		//控制器
		this.m_cls_VideoViewController= new CLS_VideoViewController();
		// Registers this activity with the new controller before InitSDK hands that same
		// controller to the SDK.
		m_cls_VideoViewController.Registe(this);
		this.inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);


		VisibleOfDirection(false);

		m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
		m_ibtnPTZLand.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);
		// Closes every camera sub-panel and syncs the speed slider and its label to the
		// controller's current speed.
		ViewCameraButton(0);
		m_ViewProgress.setVisibility(View.INVISIBLE);


		// -1 marks "no touch recorded"; the first pane's UP handler ignores any gesture while a
		// value is still -1.
		m_iPreX = -1;
		m_iPreY = -1;
		m_iAfterX = -1;
		m_iAfterY = -1;

	}

	/**
	 * 初始化SDK
	 */
	private void InitSDK() 
	{ 
		// The absolute path of the native library under the app's data folder is handed to
		// InitalNvssdk.
		String  strLibPath = Environment.getDataDirectory().getAbsolutePath()+"/data/com.valvania.show/lib/libnvssdk.so";
		Log.i("register", "strLibPath = "+strLibPath);

		//注册SDK
		System.loadLibrary("NvssdkAPI");
		NvssdkAPI.GetInstance().InitalNvssdk(strLibPath);

		// Set on every onCreate, so the SDK notifies the controller created for the current
		// activity instance.
		NvssdkAPI.GetInstance().NetClient_SetNotifyFunction(m_cls_VideoViewController);

		if(!sblInitSDK)
		{
			// The two 3000 values are passed straight to the SDK start-up call.
			NvssdkAPI.GetInstance().NetClient_Startup(3000, 3000);
			sblInitSDK = true; 
		}

	}


	/**
	 * 创建按钮事件
	 */
	@SuppressWarnings("deprecation")
	private void btnEvent() {

		//全屏切换小屏
		ibtnVideo_FullScreen.setOnClickListener(new View.OnClickListener() {		

			// The camera sub-panels are closed first. Leaving single-pane mode also hides the
			// direction arrows and clears the PTZ flag, since PTZ control works on one enlarged
			// pane; the new layout state is then passed to the controller.
			public void onClick(View v) {
				NormalChildButtonView();	
				if(m_bFullScreen){//全屏
					BackScreenSize();
					VisibleOfDirection(false);
					m_bOpenPTZControl = false;
					m_bFullScreen = false;
				}
				else{//小屏转全屏
					FullScreenActive();	
					m_bFullScreen = true;
				}			
				m_cls_VideoViewController.SetFullScreenState(m_bFullScreen);
			}
		});

		//配置视频组通道
		ibtnVideo_Group.setOnClickListener(new View.OnClickListener(){

			public void onClick(View v) {
				// Opens only while a pane has a video selected. The checklist starts with nothing
				// checked, and OK calls AddChannelToGroup for every index flagged 1, scanning the
				// controller's group count.
				if(m_cls_VideoViewController.HasSelectVideo()){
					String[]   strGroupName = m_cls_VideoViewController.GetAllGroupName();
					m_iSelectGroup = new int[strGroupName.length];			
					m_InsertGroupAlert.setTitle(getString(R.string.Title_Alert_Select_Group)).setMultiChoiceItems(strGroupName, 
							null, new DialogInterface.OnMultiChoiceClickListener() {
						public void onClick(DialogInterface dialogInterface, int i, boolean b) {
							if (b) {
								m_iSelectGroup[i]=1;
							} else {
								m_iSelectGroup[i]=0;
							}
						}
					}).setPositiveButton(getString(R.string.Btn_Ensure), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							for(int i=0;i<m_cls_VideoViewController.GetGroupCount();i++){
								if(m_iSelectGroup[i]==1){
									m_cls_VideoViewController.AddChannelToGroup(i);
								}
							}

						}	
					})
					.setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
					m_InsertGroupAlert.show();					
				}
			}	
		}); 

		//停止视频
		ibtnVideo_Stop.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				StopView();
			}
		});

		//抓拍
		ibtnVideo_Capture.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_cls_VideoViewController.HasPlayed())
				{			
					// GetCapture runs on a worker thread so the UI thread is not held while it
					// works; the shutter sound starts only after GetCapture returns.
					new Thread(new Runnable() {
						public void run() {
							m_cls_VideoViewController.GetCapture();
							mMediaAudioPlayer.start();
						}}
					).start();

				}
			}
		});

		//抓拍
		m_ibtnCaptureLand.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_cls_VideoViewController.HasPlayed())
				{			
					// The landscape version also closes any open camera sub-panel before
					// capturing.
					NormalChildButtonView();
					new Thread(new Runnable() {
						public void run() {
							m_cls_VideoViewController.GetCapture();
							mMediaAudioPlayer.start();
						}}
					).start();

				}
			}
		});


		//打开或关闭方向、3D
		ibtnVideo_Ptz.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_cls_VideoViewController.HasPlayed())
				{   
					// PTZ mode and digital zoom exclude each other: PTZ opens only while zoom is
					// off, and the zoom button works only while PTZ is off.
					if(!m_bOpenZoomBig){
						PTZControlChildButtonView();
					}
				}
			}
		});

		//打开或关闭方向、3D
		m_ibtnPTZLand.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_cls_VideoViewController.HasPlayed())
				{  
					if(!m_bOpenZoomBig){
						// Toggles the same PTZ flags and icons as PTZControlChildButtonView, but
						// leaves the child button sets alone, since those stay hidden in
						// landscape.
						if(m_bFullScreen==false){//全屏
							OneVideoFullScreen();
						}	

						if(m_bOpenPTZControl)
						{//云台控制开
							VisibleOfDirection(false);
							m_bOpenPTZControl = false;
							m_b3DState = false;
							ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
							m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
						}
						else
						{//云台控制关
							VisibleOfDirection(true);
							m_bOpenPTZControl = true;
							m_b3DState = true;
							ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi_s);
							m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi_s);

						}
					}			
				}
			}
		});

		//电子放大
		ibtnVideo_ZoomBig.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				if(!m_bOpenPTZControl){
					ZoomBigControl();
				}

			}
		});

		//打开或关闭光圈
		ibtnChild_Bright.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				// Iris panel toggle: 0 closes every panel, and 3 shows the shared larger/smaller
				// buttons in iris mode.
				if(m_bBright){
					ViewCameraButton(0);
				}
				else{
					ViewCameraButton(3);
				}			
			}
		});

		//选择视频通道
		ibtnChild_Switch.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				// A channel can be picked only while nothing is playing; the choice comes back
				// through onActivityResult with siAddVideo.
				if(m_cls_VideoViewController.HasPlayed()==false){//未打开视频
					Intent intent=new Intent();		
					intent.setClass(Show_Video_View.this, Show_Video_Add.class);								
					Show_Video_View.this.startActivityForResult(intent, siAddVideo); 		
				}
			}
		});

		//音频
		ibtnVideo_Volume.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				AudioControl();
			}
		});

		m_ibtnVideoVolumeland.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				AudioControl();
			}
		});

		//设置
		ibtnChild_Variable.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				// Passes the current channel's IDs, number, name, logon ID and stream number to
				// the picture settings screen; nothing opens when there is no current channel.
				if(m_cls_VideoViewController.HasPlayed())
				{
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					CLS_Channel TempCLSChannel = m_cls_VideoViewController.GetCurrentCLS_Channel();
					if(TempCLSChannel != null) {
						bundle.putInt("ulID", TempCLSChannel.GetulID());
						bundle.putInt("ChannelNum", TempCLSChannel.GetChannelEntity().getChannelNo());
						bundle.putString("ChannelName", TempCLSChannel.GetChannelEntity().getChannelName());
						bundle.putInt("LogonID", TempCLSChannel.GetLogonID());
						bundle.putInt("ChannelID", TempCLSChannel.GetChannelEntity().getChannelID());
						bundle.putInt("StreamNo", TempCLSChannel.GetStreamNO());
						intent.putExtras(bundle);
						intent.setClass(Show_Video_View.this, Show_Picture_Config.class);
						Show_Video_View.this.startActivityForResult(intent, siVarialSetting);
					}
				}
			}
		});

		//镜头缩放
		ibtnChild_Multiple.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_bZoom){
					ViewCameraButton(0);
				}
				else{
					ViewCameraButton(1);
				}		
			}
		});


		//缩放放大控制
		m_btnLargen.setOnTouchListener(new View.OnTouchListener() {

			// Pressing sends a start command and releasing sends the matching stop. The same
			// button serves zoom or iris, depending on which flag ViewCameraButton set, and that
			// method never leaves both set. Returning false lets the button handle the event too.
			public boolean onTouch(View v, MotionEvent event) {
				if(m_bZoom){
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						m_cls_VideoViewController.ControlPTZ(PublicDefine.ZOOM_BIG);
					}

					if(event.getAction() == MotionEvent.ACTION_UP){
						m_cls_VideoViewController.ControlPTZ(PublicDefine.ZOOM_BIG_STOP);
					}
				}


				if(m_bBright){
					if(event.getAction() == MotionEvent.ACTION_DOWN){
						m_cls_VideoViewController.ControlPTZ(PublicDefine.IRIS_OPEN);
					}

					if(event.getAction() == MotionEvent.ACTION_UP){
						m_cls_VideoViewController.ControlPTZ(PublicDefine.IRIS_OPEN_STOP);
					}
				}			
				return false;
			}
		});

		//缩放缩小控制
		m_btnShorten.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(m_bZoom){	
					if(event.getAction() == MotionEvent.ACTION_DOWN){				
						m_cls_VideoViewController.ControlPTZ(PublicDefine.ZOOM_SMALL);
					}					
					if(event.getAction() == MotionEvent.ACTION_UP){						
						m_cls_VideoViewController.ControlPTZ(PublicDefine.ZOOM_SMALL_STOP);
					}				
				}
				if(m_bBright){
					if(event.getAction() == MotionEvent.ACTION_DOWN){				
						m_cls_VideoViewController.ControlPTZ(PublicDefine.IRIS_CLOSE);
					}					
					if(event.getAction() == MotionEvent.ACTION_UP){						
						m_cls_VideoViewController.ControlPTZ(PublicDefine.IRIS_CLOSE_STOP);
					}				
				}
				return false;
			}
		});	

		//预置位控制
		ibtnChild_Preset.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				// A fresh input view is inflated on each click, so m_EditPresetName always refers
				// to the field shown in the current dialog.
				View textEntryView = inflater.inflate(R.layout.username_modify_item, null);
				m_EditPresetName= (EditText)textEntryView.findViewById(R.id.UserName_Modify);
				m_EditPresetName.addTextChangedListener( new TextWatcher() {  
					public void onTextChanged(CharSequence s, int start, int before,  
							int count) {  

					}  

					public void beforeTextChanged(CharSequence s, int start, int count,  
							int after) {  

					}  

					// Deleting text inside afterTextChanged calls the watcher again on the
					// shortened text, so each removal is checked again in the same way.
					public void afterTextChanged(Editable s) {  
						if(s.length()>0)
						{
							// If CLS_Check.CheckNum rejects the text, the last character typed is
							// removed.
							if(CLS_Check.CheckNum(s.toString())==false){//必须为数字
								s.delete(s.length()-1,s.length());
							}
							else{
								// Only preset numbers 1–255 survive. Typing "0" removes it, and
								// typing "6" after "25" (256) drops back to "25". A number too
								// long for an int is trimmed the same way.
								try {
									int iPreset = Integer.parseInt(s.toString());
									if(iPreset>=0&&(iPreset>255||iPreset<1)){
										s.delete(s.length()-1,s.length());
									}
								} catch (NumberFormatException e) {
									s.delete(s.length()-1,s.length());
								}
							}

						}

					}  
				});  
				m_AlertAddPreset.setView(textEntryView);
				// Both buttons send the typed number as the preset parameter: the positive button
				// saves the current view to it and the negative button recalls it. An empty field
				// sends nothing.
				m_AlertAddPreset.setTitle(getString(R.string.Title_Add_Preset)).setPositiveButton(getString(R.string.Preset_Button_Set), 
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String strTemp = m_EditPresetName.getText().toString().trim();
						if(strTemp.length()!=0)
						{
							m_cls_VideoViewController.SetPresetPara(Integer.parseInt(strTemp));
							m_cls_VideoViewController.ControlPTZ(PublicDefine.SET_VIEW);
						}			
					}	
				})
				.setNegativeButton(getString(R.string.Preset_Button_Call), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String strTemp = m_EditPresetName.getText().toString().trim();
						if(strTemp.length()!=0)
						{
							m_cls_VideoViewController.SetPresetPara(Integer.parseInt(strTemp));
							m_cls_VideoViewController.ControlPTZ(PublicDefine.CALL_VIEW);

						}
					}
				});

				// Closes any open camera sub-panel before the preset dialog appears.
				ViewCameraButton(0);
				m_AlertAddPreset.show();
			}
		});

		//发送控制增设步长
		ibtnChild_PTZSpeed.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				// Opening the speed panel turns 3D drags off, so a drag on the pane while
				// adjusting speed sends no 3D command; closing it turns them back on.
				if(m_bControlStep){
					ViewCameraButton(0);
					m_b3DState = true;
				}
				else{
					ViewCameraButton(5);
					m_b3DState = false;
				}
			}
		});

		//发送控制增设步长--滑杆
		m_seekbarControlStep.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
				// The speed is sent on every change of value and once more when the thumb is
				// released. A value set from code in ViewSeekBar also reaches onProgressChanged,
				// so the controller gets its own stored speed back.
				m_cls_VideoViewController.SetPTZSpeed(seekBar.getProgress());
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
				m_textControlValue.setText(progress+"");
				m_cls_VideoViewController.SetPTZSpeed(progress);
			}
		});


		//聚焦
		ibtmChild_focalize.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				// Focus panel toggle: 4 shows the near/far buttons.
				if(m_bFocus){
					ViewCameraButton(0);
				}
				else{
					ViewCameraButton(4);
				}		
			}
		});

		//聚焦近
		m_btnFocusNear.setOnTouchListener(new View.OnTouchListener() {

			// No mode check is needed here, because these buttons are visible only while the focus
			// panel is open, and invisible views receive no touches.
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_cls_VideoViewController.ControlPTZ(PublicDefine.FOCUS_NEAR);
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					m_cls_VideoViewController.ControlPTZ(PublicDefine.FOCUS_NEAR_STOP);
				}

				return false;
			}
		});

		//聚焦远
		m_btnFocusFar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					m_cls_VideoViewController.ControlPTZ(PublicDefine.FOCUS_FAR);
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					m_cls_VideoViewController.ControlPTZ(PublicDefine.FOCUS_FAR_STOP);
				}


				return false;
			}
		});		

		//向上控制
		btnPtz_up.setOnTouchListener(new View.OnTouchListener() {

			// Pressing starts the move and releasing stops it; the result of ControlPTZ is
			// ignored. The other three arrows follow the same pattern.
			public boolean onTouch(View v, MotionEvent event) {		
				if (event.getAction() == MotionEvent.ACTION_DOWN){						
					if (!m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_UP)){							
					}
				}
				if (event.getAction() == MotionEvent.ACTION_UP){
					if (m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_UP_STOP)){
					}					
				}							
				return false;
			}
		});

		//向下控制
		btnPtz_down.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View view, MotionEvent event) {


				if(event.getAction() == MotionEvent.ACTION_DOWN){    
					if(m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_DOWN)){

					}
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					if(m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_DOWN_STOP)){

					}
				} 

				return  false;
			}
		});

		//向左控制
		btnPtz_left.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {


				if(event.getAction() == MotionEvent.ACTION_DOWN){    
					if(m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_LEFT)){

					}
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					if(m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_LEFT_STOP)){

					}
				}

				return  false;
			}
		});

		//向右控制
		btnPtz_right.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction() == MotionEvent.ACTION_DOWN){    
					if(m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_RIGHT)){

					}
				}

				if(event.getAction() == MotionEvent.ACTION_UP){
					if(m_cls_VideoViewController.ControlPTZ(PublicDefine.MOVE_RIGHT_STOP)){

					}
				}


				return  false;
			}
		});

		//第一屏触摸：选中、电子放大拖动、3D控制
		Real_Time_video1.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				int iAction = event.getAction();
				boolean bHandled = true;
				if(m_bOpenZoomBig){
					// Pinch events are fed to the scale detector only while digital zoom is on.
					mScaleDetector.onTouchEvent(event); 
				}

				// Get the current x-y coordinates
				if(iAction == MotionEvent.ACTION_DOWN){
					m_iPreX = (int)event.getX();
					m_iPreY = (int)event.getY();
					// The end point starts at the start point, so a tap with no move is a tap.
					m_iAfterX = m_iPreX;
					m_iAfterY = m_iPreY;
				} 

				if(iAction == MotionEvent.ACTION_MOVE){//移动
					m_iAfterX = (int)event.getX();
					m_iAfterY = (int)event.getY();

					// In zoom mode a move pans the zoomed image by the step since the last event,
					// and is consumed so no pane selection happens.
					if(m_bOpenZoomBig){
						m_cls_VideoViewController.SetZoomBig(m_iAfterX-m_iPreX, m_iAfterY-m_iPreY);
						m_iPreX = m_iAfterX;
						m_iPreY = m_iAfterY;	

						return bHandled;
					}		

				} 

				if(iAction == MotionEvent.ACTION_UP){//抬起
					// -1 is the "no point recorded" value. It is set in InitVaraible and again
					// after each 3D command, so an UP without its own DOWN is ignored here.
					if(m_iPreX>=0&&m_iPreY>=0&&m_iAfterX>=0&&m_iAfterY>=0){
						// Example: DOWN at (100,100) and UP at (110,115) differ by 10 and 15, both
						// under 20, so this is a tap that toggles the landscape buttons. UP at
						// (300,180) is a drag and, with PTZ and 3D on, becomes a 3D command.
						if((Math.abs((m_iAfterX-m_iPreX))<20 && Math.abs((m_iAfterY-m_iPreY))<20))
						{//判断滑动坐标距离小于20则是单击
							ViewLandScapeButton();
							bHandled =false;
						}
						else{
							if(m_bOpenPTZControl&&m_b3DState){
								Orientation();	
							}

						}
					}
					else{
						bHandled =false;
					}
				}
				else{
					// Every event other than UP, including DOWN and moves when zoom is off,
					// selects pane 0 and moves the highlight frame onto it. Returning false passes
					// the event on to the view's own touch handling.
					if(m_cls_VideoViewController.SetSelectedView(0)){			
						ViewGroup.LayoutParams video_Frame_Layout = Real_Time_video1.getLayoutParams();
						Real_Time_video_Frame.setLayoutParams(video_Frame_Layout);
					}	
					bHandled =false;
				}				
				return bHandled;
			}
		});



		//单击第二屏 选中
		Real_Time_video2.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {

				// The frame follows the selection only when the controller accepts the new pane
				// index; the landscape overlay toggles either way.
				if(m_cls_VideoViewController.SetSelectedView(1)){			
					ViewGroup.LayoutParams video_Frame_Layout = Real_Time_video2.getLayoutParams();
					Real_Time_video_Frame.setLayoutParams(video_Frame_Layout);
				}
				ViewLandScapeButton();
			}
		});

		//单击第三屏 选中
		Real_Time_video3.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_cls_VideoViewController.SetSelectedView(2)){			
					ViewGroup.LayoutParams video_Frame_Layout = Real_Time_video3.getLayoutParams();
					Real_Time_video_Frame.setLayoutParams(video_Frame_Layout);
				}
				ViewLandScapeButton();
			}
		});

		//单击第四屏 选中
		Real_Time_video4.setOnClickListener(new View.OnClickListener() {		

			public void onClick(View v) {
				if(m_cls_VideoViewController.SetSelectedView(3)){			
					ViewGroup.LayoutParams video_Frame_Layout = Real_Time_video4.getLayoutParams();
					Real_Time_video_Frame.setLayoutParams(video_Frame_Layout);
				}
				ViewLandScapeButton();
			}
		});

		//---------提示
		m_BackAlert = new AlertDialog.Builder(this);
		// Confirmation shown on Back while a video plays: Yes stops the video (or logs off when
		// nothing plays) and closes the screen.
		m_BackAlert.setTitle(getString(R.string.Title_Notes)).setMessage(getString(R.string.Title_Noate_Quit_VideoView)).setPositiveButton(getString(R.string.Btn_Yes), 
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if(m_cls_VideoViewController.HasPlayed()){//已经播放了视频才有反应
					m_cls_VideoViewController.StopVideo(true);
				}else{ 
					m_cls_VideoViewController.Logoff();
				}
				finish();

			}	
		})
		.setNegativeButton(getString(R.string.Btn_Cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});	

	}

	/**
	 * 全屏 
	 */
	private void FullScreenActive()
	{
		OneVideoFullScreen();
	}

	/**
	 * 返回原始尺寸
	 */
	private void BackScreenSize(){
		FourVideoSize();
		m_cls_VideoViewController.SetFullScreenState(false);
	}


	/**
	 *是否显示控制进度条 
	 *@param _bVisible
	 */
	private void ViewSeekBar(boolean _bVisible){
		// Hiding also reloads the controller's current speed into the slider and its label, so the
		// panel reopens showing the stored value.
		if(_bVisible)
		{//视图可见
			m_seekbarControlStep.setVisibility(View.VISIBLE);
			m_textControlValue.setVisibility(View.VISIBLE);
			m_LayoutSeekBar.setVisibility(View.VISIBLE);
		}
		else{
			m_seekbarControlStep.setVisibility(View.INVISIBLE);
			m_textControlValue.setVisibility(View.INVISIBLE);
			int    iProgress = m_cls_VideoViewController.GetPtzSpeed();
			m_textControlValue.setText(iProgress+"");
			m_seekbarControlStep.setProgress(iProgress);
			m_LayoutSeekBar.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * 视频普通子菜单
	 */
	private void NormalChildButtonView()
	{

		// Non-PTZ set: channel switch and settings are shown, the PTZ sub-buttons are hidden, and
		// any open camera panel is closed.
		ibtnChild_Switch.setVisibility(View.VISIBLE);
		ibtnChild_Variable.setVisibility(View.VISIBLE);
		ibtnChild_Multiple.setVisibility(View.INVISIBLE);
		ibtnChild_Preset.setVisibility(View.INVISIBLE);
		ibtnChild_Bright.setVisibility(View.INVISIBLE);
		ibtmChild_focalize.setVisibility(View.INVISIBLE);	
		ibtnChild_PTZSpeed.setVisibility(View.INVISIBLE); 

		ViewCameraButton(0);
	}


	/**云台视频子菜单
	 * 
	 */
	private void PTZChildButtonView()
	{	
		// Shows the PTZ sub-buttons and leaves the arrows hidden; callers that want the arrows
		// call VisibleOfDirection(true) after this, as PTZControlChildButtonView and SuitScreen
		// do.
		ibtnVideo_FullScreen.setVisibility(View.INVISIBLE);

		ibtnChild_Switch.setVisibility(View.INVISIBLE);
		ibtnChild_Variable.setVisibility(View.INVISIBLE);
		ibtnChild_Multiple.setVisibility(View.VISIBLE);
		ibtnChild_Preset.setVisibility(View.VISIBLE);
		ibtnChild_Bright.setVisibility(View.VISIBLE);
		ibtmChild_focalize.setVisibility(View.VISIBLE);
		ibtnChild_PTZSpeed.setVisibility(View.VISIBLE);


		VisibleOfDirection(false);
	}



	/**
	 * 普通视频尺寸
	 */
	private void FourVideoSize()
	{

		ViewGroup.LayoutParams video1_Layout = null;
		ViewGroup.LayoutParams video2_Layout = null;
		ViewGroup.LayoutParams video3_Layout = null;
		ViewGroup.LayoutParams video4_Layout = null;

		// 2×2 grid with 1-pixel seams. For a 720×1136 body the 359×568 panes sit at (0,0),
		// (361,0), (0,569) and (361,569).
		video1_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,0,0);	
		Real_Time_video1.setLayoutParams(video1_Layout);

		video2_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,m_iFullVideoWidth-m_iNormalVideoWidth,0);	
		Real_Time_video2.setLayoutParams(video2_Layout);

		video3_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,0,m_iNormalVideoHeight+1);	
		Real_Time_video3.setLayoutParams(video3_Layout);

		video4_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,m_iFullVideoWidth-m_iNormalVideoWidth,m_iNormalVideoHeight+1);	
		Real_Time_video4.setLayoutParams(video4_Layout);

		Real_Time_video1.setVisibility(View.VISIBLE);
		Real_Time_video2.setVisibility(View.VISIBLE);
		Real_Time_video3.setVisibility(View.VISIBLE);
		Real_Time_video4.setVisibility(View.VISIBLE);
		Real_Time_video_Frame.setVisibility(View.VISIBLE);


		ViewGroup.LayoutParams video_Frame_Layout = null;
		// The highlight frame takes the selected pane's rectangle; an index outside 0–3 falls back
		// to the first pane.
		switch(m_cls_VideoViewController.GetSelectedView()){
		case 0:
			video_Frame_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,0,0);
			break; 
		case 1:
			video_Frame_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,m_iFullVideoWidth-m_iNormalVideoWidth,0);
			break;
		case 2:
			video_Frame_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,0,m_iNormalVideoHeight+1);
			break;
		case 3:
			video_Frame_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,m_iFullVideoWidth-m_iNormalVideoWidth,m_iNormalVideoHeight+1);
			break;
		default:
			video_Frame_Layout = new AbsoluteLayout.LayoutParams(m_iNormalVideoWidth,m_iNormalVideoHeight,0,0);
			break;
		}      
		Real_Time_video_Frame.setLayoutParams(video_Frame_Layout);
		m_bFullScreen = false;		
	}



	/**
	 * 一个视频全屏
	 */
	private void OneVideoFullScreen()
	{


		// One params object covering the full width and body height at (0,0); only the selected
		// pane receives it and becomes visible. An index outside 0–3 leaves all four panes hidden.
		ViewGroup.LayoutParams video_Layout = new AbsoluteLayout.LayoutParams(m_iFullVideoWidth,m_BodyHeight,0,0);

		Real_Time_video1.setVisibility(View.INVISIBLE);
		Real_Time_video2.setVisibility(View.INVISIBLE);
		Real_Time_video3.setVisibility(View.INVISIBLE);
		Real_Time_video4.setVisibility(View.INVISIBLE);
		switch(m_cls_VideoViewController.GetSelectedView()){
		case 0:
			m_video_Layout = Real_Time_video1.getLayoutParams();
			Real_Time_video1.setVisibility(View.VISIBLE);
			Real_Time_video1.setLayoutParams(video_Layout); 
			break; 
		case 1:
			m_video_Layout = Real_Time_video2.getLayoutParams();
			Real_Time_video2.setVisibility(View.VISIBLE);
			Real_Time_video2.setLayoutParams(video_Layout); 
			break;
		case 2:
			m_video_Layout = Real_Time_video3.getLayoutParams();
			Real_Time_video3.setVisibility(View.VISIBLE);
			Real_Time_video3.setLayoutParams(video_Layout); 
			break;
		case 3:
			m_video_Layout = Real_Time_video4.getLayoutParams();
			Real_Time_video4.setVisibility(View.VISIBLE);
			Real_Time_video4.setLayoutParams(video_Layout); 
			break;
		}	

		Real_Time_video_Frame.setVisibility(View.INVISIBLE);
		m_bFullScreen = true;
	}	


	/**云台控制进入
	 * 
	 */
	private void PTZControlChildButtonView()
	{
		// PTZ control works on one enlarged pane, so the grid is collapsed before the toggle.
		if(m_bFullScreen==false){//全屏
			OneVideoFullScreen();
		}

		// Turning PTZ off restores the normal button set and hides the arrows. Turning it on shows
		// the PTZ set and then the arrows, with 3D drags enabled.
		if(m_bOpenPTZControl)
		{//云台控制开
			NormalChildButtonView();
			VisibleOfDirection(false);			
			m_bOpenPTZControl = false;
			m_b3DState = false;
			ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi);
			m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi);
		}
		else
		{//云台控制关
			PTZChildButtonView();
			VisibleOfDirection(true);				
			m_bOpenPTZControl = true;
			m_b3DState = true;

			ibtnVideo_Ptz.setImageResource(R.drawable.video_kongzhi_s);
			m_ibtnPTZLand.setImageResource(R.drawable.video_kongzhi_s);
		}

	}


	/**
	 * 控制3D和方向键
	 * 
	 * @param _bVisible
	 */
	private void VisibleOfDirection(boolean _bVisible)
	{//3D透明
		if(_bVisible){
			btnPtz_up.setVisibility(View.VISIBLE);
			btnPtz_down.setVisibility(View.VISIBLE);
			btnPtz_left.setVisibility(View.VISIBLE);
			btnPtz_right.setVisibility(View.VISIBLE);



			// 36-pixel buttons placed around the video area: up at top centre (half width minus
			// 18), down at the body bottom, and left and right at mid-height. Example: a 720 width
			// puts up at x 341 and right at x 684.
			ViewGroup.LayoutParams  btnPtz_up_layout = new AbsoluteLayout.LayoutParams(36,36,m_iNormalVideoWidth-18,0);
			btnPtz_up.setLayoutParams(btnPtz_up_layout);
			ViewGroup.LayoutParams  btnPtz_down_layout = new AbsoluteLayout.LayoutParams(36,36,m_iNormalVideoWidth-18,m_BodyHeight-35);
			btnPtz_down.setLayoutParams(btnPtz_down_layout);
			ViewGroup.LayoutParams  btnPtz_left_layout = new AbsoluteLayout.LayoutParams(36,36,0,m_iNormalVideoHeight-12);
			btnPtz_left.setLayoutParams(btnPtz_left_layout);
			ViewGroup.LayoutParams  btnPtz_right_layout = new AbsoluteLayout.LayoutParams(36,36,m_iWindowWidth-36,m_iNormalVideoHeight-12);
			btnPtz_right.setLayoutParams(btnPtz_right_layout);


		}
		else{
			btnPtz_up.setVisibility(View.INVISIBLE);
			btnPtz_down.setVisibility(View.INVISIBLE);
			btnPtz_left.setVisibility(View.INVISIBLE);
			btnPtz_right.setVisibility(View.INVISIBLE);
		}
	}


	/**横屏
	 * 
	 */
	private void SwitchToLandScape()
	{
		// Hides the portrait bars and every child button; the landscape overlay stays hidden until
		// a tap shows it through ViewLandScapeButton.
		m_layoutBottom.setVisibility(View.INVISIBLE);
		m_layoutOver.setVisibility(View.INVISIBLE);
		ibtnVideo_Stop.setVisibility(View.INVISIBLE);
		ibtnVideo_Group.setVisibility(View.INVISIBLE);
		ibtnVideo_Capture.setVisibility(View.INVISIBLE);
		ibtnVideo_Ptz.setVisibility(View.INVISIBLE);	
		ibtnVideo_FullScreen.setVisibility(View.INVISIBLE);
		ibtnChild_Switch.setVisibility(View.INVISIBLE);
		ibtnChild_Variable.setVisibility(View.INVISIBLE);
		ibtnChild_Multiple.setVisibility(View.INVISIBLE);
		ibtnChild_Preset.setVisibility(View.INVISIBLE);	
		ibtnChild_Bright.setVisibility(View.INVISIBLE);
		ibtmChild_focalize.setVisibility(View.INVISIBLE);
		ibtnChild_PTZSpeed.setVisibility(View.INVISIBLE);
		ViewCameraButton(0);
	}

	/**竖屏
	 * 
	 */
	private void BackToPortrait()
	{
		m_layoutBottom.setVisibility(View.VISIBLE);
		m_layoutOver.setVisibility(View.VISIBLE);
		ibtnVideo_Stop.setVisibility(View.VISIBLE);
		ibtnVideo_Group.setVisibility(View.VISIBLE);
		ibtnVideo_Capture.setVisibility(View.VISIBLE);
		ibtnVideo_Ptz.setVisibility(View.VISIBLE);
		// Resets the overlay flag so the first tap after rotating back to landscape shows the
		// overlay.
		m_bViewLandButton = false;			
		m_ibtnCaptureLand.setVisibility(View.INVISIBLE); 
		m_ibtnPTZLand.setVisibility(View.INVISIBLE);
		m_layoutLand.setVisibility(View.INVISIBLE);

		NormalChildButtonView();
	}


	/**
	 * 单击屏幕显示横屏界面
	 */
	private void ViewLandScapeButton()
	{		

		// Only acts in landscape, where each tap shows or hides the capture, PTZ and volume
		// overlay; in portrait a tap changes nothing.
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		{
			if(m_bViewLandButton){
				m_ibtnCaptureLand.setVisibility(View.INVISIBLE);
				m_ibtnPTZLand.setVisibility(View.INVISIBLE);
				m_layoutLand.setVisibility(View.INVISIBLE);
				m_bViewLandButton = false;
			}
			else{
				m_ibtnCaptureLand.setVisibility(View.VISIBLE);
				m_ibtnPTZLand.setVisibility(View.VISIBLE);
				m_layoutLand.setVisibility(View.VISIBLE);
				m_bViewLandButton = true;
			}

		}		
	}

	/**
	 * @param _iActivity 控制事件类型   0：无  1：缩放    3：光圈    4：聚焦    5：步长
	 */
	private void ViewCameraButton(int _iActivity)
	{
		// Every panel is closed first, so at most one is open after the call. Values other than 1,
		// 3, 4 and 5, such as 0 or 2, leave them all closed.
		m_bZoom = false;
		m_btnLargen.setVisibility(View.INVISIBLE);
		m_btnShorten.setVisibility(View.INVISIBLE);
		ibtnChild_Multiple.setImageResource(R.drawable.video_fangda);

		m_bBright = false;
		ibtnChild_Bright.setImageResource(R.drawable.video_guangquan);

		m_bFocus = false;
		m_btnFocusNear.setVisibility(View.INVISIBLE);
		m_btnFocusFar.setVisibility(View.INVISIBLE);
		ibtmChild_focalize.setImageResource(R.drawable.video_jujiao);

		// Closing the speed panel turns 3D back on while PTZ control is open.
		if(m_bControlStep && m_bOpenPTZControl){
			m_b3DState = true;
		}
		m_bControlStep = false;
		ibtnChild_PTZSpeed.setImageResource(R.drawable.ptzspeed);
		ViewSeekBar(false);

		switch(_iActivity){
		case 1: 
			m_bZoom = true;
			m_btnLargen.setVisibility(View.VISIBLE);
			m_btnShorten.setVisibility(View.VISIBLE);
			ibtnChild_Multiple.setImageResource(R.drawable.video_fangda_s);
			break;	
		case 3: 
			m_bBright = true;
			m_btnLargen.setVisibility(View.VISIBLE);
			m_btnShorten.setVisibility(View.VISIBLE);
			ibtnChild_Bright.setImageResource(R.drawable.video_guangquan_s);
			break;
		case 4: 
			m_bFocus = true;
			m_btnFocusNear.setVisibility(View.VISIBLE);
			m_btnFocusFar.setVisibility(View.VISIBLE);
			ibtmChild_focalize.setImageResource(R.drawable.video_jujiao_s);
			break;
		case 5: 
			ViewSeekBar(true);
			m_bControlStep = true;
			ibtnChild_PTZSpeed.setImageResource(R.drawable.ptzspeed_s);
			break;

		}
	}


	/**Intent的回调函数
	 * 
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or empty result carries no extras and is ignored.
		Bundle SelectChannel = (data == null) ? null : data.getExtras();
		if(null != SelectChannel)
		{
			switch(requestCode)
			{
			case siAddVideo:
				cls_Channel cls_SelectChannel = new cls_Channel();
				cls_SelectChannel.setChannelName(SelectChannel.getString("ChannelName"));
				cls_SelectChannel.setProtocol(SelectChannel.getString("Protocol"));
				cls_SelectChannel.setChannelID(SelectChannel.getInt("ChannelID"));
				cls_SelectChannel.setChannelNo(SelectChannel.getInt("ChannelNo"));
				cls_SelectChannel.setComNumber(SelectChannel.getInt("ComNumber"));
				cls_SelectChannel.setControlAddress(SelectChannel.getInt("ControlAddress"));
				cls_SelectChannel.setControlStep(SelectChannel.getInt("ControlStep"));
				cls_SelectChannel.setHostID(SelectChannel.getInt("HostID"));
				cls_SelectChannel.setRecommendID(SelectChannel.getInt("RecommendID"));
				cls_SelectChannel.setRecTime(SelectChannel.getInt("RecTime"));
				cls_SelectChannel.setPTZType(SelectChannel.getInt("PTZType"));	
				
				//播放选中的通道 
				switch(m_cls_VideoViewController.GetSelectedView()){
				case 0:				
					m_cls_VideoViewController.PlaySelctedChannel(cls_SelectChannel.getChannelID(),cls_SelectChannel.getHostID(),Real_Time_video1);
					CLS_VideoViewController.m_iProDeviceID = cls_SelectChannel.getHostID();
					CLS_VideoViewController.m_iProChannelID = cls_SelectChannel.getChannelID();	
					break;
				}			
				break;		
			}		
		}
	}	

	/**
	 * 按钮事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// While a video plays, Back shows the confirmation dialog and consumes the key. Otherwise
		// it logs off and lets the default Back handling go ahead.
		if(keyCode== KeyEvent.KEYCODE_BACK){
			if(m_cls_VideoViewController.HasPlayed()){//已经播放了视频才有反应
				m_BackAlert.show();
				return true;
			}
			m_cls_VideoViewController.Logoff();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * 横竖屏发生旋转
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);    //固定语句  必须添加
		// This callback arrives instead of a restart only when the activity handles rotation
		// itself; SuitScreen then lays the screen out again from the new display size.
		SuitScreen();
	}


	/**
	 * 主线程消息处理
	 */
	class MessageHandler extends Handler{
		public MessageHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			System.out.println("--------------------  msg.arg1 = "+msg.arg1);
			// arg1 is a status code: 0 logon succeeded (the spinner stays up while the stream
			// starts), -1 logon failed, -3 logon timed out, -2 receiving failed, and 1 video
			// running. Any other value is ignored.
			switch(msg.arg1){						
			//登录成功
			case 0:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Logon_Success));
				m_ViewProgress.setVisibility(View.VISIBLE);
				break;	
				//登录失败				
			case -1:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Logon_Failed));
				m_ViewProgress.setVisibility(View.INVISIBLE);
				break;	
				//登录超时失败				
			case -3:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Logon_Timeout));
				m_ViewProgress.setVisibility(View.INVISIBLE);
				break;	
				//接收数据失败				
			case -2:
				m_textVideoDeviceName.setText(getString(R.string.Notes_Rev_Failed));
				m_ViewProgress.setVisibility(View.INVISIBLE);
				break;
				//视频正常运行 
			case 1:
				m_ViewProgress.setVisibility(View.INVISIBLE);
				String  strDeviceName = m_cls_VideoViewController.GetSelectHostName();
				String  strChannelName = m_cls_VideoViewController.GetSelectChannelName();
				// The label shows "device - channel", or just the device when the channel name is
				// empty; with no device name it keeps its previous text.
				if(strDeviceName.equalsIgnoreCase("")==false){
					if(strChannelName.equalsIgnoreCase("")==false){
						m_textVideoDeviceName.setText(strDeviceName+" - "+strChannelName);
					}
					else{
						m_textVideoDeviceName.setText(strDeviceName);
					}
				}			
				break; 
			}
		}
	}

	/**
	 * 自定义一个类·实现监听器的对象
	 * 
	 */
	@SuppressLint("NewApi")
	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{

		@SuppressLint("NewApi")
		@Override
		public boolean onScale(ScaleGestureDetector detector){
			// The scale accumulates across the pinches of one zoom session, clamped to 0.1–3.0: 2.5
			// × 1.4 = 3.5 is stored as 3.0.
			mScaleFactor *= detector.getScaleFactor();
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 3.0f));
			// Returning true tells the detector this step was used, so the next getScaleFactor is
			// measured from this point.
			m_cls_VideoViewController.SetBigScale(mScaleFactor);		
			return true;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		return new AlertDialog.Builder(this).setMessage("ddddd").create();
	}

	/**
	 * 3D控制
	 */
	private boolean Orientation()
	{
		// The command aims at the midpoint of the drag, and its direction comes only from the
		// horizontal sign. Example: (100,100) to (300,180) gives a centre of (200,140) and
		// direction 1; a leftward drag gives 0.
		int iDirection = 1;//0表示缩小 1：表示放大	
		int iWidth = m_iAfterX - m_iPreX;//水平距离
		int iHeight = m_iAfterY - m_iPreY;//竖直距离
		if(iWidth < 0)
		{//表示缩小
			iDirection = 0;
		}		
		int iNewCenterX = iWidth/2+m_iPreX;
		int iNewCenterY = iHeight/2+m_iPreY;
		// Sends the full video size along with the point, so the controller can relate the pane
		// coordinates to the picture.
		m_cls_VideoViewController.Device3DCtrl(iNewCenterX, iNewCenterY, m_iFullVideoWidth, m_iFullVideoHeight, iDirection);
		// Resetting to -1 makes a following UP that has no fresh DOWN fail the ">= 0" check in the
		// first view's touch handler, so it sends nothing.
		m_iPreX = -1;
		m_iPreY = -1;
		m_iAfterX = -1;
		m_iAfterY = -1;
		return false;
	}
}
