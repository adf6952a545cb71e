/*
 * Draws text lines onto page-sized bitmaps and saves each filled page as a PNG file.
 * SetInitializeInfo must run first: it creates the bitmap and canvas and scales margins, font size
 * and line height to the chosen resolution. MakeImage then draws one line per call, saving the
 * page when the next line would pass the bottom margin, and ends the job on the maxLine-th line.
 * writeBitmapfile numbers the files and tells an optional Handler after each page, while
 * calculatMaxPageNum predicts the page count with the same break rule.
 */
package com.privenex.texteditor.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class TextImageMaker 
{
	private Handler m_oImageProcessingHandler;

	Bitmap sBitmap;
	Canvas sCanvas;			

	int IMAGE_CNT = 0;
	int maxLine = 1;

	int lineNum = 0;
	int currentNum = 0;
	
	float multiplier = 0;

	String strPrintPath = null;	

	int maxHeight = 0;
	int lineHeight = 0;
	/**
	 * Computed while multiplier is still 0, so these are 0 until SetInitializeInfo sets them
	 * again.
	 */
	float m_marginTop = 92.6f * multiplier;
	float m_marginDefault = 80.98f * multiplier;
	float m_fontSize = 12.0f * multiplier; 
	
	/**
	 * dipInfo picks one of six page sizes, each with a multiplier for the base sizes. Example for
	 * dipInfo 0: multiplier 1 gives line height 18 and usable height (int)(842 - 80.98 - 92.6) =
	 * 668, so 37 lines fit, since 18 * 38 = 684 is not below 668.
	 */
	public boolean SetInitializeInfo(String path, int dipInfo, int maxline) {
   		int width = 0, height = 0;   		
   		switch(dipInfo)
   		{
   			case 0 :
   				width = 595;
   				height = 842;
   				multiplier = 1.0f;
   				break;
   			case 1 :
   				width = 826;
   				height = 1169;
   				multiplier = 1.39f;
   				break;
   			case 2 :
   				width = 1240;
   				height = 1753;
   				multiplier = 2.08f;
   				break;
   			case 3 :
   				width = 1653;
   				height = 2338;
   				multiplier = 2.78f;
   				break;
   			case 4 :
   				width = 2480;
   				height = 3508;
   				multiplier = 4.17f;
   				break;
   			case 5 :
   				width = 4961;
   				height = 7016;
   				multiplier = 8.33f;
   				break;
   			default:
   				break;
   		}      
        
   		sBitmap =  Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);   		
        
        if (sBitmap != null) {   
        	m_marginTop = 92.6f * multiplier;
    		m_marginDefault = 80.98f * multiplier;
    		m_fontSize = 12.0f * multiplier;
    		
    		maxLine = maxline;
    		IMAGE_CNT = 0;    
	    	strPrintPath = path;
	    	maxHeight = (int)(sBitmap.getHeight() -m_marginDefault - m_marginTop);
	    	lineHeight = (int)(18 * multiplier);
            // Bitmap 위에 canvas 생성.
	    	sCanvas = new Canvas(sBitmap);
            sCanvas.drawColor(Color.WHITE);
            return true;
        }//if(sBitmap!=null)
        return false;    		
	}
	
	/**
	 * Returns -1 until the maxLine-th line is drawn, then the number of pages written; that call
	 * recycles the bitmap and resets the counters, so another job needs SetInitializeInfo again.
	 */
	public int MakeImage(String line) throws Exception {
    	int bRet = -1;
    	
    	Paint paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setTextSize(m_fontSize);
    	
    	
    	
    	if(currentNum<maxLine)
    	{
    		if(lineHeight*(lineNum+1) < maxHeight)
    		{
    			lineNum++;
    			
    			sCanvas.drawText(line, 0, line.length(), m_marginDefault, ( lineHeight* lineNum + m_marginTop), paint);
    			currentNum++;		
    		}
    		else
    		{
    			writeBitmapfile(sBitmap);
    			
    			Paint paint2 = new Paint();
    			paint2.setColor(Color.WHITE);
    			sCanvas.drawPaint(paint2);
    			
            	lineNum=1;
            	
    		    sCanvas.drawText(line, 0, line.length(), m_marginDefault, ( lineHeight* lineNum + m_marginTop), paint);
    		    currentNum++;
    		}

    		// The last line finishes its page, also when it opened a new one.
    		if(currentNum==maxLine)
    		{
    			writeBitmapfile(sBitmap);    				
    			bRet = IMAGE_CNT;
    			maxLine = 1;
    			lineNum=0;
    			currentNum=0;
    			
    			sBitmap.recycle();
    			sBitmap = null;
    		}

    	}
		return bRet;

	}
    
	
	public void setImageProcessingHandler( Handler a_oHandler ) {
		m_oImageProcessingHandler = a_oHandler;
	}
	
	/**
	 * Replays MakeImage's break rule over maxLine lines without drawing. Example with 37 lines per
	 * page: 38 lines give 2 pages and 75 lines give 3.
	 */
	public int calculatMaxPageNum(){
		
		int pagecount = 1;	
		int linecount = 0;
		int currentline = 1;
		while(true)
		{
			
    		if(lineHeight*(linecount+1) >= maxHeight)
    		{
    			pagecount++;
    			linecount =0;
    		}
    		
    		if(currentline==maxLine)
    			break;
    		
    		linecount++;
    		currentline++;
		}
		
		
		return pagecount;
	}	

    /**
     * strPrintPath is both the folder created and the file name prefix, so "/p/" gives "/p/0.png",
     * "/p/1.png" and so on; write failures are thrown to the caller.
     */
    private void writeBitmapfile(Bitmap bitmap) throws Exception {
    	if(IMAGE_CNT >= 0) {    		
            String szThumbName = strPrintPath+String.valueOf(IMAGE_CNT) + ".png";       
            File oFolder = new File( strPrintPath );
            if( oFolder.exists() == false ) {
                oFolder.mkdirs();
            }
            
            File oFile = new File( szThumbName );
            if( oFile.exists() == true ) {
                oFile.delete();
            }
            
            
            FileOutputStream fos;
            try {
                fos = new FileOutputStream(szThumbName);
                boolean bWritten = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.close();
                if (!bWritten) {
                    throw new IOException("Could not write " + szThumbName);
                }
            } catch (FileNotFoundException e1) {
                throw e1;
            } catch (IOException e) {
                throw e;
            }
            
            // The counter advances and the handler is notified only once the page is
            // written.
            IMAGE_CNT ++;
            
            if( m_oImageProcessingHandler != null ) {
                Message oMessage = Message.obtain();
                // arg1 carries the number of pages written so far, under message code -4.
                oMessage.what = -4;
                oMessage.arg1  = IMAGE_CNT;
                m_oImageProcessingHandler.sendMessage( oMessage );
            }
    	}
    	
    	return;
	}
}
