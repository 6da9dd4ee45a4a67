/*
 * Runs the app's main menu screen. It shows the chosen Bluetooth LE device and whether it is
 * connected, opens other screens from its buttons, and keeps the link alive while the menu is
 * shown. A one-second CountTimer drives checkResponseTime, which reads the status from the host,
 * redraws the device panel, restarts GATT at most every five seconds while disconnected, and then
 * rearms the timer. BLE events and the result of a one-time background version fetch reach
 * NoLeakHandler on the main thread, which updates connected_gatt or calls checkVersion. Dialog
 * results come back through onActivityResult and update the device history kept in preferences,
 * and every path that swaps to another screen first disconnects tcpManage, cancels the timer and
 * unregisters the handler.
 */
package co.fenvadex.id200t_reader.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;

import co.fenvadex.id200t_reader.GenericFunction;
import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.databinding.FragmentMenuBinding;
import co.fenvadex.id200t_reader.dialog.BaseDialog;
import co.fenvadex.id200t_reader.dialog.BluetoothSelectDialog;
import co.fenvadex.id200t_reader.dialog.DelLogCheckDialog;
import co.fenvadex.id200t_reader.dialog.VersionCheckDialog;
import co.fenvadex.id200t_reader.model.PeripheralModel;
import co.fenvadex.id200t_reader.network.TCPNetManage;
import co.fenvadex.id200t_reader.system.PreferenceManage;
import co.fenvadex.id200t_reader.timer.CountTimer;
import co.fenvadex.id200t_reader.view.ClickEvener;

import io.github.muddz.styleabletoast.StyleableToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Clicks arrive through OnHandClick, and timer ticks arrive through TimeInFunction and
 * TimeOutFunction. mInterface, mClickManage, mCountDown and rootView are not declared in this
 * class, so they come from BaseFragment, and all BLE, screen-switching and exit calls go through
 * mInterface.
 */
