/*
 * Lets the user pick a city from a list that narrows as they type. On first use it unpacks a
 * zipped SQLite database from a raw resource into the cache directory. It then reads every row of
 * cityinfo_tab into the static fullCityList and sorts it. applyFilter copies the matching entries
 * into the static filterCityList, which backs the list adapter, and shows or hides the no-result
 * label. A static table of preset cities is built once at class load, and the Back key ends the
 * activity with RESULT_CANCELED.
 */
package com.tencent.qqlauncher.weather;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.launcher.base.DisplayConfig;
import com.tencent.qqlauncher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;
import java.util.zip.ZipInputStream;

public class SearchCityActivity extends Activity {
    EditText edtFilter;

    /**
     * Every row read from the database, in sorted order. It is static, so it outlives this
     * activity instance. If the database cannot be opened, it keeps whatever an earlier load left,
     * or stays null.
     */
    public static Vector fullCityList;

    /**
     * The cities currently shown. applyFilter clears and refills this Vector in place rather than
     * replacing it, so the same object handed to the list adapter in onCreate always holds the
     * current result.
     */
    public static Vector filterCityList;

    InputMethodManager imm;

    ListView lstCity;
    
    GridView gridView;

    public BaseThemePreviewActivity adapterCityList;

    TextView lblNoResult;

    Context mContext;

    /**
     * The database file lives at <cacheDir>/databases/citydata_v3.db. openDatabase copies it there
     * only when that file is absent, so changing this name makes the next run copy a fresh file.
     */
    private static final String DATABASE = "/citydata_v3.db";
    private static final String DATAPATH = "/databases";
    private static final String TABLENAME = "cityinfo_tab";
    /**
     * Holds the city and province column names and is filled in onCreate before loadFullCityList
     * looks up their indexes. The district and rescode columns are named inline there instead.
     */
    private String[] columns;
    private SQLiteDatabase sqlite = null;

    /**
     * Preset cities, built once in the static block below.
     */
    static ArrayList showCities = new ArrayList();
    public static final String KEY_CITY_EXTRA = "city";

    static {
        // Each preset passes city, district, province and code in the same argument order that
        // loadFullCityList uses for database rows, with the same string for city and district.
        City city = new City("北京", "北京", "北京", "01010101");
        showCities.add(city);
        city = new City("上海", "上海", "上海", "01012601");
        showCities.add(city);
        city = new City("广州", "广州", "广东", "01010704");
        showCities.add(city);
        city = new City("深圳", "深圳", "广东", "01010715");
        showCities.add(city);
        city = new City("天津", "天津", "天津", "01012901");
        showCities.add(city);
        city = new City("杭州", "杭州", "浙江", "01013401");
        showCities.add(city);
        city = new City("厦门", "厦门", "福建", "01010508");
        showCities.add(city);
        city = new City("福州", "福州", "福建", "01010501");
        showCities.add(city);
        city = new City("东莞市", "东莞市", "广东", "01010702");
        showCities.add(city);
        city = new City("宁波", "宁波", "浙江", "01013406");
        showCities.add(city);
        city = new City("西安", "西安", "陕西", "01012507");
        showCities.add(city);
        city = new City("成都", "成都", "四川", "01012703");
        showCities.add(city);
        city = new City("重庆", "重庆", "重庆", "01010401");
        showCities.add(city);
        city = new City("南京", "南京", "江苏", "01011704");
        showCities.add(city);
        city = new City("苏州", "苏州", "江苏", "01011706");
        showCities.add(city);
        city = new City("武汉", "武汉", "湖北", "01011410");
        showCities.add(city);
        city = new City("昆明", "昆明", "云南", "01013307");
        showCities.add(city);
        city = new City("沈阳", "沈阳", "辽宁", "01011912");
        showCities.add(city);
        city = new City("长春", "长春", "吉林", "01011603");
        showCities.add(city);
        city = new City("大连", "大连", "辽宁", "01011904");
        showCities.add(city);
        city = new City("济南", "济南", "山东", "01012305");
        showCities.add(city);
        city = new City("郑州", "郑州", "河南", "01011216");
        showCities.add(city);
        city = new City("长沙市", "长沙市", "湖南", "01011502");
        showCities.add(city);
        city = new City("合肥", "合肥", "安徽", "01010208");
        showCities.add(city);
        city = new City("哈尔滨", "哈尔滨", "黑龙江", "01011303");
        showCities.add(city);
        city = new City("石家庄", "石家庄", "河北", "01011108");
        showCities.add(city);
        city = new City("南昌市", "南昌市", "江西", "01011806");
        showCities.add(city);
        city = new City("珠海", "珠海", "广东", "01010721");
        showCities.add(city);
        city = new City("香港", "香港", "香港", "01013101");
        showCities.add(city);
        city = new City("澳门半岛", "澳门半岛", "澳门", "01010301");
        showCities.add(city);
        city = new City("台北", "台北", "台湾", "01012801");
        showCities.add(city);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Keeps the soft keyboard hidden when the activity opens, even though the filter field
        // could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        this.setTitleColor(Color.WHITE);
        
 
        setContentView(R.layout.view_search_city);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        edtFilter = (EditText) findViewById(R.id.edtFilter);
        
        // When DisplayConfig reports a Galaxy Nexus, the filter field and the add-city label get a
        // dedicated size. getDimension returns a float, which is truncated to int before it is
        // passed to setTextSize.
        if(DisplayConfig.isGalaxyNexus()){
	        int textSize = (int) getResources().getDimension(R.dimen.city_list_text_size_galaxyNexus);
	        edtFilter.setTextSize(textSize);
	        ((TextView)findViewById(R.id.search_city_add_text)).setTextSize(textSize);
        }

        lstCity = (ListView) findViewById(R.id.lstCity);
        
        // Grid of preset cities
        lblNoResult = (TextView)findViewById(R.id.lblNoResult);
        gridView = (GridView)findViewById(R.id.lstCity_grid);
        gridView.setAdapter(new DownloadCenter(this));
        gridView.setOnItemClickListener(new SearchAppAdapter(this));

        // This must be set before loadFullCityList runs, because that method finds the column
        // indexes by these names.
        columns = new String[] { "city", "province" };
        // The order matters here. loadFullCityList fills fullCityList, then applyFilter(null)
        // copies all of it into filterCityList and updates lblNoResult, which must already be
        // found. Only after that is the adapter built over filterCityList.
        loadFullCityList();
        
        applyFilter(null);
        adapterCityList = new BaseThemePreviewActivity(this, filterCityList);
        
        
        lstCity.setAdapter(adapterCityList);

        edtFilter.addTextChangedListener(new FilterTextWatcher(this));
        
        lstCity.setOnScrollListener(new ListScrollListener(this));
        
        lstCity.setOnItemClickListener(new ListItemClickListener(this));
    }

