/*
 * Shows saved CSV logs as a multi-select list and draws a chart for one chosen file. The chart has
 * two axes, for the file's DO readings and its water-temperature readings, and from it the file
 * can be renamed, shared, deleted or swapped for its neighbour in the list. Reading, deleting,
 * renaming and chart building each run in an AsyncBackTask whose typ picks the job. doInBackground
 * returns 0 for success, and onPostExecute chooses what comes next: a list read refreshes the
 * list, a file read calls changeViewChart, and that starts a chart task ending in initChart and
 * updateGraph. Click handlers and tasks share SaveCsvLst, selectCsvLst, selectData, shownData,
 * task_status and chart_trn, and because the instance is retained these fields outlive view
 * re-creation. Deletes first go through a confirmation dialog whose answer comes back in
 * onActivityResult.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;

import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.adapter.CsvFileListAdapter;
import co.fenvadex.id200t_reader.databinding.FragmentDataTransferBinding;
import co.fenvadex.id200t_reader.dialog.BaseDialog;
import co.fenvadex.id200t_reader.dialog.DelLogCheckDialog;
import co.fenvadex.id200t_reader.file.CsvManage;
import co.fenvadex.id200t_reader.model.CsvModel;
import co.fenvadex.id200t_reader.model.MeasDataModel;
import co.fenvadex.id200t_reader.sort.DateTimeSortUnderComparator;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * データ転送機能用のフラグメント
 * １）CSVファイル一覧（複数選択・選択ファイル削除）
 * ２）選択したCSVのグラフ表示・ファイル名変更・他アプリへの共有
 */
public class TransferFragment extends BaseFragment implements ClickEvener.ClickInterface {
    /**
     * View binding, replaced on every onCreateView. incCntFilelist holds the list screen and
     * incCntChart the chart screen; showFileList and changeViewChart each make one of those two
     * layouts visible and hide the other.
     */
    private FragmentDataTransferBinding binding;

    /**
     * Adapter for the file list, built over SaveCsvLst in onCreateView. The list task assigns a
     * new list object to SaveCsvLst, so the current list is passed again through DataSetChanged
     * after each change.
     */
    private CsvFileListAdapter csvFilelstAdpt;

    //チャートの拡大率
    private float scale_x;
    /**
     * Together with scale_x, holds the chart zoom last reported by onChartScale. changeViewChart
     * resets both to 1.0, so a newly built chart counts as not zoomed when initChart picks the DO
     * axis minimum.
     */
    private float scale_y;

    /**
     * Time labels for the X axis, one per data row in DataList order. Label i belongs to the two
     * entries with x = i built in setViewChart, and IndexAxisValueFormatter looks it up by that
     * index.
     */
    private String[] xLabel;//X軸時刻

    /** 画面の種類（画面回転の有無）*/
    private int display_type = 0;

    /**
     * Set to 1 by btnTrnChart and back to 0 whenever the list is shown again. onCreateView reopens
     * the chart only when this is 1 and a file is selected, so a re-created view can return to the
     * chart that was open.
     */
    private int chart_trn = 0;

    /**
     * 0 while the list is shown and 1 while the chart is shown, set by showFileList and
     * changeViewChart. The back-press callback reads it to choose between MenuFragment and the
     * list, and a failed file read reads it to decide whether to restore shownData.
     */
    private int task_status = 0;

    public final static int DIP_CHART_TRANSFER_FRAGMENT = 3;

    /** Back処理用 */
    private AsyncBackTask BackTaskLoder = null;

    /* チャート用 */
    //グラフY軸最小・最大値
    private float doYAxisMax = 0.0f;
    /**
     * DO value range, widened by 10% in setViewChart. doYAxisMax caps the left axis, and
     * doYAxisMin is its lower bound unless the zoom rule in initChart and onChartScale swaps in 0.
     */
    private float doYAxisMin = 0.0f;
    /**
     * Water-temperature range for the right axis. Unlike the DO minimum, it is applied as
     * computed, and zooming never changes it.
     */
    private float waterYAxisMax = 0.0f;
    private float waterYAxisMin = 0.0f;

    /** ロガーの固有データ */
    private CsvModel selectData = new CsvModel();
    /** 前へ・次への前にチャート表示していたデータ */
    private CsvModel shownData = new CsvModel();

    /** 保存しているcsvファイルリスト */
    private List<CsvModel> SaveCsvLst = new ArrayList<>();

    /** 選択CSVのリスト */
    List<CsvModel> selectCsvLst = new ArrayList<>();

