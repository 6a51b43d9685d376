/*
 * Shows one gallery's images in a grid, where a tap opens a single image in
 * WallpaperDetailActivity and a long press starts batch selection for import. The host supplies
 * the images through setEntities. selectedEntities holds the chosen items, while each entity's
 * checked flag drives what the grid shows. onItemClick, toggleSelection and clearSelection update
 * both together. Cancel leaves selection mode. Import splits the selection into groups of 15, runs
 * one WallpaperImportTask per group in parallel, then navigates back. createFetchRequest and
 * createPlaceholderBitmap are package-level helpers that size image requests and build a blank
 * tile with a centred loading icon.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperGalleryEntity;
import com.tencent.qlauncher.beautify.wallpaper.mode.base.WallpaperLayoutParams;
import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperGalleryImageView;
import com.tencent.qqlauncher.R;
import com.tencent.settings.fragment.BaseSettingFragment;
import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 图库导入壁纸详细页面，供用户选择要导入的图片.
 *
 */
public class WallpaperGalleryDetailFragment extends BaseSettingFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    
    private TextView cancelButton;
    private TextView importButton;
    private GridView gridView;
    private WallpaperGalleryAdapter adapter;
    /**
     * Raw list of WallpaperGalleryEntity objects; every use casts each element.
     */
    List entities = null;
    /**
     * 请求图片的宽高.
     */
    int requestWidth, requestHeight;
    WallpaperLayoutParams layoutParams;
    ImageLoader imageFetcher;
    /**
     * 本次启动选择的数据.
     */
    private List selectedEntities = null;
    private WallpaperGalleryImageView imageView = null;
    
    /**
     * 批量选择时的状态量
     */
    boolean selectMode;
    /**
     * 批量选择结束监听器
     */
    OnImportFinishListener selectionListener;
    /**
     * 来源索引.
     */
    private int sourceIndex;
    
    /**
     * The selection list is created only once entities arrive and none exists yet, so replacing
     * the list keeps any current selection.
     */
    public final void setEntities(List pEntityList) {
        entities = pEntityList;
        
        if (entities != null && selectedEntities == null) {
            selectedEntities = new ArrayList();
        }
    }

    @Override
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer,
            Bundle pSavedInstanceState) {
        View v = pInflater.inflate(R.layout.beautify_wallpaper_gallery_detail_view, pContainer, false);
        
        TextView btnBack = (TextView) v.findViewById(R.id.wallpaper_gallery_detail_back_btn);
        btnBack.setOnClickListener(this);
        
        Bundle arg = getArguments();
        if (arg != null) {
            String name = arg.getString("key_gallery_name");
            
            // Names longer than 8 characters become their first 7 plus "...". For example, a
            // 12-character name shows as 10 characters, while an 8-character name is kept whole;
            // null shows as empty text.
            if (name != null && name.length() > 8) {
                name = new StringBuilder(name.substring(0, 7)).append("...").toString();
            }
            if (name == null) name = "";
            btnBack.setText(name);
        }
        
        gridView = (GridView) v.findViewById(R.id.wallpaper_gallery_detail_grid);
        adapter = new WallpaperGalleryAdapter(this);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);
        gridView.setAdapter(adapter);
        
        cancelButton = (TextView) v.findViewById(R.id.wallpaper_gallery_select_cancel);
        cancelButton.setOnClickListener(this);
        importButton = (TextView) v.findViewById(R.id.wallpaper_gallery_image_import);
        importButton.setOnClickListener(this);

        // The method returns pagedView rather than the inflated v, after passing v to
        // createPagedView.
        createPagedView(v);

        return pagedView;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.wallpaper_gallery_detail_back_btn:
            Activity act = getActivity();
            if (act != null) {
                act.onBackPressed();
            }
            break;
        case R.id.wallpaper_gallery_select_cancel:
            // Leaving the mode, unchecking everything and hiding both buttons before
            // notifyDataSetChanged lets the grid redraw without checkmarks.
            selectMode = false;
            clearSelection();
            cancelButton.setVisibility(View.GONE);
            importButton.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
            break;
        case R.id.wallpaper_gallery_image_import:
            importSelected();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Selection state is reset; selectedEntities is recreated lazily by setEntities,
        // onItemClick or toggleSelection.
        importButton.setVisibility(View.GONE);
        selectMode = false;
        cancelButton.setVisibility(View.GONE);
        selectedEntities = null;
    }
    
    private int getItemHeight() {
        return getResources().getDimensionPixelSize(R.dimen.wallpaper_gallery_sub_item_height);
    }
    
    final BitmapInfo createFetchRequest(String pFilepath) {
        // Returns null for a null or empty path. Otherwise it builds an ARGB_8888 request sized to
        // requestWidth and requestHeight, so those must be set before this is called.
        BitmapInfo request = null;
        if (!TextUtils.isEmpty(pFilepath)) {
            request = new BitmapInfo();
            request.width = requestWidth;
            request.height = requestHeight;
            request.config = Bitmap.Config.ARGB_8888;
            request.name = pFilepath;
            request.rotation = 1;
        }
        return request;
    }
    
    final Bitmap createPlaceholderBitmap(int width, int height) {
        Bitmap holder = null;
        // Returns null unless both sizes are positive.
        if (width > 0 && height > 0) {
            holder = BitmapLoader.getInstance().createBlankBitmap(width, height, Bitmap.Config.RGB_565);
            
            Canvas canvas = new Canvas(holder);
            // Fills the tile with opaque white so the icon sits on a solid background.
            canvas.drawARGB(255, 255, 255, 255);
            
            Bitmap holderImage = BitmapLoader.getInstance().decodeResource(getResources(), R.drawable.beautify_theme_detail_loading_icon);
            if (holderImage != null) {
                final int itemHeight = getItemHeight();
                // The icon is scaled by height / itemHeight; e.g. item height 200 and target 100
                // gives scale = 0.5, halving the icon.
                if (itemHeight != height) {
                    //按目标高度缩放占位图
                    float scale = ((float) height) / itemHeight;
                    Matrix matrix = new Matrix();
                    matrix.setScale(scale, scale);
                    
                    holderImage = BitmapLoader.getInstance().cropBitmap(holderImage, 0, 0,
                            holderImage.getWidth(), holderImage.getHeight(), matrix, true);
                }
                
                // Centres the icon. For example, a 300-pixel-wide tile and a 60-pixel icon give x
                // = (300 − 60) / 2 = 120.
                canvas.drawBitmap(holderImage, (width - holderImage.getWidth()) / 2, (height - holderImage.getHeight()) / 2, null);
                
                // The icon has been copied into holder by drawBitmap, so its bitmap is no longer
                // needed.
                holderImage.recycle();
            }
        }
        
        return holder;
    }

    @Override
    public void onItemClick(AdapterView<?> pParent, View pView, int pPosition,
            long pId) {
        WallpaperGalleryEntity entity = adapter.getGalleryEntity(pPosition);
        if (entity != null) {
            // In selection mode a tap toggles the item and updates both the list and the import
            // button. Outside it, a tap clears any selection and opens the detail page.
            if (selectMode) {
                //批量选择模式
                if (selectedEntities == null) {
                    selectedEntities = new ArrayList();
                }
                if (entity.checked) {
                    entity.checked = false;
                    selectedEntities.remove(entity);
                } else {
                    entity.checked = true;
                    selectedEntities.add(entity);
                }
                
                updateImportButton();
                gridView.invalidateViews();
            } else {
                selectMode = false;
                //非批量选择模式
                if (entities != null && !entities.isEmpty()) {
                    clearSelection();
                    openDetail(pPosition);
                }
            }
        }
    }

    /**
     * 进入批量选择模式，选中当前项，并显示"取消"和导入按钮.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> pParent, View pView,
            int pPosition, long pId) {
        
        // The first long press enters the mode and checks the pressed item. Later long presses
        // toggle items just as taps do.
        if (!selectMode) {
            selectMode = true;
            
            enterSelectMode(pPosition);
        } else {
            toggleSelection(pPosition);
        }
        
        updateImportButton();
        
        return true;
    }
    
    public final void setImageView(WallpaperGalleryImageView view) {
        imageView = view;
    }
    
    public final void setSourceIndex(int index) {
        sourceIndex = index;
    }

    /**
     * 进入批量选择模式.
     * @param pPosition 长按的位置
     */
    private void enterSelectMode(final int pPosition) {
        
        //显示取消按钮
        showCancelButton();
        
        //显示导入按钮
        showImportButton();
        
        //长按的时候自动勾选当前点中的项
        toggleSelection(pPosition);
        
        // Scrolls so the item that started the selection stays in view.
        gridView.smoothScrollToPosition(pPosition);
    }
    
    private void toggleSelection(int pPosition) {
        if (pPosition >= 0 && entities != null && entities.size() >= pPosition) {
            WallpaperGalleryEntity entity = (WallpaperGalleryEntity) entities.get(pPosition);
            if (entity != null) {
                // Adding to or removing from selectedEntities together with the flag keeps the
                // list and the checkmarks in agreement.
                if (!entity.checked) {
                    if (selectedEntities == null) {
                        selectedEntities = new ArrayList();
                    }
                    selectedEntities.add(entity);
                    entity.checked = true;
                } else {
                    entity.checked = false;
                    if (selectedEntities != null && !selectedEntities.isEmpty()) {
                        selectedEntities.remove(entity);
                    }
                }
                
                adapter.notifyDataSetChanged();
            }
        }
    }
    
    private void showCancelButton() {
        if (selectMode) {
            cancelButton.setVisibility(View.VISIBLE);
        }
    }
    
    private void showImportButton() {
        if (selectMode) {
            importButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * 清空被选中的壁纸，重置选中状态.
     */
    private void clearSelection() {
        // Does nothing when the selection is empty. Otherwise it unchecks every entity, not only
        // the selected ones.
        if (selectedEntities != null && !selectedEntities.isEmpty()) {
            selectedEntities.clear();
            if (entities != null) {
                final Iterator iterator = entities.iterator();
                while (iterator.hasNext()) {
                    ((WallpaperGalleryEntity) iterator.next()).checked = false;
                }
            }
        }
    }
    
    private void updateImportButton() {
        // Only the enabled state changes, and only while the button is showing in selection mode.
        // An empty selection disables import.
        if (selectMode && importButton.getVisibility() == View.VISIBLE) {
            if (selectedEntities != null && !selectedEntities.isEmpty()) {
                importButton.setEnabled(true);
            } else {
                importButton.setEnabled(false);
            }
        }
    }

    /**
     * 打开图片预览详细页面
     */
    private void openDetail(int position){
    	// Any exception here, such as one from an out-of-range position, is swallowed and no page
    	// opens.
    	try{
    		WallpaperGalleryEntity e = (WallpaperGalleryEntity)entities.get(position);
	        String galleryPath = e.galleryPath;
	        
	        Intent intent = new Intent(getActivity(), WallpaperDetailActivity.class);
	        // The detail activity receives a group id of -5 and the image's gallery path as
	        // extras.
	        intent.putExtra("groupId", -5);
	    	intent.putExtra("pic_path", galleryPath);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	startActivity(intent);
    	}catch(Exception e){}
    }

    /**
     * 导入被选中的壁纸
     */
    private void importSelected() {
        if (selectedEntities != null && !selectedEntities.isEmpty()) {
            int num = selectedEntities.size();
            
            String text = null;
            if (num == 0) {
                //未选中任何图片，不必执行任何操作，提示
                text = getString(R.string.setting_wallpaper_gallery_no_pickable);
                Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
            } else {
                // For example, 37 selected items give times = 2, so tasks cover [0,15) and
                // [15,30); the remainder 7 then gets a third task for [30,37).
                int times = num / 15;
                for (int i = 0; i < times; i++) {
                	WallpaperImportTask importTask = new WallpaperImportTask(this, selectedEntities.subList(
                			i * 15,
                			(i+1) * 15));
                	importTask.executeParallel(new Void[]{});
                }
                
                //最后未满15个的部分
                if (selectedEntities.size() % 15 > 0) {
                	WallpaperImportTask importTask = new WallpaperImportTask(this, selectedEntities.subList(
                			(times) * 15,
                			selectedEntities.size()));
                	importTask.executeParallel(new Void[]{});
                }
                
                // With the tasks started, the user sees a toast and the fragment navigates back
                // without waiting for the tasks to finish.
                Activity act = getActivity();
                if (act != null) {
                    text = getString(R.string.setting_wallpaper_gallery_importting);
                    Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
                    act.onBackPressed();
                }
            }
            
        }
    }
    
    public final void setSelectionListener(OnImportFinishListener pSelectionListener) {
        selectionListener = pSelectionListener;
    }
    
}
