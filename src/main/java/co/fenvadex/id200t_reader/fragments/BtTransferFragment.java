/*
 * Runs the Bluetooth screen that lists the records held by a logger, downloads one record, charts
 * its DO and water temperature readings and saves them as CSV, or deletes selected records from
 * the device. Each step sends a command through mInterface.writeCmdGatt under a task number (7, 8,
 * 9, 16, 17 or 18), and NoLeakHandler routes the reply with that number in msg.arg1 to the
 * matching buffer...Reader method, which parses it and sends the next command. last_gatt_task and
 * cmd_bytes keep the command in flight so checkResponseTime, driven by a one-second CountTimer,
 * can resend it after 5 seconds without a reply and give up after three resends. task_status
 * records which of three layouts (list, transfer, chart) is showing. chart_trn, kept by the
 * retained instance, tells onCreateView which layout to restore when the view is inflated again.
 */
package co.fenvadex.id200t_reader.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.activity.OnBackPressedCallback;

import co.fenvadex.id200t_reader.GenericFunction;
import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.adapter.KeisokuListAdapter;
import co.fenvadex.id200t_reader.databinding.FragmentBtReadBinding;
import co.fenvadex.id200t_reader.dialog.BaseDialog;
import co.fenvadex.id200t_reader.dialog.DelLogCheckDialog;
import co.fenvadex.id200t_reader.dialog.MyProgressDialog;
import co.fenvadex.id200t_reader.file.CsvManage;
import co.fenvadex.id200t_reader.model.CsvModel;
import co.fenvadex.id200t_reader.model.LoggerHeaderModel;
import co.fenvadex.id200t_reader.model.MeasDataModel;
import co.fenvadex.id200t_reader.model.PeripheralModel;
import co.fenvadex.id200t_reader.sort.DataListSortOverComparator;
import co.fenvadex.id200t_reader.sound.SoundPlayerManage;
import co.fenvadex.id200t_reader.system.PreferenceManage;
import co.fenvadex.id200t_reader.timer.CountTimer;
import co.fenvadex.id200t_reader.view.ClickEvener;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import io.github.muddz.styleabletoast.StyleableToast;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;

/*
 * ID200tロガーデータ送信画面クラス
 *
 */
public class BtTransferFragment extends BaseFragment implements ClickEvener.ClickInterface, CountTimer.CountTimerInterface {

    // Task
    public static final int TASK_LOGGER_CSV_SAVE = 1;
    /**
     * Task id for building the chart data in the background. It and TASK_LOGGER_CSV_SAVE are the
     * two values AsyncBackTask switches on, so they must stay distinct.
     */
    public static final int TASK_CHART_CAL = 2;

    // TaskStatus
    public static final int CSV_SAVE_OK = 3;
    /**
     * Result codes from doInBackground. onPostExecute treats anything other than CSV_SAVE_OK or
     * CHART_OK as a failure, including -1 from a caught exception and 0 from an unknown task id.
     */
    public static final int CSV_SAVE_NG =4;
    public static final int CHART_OK = 5;
    public static final int CHART_NG =6;

    // BaseActivity間の制御系
    public static final int DIP_BTTRANSFER_FRAGMENT = 2;                    // 画面遷移先定数

    // UI
    private FragmentBtReadBinding binding;

    // Task関係
    private AsyncBackTask  BackTaskLoder = null; 			                // BackTask

    // Chart関連
    private float scale_x;                              // x方向ズーム
    /**
     * Latest chart zoom. changeViewChart resets both to 1 and onChartScale updates them; values
     * under 1.2 on both axes let the left axis start at zero.
     */
    private float scale_y;                              // y方向ズーム
    /**
     * Padded DO and temperature ranges. setViewChart computes them on the background thread, and
     * initChart and onChartScale read them on the main thread.
     */
    private float doYAxisMax = 0;                       // DO測定値 最大値
    private float doYAxisMin = 0;                       // DO測定値 最小値
    private float waterYAxisMax = 0;            	     // 温度測定値 最大値
    private float waterYAxisMin = 0;            	     // 温度測定値 最小値
    /**
     * One time label per DataList entry. The entry index is the x value in valuesDo and
     * valuesWater, so IndexAxisValueFormatter puts xLabel[i] under point i.
     */
    private String[] xLabel;                            // x軸ラベル配列

    // データ関連
    CsvModel selectLoggerData = new CsvModel();                                       // 選択データ
    /**
     * Chart points rebuilt by setViewChart on every chart build; updateGraph wraps each list in a
     * LineDataSet.
     */
    ArrayList<Entry> valuesDo = new ArrayList<>();                   // DO測定値
    ArrayList<Entry> valuesWater = new ArrayList<>();                   // 水温測定値
    /**
     * Device name and MAC loaded from preferences; the restore paths pass its MAC to setDeviceInfo
     * before reconnecting.
     */
    PeripheralModel peripheralDevice = new PeripheralModel();                               // 選択済みのペリフェラル
    private PreferenceManage preferenceMng;                              // Preference管理

    /**
     * Value returned by displayPortrait or displayLandScape. The code compares it with 1 to choose
     * the next orientation call in btnTrnChart and to decide whether the restore work runs when
     * leaving the chart.
     */
    private int display_type = 0;
    /**
     * Restore state: 0 when a transfer starts or is stopped, 1 after btnTrnChart switches
     * orientation from the chart, 2 after leaving the chart for the transfer layout, 3 after a CSV
     * save made while it was not 0. onCreateView switches on it when StartTime is set.
     */
    private int chart_trn = 0;
    /**
     * Also written by NoLeakHandler; btnAddEditData and btnDelEditData refuse to act while it is
     * 0.
     */
    private int connected_gatt = 0; //１：Gatt接続済み ０：Gatt未接続
    /**
     * read_log_cnt is the count from the RN reply; read_log_no is the header index last requested,
     * written into byte 2 of the RH command.
     */
    private int read_log_cnt = 0;
    private int read_log_no = 0;
    /**
     * Headers shown in the list, each with a select flag. The adapter is built over this same
     * list, and DataSetChanged is called after each change to it.
     */
    private final List<LoggerHeaderModel> read_log_list = new ArrayList<>();
    private KeisokuListAdapter keisokuAdpt; //リスト表示アダプター
    /**
     * Copy of the single record chosen for transfer. Its dataByte sets the progress range and the
     * remaining-time estimate, and its dataCount caps how many readings bufferLoggerReader parses.
     */
    private LoggerHeaderModel select_log_inf = new LoggerHeaderModel();
    /**
     * Records selected in the list, in tap order. Deletion works through it from the front,
     * removing index 0 after each confirmed delete.
     */
    List<LoggerHeaderModel> select_log_list = new ArrayList<>();
    /**
     * Resends of the current command. It returns to 0 when a reply arrives or a new command
     * starts, and three resends end the attempt.
     */
    public int gatt_error_cnt = 0;
    /**
     * Counts timeout resends across a whole transfer for the log message; only startTransBle
     * resets it.
     */
    public int gatt_error_all_cnt = 0;
    /**
     * Task number of the command in flight, equal to the msg.arg1 of its reply; checkResponseTime
     * resends cmd_bytes under this number.
     */
    public int last_gatt_task = 0;
    /**
     * 1 while a command waits for its reply. checkResponseTime checks for timeouts only then, and
     * otherwise handles reconnecting.
     */
    public int gatt_task_flg = 0;
    /**
     * Time of the last reconnect attempt. Starting at 0 makes the first disconnected check
     * reconnect at once.
     */
    private long retryTime = 0;
    /**
     * Set when a transfer is requested; updateTrnSize uses the time elapsed since then to estimate
     * what remains.
     */
    private long trn_start_time = 0;
    /**
     * Log text saved by btnTrnChart and written back into txtReadDebug by the restore paths.
     */
    private String consol_backup = "";
    /**
     * Created on first entry and kept by the retained instance, so the restore paths can hand the
     * same handler to setNoticeBleHandler.
     */
    public NoLeakHandler mHandler = null;
    /**
     * Bytes of the last command sent, kept for resends. The RH, WN and RD paths write parameters
     * from index 2 upward, so sendCmd2Bin must return arrays long enough for them (6 bytes for
     * RD).
     */
    private byte[] cmd_bytes;
    /**
     * Visible layout: 0 list, 1 transfer, 2 chart. The changeView methods set it and the back
     * handler switches on it.
     */
    private int task_status = 0;

    @Override
    public void TimeOutFunction(int type) {
        // Each timeout of the monitoring timer runs the connection and reply check.
        // checkResponseTime starts a new timer at its end, so the check keeps repeating.
        checkResponseTime();
    }

    /**
     * Per-tick calls do nothing; only the timeout is used.
     */
    @Override
    public void TimeInFunction(long millisUntilFinished, int type) {

    }

