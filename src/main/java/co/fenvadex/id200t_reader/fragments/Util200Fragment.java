/*
 * Reads, edits and saves a BLE logger's measurement interval, shows its live status, and sets its
 * clock, by exchanging byte commands through mInterface. Commands go out with writeCmdGatt under a
 * task number, and replies come back as Messages on NoLeakHandler, which picks a parser by arg1:
 * 19 for status, 20 for settings, 21 for the settings write, 22 for the time write. gatt_task_flg
 * marks a command as pending; the poll and the buttons check it before sending. Two one-second
 * CountTimers do the rest: one requests status at most every 10 s while idle, the other resends
 * stalled commands and restarts a dropped link. The interval is held twice, as the device value
 * (set_*) and as the edited value (sel_*), and leaving while they differ asks for confirmation.
 */
package co.fenvadex.id200t_reader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.res.ResourcesCompat;

import co.fenvadex.id200t_reader.GenericFunction;
import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.databinding.Fragment200utilBinding;
import co.fenvadex.id200t_reader.dialog.BaseDialog;
import co.fenvadex.id200t_reader.dialog.MyProgressDialog;
import co.fenvadex.id200t_reader.dialog.SaveCheckDialog;
import co.fenvadex.id200t_reader.dialog.SelTimeTaniDialog;
import co.fenvadex.id200t_reader.system.PreferenceManage;
import co.fenvadex.id200t_reader.timer.CountTimer;
import co.fenvadex.id200t_reader.view.ClickEvener;

import io.github.muddz.styleabletoast.StyleableToast;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Objects;

/**
 * Clicks arrive through ClickEvener as OnHandClick, and timer expiries arrive through CountTimer
 * as TimeOutFunction; mCountDown, mInterface, loadDialog, rootView and mClickManage are inherited
 * from BaseFragment.
 */
public class Util200Fragment extends BaseFragment implements ClickEvener.ClickInterface, CountTimer.CountTimerInterface {
    //region fields
    public static final int DIP_UTIL200_FRAGMENT = 5;
    /**
     * Bytes of the command sent most recently. Retries in checkResponseTime and in both
     * write-reply parsers resend this same array under last_gatt_task.
     */
    private byte[] cmd_bytes;
    /**
     * Loaded from preferences under PRE_BLE_NAME in onCreateView, with an empty default, and shown
     * by updateSystemView.
     */
    private String device_name = "";
    /**
     * Device clock taken from the last status reply; it stays null until the first reply, and
     * while null updateSystemView leaves the sync-time text unchanged.
     */
    private Calendar device_time;
    /**
     * Unit codes are strings and are compared in String switches. The same codes go to
     * SelTimeTaniDialog.setNow_tani, and the dialog's Key.TaniData result is compared against
     * them.
     */
    private final String UNIT_DAY = "1";
    private final String UNIT_HOUR = "2";
    private final String UNIT_MIN = "3";
    /**
     * The sel_ pair is what the screen is editing: a unit code and a value counted in that unit.
     */
    private String sel_sk_span_tn = "3";
    private String sel_input_span = "10";
    /**
     * The set_ pair is the device's interval after updateUtilView has chosen a unit for it.
     * set_input_span holds raw minutes only between a reply and the next updateUtilView call, and
     * an empty value marks a fragment that has never loaded one.
     */
    private String set_sk_span_tn = "3";
    private String set_input_span = "";
    /**
     * Copied from the first two bytes of each status reply; while keisoku_flg is 1, saving is
     * disabled.
     */
    private int keisoku_flg = 0;
    private int bat_info = 0;
    /**
     * Shown as placeholders until the first status reply overwrites them.
     */
    private float Do = (float) 99.99;
    private float Temp = (float) 99.99;
    private int point_cnt = 0;
    /**
     * Point capacity, used both for display and to convert an interval into a total period: days =
     * interval in minutes × 2000 / 60 / 24.
     */
    final int point_max_cnt = 2000;

    /**
     * 1 while the link is up, 0 otherwise. Handler messages set it, and checkResponseTime
     * refreshes it from getConnectStatus each second. Save, sync and reload refuse to run while it
     * is 0.
     */
    private int connected_gatt = 0;
    /**
     * Resends of the pending command so far. A command is resent while this is below 3 and then
     * abandoned, so it is written at most four times.
     */
    public int gatt_error_cnt = 0;
    /**
     * Task number of the pending command, passed again with cmd_bytes on every resend.
     */
    public int last_gatt_task = 0;
    private CountTimer cycle_timer = null;
    /**
     * Set to 1 when a command is written and back to 0 when its reply is handled or the command is
     * abandoned. The poll and the buttons do nothing new while it is 1.
     */
    public int gatt_task_flg = 0;
    /**
     * Time of the last periodic status request. Its reset to 0 in onCreateView lets the first poll
     * fire as soon as the link is idle.
     */
    public long last_read_time = 0;
    /**
     * Time of the last reconnect attempt, which keeps reconnects at least 5 s apart.
     */
    private long retryTime = 0;
    private Fragment200utilBinding binding;


    EditEventListener edtSpanEventListener;
    private final int isDebug = 0;
    //endregion

    @Override
    public void TimeOutFunction(int skId) {
        // PROCESS_MONITORING is mCountDown (the link check) and PERIODIC_TIMER is cycle_timer (the
        // status poll). Each handler re-arms its own timer.
        switch (skId) {
            case CountTimer.PROCESS_MONITORING:
                checkResponseTime();
                break;
            case CountTimer.PERIODIC_TIMER:
                getCycle200Status();
                break;

            default:
                break;
        }
    }

