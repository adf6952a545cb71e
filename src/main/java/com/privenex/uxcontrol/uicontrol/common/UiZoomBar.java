/*
 * Shows a vertical zoom slider with plus and minus buttons in a transparent, untitled dialog held
 * at the right-centre of the screen, and sends every change to the core's zoom. The seek bar works
 * in progress units offset from the core's minimum zoom, so progress = zoom - min: with min 25 and
 * max 400 the bar spans 0..375, and zoom 100 sits at 75. createView builds the dialog, reads the
 * zoom range once, and wires the buttons' touch and key listeners and the seek bar listener. show
 * and showZoomBar open or dismiss the dialog, and hiding drops both the dialog and the action-mode
 * callback, so the next show rebuilds them. m_oHandler lets a posted message hide the bar.
 */
package com.privenex.uxcontrol.uicontrol.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.privenex.PolarisOfficeStdForTablet.R;
import com.privenex.common.CoCoreFunctionInterface;
import com.privenex.common.UDM;
import com.privenex.common.UxDocViewerBase;
import com.privenex.uxcontrol.customwidget.VerticalSeekBar;
import com.privenex.uxcontrol.uicontrol.UiZoomActionModeCallBack;
import com.privenex.viewer.UxPdfViewerActivity;

public class UiZoomBar implements View.OnKeyListener
{
    static final int			DELAYED_TIME		= -1;
    protected CoCoreFunctionInterface	m_oCoreInterface;
    /**
     * Seek bar maximum, set to max zoom minus min zoom; both button paths clamp progress to
     * 0..this value.
     */
    int								m_nMaxProgress;
    int								m_nCurrentProgress;
    /**
     * Core zoom ratio that progress 0 maps to; it is added to the progress before every setZoom
     * call.
     */
    int								m_nMinZoom;
    int								m_nMaxZoom;
    int								m_nCurrentZoom;
    ImageButton						m_oIncreaseBtn;
    ImageButton						m_oDecreaseBtn;
    VerticalSeekBar					m_oSeekbar;
    LinearLayout.LayoutParams		m_oHolderViewParams;
    
    private UxDocViewerBase		m_oActivity = null;
    /**
     * Null until createView runs and again after show(false); isZoomBarVisible and show test it
     * for that reason.
     */
    Dialog							m_oDialog = null;
    private UiZoomActionModeCallBack m_oZoomActionMode = null;

    LinearLayout					m_oZoomBarHolder;
    private UxPdfViewerActivity			m_oPdfActivity = null;
    public UiZoomBar(UxDocViewerBase a_oActivity)
    {
        m_oActivity = a_oActivity;
        m_oCoreInterface = m_oActivity.getCoreInterface();
    }

    /**
     * Moves the bar to a_nProgress and, unless only the bar should change, sets the core zoom to
     * min zoom plus that progress. It needs createView to have run first, because m_oSeekbar is
     * assigned there.
     */
    public void setZoomBarProgress(int a_nProgress, boolean a_bChangeProgressBarOnly)
    {
        m_oSeekbar.setProgress(a_nProgress);
        if (a_bChangeProgressBarOnly == false)
        {
            m_oCoreInterface.setZoom(m_nMinZoom + a_nProgress);
        }
    }

    /**
     * Takes a zoom ratio instead of a progress and converts it by subtracting the min zoom; for
     * example, ratio 100 with min 25 puts the bar at 75.
     */
    public void setZoomRatio(int a_nZoomRatio, boolean a_bChangeProgressBarOnly)
    {
        m_oSeekbar.setProgress(a_nZoomRatio - m_nMinZoom);
        if (a_bChangeProgressBarOnly == false)
        {
            m_oCoreInterface.setZoom(a_nZoomRatio);
        }
    }