    /**
     * Builds the view each time it is inflated. Because setRetainInstance keeps the fields, a null
     * selectLoggerData.StartTime means no record is loaded, and the record list is fetched from
     * the device. Otherwise chart_trn picks the layout to restore, and the handler and device are
     * registered again before startBleGatt reconnects.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        binding = FragmentBtReadBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        // 共通マネージャ
        mCsvManage = new CsvManage(rootView.getContext());

        // サウンド管理初期化
        mSoundPlayer = new SoundPlayerManage();
        mSoundPlayer.initializeSoundPlayer(getActivity(), 1);

        // Pref管理
        preferenceMng = new PreferenceManage();
        // Loads the device name and MAC before any reconnect needs them.
        readPreference();

        //ボタンリスナ設定
        mClickManage = new ClickEvener(this);
        // Each id registered here needs a case in OnHandClick, which receives the clicks.
        mClickManage.installListener(R.id.btnReaderCancel, rootView);
        mClickManage.installListener(R.id.btnCsvSave, rootView);
        mClickManage.installListener(R.id.btnBackChart, rootView);
        mClickManage.installListener(R.id.btnAddEditData, rootView);
        mClickManage.installListener(R.id.btnDelEditData, rootView);
        mClickManage.installListener(R.id.btnSelDataBack, rootView);
        mClickManage.installListener(R.id.btnTrnChart, rootView);

        //エンターでキーボード閉じる
        binding.incCntChart.edtCsvName.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-down Enter event is consumed; every other key event goes on to the text
            // field.
            if(event.getAction() == KeyEvent.ACTION_DOWN &&
                    keyCode == KeyEvent.KEYCODE_ENTER) {

                InputMethodManager inputMethodManager =
                        (InputMethodManager) requireActivity().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(
                        v.getWindowToken(), 0);
                return true;
            }
            return false;
        });

        //Layout内クリックでキーボード閉じる
        binding.incCntChart.layoutCahrt.setOnClickListener(view -> {
            // Clicking empty space in the chart layout hides the keyboard.
            InputMethodManager inputMethodManager =
            (InputMethodManager) requireActivity().getSystemService(
            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
            binding.incCntChart.layoutCahrt.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);

            // Taking focus on the layout clears it from edtCsvName.
            binding.incCntChart.layoutCahrt.requestFocus();

        });

        //Layout内クリックでキーボード閉じる
        binding.incCntDatlist.layoutDataList.setOnClickListener(view -> {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    binding.incCntDatlist.layoutDataList.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            binding.incCntDatlist.layoutDataList.requestFocus();

        });

        //Layout内クリックでキーボード閉じる
        binding.incCntDatlist.linearList .setOnClickListener(view -> {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    binding.incCntDatlist.linearList.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            binding.incCntDatlist.linearList.requestFocus();

        });

        //Layout内クリックでキーボード閉じる
        binding.incCntChart.linearCsvTittle.setOnClickListener(view -> {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) requireActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    binding.incCntChart.linearCsvTittle.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);

            binding.incCntChart.linearCsvTittle.requestFocus();
        });

        //メニュー画面選択経由
        if(selectLoggerData.StartTime == null){

            // First entry: clear the saved log text and the retry count, and show the list layout,
            // which builds the adapter that the replies later refresh.
            consol_backup = "";
            changeViewList();
            gatt_error_cnt = 0;
            mInterface.setTranTask(0);  //リトライ管理停止

            //定周期通知スタート
            if (mCountDown != null) {
                // Cancelling any existing timer first keeps a single monitoring loop running.
                mCountDown.cancel();
                mCountDown = null;
            }
            // 1000 ms total with a 1000 ms interval. Its timeout drives checkResponseTime, which
            // starts the next timer.
            mCountDown = new CountTimer(1000, 1000, this, CountTimer.PROCESS_MONITORING);
            mCountDown.start();

            // Start with an empty list and no selection. The action buttons stay disabled until a
            // row is selected.
            read_log_list.clear();
            select_log_list.clear();
            select_log_inf = new LoggerHeaderModel();
            binding.incCntDatlist.btnDelEditData.setEnabled(false);
            binding.incCntDatlist.btnAddEditData.setEnabled(false);

            // A handler on the main looper runs the buffer...Reader methods on the UI thread,
            // where they update views.
            mHandler = new NoLeakHandler(Looper.getMainLooper(),BtTransferFragment.this);
            // The dialog stays up until the last header arrives, the request fails, or
            // checkResponseTime gives up.
            loadDialog = MyProgressDialog.newInstance();
            loadDialog.setTittle("ロガー情報一覧取得");

            loadDialog.show(getParentFragmentManager(), "logger_list");
            // Marks the reply as pending under task 7 so checkResponseTime can time it out and
            // resend it.
            gatt_task_flg = 1;
            last_gatt_task =  7;
            // The handler is registered before the command is written, so the reply has somewhere
            // to go.
            mInterface.setNoticeBleHandler(mHandler);

            // RN's reply goes to bufferLoggerCntReader. The last argument is 0 here and in every
            // reply-driven resend; only the timeout resends in checkResponseTime pass 1.
            cmd_bytes = sendCmd2Bin("RN");
            mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);

        }else{
            // Restore after the view is rebuilt. Each case sets the finished transfer status and
            // the saved log, fills the progress bar, registers the handler and device again and
            // reconnects, then shows the chart (1), transfer (2) or list (3) layout.
            switch(chart_trn){
                case 1: //グラフ表示中だった場合
                    //転送のステータス回復
                    String trn_status = "転送完了";
                    binding.incBtRead.txtTranStatus.setText(trn_status);
                    binding.incBtRead.txtReadDebug.setText(consol_backup);

                    //プログレスバー表示
                    binding.incBtRead.progressBar.setMax(select_log_inf.dataByte);
                    binding.incBtRead.progressBar.setProgress(select_log_inf.dataByte);
                    binding.incBtRead.imgOk.setVisibility(View.VISIBLE);
                    binding.incBtRead.imgNg.setVisibility(View.GONE);

                    //通知のリスナと機器にも再設定
                    mInterface.setDipName("BtTransferFragment");
                    mInterface.setNoticeBleHandler(mHandler);
                    mInterface.setDeviceInfo(peripheralDevice.getDeviceMac());
                    mInterface.startBleGatt();

                    changeViewChart();
                    break;
                case 2: //転送画面表示中だった場合
                    //転送のステータス回復
                    trn_status = "転送完了";
                    binding.incBtRead.txtTranStatus.setText(trn_status);
                    binding.incBtRead.txtReadDebug.setText(consol_backup);

                    //プログレスバー表示
                    binding.incBtRead.progressBar.setMax(select_log_inf.dataByte);
                    binding.incBtRead.progressBar.setProgress(select_log_inf.dataByte);
                    binding.incBtRead.imgOk.setVisibility(View.VISIBLE);
                    binding.incBtRead.imgNg.setVisibility(View.GONE);

                    //通知のリスナと機器にも再設定
                    mInterface.setDipName("BtTransferFragment");
                    mInterface.setNoticeBleHandler(mHandler);
                    mInterface.setDeviceInfo(peripheralDevice.getDeviceMac());
                    mInterface.startBleGatt();

                    changeViewBTReader();
                    break;
                case 3: //表示画面から切り替えでリスト画面に移った場合
                    //転送のステータス回復
                    trn_status = "転送完了";
                    binding.incBtRead.txtTranStatus.setText(trn_status);
                    binding.incBtRead.txtReadDebug.setText(consol_backup);

                    //プログレスバー表示
                    binding.incBtRead.progressBar.setMax(select_log_inf.dataByte);
                    binding.incBtRead.progressBar.setProgress(select_log_inf.dataByte);
                    binding.incBtRead.imgOk.setVisibility(View.VISIBLE);
                    binding.incBtRead.imgNg.setVisibility(View.GONE);

                    //通知のリスナと機器にも再設定
                    mInterface.setDipName("BtTransferFragment");
                    mInterface.setNoticeBleHandler(mHandler);
                    mInterface.setDeviceInfo(peripheralDevice.getDeviceMac());
                    mInterface.startBleGatt();
                    changeViewList();
                    break;
            }
        }

        return rootView;
    }

    /**
     * setRetainInstance keeps this instance and its fields when the activity is recreated, and the
     * StartTime and chart_trn checks in onCreateView depend on that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //インスタンス保持
        setRetainInstance(true);
    }

    /**
     * The back callback is added with this fragment as lifecycle owner, so it handles back presses
     * only while the fragment is active.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //ハードウェアバックキー イベント受信
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                // Back acts by layout: from the list it stops monitoring and returns to the menu;
                // from the transfer layout it stops the transfer and shows the list; from the
                // chart it returns to the transfer layout.
                switch(task_status){
                    case 0://データ一覧表示中の場合
                        //定周期通知停止
                        if (mCountDown != null) {
                            mCountDown.cancel();
                            mCountDown = null;
                        }

                        mInterface.setTranTask(0);  //リトライ管理停止

                        //メニュー画面に戻る
                        mInterface.swapFragment(MenuFragment.class,false,false);

                        break;
                    // Clearing gatt_task_flg before pausing stops checkResponseTime from resending
                    // the RD command, and a new CsvModel discards any partial data.
                    case 1://転送中の場合
                        chart_trn = 0;
                        gatt_task_flg = 0;
                        mInterface.pauseBleGatt();
                        updateLog(GenericFunction.GetHMSms() + " " + "転送手動停止");
                        //選択データクリア
                        selectLoggerData = new CsvModel();
                        changeViewList();
                        break;
                    case 2: //ログ参照画面の場合

                        // chart_trn 1 means the orientation was switched from the chart. When
                        // display_type is 1, the status, log and connection are restored as in
                        // onCreateView before the transfer layout shows.
                        if(chart_trn == 1){
                            if(display_type == 1) {
                                //転送のステータス回復
                                String trn_status = "転送完了";
                                binding.incBtRead.txtTranStatus.setText(trn_status);
                                binding.incBtRead.txtReadDebug.setText(consol_backup);

                                //プログレスバー表示
                                binding.incBtRead.progressBar.setMax(select_log_inf.dataByte);
                                binding.incBtRead.progressBar.setProgress(select_log_inf.dataByte);
                                binding.incBtRead.imgOk.setVisibility(View.VISIBLE);
                                binding.incBtRead.imgNg.setVisibility(View.GONE);

                                //通知のリスナと機器にも再設定
                                mInterface.setDipName("BtTransferFragment");
                                mInterface.setNoticeBleHandler(mHandler);
                                mInterface.setDeviceInfo(peripheralDevice.getDeviceMac());
                                mInterface.startBleGatt();
                            }

                        }
                        // chart_trn 2 makes a later rebuild restore the transfer layout.
                        chart_trn = 2;
                        gatt_error_cnt = 0;
                        changeViewBTReader();
                        break;
                }
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /*
    * preference読み出し
    */
    private void readPreference() {
        // Empty strings are the defaults when no device has been saved.
        peripheralDevice.setDeviceName(preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_BLE_NAME, ""));
        peripheralDevice.setDeviceMac(preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_BLE_MAC, ""));
    }

    /**
     * Hides the disconnected notice in the transfer and list layouts; closeView shows it in both
     * again.
     */
    public void connectView() {
        binding.incBtRead.txtDeviceStatus.setVisibility(View.INVISIBLE);
        binding.incCntDatlist.txtDeviceStatus.setVisibility(View.INVISIBLE);
    }
    public void closeView(){
        binding.incBtRead.txtDeviceStatus.setVisibility(View.VISIBLE);
        binding.incCntDatlist.txtDeviceStatus.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once per timer timeout. It refreshes connected_gatt and the notices. While a reply is
     * pending and more than 5000 ms have passed since getGattProcTime, it resends cmd_bytes under
     * last_gatt_task until gatt_error_cnt reaches 3, then gives up. With nothing pending and no
     * connection, it restarts the link at most once every 5000 ms. Exceptions are printed and the
     * timer is still restarted.
     */
    private void checkResponseTime()  {
        try{
            connected_gatt = mInterface.getConnectStatus();//BLE接続状態取得
            if(connected_gatt == 1){
                connectView();
            }else{
                closeView();
            }
            if(gatt_task_flg == 1){
                long last_time = mInterface.getGattProcTime();
                // Example: last processing at 10 000 ms and a check at 15 200 ms gives 5 200 > 5
                // 000, so a resend or a give-up follows; a check at 14 900 ms does nothing yet.
                if((System.currentTimeMillis() - last_time) > (long) 5000){
                    // With the counter starting at 0, stale checks resend three times (counter 1,
                    // 2, 3), and the fourth stale check gives up.
                    if(gatt_error_cnt >= 3)
                    {
                        // Giving up re-enables the list buttons. The dialog is dismissed only when
                        // isForeground is true; otherwise it stays up and its reference is kept.
                        binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.GONE);
                        binding.incCntDatlist.btnAddEditData.setEnabled(true);
                        binding.incCntDatlist.btnDelEditData.setEnabled(true);
                        if(loadDialog != null) {
                            if(loadDialog.getShowsDialog()) {
                                if(mInterface.isForeground()){
                                    loadDialog.dismiss();
                                    loadDialog = null;
                                }
                            }
                        }
                        //BLE無応答時の処理
                        new StyleableToast.Builder(rootView.getContext())
                                .text("一定時間機器と通信できていません")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();

                        // A stalled list or header fetch leaves the action buttons disabled. A
                        // stalled data fetch is logged and marked as failed on the transfer
                        // layout. Other tasks get only the shared handling above.
                        switch (last_gatt_task){
                            case 7://ロガー情報取得
                            case 8://ヘッダ情報取得
                                binding.incCntDatlist.btnDelEditData.setEnabled(false);
                                binding.incCntDatlist.btnAddEditData.setEnabled(false);
                                break;
                            case 17://DATA取得
                                updateLog(GenericFunction.GetHMSms() + " " + "無応答通信エラー");
                                ngStatusOn();
                                break;
                        }
                        // Clearing the flag before pausing ends the timeout checks for this
                        // command.
                        gatt_task_flg = 0;
                        mInterface.pauseBleGatt(); //切断

                    }else{
                        // gatt_error_all_cnt keeps growing for the whole transfer, so the log
                        // shows the overall resend number.
                        gatt_error_cnt++;
                        gatt_error_all_cnt++;
                        if(last_gatt_task == 17){
                            updateLog(GenericFunction.GetHMSms() + " " +  "無応答からの通信リトライ(" + gatt_error_all_cnt + "回目)");
                        }
                        //BLEリトライ処理
                        mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 1);
                    }
                }
            }else{
                // Nothing pending: if disconnected, stop and start GATT, at most once per 5000 ms
                // counted from retryTime.
                if(connected_gatt == 0){
                    if((System.currentTimeMillis() - retryTime) > (long) 5000){

                        binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.GONE);
                        binding.incCntDatlist.btnAddEditData.setEnabled(true);
                        binding.incCntDatlist.btnDelEditData.setEnabled(true);
                        if(loadDialog != null) {
                            if (loadDialog.getShowsDialog()) {
                                if(mInterface.isForeground()){
                                    loadDialog.dismiss();
                                    loadDialog = null;
                                }
                            }
                        }
                        //５秒置きに接続リトライ
                        retryTime = System.currentTimeMillis();
                        gatt_task_flg = 0;
                        mInterface.stopBleGatt(); //切断
                        mInterface.startBleGatt(); //接続
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        //定周期通知スタート
        if (mCountDown != null) {
            // Replace the timer so that another timeout brings control back here after 1000 ms.
            mCountDown.cancel();
            mCountDown = null;
        }
        mCountDown = new CountTimer(1000, 1000, this, CountTimer.PROCESS_MONITORING);
        mCountDown.start();
    }

    /**
     * Handles the RN reply (task 7). Byte 0 becomes the record count, the header list is emptied,
     * and header 0 is requested with RH under task 8; bufferLoggerHeaderReader then requests each
     * further index.
     */
    public void bufferLoggerCntReader(byte[] scanRecord) {

        // データ解析
        String scanRecord_ln = bytesToHex(scanRecord);
        Log.d("Logger Count Read Byte", scanRecord_ln);
        // The count is an unsigned byte (0 to 255).
        read_log_cnt = scanRecord[0] & 0xFF;
        // Indexing restarts at 0, and the retry count clears because a reply arrived. Because of
        // the mask above, a byte 0xFA gives a count of 250, not -6.
        read_log_no = 0;
        gatt_error_cnt = 0;
        read_log_list.clear();
        last_gatt_task = 8;

        cmd_bytes = sendCmd2Bin("RH");
        // Byte 2 of RH carries the header index; the cast keeps its low 8 bits.
        cmd_bytes[2] = (byte) read_log_no;
        mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
    }

    /**
     * Handles each RH reply (task 8). The start time is decoded from offset 0, the cycle time from
     * the two bytes at 5 and the reading count from the two at 7, and headers with a count of 0
     * are left out. Requests go on until read_log_no equals read_log_cnt, so a count of 3 fetches
     * headers 0, 1, 2 and 3. After that the list is sorted and shown.
     */
    public void bufferLoggerHeaderReader(byte[] scanRecord){
        // データ解析
        String scanRecord_ln = bytesToHex(scanRecord);
        Log.d("Logger Header Read Byte", scanRecord_ln);

        LoggerHeaderModel header_info = new LoggerHeaderModel();
        // dataNo is the index the device was asked for; later WN commands send it back to pick
        // this record.
        header_info.dataNo = read_log_no;
        header_info.StartTime = getLoggerCalender(scanRecord, 0);
        header_info.CycleTime = get2ByteToData(scanRecord, 5);
        header_info.dataCount = get2ByteToData(scanRecord, 7);
        if(header_info.dataCount > 0){
            read_log_list.add(header_info);
        }

        if(read_log_no == read_log_cnt) {
            try {
                // The sort runs on a separate thread, but join blocks until it finishes, so the
                // adapter below always gets the sorted list.
                Thread thSort = new Thread() {
                    @Override
                    public void run() {
                        try {
                            //データをソート
                            read_log_list.sort(new DataListSortOverComparator());
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                thSort.start();
                thSort.join();

            }catch (InterruptedException e){
                e.printStackTrace();
            }
            // Clearing the flag and calling setTranTask(0) ends reply monitoring for the list
            // fetch.
            keisokuAdpt.DataSetChanged(read_log_list);
            gatt_task_flg = 0;
            mInterface.setTranTask(gatt_task_flg);
            gatt_error_cnt = 0;

            // On this path the reference is dropped whenever the dialog is showing, even when it
            // was not dismissed because the app was in the background.
            if(loadDialog != null) {
                if (loadDialog.getShowsDialog()) {
                    if(mInterface.isForeground()){
                        loadDialog.dismiss();
                    }
                    loadDialog = null;
                }
            }
            // The list is empty when every header read had a reading count of 0.
            if(read_log_list.isEmpty()){
                new StyleableToast.Builder(rootView.getContext())
                        .text("履歴データが存在しません")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(StyleableToast.LENGTH_LONG)
                        .show();
            }
        }else{
            // Reuses the RH bytes and changes only the index byte.
            read_log_no++;
            last_gatt_task = 8;
            cmd_bytes[2] = (byte) read_log_no;
            mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
        }
    }

    /**
     * Handles WN replies: task 9 when choosing a record to transfer and task 16 when choosing one
     * to delete, with flg saying which. A reply whose first two bytes are 79 and 75 counts as
     * success: task 9 starts the RD transfer, and task 16 sends DD under task 18. Any other reply
     * is resent up to three times, then the selection is cleared and a message is shown.
     */
    public void bufferLoggerNoSetReader(byte[] scanRecord,int flg){
        // データ解析
        String scanRecord_ln = bytesToHex(scanRecord);
        Log.d("Logger No Set Byte", scanRecord_ln);

        if(scanRecord[0] == 79 && scanRecord[1] == 75){
            gatt_task_flg = 0;
            mInterface.setTranTask(gatt_task_flg);
            gatt_error_cnt = 0;

            if(loadDialog != null) {
                if (loadDialog.getShowsDialog()) {
                    if(mInterface.isForeground()){
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            }
            if(flg == 9){
                //ログ選択OKの場合
                //転送リクエスト
                startTransBle();
            }else {
                //ログ選択解除OKの場合
                gatt_task_flg = 1;
                //ロガー削除処理開始
                cmd_bytes = sendCmd2Bin("DD");
                // Task 18 routes DD's reply to bufferLoggerNoDelReader.
                last_gatt_task = 18;
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
            }
        }else{
            // Three resends are made; the fourth failed reply ends the attempt.
            if(gatt_error_cnt >= 3) {
                //ログ選択NGの場合
                if(loadDialog != null) {
                    if (loadDialog.getShowsDialog()) {
                        if(mInterface.isForeground()){
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                    }
                }
                binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.GONE);
                binding.incCntDatlist.btnAddEditData.setEnabled(false);
                binding.incCntDatlist.btnDelEditData.setEnabled(false);
                //リスト選択を解除
                for(int ii =0;ii<read_log_list.size();ii++) {
                    // Clearing every select flag brings the list back in line with the emptied
                    // select_log_list.
                    read_log_list.get(ii).select = 0;
                }
                keisokuAdpt.DataSetChanged(read_log_list);
                //選択情報をクリア
                select_log_list.clear();
                select_log_inf = new LoggerHeaderModel();
                new StyleableToast.Builder(rootView.getContext())
                        .text("選択情報を設定できませんでした")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(StyleableToast.LENGTH_SHORT)
                        .show();
                gatt_task_flg = 0;
                mInterface.setTranTask(gatt_task_flg);

            }else{
                // This resend passes 0 as the last argument, unlike the timeout resends.
                gatt_error_cnt++;
                //リトライ
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
            }
        }

    }

    /**
     * Handles the DD reply (task 18) for the record at the head of select_log_list. On success
     * (bytes 79, 75) the matching row is removed; if more records are selected, WN under task 16
     * is sent for the next one, which returns here through bufferLoggerNoSetReader. A notice shows
     * for 1500 ms when the last one is gone. A reply starting 78, 71 fails at once, and any other
     * reply is resent up to three times.
     */
    public void bufferLoggerNoDelReader(byte[] scanRecord){
        // データ解析
        String scanRecord_ln = bytesToHex(scanRecord);
        Log.d("Logger No Del Byte", scanRecord_ln);

        if(scanRecord[0] == 79 && scanRecord[1] == 75){
            int ii = 0;
            // Finds the list row with the same dataNo as the head of the selection.
            for(ii = 0;ii<read_log_list.size();ii++){
                if(read_log_list.get(ii).dataNo == select_log_list.get(0).dataNo){
                    break;
                }
            }
            //リストから該当する物を削除
            read_log_list.remove(ii);
            //削除完了（表示更新）
            keisokuAdpt.DataSetChanged(read_log_list);
            // Removing index 0 moves the next selected record to the head for the next round.
            select_log_list.remove(0);

            if (!select_log_list.isEmpty()) {
                //次のデータ削除リクエスト
                gatt_error_cnt = 0;
                // Same WN command as the first delete step, now for the new head; its task-16
                // reply goes back to bufferLoggerNoSetReader with flg 16.
                cmd_bytes = sendCmd2Bin("WN");
                cmd_bytes[2] = (byte) select_log_list.get(0).dataNo;
                cmd_bytes[3] = 0;
                last_gatt_task = 16;
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
            }else{
                binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.GONE);
                binding.incCntDatlist.btnAddEditData.setEnabled(false);
                binding.incCntDatlist.btnDelEditData.setEnabled(false);
                select_log_list.clear();
                select_log_inf = new LoggerHeaderModel();
                //データ削除完了を表示
                binding.incCntDatlist.txtDelLogger.setVisibility(View.VISIBLE);
                // new Handler() uses the calling thread's looper, which is the main looper here
                // because replies arrive through NoLeakHandler.
                new Handler().postDelayed(() -> binding.incCntDatlist.txtDelLogger.setVisibility(View.GONE), 1500);
                gatt_task_flg = 0;
                mInterface.setTranTask(gatt_task_flg);
                gatt_error_cnt = 0;
            }
        }else if(scanRecord[0] == 78 && scanRecord[1] == 71){
            binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.GONE);
            binding.incCntDatlist.btnAddEditData.setEnabled(false);
            binding.incCntDatlist.btnDelEditData.setEnabled(false);
            //リスト選択を解除
            for(int ii =0;ii<read_log_list.size();ii++) {
                read_log_list.get(ii).select = 0;
            }
            keisokuAdpt.DataSetChanged(read_log_list);
            //選択情報をクリア
            select_log_list.clear();
            select_log_inf = new LoggerHeaderModel();
            new StyleableToast.Builder(rootView.getContext())
                    .text("選択情報を削除できませんでした")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(StyleableToast.LENGTH_SHORT)
                    .show();
            gatt_task_flg = 0;
            mInterface.setTranTask(gatt_task_flg);

        }else{
            if(gatt_error_cnt >= 3) {

                binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.GONE);
                binding.incCntDatlist.btnAddEditData.setEnabled(false);
                binding.incCntDatlist.btnDelEditData.setEnabled(false);
                //リスト選択を解除
                for(int ii =0;ii<read_log_list.size();ii++) {
                    read_log_list.get(ii).select = 0;
                }
                keisokuAdpt.DataSetChanged(read_log_list);
                //選択情報をクリア
                select_log_list.clear();
                select_log_inf = new LoggerHeaderModel();
                new StyleableToast.Builder(rootView.getContext())
                        .text("選択情報を削除できませんでした")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(StyleableToast.LENGTH_SHORT)
                        .show();
                gatt_task_flg = 0;
                mInterface.setTranTask(gatt_task_flg);

            }else {
                gatt_error_cnt++;
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
            }
        }
    }

    /**
     * Parses the downloaded record (task 17), or handles a failure when given an empty array. The
     * reply must start with 68. The start time comes from offset 1, the cycle time from the two
     * bytes at offset 6, and the readings from offset 8 in 4-byte groups. Each reading is timed at
     * the start plus its index times CycleTime minutes. Then the chart layout is shown and the OK
     * sound plays; each failure path logs, closes the dialog and shows NG.
     */
    public void bufferLoggerReader(byte[] scanRecord){
        // データ解析
        String scanRecord_ln = bytesToHex(scanRecord);
        Log.d("Logger Read Byte", scanRecord_ln);

        // The link is paused and the wake setting released before parsing, whether or not the data
        // proves valid.
        gatt_task_flg = 0;
        mInterface.pauseBleGatt();
        mInterface.wakeUpOff();
        // Holds only this record's lines; updateLog appends them to the log already shown.
        final StringBuilder debug_read = new StringBuilder(0);

        // NoLeakHandler passes an empty array for arg2 -1, the forced stop.
        if(scanRecord.length == 0){
            //転送エラー
            debug_read.append("\n");
            debug_read.append("通信エラー");
            debug_read.append("\n");
            updateLog(GenericFunction.GetHMSms() + " " + debug_read);

            if(loadDialog != null) {
                if (loadDialog.getShowsDialog()) {
                    if(mInterface.isForeground()){
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            }
            ngStatusOn();
            return;
        }else{
            // Any non-empty reply fills the progress bar to dataByte before its format is checked.
            binding.incBtRead.progressBar.setProgress(select_log_inf.dataByte);
            debug_read.append("\n");
            debug_read.append("----------受信データ解析開始----------");
            debug_read.append("\n");
        }

        try {
            if(scanRecord[0] != 68){
                debug_read.append("----------受信データフォーマットNG----");
                debug_read.append("\n");
                debug_read.append("----------受信データ解析終了----------");
                debug_read.append("\n");
                updateLog(GenericFunction.GetHMSms() + " " + debug_read);

                if(loadDialog != null) {
                    if (loadDialog.getShowsDialog()) {
                        if(mInterface.isForeground()){
                            loadDialog.dismiss();
                            loadDialog = null;
                        }
                    }
                }
                ngStatusOn();
                return;
            }

            debug_read.append("ロガーデータ取得");
            debug_read.append("\n");
            // Both lists are emptied so that a new download never adds to old readings.
            selectLoggerData.LoggerList.clear();
            selectLoggerData.DataList.clear();
            selectLoggerData.StartTime = getLoggerCalender(scanRecord,1);

            selectLoggerData.CycleTime = get2ByteToData(scanRecord, 6);
            debug_read.append("計測開始日時:");
            debug_read.append(GenericFunction.cvtCalToStrDate(selectLoggerData.StartTime));
            debug_read.append("\n");
            debug_read.append("計測間隔:");
            debug_read.append(selectLoggerData.CycleTime);
            debug_read.append("\n");

            int len = scanRecord.length;
            byte[] entry = new byte[4];
            // Example: a 208-byte reply holds (208 - 8) / 4 = 50 groups. With dataCount 48 only
            // the first 48 are parsed; with dataCount 60 all 50 are.
            for(int idx = 0; idx < ((len - 8)/4); idx++) {

                if(idx >= select_log_inf.dataCount){
                    break;
                }
                // Group idx starts at byte idx*4+8, so group 0 is bytes 8 to 11.
                System.arraycopy(scanRecord, ((idx * 4) + 8), entry, 0, 4);
                ByteBuffer bb = ByteBuffer.wrap(entry);
                bb.order(ByteOrder.LITTLE_ENDIAN);
                bb.position(0);

                // Two little-endian signed shorts: DO in hundredths and temperature in tenths.
                // Example: bytes 0x2C 0x03 0xD7 0x00 give 812 and 215, so DO 8.12 and 21.5
                // degrees; bytes 0xFB 0xFF give -5, so -0.5 degrees.
                short trnDo = bb.getShort();
                short trnTemp = bb.getShort();
                MeasDataModel loggerDat = new MeasDataModel();
                loggerDat.Do = (float) trnDo / 100;
                loggerDat.Temp = (float) trnTemp / 10;
                selectLoggerData.LoggerList.add(new MeasDataModel(loggerDat));

                debug_read.append("No:");
                debug_read.append(idx + 1);
                debug_read.append(",");
                debug_read.append("DO:");
                debug_read.append(loggerDat.Do);
                debug_read.append(",");
                debug_read.append("温度:");
                debug_read.append(loggerDat.Temp);
                debug_read.append("\n");
            }
            
            debug_read.append("読み込み件数:");
            debug_read.append(selectLoggerData.LoggerList.size());
            debug_read.append("\n");

            // Calendar.clone keeps StartTime unchanged as loggerTime advances, and each entry gets
            // its own copy. Example: a start at 09:00 with CycleTime 10 gives 09:00, 09:10, 09:20.
            Calendar loggerTime = (Calendar)selectLoggerData.StartTime.clone();
            for(MeasDataModel dat: selectLoggerData.LoggerList){

                MeasDataModel chartDat = new MeasDataModel(dat);
                chartDat.DateTime = (Calendar)loggerTime.clone();

                chartDat.DateTimeStr = GenericFunction.cvtCalToStrChart(chartDat.DateTime);

                selectLoggerData.DataList.add(chartDat);

                //計測間隔(分)を加算
                loggerTime.add(Calendar.MINUTE, selectLoggerData.CycleTime);
            }

            // changeViewChart only starts the background chart build, so the rest of this method
            // runs first on the main thread.
            changeViewChart();
            gatt_error_cnt = 0;
            debug_read.append("----------受信データ解析終了----------");
            debug_read.append("\n");
            updateLog(GenericFunction.GetHMSms() + " " + debug_read);

            if(loadDialog != null) {
                if (loadDialog.getShowsDialog()) {
                    if(mInterface.isForeground()){
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            }

            // Success path only: the OK image, the ok sound and the finished text.
            okStatusOn();
        } catch (Exception e) {
            e.printStackTrace();
            debug_read.append("----------受信データ解析エラー----");
            debug_read.append("\n");
            debug_read.append(e.getMessage());
            debug_read.append("\n");
            debug_read.append("----------受信データ解析終了----------");
            debug_read.append("\n");
            updateLog(GenericFunction.GetHMSms() + " " + debug_read);

            if(loadDialog != null) {
                if(loadDialog.getShowsDialog()) {
                    if(mInterface.isForeground()){
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                }
            }
            ngStatusOn();
        }
    }

    /**
     * Final result on the transfer layout: OK image and ok sound here, and ngStatusOn below gives
     * the NG image, ng sound and failure text.
     */
    public void okStatusOn() {
        binding.incBtRead.imgOk.setVisibility(View.VISIBLE);
        binding.incBtRead.imgNg.setVisibility(View.GONE);
        mSoundPlayer.playBGM(R.raw.ok, 0, false);
        String trn_status = "転送完了";
        binding.incBtRead.txtTranStatus.setText(trn_status);
    }
    public void ngStatusOn(){
        binding.incBtRead.imgOk.setVisibility(View.GONE);
        binding.incBtRead.imgNg.setVisibility(View.VISIBLE);
        mSoundPlayer.playBGM(R.raw.ng, 0, false);
        String trn_status = "転送失敗";
        binding.incBtRead.txtTranStatus.setText(trn_status);
    }

    /**
     * Starts downloading the record held in select_log_inf. Old readings and the log are cleared,
     * the progress bar is set to 0..dataByte, and RD is sent under task 17 with two 2-byte
     * parameters. Replies come back as size updates, log lines and finally the whole record.
     */
    public void startTransBle(){
        binding.incBtRead.imgOk.setVisibility(View.GONE);
        binding.incBtRead.imgNg.setVisibility(View.GONE);

        binding.incBtRead.txtReadDebug.setText("データ転送開始");
        gatt_error_cnt = 0;
        gatt_error_all_cnt = 0;
        chart_trn = 0;

        // A null StartTime makes onCreateView treat a rebuild as a fresh entry until data arrives.
        selectLoggerData.StartTime = null;
        selectLoggerData.CycleTime = 0;
        selectLoggerData.LoggerList.clear();

        binding.incBtRead.progressBar.setMin(0);
        binding.incBtRead.progressBar.setMax(select_log_inf.dataByte);
        binding.incBtRead.progressBar.setProgress(0);
        binding.incBtRead.progressBar.setSecondaryProgress(0);

        // Clears the text set above, so the timestamped start line is written into an empty log.
        binding.incBtRead.txtReadDebug.setText("");
        updateLog(GenericFunction.GetHMSms() + " "  + "データ転送開始");
        mInterface.setTranTask(0);
        gatt_task_flg = 1;
        cmd_bytes = sendCmd2Bin("RD");
        last_gatt_task = 17;
        // getDataTo2Byte(0) fills bytes 2 and 3 and getDataTo2Byte(200) fills bytes 4 and 5 of the
        // RD command.
        byte[] bin_offset = getDataTo2Byte(0);
        byte[] bin_data = getDataTo2Byte(200);
        cmd_bytes[2] = bin_offset[0];
        cmd_bytes[3] = bin_offset[1];
        cmd_bytes[4] = bin_data[0];
        cmd_bytes[5] = bin_data[1];
        mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
    }

    /**
     * Releases the wake setting and cancels the monitoring timer when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        //スリーブ解除
        mInterface.wakeUpOff();

        //定周期通知停止
        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    /**
     * Dismisses a showing dialog on pause. The other dismiss paths skip dismissing while
     * isForeground is false.
     */
    @Override
    public void onPause() {

        super.onPause();
        if(loadDialog != null){
            if(loadDialog.getShowsDialog()) {
                loadDialog.dismiss();
                loadDialog = null;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //転送画面へ切替
    private void changeViewBTReader(){
        // Shows only the transfer layout and sets task_status to 1; it also calls displayPortrait
        // and keeps the result in display_type.
        task_status = 1;
        display_type = mInterface.displayPortrait();
        binding.incBtRead.layoutBTReader.setVisibility(View.VISIBLE);
        binding.incCntChart.layoutCahrt.setVisibility(View.GONE);
        binding.incCntDatlist.layoutDataList.setVisibility(View.GONE);
    }

    //データ一覧画面へ切替
    private void changeViewList(){
        // Shows only the list layout and builds a new adapter over read_log_list each time.
        // Tapping a row toggles its select flag and adds or removes that header in
        // select_log_list, with no duplicates by dataNo. The action buttons are enabled only while
        // something is selected.
        try {
            task_status = 0;
            binding.incBtRead.layoutBTReader.setVisibility(View.GONE);
            binding.incCntChart.layoutCahrt.setVisibility(View.GONE);
            binding.incCntDatlist.layoutDataList.setVisibility(View.VISIBLE);
            binding.incCntDatlist.btnDataTransfer.setVisibility(View.GONE);
            binding.incCntDatlist.btnAddEditData.setVisibility(View.VISIBLE);
            binding.incCntDatlist.btnDelEditData.setVisibility(View.VISIBLE);
            binding.incCntDatlist.btnSelDataBack.setVisibility(View.VISIBLE);

            keisokuAdpt = new KeisokuListAdapter(getActivity(),read_log_list);
            binding.incCntDatlist.listDataList.setAdapter(keisokuAdpt);

            binding.incCntDatlist.listDataList.setOnItemClickListener((parent, view, position, id) -> {

                LoggerHeaderModel log_inf = (LoggerHeaderModel) keisokuAdpt.getItem(position);

                // Rows are matched by dataNo, not by position.
                for(int ii =0;ii<read_log_list.size();ii++){
                    if(read_log_list.get(ii).dataNo == log_inf.dataNo){

                        if(read_log_list.get(ii).select == 0){
                            read_log_list.get(ii).select = 1;
                            int chk = 0;
                            for(int i = 0 ; i< select_log_list.size();i++ ) {
                                if(select_log_list.get(i).dataNo == log_inf.dataNo){
                                    chk = 1;
                                    break;
                                }
                            }
                            // Example: a record with 50 readings needs 50*4+8 = 208 bytes, the
                            // size later used for the progress bar and setTrnDataSize.
                            if(chk == 0){
                                //選択数のバイト数算出（選択DATA数*4バイト＋ヘッダ8バイト）
                                log_inf.dataByte = log_inf.dataCount*4+8;
                                select_log_list.add(log_inf);
                            }

                        }else{
                            read_log_list.get(ii).select = 0;
                            for (int i = 0; i < select_log_list.size(); i++) {
                                if (select_log_list.get(i).dataNo == log_inf.dataNo) {
                                    select_log_list.remove(i);
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }
                // Button state follows the selection after every tap.
                if(!select_log_list.isEmpty()){
                    binding.incCntDatlist.btnAddEditData.setEnabled(true);
                    binding.incCntDatlist.btnDelEditData.setEnabled(true);
                }else{
                    binding.incCntDatlist.btnAddEditData.setEnabled(false);
                    binding.incCntDatlist.btnDelEditData.setEnabled(false);
                }
                keisokuAdpt.DataSetChanged(read_log_list);
            });

        }catch (Exception e) {
            e.printStackTrace();

            mCsvManage.PutAppLog("【changeViewList】");
            mCsvManage.PutAppLog(e.getMessage());
        }

    }

    //ログデータ表示画面へ切替
    private void changeViewChart(){
        // Shows the chart layout with its CSV save, back and file-name controls, resets the zoom
        // to 1, and starts TASK_CHART_CAL; its onPostExecute draws the chart.
        try{
            task_status = 2;
            //各種画面レイアウト設定
            binding.incBtRead.layoutBTReader.setVisibility(View.GONE);
            binding.incCntChart.layoutCahrt.setVisibility(View.VISIBLE);
            binding.incCntDatlist.layoutDataList.setVisibility(View.GONE);

            //非表示項目の設定
            binding.incCntChart.lineReadCsvGroup.setVisibility(View.GONE);
            binding.incCntChart.btnStepDownChart.setVisibility(View.GONE);
            binding.incCntChart.btnStepUpChart.setVisibility(View.GONE);
            binding.incCntChart.spinStepKeisu.setVisibility(View.GONE);
            binding.incCntChart.txtBackReadChart.setVisibility(View.GONE);
            binding.incCntChart.txtNextReadChart.setVisibility(View.GONE);
            binding.incCntChart.txtHeaderReadChart.setVisibility(View.GONE);
            binding.incCntChart.btnCsvTransfer.setVisibility(View.GONE);
            binding.incCntChart.btnCsvDel.setVisibility(View.GONE);

            //各種ボタン表示
            binding.incCntChart.btnCsvSave.setVisibility(View.VISIBLE);
            binding.incCntChart.btnBackChart.setVisibility(View.VISIBLE);

            //表題編集表示
            binding.incCntChart.linearCsvTittle.setVisibility(View.VISIBLE);

            //表題の文字設定
            String typ_memo = getResources().getString(R.string.bt_typ_tag_d);
            binding.incCntChart.lblCsvTyp.setText(typ_memo);
            // The default file name comes from the record's start time; btnCsvSave refuses a blank
            // name.
            binding.incCntChart.edtCsvName.setText(GenericFunction.getCsvNowDate(selectLoggerData.StartTime));

            // Zoom 1 makes initChart apply the unzoomed rule for the left axis minimum.
            scale_x = 1;
            scale_y = 1;
            if(BackTaskLoder != null){
                BackTaskLoder = null;
            }
            BackTaskLoder = new AsyncBackTask(TASK_CHART_CAL);
            BackTaskLoder.execute((Void) null);

        }catch (Exception e) {
            e.printStackTrace();
            mCsvManage.PutAppLog("【changeViewChart】");
            mCsvManage.PutAppLog(e.getMessage());
        }
    }

    //グラフ表示用リスト作成
    private boolean setViewChart(){
        // Runs in doInBackground. One pass finds the DO and temperature minimum and maximum,
        // seeded from the first reading, and fills xLabel; a second pass rounds each reading and
        // adds it at x equal to its index. It returns false if anything throws. An empty DataList
        // leaves the ranges at 0 and the lists empty.
        try{
            doYAxisMax = 0;
            doYAxisMin = 0;
            waterYAxisMax = 0;
            waterYAxisMin = 0;
            //x軸の設定
            xLabel = new String[selectLoggerData.DataList.size()];
            int ii = 0;
            for(MeasDataModel dat : selectLoggerData.DataList){

                if(ii == 0){
                    //初回は代入
                    doYAxisMax = dat.Do;
                    doYAxisMin = dat.Do;
                    waterYAxisMax = dat.Temp;
                    waterYAxisMin = dat.Temp;
                } else {
                    //最大値と最小値の検索
                    if(doYAxisMax < dat.Do){
                        doYAxisMax = dat.Do;
                    }

                    if(doYAxisMin > dat.Do){
                        doYAxisMin = dat.Do;
                    }

                    if(waterYAxisMax < dat.Temp){
                        waterYAxisMax = dat.Temp;
                    }

                    if(waterYAxisMin > dat.Temp){
                        waterYAxisMin = dat.Temp;
                    }
                }

                //ラベルの設定
                xLabel[ii] = dat.DateTimeStr;

                ii++;
            }
            //多少余裕をもたせる。上下１０％持つ
            // Each bound moves outwards by 10% of its size, whatever its sign. Example: DO from 4.0
            // to 8.0 gives an axis of 3.6 to 8.8, temperatures from -1.5 to -1.1 one of -1.65 to -0.99.
            doYAxisMax = doYAxisMax + Math.abs(doYAxisMax)*0.1f;
            waterYAxisMax = waterYAxisMax + Math.abs(waterYAxisMax)*0.1f;
            doYAxisMin = doYAxisMin - Math.abs(doYAxisMin)*0.1f;
            waterYAxisMin = waterYAxisMin - Math.abs(waterYAxisMin)*0.1f;

            ii = 0;
            valuesDo.clear();
            valuesWater.clear();
            for(MeasDataModel data : selectLoggerData.DataList){

                // Example: a temperature of 21.46 becomes 21.5 and a DO of 8.126 becomes 8.13
                // before plotting.
                float bdTemp = (float)(Math.round(data.Temp *10.0) / 10.0);
                float bdDo = (float)(Math.round(data.Do *100.0) / 100.0);

                //グラフリストへ格納
                //x軸とY軸の対応
                valuesDo.add(new Entry( ii, bdDo ));
                valuesWater.add(new Entry( ii, bdTemp ));

                ii++;
            }

            return true;
        }catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    //グラフ生成
    private void initChart(){

        // Sets up the chart on the main thread after setViewChart: the description, touch and zoom
        // options, a new empty LineData, the gesture listener, and axis ranges from the padded
        // minimum and maximum values, with xLabel as the x labels.
        binding.incCntChart.chartDynamicMultiLineGraph.clear();

        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setEnabled(true);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setText(getResources().getString(R.string.chart_Description)); //chartの表題
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setTextColor(Color.BLACK);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setTextSize(10);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setPosition(0, 0);

        binding.incCntChart.chartDynamicMultiLineGraph.setTouchEnabled(true);
        binding.incCntChart.chartDynamicMultiLineGraph.setScaleEnabled(true);

        binding.incCntChart.chartDynamicMultiLineGraph.setDragEnabled(true);
        binding.incCntChart.chartDynamicMultiLineGraph.setDoubleTapToZoomEnabled(false);
        binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(true);
        binding.incCntChart.chartDynamicMultiLineGraph.setBackgroundColor(Color.WHITE);
        // updateGraph returns early when getData is null, so this empty LineData is what lets it
        // add the two data sets.
        binding.incCntChart.chartDynamicMultiLineGraph.setData(new LineData());
        binding.incCntChart.chartDynamicMultiLineGraph.setOnChartGestureListener(new OnChartGestureListener() {
            /**
             *  ピンチ操作イベント
             * @param scaleX 拡大率
             * @param scaleY
             */
            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Log.d("onChartScale_scaleX", String.valueOf(scaleX));
                Log.d("onChartScale_scaleY", String.valueOf(scaleY));
                Log.d("onChartScale_getX", String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.getScaleX()));
                Log.d("onChartScale_getY", String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.getScaleY()));

                // The chart's getScaleX/getScaleY give its zoom (the viewport's scale).
                scale_x = binding.incCntChart.chartDynamicMultiLineGraph.getScaleX();
                scale_y = binding.incCntChart.chartDynamicMultiLineGraph.getScaleY();

                //LeftAxisのMinimum設定
                YAxis leftYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisLeft();

                // Same zero-floor rule as initChart, applied again after each pinch, so zooming in
                // shows the padded DO minimum itself.
                if(scale_x < 1.2 && scale_y < 1.2) {
                    if(doYAxisMin > 0){
                        leftYAxis.setAxisMinimum(0);}
                        else{leftYAxis.setAxisMinimum(doYAxisMin);}
                }else{
                    leftYAxis.setAxisMinimum(doYAxisMin);
                }

            }

            /**
             * トランスレーション操作イベント
             */
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
            //シングルタップイベント
            @Override
            public void onChartSingleTapped(MotionEvent me) {

            }
            //フリック操作イベント
            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }
            //ダブルタップイベント
            //ピンチズーム切替
            @Override
            public void onChartDoubleTapped(MotionEvent me) {

                // Double tap toggles pinch zoom; with it off the library scales x and y
                // separately, and the green background marks that mode.
                if(binding.incCntChart.chartDynamicMultiLineGraph.isPinchZoomEnabled()) {
                    binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(false);
                    binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorBootstarpGreen));
                    new StyleableToast.Builder(rootView.getContext())
                            .text("全ピンチオフ")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(StyleableToast.LENGTH_SHORT)
                            .show();
                }else{
                    binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(true);
                    binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    new StyleableToast.Builder(rootView.getContext())
                            .text("全ピンチオン")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(StyleableToast.LENGTH_SHORT)
                            .show();
                }

            }

            //ロングタップイベント
            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            /**
             *ジェスチャー終了イベント
             *
             */
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture
                    lastPerformedGesture){

            }

            /**
             * ジェスチャー開始イベント
             */
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture
                    lastPerformedGesture) {

            }
        });

        binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        //左Y軸のDO設定
        YAxis leftYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisLeft();
        //最大値最小値設定
        leftYAxis.setAxisMaximum(doYAxisMax);
        // Example: a padded DO minimum of 3.6 with both scales at 1 starts the axis at 0; after
        // zooming to 1.5 it starts at 3.6. A minimum at or below 0 is used as it is.
        if(scale_x < 1.2 && scale_y < 1.2) {
            if(doYAxisMin > 0){leftYAxis.setAxisMinimum(0);}else{leftYAxis.setAxisMinimum(doYAxisMin);}
        }else{
            leftYAxis.setAxisMinimum(doYAxisMin);
        }
        leftYAxis.setTextColor(Color.rgb(156, 39, 176));

        //右Y軸の水温設定
        YAxis rightYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisRight();
        // Temperature always uses its padded range on the right axis, with no zero floor.
        rightYAxis.setAxisMaximum(waterYAxisMax);
        rightYAxis.setAxisMinimum(waterYAxisMin);
        rightYAxis.setTextColor(Color.rgb(0, 54, 158));

        XAxis xAxis = binding.incCntChart.chartDynamicMultiLineGraph.getXAxis();
        // One unit of space before the first point and after the last. With granularity 1, labels
        // fall on whole indexes, which match xLabel.
        xAxis.setSpaceMin(1f);
        xAxis.setSpaceMax(1f);
        xAxis.setLabelRotationAngle(20f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        //メモリの間隔を1にする
        xAxis.setGranularity(1f);
        //ラベル反映
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));

    }

    //グラフ更新
    private void updateGraph(){
        // Adds the DO set on the left axis and the temperature set on the right axis to the
        // chart's LineData, without circles or value labels, then redraws. It runs after
        // initChart, whose fresh LineData keeps repeated builds from stacking old sets.
        LineData lineData = binding.incCntChart.chartDynamicMultiLineGraph.getData();
        if (lineData == null) return;

        // Its colour matches the left axis text, so each line pairs with its axis.
        LineDataSet set1 = new LineDataSet(valuesDo, "DO値(mg/L)");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.rgb(156, 39, 176));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        lineData.addDataSet(set1);

        LineDataSet set2 = new LineDataSet(valuesWater, "水温(℃)");
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setColor(Color.rgb(0, 54, 158));
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        lineData.addDataSet(set2);

        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);


        // let the chart know it's data has changed
        binding.incCntChart.chartDynamicMultiLineGraph.setData(lineData);
        binding.incCntChart.chartDynamicMultiLineGraph.invalidate();
    }

    /**
     * Handles progress notices during RD (task 17, arg2 0). mes holds two integers split on ':';
     * the first is taken as the bytes so far (capped at dataByte) and the second as the latest
     * chunk. Example: dataByte 2008, mes 1000:200 and 4000 ms since trn_start_time give progress
     * 800, secondary progress 1000 and (1008*4000)/1000 = 4032 ms, shown as 4 seconds.
     */
    public void updateTrnSize(String mes) {
        gatt_error_cnt = 0;
        if(!mInterface.isWakeUP()){
            mInterface.wakeUpOn(1);
        }

        String[] splt_mes = mes.split(":");
        updateLog(GenericFunction.GetHMSms() + " " +"総転送量:"+ splt_mes[0] + " 転送量:" + splt_mes[1]);
        int total_sz = Integer.parseInt(splt_mes[0]);
        int trn_sz = Integer.parseInt(splt_mes[1]);

        // The cap keeps secondary progress inside the bar and rem_size at 0 or above.
        if(total_sz > select_log_inf.dataByte){
            total_sz = select_log_inf.dataByte;
        }

        // The primary bar lags the secondary by the latest chunk.
        binding.incBtRead.progressBar.setProgress(total_sz - trn_sz);
        binding.incBtRead.progressBar.setSecondaryProgress(total_sz);

        //残り時間を計算
        long pass_time = System.currentTimeMillis() - trn_start_time;
        int rem_size = select_log_inf.dataByte - total_sz;
        //データ残がある％から判断
        long rem_time = (rem_size * pass_time) / total_sz;
        String trn_status = "残り" + rem_time/1000 + "秒";
        binding.incBtRead.txtTranStatus.setText(trn_status);
    }

    /**
     * Appends one line to the transfer log. Example: the existing text trims to "a", so adding "b"
     * gives "a" and "b" on two lines; an empty log gets the line with no leading newline.
     */
    public void updateLog(String lg){
        String strText = binding.incBtRead.txtReadDebug.getText().toString().trim();
        if(!strText.isEmpty())
        {
            strText = strText + "\n";
        }
        strText = strText + lg;
        binding.incBtRead.txtReadDebug.setText(strText);
    }

    /**
     * Swaps the body for the progress views (show true) or back, fading the alpha over the system
     * short animation time, or 200 ms when the fragment is not attached. Visibility is set both
     * before and at the end of each animation, so the views end in the requested state.
     */
    public void showProgress(final boolean show) {
        int shortAnimTime = 200;
        if (isAdded()) {
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }
        binding.linearBaseBody.setVisibility(show ? View.GONE : View.VISIBLE);
        binding.linearBaseBody.animate().setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.linearBaseBody.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        binding.linearProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.linearProgress.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.linearProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

        //タスクプログレス
        binding.TaskProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.TaskProgress.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.TaskProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        // LOGGER_DEL_CHECK is the request code given to DelLogCheckDialog in btnDelEditData. Only the value "1"
        // for Key.DelData starts the deletion. A missing extra throws inside the try and is
        // ignored.
        if (requestCode == BaseDialog.LOGGER_DEL_CHECK) {
            if (resultCode == Activity.RESULT_OK) {
                try{
                    String check_agree = data.getStringExtra("Key.DelData");
                    if(Objects.requireNonNull(check_agree).equals("1")){
                        // Deletion starts with WN for the first selected record under task 16.
                        // bufferLoggerNoSetReader then sends DD, and bufferLoggerNoDelReader works
                        // through the rest.
                        binding.incCntDatlist.txtDelTaskLogger.setVisibility(View.VISIBLE);
                        binding.incCntDatlist.btnAddEditData.setEnabled(false);
                        binding.incCntDatlist.btnDelEditData.setEnabled(false);
                        gatt_task_flg = 1;
                        gatt_error_cnt = 0;
                        cmd_bytes = sendCmd2Bin("WN");
                        cmd_bytes[2] = (byte) select_log_list.get(0).dataNo;
                        cmd_bytes[3] = 0;
                        last_gatt_task = 16;
                        mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Handles every button registered in onCreateView, by view id.
     */
    @Override
    public void OnHandClick(int id) {
        switch(id){
            // Same stop as going back from the transfer layout, plus releasing the wake setting.
            case R.id.btnReaderCancel:
                //手動停止
                chart_trn = 0;
                gatt_task_flg = 0;
                mInterface.pauseBleGatt();
                mInterface.wakeUpOff();
                updateLog(GenericFunction.GetHMSms() + " " + "転送手動停止");
                //選択データクリア
                selectLoggerData = new CsvModel();
                changeViewList();
                break;
            case R.id.btnAddEditData:

                // Needs exactly one selected record and a connection. It copies the header into
                // select_log_inf, shows the transfer layout and a progress dialog, tells
                // mInterface the expected size, and sends WN under task 9; the reply leads to
                // startTransBle.
                if (!select_log_list.isEmpty()) {
                    if (connected_gatt == 0) {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("機器との通信が切断されています")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();
                    }else{
                        // More than one selection is refused; deletion alone handles several
                        // records.
                        if(select_log_list.size() > 1){
                            new StyleableToast.Builder(rootView.getContext())
                                    .text("読込は1ファイルのみ選択してください。")
                                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                                    .textColor(getResources().getColor(R.color.colorWhite))
                                    .solidBackground()
                                    .length(StyleableToast.LENGTH_SHORT)
                                    .show();
                        }else{
                            if(!mInterface.isWakeUP()){
                                mInterface.wakeUpOn(1);
                            }

                            // The selected header is copied into a new model.
                            select_log_inf = new LoggerHeaderModel(select_log_list.get(0));
                            loadDialog = MyProgressDialog.newInstance();
                            loadDialog.setTittle("選択ロガー設定");

                            loadDialog.show(getParentFragmentManager(), "logger_select");
                            String trn_status = "残り****秒";
                            binding.incBtRead.txtTranStatus.setText(trn_status);

                            // The remaining-time estimate counts from here, so it includes the WN
                            // step.
                            trn_start_time = System.currentTimeMillis();
                            changeViewBTReader();
                            //転送サイズ設定
                            mInterface.setTrnDataSize(select_log_inf.dataByte);
                            gatt_task_flg = 1;
                            gatt_error_cnt = 0;
                            cmd_bytes = sendCmd2Bin("WN");
                            cmd_bytes[2] = (byte) select_log_inf.dataNo;
                            cmd_bytes[3] = 0;
                            last_gatt_task = 9;
                            mInterface.writeCmdGatt(last_gatt_task,cmd_bytes,0);
                        }
                    }
                }else{
                    new StyleableToast.Builder(rootView.getContext())
                            .text("データを選択してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(StyleableToast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.btnCsvSave:
                // Saves only when readings exist and the trimmed name is not blank. The name goes
                // into putFileName, and putWorkCsv runs in AsyncBackTask with the progress overlay
                // shown until onPostExecute.
                if(!selectLoggerData.DataList.isEmpty()){

                    //ファイル名未記入なら何もしない
                    String tittle = binding.incCntChart.edtCsvName.getText().toString().trim();
                    if (!tittle.isEmpty()) {
                        showProgress(true);
                        selectLoggerData.putFileName = tittle;
                        BackTaskLoder = new AsyncBackTask(TASK_LOGGER_CSV_SAVE);
                        BackTaskLoder.execute((Void) null);
                    }else{
                        //メッセージの表示
                        new StyleableToast.Builder(rootView.getContext())
                                .text("ファイル名が未入力です")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();
                    }

                }else{
                    new StyleableToast.Builder(rootView.getContext())
                            .text("出力できる情報がありません")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(StyleableToast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.btnDelEditData:

                // Needs a selection and a connection; nothing is sent to the device until the
                // confirmation dialog answers.
                if(!select_log_list.isEmpty())
                {
                    if (connected_gatt == 0)
                    {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("機器との通信が切断されています")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();
                    }else{
                        DelLogCheckDialog check_dialog = new DelLogCheckDialog();
                        // The dialog reports its answer through onActivityResult with request code
                        // LOGGER_DEL_CHECK.
                        check_dialog.PostFromCall(this, BaseDialog.LOGGER_DEL_CHECK);
                        check_dialog.setMessage("選択したデータを削除します。\nよろしいですか？");
                        check_dialog.show(getParentFragmentManager(), "check_agree");
                    }
                }else{
                    new StyleableToast.Builder(rootView.getContext())
                            .text("データを選択してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(StyleableToast.LENGTH_SHORT)
                            .show();

                }
                break;
            case R.id.btnBackChart:
                // Same steps as going back from the chart layout.
                if(chart_trn == 1) {
                    if (display_type == 1) {
                        //転送のステータス回復
                        String trn_status = "転送完了";
                        binding.incBtRead.txtTranStatus.setText(trn_status);
                        binding.incBtRead.txtReadDebug.setText(consol_backup);

                        //プログレスバー表示
                        binding.incBtRead.progressBar.setMax(select_log_inf.dataByte);
                        binding.incBtRead.progressBar.setProgress(select_log_inf.dataByte);
                        binding.incBtRead.imgOk.setVisibility(View.VISIBLE);
                        binding.incBtRead.imgNg.setVisibility(View.GONE);

                        //通知のリスナと機器にも再設定
                        mInterface.setDipName("BtTransferFragment");
                        mInterface.setNoticeBleHandler(mHandler);
                        mInterface.setDeviceInfo(peripheralDevice.getDeviceMac());
                        mInterface.startBleGatt();
                    }
                }
                // chart_trn 2 makes a later rebuild restore the transfer layout.
                chart_trn = 2;
                gatt_error_cnt = 0;
                changeViewBTReader();
                break;
            // Same exit as going back from the list layout.
            case R.id.btnSelDataBack:
                //定周期通知停止
                if (mCountDown != null) {
                    mCountDown.cancel();
                    mCountDown = null;
                }
                mInterface.setTranTask(0);  //リトライ管理停止
                //メニュー画面に戻る
                mInterface.swapFragment(MenuFragment.class, false, false);
                break;
            // Stops the link and saves the log before switching orientation; chart_trn 1 makes
            // onCreateView restore the chart and reconnect when the view is inflated again.
            case R.id.btnTrnChart:
                //画面の向きを切替
                chart_trn = 1;
                mInterface.stopBleGatt();
                consol_backup = binding.incBtRead.txtReadDebug.getText().toString();

                if(display_type == 1){
                    display_type = mInterface.displayLandScape();
                }else{
                    display_type = mInterface.displayPortrait();
                }
                break;
        }
    }

    /**
     * Runs on the main looper and holds the fragment only through a WeakReference, so queued
     * messages do not keep it alive, and messages that arrive after it has been collected are
     * dropped. It handles only msg.what equal to DIP_BTTRANSFER_FRAGMENT; arg1 is the task or
     * connection event and arg2 the kind of reply.
     */
    public static class NoLeakHandler extends Handler {

        private final WeakReference<BtTransferFragment> mFragment;

        NoLeakHandler(Looper looper, BtTransferFragment fragment) {
            super(looper);
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            try
            {
                // Exceptions from any reader are caught below and printed, so one bad message does
                // not stop later ones.
                if(msg == null) {
                    return;
                }

                if(msg.what == DIP_BTTRANSFER_FRAGMENT) {
                    BtTransferFragment fragment = mFragment.get();
                    if(fragment != null) {
                        switch (msg.arg1) {

                            // Events 1, 4 and 6 mark the link down. Events 2, 3 and 5 all hide the
                            // notice, but only 5 sets connected_gatt, which the buttons check.
                            case 1:
                            case 4:
                            case 6:
                                fragment.connected_gatt = 0;
                                fragment.closeView();
                                break;
                            case 2:
                            case 3:
                            case 5:
                                if(msg.arg1 == 5)
                                {
                                    fragment.connected_gatt = 1;
                                }
                                fragment.connectView();
                                break;
                            // For command tasks, arg2 0 carries the reply bytes in obj; other arg2
                            // values are ignored.
                            case 7://ロガーリスト取得
                                if(msg.arg2 == 0)
                                {
                                    fragment.bufferLoggerCntReader((byte[]) msg.obj);
                                }
                                break;
                            case 8://ロガーヘッダ取得
                                if(msg.arg2 == 0)
                                {
                                    fragment.bufferLoggerHeaderReader((byte[]) msg.obj);
                                }
                                break;
                            case 9://ロガーNo設定
                                if(msg.arg2 == 0)
                                {
                                    fragment.bufferLoggerNoSetReader((byte[]) msg.obj,9);
                                }
                                break;
                            // Task 16 uses the same reader as task 9, and flg 16 tells it to go on
                            // to deletion.
                            case 16://ロガーNo削除
                                if(msg.arg2 == 0)
                                {
                                    fragment.bufferLoggerNoSetReader((byte[]) msg.obj,16);
                                }
                                break;
                            case 17://DATA取得
                                // During RD, arg2 gives the kind of message: -1 forced stop, 0 a
                                // size string, 1 the full record bytes, 2 a log line.
                                switch (msg.arg2){
                                    case -1://強制停止
                                    {
                                        //パラメータ空をバッファーへ渡し、強制終了
                                        byte[] dat = new byte[0];
                                        fragment.bufferLoggerReader(dat);
                                        break;
                                    }
                                    case 0://容量体制(転送量表示)
                                        fragment.updateTrnSize((String) msg.obj);
                                        break;
                                    case 1://受信終了
                                        //バッファーへ渡し処理開始
                                        fragment.bufferLoggerReader((byte[]) msg.obj);
                                        break;
                                    case 2://ログ登録
                                        fragment.updateLog((String) msg.obj);
                                        break;
                                }
                                break;
                            // DD replies go to the delete reader.
                            case 18://ロガーNo削除
                                if(msg.arg2 == 0){
                                    fragment.bufferLoggerNoDelReader((byte[]) msg.obj);
                                }
                                break;

                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    //バックグランドタスク
    public class AsyncBackTask extends AsyncTask<Void, Void, Integer> {
        /**
         * TASK_LOGGER_CSV_SAVE or TASK_CHART_CAL, fixed at construction; doInBackground and
         * onPostExecute both switch on it.
         */
        int TaskId;

        //コンストラクタ
        AsyncBackTask(int id)
        {
            TaskId = id;
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Runs off the main thread. setViewChart only fills fields here, and the views are
            // changed later in onPostExecute.
            try {

                switch(TaskId) {

                    case  TASK_LOGGER_CSV_SAVE:

                        boolean isTASK = mCsvManage.putWorkCsv(selectLoggerData);

                        if (isTASK) {
                            return CSV_SAVE_OK;
                        } else {
                            return CSV_SAVE_NG;
                        }

                    case TASK_CHART_CAL:

                        // The chart case reuses isTASK, declared in the case above, because both
                        // cases share one switch scope.
                        isTASK = setViewChart();
                        if(isTASK) {
                            return CHART_OK;
                        }else{
                            return CHART_NG;
                        }
                }

            }catch (Exception e) {
                e.printStackTrace();
                return -1;
            }

            // 0 is returned only for a task id that no case matches.
            return 0;
        }

        @Override
        protected void onPostExecute(final Integer status) {

            // Clearing the reference on completion lets a later save or chart build start a new
            // task.
            BackTaskLoder = null;
            switch(TaskId) {

                case TASK_LOGGER_CSV_SAVE:
                    if(status == CSV_SAVE_OK){
                        //メッセージの表示
                        new StyleableToast.Builder(rootView.getContext())
                                .text("CSV出力しました")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();
                        //出力終了後は一覧画面へ切替
                        if(chart_trn == 0)
                        {
                            // With no chart session to restore, the link is paused and the data
                            // dropped. Otherwise chart_trn 3 keeps the data so that a rebuilt view
                            // restores the list, and displayPortrait is called.
                            mInterface.pauseBleGatt();
                            updateLog(GenericFunction.GetHMSms() + " " + "転送手動停止");
                            //選択データクリア
                            selectLoggerData = new CsvModel();
                        }else{
                            chart_trn = 3;
                            display_type = mInterface.displayPortrait();
                        }
                        gatt_task_flg = 0;
                        changeViewList();
                    }else{
                        //メッセージの表示
                        new StyleableToast.Builder(rootView.getContext())
                                .text("CSV出力失敗")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case TASK_CHART_CAL:

                    // The chart is drawn only when setViewChart returned true; otherwise a message
                    // is shown and the chart keeps its previous contents.
                    if (status == CHART_OK) {
                        initChart();
                        updateGraph();
                    } else{
                        //メッセージの表示
                        new StyleableToast.Builder(rootView.getContext())
                                .text("グラフを作成できませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(StyleableToast.LENGTH_SHORT)
                                .show();
                    }
                        break;
            }

            // Runs after both task types, although only the CSV save showed the overlay.
            showProgress(false);
        }

        @Override
        protected void onCancelled() {

            // A cancelled task clears its reference and hides the overlay only while isAdded is
            // true.
            BackTaskLoder = null;
            if(isAdded()) {
                showProgress(false);
            }
        }

    }

}
