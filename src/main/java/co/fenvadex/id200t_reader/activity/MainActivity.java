/*
 * Hosts the app's fragments and, on their behalf, runs a Bluetooth LE link to one device chosen by
 * MAC address, all through the BaseFragment.FragmentInterface methods. Start-up first requests the
 * runtime permissions, then opens the needed settings screens and shows the menu fragment. A
 * connection runs connectGatt, then an MTU request, service discovery and notification enable, and
 * only after that marks connected_gatt as connected. Each step reports to the Handler a fragment
 * registers, with msg.what set to the shown screen's number. Commands go out on C1 and answers
 * come back as C2 notifications, matched against last_task_gatt; task 17 pulls a buffer block by
 * block. A background thread can restart the adapter, scan for the device and reconnect.
 */
package co.fenvadex.id200t_reader.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import co.fenvadex.id200t_reader.GenericFunction;
import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.file.CsvManage;
import co.fenvadex.id200t_reader.fragments.BaseFragment;
import co.fenvadex.id200t_reader.fragments.BtTransferFragment;
import co.fenvadex.id200t_reader.fragments.ComparisonFragment;
import co.fenvadex.id200t_reader.fragments.LogMailFragment;
import co.fenvadex.id200t_reader.fragments.MenuFragment;
import co.fenvadex.id200t_reader.fragments.TransferFragment;
import co.fenvadex.id200t_reader.fragments.Util200Fragment;
import co.fenvadex.id200t_reader.wake.WakeManage;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * メイン画面
 */
public class MainActivity extends BaseActivity implements BaseFragment.FragmentInterface {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tag given to every fragment that swapFragment places in R.id.fragmentContainer.
     */
    protected static final String TAG_CONTENT_FRAGMENT = "ContentFragment"; //$NON-NLS-1$
    /**
     * Values of full_data, read back through finish_trn: NO_DATA after setTrnDataSize,
     * TRN_MAX_DATA once the whole buffer has gone to the handler, TRN_END_DATA once the block in
     * progress has also reached its end.
     */
    public static final int NO_DATA = 0;
    public static final int TRN_MAX_DATA = 1;
    public static final int TRN_END_DATA = 2;
    /**
     * Default permission list. On API 29 and above, checkAndRequestPermissions replaces this
     * static array with a longer one, so the list in use depends on the API level of the device.
     */
    private static String[] REQUIRED_PERMISSION_LIST = new String[] {
            Manifest.permission.BLUETOOTH,
            Manifest.permission.BLUETOOTH_ADMIN,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    /**
     * Request code of the runtime permission request; onRequestPermissionsResult acts only on this
     * code.
     */
    private static final int REQUEST_CODE = 1;
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner bleScanner;
    private ScanCallback scanCallback;

    /**
     * Request code of the Bluetooth enable dialog, checked in onActivityResult.
     */
    private static final int REQUEST_ENABLEBLUETOOTH = 2;
    /**
     * Values of connected_gatt. INFO_CONNECT is set in one place only, the end of a successful
     * service discovery.
     */
    private final int INFO_DISCONNECT = 0;//切断完了
    private final int INFO_CONNECT = 1; //接続完了

    /**
     * Values of isTrans. C2 notifications are handled only while it is WORK_TRN.
     */
    private final int WORK_UN_TRN = 0;//非転送処理
    private final int WORK_TRN = 1;//転送処理


    /**
     * Holds one cached fragment per class, so returning to a screen reuses its instance unless a
     * new one is asked for.
     */
    HashMap<Class, Fragment> mFragmentHashMap = new HashMap<Class, Fragment>();
    /**
     * Request code for the overlay permission screen; when that screen returns without the
     * permission, the app closes.
     */
    final int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 1989;
    /**
     * Simple class name of the shown fragment, which getDisplayNo turns into a screen number;
     * empty when no fragment is shown.
     */
    private String view_fragment_name="";

    /**
     * Service that holds the command pair: C1 takes the command writes, and C2 sends the
     * notifications that carry the answers.
     */
    public final static String UUID_IIJIMA_S1 = "25002500-2500-2500-2500-250025002500";
    public final static String UUID_IIJIMA_C1 = "25002501-2500-2500-2500-250025002500"; //Write
    public final static String UUID_IIJIMA_C2 = "25002502-2500-2500-2500-250025002500"; //Notify

    /**
     * Parsed once so the callbacks can compare UUID objects with equals.
     */
    public UUID uuidS1 = UUID.fromString(UUID_IIJIMA_S1);
    public UUID uuidC1 = UUID.fromString(UUID_IIJIMA_C1);
    public UUID uuidC2 = UUID.fromString(UUID_IIJIMA_C2);

    /**
     * Size of the request buffer. It is also the margin in the block-end check, so a 200-byte
     * block ends once its received count passes 180.
     */
    final int REQ_NORMAL_DATA_LEN = 20; //通常形式
    final int REQ_LAST_DATA_LEN = 8; //最後の形式
    /**
     * Expected total of a task 17 transfer, changed through setTrnDataSize. With the default of
     * 8008, the last block request asks for only 8 bytes.
     */
    private int max_data_size = 8008;

    /**
     * Current GATT client, or null when there is none; startGatt connects only while it is null,
     * and so does the scan callback.
     */
    private BluetoothGatt centralBltGatt = null;
    /**
     * Handler of the fragment that receives status and data messages; every send checks it for
     * null first.
     */
    private Handler mHandler=null;
    /**
     * MAC address of the target device; while it is empty, startGatt does nothing.
     */
    private String device_mac = "";


    /**
     * Time of the last connect attempt that fell back; startGatt does nothing within 5000 ms of
     * it.
     */
    private long last_connect = 0;
    /**
     * Holds INFO_DISCONNECT or INFO_CONNECT, and fragments read it through getConnectStatus.
     */
    int connected_gatt = 0; //0:なし 1:接続済み
    /**
     * Set to WORK_TRN by each command write and back to WORK_UN_TRN by stop, pause, finish and
     * destroy; setTranTask can also set it.
     */
    private int isTrans=0;
    /**
     * Task number of the last command; it decides how onReadValueC2 matches a C2 notification.
     */
    private int last_task_gatt = 0;
    /**
     * Time of the last command write or received answer, returned by getGattProcTime.
     */
    private long task_gatt_time = 0;

    /**
     * Receive buffer for task 17; each notification is appended at offset res_trn_all_data.
     */
    private byte[] res_trn_data = new byte[8008]; //トレース結果の転送データ
    /**
     * Total bytes received so far, which is also the next write offset into res_trn_data.
     */
    private int res_trn_all_data = 0; //トレース結果の転送データサイズ全体
    /**
     * Bytes in all completed blocks; a retry rewinds res_trn_all_data to this value.
     */
    private int res_trn_all_block_len = 0; //トレース結果の転送データサイズ全体
    /**
     * Bytes received in the block being read; reset to 0 when a new block is requested.
     */
    private int res_trn_block_data = 0; //トレース結果の転送データサイズ
    /**
     * Last request sent. A task 17 retry resends it unchanged, and each new block replaces it.
     */
    byte[] req_trn_data = new byte[REQ_NORMAL_DATA_LEN]; //要求する通信データ

    /**
     * Lifecycle observer behind isForeground, created on the first onResume, in init or in
     * startBleGatt.
     */
    public ForgroundCheck mForgroundCheck = null;

    /**
     * Writes the log lines passed to putLogCheck.
     */
    private CsvManage mCsvManage = null;
    /**
     * Foreground counter shared with ForgroundCheck: onResume and swapFragment set it to 1, and
     * the lifecycle callbacks add and subtract from it.
     */
    private int activeActivityCount = 0;

    private final int isDebug = 0;

    List<String> mMissPermissions = new ArrayList<>();

    private Thread bt_thread = null;
    /**
     * Set to 1 while the ConnectBluetooth thread runs, so a second restart cannot start on top of
     * it.
     */
    private int reboot_bt = 0; //再起動プロセス中
    /**
     * Stop flag for the reconnect thread's loop. It is volatile so the loop sees a value set from
     * another thread.
     */
    private volatile boolean IsBeConnectLoop = false;
    /**
     * Set to 1 once the scan finds device_mac or the scan phase ends, so only one connect starts
     * from that run.
     */
    private int found_device = 0;//見つからない・見つかったをセット
    /**
     * Holds NO_DATA, TRN_MAX_DATA or TRN_END_DATA; finish_trn returns it and stop_trn overwrites
     * it.
     */
    private int full_data=0;

    /**
     * Brightness mode and level that onDestroy writes back, set through setScrBaseBrightnessMode
     * and setScrBaseBrightness.
     */
    private int brightness_mode=0;
    private int brightness=255;
    /**
     * Only stored and returned, through setBootFlg and getBootFlg.
     */
    private int boot_flg=0;

    /**
     * Created lazily by whichever wake method runs first.
     */
    private WakeManage wake_manage;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mCsvManage = new CsvManage(getApplicationContext());
        if (savedInstanceState == null)
        {
            // Runs only on a fresh start. On a recreate, init is skipped and mBluetoothAdapter
            // stays null until startBleGatt fetches it.
            checkAndRequestPermissions();
        }
    }

