/*
 * Home screen that finds which camera is attached and opens the matching control panel. There are
 * three ways to detect a camera: a USB camera reported by USBMonitor, a Wi-Fi camera that accepts
 * the control client's access request, or one that answers a GETINFO request on the BWSocket. Each
 * sets MainApplication.nowUseDevice (and devicetype). The play button routes on those values.
 * While the activity is in front, connectDevice retries every 500 ms until isGoPlay becomes true.
 * Network-change and app broadcasts feed the same flags, and reqPermission and notAutoPlay hold
 * back automatic entry.
 */
package cn.com.syretix.anyscope.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.usb.UsbDevice;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.syretix.anyscope.R;
import cn.com.syretix.anyscope.jieli.ClientManager;
import cn.com.syretix.anyscope.jieli.CommunicationService;
import cn.com.syretix.anyscope.jieli.Dbug;
import cn.com.syretix.anyscope.jieli.MainApplication;
import cn.com.syretix.anyscope.widget.bwsocket.AYSocket;
import cn.com.syretix.anyscope.widget.bwsocket.BWSocket;
import cn.com.syretix.anyscope.widget.bwsocket.TaskCenter;

import com.jieli.lib.dv.control.connect.listener.OnConnectStateListener;
import com.jieli.lib.dv.control.connect.response.SendResponse;
import com.jieli.lib.dv.control.json.bean.SettingCmd;
import com.jieli.lib.dv.control.utils.Constants;
import com.serenegiant.usb.CameraDialog;
import com.serenegiant.usb.DeviceFilter;
import com.serenegiant.usb.USBMonitor;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Also acts as the BWSocket callback that receives GETINFO replies, the permission-result
 * callback, and the dialog parent that hands USBMonitor to CameraDialog.
 */
public class HomeActivity extends AppCompatActivity implements BWSocket.BWSocketCallback, ActivityCompat.OnRequestPermissionsResultCallback, CameraDialog.CameraDialogParent {
    private boolean USE_UDP = true;
    private String tag = "HomeActivity";

    @BindView(R.id.home_linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.home_help_button)
    ImageButton mHelpButton;
    @BindView(R.id.home_photo_button)
    ImageButton mgotoPhoto;
    @BindView(R.id.home_play_button)
    ImageButton mPlayButton;
    @BindView(R.id.home_setting_button)
    ImageButton mSettingButton;
    @BindView(R.id.Go2wifi)
    Button mGo2wifi;

    private String HW_V = "";
    private String SW_V = "";


    private boolean isVerify = false;
    private boolean isJianrongDevice = false;
    /**
     * Every connectDevice call resets this to 3. A GETINFO reply with a VERSION sets it to 0, and
     * a USB camera connection sets it to 2. The play button only looks at it when nowUseDevice is
     * none of 1, 2, 4 or 5.
     */
    private int devicetype = 3; // 0 1 2 3 :jianrong wifi jianrong-2free uvc Unknow

    private MainApplication mApplication;
    /**
     * Set when a USB camera connects, so that onRequestPermissionsResult opens the UVC panel once
     * a pending permission request ends.
     */
    private boolean isGoUvc = false;
    private BWSocket asyncSocket;
    private AYSocket anywiiSocket;
    private boolean isWifiDis = false;
    private Handler autoPlayHandler;
    /**
     * Re-armed by the waitingreplay broadcast and cleared by the next autoplay broadcast that gets
     * past startPlay, so each waitingreplay allows one such autoplay.
     */
    private boolean isAutoPlay = true;
    /**
     * True after onCreate, a play click or a lost network. The first autoplay broadcast that
     * follows only clears it.
     */
    private boolean startPlay = false;

    private HomeActivityNetworkConnectChangedReceiver networkRec;

