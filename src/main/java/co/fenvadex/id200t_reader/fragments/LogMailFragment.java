/*
 * Polls one logger over BLE while the screen is open, and once started runs two timed cycles on
 * the same link. The monitoring cycle reads device info, logger count, headers and one logged
 * record, then mails a report with CSV and chart attachments. The alert cycle reads device info
 * and mails when Do crosses a set bound. CountTimer callbacks start each step, CycleProcess writes
 * and retries the command held in cmd_bytes, and NoLeakHandler passes each reply to the reader
 * method that builds the next command. mTaskCycle, mAlertCycle, the countdown times and LockManage
 * keep the two cycles apart, and afterLogMail or afterAlertMail schedule the next run once a mail
 * has gone out.
 */
package co.fenvadex.id200t_reader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.res.ResourcesCompat;

import co.fenvadex.id200t_reader.GenericFunction;
import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.activity.MainActivity;
import co.fenvadex.id200t_reader.adapter.SendToMailListAdapter;
import co.fenvadex.id200t_reader.databinding.FragmentLogMailBinding;
import co.fenvadex.id200t_reader.dialog.BaseDialog;
import co.fenvadex.id200t_reader.dialog.DelLogCheckDialog;
import co.fenvadex.id200t_reader.dialog.FromMailDialog;
import co.fenvadex.id200t_reader.dialog.KeisokuStartDialog;
import co.fenvadex.id200t_reader.dialog.SaveCheckDialog;
import co.fenvadex.id200t_reader.dialog.SelectBorderDialog;
import co.fenvadex.id200t_reader.dialog.SendMailHistoryDialog;
import co.fenvadex.id200t_reader.dialog.ToMailDialog;
import co.fenvadex.id200t_reader.file.CsvManage;
import co.fenvadex.id200t_reader.file.LockManage;
import co.fenvadex.id200t_reader.mail.SendGmailManage;
import co.fenvadex.id200t_reader.model.CsvModel;
import co.fenvadex.id200t_reader.model.LoggerHeaderModel;
import co.fenvadex.id200t_reader.model.MeasDataModel;
import co.fenvadex.id200t_reader.model.SendToAdrModel;
import co.fenvadex.id200t_reader.sort.DataListSortOverComparator;
import co.fenvadex.id200t_reader.system.PreferenceManage;
import co.fenvadex.id200t_reader.timer.CountTimer;
import co.fenvadex.id200t_reader.view.ClickEvener;
import co.fenvadex.id200t_reader.view.DecimalInputTextWatcher;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

import io.github.muddz.styleabletoast.StyleableToast;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Formatter;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the click, countdown and threshold-dialog callbacks. mInterface, mCountDown,
 * mLockManage, mCsvManage, mClickManage and rootView are not declared here, so they are inherited
 * from BaseFragment.
 */
public class LogMailFragment extends BaseFragment implements ClickEvener.ClickInterface,CountTimer.CountTimerInterface, SelectBorderDialog.OnDialogListener {

    private static final String TAG = LogMailFragment.class.getSimpleName();
    /**
     * Value of Message.what that NoLeakHandler accepts. Both mail threads post their results with
     * it.
     */
    public static final int DIP_LOG_MAIL_FRAGMENT = 6;

    private  FragmentLogMailBinding binding;

    /**
     * Ticks every 100 ms after start_keisoku until isWaitTask is 0, then switches the cycles on.
     * stop_keisoku cancels it if it is still waiting.
     */
    private Timer      work_start_timer;

    private PreferenceManage preferenceMng;

    /**
     * Header of the logger record chosen for transfer. Its dataCount caps how many records
     * bufferLoggerReader parses, and its dataByte is the expected size used for the progress
     * estimate.
     */
    private LoggerHeaderModel selectHeaderInfo = new LoggerHeaderModel();
    /**
     * Parsed transfer data. LoggerList holds the raw values, and DataList holds the same values
     * with timestamps and chart labels. send_log_mail writes a copy of it to CSV.
     */
    CsvModel selectLoggerData = new CsvModel();

    private SendGmailManage sendMailMng;
    private SendToMailListAdapter mTOMilAdapter;

    private Thread              log_thread;
    private Thread              alert_thread;
    /**
     * Ticks once a second after a monitoring mail until the transfer ends or 3 minutes pass.
     * open_object cancels it.
     */
    private Timer mail_affter_timer;

    private String device_name = "";
    /**
     * Monitoring interval in hours, kept as typed (for example "1.5"). start_keisoku converts it
     * to whole minutes.
     */
    private String sel_input_span = "1";
    /**
     * cycle_time is the monitoring period in ms. next_time is the minute-aligned start of the last
     * scheduled run, and afterLogMail adds the two to find the next run.
     */
    private long cycle_time = 0;
    private long next_time = 0;

    /**
     * Alert counterparts of cycle_time and next_time, used by afterAlertMail and by the first
     * alert schedule in afterLogMail.
     */
    private long cycle_alert_time = 0;
    private long next_alert_time = 0;

    /**
     * Byte 0 of the info reply. A value of 1 is shown and mailed as measuring; any other value as
     * waiting.
     */
    private int keisoku_flg   = 0;
    /**
     * Byte 1 of the info reply. Values 1 to 3 select bat_1 to bat_3; any other value shows bat_0.
     */
    private int bat_info = 0;
    /**
     * Latest readings from the info reply, taken from signed shorts (Do divided by 100, Temp by
     * 10). Both hold 99.99 until the first reply arrives.
     */
    private float Do = 99.99f;
    private float Temp = 99.99f;
    /**
     * Point count from the info reply. While isEndKeep is 0, a count of 2000 or more ends
     * monitoring after the mail is sent.
     */
    private int point_cnt = 0;
    /**
     * Shown as the maximum next to point_cnt and used as the denominator in the mail text.
     */
    final int point_max_cnt = 2000;
    private Calendar device_time;

    /**
     * Recipients. Each entry's no must equal its list index. The add button allows up to 5
     * entries. Empty and placeholder addresses are skipped when mailing and are removed on apply
     * or start.
     */
    private List<SendToAdrModel> to_mail_list           = new ArrayList<>();
    /**
     * Recipient history, newest first, capped at 50 entries by save_util and start_keisoku.
     */
    private List<String>         mail_log_list          = new ArrayList<>();

    private String from_mail_adr = "";
    private String from_mail_adr_pass = "";
    /**
     * Alert interval in hours, kept as typed. onCreateView replaces this initial value from
     * preferences, falling back to "1".
     */
    private String sel_alert_input_span = "0.1";
    /**
     * Upper and lower alert bounds for Do. 999.99f means no bound: the label shows 無し and that
     * side is not checked.
     */
    private float mDoAlertOver = 999.99f;
    private float mDoAlertUnder = 999.99f;

    // メモ：判定変数
    private int connected_gatt = 0;
    /**
     * Task number for the command in cmd_bytes, passed to writeCmdGatt: 19 for RI, 7 for RN, 8 for
     * RH, 9 for WN and 17 for RD. NoLeakHandler's arg1 codes use the same numbers.
     */
    public int last_gatt_task = 0;

    /**
     * log_timer counts down to the next monitoring run (LOG_CYCLE_TIMER) or its 10 s retry
     * (LOG_CYCLE_WAIT). alert_timer does the same for the alert check.
     */
    private CountTimer log_timer = null;
    private CountTimer alert_timer = null;

    /**
     * 1 while a written command waits for its reply. CycleProcess writes only while it is 0, and
     * clears it for a retry if it stays 1 beyond rewrite_time. Each change is passed on with
     * mInterface.setTranTask.
     */
    public int gatt_task_flg = 0;
    /**
     * Time of the last write, reconnect or reply. CycleProcess measures last_pass_time,
     * rewrite_time and the 10 s reconnect gap from it.
     */
    private long retryTime;
    /**
     * Refreshed by every reply during a run. If 5 minutes pass without one, CycleProcess ends the
     * run and mails what it has.
     */
    private long start_log_time = 0;

    /**
     * 1 while monitoring is switched on. 0 is single mode, in which the screen only polls the
     * device info.
     */
    private int en_cycle = 0;
    /**
     * Set when send_log_mail starts and cleared in afterLogMail or stop_keisoku. While it is set,
     * a second monitoring mail is not started and bufferLoggerReader ignores incoming data.
     */
    private int is_lock = 0;

    /**
     * Headers with dataCount above 0, gathered from RH replies. read_log_cnt is the count from the
     * RN reply, and read_log_no is the header index last requested.
     */
    private final List<LoggerHeaderModel> read_log_list = new ArrayList<>();
    private int read_log_cnt = 0;
    private int read_log_no = 0;
    /**
     * Unanswered rewrites of the current command. Above 5, CycleProcess stops GATT and starts
     * again from the connection.
     */
    public int gatt_error_cnt = 0;
    public int gatt_error_all_cnt = 0;
    /**
     * Start of the RD transfer, used as the base for the remaining-time estimate in updateTrnSize.
     */
    private long trn_start_time = 0;
    /**
     * last_pass_time is the minimum gap after retryTime before CycleProcess writes. rewrite_time
     * is how long a write may stay unanswered. They are 5000/15000 normally and 4000/3000 during
     * logger reads.
     */
    private long last_pass_time = 5000;
    private long rewrite_time = 15000;

    /**
     * 1 once the info reply has arrived in the current run. On a 5-minute timeout it decides
     * whether the mail reports values (0) or a connection failure (1).
     */
    private int read_device_inf = 0;

    /**
     * User brightness mode and level captured from the screen. They are restored after each run; a
     * run in the background dims the screen to mode 0, level 1.
     */
    private int brightness_mode=0;
    private int brightness=255;

    /**
     * Start-up stage of monitoring. 0 after start. 1 once the first info reply or timeout is
     * handled. 2 once the first mail is composed with the start notice. 3 once afterLogMail has
     * scheduled the alert timer.
     */
    private long boot_flg = 0;

    /**
     * Off-screen chart built for each transfer, saved as a PNG, then dropped in updateGraph.
     */
    com.github.mikephil.charting.charts.LineChart view_chart;

    /**
     * Both are set to 1.0 in setViewChart, so initChart always takes its first axis branch.
     */
    private float scale_x;
    private float scale_y;

    /**
     * Axis bounds computed in setViewChart from DataList, including the headroom.
     */
    private float doYAxisMax = 0.0f;
    private float doYAxisMin = 0.0f;

    private float waterYAxisMax = 0.0f;
    private float waterYAxisMin = 0.0f;

    /**
     * One label per DataList point, read by IndexAxisValueFormatter.
     */
    private String[] xLabel;

    /**
     * Formats the bounds with two decimals, so 6.5 is shown as 6.50.
     */
    public DecimalFormat mOvalFormat = new DecimalFormat("0.00");
    /**
     * Registered with mInterface.setNoticeBleHandler. It is set to null when the screen is left,
     * after which results posted by the mail threads are dropped.
     */
    private NoLeakHandler mHandler;
    /**
     * Time of the last accepted click. Clicks within 500 ms of it are ignored.
     */
    public long push_time = 0;

    /**
     * mTaskCycle is 1 while a monitoring run is active, and mAlertCycle while an alert check is.
     * bufferID200tReadInfoReader branches on them, and each cycle waits while the other one is
     * set.
     */
    public int mTaskCycle = 0;
    public int mAlertCycle = 0;

    /**
     * Remaining ms last reported by the alert countdown and by the monitoring countdown. Both are
     * -1 until a countdown has ticked, and 1000 while their own run is active. Any value whose
     * whole seconds are at most 5 makes the other cycle wait.
     */
    public long mAlertTaskTime = -1;
    public long mLogTaskTime = -1;

    /**
     * Command built by sendCmd2Bin. Some steps then patch bytes 2 to 5 with an index, or an offset
     * and a size. CycleProcess writes it again unchanged on each retry.
     */
    byte[] cmd_bytes;
    /**
     * 1 while a single-mode RI write is pending. start_keisoku waits for it to return to 0 before
     * switching the cycles on.
     */
    public int isWaitTask = 0;
    /**
     * One-shot flags. Each is set when one cycle finishes while the other is due within 5 s, and
     * makes the other cycle's next check wait once more.
     */
    public int isAlertTaskEnd = 0;
    public int isLogTaskEnd = 0;
    /**
     * Set to 1 after the user agrees in the start dialog. It turns off the 2000-point stop and
     * forces byte 3 of WN to 1.
     */
    public int isEndKeep = 0;


    private final int isDebug = 0;

    /**
     * Timer types: PROCESS_MONITORING is the single-mode poll tick (mCountDown), LOG_CYCLE_TIMER
     * the countdown to the next monitoring run, LOG_CYCLE_WAIT the 10 s retry while monitoring is
     * blocked, ALERT_TIMER the countdown to the next alert check and ALERT_WAIT the 10 s retry
     * while the alert check is blocked.
     */
    @Override
    public void TimeOutFunction(int type) {
        switch (type){
            case CountTimer.PROCESS_MONITORING:
                getInfoWaitCycle();
                break;
            case CountTimer.LOG_CYCLE_TIMER:
            case CountTimer.LOG_CYCLE_WAIT:
                checkLogMailCycle();
                break;
            case CountTimer.ALERT_TIMER:
            case CountTimer.ALERT_WAIT:
                checkAlertCycle();
                break;
        }
    }

