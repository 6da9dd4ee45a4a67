/*
 * Base class for the screen fragments. It takes the host activity as FragmentInterface when
 * attached and declares helper objects for subclasses. It also supplies byte, date, string, file
 * and sharing utilities. The byte helpers read and write little-endian unsigned 16-bit values and
 * 5-byte logger timestamps. Command framing and hex logging reuse BaseActivity's static methods,
 * so fragments and activity produce identical 20-byte frames. Nothing here assigns the protected
 * helper fields, so they stay null unless a subclass sets them.
 */
package co.fenvadex.id200t_reader.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import co.fenvadex.id200t_reader.activity.BaseActivity;
import co.fenvadex.id200t_reader.dialog.MyProgressDialog;
import co.fenvadex.id200t_reader.file.CsvManage;
import co.fenvadex.id200t_reader.file.LockManage;
import co.fenvadex.id200t_reader.sound.SoundPlayerManage;
import co.fenvadex.id200t_reader.timer.CountTimer;
import co.fenvadex.id200t_reader.view.ClickEvener;

/**
 * 画面(Fragment)共通の親クラス
 */
public class BaseFragment extends Fragment {

    /**
     * 画面からActivity(BLE・画面切替など)を呼び出すインターフェース
     */
    public interface FragmentInterface {
        /**
         * The host activity implements every method here; onAttach requires the context to
         * implement this interface.
         */
        void swapFragment(Class fragmentToOpen, boolean addToBackStack, boolean newInstance);
        Fragment getFragment(Class nameOfFragment, boolean newInstance);
        void finishApp();
        void viewLicense();
        int displayPortrait();
        int displayLandScape();
        void setNoticeBleHandler(Handler hd);
        void startBleGatt();
        void stopBleGatt();
        void pauseBleGatt();
        void setDeviceInfo(String mac);
        void writeCmdGatt(int task, byte[] buf, int retry);
        long getGattProcTime();
        int getConnectStatus();
        boolean isForeground();
        void setTranTask(int trn);
        void putLogCheck(String log);
        void setTrnDataSize(int sz);
        void setDipName(String nm);
        void wakeUpOn(int ptn);
        void wakeUpOff();
        boolean isWakeUP();
        void setScrBaseBrightnessMode(int md);
        void setScrBaseBrightness(int br);
        void setBootFlg(int flg);
        int getBootFlg();
        int getScrBrightnessMode();
        void setScrBrightnessMode(int md);
        int getScrBrightness();
        void setScrBrightness(int br);
        void rebootBluetooth();
        int isBtRebootTask();
        int finish_trn();
        void stop_trn(int tn);
        void stopBLEScan();
    }

    /**
     * Set in onAttach; any call through it before attachment hits a null reference.
     */
    protected FragmentInterface mInterface;
    protected View rootView;
    protected CountTimer mCountDown;
    protected ClickEvener mClickManage;
    protected MyProgressDialog loadDialog;
    protected CsvManage mCsvManage;
    protected LockManage mLockManage;
    protected SoundPlayerManage mSoundPlayer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentInterface, or this cast throws
        // ClassCastException during attachment.
        mInterface = (FragmentInterface) context;
    }

    /** 20バイトのコマンドを作る (MainActivityと同じ形式) */
    public byte[] sendCmd2Bin(String cmd) {
        return BaseActivity.sendCmd2Bin(cmd);
    }

    public String bytesToHex(byte[] bytes) {
        return BaseActivity.bytesToHex(bytes);
    }

    /** 2バイト(リトルエンディアン・符号なし)を数値にする */
    public int get2ByteToData(byte[] data, int off) {
        // Each byte is masked with 0xFF so that 0x9C counts as 156, not -100. For example, {0x34,
        // 0x12} gives 0x1234 = 4660. The result lies in 0..65535, and data must have an index
        // off+1.
        return (data[off] & 0xFF) | ((data[off + 1] & 0xFF) << 8);
    }

    /** 数値を2バイト(リトルエンディアン)にする */
    public byte[] getDataTo2Byte(int dt) {
        // Only the low 16 bits are kept. 4660 gives {0x34, 0x12}, while 70000 (0x11170) gives
        // {0x70, 0x11}, which reads back as 4464.
        return new byte[] {(byte) (dt & 0xFF), (byte) ((dt >> 8) & 0xFF)};
    }

    /** ロガーの時刻5バイト(年-2000,月,日,時,分)を日時にする */
    public Calendar getLoggerCalender(byte[] data, int off) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        // The month byte starts at 1 while Calendar months start at 0, hence the -1. The earlier
        // clear() zeroes the milliseconds, so two equal timestamps compare equal.
        cal.set(2000 + (data[off] & 0xFF), (data[off + 1] & 0xFF) - 1, data[off + 2] & 0xFF,
                data[off + 3] & 0xFF, data[off + 4] & 0xFF, 0);
        return cal;
    }

    /** 先頭の0を取り除く ("007"→"7"、"000"→"0") */
    public String trimLeftZero(String str) {
        int i = 0;
        while (i < str.length() - 1 && str.charAt(i) == '0') i++;
        return str.substring(i);
    }

    /** 書込み応答の結果文字 ("OK"/"NG") */
    public String getSetDataRes(byte[] data) {
        // Reads exactly the first two bytes as ASCII, so data must hold at least two bytes.
        return new String(data, 0, 2, StandardCharsets.US_ASCII);
    }

    public String getVersionName(Context context) {
        // Returns an empty string when the package manager cannot find this app's own package.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** ScrollView内のListViewを全行が見える高さにする */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        // Each row is measured no wider than the list's current width and at its natural height.
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row every time, so no
            // recycled row affects the measurement.
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers, and max keeps that count at 0 for an empty adapter. For
        // example, 3 rows of 100 px with a 2 px divider give 304 px.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** ファイルを削除する */
    public boolean deleteDirectory(String path) {
        File file = new File(path);
        // Returns false when the path is absent. File.delete also fails on a non-empty directory,
        // so only files and empty folders are removed.
        return file.exists() && file.delete();
    }

    /** 同じフォルダ内でファイル名を変更する (0:成功 -1:失敗) */
    public int reNameDir(String oldPath, String newName) {
        File oldFile = new File(oldPath);
        // The new name is resolved against the old file's parent folder, so newName should be a
        // bare name.
        File newFile = new File(oldFile.getParentFile(), newName);
        // Refuses when the source is missing or the target already exists, so an existing file is
        // never overwritten.
        if (!oldFile.exists() || newFile.exists()) return -1;
        return oldFile.renameTo(newFile) ? 0 : -1;
    }

    /** CSVファイルを他のアプリへ渡す */
    public void shareCsvOtherApp(String path, String name) {
        Context context = requireContext();
        // The authority is the package name plus ".fileprovider" and must match the file provider
        // declared for the app.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/csv");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        // Grants the chosen app read access to the content URI; without this flag it could not
        // open the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // name serves both as the subject extra and as the chooser title.
        startActivity(Intent.createChooser(intent, name));
    }
}
