/*
 * Lets the user pick two saved CSV logger files from a list, loads both, and plots their DO and
 * water-temperature series together on one MPAndroidChart line chart for comparison. The list
 * click handler stores the first pick as main and the second as sub. The compare button then
 * starts an AsyncBackTask that reads both files, after which changeViewChart sorts them and starts
 * a second task. That task runs setViewChart off the UI thread, then initChart and updateGraph on
 * it. setViewChart aligns the later-starting file to the other's start, merges both by time and
 * gives equal time strings one x index, while the step buttons shift the series chosen through the
 * legend by whole cycles.
 */
package co.fenvadex.id200t_reader.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;

import co.fenvadex.id200t_reader.GenericFunction;
import co.fenvadex.id200t_reader.R;
import co.fenvadex.id200t_reader.adapter.CsvFileListAdapter;
import co.fenvadex.id200t_reader.adapter.SimpleAdapter;
import co.fenvadex.id200t_reader.databinding.FragmentDataTransferBinding;
import co.fenvadex.id200t_reader.file.CsvManage;
import co.fenvadex.id200t_reader.model.CsvModel;
import co.fenvadex.id200t_reader.model.MeasDataModel;
import co.fenvadex.id200t_reader.sort.DateTimeSortUnderComparator;
import co.fenvadex.id200t_reader.view.ClickEvener;

import com.beardedhen.androidbootstrap.api.defaults.DefaultBootstrapBrand;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import io.github.muddz.styleabletoast.StyleableToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * Button taps for the ids registered with ClickEvener in onCreateView arrive in OnHandClick.
 */
public class ComparisonFragment extends BaseFragment implements ClickEvener.ClickInterface {
    public static final int DIP_COMPARISON_FRAGMENT = 4;
    private FragmentDataTransferBinding binding;
    /**
     * The most recently started background task; onPostExecute and onCancelled set it back to
     * null.
     */
    private AsyncBackTask BackTaskLoder = null;

    /**
     * Axis bounds found by setViewChart over both files and already widened by 10%. initChart and
     * the pinch handler read them; DO goes on the left axis, temperature on the right.
     */
    private float doYAxisMax = 0;
    private float doYAxisMin = 0;
    private float waterYAxisMax = 0;//単位：℃
    private float waterYAxisMin = 0;//単位：℃
    /**
     * Files picked in the list: main (select 1) and sub (select 2). An empty FileName means no
     * pick, and after TASK_READ_CSV_FILE these hold the loaded logger data.
     */
    private CsvModel selectData_main = new CsvModel();
    private CsvModel selectData_Sub = new CsvModel();
    /**
     * Working copies the chart is built from. They are rebuilt from the selections only when
     * selectChart is 0, so step shifts made on them persist across rebuilds until the files are
     * read again.
     */
    private CsvModel chartData_main = new CsvModel();
    private CsvModel chartData_Sub = new CsvModel();
    /**
     * File list shown by csvFilelstAdpt; TASK_READ_CSV_LIST replaces this field with a new list.
     */
    private List<CsvModel> SaveCsvLst = new ArrayList<>();
    /**
     * Chart scale saved by onChartScale and reset to 1 by changeViewChart; while both are below
     * 1.2 the left axis keeps its zero floor.
     */
    private float scale_x;
    private float scale_y;
    /**
     * One label per distinct time string in the merged list; a label's index is the x value of
     * every point drawn at that time.
     */
    private String[] xLabel;
    /**
     * Entries from the last setViewChart run, handed to the four data sets in updateGraph.
     */
    ArrayList<Entry> valuesDo_main = new ArrayList<>();
    ArrayList<Entry> valuesWater_main = new ArrayList<>();
    ArrayList<Entry> valuesDo_sub = new ArrayList<>();
    ArrayList<Entry> valuesWater_sub = new ArrayList<>();
    /**
     * Holds whatever the last displayPortrait or displayLandScape call returned; btnTrnChart tests
     * it for 1 to choose the next call.
     */
    private int display_type = 0;
    /**
     * 1 while the chart is the screen to show, so a view rebuilt on the retained instance goes
     * straight back to it; set to 0 on leaving the chart.
     */
    private int chart_trn = 0;
    /**
     * Series chosen through the legend: 0 none, 1 main, 2 sub. It decides which file the step
     * buttons shift and which branch setViewChart takes.
     */
    private int selectChart = 0;
    /**
     * Step multiplier from the spinner, kept as a string; the step buttons parse it and multiply
     * it by the chosen file's CycleTime.
     */
    private String now_step = "1";
    /**
     * 0 while the file list shows and 1 while the chart shows; the back key acts on it.
     */
    private int task_status = 0;
    private CsvFileListAdapter csvFilelstAdpt;
    /**
     * Time in ms of the last accepted step tap, used for the one-second guard.
     */
    private long tap_time = 0;
    private SimpleAdapter adpMoveStep;
    /**
     * 1 from an accepted step tap until that chart task's onPostExecute, so only one rebuild is
     * queued at a time.
     */
    private int step_lock = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView and mCsvManage are set here, and the tasks and toasts use them later.
        this.binding = FragmentDataTransferBinding.inflate(inflater, container, false);
        rootView= binding.getRoot();
        mCsvManage = new CsvManage(rootView.getContext());

