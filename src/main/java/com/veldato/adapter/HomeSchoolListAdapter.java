/*
 * Lists PHomeSchoolEntity rows and tags each appended batch with a page number, so rows can later
 * be pulled out page by page through getListByPage. The next page number comes from the page
 * stored on the item two positions before the end.
 */
package com.veldato.adapter;

import com.veldato.async.AppContext;
import com.veldato.entity.PHomeSchoolEntity;
import com.veldato.msglist.base.BaseItemView;
import com.veldato.msglist.base.BaseListAdapter;
import com.veldato.msglist.itemview.HomeSchoolListItemView;
import com.veldato.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class HomeSchoolListAdapter extends BaseListAdapter<PHomeSchoolEntity> {

    private final String TAG="HomeSchoolListAdapter";

	public HomeSchoolListAdapter(ArrayList<PHomeSchoolEntity> data) {
		super(data);
	}

    @Override
    public void appendList(List<PHomeSchoolEntity> itemList) {
        if(itemList!=null){

            // The new page is one more than getLastPageNum; when no item is found that value is 0,
            // so the batch gets page 1.
            int vPage=this.getLastPageNum()+1;

            if(Logger.isDebugable()){
                Logger.debug(TAG,"[appendList] size:"+itemList.size()+ " vPage:"+vPage);
            }
            for(int i=0;i<itemList.size();i++){
                itemList.get(i).vPage=vPage;
            }

        }//if
        super.appendList(itemList);
    }

    private PHomeSchoolEntity getSecondLastItem(){
        // Reads index count minus 2, not the last index; with five rows it returns the item at 3,
        // and with fewer than two rows the index is negative.
        return getItem(this.getCount()-2);
    }

    public int getLastPageNum(){
        PHomeSchoolEntity item=getSecondLastItem();
        // A null result falls back to page 0.
        if(item != null){
            return item.vPage;
        }
        return 0;
    }

    public ArrayList<PHomeSchoolEntity> getListByPage(int vPage){
        ArrayList<PHomeSchoolEntity> list=new ArrayList<PHomeSchoolEntity>();
        int count=getCount();
        if(count >0){
            for(int i=0;i<count;i++){
                PHomeSchoolEntity item=getItem(i);
                // Null rows are skipped, and matching rows keep their adapter order.
                if(item!=null && item.vPage==vPage){
                    list.add(item);
                }
            }
        }
        return list;
    }

	@Override
	public BaseItemView<PHomeSchoolEntity> getItemView(PHomeSchoolEntity entity) {
        HomeSchoolListItemView itemView=new HomeSchoolListItemView(AppContext.context);
        return itemView;
	}
}
