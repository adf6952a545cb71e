/*
 * Shares text, HTML or an image with other apps through an ACTION_SEND intent. Each public method
 * rejects empty input and hands a content type and a string to makeIntent, which sets the matching
 * extra and MIME type. A bitmap is first written to a fixed file under the app's files directory
 * and then shared as an image path. Each method returns true only when some activity can handle
 * the intent.
 */
package com.privenex.common.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.privenex.common.Utils;

import java.io.File;
import java.util.List;

public class EvShareHelper
{

    private Activity        m_oActivity = null;
    
    private enum m_eContentType
    {
        eCONTENT_TEXT,
        eCONTENT_HTML,
        eCONTENT_IMAGE
    }

    public EvShareHelper(Activity a_oActivity)
    {
        m_oActivity = a_oActivity;
    }
    
    /**
     * Drops the activity reference when the helper is finalized.
     */
    @Override
    public void finalize()
    {
        
        if(m_oActivity!= null)
        {
            m_oActivity = null;
        }
    }
    
    public boolean shareTextData(String a_szText)
    {
        if(a_szText == null || a_szText.length() < 1)
            return false;
        
        return makeIntent(m_eContentType.eCONTENT_TEXT, a_szText);
    }

    /**
     * Only an existing, non-empty file is shared, and a missing or zero-length file returns false.
     */
    public boolean shareImageData(String a_szFullPath)
    {
        boolean bResult = false;
        
        if(a_szFullPath == null || a_szFullPath.length() < 1)
        {
            return bResult;
        }
        
        File oFile = new File(a_szFullPath);
        if(oFile.exists() == true)
        {
            if(oFile.length() != 0)
            {
                bResult = makeIntent(m_eContentType.eCONTENT_IMAGE, a_szFullPath);
            }
        }
        return bResult;
        
    }
    
    public boolean shareBitmapData(Bitmap a_oBitmap)
    {
        boolean bResult = false;
        
        if(a_oBitmap == null)
        {
            return bResult;
        }
        
        // Every call writes the same path, so a newer share overwrites the file from an earlier
        // one.
        String szTemp = m_oActivity.getFilesDir() + "/temp/share.jpg";
        boolean bConvert = Utils.bitmap2File(a_oBitmap, szTemp);
        
        // The bitmap is recycled whether or not the write succeeded, so the caller must not draw
        // it afterwards.
        a_oBitmap.recycle();
        if(bConvert)
        {
            bResult = makeIntent(m_eContentType.eCONTENT_IMAGE, szTemp);
        }
            
        return bResult;
    }
    
    public boolean shareHtmlData(String a_szHtmlText)
    {
        if(a_szHtmlText == null || a_szHtmlText.length() < 1)
            return false;
        
        return makeIntent(m_eContentType.eCONTENT_HTML, a_szHtmlText);
    }

    /**
     * With no matching activity nothing starts and the method returns false. With one it starts
     * directly, and with more a chooser with no title opens.
     */
    private boolean makeIntent(m_eContentType eType, String a_szArgs)
    {
        boolean bSuccess = false;
    
        Intent oIntent = new Intent(Intent.ACTION_SEND);
        switch(eType)
        {
            case eCONTENT_TEXT:
                oIntent.putExtra(Intent.EXTRA_TEXT, a_szArgs);
                oIntent.setType("text/plain");
                break;
            case eCONTENT_HTML:
                oIntent.putExtra(Intent.EXTRA_TEXT, a_szArgs);
                oIntent.setType("text/html");
                break;
            case eCONTENT_IMAGE:
                // The image is passed as a file URI built from the path.
                Uri oUri = Uri.fromFile(new File(a_szArgs));
                oIntent.putExtra(Intent.EXTRA_STREAM, oUri);
                oIntent.setType("image/*");
                break;
        }

        PackageManager pm = m_oActivity.getPackageManager();
        List<ResolveInfo> activityList = pm.queryIntentActivities(oIntent, 0);

        int len = activityList.size();
        if( len != 0 )
        {
            if(len == 1)
            {
                m_oActivity.startActivity(oIntent);
            }
            else
            {
                m_oActivity.startActivity(Intent.createChooser(oIntent, null));
            }
            
            bSuccess = true;
        }
     
        return bSuccess;
    }
}