        this.mClickManage = new ClickEvener(this);
        this.mClickManage.installListener(R.id.btnCsvTransfer, rootView);
        this.mClickManage.installListener(R.id.btnBackChart, rootView);
        this.mClickManage.installListener(R.id.btnSelFileCancel, rootView);
        this.mClickManage.installListener(R.id.btnTrnChart, rootView);
        this.mClickManage.installListener(R.id.btnDataComparison, rootView);
        this.mClickManage.installListener(R.id.btnStepDownChart, rootView);
        this.mClickManage.installListener(R.id.btnStepUpChart, rootView);

        //CSVファイルのリスト画面の表示
        csvFilelstAdpt = new CsvFileListAdapter(getActivity(), SaveCsvLst);
        csvFilelstAdpt.setList_mode(1);
        // The adapter starts with SaveCsvLst as it is now; after the list task replaces that
        // field, DataSetChanged passes in the new list.
        binding.incCntFilelist.listFileList.setAdapter(csvFilelstAdpt);
        binding.incCntFilelist.listFileList.setOnItemClickListener((adapterView, view, position, l) -> {
            //選択状態の切り替え（1=メイン、2=サブ、0=未選択）
            CsvModel selectData = SaveCsvLst.get(position);
            // Matches the tapped item by no and toggles it. If main is free and the item is not
            // the sub, it becomes main. If it is the main, main is cleared. Otherwise the same
            // test is made for sub. Example: tapping A, B, C makes A main and B sub and leaves C
            // unchanged; tapping A again clears main, and tapping C then makes C main.
            for(int ii=0; ii<SaveCsvLst.size(); ii++){
                CsvModel csv_dat = SaveCsvLst.get(ii);
                if(selectData.no == csv_dat.no){
                    if(selectData_main.FileName.isEmpty()) {
                        // A file already chosen as sub cannot also become main; such a tap falls
                        // through to the sub branch, which clears the sub.
                        if(selectData_Sub.no != selectData.no) {
                            csv_dat.select = 1;
                            selectData_main = new CsvModel(csv_dat);
                            SaveCsvLst.set(ii, csv_dat);
                            break;
                        }
                    }else{
                        if(selectData_main.no==selectData.no){
                            csv_dat.select = 0;
                            selectData_main = new CsvModel();
                            SaveCsvLst.set(ii, csv_dat);
                            break;
                        }
                    }
                    if(selectData_Sub.FileName.isEmpty()){
                        if(selectData_main.no!=selectData.no) {
                            csv_dat.select = 2;
                            selectData_Sub = new CsvModel(csv_dat);
                            SaveCsvLst.set(ii, csv_dat);
                            break;
                        }
                    }else{
                        if(selectData_Sub.no==selectData.no){
                            csv_dat.select = 0;
                            selectData_Sub = new CsvModel();
                            SaveCsvLst.set(ii, csv_dat);
                            break;
                        }
                    }
                }
            }
            // The compare button is enabled only when neither stored selection has select 0.
            binding.incCntFilelist.btnDataComparison.setEnabled(!(selectData_main.select == 0 || selectData_Sub.select == 0));
            //リスト表示変更
            csvFilelstAdpt.DataSetChanged(SaveCsvLst);
        });
        //step調整ボタン
        adpMoveStep = new SimpleAdapter(getActivity(), SimpleAdapter.SPIN_STEP_SELECT);
        binding.incCntChart.spinStepKeisu.setAdapter(adpMoveStep);
        tap_time = 0;
        //step sizeの指定
        for(int ii=0;ii<adpMoveStep.getCount();ii++){
            // Preselects the entry whose value equals now_step, so a rebuilt view keeps the step
            // chosen before; false skips the selection animation.
            if (now_step.equals(adpMoveStep.getValueItem(ii))) {
                binding.incCntChart.spinStepKeisu.setSelection(ii, false);
                break;
            }
        }
        //step系のボタンを有効にする
        binding.incCntChart.spinStepKeisu.setClickable(true);
        binding.incCntChart.spinStepKeisu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Stores the entry's value, not its label, which the step buttons parse as an
                // integer.
                now_step = (String) adpMoveStep.getValueItem(i);
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The layout also has view and delete buttons for the list; this screen shows only the
        // compare button.
        binding.incCntFilelist.btnDataComparison.setVisibility(View.VISIBLE);
        binding.incCntFilelist.btnDataView.setVisibility(View.GONE);
        binding.incCntFilelist.btnDelCsvList.setVisibility(View.GONE);
        //グラフの表示
        if(!selectData_main.FileName.isEmpty() && !selectData_Sub.FileName.isEmpty()){
            // With the instance retained, the selections survive a rebuilt view. When both are
            // still chosen the list is not read again, and the chart is reopened only if chart_trn
            // is 1.
            if(chart_trn == 1) {
                changeViewChart();
            }
        }else {
            // Otherwise every selection is dropped, the compare button is disabled and the file
            // list is read again.
            selectChart = 0;
            selectData_main = new CsvModel();
            selectData_Sub = new CsvModel();
            binding.incCntFilelist.btnDataComparison.setEnabled(false);
            showFileList(0);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields across configuration changes, which the restore
        // branch in onCreateView relies on.
        setRetainInstance(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //Backボタンの処理
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // From the list the selections are cleared and the menu is shown. From the chart
                // the list is shown again without being read again.
                switch (task_status) {
                    case 0: //ファイル選択 -> メニュー画面
                        selectData_main = new CsvModel();
                        selectData_Sub = new CsvModel();
                        //メニュー画面へ戻る
                        mInterface.swapFragment(MenuFragment.class , false, false);
                        break;
                    case 1: //チャート画面
                        chart_trn = 0;
                        showFileList(1);
                        break;
                    default:
                        break;
                }
            }
        };
        // Tied to this fragment's lifecycle, so the callback handles back only while the fragment
        // is at least started.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    //リスト表示
    private void showFileList(int flg){
        // flg 0 also starts TASK_READ_CSV_LIST behind the progress view. Any other value only
        // switches the layouts and keeps the current list and selections.
        task_status = 0;
        // display_type takes whatever displayPortrait returns, which btnTrnChart tests later.
        display_type = mInterface.displayPortrait();
        binding.incCntFilelist.layoutFileList.setVisibility(View.VISIBLE);
        binding.incCntChart.layoutCahrt.setVisibility(View.GONE);
        if(flg == 0) {//Readの時
            //プログレス表示
            showProgress(true);
            //CSVファイルからリスト一覧取得
            BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_READ_CSV_LIST);
            BackTaskLoder.execute((Void) null);
        }
    }

    /**
     * Runs on the UI thread: it shows the chart layout with only the comparison controls, names
     * the legend, hooks the legend taps, sorts both loaded files by time and starts
     * TASK_MAKE_CHART. The progress view from the file read stays up until that chart task ends.
     */
    private void changeViewChart(){
        task_status = 1;
        binding.incCntFilelist.layoutFileList.setVisibility(View.GONE);
        binding.incCntChart.layoutCahrt.setVisibility(View.VISIBLE);
        binding.incCntChart.linearCsvTittle.setVisibility(View.GONE);
        binding.incCntChart.txtBackReadChart.setVisibility(View.GONE);
        binding.incCntChart.txtNextReadChart.setVisibility(View.GONE);
        binding.incCntChart.txtHeaderReadChart.setVisibility(View.GONE);
        binding.incCntChart.btnCsvTransfer.setVisibility(View.GONE);
        binding.incCntChart.btnCsvSave.setVisibility(View.GONE);
        binding.incCntChart.btnCsvDel.setVisibility(View.GONE);
        binding.incCntChart.btnBackChart.setVisibility(View.VISIBLE);

        binding.incCntChart.spinStepKeisu.setVisibility(View.VISIBLE);
        binding.incCntChart.btnStepDownChart.setVisibility(View.VISIBLE);
        binding.incCntChart.btnStepUpChart.setVisibility(View.VISIBLE);
        binding.incCntChart.lineReadCsvGroup.setVisibility(View.VISIBLE);
        //CSV1,2表示関連
        selectLegend();

        // Every legend part of a file makes that file the one the step buttons shift and redraws
        // the legend marking.
        binding.incCntChart.btnCsv1Name.setOnClickListener((v->{
            selectChart = 1;
            selectLegend();
        }));
        binding.incCntChart.txtCsv1Color1.setOnClickListener((v->{
            selectChart = 1;
            selectLegend();
        }));
        binding.incCntChart.txtCsv1Legend1.setOnClickListener((v->{
            selectChart = 1;
            selectLegend();
        }));
        binding.incCntChart.txtCsv1Color2.setOnClickListener((v->{
            selectChart = 1;
            selectLegend();
        }));

        binding.incCntChart.txtCsv1Legend2.setOnClickListener((v->{
            selectChart = 1;
            selectLegend();
        }));
        binding.incCntChart.btnCsv2Name.setOnClickListener((v->{
            selectChart = 2;
            selectLegend();
        }));
        binding.incCntChart.txtCsv2Color1.setOnClickListener((v->{
            selectChart = 2;
            selectLegend();
        }));
        binding.incCntChart.txtCsv2Legend1.setOnClickListener((v->{
            selectChart = 2;
            selectLegend();
        }));
        binding.incCntChart.txtCsv2Color2.setOnClickListener((v->{
            selectChart = 2;
            selectLegend();
        }));
        binding.incCntChart.txtCsv2Legend2.setOnClickListener((v->{
            selectChart = 2;
            selectLegend();
        }));
        try {
            // The sort thread is joined at once, so the UI thread waits for both sorts. Each sort
            // has its own catch, so a failure in one still lets the other run.
            Thread thSort = new Thread(){
                public void run(){
                    try {
                        //時系列ソート
                        selectData_main.DataList.sort(new DateTimeSortUnderComparator());
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    try {
                        //時系列ソート
                        selectData_Sub.DataList.sort(new DateTimeSortUnderComparator());
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            };
            thSort.start();
            thSort.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        //初期化
        scale_x = 1;
        // Zoom counts as reset, so initChart applies the left axis zero-floor rule for an unzoomed
        // chart.
        scale_y = 1;
        // 読込タスクを終了
        if(BackTaskLoder != null){
            // Clearing the field only drops the reference; it does not call cancel on a task that
            // is still running.
            BackTaskLoder = null;
        }
        //Viewのグラフを作成/移動
        BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_MAKE_CHART);
        BackTaskLoder.execute((Void) null);

    }

    /**
     * Runs inside TASK_MAKE_CHART. It re-times one or both working copies, merges them, finds axis
     * bounds and x labels, and fills the four entry lists. Any exception returns false, which
     * onPostExecute reports with a toast.
     */
    private boolean setViewChart(){
        doYAxisMax = 0;
        doYAxisMin = 0;
        waterYAxisMax = 0;
        waterYAxisMin = 0;

        try {
            // With selectChart 1 or 2 only that working copy is re-timed, from its own StartTime
            // plus lastStep. With 0 the copies are rebuilt from the loaded selections and their
            // starts are aligned.
            switch (this.selectChart) {
                case 1:
                    //複数の対応
                    for(int ii=0; ii< chartData_main.DataList.size(); ii++) {
                        // Point ii goes to StartTime plus CycleTime*ii plus lastStep minutes.
                        // Example: CycleTime 10 and lastStep -20 put point 3 at StartTime plus 10
                        // minutes.
                        MeasDataModel dat = chartData_main.DataList.get(ii);
                        dat.DateTime = (Calendar) chartData_main.StartTime.clone();
                        dat.DateTime.add(Calendar.MINUTE, (chartData_main.CycleTime * ii) + chartData_main.lastStep);
                        dat.DateTimeStr = GenericFunction.cvtCalToStrChart(dat.DateTime);
                        chartData_main.DataList.set(ii, dat);
                    }
                    //lastStepだけズレるので、それを反映させる
                    break;
                case 2:
                    //複数の対応
                    for(int ii=0; ii< chartData_Sub.DataList.size(); ii++) {
                        // Same re-timing for the sub copy, from its own CycleTime and lastStep.
                        MeasDataModel dat = chartData_Sub.DataList.get(ii);
                        dat.DateTime = (Calendar) chartData_Sub.StartTime.clone();
                        dat.DateTime.add(Calendar.MINUTE, (chartData_Sub.CycleTime * ii) + chartData_Sub.lastStep);
                        dat.DateTimeStr = GenericFunction.cvtCalToStrChart(dat.DateTime);
                        chartData_Sub.DataList.set(ii, dat);
                    }
                    break;
                default://0=なし
                    // The re-timing in this branch ignores lastStep, so shifts made on earlier
                    // copies no longer apply.
                    chartData_main = new CsvModel(selectData_main);
                    chartData_Sub = new CsvModel(selectData_Sub);

                    // Compares the first points after the sort in changeViewChart. The file that
                    // starts later is moved onto the other file's StartTime and re-timed in
                    // CycleTime steps from there, and files whose first points are equal are left
                    // as they are. Example: main first at 09:00, sub at 09:30, sub CycleTime 5
                    // gives sub points at main's StartTime, then +5, +10 minutes.
                    if(chartData_main.DataList.get(0).DateTime.before(chartData_Sub.DataList.get(0).DateTime)){
                        chartData_Sub.StartTime = (Calendar) chartData_main.StartTime.clone();
                        //複数の対応
                        for(int ii=0; ii< chartData_Sub.DataList.size(); ii++) {
                            //lastStepを省いている
                            MeasDataModel dat = chartData_Sub.DataList.get(ii);
                            dat.DateTime = (Calendar) chartData_Sub.StartTime.clone();
                            dat.DateTime.add(Calendar.MINUTE, (chartData_Sub.CycleTime * ii));
                            dat.DateTimeStr = GenericFunction.cvtCalToStrChart(dat.DateTime);
                            chartData_Sub.DataList.set(ii, dat);
                        }
                    }else if(!chartData_main.DataList.get(0).DateTime.equals(chartData_Sub.DataList.get(0).DateTime)){
                        chartData_main.StartTime = (Calendar) chartData_Sub.StartTime.clone();
                        //複数の対応
                        for(int ii=0; ii< chartData_main.DataList.size(); ii++) {
                            MeasDataModel dat = chartData_main.DataList.get(ii);
                            dat.DateTime = (Calendar) chartData_main.StartTime.clone();
                            dat.DateTime.add(Calendar.MINUTE, (chartData_main.CycleTime * ii));
                            dat.DateTimeStr = GenericFunction.cvtCalToStrChart(dat.DateTime);
                            chartData_main.DataList.set(ii, dat);
                        }
                    }
                    break;
            }

            // Both files' points are merged into one list and sorted with the same comparator, so
            // the pass below can give one x index to runs of equal time strings.
            List<MeasDataModel> chart_inf = new ArrayList<>(chartData_main.DataList);
            chart_inf.addAll(chartData_Sub.DataList);
            try {
                Thread thSort = new Thread(){
                    public void run(){
                        try {//タイムスタンプで並び替え
                            Collections.sort(chart_inf, new DateTimeSortUnderComparator());
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                    }
                };
                thSort.start();
                thSort.join();
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
            List<String> xLabelInf = new ArrayList<>();
            // ii counts the labels added so far. A point whose time string matches the one before
            // it reuses the last label's index ii-1. Any other point takes index ii and adds its
            // string as a new label. Example: main 10:00, sub 10:00, main 10:10 give xAxisNo 0, 0,
            // 1 and labels 10:00, 10:10.
            int ii = 0;
            String tmp_day = "";
            //csvファイルが異なるが時刻は同じ場合に対応する
            for (MeasDataModel dt : chart_inf) {
                //リスト全体を確認する前提で設計
                if (ii == 0) {
                    // ii is 0 only for the first point, which seeds all four bounds before the
                    // others widen them.
                    doYAxisMax = dt.Do;
                    doYAxisMin = dt.Do;
                    waterYAxisMax = dt.Temp;
                    waterYAxisMin = dt.Temp;
                } else {
                    if (doYAxisMax < dt.Do) {
                        doYAxisMax = dt.Do;
                    }
                    if (doYAxisMin > dt.Do) {
                        doYAxisMin = dt.Do;
                    }
                    if (waterYAxisMax < dt.Temp) {
                        waterYAxisMax = dt.Temp;
                    }
                    if (waterYAxisMin > dt.Temp) {
                        waterYAxisMin = dt.Temp;
                    }
                }
                //日付が同じ時
                if (tmp_day.equals(dt.DateTimeStr)) {
                    dt.xAxisNo = ii - 1;
                } else {
                    dt.xAxisNo = ii;
                }
                //dataListと同じ要素があれば書き換え
                if(chartData_main.FileName.equals(dt.FileName)){
                    // Writes the point back into its own file's working copy at position dataNo,
                    // so the copies carry the xAxisNo used for the entries below.
                    chartData_main.DataList.set(dt.dataNo, dt);
                }
                if(chartData_Sub.FileName.equals(dt.FileName)){
                    chartData_Sub.DataList.set(dt.dataNo, dt);
                }

                String day = dt.DateTimeStr;
                boolean day_chk = false;
                if (tmp_day.isEmpty() || !day.equals(tmp_day)) {
                    day_chk = true;
                }
                tmp_day = day;
                if (day_chk) {
                    xLabelInf.add(day);
                    ii++;
                }
            }
            //最大値と最小値
            xLabel = xLabelInf.toArray(new String[0]);
            // Adds a 10% margin: each bound moves outwards by 10% of its size, whatever its sign.
            // Example: DO from 2.0 to 8.0 gives an axis of 1.8 to 8.8.
            doYAxisMax = doYAxisMax + Math.abs(doYAxisMax)*0.1f;
            waterYAxisMax = waterYAxisMax + Math.abs(waterYAxisMax)*0.1f;
            doYAxisMin = doYAxisMin - Math.abs(doYAxisMin)*0.1f;
            waterYAxisMin = waterYAxisMin - Math.abs(waterYAxisMin)*0.1f;

            //データ初期化
            // New lists, not cleared ones: the chart goes on drawing the old lists until
            // onPostExecute hands it these.
            valuesDo_main = new ArrayList<>();
            valuesWater_main = new ArrayList<>();
            valuesDo_sub = new ArrayList<>();
            valuesWater_sub = new ArrayList<>();
            //データ追加
            for (MeasDataModel data : chartData_main.DataList) {
                // Temperature is rounded to one decimal and DO to two before plotting, so 23.46
                // becomes 23.5 and 7.456 becomes 7.46. The x value is the shared label index, so
                // both files line up on the same labels.
                float bdTemp_main = (float) (Math.round(data.Temp * 10.0) / 10.0);
                float bdDo_main = (float) (Math.round(data.Do * 100.0) / 100.0);
                valuesDo_main.add(new Entry(data.xAxisNo, bdDo_main));
                valuesWater_main.add(new Entry(data.xAxisNo, bdTemp_main));
            }
            for (MeasDataModel data : chartData_Sub.DataList) {
                float bdTemp_sub = (float) (Math.round(data.Temp * 10.0) / 10.0);
                float bdDo_sub = (float) (Math.round(data.Do * 100.0) / 100.0);
                valuesDo_sub.add(new Entry(data.xAxisNo, bdDo_sub));
                valuesWater_sub.add(new Entry(data.xAxisNo, bdTemp_sub));
            }
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
        return true;
    }

    //リアルタイム処理以外のチャート設定
    private void initChart() {
       // Starts from a cleared chart and puts in empty LineData for updateGraph to fill, so this
       // must run before updateGraph. Touch, drag and scaling are on, and double tap goes to the
       // handler below instead of zooming.
       binding.incCntChart.chartDynamicMultiLineGraph.clear();
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setEnabled(true);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setText(getResources().getString(R.string.chart_Description));
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setTextColor(Color.BLACK);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setTextSize(10);
        binding.incCntChart.chartDynamicMultiLineGraph.getDescription().setPosition(0,0);
        binding.incCntChart.chartDynamicMultiLineGraph.setTouchEnabled(true);

        binding.incCntChart.chartDynamicMultiLineGraph.setScaleEnabled(true);
        binding.incCntChart.chartDynamicMultiLineGraph.setDragEnabled(true);//デフォルトがx軸移動なので指定が必要
        binding.incCntChart.chartDynamicMultiLineGraph.setDoubleTapToZoomEnabled(false);
        binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(true);
        binding.incCntChart.chartDynamicMultiLineGraph.setBackgroundColor(Color.WHITE);
        // add empty data
        binding.incCntChart.chartDynamicMultiLineGraph.setData((new LineData()));
        // get the legend (only possible after setting data)
        binding.incCntChart.chartDynamicMultiLineGraph.getLegend().setEnabled(false);

        // The library's own legend is off; the legend buttons shown by changeViewChart name the
        // files instead.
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
                // Double tap toggles pinch zoom. With it off the two axes scale on their own, and
                // the view behind the chart turns green; with it on that view is white.
                if(binding.incCntChart.chartDynamicMultiLineGraph.isPinchZoomEnabled()){
                    binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(false);
                    binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorBootstarpGreen));
                    //Toast表示
                    new StyleableToast.Builder(rootView.getContext())
                            .text("全ピンチオフ")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }else{
                    binding.incCntChart.chartDynamicMultiLineGraph.setPinchZoom(true);
                    binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorWhite));
                    //Toast表示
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
                // Logs the scale factors, then saves the chart's current scale and reapplies the
                // left axis floor. Below 1.2 on both axes a positive minimum is replaced by 0;
                // otherwise the computed minimum is used. Example: doYAxisMin 1.8 shows from 0 at
                // scale 1.0 and from 1.8 once X reaches 1.5.
                Log.d("onChartScale_scaleX",String.valueOf(scaleX));//1.0000以下はピンチイン
                Log.d("onChartScale_scaleY",String.valueOf(scaleY));//1.0000以下はピンチイン
                Log.d("onChartScale_getX",String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.getScaleX()));
                Log.d("onChartScale_getY",String.valueOf(binding.incCntChart.chartDynamicMultiLineGraph.getScaleY()));
                //ピンチ補正を行う
                scale_x = binding.incCntChart.chartDynamicMultiLineGraph.getScaleX();
                scale_y = binding.incCntChart.chartDynamicMultiLineGraph.getScaleY();
                YAxis leftYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisLeft();
                //拡大していない時は下限を0にする
                if ((scale_x < 1.2) && (scale_y < 1.2)) {
                    if (ComparisonFragment.this.doYAxisMin > 0) {
                        leftYAxis.setAxisMinimum(0);
                    } else {
                        leftYAxis.setAxisMinimum(ComparisonFragment.this.doYAxisMin);
                    }
                }else {
                    leftYAxis.setAxisMinimum(ComparisonFragment.this.doYAxisMin);
                }
            }
            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }
        });
        //最初は白を設定
        binding.incCntChart.viewChartBack.setBackgroundColor(getResources().getColor(R.color.colorWhite));
        // White matches pinch zoom being on, as set above.
        YAxis leftYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisLeft();
        // The left axis takes the DO bounds with the same zero-floor rule as the scale handler.
        // scale_x and scale_y are 1 after changeViewChart, but after a step rebuild they hold the
        // last scale seen.
        leftYAxis.setAxisMaximum(doYAxisMax);
        //拡大していない時は下限を0にする
        if((scale_x<1.2) && (scale_y<1.2)){
            if(doYAxisMin > 0){
                leftYAxis.setAxisMinimum(0);
            }else{
                leftYAxis.setAxisMinimum(doYAxisMin);
            }
        }else{
            leftYAxis.setAxisMinimum(doYAxisMin);
        }

        // The temperature axis uses its bounds as computed, with no zero floor.
        YAxis rightYAxis = binding.incCntChart.chartDynamicMultiLineGraph.getAxisRight();
        rightYAxis.setAxisMaximum(waterYAxisMax);
        rightYAxis.setAxisMinimum(waterYAxisMin);
        XAxis xAxis = binding.incCntChart.chartDynamicMultiLineGraph.getXAxis();
        // Granularity 1 keeps the axis on whole indices, which IndexAxisValueFormatter maps to
        // xLabel entries; a space of 1 on each side leaves room beyond the first and last points.
        xAxis.setSpaceMin(1f);
        xAxis.setSpaceMax(1f);
        xAxis.setLabelRotationAngle(20f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setValueFormatter(new IndexAxisValueFormatter(xLabel));
    }

    //リアルタイム処理以外のチャート更新
    private void updateGraph() {
        // Uses the LineData that initChart set, and returns without drawing if there is none.
        LineData lineData = binding.incCntChart.chartDynamicMultiLineGraph.getData();
        if (lineData == null) {
            return;
        }
        // Data set names take FileName from index 2 up to ".csv", so "A_test.csv" gives "test"; a
        // name without ".csv" makes substring throw, which this UI-thread call does not catch.
        LineDataSet set1 = new LineDataSet(valuesDo_main, selectData_main.FileName.substring(2, selectData_main.FileName.indexOf(".csv")) + ":DO値(mg/L)");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setColor(Color.rgb(156, 39, 176));
        set1.setDrawCircles(false);
        set1.setDrawValues(false);
        lineData.addDataSet(set1);
        // Temperature sets use the right axis and a dashed line, while DO sets use the left axis
        // and a solid line.
        LineDataSet set2 = new LineDataSet(valuesWater_main, selectData_main.FileName.substring(2, selectData_main.FileName.indexOf(".csv")) + ":水温(℃)");
        set2.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set2.setColor(Color.rgb(0, 54, 158));
        set2.setDrawCircles(false);
        set2.setDrawValues(false);
        //点線にする
        set2.enableDashedLine(10f, 10f, 0f);
        lineData.addDataSet(set2);

        // The sub file's sets follow the same pattern in red and green; its temperature dash
        // starts at phase 10 instead of 0.
        LineDataSet set3 = new LineDataSet(valuesDo_sub, selectData_Sub.FileName.substring(2, selectData_Sub.FileName.indexOf(".csv")) + ":DO値(mg/L)");
        set3.setAxisDependency(YAxis.AxisDependency.LEFT);
        set3.setColor(Color.rgb(209, 0, 3));
        set3.setDrawCircles(false);
        set3.setDrawValues(false);
        lineData.addDataSet(set3);

        LineDataSet set4 = new LineDataSet(valuesWater_sub, selectData_Sub.FileName.substring(2, selectData_Sub.FileName.indexOf(".csv")) + ":水温(℃)");
        set4.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set4.setColor(Color.rgb(18, 145, 1));
        set4.setDrawCircles(false);
        set4.setDrawValues(false);
        //点線にする
        set4.enableDashedLine(10f, 10f, 10f);
        lineData.addDataSet(set4);
        lineData.setValueTextColor(Color.WHITE);
        lineData.setValueTextSize(9f);
        //グラフに入れる
        binding.incCntChart.chartDynamicMultiLineGraph.setData(lineData);
        // Setting the filled LineData and invalidating makes the chart redraw with all four sets.
        binding.incCntChart.chartDynamicMultiLineGraph.invalidate();
    }
    //色やCSVの名前
    private void selectLegend() {
        // Puts each file's trimmed name on its legend button and adds "(選択)" and the WARNING brand
        // to the file in selectChart, with REGULAR for the other. With selectChart 0 only the
        // names change and the brands stay as they were.
        String csv1 = selectData_main.FileName.substring(2, selectData_main.FileName.indexOf(".csv"));
        if (selectChart == 1) {
            csv1 = selectData_main.FileName.substring(2, selectData_main.FileName.indexOf(".csv")) + "(選択)";
            binding.incCntChart.btnCsv1Name.setBootstrapBrand(DefaultBootstrapBrand.WARNING );
            //CSV2=WHITE
            binding.incCntChart.btnCsv2Name.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
        }
        binding.incCntChart.btnCsv1Name.setText(csv1);
        String csv2 = selectData_Sub.FileName.substring(2, selectData_Sub.FileName.indexOf(".csv"));
        if (selectChart == 2) {
            csv2 = selectData_Sub.FileName.substring(2, selectData_Sub.FileName.indexOf(".csv")) + "(選択)";
            binding.incCntChart.btnCsv2Name.setBootstrapBrand(DefaultBootstrapBrand.WARNING );
            //CSV1=WHITE
            binding.incCntChart.btnCsv1Name.setBootstrapBrand(DefaultBootstrapBrand.REGULAR);
        }
        binding.incCntChart.btnCsv2Name.setText(csv2);
    }

    //アニメーションの表示
    public void showProgress(final boolean show) {
        // getResources needs the fragment attached, so 200 ms is used when it is not.
        int shortAnimTime = 200;
        if (isAdded()) {
            shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        }

        // The body and the progress views are always set opposite; visibility is set at once and
        // again when each fade ends.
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

    @Override
    public void OnHandClick(int id) {
        switch (id){
            // Cancel acts like back from the list: both selections are cleared and the menu is
            // shown.
            case R.id.btnSelFileCancel:
                selectData_main = new CsvModel();
                selectData_Sub = new CsvModel();
                //メニュー画面へ戻る
                mInterface.swapFragment(MenuFragment.class , false, false);
                break;
            case R.id.btnTrnChart:
                // chart_trn 1 lets a rebuilt view reopen the chart. Which display call runs
                // depends on display_type being 1, and its return value is kept for the next tap.
                chart_trn = 1;
                //横表示の設定
                if(display_type == 1) {
                    display_type = mInterface.displayLandScape();
                }else {
                    display_type = mInterface.displayPortrait();
                }
                break;
            case R.id.btnBackChart:
                //CSVリスト画面に遷移
                chart_trn = 0;
                showFileList(1);
                break;
            case R.id.btnDataComparison:
                // Both files must be chosen; otherwise a toast asks for two and nothing is read.
                if( selectData_main.FileName.isEmpty() || selectData_Sub.FileName.isEmpty()){
                    //Toast表示
                    new StyleableToast.Builder(rootView.getContext())
                            .text("CSVを2つ選択してください")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                    break;
                }
                //読み込みアニメーション
                showProgress(true);
                //読み込みタスクの作成
                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_READ_CSV_FILE);
                //読み込みタスクを実行
                BackTaskLoder.execute((Void) null);
                break;
            // A step is refused while a rebuild runs or within 1000 ms of the last accepted tap.
            // It moves the chosen file's lastStep back by CycleTime times the spinner value in
            // minutes, so CycleTime 10 and step 3 subtract 30, then rebuilds the chart data in
            // TASK_MAKE_CHART.
            case R.id.btnStepDownChart:
                //安全策
                if(step_lock == 1){
                    return;
                }
                //連続タップされた場合はタスクに引っかかるから弾く
                if(System.currentTimeMillis() - tap_time < 1000L){
                    return;
                }
                // The tap time is kept before the file check, so a tap with no file chosen also
                // starts the 1000 ms wait.
                tap_time = System.currentTimeMillis();
                switch (this.selectChart) {
                    case 1:
                        chartData_main.lastStep -= (chartData_main.CycleTime * Integer.parseInt(now_step));
                        break;
                    case 2:
                        chartData_Sub.lastStep -= (chartData_Sub.CycleTime * Integer.parseInt(now_step));
                        break;
                    default://0=なし
                        new StyleableToast.Builder(rootView.getContext())
                                .text("凡例をタップし、ステップさせるグラフを選択してください")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                        return;
                }
                // Set only once a file has been chosen; the chart task's onPostExecute clears it
                // whether or not the chart was built.
                step_lock = 1;
                //ステップ処理
                // 読込タスクを終了
                if(BackTaskLoder != null){
                    BackTaskLoder = null;
                }
                //Viewのグラフを作成/移動
                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_MAKE_CHART);
                BackTaskLoder.execute((Void) null);
                break;
            // Same guards as step down, but lastStep grows by CycleTime times the step, so the
            // chosen file's points get later times.
            case R.id.btnStepUpChart:
                //安全策
                if(step_lock == 1){
                    return;
                }
                //連続タップされた場合はタスクに引っかかるから弾く
                if(System.currentTimeMillis() - tap_time < 1000L){
                    return;
                }
                tap_time = System.currentTimeMillis();
                switch (this.selectChart) {
                    case 1:
                        chartData_main.lastStep += (chartData_main.CycleTime * Integer.parseInt(now_step));
                        break;
                    case 2:
                        chartData_Sub.lastStep += (chartData_Sub.CycleTime * Integer.parseInt(now_step));
                        break;
                    default://0=なし
                        new StyleableToast.Builder(rootView.getContext())
                                .text("凡例をタップし、ステップさせるグラフを選択してください")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                        return;
                }
                step_lock = 1;
                //ステップ処理
                // 読込タスクを終了
                if(BackTaskLoder != null){
                    BackTaskLoder = null;
                }
                //Viewのグラフを作成/移動
                BackTaskLoder = new AsyncBackTask(AsyncBackTask.TASK_MAKE_CHART);
                BackTaskLoder.execute((Void) null);
                break;
            default:
                break;
        }
    }

    //CSV読み込み・グラフ作成のバックグラウンドタスク
    public class AsyncBackTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Runs one of three jobs chosen by typ: reading the file list, reading both chosen files,
         * or building chart data. doInBackground runs off the UI thread and writes the fragment's
         * fields, and onPostExecute updates the views on the UI thread.
         */
        public static final int TASK_READ_CSV_LIST = 1;
        public static final int TASK_READ_CSV_FILE = 2;
        public static final int TASK_MAKE_CHART = 3;
        /**
         * The job chosen at construction; both doInBackground and onPostExecute switch on it.
         */
        int typ;

        AsyncBackTask(int typ){
            this.typ = typ;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isLoad;
            try {
                switch (typ) {
                // SaveCsvLst is replaced, and an empty list counts as failure, which only changes
                // the toast shown.
                case TASK_READ_CSV_LIST:
                    //CSVファイルからリスト一覧取得
                    SaveCsvLst = mCsvManage.readCsvFile();
                    isLoad = !SaveCsvLst.isEmpty();
                    break;
                // Main is read first, and a failure there returns before sub is read.
                case TASK_READ_CSV_FILE:
                    //メインのCSV ファイルを読み込む
                    isLoad = mCsvManage.readLoggerData(selectData_main);
                    if(!isLoad){
                        return false;
                    }
                    //Subのcsv ファイルを読み込む
                    isLoad = mCsvManage.readLoggerData(selectData_Sub);
                    if(!isLoad){
                        return false;
                    }
                    // selectChart goes back to 0 so the next setViewChart starts from fresh copies
                    // of the loaded data.
                    selectChart = 0;
                    break;
                case TASK_MAKE_CHART:
                    //Viewのグラフを作成/移動
                    isLoad = setViewChart();
                    break;
                default:
                    isLoad = false;
                    break;
                }
            }catch (Exception ex){
                // Any exception in a job counts as failure, which onPostExecute reports.
                ex.printStackTrace();
                return false;
            }
            return isLoad;
        }

        @Override
        protected void onPostExecute(final Boolean read) {
            // Cleared first, because the task has ended whatever its result.
            BackTaskLoder = null;

            switch (typ){
            case TASK_READ_CSV_LIST:
                // 画面更新
                if (read) {//読み込み成功
                    new StyleableToast.Builder(rootView.getContext())
                            .text("CSV一覧取得")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }else {
                    new StyleableToast.Builder(rootView.getContext())
                            .text("保存されているCSVがありません")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
                //データの更新
                csvFilelstAdpt.DataSetChanged(SaveCsvLst);
                break;
            case TASK_READ_CSV_FILE:
                if (read) {
                    // Both files must hold data points; otherwise a toast says the chosen CSV has
                    // no logger data and the list stays in view.
                    if(!selectData_main.DataList.isEmpty() && !selectData_Sub.DataList.isEmpty()) {
                        //凡例の設定
                        binding.incCntChart.btnCsv1Name.setBootstrapBrand(DefaultBootstrapBrand.REGULAR );
                        binding.incCntChart.btnCsv2Name.setBootstrapBrand(DefaultBootstrapBrand.REGULAR );
                        //プログレスはグラフ作成タスクの完了時に非表示にする
                        changeViewChart();
                        return;
                    }else{
                        new StyleableToast.Builder(rootView.getContext())
                                .text("選択したCSVにロガーデータがありません")
                                .backgroundColor(getResources().getColor(R.color.frame_200t))
                                .textColor(getResources().getColor(R.color.colorWhite))
                                .solidBackground()
                                .length(Toast.LENGTH_SHORT)
                                .show();
                    }
                } else {
                    //使用者にわかりやすく
                    //Toast表示
                    new StyleableToast.Builder(rootView.getContext())
                            .text("選択したCSVを読み込めませんでした")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case TASK_MAKE_CHART:
                // The chart is reset and given empty data by initChart before updateGraph adds the
                // four sets.
                if (read) {
                    //グラフ作成
                    initChart();
                    updateGraph();
                } else {
                    //使用者にわかりやすく
                    //Toast表示
                    new StyleableToast.Builder(rootView.getContext())
                            .text("グラフを作成できませんでした")
                            .backgroundColor(getResources().getColor(R.color.frame_200t))
                            .textColor(getResources().getColor(R.color.colorWhite))
                            .solidBackground()
                            .length(Toast.LENGTH_SHORT)
                            .show();
                }
                //ステップボタン有効化
                step_lock = 0;
                break;
            default:
                break;
            }
            //プログレス非表示
            showProgress(false);
        }

        @Override
        protected void onCancelled() {
            // Called instead of onPostExecute when a task is cancelled; the progress view is
            // hidden only while the fragment is attached.
            BackTaskLoder = null;
            if(isAdded()) {
                showProgress(false);
            }
        }
    }

}
