/*
 * Builds the cells of a new-document grid. The constructor matches a type tag ("docx", "xlsx" or
 * "pptx") to an index into three parallel resource-id tables. It then lists the asset folder of
 * the same name, reads the matching typed arrays once, and stores one TemplateData per cell.
 * getView inflates a landscape-thumbnail layout for "pptx" and a portrait one otherwise, caches
 * child views in a ViewWrapper tag, and fills them from the stored entries. getItem returns the
 * stored path, which is an asset file name, an empty string when no asset matched, or the marker
 * "NeedToCreateNewFile".
 */
package com.privenex.filemanager.newfile;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.privenex.PolarisOfficeStdForTablet.R;

import java.io.IOException;

public class FmNewFileAdapter extends BaseAdapter{
    /**
     * Wraps one recycled cell view and looks up each child by id only on first request, so later
     * getView calls on the same cell skip findViewById; mPosition keeps the position from first
     * inflation and is not updated when the view is reused.
     */
    static class ViewWrapper {           
        public ViewWrapper(View view, int _position) {
            this.mView = view;
            this.mPosition = _position;
        }           
        
        public TextView getNameView() {
            
            if (mNameView == null) {
                mNameView = (TextView) (mView.findViewById(R.id.name));
            }
            
            return mNameView;
        } 
        
        public ImageView getThumbnailView() {
            
            if (mThumbnailView == null) {
                mThumbnailView = (ImageView) (mView.findViewById(R.id.thumbnail));
            }                 
            
            return mThumbnailView;
        }               

        public TextView getBlankView() {           
            
            if(null == mBlankView){
                mBlankView = (TextView)(mView.findViewById(R.id.blank));
            }
                       
            
            return mBlankView;
        } 
        
        public int getPosition() {
            return mPosition;
        }
        
        private View mView; 
        private TextView mNameView;
        private ImageView mThumbnailView;    
        private TextView mBlankView;
        private int mPosition;
        
    }   
    
    /**
     * One grid entry: the thumbnail drawable id, the displayed name, and the path that getItem
     * returns.
     */
    private class TemplateData {
        public int m_nImgResId;
        public String m_strTemplateName ;
        public String m_strFilePath;
        
        public TemplateData( int a_nImgResId , String a_strTemplateName, String a_strFilePath){
            m_nImgResId = a_nImgResId;
            m_strTemplateName = a_strTemplateName;
            m_strFilePath = a_strFilePath;
        }
    }

    private Context m_oContext = null;
    
    private String m_strTemplateType;
    
    /**
     * Index i here picks entry i of each resource-id table below and also names the asset folder
     * that is listed, so all four arrays must stay in the same order.
     */
    private String[] m_arrDocumentType ={"docx",
                                         "xlsx",
                                         "pptx"};
    private TemplateData[] m_arrTemplateData;
    
    /**
     * Id Table
     */
    private int[] m_arrImgResArray ={R.array.template_doc_images,
                                     R.array.template_xls_images,
                                     R.array.template_ppt_images};
    
    /**
     * Entries here are matched as substrings against asset file names, while the locale table
     * supplies the displayed name at the same index.
     */
    private int[] m_arrStringResArrayForFileName ={R.array.template_doc_strings,
                                                   R.array.template_xls_strings, 
                                                   R.array.template_ppt_strings};
    
    private int[] m_arrStringResArrayForLocale ={R.array.template_doc_strings_for_locale,
                                                 R.array.template_xls_strings_for_locale,
                                                 R.array.template_ppt_strings_for_locale};
    
    public FmNewFileAdapter(Context c, String a_strTemplateType) {
        super();
        
        m_oContext = c;
        m_strTemplateType = a_strTemplateType;
                
        initTemplateData(a_strTemplateType);
    }
    
    /**
     * Equals the number of assets in the chosen folder plus one extra entry.
     */
    public int getCount() {
        return m_arrTemplateData.length;
    }