    /**
     * Inflates a fresh holder layout on each call and re-reads the zoom range from the core, so a
     * range that changed since the last show is picked up.
     */
    public void createView()
    {
        if (m_oDialog == null)
        {
            m_oDialog = new Dialog(m_oActivity);
        }
        if (m_oZoomActionMode == null)
        {
            m_oZoomActionMode = new UiZoomActionModeCallBack(m_oActivity);
        }
        m_oZoomBarHolder = (LinearLayout) m_oActivity.getLayoutInflater().inflate(R.layout.vertical_zoom_seekbar, null);
        m_oIncreaseBtn = (ImageButton) m_oZoomBarHolder.findViewById(R.id.increase_zoom_btn);
        m_oIncreaseBtn.setOnTouchListener(m_oOnTouchListener);
        m_oIncreaseBtn.setOnKeyListener(this);
        m_oDecreaseBtn = (ImageButton) m_oZoomBarHolder.findViewById(R.id.decrease_zoom_btn);
        m_oDecreaseBtn.setOnTouchListener(m_oOnTouchListener);
        m_oDecreaseBtn.setOnKeyListener(this);
        
        m_oSeekbar = (VerticalSeekBar) m_oZoomBarHolder.findViewById(R.id.zoom_seekbar);

        m_nMinZoom = m_oCoreInterface.getMinZoomRatio();
        m_nMaxZoom = m_oCoreInterface.getMaxZoomRatio();
        m_nCurrentZoom = m_oCoreInterface.getCurrentZoomRatio();
        // Example: min 25, max 400 and current 100 give a bar max of 375 and a progress of 75.
        m_nMaxProgress = m_nMaxZoom - m_nMinZoom;
        m_nCurrentProgress = m_nCurrentZoom - m_nMinZoom;
        m_oSeekbar.setMax(m_nMaxProgress);
        // Runs before the change listener is attached and passes false, so the core is set once to
        // the zoom it already reported.
        setZoomBarProgress(m_nCurrentProgress, false);
        m_oSeekbar.setOnSeekBarChangeListener(new VerticalSeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStopTrackingTouch(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onStartTrackingTouch(VerticalSeekBar seekBar)
            {
            }

            @Override
            public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser)
            {
                // Reads the bar's own progress and adds the min offset, so a drag sets the core
                // zoom directly.
                m_oCoreInterface.setZoom(m_oSeekbar.getProgress() + m_nMinZoom);
            }
        });

        LinearLayout.LayoutParams oLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        oLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

        // Android requires requestFeature before any content is added, so this must stay ahead of
        // addContentView.
        m_oDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        m_oDialog.setCanceledOnTouchOutside(true);
        m_oDialog.getWindow().getAttributes().y = 50;