    /**
     * Called on each timer tick with the remaining ms. The monitoring timers store it in
     * mLogTaskTime, the alert timers in mAlertTaskTime. The other cycle reads these values so it
     * does not start within 5 s of this one.
     */
    @Override
    public void TimeInFunction(long finished , int type) {
        String re_time;
        long second;
        long minute;
        long hour;

        switch (type) {
            case CountTimer.LOG_CYCLE_TIMER:
                // 定期監視までのカウントダウン
                mLogTaskTime = finished;
                // Splits the remaining ms into hours, minutes and seconds. For example, 3723000 ms
                // gives 3723 s, 62 min and 1 h, and the modulo steps turn this into 01:02:03.
                second = (finished / 1000);
                minute = (second / 60);
                hour = (minute / 60);
                second %= 60;
                minute %= 60;

                Formatter formatter = new Formatter();
                re_time  =  "(次回監視まで：" +  formatter.format("%02d:%02d:%02d", hour, minute, second).toString() + ")";
                formatter.close();

                Log.d(GenericFunction.GetYMD_HMS() + " " + "TimeInFunction_L_CYCLE", re_time);
                binding.txtKansiNextTime.setText(re_time);

                // The connection status is read on every tick, so the not-connected label follows
                // the link between runs.
                connected_gatt = mInterface.getConnectStatus();
                if (connected_gatt == 1) {         // gatt接続完了
                    connectView();
                } else {                             // gatt接続待期
                    closeView();
                }
                break;

            case CountTimer.ALERT_TIMER:
                // 警報確認までのカウントダウン
                long second_al;
                long minute_al;
                long hour_al;
                String  re_time_al;

                mAlertTaskTime = finished;
                second_al = (finished / 1000);
                minute_al = (second_al / 60);
                hour_al = (minute_al / 60);
                second_al %= 60;
                minute_al %= 60;

                Formatter formatter_al = new Formatter();
                re_time_al  =  "(次回確認まで：" + formatter_al.format("%02d:%02d:%02d", hour_al, minute_al, second_al).toString() + ")";
                formatter_al.close();

                Log.d(GenericFunction.GetYMD_HMS() + " " + "TimeInFunction_A_CYCLE", re_time_al);
                binding.txtkeihouNextTime.setText(re_time_al);
                connected_gatt = mInterface.getConnectStatus();
                if (connected_gatt == 1) {         // gatt接続完了
                    connectView();
                } else {                             // gatt接続待期
                    closeView();
                }
                break;

            case CountTimer.ALERT_WAIT:
                mAlertTaskTime = finished;
                binding.txtkeihouNextTime.setText("(通信待機中)");

                connected_gatt = mInterface.getConnectStatus();
                if (connected_gatt == 1) {         // gatt接続完了
                    connectView();
                } else {                             // gatt接続待期
                    closeView();
                }
                // Called on each tick while a cycle waits; its result is not used here.
                mLockManage.isDeadLock();
                break;

            case CountTimer.LOG_CYCLE_WAIT:
                mLogTaskTime = finished;
                binding.txtKansiNextTime.setText("(通信待機中)");

                connected_gatt = mInterface.getConnectStatus();
                if (connected_gatt == 1) {         // gatt接続完了
                    connectView();
                } else {                             // gatt接続待期
                    closeView();
                }
                mLockManage.isDeadLock();
                break;
        }
    }

    /**
     * Handles each PROCESS_MONITORING timeout. In single mode it reissues the RI info request
     * through CycleProcess, or retries in 10 s if LockManage reports a lock. In monitoring mode it
     * only advances CycleProcess.
     */
    private void getInfoWaitCycle(){

        if (en_cycle == 0) {
            // メモ：サイクル起動されていない（単独実行）
            int chk = 0;
            // isLock only queries the lock. Single mode does not take it, so it backs off while a
            // cycle holds it.
            if (mLockManage.isLock()) {
                chk = 1;
            }
            if (chk == 0) {
                last_gatt_task = 19;
                // cmd_bytes is rebuilt on every single-mode tick. CycleProcess decides whether it
                // is actually written.
                cmd_bytes = sendCmd2Bin("RI");
                CycleProcess();

            } else {
                if (mCountDown != null) {
                    mCountDown.cancel();
                    mCountDown = null;
                }
                mCountDown = new CountTimer(10000, 100, this, CountTimer.PROCESS_MONITORING);
                mCountDown.start();
            }
        }else {

            CycleProcess();
        }
    }



    private void checkLogMailCycle(){
        if (en_cycle == 1) {
            // Checks run as a chain. An active alert check means wait. Otherwise, if the alert
            // countdown has reported a time, only that time decides. Only when mAlertTaskTime is
            // -1 is mLockManage.lock() tried.
            int chk = 0;

            // メモ：警報確認が動いているか、間もなく動く場合は待機する
            if (mAlertCycle == 1) {
                chk = 1;
            }else if (mAlertTaskTime != -1){
                if (mAlertTaskTime / 1000 <= 5) {
                    chk = 1;
                }
            }
            else if (mLockManage.lock() == false){
                // ロックを取得できなかった
                chk = 1;
            }

            // Consumes the one-shot flag set by afterAlertMail, forcing one more 10 s wait.
            if (isAlertTaskEnd == 1) {
                isAlertTaskEnd = 0;
                chk = 1;
            }

            if (chk == 1){
                if (log_timer != null) {
                    log_timer.cancel();
                    log_timer = null;
                }
                    log_timer = new CountTimer(10000, 100, this, CountTimer.LOG_CYCLE_WAIT);
                    log_timer.start();

            } else {

                // 警報確認が動いていないので定期監視を実行する
                mTaskCycle = 1;
                // 1000 ms counts as 1 s in checkAlertCycle, so the alert check waits while this
                // run is active.
                mLogTaskTime = 1000;
                binding.txtKansiNextTime.setText("(機器情報読込)");

                read_device_inf = 0;
                gatt_error_cnt = 0;
                retryTime = System.currentTimeMillis();
                // The user brightness is restored first; only a run in the background is then
                // dimmed.
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
                if (!mInterface.isForeground()) {
                    mInterface.setScrBrightnessMode(0);
                    mInterface.setScrBrightness(1);
                }
                // Keeps the device awake for the run. afterLogMail calls wakeUpOff when the run is
                // done.
                mInterface.wakeUpOn(0);
                // Starts the 5-minute watchdog in CycleProcess.
                start_log_time = System.currentTimeMillis();
                last_gatt_task = 19;
                cmd_bytes = sendCmd2Bin("RI");
                // RI is written through CycleProcess, which retries it. The reply reaches
                // bufferID200tReadInfoReader with mTaskCycle set.
                CycleProcess();
            }

        }
    }


    /**
     * Starts an alert check when its countdown ends, or re-arms a 10 s ALERT_WAIT. Unlike
     * checkLogMailCycle, it always tries the lock when no monitoring run is active and does not
     * read mLogTaskTime; isLogTaskEnd covers a monitoring run that is about to start.
     */
    private void checkAlertCycle(){
        if (en_cycle == 1) {
            int chk = 0;

            // メモ：定期監視が動いている場合は待機する
            if (mTaskCycle == 1) {
                chk = 1;
            } else if (mLockManage.lock() == false) {
                // ロックを取得できなかった
                chk = 1;
            }

            // Consumes the one-shot flag set by afterLogMail, forcing one more 10 s wait.
            if (isLogTaskEnd == 1) {
                isLogTaskEnd = 0;
                chk = 1;
            }

            if (chk == 1) {
                if (alert_timer != null) {
                    alert_timer.cancel();
                    alert_timer = null;
                }
                alert_timer = new CountTimer(10000, 100, this, CountTimer.ALERT_WAIT);
                alert_timer.start();

            } else {
                // 定期監視が動いていないので警報確認を実行する
                mAlertCycle = 1;
                mAlertTaskTime = 1000;
                binding.txtkeihouNextTime.setText("(機器情報読込)");

                read_device_inf = 0;
                gatt_error_cnt = 0;
                retryTime = System.currentTimeMillis();
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
                if (!mInterface.isForeground()) {
                    mInterface.setScrBrightnessMode(0);
                    mInterface.setScrBrightness(1);
                }
                mInterface.wakeUpOn(0);
                start_log_time = System.currentTimeMillis();
                last_gatt_task = 19;
                cmd_bytes = sendCmd2Bin("RI");
                // The reply reaches bufferID200tReadInfoReader with mAlertCycle set, and there Do
                // is compared with the bounds.
                CycleProcess();
            }
        }
    }



    @Override
    public void onClickBorderCancelButton(int id) {

    }

    /**
     * Only updates the label. save_util and start_keisoku read mDoAlertOver and mDoAlertUnder back
     * from the labels, and moveDipSaveCheck sees the change. 999.99 from the dialog means no
     * bound.
     */
    @Override
    public void onClickBorderSelectButton(float num , int id) {
        switch (id){
            case R.id.txtDoAlertOver:
                if (num == 999.99f){
                    binding.txtDoAlertOver.setText("無し");
                }else{
                    binding.txtDoAlertOver.setText(String.valueOf(mOvalFormat.format(num)));
                }
                break;
            case R.id.txtDoAlertUnder:

                if (num == 999.99f){
                    binding.txtDoAlertUnder.setText("無し");
                }else {
                    binding.txtDoAlertUnder.setText(String.valueOf(mOvalFormat.format(num)));
                }
                break;
        }
    }


    /**
     * Builds the screen, loads the saved settings and enters single mode. A 100 ms
     * PROCESS_MONITORING timer starts polling the device info.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentLogMailBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        // メモ：変数の取得
        brightness_mode = mInterface.getScrBrightnessMode();
        brightness = mInterface.getScrBrightness();

        // メモ：ここで取得した画面の設定がベース値になる
        mInterface.setScrBaseBrightnessMode(brightness_mode);
        mInterface.setScrBaseBrightness(brightness);

        //クリックリスナー設定
        mClickManage = new ClickEvener(this);
        // Clicks on these views come back through OnHandClick.
        mClickManage.installListener(R.id.btnFromMailUtil , rootView);
        mClickManage.installListener(R.id.btnCycleStart , rootView);
        mClickManage.installListener(R.id.btnLogMailBack , rootView);
        mClickManage.installListener(R.id.txtDoAlertOver , rootView);
        mClickManage.installListener(R.id.txtDoAlertUnder , rootView);
        mClickManage.installListener(R.id.txtAddMailList , rootView);
        mClickManage.installListener(R.id.btnInputEnable , rootView);
        mClickManage.installListener(R.id.txtDelMailLog , rootView);

        // Enter only closes the keyboard; returning true consumes the key.
        binding.edtSokuteiKankaku.setOnKeyListener((v, keyCode, event) -> {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //And if it's the Enter key
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;

        });

        binding.edtKeihouKankaku.setOnKeyListener((v, keyCode, event) -> {

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                //And if it's the Enter key
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }
            }
            return false;

        });

        // Tapping a blank area or a label closes the keyboard and moves focus to the tapped view.
        // While monitoring, it also restores the user brightness, undoing a run's dimming. The
        // handlers that follow repeat this for each header and label view.
        binding.relLogMail.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.relLogMail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.relLogMail.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtLogMailHeader.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtLogMailHeader.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtLogMailHeader.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.img200Power.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.img200Power.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.img200Power.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtHeaderDevName.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderDevName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtHeaderDevName.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtLastTime.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtLastTime.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtLastTime.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtHeaderSendToMail.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderSendToMail.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtHeaderSendToMail.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtHeaderKansiWork.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderKansiWork.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtHeaderKansiWork.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtHeaderSokuteiKankaku.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderSokuteiKankaku.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtHeaderSokuteiKankaku.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtHeaderKkanshiKankaku.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderKkanshiKankaku.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtHeaderKkanshiKankaku.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtDoAlertOverHeader.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtDoAlertOverHeader.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtDoAlertOverHeader.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtDoAlertUnderHeader.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtDoAlertUnderHeader.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtDoAlertUnderHeader.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtKeihouKankaku.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtKeihouKankaku.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtKeihouKankaku.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtDoAlertOvertani.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtDoAlertOvertani.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtDoAlertOvertani.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

        binding.txtDoAlertUndertani.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtDoAlertUndertani.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.txtDoAlertUndertani.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });

                binding.relScroll.setOnClickListener(view -> {
                    InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(binding.relScroll.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //フォーカスを別の項目へ移動
                    binding.relScroll.requestFocus();
                    if (en_cycle == 1) {
                        mInterface.setScrBrightnessMode(brightness_mode);
                        mInterface.setScrBrightness(brightness);
                    }
                });


        binding.scrKeisokuUtil.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.scrKeisokuUtil.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            //フォーカスを別の項目へ移動
            binding.scrKeisokuUtil.requestFocus();
            if (en_cycle == 1) {
                mInterface.setScrBrightnessMode(brightness_mode);
                mInterface.setScrBrightness(brightness);
            }
        });


        // csv読込書込オブジェクト
        mCsvManage = new CsvManage(rootView.getContext());
        // isDeadLock is called once at start; its result is not used here.
        mLockManage = new LockManage(rootView.getContext());
        mLockManage.isDeadLock();

        // ハンドラー処理経由でイベントを処理
        mHandler = new NoLeakHandler(Looper.getMainLooper(), LogMailFragment.this);
        mInterface.setNoticeBleHandler(mHandler);

        // 既保存の初期値取得
        preferenceMng = new PreferenceManage();
        device_name = preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_BLE_NAME, "");

        sel_input_span = preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_FROM_MAIL_CYCLE, "1");
        // getMailList may return null; the check below handles that.
        to_mail_list = preferenceMng.getMailList(getActivity(), PreferenceManage.PRE_TO_MAIL_ADR);
        from_mail_adr = preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_FROM_MAIL_ADR, "");
        from_mail_adr_pass = preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_FROM_MAIL_Pass, "");
        mail_log_list = preferenceMng.getHistMailList(getActivity(), PreferenceManage.PRE_TO_MAIL_HISTORY);

        sel_alert_input_span = preferenceMng.UserGetString(getActivity(), PreferenceManage.PRE_ALERT_CYCLE, "1");
        mDoAlertOver = preferenceMng.UserGetFloat(getActivity(), PreferenceManage.PRE_ALERT_DO_OVER, 999.99f);
        mDoAlertUnder = preferenceMng.UserGetFloat(getActivity(), PreferenceManage.PRE_ALERT_DO_UNDER , 999.99f);

        // An empty list gets one placeholder entry with no 0 so the list shows a row. Every send
        // loop skips it, and apply or start removes it.
        if (to_mail_list == null || to_mail_list.isEmpty()) {
            to_mail_list = new ArrayList<>();
            SendToAdrModel sample = new SendToAdrModel();
            sample.no = 0;
            sample.mail_adress = "example@email.jp";
            to_mail_list.add(sample);
        }
        if (mail_log_list == null) {
            mail_log_list = new ArrayList<>();
        }

        updateSystemView();

        // 間隔入力欄の入力制限
        binding.edtSokuteiKankaku.addTextChangedListener(new DecimalInputTextWatcher(binding.edtSokuteiKankaku ,  20));
        binding.edtKeihouKankaku.addTextChangedListener(new DecimalInputTextWatcher(binding.edtKeihouKankaku ,  20));

        // Monitoring is always off when the screen opens.
        en_cycle = 0;
        gatt_task_flg = 0;
        is_lock = 0;
        boot_flg = 0;
        isWaitTask = 0;
        updateUtilView();

        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        // First poll 100 ms after the view is built. From then on, CycleProcess and
        // bufferID200tReadInfoReader re-arm it.
        mCountDown = new CountTimer(100, 100, this , CountTimer.PROCESS_MONITORING);
        mCountDown.start();

        return rootView;
    }



    /**
     * Hides the not-connected label; closeView shows it again.
     */
    public void connectView(){          // gatt接続完了
        binding.txtDeviceStatus.setVisibility(View.INVISIBLE);
    }