    // 数据库----------------------------------------------
    private SQLiteDatabase openDatabase() {
        FileOutputStream fileOutputStream = null;
        InputStream in = null;
        ZipInputStream zipInputStream = null;
        try {
            // Concatenating the cache File with the two path constants yields the full file name.
            String databaseFilename = getCacheDir() + DATAPATH + DATABASE;
            File dir = new File(getCacheDir() + DATAPATH);
            if (!dir.exists())
                dir.mkdir();
            // The copy happens once. If the file already exists, it is opened as it is.
            if (!(new File(databaseFilename)).exists()) {
                // 获得封装citydata.db文件的InputStream对象
                in = getResources().openRawResource(R.raw.citydata);
                zipInputStream = new ZipInputStream(in);
                fileOutputStream = new FileOutputStream(databaseFilename);

                byte[] buffer = new byte[8192];
                int count = 0;
                // Only the first entry of the zip archive is extracted. read returns -1 at the end
                // of that entry, which ends the loop.
                zipInputStream.getNextEntry();
                while ((count = zipInputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                }
            }
            return SQLiteDatabase.openOrCreateDatabase(databaseFilename, null);
        } catch (Exception e) {
        } finally {
            // These closes run on every path, including after the successful return above. A
            // failure to close is printed and does not change the result.
            if (zipInputStream != null) {
                try {
                	zipInputStream.close();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                	fileOutputStream.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                	in.close();
                } catch (IOException e) {
                	e.printStackTrace();
                }
            }
        }
        // This is reached only when an exception was caught above. loadFullCityList treats null as
        // no city data and leaves fullCityList untouched.
        return null;
    }

    /**
     * Runs from onCreate and builds a new fullCityList from every row of cityinfo_tab.
     */
    private void loadFullCityList() {
        sqlite = openDatabase();
        if (sqlite != null) {
            fullCityList = new Vector();
            Cursor mCursor = sqlite.query(TABLENAME, null, null, null, null, null, null);
            // 取得列的索引
            int cityIndex = mCursor.getColumnIndex(columns[0]);
            int provinceIndex = mCursor.getColumnIndex(columns[1]);
            int districtIndex = mCursor.getColumnIndex("district");
            int postIndex = mCursor.getColumnIndex("rescode");

            // 遍历整个记录集
            while (mCursor.moveToNext()) {
                // The arguments go in the order city, district, province, rescode, which matches
                // the preset table.
                City aCity = new City(mCursor.getString(cityIndex), mCursor
                        .getString(districtIndex), mCursor.getString(provinceIndex),
                        mCursor.getString(postIndex));
                fullCityList.add(aCity);
            }
            mCursor.close();
            // The database is closed once the rows are copied, so later filtering works only on
            // the in-memory Vector.
            sqlite.close();
            // Sorting uses City's natural ordering. An empty filter shows the cities in this
            // order.
            Collections.sort(fullCityList);
        }
    }

    @SuppressWarnings("unchecked")
    final void applyFilter(String name) {
        if (filterCityList == null) {
            filterCityList = new Vector();
        }
        filterCityList.clear();

        if (fullCityList == null) {
            // No city data was loaded, so the filtered list stays empty.
        } else if (name == null) {
            filterCityList.addAll(fullCityList);
        } else if (name.length() == 0) {
            filterCityList.addAll(fullCityList);
        } else {
            for (int i = 0, size = fullCityList.size(); i < size; i++) {
                City aCity = (City) fullCityList.get(i);
                if (aCity.name.contains(name)) {
                    filterCityList.add(aCity);
                }
            }
        }

        // The label shows whenever nothing matches, including when no city data could be loaded at
        // all.
        if (filterCityList.size() > 0) {
            lblNoResult.setVisibility(View.INVISIBLE);
        } else {
            lblNoResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sets RESULT_CANCELED before finishing, so the caller can tell that no city was
        // chosen. The key event is not passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_CANCELED);
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