    public Object getItem(int position) {
        return m_arrTemplateData[position].m_strFilePath;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent) { 
        View mView = convertView;   
        
        if (mView == null) {  
            
            LayoutInflater li = LayoutInflater.from(m_oContext);           
            
            // The layout depends only on the adapter's fixed type, so a recycled convertView from
            // this adapter always has the expected child ids.
            if ( true == m_strTemplateType.equals("pptx"))
            {
                mView = li.inflate(R.layout.frame_gridview_newfile_item_landimage, parent, false);
            }     
            else
            {
                mView = li.inflate(R.layout.frame_gridview_newfile_item_portimage, parent, false);
        
            }
            
            ViewWrapper wrapper = new ViewWrapper(mView, position);            
            mView.setTag(wrapper);
        }
        
        ViewWrapper wrapper = (ViewWrapper) mView.getTag();      
        
        // An empty display name marks the new-file entry, which shows the blank overlay;
        // visibility is set in both branches because a reused view may carry the other state.
        if( true == m_arrTemplateData[position].m_strTemplateName.equals(""))
        {
            wrapper.getBlankView().setVisibility(View.VISIBLE);  
        }else
        {
            wrapper.getBlankView().setVisibility(View.GONE);  
        }       
        

        wrapper.getNameView().setText(m_arrTemplateData[position].m_strTemplateName);  
        wrapper.getThumbnailView().setBackgroundResource(m_arrTemplateData[position].m_nImgResId);   
    
        return mView;
    }   
    
    /**
     * initTemplateData
     * @param a_strTag : string type
     */
    private void initTemplateData(String a_strTag)
    {
        // Starting at the array length serves as the not-found value checked after the loop.
        int nIndex = m_arrDocumentType.length;
        
        for (int i = 0; i < m_arrDocumentType.length; ++i) {
            
            if ( a_strTag.equals(m_arrDocumentType[i]) == true){
                nIndex = i;
                break;
            }
        }
        // A tag other than the three known types returns here, before any data is built, leaving
        // m_arrTemplateData null.
        if(nIndex == m_arrDocumentType.length){
            return;
        }
        AssetManager am = m_oContext.getResources().getAssets();
        String[] templateList ;
        // An IOException from listing the assets is caught below with no action, so
        // m_arrTemplateData also stays null in that case.
        try {
            //get Template File List form asset
            templateList = am.list(m_arrDocumentType[nIndex]);
            
            //system file image 
            TypedArray oImageArray = m_oContext.getResources().obtainTypedArray(m_arrImgResArray[nIndex]);
            
            //name string ( for current locale)
            TypedArray oTemplateNameStringArray = m_oContext.getResources().obtainTypedArray(m_arrStringResArrayForLocale[nIndex]);
            
            //string fot system file ( for comparison to asset file name)
            TypedArray oFileNameNameStringArray = m_oContext.getResources().obtainTypedArray(m_arrStringResArrayForFileName[nIndex]);
            try {

            //add new file
            int nTotalNum = templateList.length + 1;
            
            // init m_arrTemplateData
            m_arrTemplateData = new TemplateData[nTotalNum];
            
            // With two assets in the folder the loop runs three times and reads index 0 to 2 from
            // each typed array, so each array is read one index past the asset count.
            for(int i = 0; i < nTotalNum; ++i){
                
                int nImgId = oImageArray.getResourceId(i, 0);
                String strTemplateName = oTemplateNameStringArray.getString(i);
                String strFileName = oFileNameNameStringArray.getString(i);
                String strFilePath = "";
                
                // The first asset whose name contains the resource string wins; an empty resource
                // string matches any asset, but that path is then replaced by the marker below.
                for (int j = 0; j < templateList.length; ++j){
                    if(templateList[j].contains(strFileName)){
                        strFilePath = templateList[j];
                        break;
                    }
                }
                
                //add new file
                if (strFileName.equals("")){
                	strTemplateName = "";
                	strFilePath = "NeedToCreateNewFile";
                }
                m_arrTemplateData[i] = new TemplateData(nImgId, strTemplateName, strFilePath);
            }
            } finally {
                // Recycling sits in finally so the typed arrays are released even when a read
                // inside the loop throws.
                oImageArray.recycle();
                oTemplateNameStringArray.recycle();
                oFileNameNameStringArray.recycle();
            }
        } catch (IOException e) { }
    }
}