    public void closeView(){            // gatt接続待期
        binding.txtDeviceStatus.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Back press is refused while monitoring. Otherwise, unsaved edits open the save dialog
        // (request LOG_MAIL_SAVE_CHECK); with no edits, the fragment tears down and returns to the menu.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {

                if (en_cycle == 0) {
                    // moveDipSaveCheck returns 1 when any input differs from the saved
                    // preferences.
                    int datSaveCheck = moveDipSaveCheck();
                    if (datSaveCheck == 0){
                        // Teardown order: release the lock, cancel the timers, drop the handler so
                        // late thread results are ignored, stop BLE and wake-up, then switch to
                        // the menu.
                        mLockManage.release();
                        gatt_task_flg = 0;
                        open_object();
                        if (mHandler != null) {
                            mHandler = null;
                        }
                        mInterface.stopBLEScan();
                        mInterface.stopBleGatt();
                        mInterface.wakeUpOff();

                        updateUtilView();
                        mInterface.setTranTask(gatt_task_flg);
                        mInterface.swapFragment(MenuFragment.class, false, false);

                    }else {
                        SaveCheckDialog check_dialog = new SaveCheckDialog();
                        check_dialog.PostFromCall(LogMailFragment.this, BaseDialog.LOG_MAIL_SAVE_CHECK);
                        check_dialog.setMessage("入力した設定を適用しますか？");
                        check_dialog.show(getParentFragmentManager(), "check_agree");
                    }
                }else{
                    new StyleableToast
                            .Builder(LogMailFragment.this.rootView.getContext())
                            .text("現在監視中です。")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                }

            }
        };
        // Registered with this fragment as lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Handles the RI reply (task 19). Byte 0 is keisoku_flg and byte 1 is bat_info. Bytes 2 to 5
     * hold two little-endian shorts for Do and Temp. point_cnt is read from offset 6 and
     * device_time from offset 8. The next step then depends on the mode and on which cycle is
     * active.
     */
    public void  bufferID200tReadInfoReader(byte[] scanRecord){

        Log.d(GenericFunction.GetYMD_HMS() + " ID200t Info Read Byte", bytesToHex(scanRecord));

        keisoku_flg = scanRecord[0];
        bat_info    = scanRecord[1];

        byte[] entry = new byte[4];
        System.arraycopy(scanRecord, 2, entry, 0, 4);
        ByteBuffer bb = ByteBuffer.wrap(entry);//big endian by default
        bb.order(ByteOrder.LITTLE_ENDIAN);//and make it little
        bb.position(0);
        // Example: bytes 0x8A 0x02 give 0x028A = 650, so Do is 6.5; bytes 0xD2 0x00 give 210, so
        // Temp is 21.0.
        short trnDo = bb.getShort();
        short trnTemp = bb.getShort();
        Do = (float)trnDo/100.0f;
        Temp = (float)trnTemp/10.0f;
        point_cnt   = get2ByteToData(scanRecord, 6);

        device_time = getLoggerCalender(scanRecord, 8);

        Log.d(GenericFunction.GetYMD_HMS() + " Reader_Keisoku", String.valueOf(keisoku_flg));
        Log.d(GenericFunction.GetYMD_HMS() + " Reader_Do", String.valueOf(Do));
        Log.d(GenericFunction.GetYMD_HMS() + " Reader_Temp", String.valueOf(Temp));
        Log.d(GenericFunction.GetYMD_HMS() + " Reader_PT_CNT", String.valueOf(point_cnt));
        Log.d(GenericFunction.GetYMD_HMS() + " Reader_DEV_TIME", GenericFunction.cvtCalToStrDate(device_time));
        Log.d(GenericFunction.GetYMD_HMS() + " Reader_BYTE", bytesToHex(scanRecord));

        updateSystemView();
        gatt_task_flg = 0;
        // The reply has arrived, so no command is pending.
        mInterface.setTranTask(gatt_task_flg);

        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }

        // This local cycle_time hides the field of the same name. It is only the delay before the
        // next PROCESS_MONITORING tick: 1000 ms in monitoring mode, 10000 ms in single mode.
        int cycle_time = 1000;
        if (en_cycle == 1) {
            if (mTaskCycle == 1) {
                if (log_timer != null) {
                    log_timer.cancel();
                    log_timer = null;
                }
                if (boot_flg == 0) {
                    boot_flg = 1;
                    // On the first run, a device that is not measuring gets the start dialog. This
                    // path returns without re-arming any timer; request KEISOKU_START_WAIT200 then continues or
                    // stops monitoring.
                    if (keisoku_flg != 1) {
                        KeisokuStartDialog k_start_dialog = new KeisokuStartDialog();
                        k_start_dialog.PostFromCall(this);
                        k_start_dialog.show(getParentFragmentManager(), "k_start_dialog");
                        return;
                    }
                    if (!mInterface.isWakeUP()) {
                        mInterface.wakeUpOn(0);
                    }
                    gatt_error_cnt = 0;
                    read_device_inf = 1;
                    // The next step is RN (task 7), asking for the logger count. last_pass_time
                    // and rewrite_time are shortened to 4000/3000 ms so that retries during the
                    // read come sooner.
                    last_pass_time = 4000;
                    rewrite_time = 3000;

                    // No points logged: the header read is skipped and only the info is mailed
                    // (trn 2, no attachment, no failure note). stop_trn is given TRN_END_DATA, the
                    // value afterLogMail's wait polls for through finish_trn.
                    if (point_cnt == 0) {
                        retryTime = System.currentTimeMillis();
                        start_log_time = System.currentTimeMillis();
                        mInterface.stop_trn(MainActivity.TRN_END_DATA);

                        send_log_mail(0, 2);
                        return;
                    }
                    binding.txtKansiNextTime.setText("(ロガー件数確認)");
                    last_gatt_task = 7;
                    cmd_bytes = sendCmd2Bin("RN");
                    start_log_time = System.currentTimeMillis();
                    retryTime = System.currentTimeMillis();

                    mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);
                } else {
                    if (!mInterface.isWakeUP()) {
                        mInterface.wakeUpOn(0);
                    }
                    gatt_error_cnt = 0;
                    read_device_inf = 1;
                    last_pass_time = 4000;
                    rewrite_time = 3000;
                    binding.txtKansiNextTime.setText("(ロガー件数確認)");
                    last_gatt_task = 7;
                    cmd_bytes = sendCmd2Bin("RN");
                    start_log_time = System.currentTimeMillis();
                    retryTime = System.currentTimeMillis();

                    mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);
                }
            } else if (mAlertCycle == 1) {

                if (alert_timer != null) {
                    alert_timer.cancel();
                    alert_timer = null;
                }

                read_device_inf = 1;

                // The comparisons are strict, and each bound is checked on its own. With an upper
                // bound of 8.00, a Do of 8.00 sends no mail and 8.01 does.
                int flg = 0;
                if (mDoAlertOver != 999.99f) {
                    if (mDoAlertOver < Do) {
                        flg = 1;
                    }
                }
                if (mDoAlertUnder != 999.99f) {
                    if (mDoAlertUnder > Do) {
                        flg = 1;
                    }
                }

                if (flg == 1) {
                    send_alert_log_mail(0);
                } else {
                    // No alert: afterAlertMail is called directly with a non-empty result, so no
                    // failure toast appears and the next check is scheduled.
                    String[] res = new String[]{"end" , ""};
                    afterAlertMail(res);
                }
                // Returns without re-arming mCountDown. The next alert check calls CycleProcess,
                // which re-arms it.
                return;
            }
        } else {
            // Single mode: poll again in 10 s, release the lock and cancel both cycle timers.
            cycle_time = 10000;
            isWaitTask =  0;

            mLockManage.release();

            if (log_timer != null) {
                log_timer.cancel();
                log_timer = null;
            }
            if (alert_timer != null) {
                alert_timer.cancel();
                alert_timer = null;
            }
        }
        mCountDown = new CountTimer(cycle_time, 100, this, CountTimer.PROCESS_MONITORING);
        mCountDown.start();
    }

    /**
     * Composes and sends the monitoring mail on a new thread. coonect 1 reports a failed
     * connection with dashes for every value. With coonect 0: trn 1 attaches the CSV and chart of
     * selectLoggerData, trn 0 adds a read-failure line, and trn 2 does neither. The result comes
     * back through mHandler as arg1 23.
     */
    private void send_log_mail(int coonect , int trn){

        // With is_lock already set, the call does nothing until afterLogMail or stop_keisoku
        // clears it.
        if (is_lock == 0){
            is_lock = 1;
            // Stops the poll so CycleProcess neither retries nor times out while the mail is sent.
            if (mCountDown != null){
                mCountDown.cancel();
                mCountDown = null;
            }
            if (log_thread != null) {
                log_thread = null;
            }
            binding.txtKansiNextTime.setText("(監視メール送信)");
            log_thread = new Thread(() -> {
                String log_path = "";
                String chart_path = "";
                if (coonect == 0) {
                    if (trn == 1) {
                        // A copy of selectLoggerData goes to mailTmpCsv. The chart path must match
                        // where updateGraph saved the PNG.
                        CsvModel put_data = new CsvModel(selectLoggerData);
                        log_path = mCsvManage.mailTmpCsv(put_data);
                        chart_path = mCsvManage.getAppPath200() + selectLoggerData.putFileName + ".png";
                    }
                }
                String tittle = "ID-200t Reader 定期監視通知";
                StringBuilder mes = new StringBuilder(0);
                mes.append("発信日時：").append(GenericFunction.GetYMD_HMS()).append("\n");
                // The first mail after start carries the start notice and the interval. boot_flg 2
                // then tells afterLogMail to schedule the alert timer.
                if (boot_flg == 1) {
                    boot_flg = 2;
                    mes.append("ID-200t 定期監視機能が開始されました。").append("\n");
                    mes.append("機器状態送信間隔：").append(sel_input_span).append("時間").append("\n").append("\n");
                } else {
                    mes.append("ID-200t 定期監視結果を送信します。").append("\n").append("\n");
                }

                if (device_time != null) {
                    mes.append("計測日時:").append(GenericFunction.cvtCalToStrDate(device_time)).append("\n");
                } else {
                    mes.append("未計測").append("\n");
                }
                mes.append("機器名：").append(device_name).append("\n");
                if (coonect == 1) {
                    mes.append("電池残量：-").append("\n");
                    mes.append("状態：BLE接続失敗").append("\n");
                    mes.append("-/2000").append("\n");
                    mes.append("DO：").append("-mg/L\n");
                    mes.append( "水温：").append( "-℃\n").append("\n");

                } else {
                    mes.append( "電池残量：").append(bat_info).append("\n");
                    if (keisoku_flg == 1){
                        mes.append( "状態：測定中" ).append("\n");
                    }else{
                        mes.append( "状態：待機中" ).append("\n");
                    }
                    mes.append(point_cnt).append("/2000").append("\n");
                    mes.append("DO：").append(Do).append("mg/L\n");
                    mes.append( "水温：").append( Temp ).append( "℃\n").append("\n");
                    if (trn == 0) {
                        mes.append("※ロガーデータの読込に失敗しました。").append("\n");
                    }
                    // The 2000-point notice appears only while isEndKeep is 0, the same rule
                    // afterLogMail uses to stop.
                    if ( isEndKeep == 0) {
                        if (point_cnt >= 2000) {
                            mes.append("2000点測定完了しました。定期監視動作を終了します。").append("\n");
                        }
                    }
                }

                // Recipients are joined with a trailing comma, so addresses A and B give "A,B,".
                // Empty and placeholder addresses are skipped.
                StringBuilder mail_to = new StringBuilder();
                for (SendToAdrModel to : to_mail_list) {
                    if (to.mail_adress.isEmpty() || to.mail_adress.equals("example@email.jp")) {
                    } else {
                        mail_to.append(to.mail_adress).append(",");
                    }
                }
                Log.d(GenericFunction.GetYMD_HMS() + " " + "Mail_TO", mail_to.toString());
                Log.d(GenericFunction.GetYMD_HMS() + " " + "Mail_FROM", from_mail_adr);
                // The password is masked in the log.
                Log.d(GenericFunction.GetYMD_HMS() + " " + "Mail_PASS", "****");
                Log.d(GenericFunction.GetYMD_HMS() + " " + "Mail", mes.toString());
                Log.d(GenericFunction.GetYMD_HMS() + " " + "Mail_CsvPath", log_path);
                Log.d(GenericFunction.GetYMD_HMS() + " " + "Mail_ChartPath", chart_path);
                sendMailMng = new SendGmailManage();
                // afterLogMail treats an empty res[0] as a failed send.
                String[] res = sendMailMng.sendMail(mail_to.toString() , from_mail_adr ,
                        from_mail_adr_pass , tittle , mes.toString() , log_path , chart_path);

                Message msg = Message.obtain();
                msg.what = DIP_LOG_MAIL_FRAGMENT;
                msg.arg1 = 23;
                // arg2 carries coonect back. The handler passes the wall-clock time it takes the
                // message to afterLogMail as send_time.
                msg.arg2 = coonect;
                msg.obj = res;
                // Once the screen has been left, mHandler is null and the result is dropped.
                if (mHandler != null) {
                    mHandler.sendMessage(msg);
                }
            });
            log_thread.start();
        }
    }


    /**
     * Alert counterpart of send_log_mail, without attachments and without the is_lock guard. The
     * result comes back as arg1 24 to afterAlertMail. coonect 1 reports that the check could not
     * be made.
     */
    private void send_alert_log_mail(int coonect){
        if (mCountDown != null){
            mCountDown.cancel();
            mCountDown = null;
        }
        if (alert_thread != null) {
            alert_thread = null;
        }
        binding.txtkeihouNextTime.setText("(確認通知メール送信)");
        alert_thread = new Thread(() -> {

            String tittle = "ID-200t Reader 警報通知";
            StringBuilder mes = new StringBuilder(0);
            mes.append("発信日時：").append(GenericFunction.GetYMD_HMS()).append("\n");
            mes.append("ID-200t 警報確認結果を通知します").append("\n").append("\n");

            if (coonect == 0){
                // These comparisons include equality, unlike the strict ones that decided to send,
                // so a Do equal to a bound is also listed.
                if (mDoAlertOver != 999.99f) {
                    if (mDoAlertOver <= Do) {
                        mes.append("DO値が上限を超えました").append("\n");
                        mes.append("上限値：").append(mDoAlertOver).append("\n").append("\n");
                    }
                }
                if (mDoAlertUnder != 999.99f) {
                    if (mDoAlertUnder >= Do) {
                        mes.append("DO値が下限を下回りました").append("\n");
                        mes.append("下限値：").append(mDoAlertUnder).append("\n").append("\n");
                    }
                }
            }else{
                mes.append("警報の確認ができませんでした").append("\n").append("\n");
            }

            if (device_time != null) {
                mes.append("計測日時:").append(GenericFunction.cvtCalToStrDate(device_time)).append("\n");
            }else{
                mes.append("未計測").append("\n");
            }

            mes.append("機器名：").append(device_name).append("\n");
            if (coonect == 1){
                mes.append("電池残量：-").append("\n");
                mes.append("状態：BLE接続失敗").append("\n");
                mes.append("-/2000").append("\n");
                mes.append("DO：").append("-mg/L\n");
                mes.append( "水温：").append( "-℃\n").append("\n");

            }else{

                mes.append( "電池残量：").append(bat_info).append("\n");
                if (keisoku_flg == 1){
                    mes.append( "状態：測定中" ).append("\n");
                }else{
                    mes.append( "状態：待機中" ).append("\n");
                }
                mes.append(point_cnt).append("/2000").append("\n");
                mes.append("DO：").append(Do).append("mg/L\n");
                mes.append( "水温：").append( Temp ).append( "℃\n").append("\n");
            }

            StringBuilder mail_to = new StringBuilder();
            for (SendToAdrModel to : to_mail_list) {
                if (to.mail_adress.isEmpty() || to.mail_adress.equals("example@email.jp")) {
                } else {
                    mail_to.append(to.mail_adress).append(",");
                }
            }
            Log.d(GenericFunction.GetYMD_HMS() + " " + "Alert Mail_TO", mail_to.toString());
            Log.d(GenericFunction.GetYMD_HMS() + " " + "Alert Mail_FROM", from_mail_adr);
            Log.d(GenericFunction.GetYMD_HMS() + " " +"Alert Mail_PASS", "****");
            Log.d(GenericFunction.GetYMD_HMS() + " " +"Alert Mail", mes.toString());

            sendMailMng = new SendGmailManage();
            String[] res = sendMailMng.sendMail(mail_to.toString() , from_mail_adr ,
                    from_mail_adr_pass , tittle , mes.toString() , "" , "");


            Message msg = Message.obtain();
            msg.what = DIP_LOG_MAIL_FRAGMENT;
            msg.arg1 = 24;
            msg.arg2 = coonect;
            msg.obj = res;
            if (mHandler != null) {
                mHandler.sendMessage(msg);
            }
        });
        alert_thread.start();
    }




    /** True for an interval in hours that rounds to 0 minutes, the unit the periods run in. */
    private static boolean isZeroSpan(String span) {
        // Example: "0.005" is 0.3 min and rounds to 0, so it returns true; "0.01" is 0.6 min and
        // rounds to 1, so it returns false. Non-numeric text returns false, so the isNumChk
        // message reports it instead.
        return GenericFunction.isNumChk(span) && Math.round(Double.parseDouble(span) * 60) == 0;
    }

    /**
     * Finishes a monitoring run. task 0, from the handler, waits for the transfer to end or for 3
     * minutes. task 1 schedules the next run at the first minute-aligned step of cycle_time after
     * now, releases the lock and clears mTaskCycle.
     */
    public void afterLogMail(String[] res , int coonect, long send_time , int task) {
        long ct_time;

        // A failure only shows a toast; scheduling continues either way.
        if (res[0].isEmpty() == true){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("メール送信失敗")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
        }

        switch (task){
            case 0:
                // 転送終了または3分経過まで待ってから次回の予定を立てる
                if (mail_affter_timer != null){
                    mail_affter_timer.cancel();
                    mail_affter_timer = null;
                }
                mail_affter_timer = new Timer();
                mail_affter_timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // send_time is when the handler received the result, so the 180000 ms
                        // limit counts from the end of the mail.
                        if (mInterface.finish_trn() == MainActivity.TRN_END_DATA
                                || System.currentTimeMillis()-send_time > 180000) {
                            // The Timer runs on its own thread, so the next step is posted to the
                            // UI thread.
                            requireActivity().runOnUiThread(() -> afterLogMail(res, coonect , send_time  , 1));
                            mail_affter_timer.cancel();
                            mail_affter_timer = null;
                        }
                    }
                }, 100, 1000);
                break;
            case 1:
                Calendar now_cal = Calendar.getInstance();
                // next_time + cycle_time with seconds cleared. Example: a 1 h cycle started at
                // 10:00:30 sets next_time to 09:00. A run ending at 10:02 finds 10:00 already
                // past, steps to 11:00 and counts down about 58 minutes.
                now_cal.setTimeInMillis(next_time + cycle_time);
                now_cal.set(Calendar.SECOND,0);
                now_cal.set(Calendar.MILLISECOND,0);
                // 次回時刻が既に過ぎていれば、さらに1周期進める
                if (System.currentTimeMillis() < now_cal.getTimeInMillis()) {
                    next_time = now_cal.getTimeInMillis();
                    ct_time = next_time - System.currentTimeMillis();
                    last_pass_time = 5000;
                    rewrite_time = 15000;
                    // If the alert check is due within 5 s, isLogTaskEnd makes it wait once more.
                    if (mAlertTaskTime != -1) {
                        if ( mAlertTaskTime / 1000 <= 5) {
                            isLogTaskEnd = 1;
                        }
                    }

                    // The link is dropped between runs. CycleProcess reconnects on the next run
                    // because connected_gatt then reads 0.
                    mInterface.stopBleGatt();
                    is_lock = 0;
                    mInterface.wakeUpOff();
                    mInterface.setScrBrightnessMode(brightness_mode);
                    mInterface.setScrBrightness(brightness);

                    // The alert timer is first started here, after the first mail, and only if at
                    // least one bound is set.
                    if (boot_flg == 2){
                        boot_flg = 3;
                        if ((mDoAlertOver == 999.99f) && (mDoAlertUnder == 999.99f)){
                        }else {
                            now_cal = Calendar.getInstance();
                            now_cal.setTimeInMillis(next_alert_time);

                            // Skips alert times already past. Example: a start at 10:00:30 with a
                            // 0.5 h interval gives next_alert_time 10:30. A first mail at 10:02
                            // leaves it unchanged and counts down 28 minutes.
                            while (System.currentTimeMillis() > now_cal.getTimeInMillis()){
                                now_cal.setTimeInMillis(next_alert_time + cycle_alert_time);
                                now_cal.set(Calendar.SECOND,0);
                                now_cal.set(Calendar.MILLISECOND,0);
                                next_alert_time = now_cal.getTimeInMillis();
                            }
                            long al_item = next_alert_time - System.currentTimeMillis();
                            alert_timer = new CountTimer(al_item, 1000, this, CountTimer.ALERT_TIMER);
                            alert_timer.start();

                            binding.txtHeaderKeihouWork.setVisibility(View.VISIBLE);
                            binding.txtkeihouNextTime.setVisibility(View.VISIBLE);
                        }
                    }

                    // 2000点に達したら定期監視を終了する
                    if (isEndKeep == 0  ) {
                        // stop_keisoku cancels the timers, releases the lock and returns to single
                        // mode. break skips re-arming log_timer.
                        if ( point_cnt >= 2000) {
                            stop_keisoku();
                            break;
                        }
                    }

                    if (log_timer != null) {
                        log_timer.cancel();
                        log_timer = null;
                    }
                    // The lock is released only after log_timer is armed, and mTaskCycle is
                    // cleared last, so the alert cycle can take over from here.
                    log_timer = new CountTimer(ct_time, 1000, this, CountTimer.LOG_CYCLE_TIMER);
                    log_timer.start();
                    mLockManage.release();
                    mTaskCycle = 0;
                    break;
                }else {
                    // Recursion depth equals the number of missed periods. With a 1 h cycle and a
                    // run that ends three periods late, it recurses three times.
                    next_time = now_cal.getTimeInMillis();
                    afterLogMail(res, coonect, send_time, 1);
                }
        }
    }

    /**
     * Alert counterpart of task 1 in afterLogMail. It advances next_alert_time by cycle_alert_time
     * until it lies in the future, re-arms alert_timer, releases the lock and clears mAlertCycle.
     * It does not wait for a transfer.
     */
    public void afterAlertMail(String[] res) {
        long ct_time;

        if (res[0].isEmpty() == true){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("メール送信失敗")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
        }

        Calendar now_cal = Calendar.getInstance();
        now_cal.setTimeInMillis(next_alert_time + cycle_alert_time);
        now_cal.set(Calendar.SECOND,0);
        now_cal.set(Calendar.MILLISECOND,0);
        if (System.currentTimeMillis() < now_cal.getTimeInMillis()){
            next_alert_time = now_cal.getTimeInMillis();
            ct_time = next_alert_time - System.currentTimeMillis();
            last_pass_time = 5000;
            rewrite_time = 15000;

            // If a monitoring run is due within 5 s, isAlertTaskEnd makes it wait once more.
            if (mLogTaskTime != -1) {
                if ( mLogTaskTime / 1000 <= 5) {
                    isAlertTaskEnd = 1;
                }
            }

            mInterface.stopBleGatt();
            mInterface.wakeUpOff();
            mInterface.setScrBrightnessMode(brightness_mode);
            mInterface.setScrBrightness(brightness);

            if (alert_timer != null) {
                alert_timer.cancel();
                alert_timer = null;
            }
            alert_timer = new CountTimer(ct_time, 1000, this, CountTimer.ALERT_TIMER);
            alert_timer.start();

            mLockManage.release();

            mAlertCycle = 0;
        }else {
            next_alert_time = now_cal.getTimeInMillis();
            afterAlertMail(res);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Same teardown as leaving by button, plus restoring the user brightness. It runs even after a
     * back path has already done this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mInterface.setScrBrightnessMode(brightness_mode);
        mInterface.setScrBrightness(brightness);
        gatt_task_flg = 0;
        mLockManage.release();
        open_object();
        if (mHandler != null) {
            mHandler = null;
        }
        mInterface.stopBLEScan();
        mInterface.stopBleGatt();
        mInterface.wakeUpOff();
    }

    /**
     * One step of the command handling, run every second and re-armed at the end. It refreshes the
     * link label and ends a monitoring run after 5 minutes without replies. It restarts GATT after
     * more than 5 retries and reconnects every 10 s while disconnected. It writes cmd_bytes once
     * last_pass_time has passed, and marks a write for retry after rewrite_time.
     */
    private void CycleProcess(){

        connected_gatt = mInterface.getConnectStatus();
        if (connected_gatt == 1) {         // gatt接続完了
            this.connectView();
        } else {                             // gatt接続待期
            this.closeView();
        }

        // メモ：BT再起動中は送信せず、リトライ時刻だけ更新する
        if (mInterface.isBtRebootTask() == 0) {

            // リトライ回数を超えたエラー処理
            boolean retry_rbt = false;

            if (en_cycle == 1) {
                // start_log_time is refreshed by every reply, so this fires only when 5 minutes
                // pass with no reply at all.
                if (System.currentTimeMillis() - start_log_time > 5 * 60 * 1000) {
                    Log.d(GenericFunction.GetYMD_HMS() + " " + "CycleProcess", "Time Over");
                    gatt_task_flg = 0;
                    mInterface.setTranTask(gatt_task_flg);
                    if (mCountDown != null) {
                        mCountDown.cancel();
                        mCountDown = null;
                    }
                    // device_time is cleared so the mail reports no measurement time.
                    device_time = null;
                    if (mAlertCycle == 1) {

                        if (alert_timer != null) {
                            alert_timer.cancel();
                            alert_timer = null;
                        }

                        // read_device_inf 1 means the info reply arrived, so the mail shows the
                        // values read (coonect 0). Otherwise it reports a connection failure
                        // (coonect 1).
                        if (read_device_inf == 1) {
                            send_alert_log_mail(0);
                        } else {
                            send_alert_log_mail(1);
                        }
                    } else {
                        if (log_timer != null) {
                            log_timer.cancel();
                            log_timer = null;
                        }
                        if (read_device_inf == 1) {
                            send_log_mail(0, 0);
                        } else {
                            // A first run that fails still gets the start notice.
                            if (boot_flg == 0) {
                                boot_flg = 1;
                            }
                            send_log_mail(1, 0);
                        }
                    }
                    // Returns without re-arming mCountDown; the mail path takes over from here.
                    return;
                }
                else if (gatt_error_cnt > 5) {
                    // GATT is stopped after more than 5 unanswered writes. A later tick reconnects
                    // once the status reads 0.
                    Log.d(GenericFunction.GetYMD_HMS() + " " + "CycleProcess", "5count retry reboot");
                    gatt_task_flg = 0;
                    mInterface.setTranTask(gatt_task_flg);
                    mInterface.stopBleGatt();
                    gatt_error_cnt = 0;
                    retry_rbt = true;
                }
            }

            if (retry_rbt == false) {


                if (connected_gatt == 0) {
                    // Reconnects at most once every 10 s, measured from retryTime.
                    if (System.currentTimeMillis() - retryTime < 10000) {
                    } else {
                        retryTime = System.currentTimeMillis();

                        // gatt接続エラーの場合切断なので送信フラグは解除
                        gatt_task_flg = 0;
                        gatt_error_cnt = 0;

                        if (en_cycle == 0) {
                            isWaitTask = 0;
                        }else{
                            // メモ：定期作動期間は画面を常にオンにする
                            mInterface.wakeUpOn(0);
                        }
                        Log.d(GenericFunction.GetYMD_HMS() + " " + "CycleProcess", "checkResponseTime_StopConnect");

                        mInterface.stopBleGatt();
                        Log.d(GenericFunction.GetYMD_HMS() + " " + "CycleProcess", "checkResponseTime_BT_Reboot");

                        // stopBleGatt followed by startBleGatt restarts the link.
                        mInterface.startBleGatt();
                    }

                } else if ((gatt_task_flg == 0) && (connected_gatt == 1)) {         // gatt任務開始
                    // Waits last_pass_time after the last write or reconnect before writing, for
                    // example 5000 ms normally.
                    if (System.currentTimeMillis() - retryTime < last_pass_time) {
                    } else {

                        Log.d(GenericFunction.GetYMD_HMS() + " " +"CycleProcess", "cmd_write");
                        if (en_cycle == 0) {
                            isWaitTask = 1;
                        }
                        try {
                            gatt_task_flg = 1;
                            retryTime = System.currentTimeMillis();
                            // The current gatt_error_cnt is passed along with the write.
                            mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, gatt_error_cnt);
                        } catch (Exception e) {
                            e.printStackTrace();
                            gatt_task_flg = 0;
                        }
                    }

                } else if ((gatt_task_flg == 1) && (connected_gatt == 1)) {
                    // Because retryTime is not moved here, the rewrite comes at the later of
                    // rewrite_time and last_pass_time after the previous write. That is about 15 s
                    // normally and about 4 s during logger reads.
                    if (System.currentTimeMillis() - retryTime >= rewrite_time) {
                        gatt_error_cnt++;

                        Log.d(GenericFunction.GetYMD_HMS() + " " +"CycleProcess", "cmd_write_retry");

                        gatt_task_flg = 0;

                        if (en_cycle == 0) {
                            isWaitTask = 0;
                        }
                    }
                }
            }
        }else{
            retryTime = System.currentTimeMillis();
        }

        if (mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
        // Always re-armed at 1000 ms. The 10 s single-mode delay comes only from
        // bufferID200tReadInfoReader.
        mCountDown = new CountTimer(1000, 100, this , CountTimer.PROCESS_MONITORING);
        mCountDown.start();
    }

    /**
     * Copies the last info reply to the screen. When device_time is null, the time label keeps its
     * old text.
     */
    private void updateSystemView(){

        binding.txtDevName.setText(device_name);

        if (keisoku_flg == 1){
            binding.txtHeaderKeisokuwork.setText(R.string.keisoku_work);
            binding.txtHeaderKeisokuwork.setTextColor(getResources().getColor(R.color.colorRed));
        }else{
            binding.txtHeaderKeisokuwork.setText(R.string.keisoku_stop);
            binding.txtHeaderKeisokuwork.setTextColor(getResources().getColor(R.color.colorBlue));
        }

        Drawable drawable;
        // Battery icon by bat_info. Example: 2 shows bat_2, while 0 or 7 shows bat_0.
        switch (bat_info){
            case 1:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_1, null);
                break;

            case 2:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_2, null);
                break;

            case 3:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_3, null);
                break;

            default:
                drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_0, null);
                break;
        }
        binding.img200Power.setImageDrawable(drawable);

        binding.txtNowData.setText(String.valueOf(Do));
        binding.txtSuion.setText(String.valueOf(Temp));
        binding.txtNowPoint.setText(String.valueOf(point_cnt));
        binding.txtMaxPoint.setText(String.valueOf(point_max_cnt));
        if (device_time != null) {
            binding.txtLastTime.setText(GenericFunction.cvtCalToStrDate(device_time));
        }
    }

    /**
     * Fills the settings inputs from the fields and rebuilds the recipient adapter and its click
     * handling.
     */
    private void updateUtilView(){

        binding.edtSokuteiKankaku.setText(sel_input_span);
        binding.edtKeihouKankaku.setText(sel_alert_input_span);

        if (mDoAlertOver == 999.99f) {
            binding.txtDoAlertOver.setText("無し");
        }else {
            binding.txtDoAlertOver.setText(String.valueOf(mOvalFormat.format(mDoAlertOver)));
        }

        if (mDoAlertUnder == 999.99f) {
            binding.txtDoAlertUnder.setText("無し");
        }else {
            binding.txtDoAlertUnder.setText(String.valueOf(mOvalFormat.format(mDoAlertUnder)));
        }

        mTOMilAdapter = new SendToMailListAdapter(getContext(), to_mail_list);
        binding.listSendToMail.setAdapter(mTOMilAdapter);
        binding.listSendToMail.setOnItemClickListener((adapterView, view, position, l) -> {

            SendToAdrModel select = to_mail_list.get(position);
            // Same 500 ms guard as OnHandClick, sharing push_time.
            if (System.currentTimeMillis() - push_time > 500) {
                push_time = System.currentTimeMillis();
                // The action is chosen by the id of the view passed to the listener.
                switch (view.getId()) {
                    case R.id.txtSendToMail:
                        ToMailDialog to_mail_dialog = new ToMailDialog();
                        to_mail_dialog.setMail_info(select);
                        to_mail_dialog.PostFromCall(this);
                        to_mail_dialog.show(getParentFragmentManager(), "to_mail_acount");
                        break;

                    case R.id.txtSendMailHist:
                        // The history dialog gets the row's no, which returns with the result as
                        // the index to replace.
                        if (!mail_log_list.isEmpty()) {
                            SendMailHistoryDialog send_mail_dialog = new SendMailHistoryDialog();
                            send_mail_dialog.setMail_list(mail_log_list);
                            send_mail_dialog.setSet_no(select.no);
                            send_mail_dialog.PostFromCall(this);
                            send_mail_dialog.show(getParentFragmentManager(), "send_mail_select");
                        } else {
                            new StyleableToast
                                    .Builder(rootView.getContext())
                                    .text("送信履歴がありません。")
                                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                                    .textColor(getResources().getColor(R.color.colorWhite))
                                    .solidBackground()
                                    .length(0)
                                    .show();
                        }
                        break;

                    case R.id.txtSendMailDel:
                        // no must equal the list index. Dialog results SEND_MAIL_HIST and TO_MAIL_DATA come back with
                        // that number and are written with to_mail_list.set(no, ...), so renumber
                        // after every removal.
                        to_mail_list.remove(position);
                        for (int ii = 0; ii < to_mail_list.size(); ii++) {
                            to_mail_list.get(ii).no = ii;
                        }
                        mTOMilAdapter.DataSetChanged(to_mail_list);
                        setListViewHeightBasedOnChildren(binding.listSendToMail);
                        break;
                }
            }
        });
        setListViewHeightBasedOnChildren(binding.listSendToMail);
    }

    /**
     * Dispatches the clicks installed in onCreateView. Any click within 500 ms of the last
     * accepted one is ignored.
     */
    @Override
    public void OnHandClick(int id) {

        if (System.currentTimeMillis() - push_time > 500) {
            push_time = System.currentTimeMillis();
            switch (id) {
                case R.id.btnFromMailUtil:
                    FromMailDialog from_mail_dialog = new FromMailDialog();
                    from_mail_dialog.setMail_adress(from_mail_adr);
                    from_mail_dialog.setMail_pass(from_mail_adr_pass);
                    from_mail_dialog.PostFromCall(this);
                    from_mail_dialog.show(getParentFragmentManager(), "from_mail_acount");
                    break;

                case R.id.btnCycleStart:
                    // The same button starts or stops monitoring, depending on en_cycle.
                    if (en_cycle == 0) {
                        start_keisoku();
                    } else {
                        stop_keisoku();
                    }

                    break;

                case R.id.btnInputEnable:
                    save_util();
                    break;

                case R.id.btnLogMailBack:
                    int datSaveCheck = moveDipSaveCheck();
                    if (datSaveCheck == 0) {
                        mLockManage.release();
                        gatt_task_flg = 0;
                        open_object();
                        if (mHandler != null) {
                            mHandler = null;
                        }
                        mInterface.stopBLEScan();
                        mInterface.stopBleGatt();
                        mInterface.wakeUpOff();

                        updateUtilView();
                        mInterface.setTranTask(gatt_task_flg);
                        mInterface.swapFragment(MenuFragment.class, false, false);

                    } else {
                        SaveCheckDialog check_dialog = new SaveCheckDialog();
                        check_dialog.PostFromCall(this, BaseDialog.LOG_MAIL_SAVE_CHECK);
                        check_dialog.setMessage("入力した設定を適用しますか？");
                        check_dialog.show(getParentFragmentManager(), "check_agree");
                    }
                    break;

                case R.id.txtAddMailList:
                    // Up to 5 recipients. The new empty row gets no equal to the current size,
                    // which is its index.
                    if (to_mail_list.size() >= 5) {
                        new StyleableToast
                                .Builder(rootView.getContext())
                                .text("送信先登録は最大5件までです。")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(0)
                                .show();
                        return;
                    }
                    SendToAdrModel log_adr = new SendToAdrModel();
                    log_adr.mail_adress = "";
                    log_adr.no = to_mail_list.size();
                    to_mail_list.add(log_adr);
                    mTOMilAdapter.DataSetChanged(to_mail_list);
                    setListViewHeightBasedOnChildren(binding.listSendToMail);
                    break;

                case R.id.txtDelMailLog:
                    if (!mail_log_list.isEmpty()) {
                        DelLogCheckDialog check_del_log_dialog = new DelLogCheckDialog();
                        check_del_log_dialog.PostFromCall(this, BaseDialog.MAILINGLIST_DEL_CHECK);
                        check_del_log_dialog.setMessage("送信履歴を削除します。\nよろしいですか？");
                        check_del_log_dialog.show(getParentFragmentManager(), "check_agree");
                    } else {
                        new StyleableToast
                                .Builder(rootView.getContext())
                                .text("送信履歴がありません。")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(0)
                                .show();
                    }
                    break;

                case R.id.txtDoAlertOver:
                    SelectBorderDialog do_over_dialog = new SelectBorderDialog();
                    do_over_dialog.setSelectType(SelectBorderDialog.SELECT_DATA1_OVER);
                    do_over_dialog.setTargetViewId(id);
                    // The dialog starts from the value on the label, 999.99 for 無し.
                    do_over_dialog.setBaseData(getBorderViewInfo(id));
                    do_over_dialog.setListener(this);

                    do_over_dialog.show(getParentFragmentManager(), TAG);
                    break;
                case R.id.txtDoAlertUnder:
                    SelectBorderDialog do_under_dialog = new SelectBorderDialog();
                    do_under_dialog.setSelectType(SelectBorderDialog.SELECT_DATA1_UNDER);
                    do_under_dialog.setTargetViewId(id);
                    do_under_dialog.setBaseData(getBorderViewInfo(id));
                    do_under_dialog.setListener(this);

                    do_under_dialog.show(getParentFragmentManager(), TAG);
                    break;
            }
        }
    }


    /**
     * Reads a bound label back as a number, mapping 無し to 999.99f.
     */
    private float getBorderViewInfo(int id){
        float view_data;
        String view_text = ((TextView)rootView.findViewById(id)).getText().toString();
        if (view_text.equals("無し")){
            view_data = 999.99f;
        }else {
             view_data = Float.parseFloat(view_text);
        }
        return view_data;

    }

    /**
     * Returns 1 if the screen differs from what is saved, else 0. Intervals are compared as
     * trimmed text, so "1" and "1.0" count as different. Bounds are compared after parsing the
     * labels.
     */
    private int moveDipSaveCheck(){

        String input_span       = binding.edtSokuteiKankaku.getText().toString().trim();
        if (!sel_input_span.equals(input_span)) {
            return 1;
        }
        String alert_input_span = binding.edtKeihouKankaku.getText().toString().trim();
        if (!sel_alert_input_span.equals(alert_input_span)){
            return 1;
        }

        String _over = binding.txtDoAlertOver.getText().toString().trim();
        float over_dat;
        if (_over.equals("無し")){
            over_dat = 999.99f;
        }else {
            over_dat = Float.parseFloat(_over);
        }
        if (mDoAlertOver != over_dat){
            return 1;
        }

        String _under = binding.txtDoAlertUnder.getText().toString().trim();
        float under_dat;
        if (_under.equals("無し")){
            under_dat = 999.99f;
        }else {
            under_dat = Float.parseFloat(_under);
        }
        if (mDoAlertUnder != under_dat) {
            return 1;
        }

        // The recipient list is compared with the saved one last.
        List<SendToAdrModel> send_list = preferenceMng.getMailList(getActivity(), PreferenceManage.PRE_TO_MAIL_ADR);

        // Nothing saved: only a real address counts as a change, so the placeholder row alone does
        // not.
        if (send_list == null) {
            int chk = 0;
            for (int ii = 0; ii < to_mail_list.size(); ii++) {
                if (to_mail_list.get(ii).mail_adress.isEmpty() || to_mail_list.get(ii).mail_adress.equals("example@email.jp")) {
                } else {
                    chk++;
                }
            }

            if (chk > 0) {
                return 1;
            }
            return 0;
        }
        if (to_mail_list.size() != send_list.size()) {
            if (send_list.isEmpty()) {
                int chk = 0;
                for (int ii = 0; ii < to_mail_list.size(); ii++) {
                    if (to_mail_list.get(ii).mail_adress.isEmpty() || to_mail_list.get(ii).mail_adress.equals("example@email.jp")) {
                    } else {
                        chk++;
                    }
                }

                if (chk > 0) {
                    return 1;
                }
                return 0;
            }
            return 1;
        }
        // Same size: entries are compared by position, so swapping two addresses counts as a
        // change.
        for (int ii = 0; ii < to_mail_list.size(); ii++) {
            if (!to_mail_list.get(ii).mail_adress.equals(send_list.get(ii).mail_adress)) {
                return 1;
            }
        }

        return 0;
    }


    /**
     * Applies the screen settings. It validates them, drops empty and placeholder recipients,
     * saves to preferences and updates the history. It returns -1 after showing the first failed
     * check, 0 on success. Unlike start_keisoku, it accepts an empty recipient list.
     */
    private int save_util(){

        sel_input_span = binding.edtSokuteiKankaku.getText().toString().trim();

        sel_alert_input_span = binding.edtKeihouKankaku.getText().toString().trim();

        String _over = binding.txtDoAlertOver.getText().toString().trim();
        if (_over.equals("無し")){
            mDoAlertOver = 999.99f;
        }else {
            mDoAlertOver = Float.parseFloat(_over);
        }

        String _under = binding.txtDoAlertUnder.getText().toString().trim();
        if (_under.equals("無し")){
            mDoAlertUnder = 999.99f;
        }else {
            mDoAlertUnder = Float.parseFloat(_under);
        }

        // Single-pass loop; the break at its end leaves it.
        do{
             if (sel_alert_input_span.isEmpty()) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("警報確認時間が未入力です")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                 return -1;
            }
            // A leading dot is rejected, so ".5" fails and half an hour must be typed as "0.5".
            if (sel_alert_input_span.charAt(0) == '.'){
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("警報確認時間をご確認ください")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                 return -1;
            }

            // A value that rounds to 0 minutes (0, 0.0, 0.001) is rejected here. Other values go
            // through GenericFunction.isNumChk.
            if (isZeroSpan(sel_alert_input_span)) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("警報確認時間が設定されていません")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }

            if (!GenericFunction.isNumChk(sel_alert_input_span)) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("警報確認時間に数値以外が入力されています")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }

            if (sel_input_span.isEmpty()){
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("監視時間が未入力です")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                 return -1;
            }

            if (sel_input_span.charAt(0) == '.'){
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("監視時間をご確認ください")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }

            if (isZeroSpan(sel_input_span)) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("監視時間が設定されていません")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }
            if (!GenericFunction.isNumChk(sel_input_span)) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("監視時間に数値以外が入力されています")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }

            if (from_mail_adr.isEmpty()) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("送信アドレスが未設定です")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }

            if (from_mail_adr_pass.isEmpty()) {
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("送信パスワードが未設定です")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return -1;
            }

            List<SendToAdrModel> send_list = new ArrayList<>();
            int ii = 0;
            // Kept entries are renumbered 0, 1, 2 so that no matches the index in the new list.
            for (SendToAdrModel to : to_mail_list) {
                if (to.mail_adress.isEmpty() || to.mail_adress.equals("example@email.jp")) {

                } else {
                    to.no = ii;
                    send_list.add(to);
                    ii++;
                }
            }

            // With both bounds set, the upper must be strictly above the lower: 8.00 over 5.00
            // passes, 5.00 over 5.00 fails.
            if ((mDoAlertOver != 999.99f) && (mDoAlertUnder != 999.99f)){
                if (mDoAlertOver <= mDoAlertUnder){
                    new StyleableToast
                            .Builder(rootView.getContext())
                            .text("警報上下限値を見直してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    return -1;
                }
            }

            to_mail_list = new ArrayList<>(send_list);
            mTOMilAdapter.setWork(0);
            mTOMilAdapter.DataSetChanged(to_mail_list);
            setListViewHeightBasedOnChildren(binding.listSendToMail);


        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_FROM_MAIL_CYCLE, sel_input_span);
        preferenceMng.setMailList(getContext(), PreferenceManage.PRE_TO_MAIL_ADR, to_mail_list);
        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_FROM_MAIL_ADR, from_mail_adr);
        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_FROM_MAIL_Pass, from_mail_adr_pass);

        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_ALERT_CYCLE, sel_alert_input_span);
        preferenceMng.UserAddFloat(getContext(), PreferenceManage.PRE_ALERT_DO_OVER, mDoAlertOver);
        preferenceMng.UserAddFloat(getContext(), PreferenceManage.PRE_ALERT_DO_UNDER, mDoAlertUnder);


        // Each applied address moves to the front of the history. An existing copy is removed
        // first. A new address removes the 50th entry when the list is full, so it stays at 50.
        // Example: history [A, B] and recipients [B, C] give [C, B, A].
        for (SendToAdrModel to : to_mail_list) {
            if (to.mail_adress.isEmpty() || to.mail_adress.equals("example@email.jp")) {

            } else {

                int check_flg = 0;
                for (ii = 0; ii < mail_log_list.size(); ii++) {
                    if (to.mail_adress.equals(mail_log_list.get(ii))) {
                        check_flg = 1;
                        break;
                    }
                }
                if (check_flg == 1) {
                    mail_log_list.remove(ii);
                } else {
                    if (mail_log_list.size() >= 50) {
                        mail_log_list.remove(49);
                    }
                }
                mail_log_list.add(0, to.mail_adress);
            }
        }
        preferenceMng.setHistMailList(getContext(), PreferenceManage.PRE_TO_MAIL_HISTORY, mail_log_list);

        new StyleableToast
                .Builder(rootView.getContext())
                .text("設定を適用しました。")
                .backgroundColor(getResources().getColor(R.color.frame_200t))
                .textColor(getResources().getColor(R.color.colorWhite))
                .solidBackground()
                .length(0)
                .show();
            break;
        }while (true);

        return 0;
    }

    /**
     * Validates and saves the settings as save_util does, locks the inputs and switches monitoring
     * on. The cycles start only after any single-mode write has finished (isWaitTask 0). The first
     * monitoring run then fires from a 100 ms log_timer.
     */
    private void start_keisoku() {

         mTaskCycle = 0;
         mAlertCycle = 0;

        is_lock = 0;
        read_device_inf = 0;
        last_pass_time = 5000;
        rewrite_time = 15000;

         isAlertTaskEnd = 0;
         isLogTaskEnd = 0;

        sel_input_span = binding.edtSokuteiKankaku.getText().toString().trim();

        sel_alert_input_span = binding.edtKeihouKankaku.getText().toString().trim();

        String _over = binding.txtDoAlertOver.getText().toString().trim();
        if (_over.equals("無し")){
            mDoAlertOver = 999.99f;
        }else {
            mDoAlertOver = Float.parseFloat(_over);
        }

        String _under = binding.txtDoAlertUnder.getText().toString().trim();
        if (_under.equals("無し")){
            mDoAlertUnder = 999.99f;
        }else {
            mDoAlertUnder = Float.parseFloat(_under);
        }

        if (sel_alert_input_span.isEmpty()){
             new StyleableToast
                .Builder(rootView.getContext())
                .text("警報確認時間が未入力です")
                .backgroundColor(getResources().getColor(R.color.frame_200t))
                .textColor(getResources().getColor(R.color.colorWhite))
                .solidBackground()
                .length(0)
                .show();
             return;
        }
        if (sel_alert_input_span.charAt(0) == '.'){
             new StyleableToast
                .Builder(rootView.getContext())
                .text("警報確認時間をご確認ください")
                .backgroundColor(getResources().getColor(R.color.frame_200t))
                .textColor(getResources().getColor(R.color.colorWhite))
                .solidBackground()
                .length(0)
                .show();
             return;
        }

        if (isZeroSpan(sel_alert_input_span)){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("警報確認時間が設定されていません")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        if (!GenericFunction.isNumChk(sel_alert_input_span)){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("警報確認時間に数値以外が入力されています")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        if (sel_input_span.isEmpty()){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("監視時間が未入力です")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        if (sel_input_span.charAt(0) == '.'){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("監視時間をご確認ください")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        if (isZeroSpan(sel_input_span)){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("監視時間が設定されていません")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        if (!GenericFunction.isNumChk(sel_input_span)){
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("監視時間に数値以外が入力されています")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }


        if (from_mail_adr.isEmpty()) {
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("送信アドレスが未設定です")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }
        if (from_mail_adr_pass.isEmpty()) {
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("送信パスワードが未設定です")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        List<SendToAdrModel> send_list = new ArrayList<>();
        int ii = 0;
        for (SendToAdrModel to: to_mail_list){
            if (to.mail_adress.isEmpty() || to.mail_adress.equals("example@email.jp")) {

            }else{
                to.no = ii;
                send_list.add(to);
                ii++;
            }
        }
        // At least one real recipient is needed to start.
        if (send_list.isEmpty()) {
            new StyleableToast
                    .Builder(rootView.getContext())
                    .text("送信先を見直してください")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return;
        }

        if ((mDoAlertOver != 999.99f) && (mDoAlertUnder != 999.99f)){
            if (mDoAlertOver <= mDoAlertUnder){
                new StyleableToast
                        .Builder(rootView.getContext())
                        .text("警報上下限値を見直してください")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();
                return;
            }
         }

        to_mail_list = new ArrayList<>(send_list);
        mTOMilAdapter.setWork(1);
        mTOMilAdapter.DataSetChanged(to_mail_list);
        setListViewHeightBasedOnChildren(binding.listSendToMail);


        binding.txtHeaderKansiWork.setVisibility(View.VISIBLE);
        binding.txtKansiNextTime.setVisibility(View.VISIBLE);
        binding.btnLogMailBack.setVisibility(View.INVISIBLE);
        binding.btnInputEnable.setVisibility(View.INVISIBLE);

        binding.edtSokuteiKankaku.setEnabled(false);
        binding.listSendToMail.setEnabled(false);
        binding.btnFromMailUtil.setEnabled(false);
        binding.txtAddMailList.setEnabled(false);
        binding.edtKeihouKankaku.setEnabled(false);
        binding.txtDoAlertOver.setEnabled(false);
        binding.txtDoAlertUnder.setEnabled(false);
        binding.txtDelMailLog.setEnabled(false);

        binding.txtKansiNextTime.setText("");
        binding.btnCycleStart.setText("停　止");
        binding.scrKeisokuUtil.fullScroll(View.FOCUS_UP);

        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_FROM_MAIL_CYCLE, sel_input_span);
        preferenceMng.setMailList(getContext(), PreferenceManage.PRE_TO_MAIL_ADR, to_mail_list);
        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_FROM_MAIL_ADR, from_mail_adr);
        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_FROM_MAIL_Pass, from_mail_adr_pass);

        preferenceMng.UserAddString(getContext(), PreferenceManage.PRE_ALERT_CYCLE, sel_alert_input_span);
        preferenceMng.UserAddFloat(getContext(), PreferenceManage.PRE_ALERT_DO_OVER, mDoAlertOver);
        preferenceMng.UserAddFloat(getContext(), PreferenceManage.PRE_ALERT_DO_UNDER, mDoAlertUnder);

        for (SendToAdrModel to : to_mail_list) {
            if (to.mail_adress.isEmpty() || to.mail_adress.equals("example@email.jp")) {

            } else {

                int check_flg = 0;
                for (ii = 0; ii < mail_log_list.size(); ii++) {
                    if (to.mail_adress.equals(mail_log_list.get(ii))) {
                        check_flg = 1;
                        break;
                    }
                }
                if (check_flg == 1) {
                    mail_log_list.remove(ii);
                } else {
                    if (mail_log_list.size() >= 50) {
                        mail_log_list.remove(49);
                    }
                }
                mail_log_list.add(0, to.mail_adress);
            }
        }
        preferenceMng.setHistMailList(getContext(), PreferenceManage.PRE_TO_MAIL_HISTORY, mail_log_list);

        // Brightness is captured again here and becomes the base restored after runs.
        brightness_mode = mInterface.getScrBrightnessMode();
        brightness = mInterface.getScrBrightness();
        mInterface.setScrBaseBrightnessMode(brightness_mode);
        mInterface.setScrBaseBrightness(brightness);

        // 単独実行中の通信が終わるのを待ってから定期監視を開始する
        work_start_timer = new Timer();
        work_start_timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Checked every 100 ms on the timer thread. The UI work is posted to the main
                // thread.
                if ( isWaitTask == 0) {
                    requireActivity().runOnUiThread(() -> {
                        start_log_time = System.currentTimeMillis();
                        selectHeaderInfo = new LoggerHeaderModel();

                        gatt_task_flg = 0;
                        mInterface.setTranTask(gatt_task_flg);

                        en_cycle = 1;

                        mLockManage.release();

                        // Hours to whole minutes to ms: "1.5" gives 90 min and 5400000 ms; "0.1"
                        // gives 6 min and 360000 ms.
                        double round_min_span = (double) Math.round(Double.parseDouble(sel_input_span) * 60);
                        cycle_time = (long) (round_min_span * 60 * 1000);

                        round_min_span = (double) Math.round(Double.parseDouble(sel_alert_input_span) * 60);
                        cycle_alert_time = (long) (round_min_span * 60 * 1000);
                        // With boot_flg 0, the first info reply can show the start dialog and the
                        // first mail carries the start notice.
                        boot_flg = 0;
                        Calendar now_cal = Calendar.getInstance();
                        // next_time starts one period before now, minute-aligned. afterLogMail
                        // therefore schedules runs at the start minute plus whole periods.
                        now_cal.setTimeInMillis(System.currentTimeMillis() - cycle_time);
                        now_cal.set(Calendar.SECOND, 0);
                        now_cal.set(Calendar.MILLISECOND, 0);
                        next_time = now_cal.getTimeInMillis();

                        mLogTaskTime = -1;

                        // Cancels the single-mode poll and any leftover timers before the cycles
                        // start.
                        open_object();

                        // With no bounds, next_alert_time is left unchanged and no alert timer is
                        // created.
                        if ((mDoAlertOver == 999.99f) && (mDoAlertUnder == 999.99f)) {
                        } else {
                            now_cal = Calendar.getInstance();
                            now_cal.setTimeInMillis(System.currentTimeMillis() + cycle_alert_time);
                            now_cal.set(Calendar.SECOND, 0);
                            now_cal.set(Calendar.MILLISECOND, 0);
                            next_alert_time = now_cal.getTimeInMillis();

                            mAlertTaskTime = -1;
                        }

                        // 100 ms until the first LOG_CYCLE_TIMER timeout, which calls
                        // checkLogMailCycle.
                        log_timer = new CountTimer(100, 8000, LogMailFragment.this, CountTimer.LOG_CYCLE_TIMER);
                        log_timer.start();
                    });

                    // Cancelled from inside its own task after posting; the posted work still
                    // runs.
                    work_start_timer.cancel();
                    work_start_timer = null;
                }
            }
        },100,100);
    }

    /**
     * Switches monitoring off and returns to single mode. It resets all cycle flags, unlocks the
     * inputs, releases the lock, cancels the timers through open_object and restarts the
     * PROCESS_MONITORING poll after 100 ms.
     */
    private void stop_keisoku() {

        if (work_start_timer != null){
            work_start_timer.cancel();
            work_start_timer = null;
        }

        // isEndKeep goes back to 0, so the next start applies the 2000-point stop again.
        isEndKeep = 0;

        isWaitTask = 0;

         mTaskCycle = 0;
         mAlertCycle = 0;

        is_lock = 0;
        read_device_inf = 0;
        last_pass_time = 5000;
        rewrite_time = 15000;

         isAlertTaskEnd = 0;
         isLogTaskEnd = 0;

        en_cycle =0;

        binding.txtHeaderKansiWork.setVisibility(View.GONE);
        binding.txtKansiNextTime.setVisibility(View.GONE);

        binding.txtHeaderKeihouWork.setVisibility(View.GONE);
        binding.txtkeihouNextTime.setVisibility(View.GONE);

        binding.btnLogMailBack.setVisibility(View.VISIBLE);
        binding.btnInputEnable.setVisibility(View.VISIBLE);

        binding.edtSokuteiKankaku.setEnabled(true);
        binding.listSendToMail.setEnabled(true);
        binding.btnFromMailUtil.setEnabled(true);
        binding.txtAddMailList.setEnabled(true);
        binding.edtKeihouKankaku.setEnabled(true);
        binding.txtDoAlertOver.setEnabled(true);
        binding.txtDoAlertUnder.setEnabled(true);
        binding.txtDelMailLog.setEnabled(true);

        mTOMilAdapter.setWork(0);
        mTOMilAdapter.DataSetChanged(to_mail_list);
        setListViewHeightBasedOnChildren(binding.listSendToMail);

        mLockManage.release();

        binding.btnCycleStart.setText("開　始");

        retryTime = System.currentTimeMillis();

        mInterface.setScrBrightnessMode(brightness_mode);
        mInterface.setScrBrightness(brightness);

        open_object();
        mCountDown = new CountTimer(100, 20000, this, CountTimer.PROCESS_MONITORING);
        mCountDown.start();
    }

    /**
     * Cancels mail_affter_timer, mCountDown, log_timer and alert_timer, and drops the mail manager
     * and thread references. Dropping a Thread reference does not stop the thread, so a mail in
     * progress still posts its result while mHandler is set.
     */
    private void open_object(){

          if (mail_affter_timer != null){
             mail_affter_timer.cancel();
             mail_affter_timer = null;
          }


            if (mCountDown != null) {
                mCountDown.cancel();
                mCountDown = null;
            }
            if (sendMailMng != null) {
                sendMailMng = null;
            }
            if (log_thread != null) {
                log_thread = null;
            }
            if (alert_thread != null) {
                alert_thread = null;
            }
        if (log_timer != null) {
            log_timer.cancel();
            log_timer = null;
        }
        if (alert_timer != null) {
            alert_timer.cancel();
            alert_timer = null;
        }
    }

    /**
     * Dialog results by request code: FROM_MAIL_DATA sender account, SEND_MAIL_HIST recipient
     * picked from history, TO_MAIL_DATA recipient edited, KEISOKU_START_WAIT200 start-measurement
     * answer, LOG_MAIL_SAVE_CHECK save before leaving, MAILINGLIST_DEL_CHECK clear history.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            case BaseDialog.FROM_MAIL_DATA:
                try {
                    if ((data != null) && (resultCode == Activity.RESULT_OK)) {

                        String save_data = data.getStringExtra("Key.save_data");
                        // Only "1" saves. The new account is written to preferences at once, not
                        // on apply.
                        if (save_data.equals("1")) {
                            from_mail_adr = data.getStringExtra("Key.mail_address");
                            from_mail_adr_pass = data.getStringExtra("Key.mail_pass");
                            preferenceMng.UserAddString(getActivity(), PreferenceManage.PRE_FROM_MAIL_ADR, from_mail_adr);
                            preferenceMng.UserAddString(getActivity(), PreferenceManage.PRE_FROM_MAIL_Pass, from_mail_adr_pass);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case BaseDialog.SEND_MAIL_HIST:
                try {
                    if ((data != null) && (resultCode == Activity.RESULT_OK)) {

                        String to_mail = data.getStringExtra("Key.mail_address");
                        int no = data.getIntExtra("Key.target_view", -1);
                        // no is the list index of the row the dialog was opened for. An index
                        // outside the list throws, and the catch below logs it.
                        if (!to_mail.isEmpty() && no != -1) {
                            SendToAdrModel log_adr = new SendToAdrModel();
                            log_adr.mail_adress = to_mail;
                            log_adr.no = no;
                            to_mail_list.set(no, log_adr);
                            mTOMilAdapter.DataSetChanged(to_mail_list);
                            setListViewHeightBasedOnChildren(binding.listSendToMail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case BaseDialog.TO_MAIL_DATA:
                try {
                    if ((data != null) && (resultCode == Activity.RESULT_OK)) {

                        String save_data = data.getStringExtra("Key.save_data");
                        String to_mail = data.getStringExtra("Key.mail_address");
                        int no = data.getIntExtra("Key.target_view", -1);
                        // Only a "1" answer with a valid row index replaces the entry.
                        if (save_data.equals("1") && no != -1) {
                            SendToAdrModel log_adr = new SendToAdrModel();
                            log_adr.mail_adress = to_mail;
                            log_adr.no = no;
                            to_mail_list.set(no, log_adr);
                            mTOMilAdapter.DataSetChanged(to_mail_list);
                            setListViewHeightBasedOnChildren(binding.listSendToMail);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case BaseDialog.KEISOKU_START_WAIT200:
                try {
                    boolean check = false;
                    if ((data != null) && (resultCode == Activity.RESULT_OK)) {

                        String start_data = data.getStringExtra("Key.StartKeisoku");
                        // Measurement accepted: the run continues at the RN step, as
                        // bufferID200tReadInfoReader would have. isEndKeep 1 turns off the
                        // 2000-point stop.
                        if (start_data.equals("1")) {
                            if (!mInterface.isWakeUP()) {
                                mInterface.wakeUpOn(0);
                            }
                            isEndKeep = 1;

                            gatt_error_cnt = 0;
                            read_device_inf = 1;
                            last_pass_time = 4000;
                            rewrite_time = 3000;
                            binding.txtKansiNextTime.setText("(ロガー件数確認)");
                            last_gatt_task = 7;
                            cmd_bytes = sendCmd2Bin("RN");
                            start_log_time = System.currentTimeMillis();
                            retryTime = System.currentTimeMillis();
                            mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);

                            mCountDown = new CountTimer(1000, 100, this, CountTimer.PROCESS_MONITORING);
                            mCountDown.start();

                            check = true;
                        }
                    }

                        // Any other answer, or no data, ends monitoring.
                        if (!check){
                            stop_keisoku();
                        }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case BaseDialog.LOG_MAIL_SAVE_CHECK:
                try {
                    if ((data != null) && (resultCode == Activity.RESULT_OK)) {
                        String check_agree = data.getStringExtra("Key.SaveData");
                        int chk = 0;
                        if (Objects.requireNonNull(check_agree).equals("1")) {
                            // If saving fails (-1), the screen stays open so the input can be
                            // corrected. Any answer other than "1" leaves without saving.
                            chk = save_util();
                        }
                        if (chk == 0){
                            mLockManage.release();
                            gatt_task_flg = 0;
                            open_object();
                            if (mHandler != null) {
                                mHandler = null;
                            }
                            mInterface.stopBLEScan();
                            mInterface.stopBleGatt();
                            mInterface.wakeUpOff();

                            updateUtilView();
                            mInterface.setTranTask(gatt_task_flg);
                            mInterface.swapFragment(MenuFragment.class, false, false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case BaseDialog.MAILINGLIST_DEL_CHECK:
                if ((data != null) && (resultCode == Activity.RESULT_OK)) {
                    try {
                        String check_agree = data.getStringExtra("Key.DelData");

                        // Clears the history in memory and in preferences.
                        if (Objects.requireNonNull(check_agree).equals("1")) {
                            mail_log_list.clear();
                            preferenceMng.setHistMailList(getContext(), PreferenceManage.PRE_TO_MAIL_HISTORY, mail_log_list);
                            new StyleableToast
                                    .Builder(rootView.getContext())
                                    .text("送信履歴を削除しました。")
                                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                                    .textColor(getResources().getColor(R.color.colorWhite))
                                    .solidBackground()
                                    .length(0)
                                    .show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Handles the RN reply (task 7). Byte 0, read unsigned, is the logger count, so 0xFF gives
     * 255. Then it starts the header loop with RH for index 0 (task 8), patched into byte 2.
     */
    public void bufferLoggerCntReader(byte[] scanRecord){

        if (!mInterface.isWakeUP()) {
            mInterface.wakeUpOn(0);
        }

        Log.d(GenericFunction.GetYMD_HMS() + " Logger Count Read Byte", bytesToHex(scanRecord));
        // Each reply restarts the 5-minute watchdog.
        start_log_time = System.currentTimeMillis();

        read_log_cnt    = scanRecord[0] & 0xFF;
        read_log_no     = 0;

        binding.txtKansiNextTime.setText("(ヘッダー情報取得)");

        read_log_list.clear();
        last_gatt_task = 8;
        cmd_bytes = sendCmd2Bin("RH");
        cmd_bytes[2] = (byte)read_log_no;

        retryTime = System.currentTimeMillis();
        start_log_time = System.currentTimeMillis();
        mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);
    }

    /**
     * Handles one RH reply (task 8) and asks for the next until read_log_no reaches read_log_cnt.
     * Indices 0 to read_log_cnt inclusive are read, so a count of 2 reads headers 0, 1 and 2. It
     * then takes the first header after sorting and sends WN (task 9).
     */
    public void bufferLoggerHeaderReader(byte[] scanRecord){

        if (!mInterface.isWakeUP()) {
            mInterface.wakeUpOn(0);
        }
        Log.d(GenericFunction.GetYMD_HMS() + " LoggerHeader Read Byte", bytesToHex(scanRecord));
        start_log_time = System.currentTimeMillis();

        LoggerHeaderModel header_info = new LoggerHeaderModel();
        header_info.dataNo      = read_log_no;
        header_info.StartTime   = getLoggerCalender(scanRecord , 0);
        header_info.CycleTime   = get2ByteToData(scanRecord,5);
        header_info.dataCount   = get2ByteToData(scanRecord,7);
        // Expected transfer size is 4 bytes per record plus 8, so 2000 records give 8008 bytes.
        // bufferLoggerReader also starts its records at offset 8.
        header_info.dataByte    = header_info.dataCount * 4 + 8;


        // Records without data are not candidates for transfer.
        if ( header_info.dataCount > 0 ) {
            read_log_list.add(header_info);
        }

        if (read_log_no == read_log_cnt){

            try {
                // The sort runs on a separate thread, but join waits for it, so the UI thread is
                // blocked until it ends.
                Thread thSort = new Thread() {
                    @Override
                    public void run() {
                        try {
                            read_log_list.sort(new DataListSortOverComparator());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };
                thSort.start();
                thSort.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            retryTime = System.currentTimeMillis();
            start_log_time = System.currentTimeMillis();

            gatt_task_flg = 0;
            mInterface.setTranTask(gatt_task_flg);
            gatt_error_cnt = 0;

            // No record with data: only the info is mailed, with the read-failure note (trn 0).
            if (read_log_list.isEmpty()){
                send_log_mail(0, 0);
            }else{

                selectHeaderInfo = new LoggerHeaderModel(read_log_list.get(0));

                // 取得データバイトサイズの設定
                mInterface.setTrnDataSize(selectHeaderInfo.dataByte);

                // Sleeps 1 s on the UI thread before WN is written.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                binding.txtKansiNextTime.setText(getResources().getText(R.string.cycle_task_wn));

                // Marks WN as pending, so CycleProcess only rewrites it after rewrite_time.
                gatt_task_flg = 1;
                cmd_bytes = sendCmd2Bin("WN");
                cmd_bytes[2] = (byte)selectHeaderInfo.dataNo;

                // Byte 3 of WN is 1 when isEndKeep is 1 or the chosen record has fewer than 2000
                // points, and 0 when it has 2000 or more.
                if ( isEndKeep == 1 ) {
                    cmd_bytes[3] = 1;
                }
                else{
                    if (read_log_list.get(0).dataCount >= 2000){
                        cmd_bytes[3] = 0;
                    }
                    else{
                        cmd_bytes[3] = 1;
                    }
                }

                last_gatt_task = 9;
                mInterface.writeCmdGatt(last_gatt_task , cmd_bytes, 0);
            }
        }else {
            read_log_no++;
            last_gatt_task  = 8;
            // cmd_bytes still holds the RH command built in bufferLoggerCntReader; only the index
            // byte changes.
            cmd_bytes[2]    = (byte)read_log_no;
            mInterface.writeCmdGatt(last_gatt_task , cmd_bytes, 0);
        }
    }

    /**
     * Handles the WN reply. A reply starting with OK starts the RD transfer when flg is 9, or
     * sends the mail without attachments otherwise. Any other reply is ignored here, which leaves
     * the retry in CycleProcess or the 5-minute watchdog to act.
     */
    public void bufferLoggerNoSetReader(byte[] scanRecord , int flg){

        if (!mInterface.isWakeUP()) {
            mInterface.wakeUpOn(0);
        }
        Log.d(GenericFunction.GetYMD_HMS() + " Logger No Set Byte", bytesToHex(scanRecord));

        if ((scanRecord[0] == 'O') && (scanRecord[1] == 'K')){
            start_log_time = System.currentTimeMillis();
            retryTime = System.currentTimeMillis();
            start_log_time = System.currentTimeMillis();

            gatt_task_flg = 0;
            mInterface.setTranTask(gatt_task_flg);
            gatt_error_cnt = 0;


            if (flg == 9) {
                // ロガーデータの読み込み開始
                startTransBle();
            }else{
                send_log_mail(0, 0);
            }
        }
    }

    /**
     * Handles the end of the RD transfer (task 17). A block starting with 'D' is parsed: start
     * time from byte 1, interval from byte 6, then 4-byte records from byte 8, at most dataCount
     * of them. A chart built without error makes the mail carry attachments (trn 1); otherwise it
     * carries the failure note (trn 0).
     */
    public void bufferLoggerReader(byte[] scanRecord){

        // メモ：メール送信処理中は受信データを処理しない

        if (is_lock == 0) {
            if (!mInterface.isWakeUP()) {
                mInterface.wakeUpOn(0);
            }
            start_log_time = System.currentTimeMillis();
            gatt_task_flg = 0;
            int sucess_trn = 0;
            if (scanRecord.length > 0) {

                try {
                    if (scanRecord[0] == 'D') {

                        selectLoggerData.LoggerList.clear();
                        selectLoggerData.DataList.clear();

                        selectLoggerData.StartTime = getLoggerCalender(scanRecord, 1);
                        selectLoggerData.CycleTime = get2ByteToData(scanRecord, 6);

                        int len = scanRecord.length;
                        byte[] entry = new byte[4];

                        // Example: 8008 bytes give (8008 - 8) / 4 = 2000 records; a shorter block
                        // stops early.
                        for (int idx = 0; (idx < (len - 8) / 4) && (idx < selectHeaderInfo.dataCount); idx++) {
                            System.arraycopy(scanRecord, idx * 4 + 8, entry, 0, 4);
                            ByteBuffer bb = ByteBuffer.wrap(entry);//big endian by default
                            bb.order(ByteOrder.LITTLE_ENDIAN);//and make it little
                            bb.position(0);
                            short trnDo = bb.getShort();
                            short trnTemp = bb.getShort();

                            MeasDataModel loggerDat = new MeasDataModel();

                            loggerDat.Do = (float) trnDo / 100.0f;
                            loggerDat.Temp = (float) trnTemp / 10.0f;

                            selectLoggerData.LoggerList.add(new MeasDataModel(loggerDat));
                        }

                        // Each point is stamped start plus i times CycleTime minutes, so a start
                        // of 09:00 with 10 min gives 09:00, 09:10, 09:20.
                        Calendar loggerTime = (Calendar) selectLoggerData.StartTime.clone();
                        for (MeasDataModel dat : selectLoggerData.LoggerList) {
                            MeasDataModel chartDat = new MeasDataModel(dat);
                            chartDat.DateTime = (Calendar) loggerTime.clone();
                            chartDat.DateTimeStr = GenericFunction.cvtCalToStrChart(chartDat.DateTime);
                            selectLoggerData.DataList.add(chartDat);
                            loggerTime.add(Calendar.MINUTE, selectLoggerData.CycleTime);
                        }

                        // An exception while parsing leaves sucess_trn at 0, so the mail still
                        // goes out, with the failure note.
                        boolean is_chart = setViewChart();
                        if (is_chart) {
                            sucess_trn = 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            retryTime = System.currentTimeMillis();
            start_log_time = System.currentTimeMillis();
            send_log_mail(0, sucess_trn);
        }
    }


    /**
     * Builds an off-screen chart from DataList. It finds the Do and Temp ranges, fills valuesDo
     * and valuesWater, then lets initChart and updateGraph draw and save it. Returns false if any
     * step throws.
     */
    private boolean setViewChart() {
        try {
            if (view_chart != null) {
                view_chart.removeAllViews();
                view_chart = null;
            }

            view_chart = new com.github.mikephil.charting.charts.LineChart(getContext());

            // The view is not added to a layout here, so its size is set directly to 1280 by 800.
            view_chart.setLeft(0);
            view_chart.setRight(1280);
            view_chart.setBottom(800);
            view_chart.setTop(0);
            scale_x = 1.0f;
            scale_y = 1.0f;

            // Y軸（左）
            doYAxisMax = 0f;
            doYAxisMin = 0f;

            // Y軸（右）
            waterYAxisMax = 0f;
            waterYAxisMin = 0f;

            // X軸
            xLabel = new String[selectLoggerData.DataList.size()];

            int ii = 0;
            for (MeasDataModel dat : selectLoggerData.DataList) {
                if (ii == 0) {
                    doYAxisMax = dat.Do;
                    doYAxisMin = dat.Do;
                    waterYAxisMax = dat.Temp;
                    waterYAxisMin = dat.Temp;
                } else {
                    if (doYAxisMax < dat.Do) {
                        doYAxisMax = dat.Do;
                    }
                    if (doYAxisMin > dat.Do) {
                        doYAxisMin = dat.Do;
                    }
                    if (waterYAxisMax < dat.Temp) {
                        waterYAxisMax = dat.Temp;
                    }
                    if (waterYAxisMin > dat.Temp) {
                        waterYAxisMin = dat.Temp;
                    }
                }
                xLabel[ii] = dat.DateTimeStr;
                ii++;
            }
            // Adds 10% headroom: each bound moves outwards by 10% of its size, whatever its sign.
            // DO between 5.0 and 8.0 gives an axis of 4.5 to 8.8. With no points, the ranges stay 0.
            doYAxisMax = doYAxisMax + Math.abs(doYAxisMax) * 0.1f;
            waterYAxisMax = waterYAxisMax + Math.abs(waterYAxisMax) * 0.1f;

            doYAxisMin = doYAxisMin - Math.abs(doYAxisMin) * 0.1f;
            waterYAxisMin = waterYAxisMin - Math.abs(waterYAxisMin) * 0.1f;

            ii = 0;
            valuesDo.clear();
            valuesWater.clear();
            for (MeasDataModel data : selectLoggerData.DataList) {

                // Plotted values are rounded: a Temp of 21.46 becomes 21.5, and a Do of 6.456
                // becomes 6.46.
                float bdTemp = (float) (Math.round(data.Temp * 10.0) / 10.0);
                float bdDo = (float) (Math.round(data.Do * 100.0) / 100.0);

                valuesDo.add(new Entry(ii, bdDo));
                valuesWater.add(new Entry(ii, bdTemp));

                ii++;
            }
            initChart();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Styles the chart with touch and zoom off and sets the axes: left for Do, right for Temp,
     * bottom for the time labels.
     */
    private void initChart() {

        view_chart.clear();

        view_chart.getDescription().setEnabled(true);
        view_chart.getDescription().setText(getResources().getString(R.string.chart_Description));
        view_chart.getDescription().setTextColor(Color.BLACK);

        view_chart.getDescription().setTextSize(10.0f);
        view_chart.getDescription().setPosition(0.0f, 0.0f);

        // タッチ操作を無効にする
        view_chart.setTouchEnabled(false);
        // スケールを無効にする
        view_chart.setScaleEnabled(false);

        // ドラッグを無効にする
        view_chart.setDragEnabled(false);
        // ダブルタップでの拡大を無効にする
        view_chart.setDoubleTapToZoomEnabled(false);

        view_chart.setPinchZoom(false);
        view_chart.setBackgroundColor(Color.WHITE);

        LineData data = new LineData();
        view_chart.setData(data);
        view_chart.setBackgroundColor(getResources().getColor(R.color.colorWhite));

        YAxis leftYAxis = view_chart.getAxisLeft();
        leftYAxis.setAxisMaximum(doYAxisMax);
        // scale_x and scale_y are 1.0, so this branch runs. A positive minimum starts the Do axis
        // at 0, so data from 5.0 to 8.0 gives an axis of 0 to 8.8. A minimum at or below 0 is
        // kept.
        if (scale_x < 1.2 && scale_y < 1.2) {
            if (doYAxisMin > 0) {
                leftYAxis.setAxisMinimum(0f);
            } else {
                leftYAxis.setAxisMinimum(doYAxisMin);
            }
        } else {
            leftYAxis.setAxisMinimum(doYAxisMin);
        }

        leftYAxis.setTextSize(6f);
        leftYAxis.setTextColor(Color.rgb(156, 39, 176));

        YAxis rightYAxis = view_chart.getAxisRight();
        rightYAxis.setAxisMaximum(waterYAxisMax);
        rightYAxis.setAxisMinimum(waterYAxisMin);

        rightYAxis.setTextSize(6f);
        rightYAxis.setTextColor(Color.rgb(0, 54, 158));

        XAxis xAxis = view_chart.getXAxis();
        xAxis.setSpaceMin(1f);
        xAxis.setSpaceMax(1f);

        xAxis.setLabelRotationAngle(20); // ラベルを傾ける
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(6f);
        // The Entry at index i shows xLabel[i].
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));

        updateGraph();
    }

    ArrayList<Entry> valuesDo = new ArrayList<>();
    ArrayList<Entry> valuesWater = new ArrayList<>();

    /**
     * Adds the Do and Temp data sets, redraws, saves the picture under a name made from the
     * record's start time, then drops the chart. send_log_mail attaches the PNG from
     * mCsvManage.getAppPath200() under that name, so the save folder and that path must agree.
     */
    private void updateGraph() {
        LineData lineData = view_chart.getData();
        if (lineData == null) {
            return;
        }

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

        // refresh
        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);
        view_chart.setData(lineData);
        view_chart.invalidate();

        selectLoggerData.putFileName    = GenericFunction.getCsvNowDate(selectLoggerData.StartTime);
        view_chart.saveToPath(selectLoggerData.putFileName, "/id200t");
        view_chart.removeAllViews();
        view_chart = null;
    }

    /**
     * Starts the logger transfer with RD (task 17): offset 0 in bytes 2 and 3, and 200 in bytes 4
     * and 5, both from getDataTo2Byte. Progress comes back as arg2 0 messages and the data block
     * as arg2 1.
     */
    public void startTransBle() {

        gatt_error_cnt = 0;
        gatt_error_all_cnt = 0;
        selectLoggerData.StartTime = null;
        selectLoggerData.CycleTime = 0;
        selectLoggerData.LoggerList.clear();

        mInterface.setTranTask(0);
        trn_start_time = System.currentTimeMillis();

        binding.txtKansiNextTime.setText("(ロガー履歴転送開始)");
        // Marks RD as pending, so CycleProcess waits rewrite_time before writing it again.
        gatt_task_flg = 1;

        cmd_bytes = sendCmd2Bin("RD");
        last_gatt_task = 17;


        byte[] bin_offset = getDataTo2Byte(0);
        byte[] bin_data = getDataTo2Byte(200);

        cmd_bytes[2] = bin_offset[0];
        cmd_bytes[3] = bin_offset[1];

        cmd_bytes[4] = bin_data[0];
        cmd_bytes[5] = bin_data[1];

        mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);
    }

    /**
     * Shows a remaining-time estimate from a progress text whose part before ':' is the number of
     * bytes received, capped at dataByte. Example: 2008 of 8008 bytes after 10 s gives 6000 ×
     * 10000 / 2008 ≈ 29880 ms, shown as 29 s. The label is not updated while a mail is being sent.
     */
    public void updateTrnSize(String mes) {

        if (!mInterface.isWakeUP()) {
            mInterface.wakeUpOn(0);
        }
        start_log_time = System.currentTimeMillis();
        retryTime = System.currentTimeMillis();
        // Progress counts as activity: it restarts the watchdog and the retry clock and clears the
        // error count.
        gatt_error_cnt = 0;

        String[] spltMes = mes.split(":");
        int total_sz = Integer.parseInt(spltMes[0]);
        if (total_sz > selectHeaderInfo.dataByte) {
            total_sz = selectHeaderInfo.dataByte;
        }

        long pass_time = System.currentTimeMillis() - trn_start_time;

        int rem_size = selectHeaderInfo.dataByte - total_sz;
        long rem_time = (rem_size * pass_time) / total_sz;

        String trn_status = "(転送目安時間：残り" + rem_time / (1000) + "秒)";
        if (is_lock == 0) {
            binding.txtKansiNextTime.setText(trn_status);
        }
    }


    /**
     * Holds the fragment through a weak reference so a pending message does not keep it alive.
     * Messages that arrive after the fragment is collected are dropped.
     */
    public static class NoLeakHandler extends Handler {
        private final WeakReference<LogMailFragment> mFragment;

        NoLeakHandler(Looper looper, LogMailFragment fragment) {
            super(looper);
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.what == DIP_LOG_MAIL_FRAGMENT) {

                    LogMailFragment fragment = mFragment.get();
                    if (fragment != null) {
                        try {
                            // arg1 is the event. For 7, 8, 9, 17 and 19 it matches the task number
                            // given to writeCmdGatt, and arg2 0 marks a usable reply; 17 also uses
                            // -1 and 1.
                            switch (msg.arg1) {
                                case 1:
                                case 4:
                                case 6:
                                    // gatt切断
                                    fragment.connected_gatt = 0;
                                    fragment.closeView();
                                    break;

                                case 2:
                                case 3:
                                case 5:
                                    // gatt接続完了
                                    if (msg.arg1 == 5) {
                                        // Only event 5 marks the link as up; 2 and 3 only hide the
                                        // label.
                                        fragment.connected_gatt = 1;
                                    }
                                    fragment.connectView();
                                    break;

                                case 7:
                                    if (msg.arg2 == 0) {
                                        fragment.bufferLoggerCntReader((byte[]) msg.obj);
                                    }
                                    break;

                                case 8:
                                    if (msg.arg2 == 0) {
                                        fragment.bufferLoggerHeaderReader((byte[]) msg.obj);
                                    }
                                    break;

                                case 9:
                                    if (msg.arg2 == 0) {
                                        fragment.bufferLoggerNoSetReader((byte[]) msg.obj, 9);
                                    }
                                    break;

                                case 17:
                                    switch (msg.arg2) {
                                        // -1 means the transfer failed. The empty block makes
                                        // bufferLoggerReader send the mail with the failure note.
                                        case -1:
                                            byte[] dat = new byte[0];
                                            fragment.bufferLoggerReader(dat);
                                            break;

                                        case 0:
                                            fragment.updateTrnSize((String) msg.obj);
                                            break;

                                        case 1:
                                            fragment.bufferLoggerReader((byte[]) msg.obj);
                                            break;
                                    }
                                    break;

                                case 19:
                                    if (msg.arg2 == 0) {
                                        fragment.bufferID200tReadInfoReader((byte[]) msg.obj);
                                    }
                                    break;

                                case 23:
                                    String[] obj = (String[]) msg.obj;
                                    // The time of receipt becomes send_time for the 3-minute wait.
                                    fragment.afterLogMail(obj , msg.arg2 , System.currentTimeMillis() , 0);
                                    break;

                                case 24:
                                    fragment.afterAlertMail((String[]) msg.obj);
                                    break;
                            }
                        } catch (Exception e) {
                            // Any exception, such as an obj of the wrong type, is logged and the
                            // message is dropped.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