    @Override
    public void TimeInFunction(long millisUntilFinished, int skId) {

    }

    /**
     * Holds the fragment through a WeakReference, so a message still in the queue does not keep a
     * destroyed fragment reachable; when get() returns null the message is dropped. It runs on the
     * looper passed in, the main looper here, so the parsers can touch views.
     */
    public static class NoLeakHandler extends Handler {

        private final WeakReference<Util200Fragment> mFragment;

        NoLeakHandler(Looper looper, Util200Fragment fragment) {
            super(looper);
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {

            if (msg != null && msg.what == DIP_UTIL200_FRAGMENT) {

                Util200Fragment fragment = mFragment.get();

                if (fragment != null) {
                    try{
                        // Codes 1, 4 and 6 mark the link down; 2, 3 and 5 show it as up, but only
                        // 5 sets connected_gatt, so after 2 or 3 it waits for the next
                        // checkResponseTime refresh. Replies 19 to 22 are parsed only when arg2 is
                        // 0. Otherwise the command stays pending until checkResponseTime times it
                        // out.
                        switch (msg.arg1) {
                            case 1:
                            case 4:
                            case 6:
                                fragment.connected_gatt = 0;
                                fragment.closeView();
                                break;
                            case 2:
                            case 3:
                            case 5:
                                if(msg.arg1 == 5){
                                    fragment.connected_gatt = 1;
                                }

                                fragment.connectView();
                                break;
                            case 19:
                                if(msg.arg2 == 0){
                                    fragment.bufferID200tReadInfoReader((byte[])msg.obj);
                                }
                                break;
                            case 20:
                                if(msg.arg2 == 0){
                                    fragment.bufferID200tReadUtilReader((byte[])msg.obj);
                                }

                                break;
                            case 21:
                                if(msg.arg2 == 0){
                                    fragment.bufferID200tWriteUtilReader((byte[])msg.obj);
                                }

                                break;
                            case 22:
                                if(msg.arg2 == 0){
                                    fragment.bufferID200tWriteTimeReader((byte[])msg.obj);
                                }

                                break;
                            default:
                                break;
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    //region life cycle
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = Fragment200utilBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();
        mClickManage = new ClickEvener(this);
        mClickManage.installListener(R.id.btnSync200, rootView);
        mClickManage.installListener(R.id.btn200UtilSave, rootView);
        mClickManage.installListener(R.id.btn200UtilBack, rootView);
        mClickManage.installListener(R.id.btnReload, rootView);
        mClickManage.installListener(R.id.btnSokuteiKankakuTani, rootView);
        // The watcher revalidates the interval after every edit and updates sel_input_span and the
        // period label; see EditEventListener.
        edtSpanEventListener = new EditEventListener(binding.edtSokuteiKankaku);
        binding.edtSokuteiKankaku.addTextChangedListener(edtSpanEventListener);
        // Enter on key down hides the keyboard and returns true, which consumes the key so the box
        // gets no Enter.
        binding.edtSokuteiKankaku.setOnKeyListener((v, keyCode, event) -> {
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return true;
            }
            return false;
        });
        // Each of these tappable views hides the soft keyboard and requests focus for itself,
        // which moves focus away from the interval box when the user taps elsewhere.
        binding.rel200System.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.rel200System.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.rel200System.requestFocus();
        });
        binding.txtHeaderDevStatus.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderDevStatus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.txtHeaderDevStatus.requestFocus();
        });

        binding.img200Power.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.img200Power.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.img200Power.requestFocus();
        });
        binding.txtHeaderDevName.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderDevName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.txtHeaderDevName.requestFocus();
        });
        binding.txtSyncTime.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtSyncTime.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.txtSyncTime.requestFocus();
        });
        binding.rel200Util.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.rel200Util.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.rel200Util.requestFocus();
        });
        binding.txtHeaderDevUtil.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderDevUtil.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.txtHeaderDevUtil.requestFocus();
        });
        binding.txtHeaderSokuteiKankaku.setOnClickListener(view -> {
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.txtHeaderSokuteiKankaku.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.txtHeaderSokuteiKankaku.requestFocus();
        });

        // A new handler is built each time the view is created and handed to mInterface as the
        // target for BLE notices, bound to this fragment instance.
        Handler mHandler = new NoLeakHandler(Looper.getMainLooper(), Util200Fragment.this);
        mInterface.setNoticeBleHandler(mHandler);
        // Fields outlive the view, so only the first creation sets the 10-minute default; a
        // recreated view keeps the last loaded values.
        if(set_input_span.isEmpty()) {
            set_sk_span_tn = UNIT_MIN;
            set_input_span = "10";
            sel_sk_span_tn = set_sk_span_tn;
            sel_input_span = set_input_span;
        }

        PreferenceManage preferenceMng = new PreferenceManage();
        device_name = preferenceMng.UserGetString(getActivity(),PreferenceManage.PRE_BLE_NAME,"");
        // Both panels are drawn from the current fields before any reply has arrived.
        updateUtilView();
        updateSystemView();

        this.gatt_error_cnt = 0;
        last_read_time = 0;
        // The old monitor is cancelled before it is replaced, so only one link check runs for this
        // fragment.
        if(mCountDown != null){
            mCountDown.cancel();
            mCountDown = null;
        }
        mCountDown = new CountTimer(1000, 1000,this,CountTimer.PROCESS_MONITORING);
        mCountDown.start();
        // The settings reply does not close this dialog. It stays until the first status reply,
        // onPause, or checkResponseTime giving up or reconnecting.
        loadDialog = MyProgressDialog.newInstance();
        loadDialog.setTittle("機器情報取得");
        loadDialog.show(getParentFragmentManager(), "device_info");
        // Startup sends the settings read under task 20 without checking gatt_task_flg.
        // bufferID200tReadUtilReader clears the flag when the reply arrives, and the poll can then
        // send the first status read.
        gatt_task_flg = 1;
        last_gatt_task = 20;
        cmd_bytes = sendCmd2Bin("RS");
        mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
        // The flag is 1 at this point, so this call only arms cycle_timer.
        getCycle200Status();
        return rootView;
    }

    public void onDestroy() {
        super.onDestroy();
        // Both timers are stopped and dropped so neither can fire after the fragment is destroyed.
        if(cycle_timer != null) {
            cycle_timer.cancel();
            cycle_timer = null;
        }

        if(mCountDown != null) {
            mCountDown.cancel();
            mCountDown = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The system Back path follows the same rules as btn200UtilBack. It cancels cycle_timer
        // but leaves mCountDown running.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                // Handle the back button event
                int direct_move = moveDipSaveCheck();
                // Leaves at once when nothing differs from the device setting or when the
                // measuring alert is shown. Otherwise it asks first, and the answer arrives in
                // onActivityResult with code UTIL_SAVE_CHECK.
                if (direct_move == 0 || binding.txtSetteiAlert.getVisibility() == View.VISIBLE) {
                    if(cycle_timer != null) {
                        cycle_timer.cancel();
                        cycle_timer = null;
                    }

                    mInterface.setTranTask(0);
                    mInterface.swapFragment(MenuFragment.class,false,false);
                }else {
                    SaveCheckDialog check_dialog = new SaveCheckDialog();
                    check_dialog.PostFromCall(Util200Fragment.this, BaseDialog.UTIL_SAVE_CHECK);
                    check_dialog.setMessage("設定していませんがこのままメニューに戻ってもよろしいですか？");
                    check_dialog.show(getParentFragmentManager(), "check_agree");
                }
            }
        };
        // Registered with the fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }
    //endregion

    public void bufferID200tReadInfoReader(byte[] scanRecord){
        // Status reply layout: byte 0 is keisoku_flg, byte 1 the battery level, bytes 2 to 5 two
        // little-endian signed shorts, the point count at offset 6 and the device clock from
        // offset 8. Bytes are signed, so a value of 0x80 or above becomes negative and the battery
        // falls to bat_0.
        Log.d("ID200t Info Read Byte", bytesToHex(scanRecord));
        keisoku_flg = scanRecord[0];
        bat_info = scanRecord[1];
        short trn_do;
        short trn_temp;
        byte[] entry =  new byte[4];
        System.arraycopy(scanRecord, 2, entry, 0, entry.length);
        ByteBuffer bb = ByteBuffer.wrap(entry);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.position(0);
        // Do arrives in hundredths and Temp in tenths. Bytes 2C 01 give 300, so Do is 3.0; bytes
        // FA 00 give 250, so Temp is 25.0.
        trn_do = bb.getShort();
        trn_temp = bb.getShort();
        Do = (float) trn_do / 100;
        Temp = (float) trn_temp / 10;
        point_cnt = get2ByteToData(scanRecord, 6);
        device_time = getLoggerCalender(scanRecord, 8);

        // The dialog is dismissed only when it is showing and the activity is in the foreground;
        // otherwise the reference is kept.
        if(loadDialog != null && loadDialog.getShowsDialog() && mInterface.isForeground()) {
            loadDialog.dismiss();
            loadDialog = null;
        }

        updateSystemView();
        // Clears the pending state and the retries, then re-arms the poll. last_read_time is not
        // touched here, so the next periodic request still counts 10 s from the previous periodic
        // one.
        gatt_task_flg = 0;
        mInterface.setTranTask(gatt_task_flg);
        gatt_error_cnt = 0;
        getCycle200Status();
    }

    public void bufferID200tReadUtilReader(byte[] scanRecord){
        Log.d("ID200t Util Read Byte", bytesToHex(scanRecord));
        // Settings reply: the interval in minutes sits at offset 6. set_input_span holds those raw
        // minutes until updateUtilView converts them to a unit. This reply does not close the
        // progress dialog.
        int trn_span = get2ByteToData(scanRecord, 6);
        set_input_span = String.valueOf(trn_span);
        updateUtilView();
        gatt_task_flg = 0;
        gatt_error_cnt = 0;
        mInterface.setTranTask(gatt_task_flg);
    }

    public void bufferID200tWriteUtilReader(byte[] scanRecord) {
        Log.d("ID200t Util Write Byte", bytesToHex(scanRecord));
        // The reply counts as success only when its first two bytes are 79 and 75; anything else
        // resends or gives up below.
        getSetDataRes(scanRecord);
        if (scanRecord[0] == 79 && scanRecord[1] == 75) {
            if(loadDialog != null && loadDialog.getShowsDialog() && mInterface.isForeground()) {
                loadDialog.dismiss();
                loadDialog = null;
            }

            binding.txtSaveComp.setVisibility(View.VISIBLE);
            gatt_task_flg = 0;
            mInterface.setTranTask(gatt_task_flg);
            gatt_error_cnt = 0;
            int it_span;
            int index;
            // On success the value just saved becomes the device value. sel_input_span is
            // converted from its unit into minutes, hours ×60 and days ×1440. updateUtilView then
            // picks a unit again and copies set into sel. Example: 2 in UNIT_HOUR becomes "120",
            // updateUtilView shows 2 hours, and moveDipSaveCheck returns 0.
            switch (sel_sk_span_tn) {
                case UNIT_DAY:
                    index = 0;
                    break;
                case UNIT_HOUR:
                    index = 1;
                    break;
                case UNIT_MIN:
                    index = 2;
                    break;
                default:
                    index = -1;
                    break;
            }
            switch (index) {
                //分
                case 2:
                    set_input_span = String.valueOf(Integer.parseInt(sel_input_span));
                    break;
                //時
                case 1:
                    it_span = Integer.parseInt(sel_input_span) * 60;
                    set_input_span = String.valueOf(it_span);
                    break;
                //日
                case 0:
                    it_span = Integer.parseInt(sel_input_span) * 1440;
                    set_input_span = String.valueOf(it_span);

                    break;
                default:
                    break;
            }
            updateUtilView();

            // Hides the completion label after 1 s. The no-argument Handler binds to the looper of
            // the current thread, here the main looper that NoLeakHandler runs on.
            new Handler().postDelayed(() -> binding.txtSaveComp.setVisibility(View.GONE),1000);
        } else {
            // Failure path: counts 0, 1 and 2 each resend and increment the counter, and at 3 the
            // dialog closes and a toast reports the failure.
            if (gatt_error_cnt >= 3) {
                if(loadDialog != null && loadDialog.getShowsDialog() && mInterface.isForeground()) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }

                new StyleableToast.Builder(rootView.getContext())
                        .text("機器設定を登録できませんでした")
                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                        .textColor(getResources().getColor(R.color.colorWhite))
                        .solidBackground()
                        .length(0)
                        .show();

                gatt_task_flg = 0;
                gatt_error_cnt = 0;
                mInterface.setTranTask(gatt_task_flg);
            } else {
                gatt_error_cnt++;

                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
            }
        }
    }

    public void bufferID200tWriteTimeReader(byte[] scanRecord){
        Log.d("ID200t Time Write Byte", bytesToHex(scanRecord));
        getSetDataRes(scanRecord);
        // A successful time write is followed at once by a status read under task 19, so the shown
        // device clock is refreshed. gatt_task_flg stays 1 through the chain, and the progress
        // dialog closes when that status reply arrives.
        if (scanRecord[0] == 79 && scanRecord[1] == 75) {
            gatt_error_cnt = 0;
            gatt_task_flg = 1;
            last_gatt_task = 19;
            cmd_bytes = sendCmd2Bin("RI");
            mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);
        } else if (gatt_error_cnt >= 3) {
            if(loadDialog != null && loadDialog.getShowsDialog() && mInterface.isForeground()) {
                loadDialog.dismiss();
                loadDialog = null;
            }
            new StyleableToast.Builder(rootView.getContext())
                    .text("時刻の同期ができませんでした")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();

            gatt_task_flg = 0;
            gatt_error_cnt = 0;
            mInterface.setTranTask(gatt_task_flg);
        } else {
            gatt_error_cnt++;
            mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen closes any progress dialog. Pending commands and their timers carry
        // on.
        if(loadDialog != null && loadDialog.getShowsDialog()) {
            loadDialog.dismiss();
            loadDialog = null;
        }
    }

    private void checkResponseTime(){
        // Runs each second. It mirrors the link state into connected_gatt and the status label,
        // then either watches a pending command or restarts a dropped link.
        connected_gatt = mInterface.getConnectStatus();
        if( connected_gatt == 1) {
            connectView();
        }else{
            closeView();
        }
        if (gatt_task_flg == 1) {
            long current_time = System.currentTimeMillis();
            long last_time = mInterface.getGattProcTime();
            // A pending command is resent once getGattProcTime is more than 5 s old, up to 3
            // times. After that it is abandoned with a toast and pauseBleGatt.
            if ((current_time - last_time) > 5000) {
                if (gatt_error_cnt >= 3) {
                    if(loadDialog != null && loadDialog.getShowsDialog() && mInterface.isForeground()) {
                        loadDialog.dismiss();
                        loadDialog = null;
                    }
                    new StyleableToast.Builder(rootView.getContext())
                            .text("一定時間機器と通信できていません")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    gatt_task_flg = 0;
                    gatt_error_cnt = 0;
                    mInterface.pauseBleGatt();
                } else {
                    gatt_error_cnt++;
                    mInterface.writeCmdGatt(last_gatt_task, cmd_bytes, 0);
                }
            }
            // 接続断されている場合はもう一度接続するようにする
        }else if(connected_gatt == 0){
            // While idle and disconnected, the link is stopped and started again at most once per
            // 5 s, tracked by retryTime. gatt_task_flg is cleared so nothing waits on the dropped
            // link.
            long current_time = System.currentTimeMillis();
            if ((current_time - retryTime) > 5000) {
                if(loadDialog != null && loadDialog.getShowsDialog() && mInterface.isForeground()) {
                    loadDialog.dismiss();
                    loadDialog = null;
                }
                retryTime = current_time;
                gatt_task_flg = 0;
                mInterface.stopBleGatt();
                mInterface.startBleGatt();
            }
        }

        // A fresh one-second timer replaces this one, which keeps the check running every second.
        if(mCountDown != null){
            mCountDown.cancel();
            mCountDown = null;
        }
        mCountDown = new CountTimer(1000, 1000,this,CountTimer.PROCESS_MONITORING);
        mCountDown.start();
    }

    private void getCycle200Status(){
        // Sends a status read (task 19) only when no command is pending, the link is up, and more
        // than 10 s have passed since the last periodic request.
        if(gatt_task_flg == 0 && connected_gatt == 1) {
            long current_time = System.currentTimeMillis();
            if ((current_time - last_read_time) > 10000) {
                last_read_time = current_time;
                gatt_task_flg = 1;
                last_gatt_task = 19;
                cmd_bytes = sendCmd2Bin("RI");
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
            }
        }

        // The timer is re-armed whether or not a request went out, so the poll keeps running until
        // a timer is cancelled.
        if(cycle_timer != null) {
            cycle_timer.cancel();
            cycle_timer = null;
        }
        cycle_timer = new CountTimer(1000, 1000,this,CountTimer.PERIODIC_TIMER);
        cycle_timer.start();

    }

    private void updateSystemView() {
        binding.txtDevName.setText(device_name);
        // While keisoku_flg is 1, Save is disabled and the alert is shown for 5 s. A visible alert
        // also lets Back leave without the unsaved-change prompt.
        if (keisoku_flg == 1) {
            binding.txtHeaderKeisokuwork.setText(R.string.keisoku_work);
            binding.txtHeaderKeisokuwork.setTextColor(getResources().getColor(R.color.colorRed));
            binding.btn200UtilSave.setEnabled(false);
            binding.txtSetteiAlert.setVisibility(View.VISIBLE);
            new Handler().postDelayed(() -> binding.txtSetteiAlert.setVisibility(View.GONE),5000);
        } else {
            binding.txtHeaderKeisokuwork.setText(R.string.keisoku_stop);
            binding.txtHeaderKeisokuwork.setTextColor(getResources().getColor(R.color.colorBlue));
            binding.btn200UtilSave.setEnabled(true);
            binding.txtSetteiAlert.setVisibility(View.GONE);
        }

        Drawable bat;
        // Levels 1 to 3 each have their own icon; 0 and any other value use bat_0.
        switch (bat_info) {
            case 1:
                bat = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_1, null);
                break;
            case 2:
                bat = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_2, null);
                break;
            case 3:
                bat = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_3, null);
                break;
            case 0:
            default:
                bat = ResourcesCompat.getDrawable(getResources(), R.drawable.bat_0, null);
        }
        binding.img200Power.setImageDrawable(bat);
        binding.txtNowData.setText(String.valueOf(Do));
        binding.txtSuion.setText(String.valueOf(Temp));
        binding.txtNowPoint.setText(String.valueOf(point_cnt));
        binding.txtMaxPoint.setText(String.valueOf(point_max_cnt));

        if(device_time != null){
            binding.txtSyncTime.setText(GenericFunction.cvtCalToStrDate(device_time));
        }
    }

    public void connectView() {
        // INVISIBLE, unlike GONE, keeps the label's space in the layout.
        binding.txtDeviceStatus.setVisibility(View.INVISIBLE);
    }

    public void closeView() {
        binding.txtDeviceStatus.setVisibility(View.VISIBLE);
    }


    private void updateUtilView(){

        // Needs set_input_span in minutes. The period is minutes × 2000 / 60 / 24 days, rounded to
        // one decimal by ×10, round and ÷10. For 10 minutes: 20000 / 60 = 333.33, / 24 = 13.89,
        // ×10 = 138.9, rounded to 139, which shows 13.9 days.
        double cal_time = (Double.parseDouble(set_input_span) * point_max_cnt / 60) / 24 * 10;
        double cal_time1 = (double) (Math.round(cal_time)) / 10;
        String kikan = getResources().getString(R.string.sokutei_kikan) + ":" + cal_time1 + "日";
        binding.txtSokuteiKikan.setText(kikan);
        int read_span = Integer.parseInt(set_input_span);
        // Up to 999 minutes, whole hours are shown in hours (120 becomes 2, UNIT_HOUR) and
        // anything else in minutes (45 stays 45, UNIT_MIN). Up to 59940, which is 999 hours, whole
        // days are shown in days (1440 becomes 1) and anything else in hours by integer division
        // (1500 becomes 25). Above that, days by integer division.
        if (read_span <= 999) {
            if ((read_span % 60) == 0) {
                set_input_span = String.valueOf(read_span / 60);
                sel_sk_span_tn = UNIT_HOUR;
                set_sk_span_tn = UNIT_HOUR;
            } else {
                sel_sk_span_tn = UNIT_MIN;
                set_sk_span_tn = UNIT_MIN;
            }
        } else if (read_span <= 59940) {
            if ((read_span % 1440) == 0) {
                set_input_span = String.valueOf(read_span / 1440);
                sel_sk_span_tn = UNIT_DAY;
                set_sk_span_tn = UNIT_DAY;
            } else {
                set_input_span = String.valueOf(read_span / 60);
                sel_sk_span_tn = UNIT_HOUR;
                set_sk_span_tn = UNIT_HOUR;
            }
        } else {
            sel_sk_span_tn = UNIT_DAY;
            set_sk_span_tn = UNIT_DAY;
            set_input_span = String.valueOf(read_span / 1440);
        }
        binding.edtSokuteiKankaku.setText(set_input_span);
        switch (set_sk_span_tn) {
            case UNIT_DAY:
                binding.btnSokuteiKankakuTani.setText(R.string.niti);
                break;
            case UNIT_HOUR:
                binding.btnSokuteiKankakuTani.setText(R.string.ji);
                break;
            case UNIT_MIN:
                binding.btnSokuteiKankakuTani.setText(R.string.fun);
                break;
            default:
                break;
        }
        // Copying set into sel makes moveDipSaveCheck return 0 until the user edits the unit or
        // the value.
        sel_sk_span_tn = set_sk_span_tn;
        sel_input_span = set_input_span;
    }

    private int moveDipSaveCheck(){
        // Returns 1 when the edited unit or value differs from the device value; the values are
        // compared as strings.
        if(!sel_sk_span_tn.equals(set_sk_span_tn)){
            return 1;
        }
        if(!sel_input_span.equals(set_input_span)){
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 and shows a toast for an empty box (sel_input_span keeps the last value typed),
     * for "0", or for a value GenericFunction.isNumChk rejects, checked in that order.
     */
    private int prcSaveCheck() {
        if (binding.edtSokuteiKankaku.getText().toString().trim().isEmpty()) {
            new StyleableToast.Builder(rootView.getContext())
                    .text("測定期間が未入力です")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return 1;
        }

        if (sel_input_span.equals("0")) {
            new StyleableToast.Builder(rootView.getContext())
                    .text("測定期間が設定されていません")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return 1;
        }
        if (!GenericFunction.isNumChk(sel_input_span)) {
            new StyleableToast.Builder(rootView.getContext())
                    .text("測定期間に数値以外が入力されています")
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(0)
                    .show();
            return 1;
        }
        return 0;
    }

    //region CallBack Fragment Zone
    @Override
    public void OnHandClick(int dep_id) {
        int dat_check;
        int it_span;
        byte[] spn_bin;
        switch (dep_id) {
            // Same rules as the system Back callback, but this path also cancels mCountDown before
            // switching to MenuFragment.
            case R.id.btn200UtilBack:
                int direct_move = moveDipSaveCheck();
                if (direct_move == 0 || binding.txtSetteiAlert.getVisibility() == View.VISIBLE) {
                    if(cycle_timer != null) {
                        cycle_timer.cancel();
                        cycle_timer = null;
                    }
                    if(mCountDown != null){
                        mCountDown.cancel();
                        mCountDown = null;
                    }
                    mInterface.setTranTask(0);
                    mInterface.swapFragment(MenuFragment.class,false,false);
                } else {


                    SaveCheckDialog check_dialog = new SaveCheckDialog();
                    check_dialog.PostFromCall(Util200Fragment.this, BaseDialog.UTIL_SAVE_CHECK);
                    check_dialog.setMessage("設定していませんがこのままメニューに戻りますか？");
                    check_dialog.show(getParentFragmentManager(), "check_agree");
                }
                break;
            case R.id.btn200UtilSave:
                // Save runs only with the link up, no command pending, and prcSaveCheck passing,
                // checked in that order.
                if (connected_gatt == 0) {
                    new StyleableToast.Builder(rootView.getContext())
                            .text("機器との通信が切断されています")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    break;
                }
                if (gatt_task_flg == 1) {
                    new StyleableToast.Builder(rootView.getContext())
                            .text("現在通信中です\n時間を置いてリトライしてください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    break;
                }
                dat_check = prcSaveCheck();
                if (dat_check == 1) {
                    break;
                }
                loadDialog = MyProgressDialog.newInstance();
                loadDialog.setTittle("機器設定登録");
                loadDialog.show(getParentFragmentManager(), "set_device_util");

                // WS command: bytes 2 to 7 are zeroed and bytes 8 and 9 carry the interval in
                // minutes from getDataTo2Byte. 2 in UNIT_DAY sends 2880. The caps of 45 days
                // (64800) and 999 hours (59940) both stay below 65536.
                gatt_task_flg = 1;
                last_gatt_task = 21;
                cmd_bytes = sendCmd2Bin("WS");
                cmd_bytes[2] = 0;
                cmd_bytes[3] = 0;
                cmd_bytes[4] = 0;
                cmd_bytes[5] = 0;
                cmd_bytes[6] = 0;
                cmd_bytes[7] = 0;
                int index;
                switch (sel_sk_span_tn) {
                    case UNIT_DAY:
                        index = 0;
                        break;
                    case UNIT_HOUR:
                        index = 1;
                        break;
                    case UNIT_MIN:
                        index = 2;
                        break;
                    default:
                        index = -1;
                        break;
                }
                switch (index) {
                    //分
                    case 2:
                        it_span = Integer.parseInt(sel_input_span);
                        spn_bin = getDataTo2Byte(it_span);
                        break;
                    //時
                    case 1:
                        it_span = Integer.parseInt(sel_input_span) * 60;
                        spn_bin = getDataTo2Byte(it_span);
                        break;
                    //日
                    case 0:
                        it_span = Integer.parseInt(sel_input_span) * 1440;
                        spn_bin = getDataTo2Byte(it_span);
                        break;
                    // An unknown unit code sends two zero bytes.
                    default:
                        spn_bin = new byte[2];
                        break;
                }

                cmd_bytes[8] = spn_bin[0];
                cmd_bytes[9] = spn_bin[1];
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
                break;
            case R.id.btnSync200:
                if (connected_gatt == 0) {
                    new StyleableToast.Builder(rootView.getContext())
                            .text("機器との通信が切断されています")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    break;
                }
                if (gatt_task_flg == 1) {
                    new StyleableToast.Builder(rootView.getContext())
                            .text("現在他の処理で通信中です\n時間を置いてリトライしてください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    break;
                }
                loadDialog = MyProgressDialog.newInstance();
                loadDialog.setTittle("時刻登録");
                loadDialog.show(getParentFragmentManager(), "set_device_time");

                gatt_task_flg = 1;
                last_gatt_task = 22;
                // WR command: bytes 2 to 7 are year minus 2000, month plus 1 (Calendar months
                // start at 0), day of month, hour on a 24-hour clock, minute and second, all in
                // the phone's default time zone.
                cmd_bytes = sendCmd2Bin("WR");
                Calendar cal = Calendar.getInstance();
                final int year = cal.get(Calendar.YEAR);
                final int month = cal.get(Calendar.MONTH);
                final int date = cal.get(Calendar.DATE);
                final int hour = cal.get(Calendar.HOUR_OF_DAY);
                final int minute = cal.get(Calendar.MINUTE);
                final int second = cal.get(Calendar.SECOND);
                cmd_bytes[2] = (byte) (year - 2000);
                cmd_bytes[3] = (byte) (month + 1);
                cmd_bytes[4] = (byte) date;
                cmd_bytes[5] = (byte) hour;
                cmd_bytes[6] = (byte) minute;
                cmd_bytes[7] = (byte) second;
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
                break;
            case R.id.btnSokuteiKankakuTani:
                // The picker opens on the current unit; the choice comes back in onActivityResult
                // as SELECT_TIME_TANI.
                SelTimeTaniDialog tani_dialog = new SelTimeTaniDialog();
                tani_dialog.setNow_tani(sel_sk_span_tn);
                tani_dialog.PostFromCall(this);
                tani_dialog.show(getParentFragmentManager(), "time_tani");
                break;
            case R.id.btnReload:
                // Reload sends the same status read as the poll, but with a progress dialog and
                // without the 10-s limit. last_read_time is not updated here.
                if (connected_gatt == 0) {
                    new StyleableToast.Builder(requireActivity())
                            .text("機器との通信が切断されています")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    break;
                }
                if (gatt_task_flg == 1) {
                    new StyleableToast.Builder(rootView.getContext())
                            .text("現在他の処理で通信中です\n時間を置いてリトライしてください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(0)
                            .show();
                    break;
                }
                loadDialog = MyProgressDialog.newInstance();
                loadDialog.setTittle("機器情報取得");
                loadDialog.show(getParentFragmentManager(), "device_update");

                gatt_task_flg = 1;
                last_gatt_task = 19;
                cmd_bytes = sendCmd2Bin("RI");
                mInterface.writeCmdGatt(last_gatt_task,cmd_bytes, 0);
                break;
            default:
                break;
        }

    }
    //endregion

    //region onActivityResult
    @Override
    public void onActivityResult(int req_code, int result_code, Intent argData) {
        super.onActivityResult(req_code, result_code, argData);

        switch (req_code) {
            case BaseDialog.UTIL_SAVE_CHECK: {
                try {
                    // UTIL_SAVE_CHECK is the SaveCheckDialog answer, and "1" confirms leaving without
                    // saving. A missing extra makes requireNonNull throw, which is caught below.
                    if (argData != null && result_code == Activity.RESULT_OK) {
                        String check_agree = argData.getStringExtra("Key.SaveData");
                        if (Objects.requireNonNull(check_agree).equals("1")) {
                            if(cycle_timer != null) {
                                cycle_timer.cancel();
                                cycle_timer = null;
                            }
                            if(mCountDown != null){
                                mCountDown.cancel();
                                mCountDown = null;
                            }
                            mInterface.setTranTask(0);
                            mInterface.swapFragment(MenuFragment.class,false,false);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case BaseDialog.SELECT_TIME_TANI: {
                // A result of "0" from the picker leaves the unit and the value unchanged.
                if (argData == null || result_code != Activity.RESULT_OK) {
                    return;
                }
                try {
                    String tani_data = argData.getStringExtra("Key.TaniData");

                    if (!tani_data.equals("0")) {
                        double cal_time;
                        sel_sk_span_tn = tani_data;
                        // Uses the value in the box, or the last accepted sel_input_span when the
                        // box is empty or not numeric.
                        String span = binding.edtSokuteiKankaku.getText().toString().trim();
                        if (span.isEmpty() || !GenericFunction.isNumChk(span)) {
                            span = sel_input_span;
                        }
                        int it_span = Integer.parseInt(span);
                        cal_time = (Double.parseDouble(span) * point_max_cnt);

                        int index;
                        switch (sel_sk_span_tn) {
                            case UNIT_DAY:
                                index = 0;
                                break;
                            case UNIT_HOUR:
                                index = 1;
                                break;
                            case UNIT_MIN:
                                index = 2;
                                break;
                            default:
                                index = -1;
                                break;
                        }
                        // Each unit has a cap: 999 minutes, 999 hours, 45 days. A value over the
                        // cap is written back as the cap and the method returns early; that
                        // setText runs EditEventListener, which recalculates the label for the new
                        // unit. Example: switching 120 minutes to days sets the box to 45.
                        switch (index) {
                            //分
                            case 2:
                                binding.btnSokuteiKankakuTani.setText(R.string.fun);
                                if (it_span > 999) {
                                    it_span = 999;
                                    sel_input_span = String.valueOf(it_span);
                                    binding.edtSokuteiKankaku.setText(sel_input_span);
                                    return;
                                }
                                sel_input_span = span;
                                // A value of two or more characters with a leading '0', such as
                                // "05", is replaced by the result of trimLeftZero and written back
                                // to the box.
                                if (2 <= span.length() && span.charAt(0) == '0') {
                                    sel_input_span = trimLeftZero(span);
                                    binding.edtSokuteiKankaku.setText(sel_input_span);
                                }
                                // For 10 minutes: 10 × 2000 = 20000, / 60 / 24 = 13.89, ×10 and
                                // rounded gives 139, which shows 13.9 days.
                                cal_time = cal_time / 60 / 24;
                                cal_time *= 10;
                                cal_time = (double) (Math.round(cal_time)) / 10;

                                break;
                            //時
                            case 1:

                                binding.btnSokuteiKankakuTani.setText(R.string.ji);
                                if (it_span > 999) {
                                    it_span = 999;
                                    sel_input_span = String.valueOf(it_span);
                                    binding.edtSokuteiKankaku.setText(sel_input_span);
                                    return;
                                }
                                sel_input_span = span;
                                if (2 <= span.length() && span.charAt(0) == '0') {
                                    sel_input_span = trimLeftZero(span);
                                    binding.edtSokuteiKankaku.setText(sel_input_span);
                                }
                                // For 10 hours: 20000 / 24 = 833.33, ×10 and rounded gives 8333,
                                // which shows 833.3 days.
                                cal_time = cal_time / 24;
                                cal_time *= 10;
                                cal_time = (double) (Math.round(cal_time)) / 10;
                                break;
                            //日
                            case 0:
                                binding.btnSokuteiKankakuTani.setText(R.string.niti);
                                if (it_span > 45) {
                                    it_span = 45;
                                    sel_input_span = String.valueOf(it_span);
                                    binding.edtSokuteiKankaku.setText(sel_input_span);
                                    return;
                                }
                                sel_input_span = span;
                                if (2 <= span.length() && span.charAt(0) == '0') {
                                    sel_input_span = trimLeftZero(span);
                                    binding.edtSokuteiKankaku.setText(sel_input_span);
                                }
                                break;
                            default:
                                break;
                        }
                        String kikan = getResources().getString(R.string.sokutei_kikan) + ":" + cal_time + "日";
                        binding.txtSokuteiKikan.setText(kikan);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default:
                break;
        }

    }
    //endregion

    private class EditEventListener implements TextWatcher {

        /**
         * The field this watcher was built for. Only edtSokuteiKankaku is checked below.
         */
        View target_View;

        EditEventListener(View v) {

            target_View = v;

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change, including the setText calls here, which re-enter this
            // method with the new text.
            String word = s.toString();
            if (target_View.getId() == R.id.edtSokuteiKankaku) {
                // Empty or non-numeric text returns early and leaves sel_input_span at the last
                // accepted value.
                if (word.isEmpty() || !GenericFunction.isNumChk(word)) {
                    return;
                }
                int it_span = Integer.parseInt(word);
                double cal_time = (Double.parseDouble(word) * point_max_cnt);
                // The caps match the unit picker: 45 days, 999 hours, 999 minutes. A value over
                // the cap is replaced by the cap and the method returns, and the re-entered call
                // handles the capped text.
                switch (sel_sk_span_tn) {
                    //日
                    case UNIT_DAY:

                        if (it_span > 45) {
                            it_span = 45;
                            sel_input_span = String.valueOf(it_span);
                            ((EditText) target_View).setText(sel_input_span);
                            return;
                        }
                        sel_input_span = word;
                        if (2 <= word.length() && word.charAt(0) == '0') {
                            sel_input_span = trimLeftZero(word);
                            ((EditText) target_View).setText(sel_input_span);
                        }
                        String kikan = getResources().getString(R.string.sokutei_kikan) + ":" + cal_time + "日";
                        binding.txtSokuteiKikan.setText(kikan);
                        break;
                    //時
                    case UNIT_HOUR:

                        if (it_span > 999) {
                            it_span = 999;
                            sel_input_span = String.valueOf(it_span);
                            ((EditText) target_View).setText(sel_input_span);
                            return;
                        }
                        sel_input_span = word;
                        if (2 <= word.length() && word.charAt(0) == '0') {
                            sel_input_span = trimLeftZero(word);
                            ((EditText) target_View).setText(sel_input_span);
                        }
                        // For 999 hours: 999 × 2000 = 1998000, / 24 = 83250, which shows 83250.0
                        // days.
                        cal_time = cal_time / 24;
                        cal_time *= 10;
                        cal_time = (double) (Math.round(cal_time)) / 10;
                        String kikan1 = getResources().getString(R.string.sokutei_kikan) + ":" + cal_time + "日";
                        binding.txtSokuteiKikan.setText(kikan1);
                        break;
                    //分
                    case UNIT_MIN:

                        if (it_span > 999) {
                            it_span = 999;
                            sel_input_span = String.valueOf(it_span);
                            ((EditText) target_View).setText(sel_input_span);
                            return;
                        }
                        sel_input_span = word;
                        if (2 <= word.length() && word.charAt(0) == '0') {
                            sel_input_span = trimLeftZero(word);
                            ((EditText) target_View).setText(sel_input_span);
                        }
                        // For 999 minutes: 1998000 / 60 / 24 = 1387.5, ×10 and rounded gives
                        // 13875, which shows 1387.5 days.
                        cal_time = cal_time / 60 / 24;
                        cal_time *= 10;
                        cal_time = (double) (Math.round(cal_time)) / 10;
                        String kikan2 = getResources().getString(R.string.sokutei_kikan) + ":" + cal_time + "日";
                        binding.txtSokuteiKikan.setText(kikan2);
                        break;
                    default:
                        break;
                }
            }

        }
    }

}