    /**
     * Rebuilds the views and picks the starting screen from the retained fields. With no file open
     * it clears the selection and starts the list task; with chart_trn at 1 it redraws the chart
     * for selectData.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){
        binding = FragmentDataTransferBinding.inflate(inflater, container, false);
        rootView = binding.getRoot();

        // The background tasks use this CsvManage to list the saved files and to read one file's
        // logger data.
        mCsvManage = new CsvManage(rootView.getContext());

        //クリックイベント登録
        //****************************************************************************************
        mClickManage = new ClickEvener(this);
        //****************************************************************************************
        mClickManage.installListener(R.id.btnCsvTransfer, rootView);
        // Each id registered here, btnCsvTransfer included, has a case in OnHandClick. A new
        // button needs both a registration and a case.
        mClickManage.installListener(R.id.btnBackChart, rootView);
        mClickManage.installListener(R.id.btnSelFileCancel, rootView);
        mClickManage.installListener(R.id.btnTrnChart, rootView);
        mClickManage.installListener(R.id.txtBackReadChart, rootView);
        mClickManage.installListener(R.id.txtNextReadChart, rootView);
        mClickManage.installListener(R.id.btnCsvSave, rootView);
        mClickManage.installListener(R.id.btnCsvDel, rootView);
        mClickManage.installListener(R.id.btnDataView, rootView);
        mClickManage.installListener(R.id.btnDelCsvList, rootView);

        //画面サイズ
        DisplayMetrics metrics = new DisplayMetrics();
        // The screen metrics serve only the log line below and the choice of the rename button's
        // label.
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        String dip = "解像度: " + widthPixels + " x " + heightPixels + "\n密度: " + density
                + "\n" + "DPI: " + densityDpi;
        Log.d("TransferFragment",dip);


        // Below 420 dpi the rename label is split over two lines. For example, 320 dpi gets the
        // two-line text and 440 dpi gets the single line.
        if(densityDpi < 420) {
            binding.incCntChart.btnCsvSave.setText("ファイル名\n" + "変更");
        } else {
            binding.incCntChart.btnCsvSave.setText("ファイル名変更");
        }


        //リスト作成ーーーーーーーーーーーーーーーーーー
        csvFilelstAdpt = new CsvFileListAdapter(getActivity(), SaveCsvLst);
        csvFilelstAdpt.setList_mode(0);
        binding.incCntFilelist.listFileList.setAdapter(csvFilelstAdpt);
        //ーーーーーーーーーーーーーーーーーーーーーー

        //リスト選択時ーーーーーーーーーーーーーーーーーー
        binding.incCntFilelist.listFileList.setOnItemClickListener((adapterView, view, position, id) -> {
            // A tap toggles the select flag of the tapped file and keeps selectCsvLst in step with
            // it. Files are matched by their no value, not by their position.
            CsvModel sel_data = SaveCsvLst.get(position);

            // Only the first entry whose no equals the tapped one is changed, and the loop stops
            // there.
            for(int ii = 0; ii < SaveCsvLst.size(); ii++) {
                if (SaveCsvLst.get(ii).no == sel_data.no) {
                    if(SaveCsvLst.get(ii).select == 0) {
                        SaveCsvLst.get(ii).select = 1;
                        //選択データを追加
                        int chk = 0;
                        // This scan keeps one entry per no in selectCsvLst, so a file already held
                        // there is not added twice.
                        for (int i = 0; i < selectCsvLst.size(); i++) {
                            if (selectCsvLst.get(i).no == sel_data.no) {
                                chk = 1;
                                break;
                            }
                        } if (chk == 0) {
                            //選択データを保存
                            selectCsvLst.add(sel_data);
                        }
                    } else {
                        SaveCsvLst.get(ii).select = 0;
                        // Deselecting removes only the first selectCsvLst entry that has the same
                        // no.
                        for (int i = 0; i < selectCsvLst.size(); i++) {
                            if (selectCsvLst.get(i).no == sel_data.no) {
                                selectCsvLst.remove(i);
                                break;
                            }
                        }
                    }
                    break;
                }
            }

            //ボタンの有効化チェック
            if(!selectCsvLst.isEmpty()) {
                // View and delete are usable only while at least one file is selected.
                // showFileList applies the same rule when the list reappears.
                binding.incCntFilelist.btnDataView.setEnabled(true);
                binding.incCntFilelist.btnDelCsvList.setEnabled(true);
            } else {
                binding.incCntFilelist.btnDataView.setEnabled(false);
                binding.incCntFilelist.btnDelCsvList.setEnabled(false);
            }

            // The adapter is refreshed so the changed select flag is redrawn.
            csvFilelstAdpt.DataSetChanged(SaveCsvLst);
        });
        //ーーーーーーーーーーーーーーーーーーーーーー

        //チャート画面タッチでソフトキーボードを閉じる
        // Listener登録
        binding.incCntChart.layoutCahrt.setOnClickListener(view -> {
            // A tap on the chart layout closes the soft keyboard opened by the file-name field.
            // Requesting focus on the layout then moves focus away from that field.
            InputMethodManager inputMethodManager = (InputMethodManager) requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(binding.incCntChart.layoutCahrt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            binding.incCntChart.layoutCahrt.requestFocus();
        });


        // The retained fields decide the screen. An empty file name in selectData means no file is
        // open, so the list is read again; otherwise the chart is rebuilt only if chart_trn is 1.
        if(selectData.FileName.isEmpty()) {
            selectCsvLst.clear();
            showFileList(0);//一覧表示
        } else if(chart_trn == 1) {
            //チャート表示
            changeViewChart();
        }

        return rootView;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Callbackを登録する。シグネチャは (LifecycleOwner, OnBackPressedCallback)
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // Back follows the visible screen: from the list it goes to MenuFragment, and from
                // the chart it returns to the list.
                switch(task_status) {
                    case 0:
                        //MenuFragmentへ
                        mInterface.swapFragment(MenuFragment.class, false,false);
                        break;
                    case 1:
                        // Resetting chart_trn and selectData stops a re-created view from
                        // reopening the chart. Flag 1 shows the list without reading the files
                        // again, so the list and the selection from before stay as they were.
                        chart_trn = 0;
                        selectData = new CsvModel();
                        showFileList(1);//一覧表示
                        break;
                }
            }
        };
        // addCallback()の第1引数をthisにするとライフサイクル(onStart()やonStop()等)と
        // 連動してくれる。第2引数にはさっき定義したCallbackを指定する。
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }


    /**
     * The retained instance keeps SaveCsvLst, selectCsvLst, selectData, chart_trn and task_status
     * across view re-creation, and onCreateView depends on them to choose the screen.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //画面回転しても破棄されないようにする
        setRetainInstance(true);

    }


    /**
     * Shows the list screen. With flg 0 it also shows the progress view and starts a
     * TASK_READ_CSV_LIST task to read the saved files again; any other value only switches the
     * views and reuses the lists already in memory.
     */
    private void showFileList(int flg){
        task_status = 0;

        //画面サイズ変更
        display_type = mInterface.displayPortrait();

        //画面表示切り替え
        binding.incCntFilelist.layoutFileList.setVisibility(View.VISIBLE);
        binding.incCntChart.layoutCahrt.setVisibility(View.GONE);
        binding.incCntFilelist.btnDataView.setVisibility(View.VISIBLE);
        binding.incCntFilelist.btnDelCsvList.setVisibility(View.VISIBLE);
        // On this screen only view and delete act on the selection; the comparison button stays
        // hidden.
        binding.incCntFilelist.btnDataComparison.setVisibility(View.GONE);

        //ボタンの有効化チェック
        if(!selectCsvLst.isEmpty()) {
            binding.incCntFilelist.btnDataView.setEnabled(true);
            binding.incCntFilelist.btnDelCsvList.setEnabled(true);
        } else {
            binding.incCntFilelist.btnDataView.setEnabled(false);
            binding.incCntFilelist.btnDelCsvList.setEnabled(false);
        }

        if(flg == 0) {
            //進捗を表示にする・Taskスタート
            showProgress(true);
            //*******************************************
            if(BackTaskLoder != null) {
                BackTaskLoder = null;
            }
            // When this task ends, its onPostExecute refreshes the adapter and hides the progress
            // view.
            BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_READ_CSV_LIST);//一覧取得
            BackTaskLoder.execute((Void)null);
            //*******************************************
        }
    }


    /**
     * Switches to the chart screen for selectData, whose DataList must already have been read. It
     * fills the header, sorts the rows by date, then starts TASK_MAKE_CHART, which computes the
     * axes off the UI thread and builds the chart once it finishes.
     */
    private void changeViewChart() {
        // display_type comes from the last displayPortrait or displayLandScape call. A value of 1
        // gives the rename button 10 sp text, and any other value gives 7 sp.
        if(display_type == 1) {
            binding.incCntChart.btnCsvSave.setTextSize(10);
        } else {
            binding.incCntChart.btnCsvSave.setTextSize(7);
        }

        // Marks the chart as shown; the back-press callback and the failed-read path in
        // onPostExecute both test this value.
        task_status = 1;

        //画面表示切り替え
        binding.incCntFilelist.layoutFileList.setVisibility(View.GONE);
        binding.incCntChart.layoutCahrt.setVisibility(View.VISIBLE);
        // The read-switch group and the step controls are hidden, so this screen offers only back,
        // share, previous and next, rename and delete.
        binding.incCntChart.lineReadCsvGroup.setVisibility(View.GONE);//スイッチグループ非表示
        binding.incCntChart.btnStepDownChart.setVisibility(View.GONE);
        binding.incCntChart.btnStepUpChart.setVisibility(View.GONE);
        binding.incCntChart.spinStepKeisu.setVisibility(View.GONE);

        binding.incCntChart.btnBackChart.setVisibility(View.VISIBLE);
        binding.incCntChart.btnCsvTransfer.setVisibility(View.VISIBLE);

        binding.incCntChart.linearCsvTittle.setVisibility(View.VISIBLE);
        binding.incCntChart.txtBackReadChart.setVisibility(View.VISIBLE);
        binding.incCntChart.txtNextReadChart.setVisibility(View.VISIBLE);
        binding.incCntChart.txtHeaderReadChart.setVisibility(View.VISIBLE);
        binding.incCntChart.btnCsvSave.setVisibility(View.VISIBLE);
        binding.incCntChart.btnCsvDel.setVisibility(View.VISIBLE);
        // The header shows the file name without its first two characters and its .csv extension.
        // For example, D_pond.csv becomes pond, and btnCsvSave later turns that text back into a
        // file name.
        setSelectCsv(binding.incCntChart.lblCsvTyp, binding.incCntChart.edtCsvName);//ヘッダーのセット

        try {
            // The sort runs on its own thread, but join blocks until the thread ends, so the rows
            // are in date order before the chart task reads them. An exception inside the sort is
            // only printed, and the chart task still starts.
            Thread thSort = new Thread(){
                public void run(){
                    try {
                        selectData.DataList.sort(new DateTimeSortUnderComparator());//日付でソート
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            thSort.start();
            thSort.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        //タッチ動作
        scale_x = 1.0f;//複数の軸の事は考えていない
        // Zoom counts as reset for the new chart, so initChart applies its unzoomed rule for the
        // DO minimum.
        scale_y = 1.0f;//複数の軸の事は考えていない

        //*******************************************
        if(BackTaskLoder != null) {
            BackTaskLoder = null;
        }
        // The chart task runs setViewChart in the background and then calls initChart and
        // updateGraph in onPostExecute, which also hides the progress view.
        BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_MAKE_CHART);
        BackTaskLoder.execute((Void)null);
        //*******************************************
    }


    /**
     * ロガーの固有データをセットします
     * @param lbl　テロップ
     * @param editer 項目のテキスト
     */
    private void setSelectCsv(View lbl, View editer) {
        //ファイル名（先頭2文字と拡張子を除く）
        String _Name = selectData.FileName.substring(2,selectData.FileName.indexOf(".csv"));

        ((TextView) lbl).setText(getResources().getString(R.string.bt_typ_tag_d));
        ((EditText) editer).setText(_Name);
    }


    /**
     * Runs on the task thread. It scans selectData.DataList once for the DO and temperature ranges
     * and the X labels, pads the ranges, then builds the rounded chart entries. It returns false
     * if any step throws, and onPostExecute reports that as a chart failure.
     */
    private boolean setViewChart () {
        // フィールドメンバー初期化
        try {
            // The bounds are reset so that an empty DataList leaves all four at 0 instead of
            // keeping the previous file's values.
            doYAxisMax = 0;
            doYAxisMin = 0;
            waterYAxisMax = 0;
            waterYAxisMin = 0;

            int ii = 0;
            // One label slot per row. The same index i later becomes the x value of both entries
            // for that row.
            xLabel = new String[selectData.DataList.size()];
            for (MeasDataModel dat : selectData.DataList) {
                // The first row seeds all four bounds, so the readings are never compared against
                // a starting 0. For example, DO values 5.2, 4.0 and 8.0 end with a minimum of 4.0
                // and a maximum of 8.0.
                if(ii == 0) {
                    doYAxisMax = dat.Do;
                    doYAxisMin = dat.Do;
                    waterYAxisMax = dat.Temp;
                    waterYAxisMin = dat.Temp;
                } else {
                    if(doYAxisMax < dat.Do) {
                        doYAxisMax = dat.Do;
                    }
                    if(doYAxisMin > dat.Do) {
                        doYAxisMin = dat.Do;
                    }
                    if(waterYAxisMax < dat.Temp) {
                        waterYAxisMax = dat.Temp;
                    }
                    if(waterYAxisMin > dat.Temp) {
                        waterYAxisMin = dat.Temp;
                    }
                }
                xLabel[ii] = dat.DateTimeStr;

                ii++;
            }

            // Pads both axis ranges: each bound moves outwards by 10% of its size, whatever its
            // sign. DO readings from 4.0 to 8.0 give a left axis of 3.6 to 8.8. Temperatures from
            // -1.5 to -1.1 give a right axis of -1.65 to -0.99.
            doYAxisMax = doYAxisMax + Math.abs(doYAxisMax) * 0.1f;
            waterYAxisMax = waterYAxisMax + Math.abs(waterYAxisMax) * 0.1f;
            doYAxisMin = doYAxisMin - Math.abs(doYAxisMin) * 0.1f;
            waterYAxisMin = waterYAxisMin - Math.abs(waterYAxisMin) * 0.1f;
            // The entry lists are shared fields that updateGraph reads later. They are cleared
            // before refilling so they hold only this file's points.
            valuesDo.clear();
            valuesWater.clear();
            ii=0;
            for(MeasDataModel data : selectData.DataList) {
                // Math.round rounds temperature to one decimal and DO to two. A temperature of
                // 23.46 becomes 234.6, rounds to 235 and ends as 23.5; a DO of 7.456 becomes
                // 745.6, rounds to 746 and ends as 7.46.
                float bdTemp = (float)(Math.round(data.Temp * 10.0d) / 10.0d);
                float bdDo = (float)(Math.round(data.Do * 100.0d) / 100.0d);

                // x is the row index, not a time, so the points are evenly spaced and the X axis
                // takes its text from xLabel.
                valuesDo.add(new Entry(ii, bdDo));
                valuesWater.add(new Entry(ii, bdTemp));
                ii++;
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during the scan ends here with false; the fields may then hold partial
            // results.
            return false;
        }

        return true;
    }


    // コンストラクタ
    public TransferFragment() {
        // Required empty public constructor
    }

    //
    // フラグメント本体
    //
    private void initChart() {
        // MPAndroidChart初期化
        binding.incCntChart.chartDynamicMultiLineGraph.clear();//保存しているデータの削除

        // Reconfigures the chart each time a chart task succeeds. It installs the empty LineData
        // that updateGraph fills and sets the axis ranges from the bounds left by setViewChart.
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setEnabled(true);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setText(
                getResources().getString(R.string.chart_Description));//摘要欄
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setTextColor(Color.BLACK);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setTextSize(10);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setPosition(0.0f,0.0f);

        // タッチ有効化
        binding.incCntChart.chartDynamicMultiLineGraph.setTouchEnabled(true);
        //ズーム・ピンチ可能
        binding.incCntChart.chartDynamicMultiLineGraph.setScaleEnabled(true);
        //ドラッグ可能
        binding.incCntChart.chartDynamicMultiLineGraph.setDragEnabled(true);

        //ダブルタップ：ズーム
        binding.incCntChart.chartDynamicMultiLineGraph.setDoubleTapToZoomEnabled(false);

        //X-Y軸同時ピンチズーム
        binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(true);

        // 背景色（白）
        binding.incCntChart.chartDynamicMultiLineGraph.setBackgroundColor(Color.WHITE);
        // 初期化
        binding.incCntChart.chartDynamicMultiLineGraph.setData(new LineData());

        //ジェスチャー
        binding.incCntChart.chartDynamicMultiLineGraph.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                // Double-tap zoom is switched off, so a double tap toggles pinch zoom instead.
                // With pinch zoom on, both axes scale together on a white background. With it off,
                // the axes scale separately and the background turns green. A toast names the new
                // mode.
                if(binding.incCntChart.chartDynamicMultiLineGraph.isPinchZoomEnabled()) {
                    //X-Y軸同時ピンチズーム
                    binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(false);
                    binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorBootstarpGreen));
                    new StyleableToast.Builder(rootView.getContext())
                            .text("全ピンチオフ")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                } else {
                    //X-Y軸同時ピンチズーム
                    binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(true);
                    binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    new StyleableToast.Builder(rootView.getContext())
                            .text("全ピンチオン")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                Log.d("onChartScale_scaleX", String.valueOf(scaleX));//1未満で縮小
                Log.d("onChartScale_scaleY", String.valueOf(scaleY));//1未満で縮小
                Log.d("onChartScale_getX", String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.getScaleX()));
                Log.d("onChartScale_getY", String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.getScaleY()));
                Log.d("isFullyZoomedOut", String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.isFullyZoomedOut()));

                // These hold the chart's total zoom factors, not just this gesture step, and feed
                // the axis-minimum rule below.
                scale_x = binding.incCntChart.chartDynamicMultiLineGraph.getScaleX();
                scale_y = binding.incCntChart.chartDynamicMultiLineGraph.getScaleY();

                //ズーム戻す
                YAxis leftYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisLeft();
                // Both zoom factors below 1.2 count as not zoomed. In that case a positive padded
                // DO minimum is replaced by 0. Once either axis is zoomed to 1.2 or more, the
                // padded minimum (e.g. 3.6) is used. The same rule is repeated in initChart, and
                // both copies must agree.
                if(scale_x < 1.2 && scale_y < 1.2) {
                    if(doYAxisMin > 0) {
                        leftYAxis.setAxisMinimum(0f);
                    } else {
                        leftYAxis.setAxisMinimum(doYAxisMin);
                    }
                } else {
                    leftYAxis.setAxisMinimum(doYAxisMin);
                }
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });


        // The background starts white to match the pinch-zoom-on state set above;
        // onChartDoubleTapped switches it.
        binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // Y軸設定（左側）
        YAxis leftYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisLeft();
        // The left axis is fixed to the padded DO bounds rather than fitted to the data. Since
        // changeViewChart resets the zoom, a positive minimum such as 3.6 is shown as 0 here,
        // while a negative one stays as computed.
        leftYAxis.setAxisMaximum(doYAxisMax);
        if(scale_x < 1.2 && scale_y < 1.2) {
            if(doYAxisMin > 0) {
                leftYAxis.setAxisMinimum(0f);
            } else {
                leftYAxis.setAxisMinimum(doYAxisMin);
            }
        } else {
            leftYAxis.setAxisMinimum(doYAxisMin);
        }
        // The left axis text uses the DO line's purple and the right axis text uses the
        // temperature line's blue, so each axis matches its line. These colours must stay paired
        // with updateGraph.
        leftYAxis.setTextColor(Color.rgb(156, 39, 176));

        // Y軸設定（右側）
        YAxis rightYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisRight();
        rightYAxis.setAxisMaximum(waterYAxisMax);
        rightYAxis.setAxisMinimum(waterYAxisMin);
        rightYAxis.setTextColor(Color.rgb(0, 54, 158));

        // X軸設定
        XAxis xAxis = binding.incCntChart.chartDynamicMultiLineGraph.getXAxis();
        // One unit of space at each end keeps the first and last points off the chart edges.
        // Granularity 1 keeps the label step on whole indices, so each label maps to exactly one
        // xLabel entry.
        xAxis.setSpaceMin(1);
        xAxis.setSpaceMax(1);
        // Labels are tilted by 20 degrees so the date-time strings overlap less.
        xAxis.setLabelRotationAngle(20f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//要素を下に表示
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));

    }

    /**
     * Points for the DO and temperature lines. setViewChart fills them on the task thread, and
     * updateGraph turns them into data sets on the UI thread after the task ends.
     */
    ArrayList<Entry> valuesDo = new ArrayList<>();
    ArrayList<Entry> valuesWater = new ArrayList<>();
    /**
     * Adds the two lines to the LineData that initChart has just installed, then redraws. Its only
     * call comes right after initChart, so the chart ends up holding exactly these two sets.
     */
    private void updateGraph() {

        LineData data = binding.incCntChart.chartDynamicMultiLineGraph.getData();
        // The guard leaves the chart untouched when it holds no LineData.
        if (data == null) {
            return;
        }

        // DO値のライン
        LineDataSet set1 = new LineDataSet(valuesDo, "DO値(mg/L)");
        // 左Y軸基準
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // ラインカラーと各点の色（暫定
        set1.setColor(Color.rgb(156, 39, 176));
        // 各点しるし非表示
        set1.setDrawCircles(false);
        // 点の値を非表示
        set1.setDrawValues(false);

        data.addDataSet(set1);



        // 水温のライン
        LineDataSet set2 = new LineDataSet(valuesWater, "水温(℃)");
        // 右Y軸基準
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        // ラインカラーと各点の色（暫定
        set2.setColor(Color.rgb(0, 54, 158));
        // 各点しるし非表示
        set2.setDrawCircles(false);
        // 点の値を非表示
        set2.setDrawValues(false);


        data.addDataSet(set2);


        // ライングラフに反映する
        data.setValueTextColor(Color.WHITE);
        // These value-text settings apply to every set, but both sets have value drawing turned
        // off.
        data.setValueTextSize(9.0f);

        binding.incCntChart.chartDynamicMultiLineGraph.setData(data);
        // invalidate makes the chart redraw with the new sets.
        binding.incCntChart.chartDynamicMultiLineGraph.invalidate();
    }

    //**************************************************************************
    /**
     * 実行中処理表示
     */
    public void showProgress(final boolean show) {

        // 200 ms is used while the fragment is detached, because getResources needs a host. While
        // attached, the platform's short animation time is used instead.
        int shortAnimTime = 200;

        if (isAdded()) {
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }

        // Each view's visibility is set at once and set again when its fade ends, so the final
        // state holds whatever alpha the fade started from. While show is true the body is hidden
        // and both progress views are shown.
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

        binding.TaskProgress.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.TaskProgress.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                binding.TaskProgress.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });

    }
    //****************************************************************************
    // 返り値を受け取るようのリクエストコード
    //****************************************************************************
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the answer from the delete confirmation dialog. Nothing happens when data is
        // null or the result is not RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data);

        // 返り値のチェック
        if (data != null) {
            String check_agree;
            try {
                // DEL_CSV_CHART must match the code given to PostFromCall for btnCsvDel, and
                // DEL_CSV_LIST the code for btnDelCsvList. The answer comes back in "Key.DelData",
                // and only "1" starts a delete. A missing extra makes requireNonNull throw; the catch below absorbs it,
                // so nothing is deleted.
                switch (requestCode) {
                    case BaseDialog.DEL_CSV_CHART://チャート画面からの削除確認
                        if (resultCode == Activity.RESULT_OK) {
                            check_agree = data.getStringExtra("Key.DelData");
                            // 値の処理
                            if (Objects.requireNonNull(check_agree).equals("1")) {
                                //******************************************************************
                                //進捗を表示にする・Taskスタート
                                showProgress(true);
                                //*******************************************
                                if (BackTaskLoder != null) {
                                    BackTaskLoder = null;
                                }
                                // The chart delete removes only the file at selectData.FilePath,
                                // while the list delete removes every file held in selectCsvLst.
                                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_DELETE_CSV_FILE_CHART);
                                BackTaskLoder.execute((Void) null);
                                //******************************************************************
                            }
                        }
                        break;
                    case BaseDialog.DEL_CSV_LIST://リスト画面からの削除確認
                        if (resultCode == Activity.RESULT_OK) {
                            check_agree = data.getStringExtra("Key.DelData");
                            // 値の処理
                            if (Objects.requireNonNull(check_agree).equals("1")) {
                                //******************************************************************
                                //進捗を表示にする・Taskスタート
                                showProgress(true);
                                //*******************************************
                                if (BackTaskLoder != null) {
                                    BackTaskLoder = null;
                                }
                                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_DELETE_CSV_FILE_LIST);
                                BackTaskLoder.execute((Void) null);
                                //******************************************************************
                            }
                        }
                        break;
                }

            } catch (Exception e) {
                //スタック表示
                e.printStackTrace();
            }
        }
    }

    //****************************************************************************
    // クリックリスナーからの受け取り
    //****************************************************************************
    @Override
    public void OnHandClick(int id){
        //****************************************************************
        switch (id) {
            // Leaves the chart the same way the back key does: the list is shown again from
            // memory, and the earlier selection is kept.
            case R.id.btnBackChart:
                //一覧表示へ
                chart_trn = 0;
                selectData = new CsvModel();
                showFileList(1);//一覧表示
                break;
            case R.id.btnSelFileCancel:
                selectCsvLst.clear();
                //MenuFragmentへ
                mInterface.swapFragment(MenuFragment.class, false,false);
                break;
            case R.id.btnTrnChart:
                // chart_trn = 1 tells onCreateView to reopen the chart if the view is re-created.
                // The current display_type chooses which display call is made, and that call's
                // return value becomes the new display_type.
                chart_trn = 1;
                if(display_type == 1) {
                    //画面回転・画面サイズ変更
                    display_type = mInterface.displayLandScape();
                } else {
                    //画面サイズ変更
                    display_type = mInterface.displayPortrait();
                }
                break;
            case R.id.txtBackReadChart:
                // shownData keeps the file on screen, so a failed read can restore it in
                // onPostExecute.
                shownData = selectData;
                // Searching from the end picks the last entry with a smaller no, which is the
                // previous file when SaveCsvLst is in ascending no order; if none is smaller, the
                // same file is read again. At no 0 the choice wraps to the last entry. With nos 0,
                // 1 and 2, going back from 0 opens 2, and going back from 2 opens 1.
                if(selectData.no != 0) {
                    for(int ii = SaveCsvLst.size()-1; ii >= 0; ii--) {
                        if(SaveCsvLst.get(ii).no < selectData.no) {
                            selectData = SaveCsvLst.get(ii);
                            break;
                        }
                    }
                } else {
                    selectData = SaveCsvLst.get(SaveCsvLst.size()-1);
                }
                //******************************************************************
                //進捗を表示にする・Taskスタート
                showProgress(true);
                //*******************************************
                if(BackTaskLoder != null) {
                    BackTaskLoder = null;
                }
                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_READ_CSV_FILE);
                BackTaskLoder.execute((Void)null);
                //******************************************************************
                break;
            case R.id.txtNextReadChart:
                shownData = selectData;
                // The last file is taken to be the one whose no equals size - 1, so the nos are
                // expected to run from 0 to size - 1. That file wraps to the first entry; any
                // other takes the first entry with a larger no. With nos 0, 1 and 2, next from 2
                // opens 0, and next from 0 opens 1.
                if(selectData.no != (SaveCsvLst.size()-1)) {
                    for(int ii = 0; ii <= (SaveCsvLst.size()-1); ii++) {
                        if(SaveCsvLst.get(ii).no > selectData.no) {
                            selectData = SaveCsvLst.get(ii);
                            break;
                        }
                    }
                } else {
                    selectData = SaveCsvLst.get(0);
                }
                //******************************************************************
                //進捗を表示にする・Taskスタート
                showProgress(true);
                //*******************************************
                if(BackTaskLoder != null) {
                    BackTaskLoder = null;
                }
                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_READ_CSV_FILE);
                BackTaskLoder.execute((Void)null);
                //******************************************************************
                break;
            case R.id.btnCsvSave:
                //******************************************************************
                String tittle = binding.incCntChart.edtCsvName.getText().toString().trim();
                if(!tittle.isEmpty()) {
                    if(!selectData.FileName.equals("D_" + tittle + ".csv")) {
                        //進捗を表示にする・Taskスタート
                        showProgress(true);
                        //*******************************************
                        selectData.putFileName = "D_" + tittle + ".csv";
                        // putFileName carries the new name to TASK_CHANGE_CSV_NAME. On success the
                        // list is read again and the selection is cleared.
                        BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_CHANGE_CSV_NAME);
                        BackTaskLoder.execute((Void)null);
                    } else {
                        //エラー通知：ファイル名が変更されていない
                        new StyleableToast.Builder(rootView.getContext())
                                .text("ファイル名を変更してからタップしてください")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    //エラー通知：ファイル名が未入力
                    new StyleableToast.Builder(rootView.getContext())
                            .text("ファイル名が未入力です")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
                //******************************************************************
                break;
            case R.id.btnCsvDel:
                //選択リスト削除（ダイレクトダイアログ）
                //************************************************************
                DelLogCheckDialog check_dialog_chart = new DelLogCheckDialog();
                // DEL_CSV_CHART routes the answer to the chart-screen delete in onActivityResult.
                check_dialog_chart.PostFromCall(this, BaseDialog.DEL_CSV_CHART);
                check_dialog_chart.setMessage("選択したデータを削除します。\nよろしいですか？");
                check_dialog_chart.show(getParentFragmentManager(), "check_agree");
                //************************************************************
                break;
            // Sharing acts on selectData, which after a failed previous or next read has been
            // restored to the file still on screen.
            case R.id.btnCsvTransfer:
                //他のアプリにcsvファイルを共有する
                //******************************************************************
                shareCsvOtherApp(selectData.FilePath, selectData.FileName);
                //******************************************************************
                break;
            case R.id.btnDataView:
                //選択リスト表示
                //******************************************************************
                if(!selectCsvLst.isEmpty()) {
                    // The chart shows one file only, so selecting more than one is refused with a
                    // toast.
                    if(selectCsvLst.size() > 1) {
                        //エラー通知
                        new StyleableToast.Builder(rootView.getContext())
                                .text("表示は1ファイルのみ選択してください。")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        // selectData becomes a new CsvModel built from the chosen entry. Previous
                        // and next work differently: they point selectData at the SaveCsvLst entry
                        // itself.
                        selectData = new CsvModel(selectCsvLst.get(0));
                        //進捗を表示にする・Taskスタート
                        showProgress(true);
                        //*******************************************
                        if(BackTaskLoder != null) {
                            BackTaskLoder = null;
                        }
                        BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_READ_CSV_FILE);
                        BackTaskLoder.execute((Void)null);
                    }
                } else {
                    //エラー通知
                    new StyleableToast.Builder(rootView.getContext())
                            .text("データを選択してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
                //******************************************************************
                break;
            case R.id.btnDelCsvList:
                //選択リスト削除（ダイレクトダイアログ）
                //******************************************************************
                if(!selectCsvLst.isEmpty()) {
                    DelLogCheckDialog check_dialog_list = new DelLogCheckDialog();
                    // DEL_CSV_LIST routes the answer to the list delete in onActivityResult.
                    check_dialog_list.PostFromCall(this, BaseDialog.DEL_CSV_LIST);
                    check_dialog_list.setMessage("選択したデータを削除します。\nよろしいですか？");
                    check_dialog_list.show(getParentFragmentManager(), "check_agree");
                } else {
                    //エラー通知
                    new StyleableToast.Builder(rootView.getContext())
                            .text("データを選択してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
                //******************************************************************
                break;
            default:
                break;
        }
    }


    /*****************************************************************************************************************
     * サブスレッド
     ****************************************************************************************************************/
    public class AsyncBackTask extends AsyncTask<Void, CsvModel, Integer> {

        /**
         * The job chosen in the constructor; doInBackground and onPostExecute both switch on it.
         */
        int typ;

        // Taskの種類を示す
        public static final int TASK_READ_CSV_LIST = 1;//CSV一覧取得
        public static final int TASK_READ_CSV_FILE = 2;//CSVファイルからデータ読み込み
        public static final int TASK_MAKE_CHART = 3;//グラフ作成
        public static final int TASK_DELETE_CSV_FILE_CHART = 4;//テーブル上表示した選択CSVファイルの削除
        public static final int TASK_DELETE_CSV_FILE_LIST = 5;//リスト上表示した選択CSVファイルの削除
        public static final int TASK_CHANGE_CSV_NAME = 6;//ファイル名の変更

        /**
         * AsyncTaskのコンストラクタ
         */
        AsyncBackTask(int typ) {
            super();
            this.typ = typ;
        }

        /**
         * Result values: 0 means success and -1 means failure for the reads, the chart build and
         * the chart delete. The list delete returns the count of failed files, and a rename
         * returns reNameDir's result. An exception in any job gives -1.
         */
        @Override
        protected Integer doInBackground(Void... params) {

            boolean isLoad = false;
            try {
                boolean IsDel;
                switch (typ){
                    case TASK_READ_CSV_LIST:
                        //保存しているCSV一覧を取得
                        SaveCsvLst = mCsvManage.readCsvFile();
                        isLoad = !SaveCsvLst.isEmpty();
                        break;
                    case TASK_READ_CSV_FILE:
                        // The boolean from readLoggerData for selectData becomes the job's result.
                        isLoad = mCsvManage.readLoggerData(selectData);
                        break;
                    case TASK_MAKE_CHART:
                        // setViewChart runs here, off the UI thread, before onPostExecute builds
                        // the chart.
                        isLoad = setViewChart();
                        break;
                    case TASK_DELETE_CSV_FILE_CHART:
                        IsDel = deleteDirectory(selectData.FilePath);//チャート画面
                        //削除に失敗
                        if(!IsDel){
                            return -1;
                        }
                        return 0;
                    case TASK_DELETE_CSV_FILE_LIST:
                        // del_chk counts the failures, and each failed model goes to
                        // onProgressUpdate, which shows its name on the UI thread while the loop
                        // carries on. For example, 3 files with 1 failure return 1.
                        int del_chk = 0;
                        for(CsvModel cv : selectCsvLst) {
                            IsDel = deleteDirectory(cv.FilePath);//リスト画面
                            //削除に失敗
                            if(!IsDel){
                                del_chk = del_chk + 1;
                                publishProgress(cv);
                            }
                        }
                        return del_chk;
                    case TASK_CHANGE_CSV_NAME:
                        // The current path and putFileName go to reNameDir, and its int result is
                        // returned unchanged, so 0 has to mean the rename worked.
                        File old_file = new File(selectData.FilePath); //変更前のファイル名
                        String file_new = selectData.putFileName; //変更後のファイル名

                        //ファイル名の変更
                        return reNameDir(old_file.getPath(), file_new);//リスト画面・ファイル名変更
                }
            } catch (Exception e) {
                //スタック表示
                e.printStackTrace();
                // An exception thrown by any job ends here, and the job returns -1.
                isLoad = false;
            }

            if(isLoad) {
                return 0;
            }
            return -1;
        }

        /**
         * Only the list delete publishes progress, one failed file per call. The name shown drops
         * the first two characters and the .csv extension, so D_pond.csv is reported as pond.
         */
        @Override
        protected void onProgressUpdate(CsvModel... values) {
            super.onProgressUpdate(values);

            //ーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーー
            CsvModel tag_inf = values[0];
            String error = tag_inf.FileName.substring(2,tag_inf.FileName.indexOf(".csv")) + "を削除失敗";
            //エラー通知
            new StyleableToast.Builder(rootView.getContext())
                    .text(error)
                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                    .textColor(getResources().getColor(R.color.colorWhite))
                    .solidBackground()
                    .length(Toast.LENGTH_SHORT)
                    .show();
            //ーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーーー
        }

        /**
         * Runs on the UI thread after the job ends. It clears BackTaskLoder, handles the result
         * for typ, then hides the progress view, except when a successful file read hands over to
         * the chart task.
         */
        @Override
        protected void onPostExecute(final Integer read) {
            BackTaskLoder = null;

            //共通
            switch(typ) {
                case TASK_CHANGE_CSV_NAME:
                    // A successful rename clears chart_trn, selectData and the selection, then
                    // reads the list again so the file appears under its new name.
                    if(read == 0) {
                        //一覧表示へ
                        chart_trn = 0;
                        selectData = new CsvModel();
                        selectCsvLst.clear();
                        showFileList(0);

                        new StyleableToast.Builder(rootView.getContext())
                                .text("ファイル名を変更しました")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("ファイル名を変更できませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case TASK_READ_CSV_FILE:
                    if (read == 0) {
                        // A read that succeeds but yields no rows stays on the current screen with
                        // a toast; only a file with rows opens the chart.
                        if (selectData.DataList.isEmpty()) {
                            new StyleableToast.Builder(rootView.getContext())
                                    .text("選択したCSVにロガーデータがありません")
                                    .backgroundColor(getResources().getColor(R.color.frame_200t))
                                    .textColor(getResources().getColor(R.color.colorWhite))
                                    .solidBackground()
                                    .length(Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            //チャート画面へ
                            changeViewChart();
                            // Returning here skips showProgress(false) at the end. The chart task
                            // started by changeViewChart hides the progress view when it completes.
                            return;
                        }
                    } else {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("選択したCSVを読み込めませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                    // After a failed 前へ/次へ the chart still shows the previous file, so its
                    // buttons go on acting on that file.
                    if(task_status == 1) selectData = shownData;
                    break;
                // Both outcomes refresh the adapter, so an empty result also clears the rows on
                // screen.
                case TASK_READ_CSV_LIST:
                    if (read == 0) {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("CSV一覧取得")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }  else {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("保存されているCSVがありません")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                    csvFilelstAdpt.DataSetChanged(SaveCsvLst);
                    break;
                case TASK_MAKE_CHART:
                    // On success, initChart installs the empty data and the axis ranges first, and
                    // updateGraph then adds the two lines.
                    if (read == 0) {
                        //チャートの初期化
                        initChart();

                        //グラフ更新
                        updateGraph();
                    } else {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("グラフを作成できませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case TASK_DELETE_CSV_FILE_CHART:
                    // After a successful chart delete the selection is dropped and the list is
                    // read again; a failure keeps the chart open with a toast.
                    if(read == 0) {
                        selectCsvLst.clear();
                        //一覧表示へ
                        chart_trn = 0;
                        selectData = new CsvModel();
                        showFileList(0);//一覧表示
                    } else {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("CSVを削除できませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
                case TASK_DELETE_CSV_FILE_LIST:
                    // The failure count picks the branch. 0 reads the list again. Fewer failures
                    // than selected files also reads it again, with a partial-failure toast. As
                    // many failures as files keeps the selection and only shows a toast. With 3
                    // files selected, 0, 1 and 3 failures take these three branches in order.
                    if(read == 0){
                        selectCsvLst.clear();
                        //一覧表示へ
                        chart_trn = 0;
                        selectData = new CsvModel();
                        showFileList(0);//一覧表示
                    } else  if(read < selectCsvLst.size()){
                        //リスト更新
                        selectCsvLst.clear();

                        //一覧表示へ
                        chart_trn = 0;
                        selectData = new CsvModel();
                        showFileList(0);//一覧表示

                        new StyleableToast.Builder(rootView.getContext())
                                .text("一部のCSVを削除できませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        new StyleableToast.Builder(rootView.getContext())
                                .text("CSVを削除できませんでした")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                    break;
            }
            // Hides the progress view for every job except a successful file read that has rows,
            // which returned early.
            showProgress(false);
        }

        /**
         * Releases the task reference and hides the progress view only while the fragment is
         * attached to a host.
         */
        @Override
        protected void onCancelled() {
            BackTaskLoder = null;
            if(isAdded()) {
                showProgress(false);
            }
        }
    }
}