public class MenuFragment extends BaseFragment
        implements ClickEvener.ClickInterface,
        CountTimer.CountTimerInterface
{
    /**
     * Serves both as the timer type given to every CountTimer here and as the Message.what value
     * that NoLeakHandler accepts; messages with any other what are ignored.
     */
    public  static final int    DIP_MENU_FRAGMENT = 0x01;   //タイマー制御用

    private FragmentMenuBinding binding;

    /**
     * device_name and device_mac hold the current selection; an empty device_mac means no device
     * is chosen, which blocks the read, utility and log mail buttons in OnHandClick.
     */
    private String                   device_name = "";  //接続デバイスの名前
    private String                    device_mac = "";  //接続デバイスのMAC
    /**
     * After a selection the most recent device is first; readPreference keeps one entry per MAC
     * when merging, while a selection matches on name and MAC together.
     */
    private List<PeripheralModel>    device_list = new ArrayList<>();  //接続履歴のデバイス
    /**
     * 1 means connected and any other value is shown as disconnected. It is refreshed from
     * mInterface.getConnectStatus on each poll and written directly by NoLeakHandler when BLE
     * events arrive, so the display can change between polls.
     */
    public  int               connected_gatt = 0;  // GATT connect status
    /**
     * Created only in checkVersion and cleared from its own timer thread once its task has run.
     */
    private Timer               update_timer;             //更新制御用

    private TCPNetManage            tcpManage;           //ネットワーク管理
    private PreferenceManage     preferenceMng;          //アプリ設定値管理
    private NoLeakHandler           mHandler;            //ハンドラーのメッセージ処理
    /**
     * Time in milliseconds of the last reconnect attempt. Starting at 0 makes the first
     * disconnected poll retry at once, since the current time minus 0 is far above 5000.
     */
    private long                   retryTime = 0;        //デバイスの接続リトライ時間
    /**
     * 1 while the device selection dialog is open; checkResponseTime does not reconnect while it
     * is nonzero.
     */
    private int                   open_window = 0;               //BLEデバイス選択ウィンドウ表示


    /**
     * タイマーの経過毎に呼び出される
     * @param left 残り時間
     * @param type タイマーの種類
     */
    @Override
    public void TimeInFunction(long left, int type)
    {

    }
    /**
     * The countdown is one second long with a one-second step, so this fires about once a second;
     * checkResponseTime builds and starts a new countdown each time, which turns the one-shot
     * timer into a repeating poll.
     */
    @Override
    public void TimeOutFunction(int type)
    {
        checkResponseTime();
    }

    /**
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     * 本関数は、Fragment始動時に呼び出され、メニュー画面のViewを返す
     */
    @Override
    @NonNull
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mInterface.displayPortrait();
        binding = FragmentMenuBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();                           //親クラスへViewを渡す
        //バージョン情報を処理
        String ver = "Version:" + getVersionName(requireActivity());
        binding.blblVersion.setText(ver);   //バージョン情報を反映
        // Only the view ids registered here are routed to OnHandClick, so a new button needs both
        // a line here and a case in that switch.
        mClickManage      = new ClickEvener(this);                  //クリック管理初期化
        mClickManage.installListener(R.id.btnMenuRead200    ,rootView);
        mClickManage.installListener(R.id.btnMenuTransfer   ,rootView);
        mClickManage.installListener(R.id.btnMenuComparison ,rootView);
        mClickManage.installListener(R.id.btnMenu200Util    ,rootView);
        mClickManage.installListener(R.id.btnAppEnd         ,rootView);
        mClickManage.installListener(R.id.blblVersion       ,rootView);
        mClickManage.installListener(R.id.btnSelectBle      ,rootView);
        mClickManage.installListener(R.id.btnMenuLogMail    ,rootView);
        mClickManage.installListener(R.id.btnDelBleLog      ,rootView);
        // Read once before the first draw, so the panel shows the host's real state instead of the
        // default 0 until the first poll.
        connected_gatt = mInterface.getConnectStatus();
        retryTime = 0;
        open_window = 0;
        // Bound to the main looper, so handleMessage runs on the UI thread and may touch views
        // even when BackTaskThread sends from its own thread.
        mHandler = new NoLeakHandler(Looper.getMainLooper(),this);      //BLe事象の通知を受けるHandlerを作成
        // From here the host delivers BLE events to this fragment; the teardown paths pass null to
        // stop that.
        mInterface.setNoticeBleHandler(mHandler);   //BLe事象通知Handlerを登録
        preferenceMng = new PreferenceManage();
        // readPreference has to run before dispUtilInfo, which prints device_name and device_mac,
        // and dispUtilInfo needs the binding set above.
        readPreference();
        dispUtilInfo();
        // tcpManage is created before BackTaskThread starts, because that thread calls
        // tcpManage.getConnect.
        tcpManage = new TCPNetManage();                     //ネットワーク管理
        tcpManage.setTcpUtilTime(60,60,60);  //通信のタイミングを設定
        tcpManage.setNetworkDomain();   //IPドメインの設定
        // Keeps the screen on while the version check may run; checkVersion later calls wakeUpOff.
        if(!mInterface.isWakeUP())
        {   //スクリーンが暗いのでここでオンにする
            mInterface.wakeUpOn(0);
        }
        // The boot flag is kept by the host, so setting it to 1 before starting the fetch means
        // later creations of this screen skip the fetch unless the host clears it.
        if(mInterface.getBootFlg() == 0)
        {
            mInterface.setBootFlg(1);
            BackTaskThread();   //アップデート情報を読み込む
        }
        //タイマーを初期化
        if(mCountDown != null)
        {
            // Any countdown left from earlier is cancelled first, so only one poll loop runs.
            mCountDown.cancel();
            mCountDown = null;
        }

        mCountDown = new CountTimer(1000,1000, this, MenuFragment.DIP_MENU_FRAGMENT);
        mCountDown.start();
        return rootView;
    }

    /**
     * onAttachは、super.onAttach(context)を呼び出す事
     * @param context Context
     * この画面が始動した時に呼び出される
     */
    @Override
    public void onAttach(@NonNull Context context)
    {
        // The back callback is registered with this fragment as its lifecycle owner, so the
        // dispatcher drops it when the fragment is destroyed.
        super.onAttach(context);
        //戻るを選択した時
        OnBackPressedCallback callback = new OnBackPressedCallback(true)
        {
            // Back on the menu ends the app rather than returning to an earlier screen. It first
            // does the same teardown as the buttons: network, then timer, then handler, then the
            // host registration.
            @Override
            public void handleOnBackPressed()
            {
                //ネットワークを切断
                if(tcpManage != null)
                {   //通信を切断
                    tcpManage.disConnect();
                    tcpManage = null;
                }
                //タイマーを開放
                if(mCountDown != null)
                {   //タイマーを開放
                    mCountDown.cancel();
                    mCountDown = null;
                }
                if(mHandler != null) {
                    mHandler = null;
                }
                mInterface.setNoticeBleHandler(null);
                mInterface.finishApp();    //アプリを終了する
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this,callback);
    }

    /**
     * ライセンス条項から戻った時など、止めていた接続監視のタイマーを再開する
     */
    @Override
    public void onResume()
    {
        // The null check keeps onResume from adding a second poll loop next to the one
        // onCreateView already started.
        super.onResume();
        if(mCountDown == null)
        {
            mCountDown = new CountTimer(1000,1000, this, MenuFragment.DIP_MENU_FRAGMENT);
            mCountDown.start();
        }
    }

    /**
     * メニュー画面の終了
     */
    @Override
    public void onDestroy()
    {
        // Each release step checks for null first, so nothing more happens when a button path has
        // already released the network, timer and handler.
        super.onDestroy();
        if (tcpManage != null)
        {   //通信を切断
            tcpManage.disConnect();
            tcpManage = null;
        }
        if (mCountDown != null)
        {   //タイマーを開放
            mCountDown.cancel();
            mCountDown = null;
        }
        if (mHandler != null) {
            mHandler = null;
        }
        mInterface.setNoticeBleHandler(null);
    }

    /**
     * @param ControlID Res.ID
     * イベント処理
     */
    @Override
    public void OnHandClick(int ControlID)
    {
        // Each case that calls swapFragment first releases tcpManage, the countdown and mHandler,
        // so no poll or BLE event reaches this fragment after it is replaced. The read, device
        // utility and log mail cases first require a chosen device and a live link; transfer and
        // comparison do not.
        switch (ControlID)
        {
            //==========================================================================================
            case R.id.btnMenuRead200:
                //BLEの接続が済んだか確認する
                if(device_mac.isEmpty())
                {
                    // Returning here leaves the timer and network untouched, so polling and
                    // reconnect attempts continue while the user stays on the menu.
                    new StyleableToast.Builder(rootView.getContext())
                                .text("接続するデバイスを選択してください")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    return;
                }
                else if(connected_gatt == 0)
                {
                    // Reached when device_mac is set but connected_gatt is 0, as after a 1, 4 or 6
                    // event or a poll that read 0 from the host.
                    new StyleableToast.Builder(requireActivity())
                                    .text("機器と接続していません")
                                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                                    .textColor(getResources().getColor(R.color.colorWhite))
                                    .solidBackground()
                                    .length(Toast.LENGTH_SHORT)
                                    .show();
                    return;
                }

                //ネットワークを切断
                if(tcpManage != null)
                {
                    // Network first, then timer, then handler; the host registration is cleared
                    // before swapFragment so events during the switch are not sent here.
                    tcpManage.disConnect();
                    tcpManage = null;
                }
                //タイマーを開放
                if(mCountDown != null)
                {   //タイマーを開放
                    mCountDown.cancel();
                    mCountDown = null;
                }
                if(mHandler != null) {
                    mHandler = null;
                }
                mInterface.setNoticeBleHandler(null);
                mInterface.swapFragment(BtTransferFragment.class, false, false);
                break;
                //==========================================================================================
            case R.id.btnMenuTransfer:  //転送画面
                //ネットワークを切断
                if(tcpManage != null)
                {
                    // The transfer screen opens without the device and link checks that the read
                    // button uses.
                    tcpManage.disConnect();
                    tcpManage = null;
                }
                //タイマーを開放
                if(mCountDown != null)
                {   //タイマーを開放
                    mCountDown.cancel();
                    mCountDown = null;
                }
                if(mHandler != null) {
                    mHandler = null;
                }
                mInterface.setNoticeBleHandler(null);
                mInterface.swapFragment(TransferFragment.class, false, false);
                break;
                //==========================================================================================
            case R.id.btnMenuComparison:    //データ比較
                //ネットワークを切断
                if(tcpManage != null)
                {
                    // Like transfer, comparison opens with no device or link check.
                    tcpManage.disConnect();
                    tcpManage = null;
                }
                //タイマーを開放
                if(mCountDown != null)
                {   //タイマーを開放
                    mCountDown.cancel();
                    mCountDown = null;
                }
                if(mHandler != null) {
                    mHandler = null;
                }
                mInterface.setNoticeBleHandler(null);
                mInterface.swapFragment(ComparisonFragment.class, false, false);
                break;
            //==========================================================================================
           case R.id.btnMenu200Util:    //機器操作(ID200Tとの接続)
               //BLEの接続が済んだか確認する
               if(device_mac.isEmpty())
               {
                   // Same two checks as the read button; either failure returns before anything is
                   // released.
                   new StyleableToast.Builder(rootView.getContext())
                           .text("接続するデバイスを選択してください")
                           .backgroundColor(getResources().getColor(R.color.frame_200t))
                           .textColor(getResources().getColor(R.color.colorWhite))
                           .solidBackground()
                           .length(Toast.LENGTH_SHORT)
                           .show();
                   return;
               }
               else if(connected_gatt == 0)
               {
                   new StyleableToast.Builder(requireActivity())
                           .text("機器と接続していません")
                           .backgroundColor(getResources().getColor(R.color.frame_200t))
                           .textColor(getResources().getColor(R.color.colorWhite))
                           .solidBackground()
                           .length(Toast.LENGTH_SHORT)
                           .show();
                   return;
               }
               //ネットワークを切断
               if(tcpManage != null)
               {
                   tcpManage.disConnect();
                   tcpManage = null;
               }
               //タイマーを開放
               if(mCountDown != null)
               {   //タイマーを開放
                   mCountDown.cancel();
                   mCountDown = null;
               }
               if(mHandler != null) {
                   mHandler = null;
               }
               mInterface.setNoticeBleHandler(null);
               mInterface.swapFragment(Util200Fragment.class, false, false);
                break;
                //==========================================================================================
            case R.id.btnMenuLogMail:    //ログのメール送信画面
                    //BLEの接続が済んだか確認する
                   if(device_mac.isEmpty())
                   {
                       // Log mail also needs a chosen device and a live link before it opens.
                       new StyleableToast.Builder(rootView.getContext())
                               .text("接続するデバイスを選択してください")
                               .backgroundColor(getResources().getColor(R.color.frame_200t))
                               .textColor(getResources().getColor(R.color.colorWhite))
                               .solidBackground()
                               .length(Toast.LENGTH_SHORT)
                               .show();
                       return;
                   }
                   else if(connected_gatt == 0)
                   {
                       new StyleableToast.Builder(requireActivity())
                               .text("機器と接続していません")
                               .backgroundColor(getResources().getColor(R.color.frame_200t))
                               .textColor(getResources().getColor(R.color.colorWhite))
                               .solidBackground()
                               .length(Toast.LENGTH_SHORT)
                               .show();
                       return;
                   }
                    //ネットワークを切断
                    if(tcpManage != null)
                    {
                        tcpManage.disConnect();
                        tcpManage = null;
                    }
                    //タイマーを開放
                    if(mCountDown != null)
                    {   //タイマーを開放
                        mCountDown.cancel();
                        mCountDown = null;
                    }
                   if(mHandler != null) {
                       mHandler = null;
                   }
                    mInterface.setNoticeBleHandler(null);
                    mInterface.swapFragment(LogMailFragment.class, false, false);
                    break;
                //==========================================================================================
           case R.id.btnAppEnd:     //アプリの終了(強制)
               //ネットワークを切断
               if(tcpManage != null)
               {
                   tcpManage.disConnect();
                   tcpManage = null;
               }
               //タイマーを開放
               if(mCountDown != null)
               {   //タイマーを開放
                   mCountDown.cancel();
                   mCountDown = null;
               }
               if(mHandler != null) {
                   mHandler = null;
               }
               // The link is stopped, and connected_gatt is set to 0 with a redraw, before the
               // host registration is cleared and the app finishes, so the panel shows
               // disconnected during shutdown.
               mInterface.stopBleGatt();
               connected_gatt = 0;
               dispUtilInfo();
               mInterface.setNoticeBleHandler(null);
               mInterface.finishApp();      //アプリを終了する
               break;
                //==========================================================================================
            case R.id.blblVersion:    //ライセンス条項を表示する
                //ネットワークを切断
                if(tcpManage != null)
                {
                    tcpManage.disConnect();
                    tcpManage = null;
                }
                //タイマーを開放
                if(mCountDown != null)
                {   //タイマーを開放
                    mCountDown.cancel();
                    mCountDown = null;
                }
                // Only the network and timer are released here. The handler stays registered
                // because the fragment remains, and onResume starts a new countdown on return.
                mInterface.viewLicense();   //ライセンス条項を表示
                break;
                //==========================================================================================
            case R.id.btnSelectBle:
                //ネットワークを切断
                if(tcpManage != null)
                {
                    tcpManage.disConnect();
                    tcpManage = null;
                }
                //タイマーを開放
                if(mCountDown != null)
                {   //タイマーを開放
                    mCountDown.cancel();
                    mCountDown = null;
                }
                // Set before stopping the link, so that any poll still pending does not start
                // reconnecting. It is reset to 0 in the SELECT_DEVICE result.
                open_window = 1;
                //既存接続をOFFにする
                mInterface.stopBLEScan();
                mInterface.stopBleGatt();
                // Set directly so dispUtilInfo shows the link as down at once instead of waiting
                // for a poll, which is stopped anyway while the dialog is open.
                connected_gatt = 0;
                dispUtilInfo();
                //接続するデバイスを選択する
                BluetoothSelectDialog dialog = new BluetoothSelectDialog();
                //既存の接続デバイスリストを設定する
                dialog.setDevice_list(device_list);
                // The dialog reports back to this fragment; the SELECT_DEVICE case in
                // onActivityResult records the choice and starts a new countdown, because the one
                // above was cancelled.
                dialog.PostFromCall(this);
                dialog.show(getParentFragmentManager(), "ble_select");
                break;
                //==========================================================================================
            case R.id.btnDelBleLog:
                // The confirm dialog is offered only when there is history. Its code DEVICE_LOG_DEL_CHECK matches
                // the case in onActivityResult that clears the list.
                if(!device_list.isEmpty())
                {
                    DelLogCheckDialog check_del_log_dialog = new DelLogCheckDialog();
                    check_del_log_dialog.PostFromCall(this, BaseDialog.DEVICE_LOG_DEL_CHECK);
                    check_del_log_dialog.setMessage("接続履歴を削除します。\nよろしいですか？");
                    check_del_log_dialog.show(getParentFragmentManager(), "check_agree");
                }
                else
                {
                    // With an empty history only this toast is shown; nothing is changed or saved.
                    new StyleableToast.Builder(rootView.getContext())
                            .text("接続履歴がありません。")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }

                break;
                //==========================================================================================
        }
    }

    /**
     * @param requestCode リクエストコード
     * @param resultCode RESULT_OK
     * @param data Intent
     * アクティビティーからの返事を受け取る
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        // When data is null no case runs; for a device selection that also means open_window stays
        // 1 and no new countdown is started.
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null)
        {
            try
            {
                switch (requestCode)
                {
                    // On RESULT_OK the chosen device moves to, or is added at, the front of the
                    // history. Example: with history [A, B, C], choosing B with the same name and
                    // MAC removes B at index 1, sets chk to 1 and inserts B at 0, giving [B, A,
                    // C]. An entry with the same name but a different MAC does not match, so a new
                    // entry goes to the front and both remain.
                    case BaseDialog.SELECT_DEVICE:   //BLEデバイスの選択
                        if (resultCode == Activity.RESULT_OK)
                        {
                            //選択されたデバイス名を取得
                            device_name = data.getStringExtra("device_name");
                            device_mac  = data.getStringExtra("device_address");
                            int chk = 0;
                            // Its value is never used: the matching loop or the chk == 0 branch
                            // always replaces it before the add.
                            PeripheralModel dev_inf = new PeripheralModel();
                            for(int i = 0; i < device_list.size(); i++)
                            {
                                dev_inf = device_list.get(i);
                                if(dev_inf.getDeviceName().equals(device_name))
                                {   //同じ名前があり
                                    if(dev_inf.getDeviceMac().equals(device_mac))
                                    {   //同じアドレスがあるならば先頭へ移すため一旦外す
                                        // break follows the remove at once, so the shifted indexes
                                        // are never read.
                                        device_list.remove(i);
                                        chk = 1;
                                        break;
                                    }
                                }
                            }
                            if(chk == 0)
                            {   //設定が無いので登録
                                dev_inf = new PeripheralModel();
                                dev_inf.setDeviceName(device_name);
                                dev_inf.setDeviceMac(device_mac);
                            }
                            device_list.add(0, dev_inf);
                            // The list is saved first, then the name and MAC as the current
                            // device; readPreference then reloads name and MAC from the stored
                            // values before the panel is redrawn.
                            preferenceMng.setHistDeviceNameList(getActivity(),PreferenceManage.PRE_BLE_DEVICE, device_list);
                            preferenceMng.UserAddString(getActivity(), PreferenceManage.PRE_BLE_NAME, device_name);
                            preferenceMng.UserAddString(getActivity(), PreferenceManage.PRE_BLE_MAC, device_mac);
                            readPreference();

                            dispUtilInfo();
                        }
                        // Reset for OK and for any other result that carries data, so
                        // checkResponseTime may reconnect again.
                        open_window = 0;
                        //タイマーを初期化
                        if(mCountDown != null)
                        {   //タイマーを解放
                            mCountDown.cancel();
                            mCountDown = null;
                        }
                        // Restarts polling. The first tick, after about one second, works with the
                        // new device_mac and reconnects to it if the link is down and more than
                        // five seconds have passed since retryTime.
                        mCountDown = new CountTimer(1000,1000, this, MenuFragment.DIP_MENU_FRAGMENT);
                        mCountDown.start();
                        break;
                    //=================================
                    case BaseDialog.DEVICE_LOG_DEL_CHECK:   //接続履歴の削除
                        if (resultCode == Activity.RESULT_OK)
                        {
                            // requireNonNull throws NullPointerException when the extra is
                            // missing; the catch below prints it and nothing is cleared. Only the
                            // value "1" clears the history.
                            String check_agree = data.getStringExtra("Key.DelData");
                            if(Objects.requireNonNull(check_agree).equals("1"))
                            {   //同意しているので取消
                                // Only the history is emptied and saved; the stored current name
                                // and MAC are left alone, so the selected device stays on the
                                // panel.
                                device_list.clear();
                                preferenceMng.setHistDeviceNameList(getActivity(),PreferenceManage.PRE_BLE_DEVICE, device_list);
                                new StyleableToast.Builder(rootView.getContext())
                                        .text("接続履歴を削除しました。")
                                        .backgroundColor(getResources().getColor(R.color.frame_200t))
                                        .textColor(getResources().getColor(R.color.colorWhite))
                                        .solidBackground()
                                        .length(Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        break;
                    //=================================
                    case BaseDialog.APP_VERSION_CHECK:   //アップデートの確認
                        if (resultCode == Activity.RESULT_OK)
                        {
                            // "1" opens the download page with ACTION_VIEW in whichever app
                            // handles the URI; if none does, startActivity throws and the catch
                            // below prints it.
                            String check_agree = data.getStringExtra("Key.VersionUp");
                            if(Objects.requireNonNull(check_agree).equals("1"))
                            {   //同意しているのでブラウザでリンクを開く
                                Uri uri = Uri.parse("https://www.vendor.example/support/app_download.html");
                                Intent i = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(i);
                            }
                        }
                        break;
                        //=================================
                }
            }
            catch (Exception e)
            {
                // Any exception from a case is printed and dropped, leaving the fields as far as
                // that case got.
                e.printStackTrace();
            }
        }
    }


    /**
     * vs is the number read from the server header, counted in tenths. Example: vs 12 gives 1.2,
     * and an app versionName of "1.1" parses to 1.1, so the dialog is scheduled. A vs of 0, which
     * is sent when the fetch failed or the header was not numeric, skips the comparison. If the
     * versionName is not a plain decimal, parseFloat throws and the exception goes to the caller.
     */
    public void checkVersion(int vs)
    {
        float web_v = (float)vs / 10.0f;
        if(web_v > 0)
        {   //取得成功
            String version = getVersionName(requireActivity());
            float now_v = Float.parseFloat(version);
            if(web_v > now_v)
            {   //新しいバージョンがあるので通知する
                //タイマーを初期化
                if(update_timer != null)
                {
                    update_timer.cancel();
                    update_timer = null;
                }
                // Scheduled with a one-second delay and period, but the task cancels the timer on
                // its first run, so the dialog is requested once, about a second later.
                update_timer = new Timer();
                update_timer.schedule(
                        new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                // The task runs on the Timer's own thread and clears update_timer
                                // there; a later checkVersion call cancels any timer still pending
                                // before making a new one.
                                if(update_timer != null)
                                {   //タイマーを解放
                                    update_timer.cancel();
                                    update_timer = null;
                                }
                                // The dialog is shown on the main thread, and only while this
                                // screen is still shown and its state not yet saved.
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    if (!isAdded() || isStateSaved()) return;
                                    VersionCheckDialog check_dialog = new VersionCheckDialog();
                                    check_dialog.PostFromCall(MenuFragment.this);
                                    check_dialog.show(getParentFragmentManager(), "version_check");
                                });
                            }
                        }, 1000, 1000);
            }
        }
        // Runs whether or not an update was found, releasing the screen-on request made in
        // onCreateView.
        mInterface.wakeUpOff();     //スクリーンの暗転を許可する
    }

    /**
     * デバイスの接続状態を確認する
     */
    private void checkResponseTime()
    {
        // Each tick takes the status from the host, so a value written by a BLE event is replaced
        // within about a second. isAdded guards dispUtilInfo, which reads resources and needs an
        // attached fragment.
        connected_gatt = mInterface.getConnectStatus();
        if (isAdded())
        {
            dispUtilInfo();
        }
        try
        {   //BLEデバイスに接続
            if(connected_gatt == 0)
            {
                // Example: with retryTime 0 the first disconnected tick reconnects. Later ticks
                // wait until more than 5000 ms have passed, so with one-second ticks a retry
                // happens about every sixth tick.
                if(System.currentTimeMillis() - retryTime > 5 * 1000)
                {   //5秒以上で
                    // retryTime is updated even when open_window blocks the attempt, so after the
                    // dialog closes the next try may still wait up to five seconds.
                    retryTime = System.currentTimeMillis();
                    if(open_window == 0)
                    {   //接続ウィンドウを開いていない
                        // The old link is stopped and the current MAC is handed to the host before
                        // starting, so the new attempt targets the present selection.
                        mInterface.stopBleGatt();  //再接続
                        mInterface.setDeviceInfo(device_mac);
                        mInterface.startBleGatt();
                    }
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        //タイマーを初期化
        if(mCountDown != null)
        {   //タイマーを開放
            mCountDown.cancel();
            mCountDown = null;
        }
        mCountDown = new CountTimer(1000,1000, this, MenuFragment.DIP_MENU_FRAGMENT);
        mCountDown.start();
    }

    /**
     * バージョン確認
     */
    // スレッド立てる
    private void BackTaskThread()
    {
        // The fetch runs on its own thread because Android does not allow network access on the
        // main thread; its result goes back only through mHandler.
        new Thread()
        {
            public void run()
            {   //ネットワークに接続して各種値を取得する
                String res = "";
                int version = 0;
                // One Message is obtained and sent at most once: the failure path returns after
                // its own send, and the later send is reached only when the try completed.
                Message msg = Message.obtain();
                try
                {
                    res = tcpManage.getConnect("https://www.vendor.example/user/id200t_update.html");
                    if(!res.isEmpty())
                    {   //取得出来た Header部分を取得
                        //<!--ID-200T:10-->
                        String cvt2 = res.replace("<!--ID-200T:","");
                        String cvt3 = cvt2.replace("-->","");
                        if(GenericFunction.isNumChk(cvt3))
                        {
                            version = Integer.parseInt(cvt3);
                        }
                    }
                }
                catch (Throwable e)
                {
                    try
                    {   //失敗しても結果を通知する
                        // arg1 25 selects the version case in NoLeakHandler, and arg2 carries the
                        // parsed number, which is 0 if parsing did not finish; obj holds the raw
                        // response, which handleMessage does not read.
                        msg.arg1 = 25;
                        msg.arg2 = version;
                        msg.obj = res;
                        msg.what = DIP_MENU_FRAGMENT;
                        // Once the screen has been left mHandler is null, and the result is
                        // dropped.
                        if(mHandler != null)
                            mHandler.sendMessage(msg);
                        // The rethrow is caught right below when e is an Exception; it is printed,
                        // and return skips the second send.
                        throw e;
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                        return;
                    }
                }
                //非同期で成功　UIは操作不能
                try
                {   //更新の必要無し or 非同期で成功
                    msg.arg1 = 25;
                    msg.arg2 = version;
                    msg.obj = res;
                    msg.what = DIP_MENU_FRAGMENT;
                    if(mHandler != null)
                        mHandler.sendMessage(msg);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 保存済み設定値の読み込み
     */
    private void readPreference()
    {
        // Name and MAC default to "", so with nothing stored the panel shows empty values and the
        // device buttons report that no device is selected.
        device_name = preferenceMng.UserGetString(this.getActivity(), PreferenceManage.PRE_BLE_NAME, "");
        device_mac  = preferenceMng.UserGetString(this.getActivity(), PreferenceManage.PRE_BLE_MAC, "");
        //履歴の読み込み
        List<PeripheralModel> dev_lst = preferenceMng.getHistDeviceList(this.getActivity(), PreferenceManage.PRE_BLE_DEVICE);
        // With no stored history, the in-memory list is replaced by one built from the current
        // selection. It holds one entry when both name and MAC are set and none otherwise, so the
        // current device still appears in the list given to the selection dialog.
        if(dev_lst == null)
        {   //データがない！
            device_list = new ArrayList<>();
            if(!device_name.isEmpty() && ! device_mac.isEmpty())
            {   //通信できるようにしておく
                PeripheralModel pm = new PeripheralModel();
                pm.setDeviceName(device_name);
                pm.setDeviceMac(device_mac);
                device_list.add(pm);
            }
        }
        else
        {   //データがある
            // Stored entries are appended after those already held, skipping any whose MAC is
            // already present. Example on the first call, when device_list is empty: stored [X
            // with MAC m1, Y with m2, Z with m1] gives [X, Y].
            for(int i = 0; i < dev_lst.size(); i++)
            {
                PeripheralModel dev_inf = dev_lst.get(i);
                int hit = 0;
                //デバイスリストから、同じデバイスがあるか確認する
                for(int j = 0; j < device_list.size(); j++)
                {
                    if(device_list.get(j).getDeviceMac().equals(dev_inf.getDeviceMac()))
                    {   //同じデバイスを発見
                        hit = 1;
                        break;
                    }
                }
                if(hit == 0)
                    device_list.add(dev_inf);
            }
        }
    }

    /**
     * 選択されているBLEデバイスの情報と接続状態を表示
     */
    public void dispUtilInfo()
    {
        // Needs the binding and an attached fragment because of getResources; the poll checks
        // isAdded before calling. With nothing chosen the text reads "NAME:" and "MAC:" on two
        // lines.
        Drawable dc;
        //選択された設定を確認
        String dev_inf = "NAME:" + device_name + "\nMAC:" + device_mac;
        binding.txtSelectBle.setText(dev_inf);
        //接続状態の表示切替
        if(connected_gatt == 1)
        {   //接続されている
            // Only the value 1 reaches this branch; 0 or any other value gets the disconnected
            // colours and the label border below.
            binding.txtSelectBle.setTextColor(getResources().getColor(R.color.colorWhite));
            binding.txtSelectBleStatus.setTextColor(Color.RED);
            binding.txtSelectBleStatus.setText(R.string.connect);
            dc = ResourcesCompat.getDrawable(getResources(), R.drawable.border_base_console, null);
        }
        else
        {   //接続されていない
            binding.txtSelectBle.setTextColor(getResources().getColor(R.color.base_200t));
            binding.txtSelectBleStatus.setTextColor(Color.BLUE);
            binding.txtSelectBleStatus.setText(R.string.disconnect);
            dc = ResourcesCompat.getDrawable(getResources(), R.drawable.border_base_label, null);
        }
        binding.txtSelectBle.setBackground(dc);
    }

    //============================================================================================================

    /**
     * メッセージ送信側で、メインスレッドが閉じられてもメモリーリークしない様にするクラス
     */
    public static class NoLeakHandler extends Handler
    {
        /**
         * The fragment is held weakly, so a queued message does not keep a destroyed fragment in
         * memory; once the fragment is collected, get returns null and the message is dropped.
         */
        private final WeakReference<MenuFragment> mFragment;

        NoLeakHandler(Looper looper, MenuFragment fragment)
        {
            // Passing an explicit Looper avoids the deprecated no-argument Handler constructor;
            // MenuFragment passes the main looper.
            super(looper);
            mFragment = new WeakReference<>(fragment);
        }

        /**
         * @param msg Message
         * メッセージを受け取った時の対応処理
         * 1 BLEからのメッセージ到着
         */
        @Override
        public void handleMessage(Message msg)
        {
            // Only messages with what equal to DIP_MENU_FRAGMENT and a live fragment are handled;
            // arg1 picks the action, and unlisted values fall through the switch with no effect.
            if(msg != null)
            {
                try
                {
                    if (msg.what == DIP_MENU_FRAGMENT)
                    {   //メッセージが到着
                        MenuFragment fragment = mFragment.get();
                        if (fragment != null)
                        {
                            switch (msg.arg1)
                            {
                                // Events 1, 4 and 6 mark the link down and redraw at once, without
                                // waiting for the next poll.
                                case 1:
                                case 4:
                                case 6:
                                    // GATT接続が切断された
                                    fragment.connected_gatt = 0;
                                    fragment.dispUtilInfo();
                                    break;
                                //-----------------------------------------
                                case 2:
                                // Events 2 and 3 only redraw with the current state; only 5 sets
                                // connected_gatt to 1 before the redraw.
                                case 3:
                                case 5:
                                    if(msg.arg1 == 5)
                                        fragment.connected_gatt = 1; // GATT接続完了OK
                                    fragment.dispUtilInfo();
                                    break;
                                //-----------------------------------------
                                //バージョン確認
                                case 25:
                                    // Sent only by BackTaskThread; arg2 is the version in tenths.
                                    fragment.checkVersion(msg.arg2);
                                    break;
                                //-----------------------------------------
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    // Exceptions from the redraw or from checkVersion, such as a versionName that
                    // parseFloat rejects, are printed here and do not stop later messages from
                    // being handled.
                    e.printStackTrace();
                }
            }
        }
    }

}
