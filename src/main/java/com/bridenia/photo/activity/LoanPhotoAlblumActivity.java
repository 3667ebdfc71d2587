/*
 * Lets the user pick up to a set number of device images from a grid and returns the picks to the
 * caller. onCreate reads the limit from the intent, wires the grid and header, then queues
 * loadTask on a thread pool. The task queries MediaStore, keeps existing files and posts the list
 * back to handleMsg, which builds the adapter. Clicks toggle entries in selectedItems under the
 * limit. Preview sends the selected paths to a scan screen whose result deselects dropped items,
 * and OK returns selectedItems under key_public.
 */
package com.bridenia.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.GridView;

import com.dalbevio.R;
import com.bridenia.activity.base.LoanBaseHandlerActivity;
import com.bridenia.adapter.AlbumAdapter;
import com.veldato.component.AblumButtonArea;
import com.bridenia.component.LoanKeZhanHeaderView;
import com.bridenia.entity.LoanVAblumItemEntity;
import com.bridenia.thread.ThreadPool;
import com.bridenia.photo.callback.AlbumListener;
import com.bridenia.util.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LoanPhotoAlblumActivity extends LoanBaseHandlerActivity {

    private LoanKeZhanHeaderView headerView;
    private GridView gridView;

    private AlbumAdapter adapter;
    private AblumButtonArea buttonArea;

    /**
     * Tags the message that carries the loaded entity list, so handleMsg can recognise it.
     */
    private final int loadMsgWhat = 0x100;
    private int maxSelect;
    /**
     * Holds the same entity objects returned by adapter.getItem, in click order, so their isSelect
     * flags and this list describe one selection.
     */
    private ArrayList<LoanVAblumItemEntity> selectedItems = new ArrayList<LoanVAblumItemEntity>();
    private ArrayList<String> publicUrls;
    /**
     * Request code for the preview screen, matched again in onActivityResult.
     */
    private final int scanRequestCode = 0x200;

    private void submitLoadJob() {
        ThreadPool.getInstance().submmitJob(loadTask);
    }

    private void initGridView() {
        Intent intent = getIntent();
        // Falls back to 5 when the caller passes no key_size.
        maxSelect = intent.getIntExtra("key_size",5);
        publicUrls = intent.getStringArrayListExtra("key_public");

        gridView = (GridView)findViewById(R.id.grid_view);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

                // When scrolling settles, the adapter gets onPageStop and its page flag is set;
                // during any other scroll state the flag is cleared.
                if(scrollState == SCROLL_STATE_IDLE){
                    adapter.onPageStop(absListView);
                    adapter.setPageFlag(true);
                }else {
                    adapter.setPageFlag(false);
                }

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

    }

    private void initHeader() {
        headerView = (LoanKeZhanHeaderView)findViewById(R.id.header);
        String title = getResources().getString(R.string.loan_alblum);
        headerView.setTitle(title);
        headerView.updateType(1);
        headerView.setBtnClickListener(new LoanKeZhanHeaderView.HeaderClickListener() {
            @Override
            public void btnLeftClick() {
                // Closing from the header reports cancellation, so the caller gets no selection.
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        buttonArea = (AblumButtonArea)findViewById(R.id.btn_area);
        buttonArea.setIAblumBtnListener(albumListener);
    }

    private AlbumListener albumListener = new AlbumListener() {

        @Override
        public void btnOk() {
            // The result has to be set before finish so that it reaches the caller.
            finishWithResult();
            finish();
        }

        @Override
        public void itemClick(int position) {

            LoanVAblumItemEntity  itemEntity = (LoanVAblumItemEntity) adapter.getItem(position);
            // Only selecting is capped. Once size reaches maxSelect (for example 5 of 5), a
            // further select shows a toast with the current count and returns unchanged, while
            // deselecting always goes through.
            if(!itemEntity.isSelect){
                int size = selectedItems.size();
                if(size >= maxSelect){
                    String str = getResources().getString(R.string.loan_pic_scanne_tips_tips_more,size);
                    showToast(str);
                    return;
                }
            }
            itemEntity.isSelect = !itemEntity.isSelect;
            adapter.notifyDataSetChanged();

            // Adding or removing after the toggle keeps selectedItems equal to the entities whose
            // isSelect is true.
            if(itemEntity.isSelect){
                selectedItems.add(itemEntity);
            }else{
                selectedItems.remove(itemEntity);
            }

            updateButtons();
        }

        @Override
        public void picScane() {

            // Preview opens only when at least one item is selected, and it passes each selected
            // path in selection order.
            if(selectedItems != null && selectedItems.size() > 0){
                ArrayList<String> strings = new ArrayList<String>();
                for(int i=0;i<selectedItems.size();i++){
                    strings.add(selectedItems.get(i).url);
                }
                IntentUtils.startPicScanAblueActivity(LoanPhotoAlblumActivity.this,scanRequestCode,strings,0);
            }
        }
    };

    private void finishWithResult() {
        Intent intent = new Intent();
        // Returns the selected entity objects themselves, not plain paths, under the same
        // key_public key.
        intent.putExtra("key_public",selectedItems);
        setResult(Activity.RESULT_OK, intent);
    }

    private void updateButtons() {
        int size = selectedItems.size();
        // OK is enabled only while something is selected, and its label shows the count.
        this.buttonArea.setBtnEnable(size > 0);
        this.buttonArea.setButtonTxt(size);
    }

    @Override
    protected void handleMsg(Message msg) {

        // The adapter is created only here, after loadTask posts its list, and the click and
        // scroll handlers work through it.
        if(msg.what == loadMsgWhat){
            List<LoanVAblumItemEntity> entities = (List<LoanVAblumItemEntity>)msg.obj;
            adapter = new AlbumAdapter(entities);
            adapter.setIAblumeListener(albumListener);
            gridView.setAdapter(adapter);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == scanRequestCode) {
            if(resultCode == Activity.RESULT_OK){
                ArrayList<String> resultList = data.getStringArrayListExtra("key_public");

                // A returned list the same size as the current selection is treated as unchanged
                // and skipped.
                if(resultList != null && resultList.size() != selectedItems.size()){
                    List<String> strings = new ArrayList<String>();
                    for(int i=0;i<selectedItems.size();i++){
                        LoanVAblumItemEntity  itemEntity = selectedItems.get(i);
                        String url = itemEntity.url;
                        // Each selected path missing from the returned list is collected and
                        // dropped, and i-- keeps the element that shifts into slot i from being
                        // skipped. For example, with selected [a,b,c] and returned [a,c], b is
                        // removed at i=1, i drops to 0 and climbs back to 1, which reaches c.
                        if(!resultList.contains(url)){
                            strings.add(url);
                            selectedItems.remove(itemEntity);
                            i--;
                        }
                    }

                    // The removed paths go to the adapter through setPicFlagFalse, and the buttons
                    // are refreshed to the new count.
                    adapter.setPicFlagFalse(strings);
                    updateButtons();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.loan_photo_ablum_activity);

        // The grid is found before the load job is queued, because handleMsg sets the adapter on
        // it.
        initGridView();
        initHeader();
        submitLoadJob();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Asks the pool to remove the load job when the screen is destroyed.
        ThreadPool.getInstance().removeJob(loadTask);
    }

    private Runnable loadTask = new Runnable() {
        @Override
        public void run() {

            String[] paths = queryImagePaths();

            List<LoanVAblumItemEntity> entities = new ArrayList<LoanVAblumItemEntity>();
            // The query sorts by modification date ascending, so walking the array backwards lists
            // the newest images first. Empty paths and files that no longer exist are skipped.
            for(int i=paths.length-1;i>=0;i--){
                String url = paths[i];
                if(!TextUtils.isEmpty(url) && new File(url).exists()){
                    LoanVAblumItemEntity itemEntity = new LoanVAblumItemEntity();
                    itemEntity.isSelect = false;
                    itemEntity.url = url;
                    entities.add(itemEntity);
                }
            }

            Message msg = Message.obtain();
            msg.what = loadMsgWhat;
            msg.obj = entities;
            sendMsg(msg);
        }
    };

    protected String[] queryImagePaths() {
        String[] projections = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Only the file path column is read. A null cursor yields an empty array, and loadTask
        // then posts an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projections, null,
                null, MediaStore.Images.Media.DATE_MODIFIED);
        String[] bucketImage = null;
        if (null != cursor) {
            // The array is sized from the row count and filled by moving to each position in turn,
            // and the cursor is closed afterwards.
            bucketImage = new String[cursor.getCount()];
            for(int i = 0 ; i<bucketImage.length;i++) {
                cursor.moveToPosition(i);
                int imageIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = cursor.getString(imageIndex);
                bucketImage[i] = path;
            }
            cursor.close();
        }else{
            return new String[]{};
        }

        return bucketImage;
    }

}