    /**
     * パーミッション権限取得
     */
    private void checkAndRequestPermissions() {
        // 失敗した権限を保持する為のリスト（配列）
        mMissPermissions.clear();
        // The permission list depends on the API level. Level 31 and above adds the scan, connect
        // and advertise permissions; 29 and above adds background location. init runs only when
        // every listed permission is granted. Otherwise the missing ones are requested and this
        // method runs again from onRequestPermissionsResult while each answer grants one more;
        // an answer that grants none goes on to init.
        if (Build.VERSION.SDK_INT >= 31) {//v12

            REQUIRED_PERMISSION_LIST = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }else if(Build.VERSION.SDK_INT >= 29){//Android10
            REQUIRED_PERMISSION_LIST = new String[]{
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };
        }

        // Collects every permission not yet granted. The list lives on into
        // onRequestPermissionsResult, which removes the ones the user grants.
        for (String permission : REQUIRED_PERMISSION_LIST){
            // 権限チェック(PERMISSION_GRANTED or PERMISSION_DENIED)
            int result = ContextCompat.checkSelfPermission(this, permission);

            if(result != PackageManager.PERMISSION_GRANTED){
                // 権限無し
                mMissPermissions.add(permission);
            }
        }
        // 不許可の権限があるかないかチェックする
        if (mMissPermissions.isEmpty()) {
            init();
            // 権限あり
        }else{
            // 権限なし
            ActivityCompat.requestPermissions(this,mMissPermissions.toArray(new String[0]),REQUEST_CODE);
            // 「requestPermissions」…動的パーミッションを付与します。今回は配列でなのでリスト型→配列型
            // 「toArray」…リスト型→配列型
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /** ＧＡＴＴ停止 */
        isTrans = WORK_UN_TRN;
        connected_gatt = INFO_DISCONNECT;
        // Writes back the stored base brightness mode and level. Without write-settings
        // permission, each of these calls only shows a toast.
        setScrBrightnessMode(brightness_mode);
        setScrBrightness(brightness);

        // Tells the reconnect thread's loop to end, then closes the GATT client.
        stopBLEScan();
        stopGatt();

        wakeUpOff(); //Wake 無効
        if (mForgroundCheck != null) {
            // Unregisters the observer so it stops counting resumes and pauses once this activity
            // is gone.
            getApplication().unregisterActivityLifecycleCallbacks(mForgroundCheck);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts this activity as visible. ForgroundCheck registers itself only in its
        // constructor, so it misses this first resume; this line covers it.
        activeActivityCount = 1;

        if (mForgroundCheck == null) {
            mForgroundCheck = new ForgroundCheck(getApplicationContext());
        }
    }

    /**
     * Runs once the permission round is settled. Each missing setting opens its screen with
     * startActivity and doesn't wait, so the battery, write-settings, all-files and location
     * screens can stack over this activity. Only the Bluetooth enable request reports back,
     * through onActivityResult.
     */
    private void init() {

        // 省電力解除設定
        final PowerManager pm = getSystemService(PowerManager.class);
        final String packageName = getPackageName();
        if (pm != null) {
            if (! pm.isIgnoringBatteryOptimizations(packageName)) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        } else {
            // A missing PowerManager stops the app with an AssertionError.
            throw new AssertionError();
        }

        // 輝度変更許可
        if (!Settings.System.canWrite(this)) {
            final Intent intent = new Intent();
            intent.setAction(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + packageName));
            startActivity(intent);
        }

        //ファイル読込許可
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                intent.setData(Uri.parse("package:" + packageName));
                startActivity(intent);
            }
        }

        LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider is checked; when it is off, the location settings screen opens.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Log.d(TAG, "location manager Enabled");
        } else {
            // GPSが無効の場合設定画面へ遷移
            Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(settingsIntent);
            Log.d(TAG, "not gpsEnable, startActivity");
        }

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // With no adapter, a message is shown and the app closes; the return skips the fragment
        // setup.
        if (mBluetoothAdapter == null) {
            // Bluetoothに対応していないのでメッセージを表示する
            new StyleableToast
                    .Builder(this)
                    .text("Bluetoothがサポートされていない為、終了します")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(Toast.LENGTH_SHORT)
                    .show();
            finishAndRemoveTask(); // アプリを終了する
            return;
        }

        // Bluetoothを有効にする
        requestBluetoothFeature();
        if (mForgroundCheck == null) {
            mForgroundCheck = new ForgroundCheck(getApplicationContext());
        }
        // 最初に表示するフラグメントへ切り替え
        swapFragment(MenuFragment.class, true, false);
    }
    /** Bluetooth */
    private void requestBluetoothFeature() {
        if (mBluetoothAdapter == null) {
            // Bluetoothに対応していないのでreturn
            return;
        }
        if (mBluetoothAdapter.isEnabled()) {
            // 既にBluetoothが有効化されているのでreturn
            return;
        }
        // BluetoothのIntent取得
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // BluetoothをON/OFFするActivityを起動（結果の戻り先は自分自身）
        startActivityForResult(enableBtIntent, REQUEST_ENABLEBLUETOOTH);
    }

    @Override
    //「requestPermissions」の結果を受け取るためのコールバックメソッド「onRequestPermissionsResult」が呼ばれる
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch(requestCode){
            case REQUEST_CODE:

                boolean granted = false;
                // 結果の配列数分ループ
                for (int i=grantResults.length-1; i>=0; i--) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        // 許可されている場合：拒否権限リストから削除
                        mMissPermissions.remove(permissions[i]);
                        granted = true;
                    }
                }
                // 権限チェック後の呼び出し。今回何も許可されなかった場合（拒否済み・同時要求の
                // 却下）は再要求せず、許可された権限のまま起動する
                if (granted) checkAndRequestPermissions(); else init();
        }
    }

    @Override
    //フラグメント切替
    public void swapFragment(final Class fragmentToOpen,
                             final boolean addToBackStack,
                             final boolean newInstance) {
        // Reuses the cached instance unless newInstance is true.
        final Fragment fragment = getFragment(fragmentToOpen, newInstance);
        if (fragment != null) {
            // A screen change counts as being in the foreground.
            activeActivityCount = 1;
            // Sets the screen number that becomes msg.what and that the C2 answer filters check.
            view_fragment_name = fragment.getClass().getSimpleName();
            FragmentManager fragmentManager = getSupportFragmentManager();

            if (addToBackStack) {
                // Pops any earlier entry of the same class together with everything above it, so
                // each fragment class appears at most once on the back stack. For example, Menu,
                // Util, Transfer followed by Util leaves Menu, Util.
                fragmentManager.popBackStack(fragment.getClass().getName(),
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
                fragmentManager
                        .beginTransaction()
                        .replace(R.id.fragmentContainer, fragment, TAG_CONTENT_FRAGMENT)
                        .addToBackStack(fragment.getClass().getName())
                        .commit();
            } else {
                // Without a back stack entry, Back can't undo this replace.
                fragmentManager.beginTransaction()
                        .replace(R.id.fragmentContainer, fragment, TAG_CONTENT_FRAGMENT)
                        .commit();
            }
        } else {
            Log.e(TAG, "Fragment is null");
            view_fragment_name = "";
        }
    }

    @Override
    //Fragmentの取得表示
    public Fragment getFragment(final Class nameOfFragment, final boolean newInstance) {
        // newInstance needs a public no-argument constructor. If it throws, the trace is printed
        // and the old cached entry, or null, is returned.
        Fragment fragment = mFragmentHashMap.get(nameOfFragment);
        if (fragment == null || newInstance) {
            try {
                mFragmentHashMap.put(nameOfFragment, (Fragment) nameOfFragment.newInstance());
                fragment = mFragmentHashMap.get(nameOfFragment);
            } catch (Exception ex) {

                ex.printStackTrace();
            }
        }
        return fragment;
    }

    //アプリ終了
    @Override
    public void finishApp() {
        isTrans = WORK_UN_TRN;
        connected_gatt = INFO_DISCONNECT;
        stopGatt();
        finishAndRemoveTask();
    }

    //ライセンス表示
    @Override
    public void viewLicense() {
        Intent mIntent = new Intent(this, LicenseActivity.class);
        startActivity(mIntent);
    }

    //縦向き表示
    @Override
    public int displayPortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    //横向き表示
    @Override
    public int displayLandScape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public void setNoticeBleHandler(Handler hd){
        // Only one handler receives messages; a new registration replaces the previous one.
        if (mHandler != null) mHandler =null;
        mHandler = hd;
    }
    @Override
    /** BLE接続 */
    public void startBleGatt(){
        // Closes any current client first, because startGatt returns without connecting while
        // centralBltGatt is set.
        stopGatt();
        if (mBluetoothAdapter != null)mBluetoothAdapter = null;
        // The adapter is fetched again because stopGatt has just cleared mBluetoothAdapter.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();

        if (mForgroundCheck == null) {
            mForgroundCheck = new ForgroundCheck(getApplicationContext());
        }
        // Connects to device_mac; the results arrive in mGattcallback.
        startGatt();
    }


    //Bluetooth停止
    @Override
    public void stopBleGatt(){
        isTrans = WORK_UN_TRN;
        connected_gatt = INFO_DISCONNECT;
        stopGatt();
    }

    //Bluetooth一時停止
    @Override
    public void pauseBleGatt() {
        isTrans = WORK_UN_TRN;
        connected_gatt = INFO_DISCONNECT;
        // Unlike stopBleGatt, this keeps centralBltGatt, so the disconnect callback asks the same
        // client to reconnect.
        disconnectGatt();
    }

    //device_mac の保持
    @Override
    public void setDeviceInfo(String mac){
        // Must be set before startBleGatt or ConnectBluetooth, which connect to this address or
        // look for it in the scan.
        device_mac = mac;
    }


    @Override
    /** BLEコマンド送信 */
    public void writeCmdGatt(int task,byte[] buf,int retry){
        // The task number decides how onReadValueC2 matches the answers that follow.
        last_task_gatt = task;
        task_gatt_time = System.currentTimeMillis();
        // Task 17 is the multi-block transfer. The first write (isTrans WORK_UN_TRN) clears the
        // counters and buffer and stores the request. A retry while isTrans is already WORK_TRN
        // rewinds the total to the start of the unfinished block, so that block is received again.
        // It also resends the request still held in req_trn_data.
        if (last_task_gatt==17){ //転送時のみ
            if (isTrans == WORK_UN_TRN) { //最初からのセット
                res_trn_all_data = 0; //トレース結果の転送データサイズ全体
                res_trn_all_block_len = 0; //トレース結果の転送データサイズ全体
                res_trn_block_data = 0; //トレース結果の転送データサイズ
                res_trn_data = new byte[8008]; // トレース結果の転送データ
                System.arraycopy(buf,0,req_trn_data,0,buf.length);
            }
            else  if (retry > 0) { //途中リトライ  転送データサイズ全体に戻す
                // For example, with two 200-byte blocks done (res_trn_all_block_len 400) and 60
                // bytes of the third received, the total drops from 460 back to 400, and the next
                // notifications overwrite from offset 400.
                res_trn_all_data = res_trn_all_block_len;
                res_trn_block_data = 0;
            }
        }
        else {
            // Copies the command over req_trn_data; a buf longer than req_trn_data makes arraycopy
            // throw.
            System.arraycopy(buf,0,req_trn_data,0,buf.length);
        }
        Log.d(GenericFunction.GetYMD_HMS()+"CMD_TASK_byte3",  bytesToHex(req_trn_data));
        // isTrans has to be WORK_TRN before the write goes out, since onReadValue ignores
        // notifications while it is WORK_UN_TRN.
        isTrans = WORK_TRN;

        // Writes to C1 of service S1; with no client, writeCharacteristic skips the write.
        writeCharacteristic(centralBltGatt, uuidS1,uuidC1,req_trn_data);
    }
    /** BLE接続の確認処理 */
    @Override
    public long getGattProcTime() {
        return task_gatt_time;
    }

    /** BLE接続のステイタス */
    @Override
    public  int getConnectStatus(){
        return connected_gatt;
    }

    private void discoverService(BluetoothGatt gatt) {
        Log.d(TAG, "discoverService()");
        if (gatt != null) {

            gatt.discoverServices();
        }
    }

    private void readCharacteristic(
            BluetoothGatt gatt ,
            UUID s,UUID c) {
        Log.d(TAG, "readCharacteristic()");

        if (gatt != null) {

            try {
                Log.d(TAG, "readCharacteristic:" + gatt);
                Log.d(TAG, "readCharacteristic:" + c.toString());
                Log.d(TAG, "readCharacteristic:" + s.toString());

                // If the service is missing, getService returns null and the chained call throws;
                // the catch only prints it.
                BluetoothGattCharacteristic blechar =
                        gatt.getService(s)
                                .getCharacteristic(c);

                gatt.readCharacteristic(blechar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void writeCharacteristic(
            BluetoothGatt gatt , UUID s, UUID c1, byte[] value) {
        if (gatt != null) {

            try{
                Log.d(TAG,"gatt:"+gatt);
                Log.d(TAG,"UUID:"+s);
                Log.d(TAG,"UUID:"+c1);
                Log.d(TAG,"value:"+ Arrays.toString(value));
                Log.d(TAG,"getService:"+gatt.getService(s));

                // A missing service ends the connection through stopBleGatt instead of writing.
                if (gatt.getService(s) == null) {
                    Log.d(TAG,"WriteService null ");
                    stopBleGatt();
                }
                else{

                    BluetoothGattCharacteristic blechar =
                            gatt.getService(s)
                                    .getCharacteristic(c1);

                    // The result of writeCharacteristic isn't checked; the answer shows up only as
                    // a C2 notification.
                    blechar.setValue(value);

                    gatt.writeCharacteristic(blechar);
                }
            }
            catch(Exception e){
                e.printStackTrace();
                // Only a failure whose message names BluetoothGattCharacteristic closes the link;
                // any other failure is only printed.
                if(Objects.requireNonNull(e.getMessage()).contains("BluetoothGattCharacteristic")){
                    stopBleGatt();
                }
            }

        }
    }


    /**
     * Receives every GATT event of the client and turns it into Handler messages. The fields it
     * changes are also read and written by the activity's own methods.
     */
    private final BluetoothGattCallback mGattcallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.d(TAG, GenericFunction.GetHMSms()+" onConnectionStateChange()");
            // Each event first marks the link as not ready; only the end of onServicesDiscovered
            // marks it ready again.
            connected_gatt = INFO_DISCONNECT;
            // A non-success status ends the handling here, after the messages to the handler.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, GenericFunction.GetHMSms()+" 接続異常:" + status);
                if (mHandler != null) {
                    // A failure during a running transfer (task 17, isTrans WORK_TRN) is reported first
                    // as arg1 17 / arg2 2 with the status text, then as the generic disconnect.
                    if  (last_task_gatt== 17 && isTrans == WORK_TRN){
                        Message msg = Message.obtain();
                        msg.what = getDisplayNo();
                        msg.arg1 = 17;
                        msg.arg2 = 2; //転送中の切断
                        msg.obj = GenericFunction.GetHMSms()+" 接続異常:" + status;
                        mHandler.sendMessage(msg);
                    }
                    // arg1 1 tells the screen that the link dropped.
                    Message msg = Message.obtain();
                    msg.what = getDisplayNo();
                    msg.arg1 = 1; //切断
                    msg.arg2 = 0;
                    mHandler.sendMessage(msg);
                }
                // Status 0x101 also closes the client, so a later startGatt can build a new one.
                if (status == 0x00000101) {
                    stopGatt();
                }
                // On the log-mail screen, any failure closes the link fully.
                if (getDisplayNo() == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                    stopBleGatt();
                }

                return;
            }

            if (BluetoothProfile.STATE_CONNECTED == newState) {
                Log.d(TAG, GenericFunction.GetHMSms()+" 接続完了");

                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = getDisplayNo();
                    msg.arg1 = 2; //接続完了通知
                    msg.arg2 = 0;
                    mHandler.sendMessage(msg);
                }

                // Asks for a 128-byte MTU, and onMtuChanged continues with discovery; if
                // requestMtu returns false, this code starts no discovery.
                if (gatt.requestMtu(128)) {
                    Log.d(TAG, GenericFunction.GetHMSms()+" MTU Suceeded.");
                } else {
                    Log.d(TAG, GenericFunction.GetHMSms()+" MTU Failed.");
                }

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.d(TAG, GenericFunction.GetHMSms()+" 切断完了.");
                // A disconnect with success status, after pauseBleGatt or an unexpected answer,
                // asks the same client to reconnect.
                centralBltGatt.connect();
            }
        }
        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            Log.d(TAG, GenericFunction.GetHMSms()+" onMtuChanged()");
            Log.d(TAG, GenericFunction.GetHMSms()+" " + String.format("  mtu: %d", mtu));
            connected_gatt = INFO_DISCONNECT;
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, GenericFunction.GetHMSms()+" 接続異常:" + status);
                if (mHandler != null) {
                    if  (last_task_gatt== 17 && isTrans == WORK_TRN){
                        Message msg = Message.obtain();
                        msg.what = getDisplayNo();
                        msg.arg1 = 17;
                        msg.arg2 = 2; //転送中の切断
                        msg.obj = GenericFunction.GetHMSms()+" 接続異常:" + status;
                        mHandler.sendMessage(msg);
                    }
                    Message msg = Message.obtain();
                    msg.what = getDisplayNo();
                    // arg1 4 reports the failed MTU change, and no discovery follows.
                    msg.arg1 = 4;
                    msg.arg2 = 0;
                    mHandler.sendMessage(msg);
                }
                if (getDisplayNo() == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                    stopBleGatt();
                }
            } else {

                if (mHandler != null) {
                    Message msg = Message.obtain();
                    msg.what = getDisplayNo();
                    // arg1 3 reports the MTU change, and discovery follows.
                    msg.arg1 = 3;
                    msg.arg2 = 0;
                    mHandler.sendMessage(msg);
                }

                discoverService(gatt); //サービス検索

            }
        }
        // GATTサービスが接続成功した後に実行されます
        @Override
        //CLIENTのDISCOVERに対して、SERVERからつなぎに来る
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.d(TAG, GenericFunction.GetHMSms()+" onServicesDiscovered()");
            connected_gatt = INFO_DISCONNECT;

            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.d(TAG, GenericFunction.GetHMSms()+" サービス異常:" + status);
                if (mHandler != null) {
                    if  (last_task_gatt== 17 && isTrans == WORK_TRN){
                        Message msg = Message.obtain();
                        msg.what = getDisplayNo();
                        msg.arg1 = 17;
                        msg.arg2 = 2; //転送中の切断
                        msg.obj = GenericFunction.GetHMSms()+" 接続異常:" + status;
                        mHandler.sendMessage(msg);
                    }
                    Message msg = Message.obtain();
                    msg.what = getDisplayNo();
                    // arg1 6 reports the failed service discovery.
                    msg.arg1 = 6;
                    msg.arg2 = 0;
                    mHandler.sendMessage(msg);
                }
                int dip_no = getDisplayNo();
                if (dip_no == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                    stopBleGatt();
                }
                return;
            }

            Log.d(TAG, GenericFunction.GetHMSms()+" サービス検索終了");
            for (BluetoothGattService s : gatt.getServices()) {
                Log.d(TAG,GenericFunction.GetHMSms()+" "+ s.getInstanceId() + " "
                        + s.getUuid().toString() + " " + s.getType());
                // Compares string forms, so UUID_IIJIMA_S1 must stay in the lowercase form that
                // UUID.toString produces.
                if (s.getUuid().toString().equals(MainActivity.UUID_IIJIMA_S1)) {
                    for (BluetoothGattCharacteristic c : s.getCharacteristics()) { //UUID_IIJIMA_S1に属した Characteristic
                        // NOTIFICATIONS to server.
                        if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY)
                                != 0) {
                            // Turns on local notification delivery for each characteristic of S1
                            // that can notify; no descriptor is written here.
                            gatt.setCharacteristicNotification(c, true);

                        }
                    }
                }

            }
            if (mHandler != null) {
                Message msg = Message.obtain();
                msg.what = getDisplayNo();
                msg.arg1 = 5; //サービス検出完了
                msg.arg2 = 0;
                mHandler.sendMessage(msg);
            }
            // This is the only place that sets INFO_CONNECT, and it comes after the arg1 5 message
            // has been sent.
            connected_gatt = INFO_CONNECT;
        }

        @Override
        //CLIENTのWriteに対して、SERVERからNOTIFYされた時点で、SERVERからの戻り値の呼び出しが行われる
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.d(TAG, GenericFunction.GetHMSms()+" onCharacteristicChanged()");
            // Notifications go through the isTrans check in onReadValue.
            onReadValue(gatt ,characteristic, true);
        }

        private void onReadValue(BluetoothGatt gatt,
                                 BluetoothGattCharacteristic characteristic, boolean isNotify) {
            BluetoothGattService s = characteristic.getService();
            byte[] value = characteristic.getValue();
            // Notifications arriving outside a command, while isTrans is WORK_UN_TRN, are dropped
            // with no answer check.
            if (isTrans == WORK_TRN) { // 転送中のみ
                onReadValue(gatt, s,characteristic, value, isNotify);
            }
        }

        private void onReadValue(
                BluetoothGatt gatt ,
                BluetoothGattService s,
                BluetoothGattCharacteristic c, byte[] value, boolean isNotify) {
            // Handles only S1 characteristics: a change on C1 triggers a read of C2, C2
            // notifications carry the answers, and anything else is only logged.
            if (s.getUuid().equals(uuidS1)) {
                if (c.getUuid().equals(uuidC1)) {

                    onReadValueC1(gatt, s,c, value, isNotify);
                }
                else if (c.getUuid().equals(uuidC2)) {
                    if (isNotify) {
                        onReadValueC2(gatt, s,c, value, isNotify);
                    }
                }
                else {

                    Log.d(TAG, GenericFunction.GetHMSms()+" onReadValue():" + GenericFunction.toUTF8(value));
                }
            }
        }

        // Read C1.
        private void onReadValueC1(
                BluetoothGatt gatt ,
                BluetoothGattService s,
                BluetoothGattCharacteristic c, byte[] value, boolean isNotify) {
            task_gatt_time = System.currentTimeMillis();

            Log.d(TAG, GenericFunction.GetHMSms()+" onReadValueC1():" + GenericFunction.toUTF8(value));
            // read C2 data immed.
            readCharacteristic(gatt, s.getUuid(), uuidC2);
        }

        // Read C2.
        private void onReadValueC2(
                BluetoothGatt gatt ,
                BluetoothGattService s,
                BluetoothGattCharacteristic c, byte[] value, boolean isNotify) {
            // Each answer refreshes the time that getGattProcTime reports.
            task_gatt_time = System.currentTimeMillis();

            Log.d(TAG, GenericFunction.GetHMSms()+" onReadValueC2():" + GenericFunction.toUTF8(value));
            try {
                int dip_no = getDisplayNo();
                // Stays 0 when an answer fits neither the task nor the current screen; the link is
                // then disconnected below.
                int check = 0;
                // Each task expects an answer whose bytes 18 and 19 match the suffix named in its
                // case, and only on the screens listed there. A value shorter than 20 bytes throws
                // and is reported with arg2 -1.
                switch (last_task_gatt) {
                    case 7: //応答末尾 "RN"
                        if (dip_no == BtTransferFragment.DIP_BTTRANSFER_FRAGMENT || dip_no == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                            if  (value[18]==82 && value[19]==78 && mHandler != null ) {
                                Message msg = Message.obtain();
                                msg.what = dip_no;
                                msg.arg1 = last_task_gatt;
                                msg.arg2 = 0;
                                msg.obj = value;
                                mHandler.sendMessage(msg);
                                check = 1;
                            }
                        }
                        break;
                    case 8: //応答末尾 "RH"
                        if (dip_no == BtTransferFragment.DIP_BTTRANSFER_FRAGMENT || dip_no == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                            if  (value[18]==82 && value[19]==72 && mHandler != null ) {
                                Message msg = Message.obtain();
                                msg.what = dip_no;
                                msg.arg1 = last_task_gatt;
                                msg.arg2 = 0;
                                msg.obj = value;
                                mHandler.sendMessage(msg);
                                check = 1;
                            }
                        }
                        break;
                    case 9: //応答末尾 "WN"
                    case 16:
                        if (dip_no == BtTransferFragment.DIP_BTTRANSFER_FRAGMENT || dip_no == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                            if  (value[18]==87 && value[19]==78 && mHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = dip_no;
                                msg.arg1 = last_task_gatt;
                                msg.arg2 = 0;
                                msg.obj = value;
                                mHandler.sendMessage(msg);
                                check = 1;
                            }
                        }
                        break;
                    case 18: //応答末尾 "DD"
                        if (dip_no == BtTransferFragment.DIP_BTTRANSFER_FRAGMENT) {
                            if  (value[18]==68 && value[19]==68 && mHandler != null) {
                                Message msg = Message.obtain();
                                msg.what = dip_no;
                                msg.arg1 = last_task_gatt;
                                msg.arg2 = 0;
                                msg.obj = value;
                                mHandler.sendMessage(msg);
                                check = 1;
                            }
                        }
                        break;
                    case 19: //応答末尾 "RI"
                        if (dip_no == Util200Fragment.DIP_UTIL200_FRAGMENT || dip_no == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                            if  (value[18]==82 && value[19]==73 ){
                                if (mHandler != null ) {
                                    Message msg = Message.obtain();
                                    msg.what = dip_no;
                                    msg.arg1 = last_task_gatt;
                                    msg.arg2 = 0;
                                    msg.obj = value;
                                    mHandler.sendMessage(msg);
                                    check = 1;
                                }
                            }
                        }
                        break;
                    case 20: //応答末尾 "RS"
                        if (dip_no == Util200Fragment.DIP_UTIL200_FRAGMENT) {
                            if  (value[18]==82 && value[19]==83 ){
                                if (mHandler != null ) {
                                    Message msg = Message.obtain();
                                    msg.what = dip_no;
                                    msg.arg1 = last_task_gatt;
                                    msg.arg2 = 0;
                                    msg.obj = value;
                                    mHandler.sendMessage(msg);
                                    check = 1;
                                }
                            }
                        }
                        break;
                    case 21: //応答末尾 "WS"
                        if (dip_no == Util200Fragment.DIP_UTIL200_FRAGMENT) {
                            if  (value[18]==87 && value[19]==83 ){
                                if (mHandler != null ) {
                                    Message msg = Message.obtain();
                                    msg.what = dip_no;
                                    msg.arg1 = last_task_gatt;
                                    msg.arg2 = 0;
                                    msg.obj = value;
                                    mHandler.sendMessage(msg);
                                    check = 1;
                                }
                            }
                        }
                        break;
                    case 22: //応答末尾 "WR"
                        if (dip_no == Util200Fragment.DIP_UTIL200_FRAGMENT) {
                            if  (value[18]==87 && value[19]==82 ){
                                if (mHandler != null ) {
                                    Message msg = Message.obtain();
                                    msg.what = dip_no;
                                    msg.arg1 = last_task_gatt;
                                    msg.arg2 = 0;
                                    msg.obj = value;
                                    mHandler.sendMessage(msg);
                                    check = 1;
                                }
                            }
                        }
                        break;

                    case 17: //data 転送 コマンド系
                        if (dip_no == BtTransferFragment.DIP_BTTRANSFER_FRAGMENT || dip_no == LogMailFragment.DIP_LOG_MAIL_FRAGMENT) {
                            // Appends the notification at the running offset. For example, after
                            // 400 bytes, a 20-byte value fills offsets 400 to 419. A value that
                            // would run past the end of the buffer throws and is reported with
                            // arg2 -1.
                            System.arraycopy(value, 0, res_trn_data, res_trn_all_data, value.length);
                            res_trn_block_data += value.length;
                            res_trn_all_data += value.length;

                            Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_trn",String.valueOf(value.length));
                            Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_block",String.valueOf(res_trn_block_data));
                            Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_al_bk",String.valueOf(res_trn_all_block_len));
                            Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_all",String.valueOf(res_trn_all_data));
                            Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_byte",bytesToHex(res_trn_data));
                            Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_max",String.valueOf(max_data_size));

                            if (mHandler != null ) { //画面転送表示用
                                Message msg = Message.obtain();
                                msg.what = dip_no;
                                msg.arg1 = last_task_gatt;
                                msg.arg2 = 0;
                                // Progress text in the form total:block, for example 420:20.
                                msg.obj = res_trn_all_data+":"+res_trn_block_data;
                                mHandler.sendMessage(msg);
                            }
                            // Reaching max_data_size hands the whole buffer to the handler once
                            // (arg2 1, full_data TRN_MAX_DATA); later notifications don't send it
                            // again. full_data becomes TRN_END_DATA once the current block has
                            // also run to its end.
                            if (res_trn_all_data >= max_data_size) { //転送終了
                                if (mHandler != null) {
                                    if (full_data == NO_DATA) {
                                        full_data = TRN_MAX_DATA;
                                        Message msg = Message.obtain();
                                        msg.what = dip_no;
                                        msg.arg1 = last_task_gatt;
                                        msg.arg2 = 1;
                                        msg.obj = res_trn_data;
                                        mHandler.sendMessage(msg);
                                    }
                                    // Same block-end check as in the branch below, but here it
                                    // only adds the last block to the completed length and
                                    // requests nothing more.
                                    if (res_trn_block_data+REQ_NORMAL_DATA_LEN > 200) {
                                        full_data = TRN_END_DATA;
                                        res_trn_all_block_len += res_trn_block_data;
                                    }
                                }
                            }
                            else {
                                int nxt_flg = 0;
                                // With 20-byte values, the tenth value brings the block to 200.
                                // Since 200 plus 20 passes 200, the block ends and the next one is
                                // requested; after the ninth value, 180 plus 20 is not past 200,
                                // so nothing happens yet.
                                if (res_trn_block_data+REQ_NORMAL_DATA_LEN > 200) { //転送ブロックチェック
                                    res_trn_all_block_len += res_trn_block_data;
                                    res_trn_block_data = 0;
                                    nxt_flg = 1;
                                }

                                if (nxt_flg == 1) { //次ブロックを要求する
                                    int dat_len = 200;
                                    int all_len = res_trn_all_data;
                                    // With the default size, the final request shrinks to 8 bytes:
                                    // 40 blocks of 200 give 8000, and 8000 plus 200 passes 8008,
                                    // so only the last 8 bytes are asked for.
                                    if (max_data_size == 8008 ) {
                                        if (all_len + dat_len > max_data_size) {
                                            dat_len = 8;
                                        }
                                    }
                                    // Offset and length are sent as two bytes each, low byte
                                    // first, in bytes 2 to 5 of the request.
                                    byte []bin_offset = getDataTo2Byte(all_len);
                                    byte []bin_data = getDataTo2Byte(dat_len);

                                    // Built fresh for each block, so a retry resends the latest
                                    // block request.
                                    req_trn_data = sendCmd2Bin("RD");
                                    req_trn_data[2] = bin_offset[0];
                                    req_trn_data[3] = bin_offset[1];
                                    req_trn_data[4] = bin_data[0];
                                    req_trn_data[5] = bin_data[1];

                                    Log.d(GenericFunction.GetYMD_HMS()+" onReadValueC2_trn_next","");
                                    Log.d(GenericFunction.GetYMD_HMS()+" CMD_TASK_NXT_byte1:",new String(req_trn_data));
                                    Log.d(GenericFunction.GetYMD_HMS()+" CMD_TASK_NXT_byte2:",bytesToHex(req_trn_data));

                                    // Sends the next block request to C1 of the same service.
                                    writeCharacteristic(gatt, s.getUuid() ,uuidC1 ,req_trn_data);
                                }
                            }
                            check = 1;
                        }
                        break;

                }

                // A mismatched answer disconnects. The client is kept, so onConnectionStateChange
                // reconnects it.
                if (check == 0) {
                    disconnectGatt();
                }
            }
            catch (Exception e) {
                e.printStackTrace();

                // arg2 -1 reports an exception while handling the answer, with the task number in
                // arg1.
                if (mHandler != null ) {
                    Message msg = Message.obtain();
                    msg.what = getDisplayNo();
                    msg.arg1 = last_task_gatt;
                    msg.arg2 = -1;
                    mHandler.sendMessage(msg);
                }
            }
        }

    };
    //onActivityResult メソッドもActivityのメソッドで、開始されたActivityから戻って来た時に、その結果を受け取る時に利用する
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case REQUEST_ENABLEBLUETOOTH:
                // 0 is Activity.RESULT_CANCELED, meaning Bluetooth was not turned on, so the app
                // closes.
                if(resultCode == 0){
                    new StyleableToast
                            .Builder(this)
                            .text("Bluetoothを有効にしてから起動してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                    finishAndRemoveTask(); // アプリを終了する
                }
                break;
            case ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE :
                // Checks the overlay permission again when its screen returns; without it, the app
                // closes.
                if (!Settings.canDrawOverlays(this)) {
                    new StyleableToast
                            .Builder(this)
                            .text("「他のアプリに重ねて表示を許可」を有効にしてから起動してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                    finishAndRemoveTask(); // アプリを終了する
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private int getDisplayNo() {
        // Maps the shown fragment's simple name to that fragment's screen constant; an unknown or
        // empty name gives 0.
        switch (view_fragment_name) {
            case "MenuFragment":
                return MenuFragment.DIP_MENU_FRAGMENT;
            case "BtTransferFragment":
                return BtTransferFragment.DIP_BTTRANSFER_FRAGMENT;
            case "TransferFragment":
                return TransferFragment.DIP_CHART_TRANSFER_FRAGMENT;
            case "ComparisonFragment":
                return ComparisonFragment.DIP_COMPARISON_FRAGMENT;
            case "Util200Fragment":
                return Util200Fragment.DIP_UTIL200_FRAGMENT;
            case "LogMailFragment":
                return LogMailFragment.DIP_LOG_MAIL_FRAGMENT;
            default:
                return 0;
        }
    }

    private byte[] getDataTo2Byte(int dt) {
        // Pads the hex string to four digits, splits it into high and low byte, and stores the low
        // byte first. For example, 200 gives "c8", padded to "00c8", so bin is {0xC8, 0x00}; 7800
        // gives "1e78", so bin is {0x78, 0x1E}.
        String hex2 = Integer.toHexString(dt);

        switch(hex2.length()) { //左のゼロを補う
            case 1:
                hex2 = "000" + hex2;
                break;
            case 2:
                hex2 = "00" + hex2;
                break;
            case 3:
                hex2 = "0" + hex2;
        }

        // Reads only the first four hex digits, so the result is exact only for 0 to 65535.
        int b1 = Integer.parseInt(hex2.substring(0, 2), 16);
        int b2 = Integer.parseInt(hex2.substring(2, 4), 16);

        byte[] bin = new byte[2];
        byte bin1 = (byte) b1;
        byte bin2 = (byte) b2;

        bin[1] = bin1;
        bin[0] = bin2;
        return bin;
    }

    private void startGatt()          {
        // Does nothing when there is no target address or a client already exists.
        if (device_mac.isEmpty()) return;
        if (centralBltGatt != null) return;

        // Skips any attempt made within 5000 ms of last_connect.
        if (System.currentTimeMillis() - last_connect > 5000) {
            // Switches a disabled adapter on, waits 500 ms and then goes on to connect. The nested
            // startGatt call returns at once because last_connect was just set.
            if (mBluetoothAdapter !=null && mBluetoothAdapter.isEnabled()==false) {
                last_connect = System.currentTimeMillis();
                mBluetoothAdapter.enable();
                try {
                    Thread.sleep(500);
                }
                catch(InterruptedException e){
                    e.printStackTrace();
                }
                startGatt();
            }

            BluetoothDevice device = null;
            if (mBluetoothAdapter !=null) {
                device = mBluetoothAdapter.getRemoteDevice(device_mac); //該当機器
            }
            else {
                last_connect = System.currentTimeMillis();
                // Here too, the nested call falls inside the 5000 ms window and returns, so
                // nothing connects.
                startGatt();
            }
            if (device != null) {
                // Makes a direct LE connection (autoConnect false) whose events go to
                // mGattcallback.
                centralBltGatt = device.connectGatt(
                        this, false, mGattcallback, BluetoothDevice.TRANSPORT_LE);
            }
            else {
                last_connect = System.currentTimeMillis();
                startGatt();
            }
        }
    }
    private void stopGatt(){
        if (centralBltGatt == null) return;
        Log.d(TAG, GenericFunction.GetYMD_HMS()+" Stop Gatt");
        // Releases the client; clearing the reference lets startGatt and the scan callback connect
        // again.
        centralBltGatt.close();
        centralBltGatt = null;
        // Drops the adapter as well; startBleGatt and ConnectBluetooth fetch it again before using
        // it.
        if (mBluetoothAdapter != null)mBluetoothAdapter = null;
    }
    private void disconnectGatt(){
        if (centralBltGatt == null) return;
        // Keeps centralBltGatt, so the disconnect callback can reconnect the same client.
        centralBltGatt.disconnect();
    }


    @Override
    public boolean isForeground() {
        // mForgroundCheck is created in onResume, init and startBleGatt, so one of those must have
        // run first.
        return mForgroundCheck.isForeground();
    }

    @Override
    public void setTranTask(int trn) {
        isTrans = trn;
    }

    @Override
    public void putLogCheck(String log) {//ログ出力
        if (mCsvManage != null) {
            mCsvManage.PutAppLog(log);
        }
    }

    @Override
    public void setTrnDataSize(int sz) {
        // Sets the expected size and clears full_data, so the next transfer that reaches the size
        // hands its buffer over once.
        max_data_size = sz;
        full_data = NO_DATA;
    }

    @Override
    public void setDipName(String nm) {
        view_fragment_name=nm;
    }

    @Override
    public void  wakeUpOn(int ptn) {
        if (wake_manage == null) {
             wake_manage = new WakeManage(getApplicationContext());
        }
        // ptn 1 calls wakeUpOn2; any other value calls wakeUpOn.
        if (ptn == 1) {
            wake_manage.wakeUpOn2();
        }
        else {
            wake_manage.wakeUpOn();
        }
    }

    @Override
    public void  wakeUpOff() {
        if (wake_manage == null) {
            wake_manage = new WakeManage(getApplicationContext());
        }
        wake_manage.wakeUpOff();
    }
    @Override
    public boolean  isWakeUP() {
        if (wake_manage == null) {
            wake_manage = new WakeManage(getApplicationContext());
        }
        return  wake_manage.isWakeUp();
    }

    @Override
    public void setScrBaseBrightnessMode(int md){
        brightness_mode=md;
    }
    @Override
    public void setScrBaseBrightness(int br){
        brightness=br;
    }
    @Override
    public void setBootFlg(int flg){boot_flg=flg;}
    @Override
    public int getBootFlg(){return boot_flg;}
    @Override
    public int getScrBrightnessMode(){
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "権限が有効になっていません"+"アプリを再起動してください", Toast.LENGTH_SHORT).show();
            return -1;
        }

        // Falls back to manual mode when the setting is absent; -1 means there is no write
        // permission.
        return Settings.System.getInt(
                getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }
    @Override
    public void setScrBrightnessMode(int md){
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "権限が有効になっていません"+"アプリを再起動してください", Toast.LENGTH_SHORT).show();
            return;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,md);
    }
    @Override
    public int getScrBrightness(){
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "権限が有効になっていません"+"アプリを再起動してください", Toast.LENGTH_SHORT).show();
            return -1;
        }
        try {
            return Settings.System.getInt(
                    getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        }
        catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            // -1 means either no write permission or no stored brightness value.
            return -1;
        }
    }
    @Override
    public void setScrBrightness(int br){
        if (!Settings.System.canWrite(this)) {
            Toast.makeText(this, "権限が有効になっていません"+"アプリを再起動してください", Toast.LENGTH_SHORT).show();
            return;
        }

        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,br);
    }

    @Override
    public void rebootBluetooth(){
        Log.d(TAG, GenericFunction.GetYMD_HMS()+" Reboot BT");
        // Closes the client first; ConnectBluetooth then restarts the adapter and reconnects on
        // its own thread.
        stopBleGatt();
        ConnectBluetooth();
    }
    @Override
    public int isBtRebootTask(){
        return reboot_bt;
    }

    @Override
    public int finish_trn(){
        return full_data;
    }
    @Override
    public void stop_trn(int tn){
        full_data = tn;
    }

    @Override
    public void stopBLEScan(){
        // The loop sees this flag on its next pass and exits, stopping the scan and clearing
        // reboot_bt. Dropping bt_thread doesn't stop the thread itself.
        IsBeConnectLoop = true;
        if (bt_thread != null) {
            bt_thread = null;
        }
    }

    private long step_time;
    private void ConnectBluetooth(){
        // Lets only one restart run at a time; reboot_bt is cleared when the thread's loop ends.
        if (reboot_bt == 1) return;
        reboot_bt = 1;
        if (mBluetoothAdapter != null)mBluetoothAdapter = null;
        if (bt_thread != null) {
            bt_thread = null;
        }


        // Cleared before the thread starts, so a stopBLEScan that comes first is kept.
        IsBeConnectLoop = false;
        // スレッド
        bt_thread = new Thread(() -> {

            found_device = 0;//再検索フラグリセット
            int step_cnt = 0;
            step_time = System.currentTimeMillis();
            int end_base = 5000;

            // Runs the steps in order, each timed from step_time: switch off; switch on after 3 s;
            // scan after another 8 s; end the scan on a hit or after 60 s; then wait 5 s, or 10 s
            // after a direct connect, and stop. The loop polls without sleeping.
            while (IsBeConnectLoop == false) {
                try {
                    long step_span = System.currentTimeMillis() - step_time;
                    switch (step_cnt) {
                        case 0:  //Bluetooth 無効化
                            Log.d(TAG, GenericFunction.GetYMD_HMS()+" Beacon Disable");
                            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                            mBluetoothAdapter = bluetoothManager.getAdapter();
                            // Fetches the adapter here because this method and stopGatt clear
                            // mBluetoothAdapter.
                            mBluetoothAdapter.disable();
                            step_time = System.currentTimeMillis();
                            step_cnt++;
                            break;
                        case 1:  //Bluetooth 有効化
                            if (step_span > 3000) {
                                Log.d(TAG, GenericFunction.GetYMD_HMS()+" Beacon Enable");

                                if (mBluetoothAdapter.isEnabled() == false) {
                                    mBluetoothAdapter.enable();
                                }

                                step_time = System.currentTimeMillis();
                                step_cnt++;
                            }
                            break;
                        case 2:
                            if (step_span > 8000) { //デバイス検索開始
                                Log.d(TAG, GenericFunction.GetYMD_HMS()+" device Search");

                                int set_adp = -1;
                                if (mBluetoothAdapter != null) { //BLE SCAN Start
                                    set_adp = startScanByBleScanner();
                                }
                                step_time = System.currentTimeMillis();
                                if (set_adp == 0 ) {
                                    step_cnt++;
                                } else {
                                    // A failed scan start goes back to step 0, which switches the
                                    // adapter off again.
                                    step_cnt=0;
                                }
                            }
                            break;
                        case 3:   //デバイス検索終了
                            if (step_span > 60000 || found_device == 1) {
                                Log.d(TAG, GenericFunction.GetYMD_HMS()+" Search Stop");
                                stopScanByBleScanner();
                                // Without a scan hit, connects directly by address and lengthens
                                // the final wait to 10 s. With a hit, the scan callback has
                                // already started the connect.
                                if (found_device == 0) {
                                    found_device = 1;
                                    startBleGatt();
                                    end_base = 10000;
                                }
                                step_time = System.currentTimeMillis();
                                step_cnt++;
                            }
                            break;
                        case 4:
                            if (step_span > end_base) {
                                Log.d(TAG, GenericFunction.GetYMD_HMS()+" Loop Stop");
                                IsBeConnectLoop = true;
                            }
                            break;
                    }
                }
                catch (Exception e){
                    // Any exception restarts the sequence at step 0.
                    e.printStackTrace();
                    step_time = System.currentTimeMillis();
                    step_cnt = 0;
                }
            }
            // Stops the scan on every exit, including one triggered by stopBLEScan.
            stopScanByBleScanner();
            reboot_bt = 0;
            bt_thread = null;
        });
        bt_thread.start();

    }


    private int startScanByBleScanner() {
        try {
            // Returns 0 once the scan is started and -1 on any exception; -1 makes the thread
            // restart its steps.
            bleScanner = mBluetoothAdapter.getBluetoothLeScanner();
            /** BluetoothLeScannerのコールバック */
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // 検出したデバイスの情報を表示する
                    if (result != null) {
                        BluetoothDevice device = result.getDevice();
                        if (result.getDevice() != null) {
                            device = result.getDevice();

                            Log.d(TAG, GenericFunction.GetYMD_HMS()+" BLE_DEVICE:" + device.getAddress());
                            // Only device_mac counts: the first hit sets found_device and connects
                            // if there is no client yet.
                            if (device.getAddress().equals(device_mac)) {

                                Log.d(TAG, GenericFunction.GetYMD_HMS()+" BLE_SEARCH HIT");
                                if (found_device == 0) {
                                    found_device = 1;
                                    if (centralBltGatt == null) {
                                        centralBltGatt = device.connectGatt(getApplicationContext(),
                                                false, mGattcallback, BluetoothDevice.TRANSPORT_LE);
                                    }
                                }
                            }
                        }
                    }
                }

                /** 異常終了した場合 */
                @Override
                public void onScanFailed(int intErrorCode) {
                    super.onScanFailed(intErrorCode);

                    Log.d(TAG, GenericFunction.GetYMD_HMS()+" BLE_SCAN_FAIL:" + intErrorCode);
                    if (bleScanner != null) {
                        if (found_device == 0) {
                            // Restarts a failed scan, without filter or settings, as long as the
                            // device hasn't been found.
                            bleScanner.startScan(scanCallback);
                        }
                    }
                }
            };

            // BLEスキャン開始
            ScanSettings.Builder _ScanBuilder = new ScanSettings.Builder();
            _ScanBuilder.setReportDelay(0);//0: バッチ処理なし, 0 <: バッチ処理あり
            _ScanBuilder.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY); // 低遅延モード
            _ScanBuilder.setPhy(ScanSettings.PHY_LE_ALL_SUPPORTED);//対応しているPHYではスキャンする。
            ScanFilter.Builder filterBuilder = new ScanFilter.Builder();
            // An empty filter matches every advertiser; the address is checked in onScanResult.
            ScanFilter filter = filterBuilder.build();
            bleScanner.startScan(Collections.singletonList(filter), _ScanBuilder.build(), scanCallback);
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /** BLEスキャン停止 */
    public void stopScanByBleScanner() {
        if (bleScanner != null) {
            // Stops the scan with the same callback it was started with; both are cleared so the
            // next scan builds new ones.
            bleScanner.stopScan(scanCallback);
            bleScanner = null;
        }
        if (scanCallback != null) {
            scanCallback = null;
        }
    }

    /** フォアグラウンド/バックグラウンド判定用クラス */
    public class ForgroundCheck implements Application.ActivityLifecycleCallbacks {

        public ForgroundCheck(Context context) {
            // Registers only when given the Application; every caller in this activity passes
            // getApplicationContext().
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(this);

            }
        }

        /** フォアグラウンド判定*/
        boolean isForeground() {
            // The count is the resumes minus pauses of every activity in the app, plus the reset
            // to 1 in onResume and swapFragment.
            return activeActivityCount >= 1 ;
        }
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityStarted(Activity activity) {}
        /** Activityのライフサイクル監視 */
        @Override
        public void onActivityResumed(final Activity activity) {
            activeActivityCount++; //activeActivityCountの値を1だけ増やす
            // Keeps the count at 1 or more after any resume, even if earlier pauses pushed it
            // below zero.
            if (activeActivityCount < 1)activeActivityCount = 1;
        }
        @Override
        public void onActivityPaused(Activity activity) {
            activeActivityCount -- ; //activeActivityCountの値を1だけ減らす
            //バックグラウンド状態に遷移時、このメソッドが動く。
        }
        @Override
        public void onActivityStopped(Activity activity) {}
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
        @Override
        public void onActivityDestroyed(Activity activity) {}
    }
}