    /**
     * True only between onResume and onPause. connectDevice returns early when it is false, which
     * ends the retry chain when the activity leaves the front.
     */
    private boolean isInfront = false;
    /**
     * Blocks automatic entry: the USB auto-launch, the attach toast and autoplay. The notplay
     * broadcast sets it, and the play button clears it.
     */
    private boolean notAutoPlay = false;
    /**
     * True while a permission dialog is open. It holds back the USB auto-launch, autoplay and the
     * network-triggered connect until onRequestPermissionsResult clears it.
     */
    private boolean reqPermission = false;
    private boolean isInTop = true;
    /**
     * Becomes true once a device has been accepted or a panel launched. The retry task in
     * connectDevice stops scheduling itself from then on.
     */
    private boolean isGoPlay = false;


    /**
     * Challenge sent with asyncSocket.verify. connectDevice replaces it with 8 random bytes as 16
     * hex characters whenever VERIFYAPP is on.
     */
    private String randomNo = "1122334455667788";
    /**
     * While false, connectDevice sends getInfo instead of a verify challenge.
     */
    private boolean VERIFYAPP = false;
    /**
     * Armed by the play button while the device type is still unknown. A GETINFO reply that
     * arrives while it is set opens the panel and disarms the one-second warning toast.
     */
    private boolean isFirstVersionW2 = false;

    /**
     * Lists the attached devices that match the first filter in R.xml.device_filter. Returns null
     * when the monitor has not been created or no filters load.
     */
    public List<UsbDevice> getUsbDeviceList() {
        List<DeviceFilter> deviceFilters = DeviceFilter.getDeviceFilters(getApplicationContext(), R.xml.device_filter);
        return mUSBMonitor != null && deviceFilters != null ? mUSBMonitor.getDeviceList(deviceFilters.get(0)) : null;
    }