        m_oDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface arg0)
            {
                // Cancelling by touching outside or pressing back goes through show(false), so the
                // dialog and the callback are cleared the same way as for an explicit hide.
                show(false);
            }
        });
        m_oDialog.addContentView(m_oZoomBarHolder, oLayoutParams);
        m_oDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        m_oDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        // A dim of 0 leaves the document behind the bar undarkened.
        m_oDialog.getWindow().getAttributes().dimAmount = 0f;
    }

    /**
     * Hides the bar when a message with what MSG_FADEOUT_ZOOMBAR arrives while it is showing. Other
     * messages are ignored.
     */
    Handler	m_oHandler = new Handler(){
    	public void handleMessage(Message msg){
    		switch(msg.what) {
    		case UDM.USER_DEFINE_MESSAGE.MSG_FADEOUT_ZOOMBAR :	// 줌 버튼 타이머 메시지
    			if(isZoomBarVisible())
    					showZoomBar(false);
    			else
    				break;
    		}
    	}
    };

    /**
     * When showing, the action mode starts on the holder only if the callback has no active mode,
     * so repeated calls don't stack modes.
     */
    public void showZoomBar(boolean a_bShow)
    {
        // show(false) nulls the callback, so it is recreated here before use.
        if (m_oZoomActionMode == null)
        {
            m_oZoomActionMode = new UiZoomActionModeCallBack(m_oActivity);
        }

        if (a_bShow)
        {
            show(true);
            
            // 이미 있으면 처리할 필요가 없다
            if( m_oZoomActionMode.getMode() == null){
            	m_oZoomBarHolder.startActionMode(m_oZoomActionMode);
            }
        }
        else
        {
            show(false);
        }
    }
	
	public void setPdfContext(UxPdfViewerActivity a_oContext) {
		m_oPdfActivity = a_oContext;
	}
	
    /**
     * Showing builds the view on first use or after a hide. Hiding dismisses the dialog, asks the
     * PDF activity (if one was set) to update its reflow button, and then nulls the dialog and
     * callback.
     */
    public void show(boolean a_bShow)
    {
        if (a_bShow)
        {
        	if( m_oDialog == null )
        		createView();
            m_oDialog.show();
        }
        else
        {
            if (m_oDialog != null)
            {
                m_oDialog.dismiss();
            }
            
            if (m_oPdfActivity != null) {
            	m_oPdfActivity.onUpdateReflowButton();
            }
            
            m_oDialog = null;
            m_oZoomActionMode = null;
        }
    }

    public UiZoomActionModeCallBack getZoomActionModeCallback()
    {
        return m_oZoomActionMode;
    }

    public boolean isZoomBarVisible()
    {
        // False both before the first show and after any hide, since the dialog is null then.
        return (m_oDialog != null) ? m_oDialog.isShowing() : false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
	{
		boolean bConsumed = false;
    	
		// Acting only on key-up makes each press step once instead of twice.
		if (event.getAction() != KeyEvent.ACTION_UP)
		{
			return false;
		}
    	
    	int nGap = 0;
		
		if (v.getId() == R.id.increase_zoom_btn)
		{
			nGap = nGap + 1;
		}
		else if(v.getId() == R.id.decrease_zoom_btn)
		{
			nGap = nGap - 1;
		}
		
		if (nGap != 0)
		{
			// Starts from the bar's current position, so slider drags made between key presses are
			// taken into account.
			m_nCurrentProgress = m_oSeekbar.getProgress();
			
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_ENTER:
					m_nCurrentProgress = m_nCurrentProgress + nGap;
					
					if (m_nCurrentProgress > m_nMaxProgress)
					{
						m_nCurrentProgress = m_nMaxProgress;
					}
					if (m_nCurrentProgress < 0)
					{
						m_nCurrentProgress = 0;
					}
					
					setZoomBarProgress(m_nCurrentProgress, false);
					// Clearing and then requesting focus leaves focus on the same button after the
					// zoom change.
					v.clearFocus();
					v.requestFocus();
					bConsumed = true;
					break;
			}
		}
		
    	return bConsumed;
    }
    
    /**
     * On release, steps the progress by one toward the touched button's direction, clamped to
     * 0..max. It returns false so the button's own touch handling, such as its pressed state,
     * still runs.
     */
    private View.OnTouchListener	m_oOnTouchListener = new View.OnTouchListener()
	{

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			boolean bConsumed = false;
			int nGap = 0;
			int nId = v.getId();
			int nAction = event.getAction() & MotionEvent.ACTION_MASK;
			switch (nAction)
			{
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					m_nCurrentProgress = m_oSeekbar.getProgress();
					
					if (nId == R.id.increase_zoom_btn)
					{
						nGap = nGap + 1;
					}
					else if(nId == R.id.decrease_zoom_btn)
					{
						nGap = nGap - 1;
					}
					

					int nFirstProgress = m_nCurrentProgress + nGap;			
					{
						m_nCurrentProgress = nFirstProgress;
						if (nFirstProgress > m_nMaxProgress)
						{
							m_nCurrentProgress = m_nMaxProgress;
						}
						if (m_nCurrentProgress < 0)
						{
							m_nCurrentProgress = 0;
						}
					}
					setZoomBarProgress(m_nCurrentProgress, false);
					break;
			}
			return bConsumed;
		}
	};
}