    private USBMonitor mUSBMonitor;
    /**
     * Only asks on Android O and later. It uses request code 1, the same as the storage request in
     * onCreate, and onRequestPermissionsResult does not look at the code.
     */
    private void reqCamera(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (ActivityCompat.checkSelfPermission( this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请CAMERA权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
                reqPermission = true;
            }
        }
    }
    /**
     * USBMonitor reports USB camera events here. Attaching asks for USB permission, and connecting
     * records the UVC device and opens its panel.
     */
    private final USBMonitor.OnDeviceConnectListener mOnDeviceConnectListener = new USBMonitor.OnDeviceConnectListener() {
        @Override
        public void onAttach(final UsbDevice device) {
            reqCamera();
            // A device that device_filter does not match leaves the list empty.
            if (!getUsbDeviceList().isEmpty()) {
                // Asks permission only for the first matching device. A granted request leads to
                // onConnect.
                mUSBMonitor.requestPermission(getUsbDeviceList().get(0));
            }
            if(!notAutoPlay) {
                Toast.makeText(HomeActivity.this, R.string.uvc_usb_attach, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onConnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock, final boolean createNew) {

            // Marks the current device as UVC (2), so the play button later opens
            // ControlPanelActivityuvc.
            MainApplication.nowUseDevice = 2;//UVC Device
            devicetype = 2;
            isGoUvc = true;
            // With a permission dialog open, launching is left to onRequestPermissionsResult
            // through isGoUvc.
            if (!reqPermission&&!notAutoPlay) {
                Intent i = new Intent(HomeActivity.this, ControlPanelActivityuvc.class);
                isGoPlay = true;
                startActivity(i);
            }
        }

        @Override
        public void onDisconnect(final UsbDevice device, final USBMonitor.UsbControlBlock ctrlBlock) {
        }

        @Override
        public void onDettach(final UsbDevice device) {
            Toast.makeText(HomeActivity.this, R.string.uvc_usb_detach, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(final UsbDevice device) {
        }
    };


    @Override
    protected void onStart() {
        Log.e(tag, "onStart");
        super.onStart();
        // isInTop follows onStart/onStop, while isInfront follows onResume/onPause.
        isInTop = true;
    }

    @Override
    protected void onResume() {

        super.onResume();

        isInfront = true;
        // Each return to the front starts a new connect attempt and its 500 ms retry chain.
        connectDevice("192.168.1.1");
        Log.e(tag, "onResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        isInfront = false;
        Log.e(tag, "pause1");
    }

    @Override
    protected void onStop() {
        super.onStop();
        isInTop = false;
    }

    @Override
    protected void onDestroy() {
        Log.e(tag, "ondestory notAutoPlay" + notAutoPlay);
        // networkRec was registered on the activity context in onCreate, so it is unregistered
        // here; mainReceiver was registered on the application context.
        unregisterReceiver(networkRec);
        getApplicationContext().unregisterReceiver(mainReceiver);
        // The USB monitor, the socket task and the control client are released before
        // super.onDestroy.
        mUSBMonitor.unregister();
        TaskCenter.sharedCenter().disconnect();
        ClientManager.getClient().disconnect();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.e(tag, "save bubdle" + notAutoPlay);
        // onCreate takes the value from MainApplication.NotAutoPlay instead of this bundle entry.
        outState.putBoolean("notAutoPlay", notAutoPlay);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The static copy keeps the notplay choice across recreation of this activity.
        notAutoPlay = MainApplication.NotAutoPlay;
        Log.e(tag, "read bubdle" + notAutoPlay);

        // The title feature has to be requested before any setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mApplication = MainApplication.getApplication();


        // The connect command that connectDevice sends later through sendCommandToService is
        // handled by this service.
        startService(new Intent(this, CommunicationService.class));

        asyncSocket = BWSocket.getInstance();
        // Routes GETINFO replies to didGetInformation.
        asyncSocket.setCallback(this);


        // A pending dialog sets reqPermission, which suppresses automatic entry until the result
        // arrives.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission( this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //申请写外部存储权限
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                reqPermission = true;
            }
        }
        Log.e(tag, "onCreate reqPermission" + reqPermission);
        autoPlayHandler = new Handler();
        // mainReceiver is registered with these six app actions, before the network actions are
        // added further down.
        IntentFilter filter = new IntentFilter("com.jieli.dv.running2_verify");
        filter.addAction("com.jieli.dv.running2_replay");
        filter.addAction("com.jieli.dv.running2_autoplay");
        filter.addAction("com.jieli.dv.running2_waitingreplay");
        filter.addAction("com.jieli.dv.running2_notplay");
        filter.addAction("com.jieli.dv.running2_reconnect_ctp");
        getApplicationContext().registerReceiver(mainReceiver, filter);
        // The layout depends on the starting orientation. onConfigurationChanged repeats this
        // choice on rotation.
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//landscape
            setContentView(R.layout.activity_home);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {//portrait
            setContentView(R.layout.activity_home_p);
        }

        // Binding must follow setContentView so that the @BindView fields resolve against the
        // inflated layout.
        ButterKnife.bind(this);
        mUSBMonitor = new USBMonitor(this, mOnDeviceConnectListener);
        // From this point attach and connect events reach mOnDeviceConnectListener.
        mUSBMonitor.register();

        //listen for network connectivity changes; the network actions are added to the same filter
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // This filter now holds the six app actions plus the three network actions. networkRec
        // acts only on the network ones.
        networkRec = new HomeActivityNetworkConnectChangedReceiver();
        registerReceiver(networkRec, filter);

        // Makes the first autoplay broadcast after creation only clear this flag.
        startPlay = true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // The activity handles rotation itself. It inflates the layout for the new orientation and
        // rebinds, because the old view references now point at discarded views.
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //portrait
            setContentView(R.layout.activity_home_p);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //landscape
            setContentView(R.layout.activity_home);
        }

        ButterKnife.bind(this);
    }

    @Override
    public void didConnectToHost(String host, int port) {
    }

    @Override
    public void didDisconnectFromHost() {
    }

    @Override
    public void didGetInformation(HashMap<String, String> map) {

        // Only GETINFO replies carrying a VERSION change state here. VERIFY replies are ignored.
        String methodString = map.get("METHOD");
        if(methodString!=null) {
            if (methodString.compareTo("GETINFO") == 0) {
                String versionString = map.get("VERSION");
                if (versionString != null) {
                    Log.e("devtrace", "versionString" + versionString);
                    // A version reply counts as acceptance: isGoPlay stops the connectDevice retry
                    // chain.
                    isJianrongDevice = true;
                    isGoPlay = true;
                    devicetype = 0;
                    // Set when the play button was pressed before the type was known. Opening the
                    // panel here and clearing the flag keeps the pending toast task from firing.
                    if(isFirstVersionW2){
                        Intent i = new Intent(HomeActivity.this, ControlPanelActivitysdl.class);
                        startActivity(i);
                        isFirstVersionW2 = false;
                    }
                    // The first two characters pick the device, ignoring case. For example,
                    // "Y1..." gives nowUseDevice 5, while "W2..." or any other prefix gives 4.
                    if(versionString.substring(0,2).equalsIgnoreCase("y1")){
                        devicetype = 0;
                        MainApplication.nowUseDevice = 5;
                    }
                    else if(versionString.substring(0,2).equalsIgnoreCase("w2")){
                        devicetype = 0;
                        MainApplication.nowUseDevice = 4;
                    }
                    else {
                        devicetype = 0;
                        MainApplication.nowUseDevice = 4;
                    }
                }

            } else if (methodString.compareTo("VERIFY") == 0) {
            }
        }
    }

    @Override
    public USBMonitor getUSBMonitor() {
        return mUSBMonitor;
    }

    @Override
    public void onDialogResult(boolean canceled) {

    }

    @OnClick({R.id.home_help_button, R.id.home_photo_button, R.id.home_play_button, R.id.home_setting_button, R.id.Go2wifi})
    public void onClick(View view) {
        // Play routing checks nowUseDevice first, then devicetype, then isVerify. The other
        // buttons simply open their screens.
        switch (view.getId()) {
            case R.id.home_help_button:
                Intent i = new Intent(HomeActivity.this, HelpActivity.class);
                startActivity(i);
                break;
            case R.id.Go2wifi:
                Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
                startActivity(wifiSettingsIntent);
                break;
            case R.id.home_photo_button:
                Intent iPhotos = new Intent(HomeActivity.this, PhotoListActivity.class);
                startActivity(iPhotos);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_setting_button:
                Intent iVideo = new Intent(HomeActivity.this, VideoListActivity.class);
                startActivity(iVideo);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.home_play_button:

                // Pressing play cancels a notplay choice, both here and in the static copy that
                // survives recreation.
                notAutoPlay = false;
                MainApplication.NotAutoPlay = false;
                Log.e("devtrace","nowdevice" + MainApplication.nowUseDevice +"isJianrongDevice"+isJianrongDevice);
                // Values 1, 4 and 5 are set by the control client's access response, a verify
                // broadcast or the GETINFO version reply, and all of them open the SDL panel.
                if(MainApplication.nowUseDevice==1 ||
                        MainApplication.nowUseDevice==4 ||
                        MainApplication.nowUseDevice ==5)
                {
                    startPlay = true;
                    i = new Intent(HomeActivity.this, ControlPanelActivitysdl.class);
                    startActivity(i);
                    break;
                }
                else if (MainApplication.nowUseDevice==2){ //uvc
                    startPlay = true;
                    Intent iUVC = new Intent(HomeActivity.this, ControlPanelActivityuvc.class);
                    startActivity(iUVC);
                    break;
                }
                else if (isJianrongDevice) {
                    Log.e("devtrace", "decie"+devicetype);
                    if (devicetype == 1) {
                        i = new Intent(HomeActivity.this, ControlPanelActivitysdl.class);
                        startActivity(i);
                    }
                    else if(devicetype==0)
                    {
                        i = new Intent(HomeActivity.this, ControlPanelActivitysdl.class);
                        startActivity(i);
                    }
                    else if(devicetype ==2){
                        Intent iUVC = new Intent(HomeActivity.this, ControlPanelActivityuvc.class);
                        startActivity(iUVC);
                    }
                    else{
                        // Waits one second for a GETINFO reply. If didGetInformation opens the
                        // panel first it clears the flag, and the task shows no warning.
                        isFirstVersionW2 = true;
                        Runnable myTask = new Runnable() {
                            @Override
                            public void run() {
                                if(isFirstVersionW2)
                                {
                                    Toast.makeText(HomeActivity.this,R.string.warning_connect_right_device,Toast.LENGTH_LONG).show();
                                    isFirstVersionW2 = false;
                                }
                            }
                        };
                        autoPlayHandler.postDelayed(myTask,1000);

                    }
                    isGoPlay = true;
                } else if (!isVerify) {
                    Toast.makeText(HomeActivity.this,R.string.warning_connect_right_device,Toast.LENGTH_LONG).show();
                    break;
                }

                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;

            default:
                break;
        }
    }


    public Thread testThread;
    public int times = 0;

    /**
     * Loop that opens and closes a TaskCenter connection to port 554 every 800 ms, counting cycles
     * in times.
     */
    public void test() {
        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    TaskCenter.sharedCenter().connect("192.168.1.1", 554);

                    try {
                        // sleep is static, so this pauses the thread that runs the loop.
                        testThread.sleep(800);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    TaskCenter.sharedCenter().disconnect();

                    times++;
                }
            }
        });
        testThread.start();
    }

    /**
     * Loop that sends a GETINFO request every second through the BWSocket, with this activity as
     * the callback.
     */
    public void test1() {
        testThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    asyncSocket = BWSocket.getInstance();
                    asyncSocket.setCallback(HomeActivity.this);
                    asyncSocket.getInfo();

                    try {
                        testThread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    times++;
                }
            }
        });
        testThread.start();
    }

    /**
     * Starts one connect attempt and schedules the next. It only acts while the control client is
     * disconnected and the activity is in front, and it chains a retry every 500 ms until isGoPlay
     * turns true.
     */
    public void connectDevice(String ip) {

        // The device type is reset on each attempt, so a stale type cannot pick the panel.
        devicetype = 3;
        Dbug.e("devtrace", "Second,, connect device IP=" + ip + ", isConnected=" + ClientManager.getClient().isConnected());
        if (!ClientManager.getClient().isConnected()) {
            Log.e(tag, "notAutoPlaynotAutoPlay" + notAutoPlay);
            if (!isInfront){
                return;
            }else{
                if (!ClientManager.getClient().isConnected()) {
                    // Service command 1 carries the IP. The state listener then receives the
                    // connection result in deviceConnectStateListener.
                    MainApplication.getApplication().sendCommandToService(1, ip);
                    ClientManager.getClient().registerConnectStateListener(deviceConnectStateListener);
                }
                Dbug.e("devtrace", "connectDevice");

                if (VERIFYAPP) {
                    // Each of the 8 bytes comes from nextInt(0xff), so it lies between 0 and 254.
                    // byte2HexStr then turns them into 16 hex characters.
                    byte[] bytes = new byte[8];
                    Random random = new Random();
                    for (int i = 0; i < 8; i++)
                        bytes[i] = (byte) (random.nextInt(0xff) & 0XFF);
                    randomNo = byte2HexStr(bytes);

                    asyncSocket.verify(randomNo);
                } else {
                    // The GETINFO reply comes back through didGetInformation.
                    asyncSocket.getInfo();
                }

                // keep retrying until a device has been accepted
                Runnable myTask = new Runnable() {
                    @Override
                    public void run() {
                        if (!isGoPlay) {
                            connectDevice("192.168.1.1");
                        }
                    }
                };
                autoPlayHandler.removeCallbacks(myTask);
                autoPlayHandler.postDelayed(myTask, 500);
            }
        }
    }



    /**
     * Handles control-client connection states: states -1 and 1 drop the link, state 0 asks the
     * device for access with the app version, and states 3 and 4 mark the device as compatible.
     */
    private final OnConnectStateListener deviceConnectStateListener = new OnConnectStateListener() {
        @Override
        public void onStateChanged(Integer state) {
            Dbug.e(tag, "--onStateChanged-- " + Constants.getConnectDescription(state));
            switch (state) {
                case -1:
                case 1:
                    Dbug.e(tag, "Disconnect with device!!! Code=" + state);
                    ClientManager.getClient().disconnect();
                    break;
                case 0:
                    Dbug.e(tag, "Third, connect device success...");
                    // The app version is sent as the access request. The response code decides
                    // whether this device becomes nowUseDevice 1.
                    ClientManager.getClient().tryToAccessDevice(String.valueOf(mApplication.getAppVersion()), new SendResponse() {
                        @Override
                        public void onResponse(final Integer integer) {
                            // Any code other than 1 leaves the device unaccepted and marks it as
                            // compatible, so the GETINFO path can still identify it.
                            if (integer.intValue() != 1) {
                                Dbug.e(tag, "Send failed!!!");
                                isJianrongDevice = true;
                            } else {
                                // Acceptance stops the retry chain and makes the play button open
                                // the SDL panel.
                                isGoPlay = true;
                                isJianrongDevice = false;
                                MainApplication.nowUseDevice = 1;
                                Dbug.e(tag, "tryToAccessDevice  ok  d!!!");
                            }
                        }
                    });
                    break;
                case 3:
                case 4:
                    isJianrongDevice = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the app's own broadcasts. These cover the verify result, reconnect requests, and the
     * autoplay, waitingreplay and notplay signals that gate automatic entry.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Actions that are empty or null are ignored.
            if (context != null && intent != null) {
                String action = intent.getAction();

                if (!TextUtils.isEmpty(action)) {
                    switch (action)
                    {
                        case "com.jieli.dv.running2_version":
                            HW_V = intent.getStringExtra("HW_version");
                            SW_V = intent.getStringExtra("SW_version");
                            break;
                        case "com.jieli.dv.running2_verify":
                            // A missing extra counts as failed verification.
                            boolean ret = intent.getBooleanExtra("verify_ret", false);
                            isVerify = ret;
                            if (isVerify)
                            {
                                // After a successful verify the pull-video status is queried and
                                // the device is treated as type 1.
                                getPullStatus();
                                MainApplication.nowUseDevice = 1;
                            }

                            break;
                        case "com.jieli.dv.running2_type":
                            break;
                        case "com.jieli.dv.running2_batstatus":
                            break;

                        case "com.jieli.dv.running2_reconnect_ctp":
                            // A reconnect request goes through the same gating as onResume:
                            // nothing happens unless the client is disconnected and the activity
                            // is in front.
                            connectDevice("192.168.1.1");
                            break;
                        case "com.jieli.dv.running2_replay":
                            break;
                        case "com.jieli.dv.running2_waitingreplay":
                            // The toast appears only after creation, a play click or a lost
                            // network, when startPlay is still set.
                            if(startPlay) {
                                Toast.makeText(HomeActivity.this,R.string.HomeActivity_enter_camera,Toast.LENGTH_LONG).show();
                            }
                            isAutoPlay = true;
                            break;
                        case "com.jieli.dv.running2_autoplay":
                            // Autoplay is honoured only when notplay has not been received, no
                            // permission dialog is open and the activity is in front.
                            if((!notAutoPlay)&&(!reqPermission)) {//未禁止自动进入且没有在申请权限
                                if(isInfront) {//前台
                                    Log.e("devtrace", "ACTION_AUTO_PLAY" + startPlay + "isAutoPlay" + isAutoPlay);
                                    // The first autoplay after startPlay is set only consumes the
                                    // flag.
                                    if (startPlay) {
                                        startPlay = false;

                                    } else {

                                        // Clearing isAutoPlay makes later autoplay broadcasts do
                                        // nothing until the next waitingreplay re-arms it.
                                        if (isAutoPlay) {
                                            Runnable myTask = new Runnable() {
                                                @Override
                                                public void run() {
                                               }
                                            };
                                            isAutoPlay = false;
                                            autoPlayHandler.removeCallbacks(myTask);
                                            autoPlayHandler.postDelayed(myTask, 50);
                                        }
                                    }
                                }
                            }
                            break;
                        case "com.jieli.dv.running2_notplay":
                            // Stored statically as well, so onCreate restores the choice after
                            // recreation.
                            notAutoPlay = true;
                            MainApplication.NotAutoPlay = true;
                            Log.e(tag, "ACTION_WAITING_NOT_REPLAY"+notAutoPlay);
                            break;
                        default:
                            break;
                    }
                }
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any result ends the wait, whatever the request code or grant. A USB camera that
        // connected meanwhile gets its panel now, then a connect attempt follows.
        reqPermission = false;
        if(isGoUvc){
            isGoUvc = false;
            Intent i = new Intent(HomeActivity.this, ControlPanelActivityuvc.class);
            isGoPlay = true;
            startActivity(i);
        }
        connectDevice("192.168.1.1");
    }
    /**
     * Sends a GET for the PULL_VIDEO_STATUS topic. The response status is not acted on.
     */
    private void getPullStatus(){
        SettingCmd settingCmd = new SettingCmd();
        settingCmd.setTopic("PULL_VIDEO_STATUS");
        settingCmd.setOperation("GET");
        ClientManager.getClient().tryToPut(settingCmd, new SendResponse() {
            @Override
            public void onResponse(Integer status) {
                if (status.intValue() != 1) {
                }
            }
        });
    }
    /**
     * Registered with the combined filter from onCreate. Wi-Fi or mobile coming up triggers a
     * connect attempt, and losing connectivity disconnects the control client.
     */
    public class HomeActivityNetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            boolean isConnected;
            // Wi-Fi on/off and network-state changes are read here but change no fields. Only
            // CONNECTIVITY_ACTION below has an effect.
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        break;
                }
            }

            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (networkInfo != null) {
                    NetworkInfo.State state = networkInfo.getState();
                    isConnected = state == NetworkInfo.State.CONNECTED;
                }
            }


            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
                if (info != null) {
                    if ((NetworkInfo.State.CONNECTED == info.getState()) && info.isAvailable()) {
                        // The connect is skipped while a permission dialog is open;
                        // onRequestPermissionsResult makes the attempt afterwards.
                        if ((info.getType() == ConnectivityManager.TYPE_WIFI)||(info.getType() == ConnectivityManager.TYPE_MOBILE)) {
                            Log.e(tag, getConnectionType(info.getType()) + "connect");
                            isJianrongDevice = true;
                            if(!reqPermission)
                                connectDevice("192.168.1.1");
                        }
                    } else { 
                        // Losing the network re-arms startPlay, so the first autoplay after a
                        // reconnect only clears it.
                        startPlay = true;
                        Log.e(tag, getConnectionType(info.getType()) + "disconnect");
                        isJianrongDevice = true;
                        ClientManager.getClient().disconnect();
                    }
                }
            }
        }

        /**
         * Returns a log label for mobile or Wi-Fi, and an empty string for any other type.
         */
        private String getConnectionType(int type) {
            String connType = "";
            if (type == ConnectivityManager.TYPE_MOBILE) {
                connType = "3G网络数据";
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                connType = "WIFI网络";
            }
            return connType;
        }

    }

    @Override
    public void onBackPressed() {
        // Also closes the launch activity through its static accessor, so back leaves both
        // screens.
        this.finish();
        LanuchActivity.getLanuchActivityInstance().finish();
    }

    /**
     * Convert byte array to an upper-case hex string
     *
     * @param bytes the bytes to convert
     * @return the hex string
     */
    private static String byte2HexStr(byte[] bytes) {
        String hex = "";
        StringBuilder sb = new StringBuilder("");
        String tmp = null;
        for (int i = 0; i < bytes.length; i++) {
            // convert byte to hex string
            tmp = Integer.toHexString(bytes[i] & 0xFF);
            // The & 0xFF mask turns negative bytes into two-digit values, and single digits get a
            // leading zero. For example, {0x0A, (byte)0xF3} becomes "0AF3".
            sb.append((tmp.length() == 1) ? "0" + tmp : tmp);
        }
        hex = sb.toString().toUpperCase().trim();
        return hex;
    }

    /**
     * Convert hex string to byte[]
     *
     * @param hexString the hex string
     * @return byte[]
     */
    public static byte[] hexStringToBytes(String hexString) {
        // Null or empty input returns null instead of an empty array.
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Each pair of characters makes one byte, so an odd final character is dropped. For
        // example, "0af3" becomes {0x0A, (byte)0xF3}.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high nibble is shifted left by 4 and ORed with the low nibble.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    /**
     * Convert char to byte
     *
     * @param c char
     * @return byte
     */
    private static byte charToByte(char c) {
        // A character outside 0-9A-F gives indexOf -1.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }



    /**
     * Decrypts the device's answer with a TEA-style cipher and checks it against the challenge
     */
    public static boolean verify(String key, String result) {
        // Splits the challenge and the answer into halves of equal length, both at half the key's
        // length. A 16-character key gives 8 hex digits per half, which fits in a long.
        String kA = key.substring(0, key.length() / 2);
        String kB = key.substring(key.length() / 2, key.length());
        String rA = result.substring(0, key.length() / 2);
        String rB = result.substring(key.length() / 2, key.length());

        String kS = "2239bed0";
        String kM1 = "a8b7c6d5";
        String kM2 = "e4f3f2f1";
        String kM3 = "a73f36d5";

        // The "0x" prefix is cut off because Long.parseLong with radix 16 does not accept it.
        Long delta = Long.parseLong("0x9e3779b9".substring(2), 16);
        Long sum = Long.parseLong("0xc6ef3720".substring(2), 16);

        Long y = Long.parseLong(rA, 16);
        Long z = Long.parseLong(rB, 16);

        // Runs 32 rounds. Each round updates z from y, then y from z, and lowers sum by delta,
        // masking every result to 32 bits.
        for (int i = 0x20; i > 0; i--) {
            // Since + binds tighter than ^, this is ((y<<4)+kM1) ^ (y+sum) ^ ((y>>5)+kM2), masked
            // to 32 bits before it is subtracted.
            z = z - (((y << 4) + Long.parseLong(kM1, 16) ^ y + sum ^ (y >> 5) + Long.parseLong(kM2, 16)) & 0xFFFFFFFFL);
            z = z & Long.parseLong("ffffffff", 16);
            y = y - (((z << 4) + Long.parseLong(kS, 16) ^ z + sum ^ (z >> 5) + Long.parseLong(kM3, 16)) & 0xFFFFFFFFL);
            y = y & Long.parseLong("ffffffff", 16);
            sum = sum - delta;
            sum = sum & Long.parseLong("ffffffff", 16);
        }
        // Turning the values to hex and parsing them back gives the same numbers. The comparison
        // below needs only y and z.
        String id = Long.toHexString(y);
        String tempk = Long.toHexString(z);
        Long ll = Long.parseLong(tempk, 16);
        Long ii = Long.parseLong(id, 16);
        Long tmpK = Long.parseLong(kB, 16);
        Long tmpD = Long.parseLong(kA, 16);

        // equals compares the boxed values, not references. The answer passes only when y equals
        // the key's first half and z equals its second half.
        return ii.equals(tmpD) && ll.equals(tmpK);
    }
}
